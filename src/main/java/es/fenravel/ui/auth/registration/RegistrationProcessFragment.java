/*
 * Runs a chat-style sign-up or profile update. A ChatAssistant posts phrases and questions through
 * the IAssistantListener callbacks, and each becomes a ChatMessage row in the adapter. When the
 * adapter requests a value, onRequestData shows one input control and binds it to
 * mSelectedChatMessage, which the control listeners update live. A confirmed answer returns
 * through onInputData, which hides the controls and passes the value to the assistant; photos go
 * through CreateUserPhotoActivity. onEndRegistrationProcess builds a User from the assistant's
 * stored answers and the credentials in the arguments, then sends it through UserApi, guarded by
 * canEndRegistrationProcess.
 */
package es.fenravel.ui.auth.registration;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.ChatAssistant;
import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.enums.Gender;
import es.fenravel.enums.MeasureUnit;
import es.fenravel.enums.PhysActivity;
import es.fenravel.fcm.FcmUtils;
import es.fenravel.models.ChatMessage;
import es.fenravel.models.ChatMessage.TypeUserData;
import es.fenravel.models.CredentialsModel;
import es.fenravel.models.User;
import es.fenravel.network.DataResponse;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.UserApi;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.MainActivity;
import es.fenravel.ui.auth.WelcomeFragment;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.user.CreateUserPhotoActivity;
import es.fenravel.ui.views.ruler.RulerAdapter;
import es.fenravel.ui.views.ruler.RulerView;
import es.fenravel.ui.views.segmented.SegmentedButtonsListener;
import es.fenravel.ui.views.segmented.SegmentedThreeButtons;
import es.fenravel.ui.views.segmented.SegmentedTwoButtons;
import es.fenravel.utils.PreferencesUtil;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;
import es.fenravel.utils.ai.Assistant;
import es.fenravel.utils.ai.IAssistantListener;

import java.io.File;
import java.util.Calendar;

import static es.fenravel.models.ChatMessage.TypeChatMessage.AssistantMessage;
import static es.fenravel.models.ChatMessage.TypeChatMessage.EndRegistrationProcess;
import static es.fenravel.models.ChatMessage.TypeChatMessage.ProcessTyping;
import static es.fenravel.models.ChatMessage.TypeChatMessage.UserMessage;
import static es.fenravel.models.ChatMessage.TypeChatMessage.UserPhoto;
import static es.fenravel.models.ChatMessage.TypeChatMessage.WelcomeMessage;

public class RegistrationProcessFragment extends SkinFragment implements IAssistantListener,
        RegistrationProcessChatAdapter.RegistrationProcessChatAdapterListener, DatePicker.OnDateChangedListener,
        SegmentedButtonsListener, RulerView.RulerViewListener {

    /**
     * Request code passed to startActivityForResult for the photo screen and matched again in
     * onActivityResult.
     */
    private final int REQUEST_PHOTO = 1;

    private RecyclerView rvRegistrationProcessChat;

    private RegistrationProcessChatAdapter mRegistrationProcessChatAdapter;

    private ChatAssistant mChatAssistant;

    /**
     * Birth date input; onViewCreated limits it to 1 January 1900 through today and registers this
     * fragment as its change listener.
     */
    private DatePicker  datePicker;

    private SegmentedTwoButtons segmentedButtonsGender;

    private RulerView rulerViewWeight;
    private RulerView rulerViewHeight;

    private SegmentedThreeButtons segmentedButtonsPhysicalActivity;

    /**
     * Container around btnDone; onRequestData shows it together with an input control, and
     * onInputData hides it again.
     */
    private FrameLayout flDone;

    private Button btnDone;

    /**
     * Read from the arguments under "data_key". Supplies the email, the prefilled names, the
     * password, the social id, the id and the update flag for the final request.
     */
    private CredentialsModel credentialsModel;

    /**
     * Row currently being edited. onRequestData sets it; the date, segmented and ruler listeners
     * write into it. It stays null until the first request, so those listeners do nothing before
     * then.
     */
    private ChatMessage mSelectedChatMessage;

    /**
     * Cleared just before the server request is sent and set back only in onError, so further end
     * requests are ignored while a request is pending or after it succeeds.
     */
    private boolean canEndRegistrationProcess = true;

    public static RegistrationProcessFragment newInstance() {
        return new RegistrationProcessFragment();
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public RegistrationProcessFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.credentialsModel = bundle.getParcelable("data_key");
        }

        // Without credentials the User cannot be built, so the host activity is finished.
        if (credentialsModel == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration_process, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvRegistrationProcessChat = view.findViewById(R.id.rv_registration_process_chat);

        datePicker = view.findViewById(R.id.date_picker);

        segmentedButtonsGender = view.findViewById(R.id.segmented_buttons_gender);

        rulerViewHeight = view.findViewById(R.id.ruler_view_height);
        rulerViewWeight = view.findViewById(R.id.ruler_view_weight);

        segmentedButtonsPhysicalActivity = view.findViewById(R.id.segmented_buttons_physical_activity);

        flDone = view.findViewById(R.id.fl_done);
        btnDone = view.findViewById(R.id.btn_done);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done asks the adapter to leave editing mode, passing the activity.
                mRegistrationProcessChatAdapter.resetEditingMode(getActivity());
            }
        });

        View btnBack = view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the hosting activity through the inherited closeActivity.
                closeActivity();
            }
        });

        // Lower bound is 1 January 1900; the time of day stays as now because only year, month and
        // date are set.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, 1900);
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DATE, 1);
        datePicker.setMinDate(cal.getTimeInMillis());

        cal = Calendar.getInstance();
        // Upper bound is the current moment, so future birth dates cannot be picked.
        datePicker.setMaxDate(cal.getTimeInMillis());

        // Calling init method instead of set date on date picker.
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), this);

        // Both segmented controls report to onSelectedSegmentedButtons, which tells them apart by
        // the type of mSelectedChatMessage.
        segmentedButtonsGender.setListener(this);

        segmentedButtonsPhysicalActivity.setListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Recycler view
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        // Stacking from the end anchors the rows to the bottom, so new messages appear at the
        // bottom as in a chat.
        linearLayoutManager.setStackFromEnd(true);

        rvRegistrationProcessChat.setLayoutManager(linearLayoutManager);

        mRegistrationProcessChatAdapter = new RegistrationProcessChatAdapter(AppSkins.getInstance());
        mRegistrationProcessChatAdapter.setListener(this);
        rvRegistrationProcessChat.setAdapter(mRegistrationProcessChatAdapter);

        Resources resources = getResources();
        final int itemTopBottomMargin = resources.getDimensionPixelSize(R.dimen.margin_top_bottom_item_chat);
        final int itemRightLeftMargin = resources.getDimensionPixelSize(R.dimen.margin_right_left_item_chat);

        // Every row gets side and bottom margins, and only the first row also gets a top margin.
        // Gaps between rows therefore equal one margin, not two.
        rvRegistrationProcessChat.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {

                outRect.left = outRect.right = itemRightLeftMargin;
                outRect.bottom = itemTopBottomMargin;

                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = itemTopBottomMargin;
                }
            }
        });

        rvRegistrationProcessChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // State 1 is RecyclerView.SCROLL_STATE_DRAGGING, so the keyboard hides as soon as
                // the user starts dragging the chat.
                if (newState == 1) {
                    UiUtil.hideKeyboard(getActivity());
                }
            }
        });

        Context context = rulerViewWeight.getContext();

        // Each ruler button gets a unit type, a label and an integer pair: 100 and 220 for
        // centimeters, 3 and 8 for feet.
        Pair<Integer, Integer> pair = Pair.create(100, 220);
        rulerViewHeight.setFirstButton(RulerView.TypeRuler.Centimeters, TextManager.getTextByRes(context, R.string.chat_assistant_label_centimeters), pair);
        pair = Pair.create(3, 8);
        rulerViewHeight.setSecondButton(RulerView.TypeRuler.Feet, TextManager.getTextByRes(context, R.string.chat_assistant_label_feet), pair);
        rulerViewHeight.setListener(this);
        // The listener is set before selecting the first unit. Any callback this triggers does
        // nothing, because mSelectedChatMessage is still null.
        rulerViewHeight.selectButton(0, true);

        // Weight uses 20 and 160 for kilograms and 45 and 330 for pounds.
        pair = Pair.create(20, 160);
        rulerViewWeight.setFirstButton(RulerView.TypeRuler.Kilogram, TextManager.getTextByRes(context, R.string.chat_assistant_label_kilogram), pair);
        pair = Pair.create(45, 330);
        rulerViewWeight.setSecondButton(RulerView.TypeRuler.Pounds, TextManager.getTextByRes(context, R.string.chat_assistant_label_pounds), pair);
        rulerViewWeight.setListener(this);
        rulerViewWeight.selectButton(0, true);
        // The assistant is created only after the adapter exists, because its listener callbacks
        // add rows to mRegistrationProcessChatAdapter.
        mChatAssistant = new ChatAssistant(getActivity(), this);
        mChatAssistant.sayHello();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful photo result is handled; a cancelled one leaves the photo question
        // open. On success data is read without a check, so the photo screen must return
        // "photo_path".
        if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_PHOTO) {
            String filePath = data.getStringExtra("photo_path");
            // The avatar row is updated first, then the path is stored as the Photo answer with
            // the skip flag false.
            mRegistrationProcessChatAdapter.setUserAvatar(filePath);

            mChatAssistant.say(ChatMessage.TypeUserData.Photo, filePath, false);
        }
    }

    /** Overrides: IAssistantListener ======================================================== **/
    @Override
    public void onStartAssistant() {
        mRegistrationProcessChatAdapter.addChatMessage(new ChatMessage(WelcomeMessage));
    }

    @Override
    public void postPhrase(String phrase) {
        mRegistrationProcessChatAdapter.addChatMessage(new ChatMessage(AssistantMessage, phrase));
    }

    @Override
    public void startThinkingProcess() {
        mRegistrationProcessChatAdapter.addChatMessage(new ChatMessage(ProcessTyping));
    }

    @Override
    public void askUser(String phrase, ChatMessage.TypeUserData typeUserData) {
        // The photo question gets a UserPhoto row with empty texts. Every other question gets a
        // UserMessage row prefilled from the credentials for FirstName and LastName. All other
        // types get "", for example Height gives null, which nullToEmpty turns into "".
        if (typeUserData == TypeUserData.Photo) {
            mRegistrationProcessChatAdapter.addChatMessage(new ChatMessage(UserPhoto, "","", typeUserData));
        } else {
            String userData = null;

            switch (typeUserData) {
                case FirstName:
                    userData = credentialsModel.getFirstName();
                    break;
                case LastName:
                    userData = credentialsModel.getLastName();
                    break;
                default:
                    break;
            }

            userData = Utils.nullToEmpty(userData);
            mRegistrationProcessChatAdapter.addChatMessage(new ChatMessage(UserMessage, userData, phrase, typeUserData));
        }
    }

    @Override
    public void onStopAssistant() {
        mRegistrationProcessChatAdapter.addChatMessage(new ChatMessage(EndRegistrationProcess));
    }

    @Override
    public void onInputData(ChatMessage.TypeUserData typeUserData, String userData, Long dateOrGender, RulerAdapter.ItemRuler itemRuler) {
        // Photo opens the photo screen, names are answered at once, and every other type first
        // hides the input controls.
        if (typeUserData == TypeUserData.Photo) {
            Intent intent = new Intent(getActivity(), CreateUserPhotoActivity.class);

            // The current Photo answer, or null if there is none, is passed to the photo screen
            // under "data_key".
            Assistant.UserData data = mChatAssistant.getUserData(TypeUserData.Photo);
            String photoPath = data != null ? data.getStringData() : null;
            intent.putExtra("data_key", photoPath);

            startActivityForResult(intent, REQUEST_PHOTO, ActivityOptions.makeCustomAnimation(getActivity(), R.anim.vertical_slide_in_bottom, R.anim.alpha_out).toBundle());
        } else if (typeUserData == TypeUserData.FirstName || typeUserData == TypeUserData.LastName) {
            mChatAssistant.say(typeUserData, userData, false);
        } else {
            // All pickers and the done bar are hidden before answering, so none stays open after a
            // value is confirmed.
            datePicker.setVisibility(View.GONE);
            segmentedButtonsGender.setVisibility(View.GONE);
            rulerViewHeight.setVisibility(View.GONE);
            rulerViewWeight.setVisibility(View.GONE);
            segmentedButtonsPhysicalActivity.setVisibility(View.GONE);
            flDone.setVisibility(View.GONE);

            // Height and Weight answers are sent as a ruler item; date, gender and activity are
            // sent as the Long value.
            if (typeUserData == TypeUserData.Height || typeUserData == TypeUserData.Weight) {
                mChatAssistant.say(typeUserData, itemRuler, false);
            } else {
                mChatAssistant.say(typeUserData, dateOrGender, false);
            }
        }
    }

    @Override
    public void onRequestData(final ChatMessage.TypeUserData typeUserData) {
        Calendar calendar;

        // The row for this type must exist in the adapter; it is dereferenced below without a null
        // check.
        mSelectedChatMessage = mRegistrationProcessChatAdapter.getChatMessageByTypeUserData(typeUserData);

        switch (typeUserData) {
            case YearsOld:
                datePicker.setVisibility(View.VISIBLE);
                segmentedButtonsGender.setVisibility(View.GONE);
                rulerViewHeight.setVisibility(View.GONE);
                rulerViewWeight.setVisibility(View.GONE);
                segmentedButtonsPhysicalActivity.setVisibility(View.GONE);

                calendar = Calendar.getInstance();
                // A long value of 0 means no date yet, so the calendar keeps today's date.
                // Otherwise it takes the saved birth date.
                if (mSelectedChatMessage.getLongData() != 0) {
                    calendar.setTimeInMillis(mSelectedChatMessage.getLongData());
                }

                datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                // Writing the shown date back means that confirming without touching the picker
                // still gives a value. On a first open this is the current time in milliseconds.
                mSelectedChatMessage.setLongData(calendar.getTimeInMillis());
                mRegistrationProcessChatAdapter.updateChatMessageByTypeUserData(mSelectedChatMessage.getTypeUserData());
                break;
            case Gender:
                datePicker.setVisibility(View.GONE);
                segmentedButtonsGender.setVisibility(View.VISIBLE);
                rulerViewHeight.setVisibility(View.GONE);
                rulerViewWeight.setVisibility(View.GONE);
                segmentedButtonsPhysicalActivity.setVisibility(View.GONE);

                // The stored 0-based index is cast to int and selected. In
                // onSelectedSegmentedButtons, index 0 means male and any other index female.
                segmentedButtonsGender.selectItem((int)mSelectedChatMessage.getLongData());
                break;
            case Height:
                datePicker.setVisibility(View.GONE);
                segmentedButtonsGender.setVisibility(View.GONE);
                rulerViewHeight.setVisibility(View.VISIBLE);
                rulerViewWeight.setVisibility(View.GONE);
                segmentedButtonsPhysicalActivity.setVisibility(View.GONE);

                RulerAdapter.ItemRuler itemRuler = mSelectedChatMessage.getItemRuler();
                // With no ruler item yet, the first item is stored and selected, so confirming
                // without scrolling still yields a height.
                if (itemRuler == null) {
                    itemRuler = rulerViewHeight.getItemRuler(0);

                    mSelectedChatMessage.setItemRuler(itemRuler);
                    rulerViewHeight.selectItemRuler(itemRuler);
                } else {
                    rulerViewHeight.selectItemRuler(itemRuler);
                }
                break;
            case Weight:
                datePicker.setVisibility(View.GONE);
                segmentedButtonsGender.setVisibility(View.GONE);
                rulerViewHeight.setVisibility(View.GONE);
                rulerViewWeight.setVisibility(View.VISIBLE);
                segmentedButtonsPhysicalActivity.setVisibility(View.GONE);

                itemRuler = mSelectedChatMessage.getItemRuler();
                // Weight follows the same default-to-first-item rule as height.
                if (itemRuler == null) {
                    itemRuler = rulerViewWeight.getItemRuler(0);

                    mSelectedChatMessage.setItemRuler(itemRuler);
                    rulerViewWeight.selectItemRuler(itemRuler);
                } else {
                    rulerViewWeight.selectItemRuler(itemRuler);
                }
                break;
            case PhysicalActivity:
                datePicker.setVisibility(View.GONE);
                segmentedButtonsGender.setVisibility(View.GONE);
                rulerViewHeight.setVisibility(View.GONE);
                rulerViewWeight.setVisibility(View.GONE);
                segmentedButtonsPhysicalActivity.setVisibility(View.VISIBLE);

                // The stored index 0, 1 or 2 selects low, medium or high activity.
                segmentedButtonsPhysicalActivity.selectItem((int)mSelectedChatMessage.getLongData());
                break;
            default:
                break;
        }

        // The done bar is shown for every type, including types that reach the default branch.
        flDone.setVisibility(View.VISIBLE);

        // The scroll is posted to the view's queue so it runs after this visibility change is
        // processed and the row lands in view.
        flDone.post(new Runnable() {
            @Override
            public void run() {
                mRegistrationProcessChatAdapter.scrollToChatMessageByTypeUserData(typeUserData);
            }
        });

        mRegistrationProcessChatAdapter.updateChatMessageByTypeUserData(mSelectedChatMessage.getTypeUserData());
    }

    @Override
    public void onSkipData(ChatMessage.TypeUserData typeUserData) {
        // Skipping stores an empty string with the skip flag true. A skipped photo therefore
        // reaches onEndRegistrationProcess as an empty path.
        mChatAssistant.say(typeUserData, "", true);
    }

    @Override
    public void onEndRegistrationProcess() {
        // Runs once at a time: the flag is cleared before the request and restored only by the
        // error callback.
        if (canEndRegistrationProcess && credentialsModel != null) {
            canEndRegistrationProcess = false;

            User user = new User();

            // Every answer is dereferenced without null checks, so the assistant must hold an
            // entry for each type, including skipped ones.
            Assistant.UserData photo = mChatAssistant.getUserData(TypeUserData.Photo);
            String photoPath = photo.getStringData();

            user.setEmail(credentialsModel.getEmail());

            user.setName(mChatAssistant.getUserData(TypeUserData.FirstName).getStringData());
            user.setLastName(mChatAssistant.getUserData(TypeUserData.LastName).getStringData());

            user.setBirthDate(mChatAssistant.getUserData(TypeUserData.YearsOld).getLongData());

            // Segmented indexes are 0-based and Gender.getGender receives index plus one, for
            // example index 1 becomes getGender(2).
            user.setGender(Gender.getGender((int)mChatAssistant.getUserData(TypeUserData.Gender).getLongData() + 1));

            RulerAdapter.ItemRuler itemRuler = mChatAssistant.getUserData(TypeUserData.Height).getItemRuler();
            // The unit comes from the ruler type. A 5 on the Feet ruler sends the value 5 with
            // MeasureUnit.getUnit(Feet).
            user.setHeight(itemRuler.getValue(), MeasureUnit.getUnit(itemRuler.getTypeRuler()));

            itemRuler = mChatAssistant.getUserData(TypeUserData.Weight).getItemRuler();
            user.setWeight(itemRuler.getValue(), MeasureUnit.getUnit(itemRuler.getTypeRuler()));

            // Activity follows the same index-plus-one conversion: index 2 becomes
            // getPhysActivity(3).
            user.setPhysicalActivity(PhysActivity.getPhysActivity((int)mChatAssistant.getUserData(TypeUserData.PhysicalActivity).getLongData() + 1));

            // The unique ID and the push token are sent only on the register path.
            String userId = PreferencesUtil.getUniqueID();
            String pushToken = FcmUtils.getPushToken();
            // A null or empty path sends no file, which covers a skipped photo.
            File file = TextUtils.isEmpty(photoPath) ? null : new File(photoPath);

            // An update sends the existing id and no password; a new registration sends the
            // password, the social id, the unique ID and the push token.
            if (credentialsModel.isForUpdate()) {
                user.setId(credentialsModel.getId());
                new UserApi().update(user, null, file, resultUserCallback);
            } else {
                new UserApi().register(user, file, credentialsModel.getPassword(), credentialsModel.getSocialId(),
                        userId, pushToken, resultUserCallback);
            }
        }
    }

    /** Private Methods: ===================================================================== **/
    private final ServerCallback<DataResponse<User>> resultUserCallback = new ServerCallback<DataResponse<User>>() {
        // Both the register and update requests report here.
        @Override
        public void onSuccess(DataResponse<User> result) {
            Log.e(WelcomeFragment.class.getSimpleName(), "onSuccess: " + result.toString());
            Activity activity = getActivity();
            // If the activity is gone or finishing, the response is ignored and
            // canEndRegistrationProcess stays false.
            if (activity != null && !activity.isFinishing()) {
                // The session is created from the returned user before navigating. For updates,
                // the FCM token is then forced with the returned id.
                UserSessionInfo.createNewUserSession(result.getData());

                if (credentialsModel.isForUpdate())
                    FenraVelApplication.forceUpdateFcmToken(result.getData().getId());

                navigateToMainScreen(activity);
            }
        }

        @Override
        public void onError(String message, int statusCode) {
            // The server message is shown to the user, and re-enabling the flag lets the user try
            // the final request again.
            FenraVelApplication.showToast(message);

            Log.e(WelcomeFragment.class.getSimpleName(), "onError: " + message + "\n" + statusCode);

            canEndRegistrationProcess = true;
        }
    };

    private void navigateToMainScreen(Activity activity) {
        MainActivity.openMainScreen(activity);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The calendar starts as now and only year, month and day are replaced, so the time of day
        // comes from the current moment.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DATE, dayOfMonth);

        if (mSelectedChatMessage != null) {
            // The date is stored only when the edited row is the birth date row, but the row is
            // refreshed whatever its type.
            if (mSelectedChatMessage.isTypeUserData(TypeUserData.YearsOld)) {
                mSelectedChatMessage.setLongData(calendar.getTimeInMillis());
            }

            mRegistrationProcessChatAdapter.updateChatMessageByTypeUserData(mSelectedChatMessage.getTypeUserData());
        }
    }

    @Override
    public void onSelectedSegmentedButtons(View view, int index) {
        if (mSelectedChatMessage != null) {
            // For gender, index 0 shows the male label and any other index the female label.
            if (mSelectedChatMessage.isTypeUserData(TypeUserData.Gender)) {
                mSelectedChatMessage.setLongData(index);
                mSelectedChatMessage.setPrefilledText(TextManager.getText(view.getContext(), index == 0 ? R.string.chat_assistant_gender_male : R.string.chat_assistant_gender_female));
            }

            if (mSelectedChatMessage.isTypeUserData(TypeUserData.PhysicalActivity)) {
                mSelectedChatMessage.setLongData(index);

                // Low is the starting value, so any index other than 0, 1 or 2 also shows the low
                // label.
                int textId = R.string.chat_assistant_phys_activity_low;
                switch (index) {
                    case 0:
                        textId = R.string.chat_assistant_phys_activity_low;
                        break;
                    case 1:
                        textId = R.string.chat_assistant_phys_activity_medium;
                        break;
                    case 2:
                        textId = R.string.chat_assistant_phys_activity_high;
                        break;
                }

                mSelectedChatMessage.setPrefilledText(TextManager.getText(view.getContext(), textId));
            }
            mRegistrationProcessChatAdapter.updateChatMessageByTypeUserData(mSelectedChatMessage.getTypeUserData());
        }
    }

    @Override
    public void onSelectedRulerItem(RulerAdapter.ItemRuler itemRuler) {
        Context context = getContext();
        // Returns early when the fragment is detached, because the labels need a context.
        if (context == null) return;

        if (mSelectedChatMessage != null) {
            boolean isHeight = mSelectedChatMessage.isTypeUserData(TypeUserData.Height);
            boolean isWeight = mSelectedChatMessage.isTypeUserData(TypeUserData.Weight);

            if (isHeight) {
                mSelectedChatMessage.setItemRuler(itemRuler);

                // The label depends on the unit. A 170 on the Centimeters ruler is formatted with
                // the centimeter height string; Feet uses the feet string.
                if (itemRuler.getTypeRuler() == RulerView.TypeRuler.Centimeters) {
                    mSelectedChatMessage.setPrefilledText(TextManager.getTextByRes(context, R.string.chat_assistant_value_height_cm, itemRuler.getValue()));
                }
                if (itemRuler.getTypeRuler() == RulerView.TypeRuler.Feet) {
                    mSelectedChatMessage.setPrefilledText(TextManager.getTextByRes(context, R.string.chat_assistant_value_height_ft, itemRuler.getValue()));
                }
            }

            if (isWeight) {
                mSelectedChatMessage.setItemRuler(itemRuler);

                // Weight labels follow the same rule for kilograms and pounds.
                if (itemRuler.getTypeRuler() == RulerView.TypeRuler.Kilogram) {
                    mSelectedChatMessage.setPrefilledText(TextManager.getTextByRes(context, R.string.chat_assistant_value_weight_kg, itemRuler.getValue()));
                }
                if (itemRuler.getTypeRuler() == RulerView.TypeRuler.Pounds){
                    mSelectedChatMessage.setPrefilledText(TextManager.getTextByRes(context, R.string.chat_assistant_value_weight_lb, itemRuler.getValue()));
                }
            }
            mRegistrationProcessChatAdapter.updateChatMessageByTypeUserData(mSelectedChatMessage.getTypeUserData());
        }
    }

    @Override
    protected void applySkin(String skinName) {
        super.applySkin(skinName);

        // All rows are rebound so they redraw with the new skin.
        mRegistrationProcessChatAdapter.notifyDataSetChanged();
    }

    @Override
    protected View[] getSkinViews() {
        // Views restyled on a skin change: the root view, the date picker, both segmented controls
        // and the done button.
        return new View[] {getView(), datePicker, segmentedButtonsGender, segmentedButtonsPhysicalActivity, btnDone};
    }
}
