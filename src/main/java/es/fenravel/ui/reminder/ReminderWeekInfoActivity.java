/*
 * Shows one week of reminders: a strip of seven day cells from Monday to Sunday, and a list for
 * the selected day built from recommendations (fitness routines and recipes) plus stored
 * measurements. On create it reads the selected timestamp from the intent and starts three loads:
 * cached reminders from the local database, fresh recommendations from the server, and
 * measurements for that date. Each callback stores its result in a field and calls
 * tryDisplayListData. The list is rebuilt once recommendations are present, and gets rows only
 * when measurements are present too. Tapping a day cell moves selectedDate within the same week
 * and reloads measurements; tapping a row opens a detail or measurement screen.
 */
package es.fenravel.ui.reminder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.R;
import es.fenravel.common.PositionClickListener;
import es.fenravel.db.MeasureDbHelper;
import es.fenravel.db.helpers.RemindersPlanDbHelper;
import es.fenravel.entities.reminders.AIRecommendations;
import es.fenravel.entities.reminders.DeviceReminder;
import es.fenravel.entities.routines.FitnessRoutine;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.interfaces.measure.IMeasureModel;
import es.fenravel.interfaces.measure.IMeasureTime;
import es.fenravel.models.User;
import es.fenravel.models.nutrition.Recipe;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.CommonApi;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.ui.fitness.routine.FitnessRoutineDetailsActivity;
import es.fenravel.ui.measurement.history.HistoryReportActivity;
import es.fenravel.ui.measurement.pressure.PressureActivity;
import es.fenravel.ui.measurement.scale.ScaleMeasurementActivity;
import es.fenravel.ui.measurement.temperature.TempMeasurementActivity;
import es.fenravel.ui.nutritions.NutritionDetailsActivity;
import es.fenravel.ui.reminder.holder.ReminderDayDataAdapter;
import es.fenravel.ui.reminder.holder.ReminderDayInfoAdapter;
import es.fenravel.ui.reminder.holder.ReminderHeaderViewHolder;
import es.fenravel.ui.reminder.holder.ReminderModel;
import es.fenravel.ui.views.DateTimeView;
import es.fenravel.ui.views.SelectButton;
import es.fenravel.ui.views.complex.GaryNoteView;
import es.fenravel.utils.ExpiryDateComparator;
import es.fenravel.utils.PreloadUtils;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ReminderWeekInfoActivity extends BackToolBarActivity {

    /**
     * Number of cells in the date strip; checkDaysContainer rebuilds the strip whenever the child
     * count differs from it, and cell ids 0 to 6 are day offsets from Monday.
     */
    public static final int COUNT_DAY_IN_WEEK = 7;


    // COLORS FOR GRADIENT BACKGROUND
    public static int topViewColor(int color) {
        // Scales each RGB channel by a fixed factor and keeps alpha, giving the top gradient
        // color; a red channel of 200 becomes 200 * 0.99608 = 199.2, truncated to 199.
        int r, g, b;
        float red = Color.red(color);
        float green = Color.green(color);
        float blue = Color.blue(color);
        float top_red = 0.99608f;
        float top_green = 0.97059f;
        float top_blue = 0.96567f;

        r = (int) (red * top_red);
        g = (int) (green * top_green);
        b = (int) (blue * top_blue);

        if (r > 255) {
            r = 255;
        }
        if (g > 255) {
            g = 255;
        }
        if (b > 255) {
            b = 255;
        }
        return Color.argb(Color.alpha(color), r, g, b);
    }

    /**
     * Same scaling for the bottom gradient color, but the blue factor is above 1: a blue channel
     * of 255 gives 255 * 1.00858 = 257.19, truncated to 257.
     */
    public static int bottomViewColor(int color) {
        int r, g, b;
        float red = Color.red(color);
        float green = Color.green(color);
        float blue = Color.blue(color);
        float bottom_red = 1.00000f;
        float bottom_green = 0.97059f;
        float bottom_blue = 1.00858f;

        r = (int) (red * bottom_red);
        g = (int) (green * bottom_green);
        b = (int) (blue * bottom_blue);

        // The clamps bring any channel pushed past 255 by a factor above 1 back into Color.argb's
        // 0 to 255 range, so that 257 becomes 255.
        if (r > 255) {
            r = 255;
        }
        if (g > 255) {
            g = 255;
        }
        if (b > 255) {
            b = 255;
        }
        return Color.argb(Color.alpha(color), r, g, b);
    }

    /**
     * Horizontal strip holding the seven DateTimeView day cells; its background is the gradient
     * set in applySkin.
     */
    private LinearLayout datesContainer;

    /**
     * Monday-first calendar shared by checkDaysContainer and datesClickListener; each use
     * overwrites its time before reading it.
     */
    private final Calendar mondayCalendar;

    private SelectButton selectButton;

    GaryNoteView garyNoteView;
    private TextManager textManager;

    /**
     * Null until the database or server callback delivers recommendations; tryDisplayListData
     * treats null as not loaded yet.
     */
    private List<AIRecommendations> aiRecommendationsArray;
    /**
     * Measurements for the selected date; null while a load is in flight, which stops
     * buildListRecomendationsBySelectedDate from adding rows.
     */
    private List<IMeasureModel> tempMeasureModels;
    private ReminderDayDataAdapter reminderDayInfoAdapter;
    private User user;

    /**
     * mondayCalendar is final, so it is assigned here; getMondayCalendar only calls
     * Calendar.getInstance and needs no attached Context.
     */
    public ReminderWeekInfoActivity() {
        super();
        textManager = TextManager.getTextManager();
        mondayCalendar = getMondayCalendar();
    }

    /**
     * Selected day in epoch milliseconds, read from the intent in onCreate and replaced when a day
     * cell is tapped.
     */
    private long selectedDate;

    @Override
    protected int getMainLayout() {
        return R.layout.reminder_base_toolbar_layout;
    }

    /**
     * The timestamp is stored under "data_key", the same key getDate reads back.
     */
    public static Intent getIntent(Context context, long selectedDate) {
        Intent intent = new Intent(context, ReminderWeekInfoActivity.class);
        intent.putExtra("data_key", selectedDate);
        return intent;
    }

    /**
     * Falls back to defaultValue both when the intent is null and when the extra is absent;
     * onCreate passes the current time.
     */
    private static long getDate(Intent intent, long defaultValue) {
        return intent != null ? intent.getLongExtra("data_key", defaultValue) : defaultValue;
    }

    /**
     * Keeps initRecommendationsData from starting a second round of loads; cleared in
     * buildListRecomendationsBySelectedDate once recommendations and measurements are both
     * present.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a logged-in profile the activity closes before inflating views, since the
        // measurement loads need user.getId().
        User user = UserSessionInfo.getUserProfile();
        if (user == null) {
            finish();
            return;
        }
        this.user = user;
        setContentView(R.layout.reminder_week_info_layout);

        datesContainer = (LinearLayout) findViewById(R.id.datesContainer);
        selectButton = findViewById(R.id.selectButton);

        selectedDate = getDate(getIntent(), System.currentTimeMillis());
        reminderDayInfoAdapter = new ReminderDayDataAdapter(this);

        // These calls rely on the steps above: the loads need user and selectedDate,
        // configureReminderButton needs selectButton, and checkDaysContainer needs datesContainer
        // and selectedDate.
        initRecommendationsData();
        configureReminderButton();

        checkDaysContainer();

        Utils.setTitle(this, textManager.getFormattedDateTextByKey(this, R.string.reminder_week_details_title_format, selectedDate));

        // 10 dp converted to pixels once and captured by the decoration below: header rows get no
        // bottom gap so they sit directly on their first item, and every other row gets this gap.
        final int MARGIN = (int) UiUtil.dpToPx(this, 10);

        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(reminderDayInfoAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                final RecyclerView.ViewHolder viewHolder = parent.findContainingViewHolder(view);

                if (viewHolder != null) {
                    if (viewHolder instanceof ReminderHeaderViewHolder) {
                        outRect.bottom = 0;
                    } else {
                        outRect.bottom = MARGIN;
                    }
                }
            }
        });

        // The row's type picks the screen to open; each cast relies on the adapter pairing DEVICE
        // with IMeasureModel, FITNESS with FitnessRoutine, RECEIPT with Recipe and DEVICE_REMINDER
        // with DeviceReminder data.
        reminderDayInfoAdapter.setClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                ReminderModel model = (ReminderModel) reminderDayInfoAdapter.getItem(position);
                if (model != null) {
                    switch (model.getType()) {
                        case DEVICE: {
                            IMeasureModel measureModel = (IMeasureModel) model.getData();
                            HistoryReportActivity.start(ReminderWeekInfoActivity.this, measureModel.getMeasureType(), measureModel.getuId());
                        }
                        break;
                        case FITNESS: {
                            FitnessRoutine fitnessRoutine = (FitnessRoutine) model.getData();
                            startActivity(FitnessRoutineDetailsActivity.buildIntent(ReminderWeekInfoActivity.this, fitnessRoutine.getId()));
                        }
                        break;
                        case RECEIPT: {
                            Recipe nutritionReceipt = (Recipe) model.getData();
                            NutritionDetailsActivity.launchNutritionDetails(ReminderWeekInfoActivity.this, nutritionReceipt.getId());
                        }
                        break;
                        case DEVICE_REMINDER:
                            DeviceReminder reminder = (DeviceReminder) model.getData();

                            // Device ids 1 and 2 both open PressureActivity, with argument 0 or 1;
                            // id 3 opens the scale screen, id 4 the temperature screen, and any
                            // other id does nothing.
                            switch (reminder.getDeviceId()) {
                                case 1:
                                    PressureActivity.start(ReminderWeekInfoActivity.this, 0);
                                    break;
                                case 2:
                                    PressureActivity.start(ReminderWeekInfoActivity.this, 1);
                                    break;
                                case 3:
                                    ScaleMeasurementActivity.start(ReminderWeekInfoActivity.this);
                                    break;
                                case 4:
                                    TempMeasurementActivity.start(ReminderWeekInfoActivity.this);
                                    break;
                            }

                    }
                }
            }
        });
    }

    /**
     * Receives cached reminders from the database; a null result becomes an empty list so
     * recommendations still count as loaded and the list can be built.
     */
    private ResultCallback<List<AIRecommendations>> dbResultCallback = new ResultCallback<List<AIRecommendations>>() {
        @Override
        public void onResult(List<AIRecommendations> result) {
            aiRecommendationsArray = new ArrayList<AIRecommendations>();
            if (result != null) {
                aiRecommendationsArray.addAll(result);
            }
            tryDisplayListData();
        }
    };

    /**
     * This and dbResultCallback both overwrite aiRecommendationsArray, so whichever returns last
     * supplies the list; server data is also preloaded and saved to the database for later visits.
     */
    private ServerCallback<List<AIRecommendations>> aiRecommendationsCallback = new ServerCallback<List<AIRecommendations>>() {
        @Override
        public void onSuccess(List<AIRecommendations> serverData) {
            aiRecommendationsArray = new ArrayList<AIRecommendations>(serverData);
            tryDisplayListData();

            //preload info
            PreloadUtils.preloadDailyPlan(getApplicationContext(), serverData);
            RemindersPlanDbHelper.get().saveReminders(serverData);
        }

        @Override
        public void onError(String errorMessage, int errorCode) {

        }
    };
    /**
     * A null result leaves tempMeasureModels as it was, null after a reset, so no rows are built
     * from this load.
     */
    private ResultCallback<List<IMeasureModel>> dbCallback = new ResultCallback<List<IMeasureModel>>() {
        @Override
        public void onResult(List<IMeasureModel> result) {
            if (result != null) {
                tempMeasureModels = new ArrayList<>(result);
            }
            tryDisplayListData();
        }
    };

    /**
     * Uses the layout's GaryNoteView as an in-page confirmation: it is hidden while its texts,
     * skin and listeners are set, then shown; OK marks the reminder button active and Cancel marks
     * it inactive.
     */
    private void showReminderDialog() {
        if (garyNoteView == null) {
            garyNoteView = (GaryNoteView) findViewById(R.id.garyNoteView);
        }
        garyNoteView.setVisibility(View.GONE);

        TextView titleTV = (TextView) garyNoteView.findCustomView(R.id.title_tv);
        Button okBtn = (Button) garyNoteView.findCustomView(R.id.accept_dialog_btn);
        Button cancelDialogBtn = (Button) garyNoteView.findCustomView(R.id.decline_dialog_btn);

        titleTV.setText(TextManager.getTextByRes(ReminderWeekInfoActivity.this,R.string.reminder_day_reminder_dialog_title));
        okBtn.setText(TextManager.getTextByRes(this, R.string.reminder_day_reminder_dialog_ok));
        cancelDialogBtn.setText(TextManager.getTextByRes(this, R.string.reminder_day_reminder_dialog_cancel));

        AppSkins.getInstance().apply(okBtn, cancelDialogBtn,
                garyNoteView.findCustomView(R.id.line_view),
                garyNoteView);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGaryView();
                selectButton.setSelected(true);
                updateSelectButtonText();
            }
        });

        cancelDialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectButton.setSelected(false);
                updateSelectButtonText();
                hideGaryView();
            }
        });

        garyNoteView.setVisibility(View.VISIBLE);
    }

    private void hideGaryView() {
        if (garyNoteView != null) garyNoteView.setVisibility(View.GONE);
    }

    /**
     * Back first closes an open note view, so only a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (garyNoteView != null && garyNoteView.getVisibility() == View.VISIBLE) {
            hideGaryView();
        } else
            super.onBackPressed();
    }

    /**
     * Clears both result fields so stale data is not shown, then requests the Monday-to-Sunday
     * range in unix time from the database and the server, and measurements for the selected day
     * only.
     */
    private void initRecommendationsData() {
        if (isLoading) return;

        isLoading = true;
        this.aiRecommendationsArray = null;
        this.tempMeasureModels = null;
        long[] datePeriodInUnix = getFirstLastDaysInAWeek(selectedDate);

        RemindersPlanDbHelper.get().loadReminders(datePeriodInUnix[0], datePeriodInUnix[1], dbResultCallback);
        new CommonApi().getAIRecommendations(datePeriodInUnix[0], datePeriodInUnix[1],
                TextManager.getPossibleLanguageId(), aiRecommendationsCallback);
        MeasureDbHelper.loadMeasuresByDate(user.getId(), selectedDate, dbCallback);

    }

    /**
     * Toolbar home opens the calendar screen for the same date and finishes this one instead of
     * popping back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent isScope = ReminderCalendarActivity.getIntent(this,selectedDate);
            startActivity(isScope);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Recommendations are the gate; without them nothing is rebuilt.
     */
    private void tryDisplayListData() {
        if (aiRecommendationsArray != null) {
            buildListRecomendationsBySelectedDate();
        }
    }

    /**
     * Only the first recommendation whose weekday matches selectedDate is used, since the loop
     * breaks after it: its routines, then its recipes, then the loaded measurements, each section
     * under its own header. For a Wednesday selectedDate, Monday and Tuesday recommendations are
     * skipped. If measurements are still null, the adapter gets an empty list.
     */
    private void buildListRecomendationsBySelectedDate() {

        List<ReminderModel> modelList = new ArrayList<>();

        if (aiRecommendationsArray != null && tempMeasureModels != null) {
            Calendar targetCal = Calendar.getInstance();
            targetCal.setTimeInMillis(selectedDate);

            final int dayOfWeek = targetCal.get(Calendar.DAY_OF_WEEK);
            for (AIRecommendations rec : aiRecommendationsArray) {
                targetCal.setTimeInMillis(Utils.toTimestamp(rec.getDate()));
                if (dayOfWeek != targetCal.get(Calendar.DAY_OF_WEEK)) {
                    continue;
                }

                List<FitnessRoutine> fitnessRoutineList = rec.getRoutines();

                if (fitnessRoutineList.size() > 0) {
                    // Collections.sort reorders the recommendation's own list in place.
                    Collections.sort(fitnessRoutineList, new ExpiryDateComparator());
                    modelList.add(new ReminderDayInfoAdapter.HeaderReminderModel(TextManager.getTextByRes(ReminderWeekInfoActivity.this, R.string.reminder_week_details_fitness_section)));
                    for (FitnessRoutine fitnessRoutine : fitnessRoutineList) {
                        modelList.add(new ReminderDayInfoAdapter.FitnessReminderModel(fitnessRoutine));
                    }
                }

                List<Recipe> mealList = rec.getRecipes();
                if (mealList.size() > 0) {
                    Collections.sort(mealList, new ExpiryDateComparator());
                    modelList.add(new ReminderDayInfoAdapter.HeaderReminderModel(TextManager.getTextByRes(ReminderWeekInfoActivity.this, R.string.reminder_week_details_recepies_section)));
                    for (Recipe mealReminder : mealList) {
                        modelList.add(new ReminderDayInfoAdapter.RecipeReminderModel(mealReminder));
                    }
                }

                // Measurements are not matched to the recommendation's date; they are whatever the
                // load for selectedDate returned. The instanceof check keeps only IMeasureModel
                // items for DeviceModel rows.
                List<IMeasureTime> measureList = new ArrayList<>();
                measureList.addAll(tempMeasureModels);
                if (measureList.size() > 0) {
                    Collections.sort(measureList, devicesComparator);
                    modelList.add(new ReminderDayInfoAdapter.HeaderReminderModel(TextManager.getTextByRes(ReminderWeekInfoActivity.this, R.string.reminder_week_details_devices_section)));
                    for (IMeasureTime measure : measureList) {
                        if (measure instanceof IMeasureModel) {
                            modelList.add(new ReminderDayInfoAdapter.DeviceModel((IMeasureModel) measure));
                        }
                    }
                }
                break;
            }
            isLoading = false;
        }

        reminderDayInfoAdapter.applyReminderModels(modelList);
    }

    /**
     * Orders measurements by ascending time using the difference of their millisecond timestamps.
     */
    private Comparator<IMeasureTime> devicesComparator = new Comparator<IMeasureTime>() {
        @Override
        public int compare(IMeasureTime e1, IMeasureTime e2) {
            return (int) (e1.getMeasureTimeInMilliseconds() - e2.getMeasureTimeInMilliseconds());
        }
    };

    @Override
    protected View[] getSkinViews() {
        // No views are listed here; this screen's gradient is set directly in applySkin.
        return null;
    }

    @Override
    protected void applySkin(String skinName) {
        super.applySkin(skinName);
        // Both gradient ends come from the secondary background color, the top through
        // topViewColor and the bottom through bottomViewColor.
        int primaryColor = AppSkins.getInstance().getColor("app_background_secondary");
        int topColor = topViewColor(primaryColor);
        int bottomColor = bottomViewColor(primaryColor);

        datesContainer.setBackground(UiUtil.createGradientDrawable(topColor, bottomColor));
    }

    /**
     * The label follows the selected state, set true in configureReminderButton and changed by the
     * note view's buttons.
     */
    private void updateSelectButtonText() {
        if (selectButton.isSelected()) {
            selectButton.applyLocalizedText(TextManager.getTextByRes(ReminderWeekInfoActivity.this, R.string.reminder_week_details_reminders_active));
        } else {
            selectButton.applyLocalizedText(TextManager.getTextByRes(ReminderWeekInfoActivity.this, R.string.reminder_week_details_reminders_inactive));
        }
    }

    private void configureReminderButton() {
        // Index 0 is the text color for both states; indexes 1 and 2 build the background
        // drawable.
        int[] colorPair = AppSkins.getInstance().getReminderButtonColors();

        selectButton.setTextSize(12f);
        selectButton.applyColors(colorPair[0], colorPair[0]);
        selectButton.setAllCaps(true);

        Drawable drawable = SelectButton.createButtonDrawable(colorPair[1], colorPair[2], Integer.MAX_VALUE);
        selectButton.setBackground(drawable);
        // The button starts selected, so the active label shows first; a tap opens the
        // confirmation note rather than toggling the state directly.
        selectButton.setSelected(true);

        updateSelectButtonText();

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReminderDialog();
            }
        });
    }

    public long[] getFirstLastDaysInAWeek(long date) {
        Calendar calendar = getMondayCalendar();
        // The time zone is set before the time so that the weekday is resolved in the local zone.
        // For a Wednesday, this yields the start of Monday and the end of Sunday of that week.
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long[] returnedDate = new long[2];

        // The Monday start is taken before the calendar is moved on to Sunday.
        returnedDate[0] = Utils.toUnixTime(calendar.getTimeInMillis());

        // Sunday falls after the Monday just set because this calendar's week starts on Monday.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        returnedDate[1] = Utils.toUnixTime(calendar.getTimeInMillis());

        return returnedDate;
    }

    /**
     * A Locale.GERMANY calendar has Monday as the first day of the week, so setting DAY_OF_WEEK to
     * MONDAY stays inside the current week; each call returns a new instance.
     */
    public Calendar getMondayCalendar() {
        return Calendar.getInstance(Locale.GERMANY);
    }

    /**
     * Builds the day cells only when the strip doesn't already hold seven, so repeated calls don't
     * duplicate them. Starting at Monday of selectedDate's week, cell i gets id i, its weekday and
     * day texts, and is selected when its weekday equals the selected one; a Thursday selectedDate
     * highlights the cell with id 3.
     */
    private void checkDaysContainer() {
        Calendar calendar = mondayCalendar;

        if (datesContainer.getChildCount() != COUNT_DAY_IN_WEEK) {

            if (datesContainer.getChildCount() > 0) {
                datesContainer.removeAllViewsInLayout();
            }

            calendar.setTimeInMillis(selectedDate);
            final int selectedDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

            String dayOfWeekFormat = TextManager.getTextByRes(this, R.string.reminder_week_details_day_of_week_format);
            String dayFormat = TextManager.getTextByRes(this, R.string.reminder_week_details_day_format);

            for (int i = 0; i < COUNT_DAY_IN_WEEK; i++) {
                DateTimeView dateTimeView = new DateTimeView(this);
                dateTimeView.setId(i);
                dateTimeView.setDayOfWeekText(textManager.getFormattedDateText(dayOfWeekFormat, calendar.getTimeInMillis()));
                dateTimeView.setDayText(textManager.getFormattedDateText(dayFormat, calendar.getTimeInMillis()));
                dateTimeView.applySelected(calendar.get(Calendar.DAY_OF_WEEK) == selectedDayOfWeek);
                // Advances one day after filling the cell, so cell i shows Monday plus i days.
                calendar.add(Calendar.DAY_OF_MONTH, 1);

                // Width 0 with weight 1 splits the strip evenly among the seven cells, each 50 dp
                // high.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        0,
                        (int) UiUtil.dpToPx(this, 50),
                        1f);

                dateTimeView.setOnClickListener(datesClickListener);
                datesContainer.addView(dateTimeView, layoutParams);
            }
        }
    }

    /**
     * Treats the view id as the day offset from Monday: only that cell is marked selected, and
     * selectedDate moves to Monday of the current week plus the offset, so id 4 tapped from a
     * Tuesday gives Friday. Only day fields change, so the time of day is kept. Ids at or past the
     * child count are ignored.
     */
    private View.OnClickListener datesClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final int childCount = datesContainer.getChildCount();
            final int viewId = v.getId();
            if (childCount > viewId) {
                for (int i = 0; i < childCount; i++) {
                    View childView = datesContainer.getChildAt(i);
                    if (childView instanceof DateTimeView) {
                        ((DateTimeView) childView).applySelected(viewId == i);
                    }
                }

                mondayCalendar.setTimeInMillis(selectedDate);
                mondayCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

                if (viewId > 0) {
                    mondayCalendar.add(Calendar.DAY_OF_MONTH, viewId);
                }

                selectedDate = mondayCalendar.getTimeInMillis();
                notifyScreenBySelectedDate();
            }
        }
    };

    /**
     * Clears measurements, starts their reload and rebuilds at once, which gives an empty list
     * until dbCallback fills it. Recommendations already cover the whole week, so no server call
     * is made.
     */
    private void notifyScreenBySelectedDate() {
        tempMeasureModels = null;
        MeasureDbHelper.loadMeasuresByDate(user.getId(), selectedDate, dbCallback);
        buildListRecomendationsBySelectedDate();
    }
}
