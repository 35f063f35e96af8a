/*
 * Backs a RecyclerView list of one day's reminders, mixing section headers, recipe and fitness
 * reminders, scheduled device reminders and recorded device measurements. Each ReminderModel
 * carries a ReminderInfoType. getItemViewType returns its ordinal, onCreateViewHolder turns that
 * ordinal back into the enum to inflate the matching holder, and onBindViewHolder switches on the
 * same type to cast both model and holder. A model subclass and its holder class must therefore
 * always agree. Colors, corner radius and title placeholders are read once in the constructor, and
 * measurement titles are loaded on first use and then cached. Whole lists are swapped through
 * applyReminderModels, which notifies only the differences.
 */
package es.fenravel.ui.reminder.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;

import es.fenravel.R;
import es.fenravel.common.PositionClickListener;
import es.fenravel.entities.measurements.ScaleMeasure;
import es.fenravel.entities.measurements.TemperatureMeasure;
import es.fenravel.entities.reminders.DeviceReminder;
import es.fenravel.entities.routines.FitnessRoutine;
import es.fenravel.interfaces.measure.IMeasureModel;
import es.fenravel.interfaces.measure.IPressureModel;
import es.fenravel.models.nutrition.Recipe;
import es.fenravel.ui.base.adapter.ArrayAdapter;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.List;

public class ReminderDayInfoAdapter extends ArrayAdapter<ReminderModel, BaseReminderViewHolder> {

    /**
     * Pixel size used as the corner radius both for the white icon backgrounds and for the rounded
     * item background drawn by drawCircleBackgroundByTime.
     */
    private final int imageCornerRadius;
    /**
     * Category colors for item backgrounds: red for fitness rows, green for recipe rows, and blue
     * for both device row types.
     */
    private final int fitnessRedColor;
    private final int recipesGreenColor;
    private final int devicesBlueColor;

    /**
     * Handed to each clickable holder at bind time, so it should be set before items are bound. A
     * holder only sees the listener that was current when it was last bound, and header rows never
     * receive it.
     */
    @NonNull
    private PositionClickListener clickListener;
    /**
     * Format patterns filled by initFormats, and binding skips any title whose placeholder is
     * null. The bmp pair takes systolic and diastolic, then pulse; tmp takes the temperature; the
     * scale pair takes weight, then BMI.
     */
    private String bmpTitlePlaceholder;
    private String bmpTitle2Placeholder;
    private String tmpTitlePlaceholder;
    private String scaleTitlePlaceholder;
    private String scaleTitle2Placeholder;

    /**
     * Measurement titles for device reminder rows, loaded lazily by the matching get...TitleText
     * method with the context of the view being bound and reused on later binds.
     */
    private String scaleMeasureTitle;
    private String temperatureMeasureTitle;
    private String armMeasureTitle;
    private String wristMeasureTitle;

    /**
     * Reads the title placeholders from string resources. It must run before any bind, because
     * drawIPressureData and the DEVICE branch of onBindViewHolder read these fields.
     */
    @SuppressLint("SimpleDateFormat")
    private void initFormats(@NonNull Context context) {
        TextManager textManager = TextManager.getTextManager();
        bmpTitlePlaceholder = TextManager.getTextByRes(context, R.string.reminder_week_details_blood_item_title_placeholder);
        bmpTitle2Placeholder = TextManager.getTextByRes(context, R.string.reminder_week_details_blood_item_title2_placeholder);
        String bloodTimeFormat = TextManager.getTextByRes(context, R.string.reminder_week_details_blood_item_description_placeholder);
        SimpleDateFormat bloodTimeDateFormat = new SimpleDateFormat(bloodTimeFormat, textManager.getDefaultFormatLocale());

        tmpTitlePlaceholder = TextManager.getTextByRes(context, R.string.reminder_week_details_temp_item_title_placeholder);
        String tempTime = TextManager.getTextByRes(context, R.string.reminder_week_details_temp_item_description_placeholder);
        SimpleDateFormat tempTimeDateFormat = new SimpleDateFormat(tempTime, textManager.getDefaultFormatLocale());

        scaleTitlePlaceholder = TextManager.getTextByRes(context,
                R.string.reminder_week_details_weight_item_title1_placeholder);
        scaleTitle2Placeholder = TextManager.getTextByRes(context,
                R.string.reminder_week_details_weight_item_title2_placeholder);
        String weightTime = TextManager.getTextByRes(context, R.string.reminder_week_details_weight_item_description_placeholder);
        SimpleDateFormat weightTimeDateFormat = new SimpleDateFormat(weightTime, textManager.getDefaultFormatLocale());

    }

    /**
     * Resolves the dimension and colors once here so binding does no resource lookups for them;
     * the context itself is not kept.
     */
    public ReminderDayInfoAdapter(@NonNull Context context) {
        super();

        imageCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.reminders_list_item_icon_corner);
        fitnessRedColor = ContextCompat.getColor(context, R.color.reminder_fitness_red);
        recipesGreenColor = ContextCompat.getColor(context, R.color.reminder_recipes_green);
        devicesBlueColor = ContextCompat.getColor(context, R.color.reminder_devices_blue);


        initFormats(context);
    }

    public void setClickListener(@NonNull PositionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces the list and sends fine-grained insert, remove, move and change notifications
     * instead of a full refresh. The diff is calculated before items is cleared because it
     * compares the old contents with the new ones; for the same reason models must not be the
     * items list itself, or clearing would empty both. Updates are dispatched after the swap so
     * the notified positions match the new contents.
     */
    public void applyReminderModels(@NonNull List<ReminderModel> models) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ListDiffUtil(items, models));

        items.clear();

        items.addAll(models);

        result.dispatchUpdatesTo(this);
    }

    /**
     * Drops every item and forces a full redraw, without item animations.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The resource is read only on the first call, so only the first caller's context matters; the
     * other three title getters follow the same pattern.
     */
    private String getScaleMeasureTitleText(@NonNull Context context) {
        if (scaleMeasureTitle == null) {
            scaleMeasureTitle = TextManager.getTextByRes(context, R.string.reminder_week_details_scale_measurement);
        }

        return scaleMeasureTitle;
    }

    private String getTemperatureMeasureTitleText(@NonNull Context context) {
        if (temperatureMeasureTitle == null) {
            temperatureMeasureTitle = TextManager.getTextByRes(context, R.string.reminder_week_details_temp_measurement);
        }

        return temperatureMeasureTitle;
    }

    private String getArmMeasureTitleText(@NonNull Context context) {
        if (armMeasureTitle == null) {
            armMeasureTitle = TextManager.getTextByRes(context, R.string.reminder_week_details_arm_measurement);
        }

        return armMeasureTitle;
    }

    private String getWristMeasureTitleText(@NonNull Context context) {
        if (wristMeasureTitle == null) {
            wristMeasureTitle = TextManager.getTextByRes(context, R.string.reminder_week_details_wrist_measurement);
        }

        return wristMeasureTitle;
    }

    @NonNull
    @Override
    public BaseReminderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the ordinal produced by getItemViewType, so indexing values() recovers the
        // type. A number outside the enum's range fails here with an index exception before the
        // switch is reached.
        ReminderInfoType type = ReminderInfoType.values()[viewType];
        switch (type) {
            case DEVICE:
                return ReminderDevicesViewHolder.init(LayoutInflater.from(parent.getContext()), parent);
            case FITNESS:
                return ReminderFitnessViewHolder.init(LayoutInflater.from(parent.getContext()), parent);
            case RECEIPT:
                return ReminderRecipeViewHolder.init(LayoutInflater.from(parent.getContext()), parent);
            case HEADER:
                return ReminderHeaderViewHolder.init(LayoutInflater.from(parent.getContext()), parent);
            case DEVICE_REMINDER:
                return ReminderDeviceMeasureViewHolder.init(LayoutInflater.from(parent.getContext()), parent);
            // Reached only if a constant is added to ReminderInfoType without a matching case
            // here.
            default:
                throw new RuntimeException("Invalid viewType");
        }
    }

    /**
     * Creates the white rounded shape only when the icon has no background yet. A recycled holder
     * keeps the drawable from its first bind instead of getting a new one each time.
     */
    private void applyWhiteBackgroundForIcon(@NonNull ReminderViewHolder holder) {
        if (holder.leftIcon.getBackground() == null) {
            holder.leftIcon.setBackground(UiUtil.createShape(Color.WHITE, imageCornerRadius));
        }
    }

    /**
     * The title gets systolic and diastolic, and the secondary title gets the pulse. Either line
     * is left untouched when its placeholder is null, so a recycled holder would then keep its
     * earlier text.
     */
    private void drawIPressureData(@NonNull IPressureModel model, @NonNull ReminderDevicesViewHolder holder) {
        if (bmpTitlePlaceholder != null) {
            holder.setTitle(TextManager.formatValues(bmpTitlePlaceholder,
                    model.getSystolic(),
                    model.getDiastolic()));
        }

        if (bmpTitle2Placeholder != null) {
            holder.setSecondaryTitle(TextManager.formatValue(bmpTitle2Placeholder,
                    model.getBpm()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseReminderViewHolder holder, int position) {
        // The casts below rely on getItemViewType having chosen this holder from the same model's
        // type. A model whose subclass does not match its type fails with a ClassCastException.
        ReminderModel model = items.get(position);
        switch (model.getType()) {
            case HEADER:
                HeaderReminderModel headerReminderModel = (HeaderReminderModel) model;
                holder.setTitle(headerReminderModel.getData());
                // Headers are only titled and made unclickable; they get no icon, no colored
                // background and no listener.
                holder.disableClicks();
                break;
            case RECEIPT:
                ReminderRecipeViewHolder recipeViewHolder = (ReminderRecipeViewHolder) holder;
                applyWhiteBackgroundForIcon(recipeViewHolder);

                RecipeReminderModel recipeReminderModel = (RecipeReminderModel) model;
                Recipe recipe = recipeReminderModel.getData();
                recipeViewHolder.setTitle(recipe.getTitle());

                String sourceUrl = recipe.getImageUrlForCollection();
                // Without an image URL the bundled pose drawable is loaded directly; with a URL,
                // the same drawable is passed to the loader alongside it.
                if (TextUtils.isEmpty(sourceUrl)) {
                    UiUtil.loadRoundCornersIcon(recipeViewHolder.leftIcon,
                            imageCornerRadius,
                            R.drawable.gorilla_pose_00000);
                } else {
                    UiUtil.loadRoundCornersIcon(recipeViewHolder.leftIcon,
                            imageCornerRadius,
                            sourceUrl,
                            R.drawable.gorilla_pose_00000);
                }

                // The recipe's expiry date string is parsed into a long and passed as the time for
                // the green background.
                long items = Utils.parseLong(recipe.getExpiryDate());
                drawCircleBackgroundByTime(recipeViewHolder.itemView, recipesGreenColor, items);

                holder.setItemClickListener(clickListener);
                break;
            case DEVICE_REMINDER:
                ReminderDeviceMeasureViewHolder viewHolder = (ReminderDeviceMeasureViewHolder) holder;
                applyWhiteBackgroundForIcon(viewHolder);

                ReminderDeviceMeasureViewHolder reminderDeviceMeasureViewHolder = (ReminderDeviceMeasureViewHolder) holder;
                DeviceReminder reminder = ((DeviceReminderModel) model).getData();
                // Device ids 1 to 4 each pick a title and an icon. Any other id has no branch, so
                // a recycled holder keeps the title and icon from its previous bind.
                switch (reminder.getDeviceId()) {
                    case 1:
                        reminderDeviceMeasureViewHolder.setTitle(getWristMeasureTitleText(viewHolder.itemView.getContext()));
                        UiUtil.loadIcon(reminderDeviceMeasureViewHolder.leftIcon, R.drawable.ic_device_blood_wrist_origin);
                        break;
                    case 2:
                        reminderDeviceMeasureViewHolder.setTitle(getArmMeasureTitleText(viewHolder.itemView.getContext()));
                        UiUtil.loadIcon(reminderDeviceMeasureViewHolder.leftIcon, R.drawable.ic_device_blood_arm_origin);
                        break;
                    case 3:
                        reminderDeviceMeasureViewHolder.setTitle(getScaleMeasureTitleText(viewHolder.itemView.getContext()));
                        UiUtil.loadIcon(reminderDeviceMeasureViewHolder.leftIcon, R.drawable.ic_device_scale_origin);
                        break;
                    case 4:
                        reminderDeviceMeasureViewHolder.setTitle(getTemperatureMeasureTitleText(viewHolder.itemView.getContext()));
                        UiUtil.loadIcon(reminderDeviceMeasureViewHolder.leftIcon, R.drawable.ic_device_thermometer_origin);
                        break;
                }

                // The reminder's expiry time is what gets passed to the blue background.
                long reminderDeviceMeasureViewHolderTime = reminder.getDateExpire();

                drawCircleBackgroundByTime(reminderDeviceMeasureViewHolder.itemView, devicesBlueColor, reminderDeviceMeasureViewHolderTime);

                reminderDeviceMeasureViewHolder.setItemClickListener(clickListener);
                break;
            case DEVICE:
                ReminderDevicesViewHolder deviceViewHolder = (ReminderDevicesViewHolder) holder;
                applyWhiteBackgroundForIcon(deviceViewHolder);

                ReminderDevicesViewHolder reminderDevicesViewHolder = (ReminderDevicesViewHolder) holder;
                IMeasureModel measureModel = ((DeviceModel) model).getData();

                // The raw measurement time in milliseconds is set first as the title, and each
                // branch below overwrites it when its placeholder is present. For example, a scale
                // measure with a null scaleTitlePlaceholder keeps showing the millisecond number.
                reminderDevicesViewHolder.setTitle(String.valueOf(measureModel.getMeasureTimeInMilliseconds()));
                switch (measureModel.getMeasureType()) {
                    case WRIST_PRESSURE:
                        // Both pressure kinds share one renderer and differ only in the icon.
                        drawIPressureData((IPressureModel) measureModel, reminderDevicesViewHolder);
                        UiUtil.loadIcon(reminderDevicesViewHolder.leftIcon, R.drawable.ic_device_blood_wrist_origin);
                        break;
                    case ARM_PRESSURE:
                        drawIPressureData((IPressureModel) measureModel, reminderDevicesViewHolder);
                        UiUtil.loadIcon(reminderDevicesViewHolder.leftIcon, R.drawable.ic_device_blood_arm_origin);
                        break;
                    case THERMOMETER:
                        TemperatureMeasure temperatureMeasure = (TemperatureMeasure) measureModel;
                        if (tmpTitlePlaceholder != null) {
                            reminderDevicesViewHolder.setTitle(TextManager.format(tmpTitlePlaceholder,
                                    Double.valueOf(temperatureMeasure.getTemperature())));
                        }
                        // Thermometer rows have no second line, so it is cleared explicitly.
                        // Otherwise a recycled holder could still show a pulse or BMI from an
                        // earlier bind.
                        reminderDevicesViewHolder.setSecondaryTitle(null);
                        UiUtil.loadIcon(reminderDevicesViewHolder.leftIcon, R.drawable.ic_device_thermometer_origin);
                        break;
                    case SCALE:
                        ScaleMeasure scaleMeasure = (ScaleMeasure) measureModel;
                        // Weight goes into the title and BMI into the second line. Both are boxed
                        // to Double for TextManager.format.
                        if (scaleTitlePlaceholder != null) {
                            reminderDevicesViewHolder.setTitle(TextManager.format(scaleTitlePlaceholder,
                                    Double.valueOf(scaleMeasure.getWeight())));
                        }
                        if (scaleTitle2Placeholder != null) {
                            reminderDevicesViewHolder.setSecondaryTitle(TextManager.format(scaleTitle2Placeholder,
                                    Double.valueOf(scaleMeasure.getBmi())));
                        }

                        UiUtil.loadIcon(reminderDevicesViewHolder.leftIcon, R.drawable.ic_device_scale_origin);
                        break;
                }

                // The same measurement time that seeded the title is passed to the blue
                // background.
                long deviceViewHolderTime = measureModel.getMeasureTimeInMilliseconds();

                drawCircleBackgroundByTime(reminderDevicesViewHolder.itemView, devicesBlueColor, deviceViewHolderTime);

                holder.setItemClickListener(clickListener);
                break;
            case FITNESS:
                ReminderFitnessViewHolder fitnessViewHolder = (ReminderFitnessViewHolder) holder;
                applyWhiteBackgroundForIcon(fitnessViewHolder);

                FitnessReminderModel fitnessReminderModel = (FitnessReminderModel) model;
                FitnessRoutine routine = fitnessReminderModel.getData();
                fitnessViewHolder.setTitle(routine.getTitle());

                String thumbUrl = routine.getThumbnailUrl();
                // Same image rule as for recipes, using the routine's thumbnail URL.
                if (TextUtils.isEmpty(thumbUrl)) {
                    UiUtil.loadRoundCornersIcon(fitnessViewHolder.leftIcon,
                            imageCornerRadius,
                            R.drawable.gorilla_pose_00000);
                } else {
                    UiUtil.loadRoundCornersIcon(fitnessViewHolder.leftIcon,
                            imageCornerRadius,
                            thumbUrl,
                            R.drawable.gorilla_pose_00000);
                }

                long routineExpTime = Utils.parseLong(routine.getExpiryDate());
                drawCircleBackgroundByTime(fitnessViewHolder.itemView, fitnessRedColor, routineExpTime);
                holder.setItemClickListener(clickListener);
                break;
        }
    }

    /**
     * Replaces the whole item background with a rounded rectangle in the given category color,
     * using imageCornerRadius for the corners.
     */
    private void drawCircleBackgroundByTime(@NonNull View view, @ColorInt int color, long timeInMillis) {
        view.setBackground(UiUtil.createShape(color, imageCornerRadius));
    }

    @Override
    public int getItemViewType(int position) {
        // The type's ordinal is the view type, which onCreateViewHolder decodes through values().
        return items.get(position).getType().ordinal();
    }

    /**
     * Constant order defines the view-type numbers. Both directions use the ordinal, so reordering
     * stays consistent, but every constant needs both a create case and a bind case.
     */
    public enum ReminderInfoType {
        FITNESS, RECEIPT,
        DEVICE, HEADER, DEVICE_REMINDER
    }

    /**
     * Each model subclass ties its payload type to one ReminderInfoType, which is what lines up
     * the casts in onBindViewHolder. This one carries a recorded measurement, whose getMeasureType
     * picks how it is rendered.
     */
    public static class DeviceModel extends ReminderModel<IMeasureModel> {

        public DeviceModel(@NonNull IMeasureModel measure) {
            super(measure, ReminderInfoType.DEVICE);
        }
    }

    /**
     * A scheduled device reminder, rendered by the device measure holder with a title chosen by
     * its device id.
     */
    public static class DeviceReminderModel extends ReminderModel<DeviceReminder> {

        public DeviceReminderModel(@NonNull DeviceReminder data) {
            super(data, ReminderInfoType.DEVICE_REMINDER);
        }
    }

    /**
     * A recipe reminder; the recipe's title, image URL and expiry date feed the row.
     */
    public static class RecipeReminderModel extends ReminderModel<Recipe> {

        public RecipeReminderModel(@NonNull Recipe data) {
            super(data, ReminderInfoType.RECEIPT);
        }
    }

    /**
     * A fitness routine reminder; its title, thumbnail URL and expiry date feed the row.
     */
    public static class FitnessReminderModel extends ReminderModel<FitnessRoutine> {

        public FitnessReminderModel(@NonNull FitnessRoutine data) {
            super(data, ReminderInfoType.FITNESS);
        }
    }

    /**
     * A section title, shown as given in a row that takes no clicks.
     */
    public static class HeaderReminderModel extends ReminderModel<String> {

        public HeaderReminderModel(@NonNull String title) {
            super(title, ReminderInfoType.HEADER);
        }
    }
}
