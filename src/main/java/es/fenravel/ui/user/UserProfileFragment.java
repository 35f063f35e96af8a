/*
 * Shows and edits the signed-in user's profile. When the session also holds AI request data, it
 * adds a second block of plan fields. Each field is a UserProfileEditText label. Tapping one opens
 * a single picker under it (ruler, segmented buttons, wheel, date picker or option list), and the
 * picker callbacks write the chosen value into `user` or `data` and back into the label. onCreate
 * loads the user, onViewCreated wires the views and hides the plan block when `data` is null, and
 * onStart fills the labels from both models. saveChanges validates, sends the plan through
 * CommonApi, and only after that succeeds sends the user through UserApi.
 */
package es.fenravel.ui.user;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.common.PositionClickListener;
import es.fenravel.entities.AIRequestDataModel;
import es.fenravel.enums.Gender;
import es.fenravel.enums.MeasureUnit;
import es.fenravel.enums.PhysActivity;
import es.fenravel.interfaces.IBarActivity;
import es.fenravel.models.User;
import es.fenravel.network.DataResponse;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.CommonApi;
import es.fenravel.network.api.UserApi;
import es.fenravel.ui.MainActivity;
import es.fenravel.ui.assistant.OptionsInputAdapter;
import es.fenravel.ui.base.activity.BaseActivity;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.views.AppDialogBuilder;
import es.fenravel.ui.views.DialogBuilder;
import es.fenravel.ui.views.UserProfileEditText;
import es.fenravel.ui.views.WheelView;
import es.fenravel.ui.views.image.CircleImageView;
import es.fenravel.ui.views.ruler.RulerAdapter;
import es.fenravel.ui.views.ruler.RulerView;
import es.fenravel.ui.views.ruler.RulerView.TypeRuler;
import es.fenravel.ui.views.segmented.SegmentedButtonsListener;
import es.fenravel.ui.views.segmented.SegmentedThreeButtons;
import es.fenravel.ui.views.segmented.SegmentedTwoButtons;
import es.fenravel.utils.ImageHelper;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The fragment is the listener for every label, segmented control, date picker and ruler it owns.
 * All of their callbacks land in the methods below and are told apart by view id or by ruler
 * identity.
 */
public class UserProfileFragment extends SkinFragment implements
        UserProfileEditText.UserProfileEditTextListener,
        SegmentedButtonsListener,
        DatePicker.OnDateChangedListener,
        RulerView.RulerViewItemListener  {
    public static final String TAG = "UserProfileFragment";

    /**
     * Takes no arguments, because all state is read from UserSessionInfo in onCreate and field
     * initialisers.
     */
    @NonNull
    public static UserProfileFragment newInstance() {
        return new UserProfileFragment();
    }

    /**
     * Request code that onActivityResult matches to recognise the result of
     * CreateUserPhotoActivity.
     */
    private static final int REQUEST_PHOTO = 1;
    /**
     * Read once, when the fragment object is constructed. Null selects the simple profile: the
     * plan rows are hidden, the plan views are never looked up, and hideFunctionalViews and
     * dataHasEmptyField skip them. When non-null, pickers change this object in place until
     * saveChanges sends it.
     */
    private AIRequestDataModel data = UserSessionInfo.getAIRequestData();

    /**
     * Set in onCreate and replaced by the server copy after a successful update. Picker callbacks
     * write into it immediately, while the typed name and email fields are copied in only by
     * saveChanges.
     */
    private User user;
    /**
     * Built on the first non-null birth date from the birthday label's localized pattern, then
     * reused. It stays null while that pattern is empty.
     */
    private SimpleDateFormat birthDateFormat;
    /**
     * Set only by onActivityResult. When present, onStart shows its thumbnail instead of the
     * stored profile icon, and updateUserInfo passes it along with the user.
     */
    private File imageFile = null;

    /**
     * Basic profile views, looked up in onViewCreated whether or not plan data exists.
     */
    private CircleImageView ivProfileImage;
    private UserProfileEditText tvFirstName;
    private UserProfileEditText tvLastName;
    private UserProfileEditText tvEmail;
    private UserProfileEditText tvPhysicalActivity;
    private UserProfileEditText tvWeight;
    private UserProfileEditText tvHeight;
    private UserProfileEditText tvBirthday;
    private UserProfileEditText tvGender;
    private SegmentedTwoButtons segmentedButtonsGender;
    private DatePicker datePicker;
    private RulerView rulerViewWeight;
    private RulerView rulerViewHeight;
    private SegmentedThreeButtons segmentedButtonsPhysicalActivity;
    private LinearLayout llContainer;
    private ScrollView scrollView;

    /**
     * Plan views from here down are looked up only when `data` is non-null and are otherwise left
     * null.
     */
    private UserProfileEditText primaryHealthGoal;
    private WheelView primaryHealthGoalWheel;

    private UserProfileEditText exercisePerWeek;
    private RulerView exercisePerWeekRuler;
    private UserProfileEditText level;
    private SegmentedThreeButtons levelButtons;
    private UserProfileEditText targetWeight;
    private RulerView targetWeightRuler;
    private UserProfileEditText workOut;
    private SegmentedTwoButtons workOutButtons;
    private UserProfileEditText dumbbells;
    private SegmentedTwoButtons dumbbellsButtons;
    private UserProfileEditText mealsPerDay;
    private RulerView mealsPerDayRuler;
    private UserProfileEditText allergies;
    private UserProfileEditText healthConcerns;
    private RecyclerView healthConcernsRecycler;
    /**
     * Holds seven typical health concern rows followed by one editable row.
     */
    private OptionsInputAdapter optionsInputAdapter;

    /**
     * Receives the result of UserApi.update. Each branch first checks that the host activity is
     * still usable before touching menus or showing a toast.
     */
    private ServerCallback<DataResponse<User>> serverCallback = new ServerCallback<DataResponse<User>>() {
        @Override
        public void onSuccess(DataResponse<User> response) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            // Menu items were disabled in updateAIRequest before the plan request started; success
            // re-enables them here.
            switchMenuItemState(true);
            // Later edits apply to the copy returned by the server, and the session profile is
            // refreshed from it.
            user = response.getData();
            UserSessionInfo.updateCurrentSessionProfileInfo(user);
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).notifyUserUpdated();
            }
        }

        @Override
        public void onError(String message, int code) {
            // showError re-enables menu items as well, so a failed request never leaves the menu
            // disabled.
            showError(message, code);
        }
    };

    /**
     * Handles taps on health concern rows. A typical row stores its 1-based position in `data` as
     * text: the third row stores "3". The editable row opens an input dialog and stores the typed
     * text instead. onStart reverses the numeric form by looking up the string key ending in that
     * number.
     */
    private PositionClickListener clickListenerSelect = new PositionClickListener() {
        // The input dialog currently open, kept so closeDialog can dismiss it; null when none is
        // shown.
        private AlertDialog alertDialog;

        @Override
        public void onClick(final int position) {
            FragmentActivity context = getActivity();
            if (context == null) {
                return;
            }

            optionsInputAdapter.applyChecked(position);
            final OptionsInputAdapter.OptionsInputModel inputModel =
                    (OptionsInputAdapter.OptionsInputModel) optionsInputAdapter.getItem(position);
            // An out-of-range position yields no model, and the tap is then ignored after the row
            // state was applied.
            if (inputModel == null) {
                return;
            }

            if (inputModel.isEditable) {
                // Stores the label's current text before opening the dialog, so a cancel leaves
                // `data` holding what the label showed.
                data.setHealthConcerns(healthConcerns.getText());

                // Dismisses any earlier dialog first, because the field can remember only one.
                closeDialog();

                String hint = TextManager.getText(context, R.string.chatbot_personilize_plan_health_concerns_hint);
                String acceptTitle = TextManager.getText(context, R.string.chatbot_personilize_plan_health_concerns_dialog_ok);
                String cancelTitle = TextManager.getText(context, R.string.chatbot_personilize_plan_health_concerns_dialog_cancel);
                // The dialog is prefilled with the row's previous custom text, passed as the last
                // argument.
                alertDialog = new AppDialogBuilder().showInputDialogWithDivider(context, hint, acceptTitle, cancelTitle, new DialogBuilder.InputDialogListener() {
                    @Override
                    public void onAccept(@Nullable CharSequence input) {
                        // A null input is stored as an empty string. updateHealthConcerns then
                        // shows the hint rather than a result line.
                        inputModel.data = Utils.nullToEmpty(input);
                        data.setHealthConcerns(inputModel.data);

                        // Only the edited row is rebound, so its new text appears without
                        // refreshing the whole list.
                        optionsInputAdapter.notifyItemChanged(position);

                        // Context is fetched again because the fragment may have been detached
                        // while the dialog was open; in that case the label is not updated.
                        Context context = getContext();
                        if (context != null) {
                            updateHealthConcerns(context);
                        }
                        closeDialog();
                    }

                    @Override
                    public void onCancel() {
                        closeDialog();
                    }
                }, inputModel.data);
            } else {
                // Position 0 is stored as "1" and position 6 as "7". These numbers match the key
                // suffixes parsed back in onStart.
                data.setHealthConcerns(String.valueOf(position + 1));
                updateHealthConcerns(context);
            }
        }

        // Builds the label from the adapter's selected row. A non-empty row text is substituted
        // into the result string. With no selection, or empty row text, the hint string is shown
        // instead.
        private void updateHealthConcerns(Context context) {
            String text = null;
            OptionsInputAdapter.OptionsInputModel selected = optionsInputAdapter.getSelectedItem();
            if (selected != null) {
                String token = selected.data;
                healthConcerns.setText(token);
                text = TextUtils.isEmpty(token) ? null :
                        TextManager.getTextByRes(context, R.string.chatbot_personilize_plan_health_concerns_result, token);
            }

            if (text == null) {
                text = TextManager.getTextByRes(context, R.string.chatbot_personilize_plan_health_concerns_hint);
            }
            healthConcerns.setText(text);
        }

        // Dismisses and forgets the dialog; does nothing when no dialog is open.
        private void closeDialog() {
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a session profile there is nothing to edit, so the host activity is finished.
        user = UserSessionInfo.getUserProfile();
        if (user == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_user_profile, container, false);
    }

    /**
     * Wires every view and listener. The basic fields are set up first, then the method returns
     * early for the simple profile before any plan view is touched.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = view.getContext();

        // The photo area opens CreateUserPhotoActivity for a result, sliding in from the bottom;
        // the chosen file arrives in onActivityResult.
        view.findViewById(R.id.fl_user_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }

                Intent intent = new Intent(activity, CreateUserPhotoActivity.class);
                startActivityForResult(intent, REQUEST_PHOTO,
                        ActivityOptions.makeCustomAnimation(activity,
                                R.anim.vertical_slide_in_bottom, R.anim.alpha_out).toBundle());
            }
        });

        tvFirstName = view.findViewById(R.id.tv_first_name);
        tvFirstName.setListener(this);
        tvFirstName.setHint(TextManager.getText(context, R.string.profile_hint_first_name));

        tvLastName = view.findViewById(R.id.tv_last_name);
        tvLastName.setListener(this);

        tvGender = view.findViewById(R.id.tv_gender);
        tvGender.setListener(this);
        segmentedButtonsGender = view.findViewById(R.id.segmented_buttons_gender);
        segmentedButtonsGender.setListener(this);

        tvBirthday = view.findViewById(R.id.tv_birthday);
        tvBirthday.setListener(this);

        datePicker = view.findViewById(R.id.date_picker);
        // GregorianCalendar months are 0-based, so (1900, 0, 1) is 1 January 1900. The maximum
        // date is the current moment.
        datePicker.setMinDate(new GregorianCalendar(1900, 0, 1).getTimeInMillis());
        Calendar calendar = Calendar.getInstance();
        datePicker.setMaxDate(calendar.getTimeInMillis());
        // Starts on today and registers onDateChanged. The stored birth date is applied only when
        // the birthday field is opened in onSelectField.
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                this);

        tvWeight = view.findViewById(R.id.tv_weight);
        tvWeight.setListener(this);
        rulerViewWeight = view.findViewById(R.id.ruler_view_weight);
        // Body weight offers kilograms 20–160 and pounds 45–330.
        initWeightRuler(rulerViewWeight);

        tvHeight = view.findViewById(R.id.tv_height);
        tvHeight.setListener(this);
        rulerViewHeight = view.findViewById(R.id.ruler_view_height);
        rulerViewHeight.setListener(this);
        // Height offers centimetres 100–220 on the first button and feet 3–8 on the second. The
        // button order matters, because onStart picks index 0 for centimetres and 1 otherwise.
        rulerViewHeight.setFirstButton(TypeRuler.Centimeters,
                TextManager.getTextByRes(context, R.string.profile_label_centimeters),
                Pair.create(100, 220));
        rulerViewHeight.setSecondButton(TypeRuler.Feet,
                TextManager.getTextByRes(context, R.string.profile_label_feet),
                Pair.create(3, 8));

        tvPhysicalActivity = view.findViewById(R.id.tv_physical_activity);
        tvPhysicalActivity.setListener(this);
        segmentedButtonsPhysicalActivity = view.findViewById(R.id.segmented_buttons_physical_activity);
        segmentedButtonsPhysicalActivity.setListener(this);

        tvEmail = view.findViewById(R.id.tv_email);
        tvEmail.setListener(this);

        llContainer = view.findViewById(R.id.ll_container);
        ivProfileImage = view.findViewById(R.id.iv_profile_image);
        scrollView = view.findViewById(R.id.scroll_view);

        // Simple profile: find the email row's index in the container, then hide every later
        // child. If email is child 6, children 7 to count-1 become GONE. The email row must be a
        // direct child of llContainer, since the loop has no other exit.
        if (data == null) {
            // simple profile
            int index = 0;
            while (true) {
                int id = llContainer.getChildAt(index).getId();
                if (id == R.id.tv_email) {
                    break;
                }
                index++;
            }

            int count = llContainer.getChildCount();
            for (int i = index + 1; i < count; i++) {
                llContainer.getChildAt(i).setVisibility(View.GONE);
            }
            // Returning here leaves all plan fields null and skips their listeners.
            return;
        }

        primaryHealthGoal = view.findViewById(R.id.primaryHealthGoal);
        primaryHealthGoal.setListener(this);
        primaryHealthGoalWheel = view.findViewById(R.id.primaryHealthGoalWheel);
        // The wheel position (0–3) is stored as the goal, and the item text becomes the label.
        primaryHealthGoalWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int position, String text) {
                data.setGoal(position);
                primaryHealthGoal.setText(text);
            }
        });
        primaryHealthGoalWheel.setItems(Utils.listOf(
                TextManager.getText(context, R.string.profile_personilize_plan_goal1),
                TextManager.getText(context, R.string.profile_personilize_plan_goal2),
                TextManager.getText(context, R.string.profile_personilize_plan_goal3),
                TextManager.getText(context, R.string.profile_personilize_plan_goal4)
        ));

        exercisePerWeek = view.findViewById(R.id.exercisePerWeek);
        exercisePerWeek.setListener(this);
        exercisePerWeekRuler = view.findViewById(R.id.exercisePerWeekRuler);
        // Exercise per week ranges over 0–7, and meals per day below uses 1–6, both as single-unit
        // Times rulers.
        initTimesRuler(exercisePerWeekRuler, 0, 7, R.string.profile_personilize_plan_exercise_per_week_placeholder);
        level = view.findViewById(R.id.level);
        level.setListener(this);
        levelButtons = view.findViewById(R.id.levelButtons);
        levelButtons.setListener(this);
        targetWeight = view.findViewById(R.id.targetWeight);
        targetWeight.setListener(this);
        targetWeightRuler = view.findViewById(R.id.targetWeightRuler);
        // Target weight reuses the body weight ranges; updateWeight tells the two rulers apart by
        // identity.
        initWeightRuler(targetWeightRuler);
        workOut = view.findViewById(R.id.workOut);
        workOut.setListener(this);
        workOutButtons = view.findViewById(R.id.workOutButtons);
        workOutButtons.setListener(this);
        dumbbells = view.findViewById(R.id.dumbbells);
        dumbbells.setListener(this);
        dumbbellsButtons = view.findViewById(R.id.dumbbellsButtons);
        dumbbellsButtons.setListener(this);
        mealsPerDay = view.findViewById(R.id.mealsPerDay);
        mealsPerDay.setListener(this);
        mealsPerDayRuler = view.findViewById(R.id.mealsPerDayRuler);
        initTimesRuler(mealsPerDayRuler, 1, 6, R.string.profile_personilize_plan_meals_per_day_placeholder);
        allergies = view.findViewById(R.id.allergies);
        allergies.setListener(this);

        healthConcerns = view.findViewById(R.id.healthConcerns);
        healthConcerns.setListener(this);
        healthConcernsRecycler = view.findViewById(R.id.healthConcernsRecycler);
        optionsInputAdapter = new OptionsInputAdapter();
        // Order fixes the stored numbers: rows 0–6 are stored as "1"–"7", and the last, editable
        // row stores free text.
        optionsInputAdapter.setItems(Utils.listOf(
                OptionsInputAdapter.OptionsInputModel.initTypical(TextManager.getText(context, R.string.chatbot_personilize_plan_health_concerns1)),
                OptionsInputAdapter.OptionsInputModel.initTypical(TextManager.getText(context, R.string.chatbot_personilize_plan_health_concerns2)),
                OptionsInputAdapter.OptionsInputModel.initTypical(TextManager.getText(context, R.string.chatbot_personilize_plan_health_concerns3)),
                OptionsInputAdapter.OptionsInputModel.initTypical(TextManager.getText(context, R.string.chatbot_personilize_plan_health_concerns4)),
                OptionsInputAdapter.OptionsInputModel.initTypical(TextManager.getText(context, R.string.chatbot_personilize_plan_health_concerns5)),
                OptionsInputAdapter.OptionsInputModel.initTypical(TextManager.getText(context, R.string.chatbot_personilize_plan_health_concerns6)),
                OptionsInputAdapter.OptionsInputModel.initTypical(TextManager.getText(context, R.string.chatbot_personilize_plan_health_concerns7)),
                OptionsInputAdapter.OptionsInputModel.initEditable(TextManager.getText(context, R.string.chatbot_personilize_plan_health_concerns_other))
        ));
        optionsInputAdapter.setClickListener(clickListenerSelect);
        healthConcernsRecycler.setAdapter(optionsInputAdapter);
        healthConcernsRecycler.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Configures a one-button ruler of type Times with a placeholder caption and inclusive range;
     * no second unit is offered.
     */
    private void initTimesRuler(@NonNull RulerView rulerView, int minValue, int maxValue, int placeholderRes) {
        Context context = rulerView.getContext();
        rulerView.setFirstButton(TypeRuler.Times,
                TextManager.getTextByRes(context, placeholderRes),
                Pair.create(minValue, maxValue));
        rulerView.setListener(this);
    }

    /**
     * Kilogram is always the first button and pounds the second, matching the 0/1 indices used in
     * onStart.
     */
    private void initWeightRuler(@NonNull RulerView rulerView) {
        Context context = rulerView.getContext();
        rulerView.setFirstButton(TypeRuler.Kilogram,
                TextManager.getTextByRes(context, R.string.profile_label_kilogram),
                Pair.create(20, 160));
        rulerView.setSecondButton(TypeRuler.Pounds,
                TextManager.getTextByRes(context, R.string.profile_label_pounds),
                Pair.create(45, 330));
        rulerView.setListener(this);
    }

    /**
     * Refills every label from `user` and `data` each time the fragment starts, so picker edits
     * held in those models are shown again. It stops early when the fragment has no context.
     */
    @Override
    public void onStart() {
        super.onStart();

        Context context = getContext();
        if (context == null) {
            return;
        }

        if (getActivity() != null) {
            if (imageFile != null) {
                // A locally chosen photo takes priority, shown as a 100 px thumbnail; otherwise
                // the profile icon is loaded for the user at side bar icon size.
                Bitmap imageBitmap = ImageHelper.createThumbnail(imageFile.getAbsolutePath(), 100);
                ivProfileImage.setImageBitmap(imageBitmap);
            } else {
                UiUtil.loadProfileIcon(ivProfileImage, user,
                        getResources().getDimensionPixelSize(R.dimen.side_bar_profile_icon_size),
                        false, true);
            }
        }

        tvFirstName.setText(user.getName());
        tvLastName.setText(user.getLastName());

        // Stored enum values are mapped to control indices by the helper, the reverse of the +1
        // used in onSelectedSegmentedButtons.
        segmentedButtonsGender.selectItem(Utils.getGenderIndex(user.getGender()));

        setBirthdayText(user.getBirth());

        String weightStr = user.getWeight();
        // With no stored weight only the kilogram button is chosen and no value is selected. A
        // value that fails to parse falls back to 0 and is logged.
        if (weightStr == null) {
            rulerViewWeight.selectButton(0, true);
        } else {
            float weight = 0.0f;
            try {
                weight = Float.parseFloat(weightStr);
            } catch (Exception e) {
                Log.e(TAG, "onStart", e);
            }

            // Any unit that does not map to Kilogram selects the pounds button. For example, "70"
            // stored as metric selects the kg button and then the item valued 70. A value with no
            // matching item leaves the ruler without a selection.
            TypeRuler typeRuler = TypeRuler.getWeight(user.getWeightUnit());

            if (typeRuler == TypeRuler.Kilogram) {
                rulerViewWeight.selectButton(0, true);
            } else {
                rulerViewWeight.selectButton(1, true);
            }
            RulerAdapter.ItemRuler itemRuler = rulerViewWeight.getItemRulerByValue(typeRuler, weight);
            if (itemRuler != null) {
                rulerViewWeight.selectItemRuler(itemRuler);
            }
        }

        // Same flow as weight: centimetres on button 0, any other unit on button 1, unparsable
        // text treated as 0.
        String heightStr = user.getHeight();
        if (heightStr == null) {
            rulerViewHeight.selectButton(0, true);
        } else {
            float height = 0.0f;
            try {
                height = Float.parseFloat(heightStr);
            } catch (Exception e) {
                Log.e(TAG, "onStart", e);
            }

            TypeRuler typeRuler = TypeRuler.getHeight(user.getHeightUnit());

            if (typeRuler == TypeRuler.Centimeters) {
                rulerViewHeight.selectButton(0, true);
            } else {
                rulerViewHeight.selectButton(1, true);
            }
            RulerAdapter.ItemRuler itemRuler = rulerViewHeight.getItemRulerByValue(typeRuler, height);
            if (itemRuler != null) {
                rulerViewHeight.selectItemRuler(itemRuler);
            }
        }

        segmentedButtonsPhysicalActivity.selectItem(Utils.getPhysicalIndex(user.getPhysicalActivity()));

        tvEmail.setText(user.getEmail());

        // Simple profile: only the basic labels get error marks, and the plan views, which are
        // null here, are never reached.
        if (data == null) {
            dataHasEmptyField();
            return;
        }

        // The selection is applied while the wheel exists, and hiding it is posted to run on a
        // later main-thread pass rather than immediately.
        primaryHealthGoalWheel.setSelection(data.getGoal());
        primaryHealthGoalWheel.post(new Runnable() {
            @Override
            public void run() {
                primaryHealthGoalWheel.setVisibility(View.GONE);
            }
        });

        exercisePerWeekRuler.selectButton(0, true);
        // Times rulers have one button, so index 0 is selected before the stored count is looked
        // up as a value.
        exercisePerWeekRuler.selectItemRuler(exercisePerWeekRuler.getItemRulerByValue(TypeRuler.Times,
                data.getExercisesPerWeek()));
        exercisePerWeekRuler.post(new Runnable() {
            @Override
            public void run() {
                exercisePerWeekRuler.setVisibility(View.GONE);
            }
        });

        // The stored fitness level is used directly as a 0-based button index, the same value
        // onSelectedSegmentedButtons writes.
        levelButtons.selectItem(data.getFitnessLevel());

        String targetWeightStr = data.getWeight();
        // With no stored target weight, the first kilogram item is selected. Body weight instead
        // leaves nothing selected in that case.
        if (targetWeightStr == null) {
            targetWeightRuler.selectButton(0, true);
            targetWeightRuler.selectItemRuler(targetWeightRuler.getItemRuler(0));
        } else {
            float targetWeightValue = 0.0f;
            try {
                targetWeightValue = Float.parseFloat(targetWeightStr);
            } catch (Exception e) {
                Log.e(TAG, "onStart", e);
            }

            TypeRuler typeRuler = TypeRuler.getWeight(data.getWeightUnit());

            targetWeightRuler.selectButton(typeRuler == TypeRuler.Kilogram ? 0 : 1, true);
            targetWeightRuler.selectItemRuler(targetWeightRuler.getItemRulerByValue(typeRuler, targetWeightValue));
        }

        // A stored place-of-work index of 1 is the option that locks the dumbbells field and
        // exempts it from validation.
        workOutButtons.selectItem(data.getPlaceOfWork());

        dumbbellsButtons.selectItem(data.getDumbbellAccess());

        mealsPerDayRuler.selectButton(0, true);
        mealsPerDayRuler.selectItemRuler(mealsPerDayRuler.getItemRulerByValue(TypeRuler.Times,
                data.getMealsPerDay()));
        mealsPerDayRuler.post(new Runnable() {
            @Override
            public void run() {
                mealsPerDayRuler.setVisibility(View.GONE);
            }
        });

        allergies.setText(data.getAllergiesOrDietaryPreferences());

        // A numeric token such as "3" is replaced by the text for the key ending in 3. Custom
        // text, and null, make parseInt throw NumberFormatException, so the token is kept
        // unchanged.
        String healthConcernsToken = data.getHealthConcerns();
        try {
            healthConcernsToken = TextManager.getTextByKey(context,
                    "chatbot_personilize_plan_health_concerns" + Integer.parseInt(healthConcernsToken));
        } catch (NumberFormatException ignored) {
        }

        healthConcerns.setText(healthConcernsToken);
        // The adapter's selection is looked up by this display text rather than by position.
        optionsInputAdapter.setSelectedItem(healthConcernsToken);

        // Marks every empty field once the labels are filled, so missing values show immediately.
        dataHasEmptyField();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result arrives after onStart, so the thumbnail is built here as well.
        if (requestCode == REQUEST_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            // A result without a "photo_path" extra clears imageFile. Cancelled or unrelated
            // results leave it unchanged.
            String photoPath = data.getStringExtra("photo_path");
            imageFile = photoPath != null ? new File(photoPath) : null;
            if (imageFile != null) {
                ivProfileImage.setImageBitmap(ImageHelper.createThumbnail(imageFile.getAbsolutePath(), 100));
            }
        }
    }

    /**
     * The label's text key names a localized template. For Male or Female, the gender word is
     * looked up by its key, lowercased, and substituted into the template; any other gender shows
     * the template alone. Nothing changes when the key is empty or the fragment is detached.
     */
    private void setGenderText(@NonNull Gender gender) {
        String text = tvGender.getTextKey();

        Context context = getContext();
        if (!TextUtils.isEmpty(text) && context != null) {
            String genderText = null;
            switch (gender) {
                case Male:
                    genderText = TextManager.getKeyByRes(context, R.string.profile_label_male);
                    break;
                case Female:
                    genderText = TextManager.getKeyByRes(context, R.string.profile_label_female);
                    break;
            }
            if (TextUtils.isEmpty(genderText)) {
                text = TextManager.getTextByKey(context, text);
            } else {
                genderText = TextManager.getTextByKey(context, genderText);

                if (!TextUtils.isEmpty(genderText)) {
                    genderText = genderText.toLowerCase();
                }

                text = TextManager.getTextByKey(context, text, genderText);
            }
            tvGender.applyLocalizedText(text);
        }
    }

    /**
     * Formats the activity title with the level word: MEDIUM and HIGH have their own strings and
     * every other value falls to the low activity string. The label is left unchanged if either
     * string is empty or the fragment is detached.
     */
    private void setPhysicalActivity(PhysActivity activity) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        String activityTitle = TextManager.getTextByRes(context, R.string.profile_value_activity);
        if (TextUtils.isEmpty(activityTitle)) {
            return;
        }

        String activityType = null;
        switch (activity) {
            case MEDIUM:
                activityType = TextManager.getTextByRes(context, R.string.profile_label_medium_activity);
                break;
            case HIGH:
                activityType = TextManager.getTextByRes(context, R.string.profile_label_high_activity);
                break;
            default:
                activityType = TextManager.getTextByRes(context, R.string.profile_label_low_activity);
                break;
        }

        if (TextUtils.isEmpty(activityType)) {
            return;
        }

        tvPhysicalActivity.setText(TextManager.format(activityTitle, activityType));
    }

    /**
     * A null date clears the label. On the first non-null date, the pattern comes from the label's
     * localized text; if that pattern is empty, the label is left as is and the format stays
     * unset, so the next call tries again.
     */
    private void setBirthdayText(@Nullable Date date) {
        if (date != null) {
            Context context = getContext();
            if (context == null) {
                return;
            }

            if (birthDateFormat == null) {
                String pattern = tvBirthday.getLocalizedTextByKey();
                if (!TextUtils.isEmpty(pattern)) {
                    birthDateFormat = new SimpleDateFormat(pattern, TextManager.getTextManager().getDefaultFormatLocale());
                } else {
                    return;
                }
            }

            tvBirthday.applyLocalizedText(birthDateFormat.format(date));
        } else {
            tvBirthday.applyLocalizedText("");
        }
    }

    /**
     * Closes all pickers and the keyboard and moves focus to the container before reading the
     * typed fields. Only first name, last name and email are copied here, because picker values
     * were already written into `user` as they changed.
     */
    public void saveChanges() {
        hideFunctionalViews();

        UiUtil.hideKeyboard(getActivity());
        llContainer.requestFocus();

        user.setName(tvFirstName.getText());
        user.setLastName(tvLastName.getText());
        user.setEmail(tvEmail.getText());

        updateAIRequest();
    }

    /**
     * Sends the user together with any locally chosen photo; the outcome is handled by
     * serverCallback.
     */
    private void updateUserInfo() {
        UserApi userApi = new UserApi();
        userApi.update(user, null, imageFile, serverCallback);
    }

    /**
     * Simple profile goes straight to the user update. Otherwise, any empty required field shows
     * UserProfileEmptyFieldsPopup (only when the host is a BaseActivity) and nothing is sent.
     */
    private void updateAIRequest() {
        if (data == null) {
            updateUserInfo();
            return;
        }

        if (dataHasEmptyField()) {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity) {
                UserProfileEmptyFieldsPopup popup = new UserProfileEmptyFieldsPopup();
                ((BaseActivity) activity).tryShowCustomDialogFragment(popup, popup.getClass().getSimpleName());
            }
            return;
        }

        // Menu items stay disabled until serverCallback or showError re-enables them.
        switchMenuItemState(false);

        // Allergies is a typed field, so it is copied into `data` only now, just before sending.
        data.setAllergiesOrDietaryPreferences(allergies.getText());
        // The plan is sent first; the user update starts only from its success branch, so a failed
        // plan request sends no user update.
        new CommonApi().updateAIRequest(user, data, new ServerCallback<AIRequestDataModel>() {
            @Override
            public void onSuccess(AIRequestDataModel response) {
                UserSessionInfo.updateAIRequestData(response);
                updateUserInfo();
            }

            @Override
            public void onError(String message, int code) {
                showError(message, code);
            }
        });
    }

    /**
     * Returns true if any required label is empty, and updates every label's error mark on the
     * way. Dumbbells is exempt when place of work is 1. For example, with place of work 1 and
     * dumbbells empty there is no error; with place of work 0 the same field is marked and
     * counted. Returns false at once for the simple profile.
     */
    private boolean dataHasEmptyField() {
        if (data == null) {
            return false;
        }

        boolean notInit = false;

        if (dumbbells.isEmpty()) {
            if (data.getPlaceOfWork() == 1) {
                dumbbells.hideError();
            } else {
                dumbbells.showError();
                notInit = true;
            }
        } else {
            dumbbells.hideError();
        }

        // non-short-circuit so every field updates its error state
        return  notInit |
                checkIsEmpty(tvFirstName) |
                checkIsEmpty(tvLastName) |
                checkIsEmpty(tvGender) |
                checkIsEmpty(tvBirthday) |
                checkIsEmpty(tvWeight) |
                checkIsEmpty(tvHeight) |
                checkIsEmpty(tvPhysicalActivity) |
                checkIsEmpty(tvEmail) |
                checkIsEmpty(primaryHealthGoal) |
                checkIsEmpty(exercisePerWeek) |
                checkIsEmpty(level) |
                checkIsEmpty(targetWeight) |
                checkIsEmpty(workOut) |
                checkIsEmpty(mealsPerDay) |
                checkIsEmpty(allergies) |
                checkIsEmpty(healthConcerns);
    }

    /**
     * Shows or clears the label's error mark to match its emptiness and returns whether it was
     * empty.
     */
    private static boolean checkIsEmpty(@NonNull UserProfileEditText tvInfo) {
        if (tvInfo.isEmpty()) {
            tvInfo.showError();
            return true;
        } else {
           tvInfo.hideError();
           return false;
        }
    }

    /**
     * Does nothing when the host does not implement IBarActivity.
     */
    private void switchMenuItemState(boolean enabled) {
        if (getActivity() instanceof IBarActivity) {
            if (enabled) {
                ((IBarActivity) getActivity()).enableMenuItems();
            } else {
                ((IBarActivity) getActivity()).disableMenuItems();
            }
        }
    }

    /**
     * Ignored once the host activity is gone or finishing. Otherwise it re-enables menu items and
     * shows the message as a toast.
     */
    private void showError(String message, int code) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        switchMenuItemState(true);

        FenraVelApplication.showToast(message);
    }

    /**
     * Clear button on a label: drops focus and the keyboard, empties the label and hides its
     * picker, then revalidates so the cleared field shows its error. The value already held in
     * `user` or `data` is not changed here. Ids without a case only lose focus.
     */
    @Override
    public void onClearInput(UserProfileEditText userProfileEditText) {
        llContainer.requestFocus();
        UiUtil.hideKeyboard(getContext(), userProfileEditText);

        // Plan ids can reach these cases only when `data` is non-null, because their listeners are
        // set only then.
        switch (userProfileEditText.getId()) {
            case R.id.tv_birthday:
                tvBirthday.setText(null);
                datePicker.setVisibility(View.GONE);
                break;
            case R.id.tv_gender:
                tvGender.setText(null);
                segmentedButtonsGender.setVisibility(View.GONE);
                break;
            case R.id.tv_weight:
                tvWeight.setText(null);
                rulerViewWeight.setVisibility(View.GONE);
                break;
            case R.id.tv_height:
                tvHeight.setText(null);
                rulerViewHeight.setVisibility(View.GONE);
                break;
            case R.id.tv_physical_activity:
                tvPhysicalActivity.setText(null);
                segmentedButtonsPhysicalActivity.setVisibility(View.GONE);
                break;
            case R.id.primaryHealthGoal:
                primaryHealthGoal.setText(null);
                primaryHealthGoalWheel.setVisibility(View.GONE);
                break;
            case R.id.exercisePerWeek:
                exercisePerWeek.setText(null);
                exercisePerWeekRuler.setVisibility(View.GONE);
                break;
            case R.id.level:
                level.setText(null);
                levelButtons.setVisibility(View.GONE);
                break;
            case R.id.targetWeight:
                targetWeight.setText(null);
                targetWeightRuler.setVisibility(View.GONE);
                break;
            case R.id.workOut:
                workOut.setText(null);
                workOutButtons.setVisibility(View.GONE);
                break;
            case R.id.dumbbells:
                dumbbells.setText(null);
                dumbbellsButtons.setVisibility(View.GONE);
                break;
            case R.id.mealsPerDay:
                mealsPerDay.setText(null);
                mealsPerDayRuler.setVisibility(View.GONE);
                break;
            case R.id.healthConcerns:
                healthConcerns.setText(null);
                healthConcernsRecycler.setVisibility(View.GONE);
                break;
        }
        dataHasEmptyField();
    }

    /**
     * Opens the picker belonging to the tapped label. Labels without a case, such as the names,
     * email and allergies, instead close every picker.
     */
    @Override
    public void onSelectField(UserProfileEditText userProfileEditText) {
        switch (userProfileEditText.getId()) {
            case R.id.tv_birthday:
                // The picker is moved to the stored birth date, when there is one, before it is
                // shown; otherwise it keeps its current date.
                Date birth = user.getBirth();
                if (birth != null) {
                    setBirthdayText(birth);

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(birth);
                    datePicker.updateDate(calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH));
                }
                showFunctionalViews(datePicker, tvBirthday);
                break;
            case R.id.tv_gender:
                showFunctionalViews(segmentedButtonsGender, tvGender);
                break;
            case R.id.tv_weight:
                // With no stored value, the first unit (kilograms or centimetres) is chosen before
                // the ruler opens.
                if (user.getWeight() == null) {
                    rulerViewWeight.selectButton(0, true);
                }
                showFunctionalViews(rulerViewWeight, tvWeight);
                break;
            case R.id.tv_height:
                if (user.getHeight() == null) {
                    rulerViewHeight.selectButton(0, true);
                }
                showFunctionalViews(rulerViewHeight, tvHeight);
                break;
            case R.id.tv_physical_activity:
                showFunctionalViews(segmentedButtonsPhysicalActivity, tvPhysicalActivity);
                break;
            case R.id.primaryHealthGoal:
                showFunctionalViews(primaryHealthGoalWheel, primaryHealthGoal);
                break;
            case R.id.exercisePerWeek:
                showFunctionalViews(exercisePerWeekRuler, exercisePerWeek);
                break;
            case R.id.level:
                showFunctionalViews(levelButtons, level);
                break;
            case R.id.targetWeight:
                showFunctionalViews(targetWeightRuler, targetWeight);
                break;
            case R.id.workOut:
                showFunctionalViews(workOutButtons, workOut);
                break;
            case R.id.dumbbells:
                showFunctionalViews(dumbbellsButtons, dumbbells);
                break;
            case R.id.mealsPerDay:
                showFunctionalViews(mealsPerDayRuler, mealsPerDay);
                break;
            case R.id.healthConcerns:
                showFunctionalViews(healthConcernsRecycler, healthConcerns);
                break;
            default:
                hideFunctionalViews();
        }
    }

    /**
     * Gender and activity enums are 1-based, so index 0 maps to getGender(1) or
     * getPhysActivity(1). Plan controls store the 0-based index directly.
     */
    @Override
    public void onSelectedSegmentedButtons(View view, int selectedIndex) {
        switch (view.getId()) {
            case R.id.segmented_buttons_gender:
                Gender gender = Gender.getGender(selectedIndex + 1);
                user.setGender(gender);
                setGenderText(gender);
                break;
            case R.id.segmented_buttons_physical_activity:
                PhysActivity activity = PhysActivity.getPhysActivity(selectedIndex + 1);
                setPhysicalActivity(activity);
                user.setPhysicalActivity(activity);
                break;
            case R.id.levelButtons:
                // Index 0–2 becomes the stored fitness level, and the matching localized text is
                // shown in the label.
                data.setFitnessLevel(selectedIndex);
                switch (selectedIndex) {
                    case 0:
                        level.setLocalizedText(R.string.profile_personilize_plan_level1);
                        break;
                    case 1:
                        level.setLocalizedText(R.string.profile_personilize_plan_level2);
                        break;
                    case 2:
                        level.setLocalizedText(R.string.profile_personilize_plan_level3);
                        break;
                }
                break;
            case R.id.workOutButtons:
                // setPlaceOfWork runs before the check so dataHasEmptyField sees the new choice.
                // Option 1 locks dumbbells and exempts them; option 0 unlocks and requires them.
                data.setPlaceOfWork(selectedIndex);
                switch (selectedIndex) {
                    case 0:
                        workOut.setLocalizedText(R.string.profile_personilize_plan_work_out1);
                        dumbbells.unlock();
                        dataHasEmptyField();
                        break;
                    case 1:
                        workOut.setLocalizedText(R.string.profile_personilize_plan_work_out2);
                        dumbbells.lock();
                        dataHasEmptyField();
                        break;
                }
                break;
            case R.id.dumbbellsButtons:
                // Index 0 is stored for yes and 1 for no, with the label text to match.
                data.setDumbbellAccess(selectedIndex);
                switch (selectedIndex) {
                    case 0:
                        dumbbells.setLocalizedText(R.string.profile_personilize_plan_dumbbells_yes);
                        break;
                    case 1:
                        dumbbells.setLocalizedText(R.string.profile_personilize_plan_dumbbells_no);
                        break;
                }
                break;
        }
    }

    /**
     * Starts from the current time and replaces only the year, 0-based month and day, so the
     * stored moment keeps today's time of day. The label is then reformatted from the user's
     * stored date.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        user.setBirthDate(calendar.getTimeInMillis());

        Date birth = user.getBirth();
        if (birth != null) {
            setBirthdayText(birth);
        }
    }

    /**
     * Keyboard done action: focus moves to the container and the keyboard closes, with no
     * validation.
     */
    @Override
    public void onDoneInput(UserProfileEditText userProfileEditText) {
        llContainer.requestFocus();
        UiUtil.hideKeyboard(getContext(), userProfileEditText);
    }

    /**
     * Dispatches on the item's unit type, not on the ruler. Weight and Times handlers then
     * identify which ruler sent it, while height has a single ruler.
     */
    @Override
    public void onSelectedRulerItem(RulerView view, RulerAdapter.ItemRuler itemRuler) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        switch (itemRuler.getTypeRuler()) {
            case Kilogram:
                updateWeight(view, context, R.string.profile_value_weight_kg, MeasureUnit.METRIC, itemRuler);
                break;
            case Pounds:
                updateWeight(view, context, R.string.profile_value_weight_lb, MeasureUnit.IMPERIAL, itemRuler);
                break;
            case Centimeters:
                updateHeight(context, R.string.profile_value_height_cm, MeasureUnit.METRIC, itemRuler);
                break;
            case Feet:
                updateHeight(context, R.string.profile_value_height_ft, MeasureUnit.IMPERIAL, itemRuler);
                break;
            case Times:
                updateTimes(view, context, itemRuler);
                break;
        }
    }

    /**
     * Stores the value with its unit and shows it through the matching string. For example, 175 on
     * the centimetre button becomes profile_value_height_cm with 175.0.
     */
    private void updateHeight(Context context, int stringRes, MeasureUnit unit, RulerAdapter.ItemRuler itemRuler) {
        float height = itemRuler.getValue();
        user.setHeight(height, unit);
        tvHeight.setText(TextManager.getTextByRes(context, stringRes, height));
    }

    /**
     * The body weight ruler updates `user`, and the target weight ruler updates `data` with the
     * same unit handling. Any other ruler is ignored.
     */
    private void updateWeight(RulerView view, Context context, int stringRes, MeasureUnit unit, RulerAdapter.ItemRuler itemRuler) {
        float weight = itemRuler.getValue();
        UserProfileEditText userProfileEditText = null;
        if (view == rulerViewWeight) {
            user.setWeight(weight, unit);
            userProfileEditText = tvWeight;
        } else if (view == targetWeightRuler) {
            data.setWeight(weight, unit);
            userProfileEditText = targetWeight;
        } else {
            return;
        }
        userProfileEditText.setText(TextManager.getTextByRes(context, stringRes, weight));
    }

    private void updateTimes(RulerView view, Context context, RulerAdapter.ItemRuler itemRuler) {
        // Ruler values are floats; the cast truncates, so 3.0 becomes 3 for the stored count and
        // the label.
        int times = (int) itemRuler.getValue();
        int resultTextRes;
        UserProfileEditText userProfileEditText = null;
        if (view == exercisePerWeekRuler) {
            data.setExercisesPerWeek(times);
            userProfileEditText = exercisePerWeek;
            resultTextRes = R.string.profile_personilize_plan_exercise_per_week_result;
        } else if (view == mealsPerDayRuler) {
            data.setMealsPerDay(times);
            userProfileEditText = mealsPerDay;
            resultTextRes = R.string.profile_personilize_plan_meals_per_day_result;
        } else {
            return;
        }
        userProfileEditText.setText(TextManager.getTextByRes(context, resultTextRes, times));
    }

    /**
     * Closes every other picker and revalidates, then shows this picker with its selection
     * cleared: rulers get null, two-button controls -1, the wheel -1. The health list instead
     * re-selects its current row by text.
     */
    private void showFunctionalViews(View functionalView, UserProfileEditText labelView) {
        UiUtil.hideKeyboard(getActivity());

        hideFunctionalViews();
        dataHasEmptyField();

        functionalView.setVisibility(View.VISIBLE);
        if (functionalView instanceof RulerView) {
            ((RulerView) functionalView).selectItemRuler(null);
        } else if (functionalView instanceof SegmentedTwoButtons) {
            ((SegmentedTwoButtons) functionalView).selectItem(-1);
        } else if (functionalView instanceof WheelView) {
            ((WheelView) functionalView).setSelection(-1);
        } else if (functionalView == healthConcernsRecycler) {
            OptionsInputAdapter.OptionsInputModel selectedItem = optionsInputAdapter.getSelectedItem();
            if (selectedItem != null) {
                optionsInputAdapter.setSelectedItem(selectedItem.data);
            }
        }

        // The label's top is captured now, and the scroll is posted so it runs after the
        // visibility changes above are processed.
        final int top = labelView.getTop();
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, top);
            }
        });
    }

    /**
     * The basic pickers are always hidden; the plan pickers only when `data` exists, since they
     * are null otherwise.
     */
    private void hideFunctionalViews() {
        segmentedButtonsGender.setVisibility(View.GONE);
        datePicker.setVisibility(View.GONE);
        rulerViewWeight.setVisibility(View.GONE);
        rulerViewHeight.setVisibility(View.GONE);
        segmentedButtonsPhysicalActivity.setVisibility(View.GONE);

        if (data == null) {
            // profile without chat data
            return;
        }

        primaryHealthGoalWheel.setVisibility(View.GONE);
        exercisePerWeekRuler.setVisibility(View.GONE);
        levelButtons.setVisibility(View.GONE);
        targetWeightRuler.setVisibility(View.GONE);
        workOutButtons.setVisibility(View.GONE);
        dumbbellsButtons.setVisibility(View.GONE);
        mealsPerDayRuler.setVisibility(View.GONE);
        healthConcernsRecycler.setVisibility(View.GONE);
    }

    /**
     * Returns an empty array, so the SkinFragment base is given no views from this fragment.
     */
    @Override
    protected View[] getSkinViews() {
        return new View[0];
    }
}
