/*
 * Runs a chat-style flow that collects a child's name, birth date, gender and photo, then creates
 * the child on the server and stores the returned record locally. A CreateChildChatAssistant
 * drives the talk through IAssistantListener callbacks that append messages to the adapter. The
 * adapter reports user actions back through its own listener, which shows the matching input
 * widget and forwards each answer to the assistant. selectedChatMessage is the shared state:
 * onRequestData sets it, and the date and gender listeners write the user's picks into it. When
 * the chat ends, processDataOnEndChat reads the assistant's stored answers and calls
 * ChildApi.create, whose callback saves the child and finishes the screen.
 */
package es.fenravel.ui.measurement.thermometer;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.DatePicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.db.UserChildDbHelper;
import es.fenravel.entities.profile.UserChild;
import es.fenravel.enums.Gender;
import es.fenravel.models.ChatMessage;
import es.fenravel.models.User;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.ChildApi;
import es.fenravel.ui.auth.registration.RegistrationProcessChatAdapter;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.ui.views.ruler.RulerAdapter;
import es.fenravel.ui.views.segmented.SegmentedButtonsListener;
import es.fenravel.ui.views.segmented.SegmentedTwoButtons;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;
import es.fenravel.utils.ai.Assistant;
import es.fenravel.utils.ai.IAssistantListener;

import java.io.File;
import java.util.Calendar;

public class CreateChildAssistantActivity extends BackToolBarActivity {

    /**
     * Request code that onActivityResult checks to recognise the result of the photo screen.
     */
    private final int REQUEST_PHOTO = 1;
    private RecyclerView recyclerViewChat;
    private CreateChildChatAssistant childChatAssistant;
    /**
     * Chat message currently being answered; it is null until onRequestData first runs, so both
     * picker listeners check it before writing.
     */
    private ChatMessage selectedChatMessage;
    private User user;
    private DatePicker datePicker;
    private SegmentedTwoButtons genderButtons;
    private LinearLayoutManager linearLayoutManager;
    private CreateChildAssistantAdapter assistantAdapter;
    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity; it
     * only carries the delayed scroll, and cancelAutoScroll clears everything queued on it.
     */
    private Handler scrollHandler = new Handler();
    private View buttonDone;
    private View rootView;
    /**
     * The two input helpers that makeViewVisible switches between; at most one of them is shown at
     * a time.
     */
    private View[] viewHelpersArray;
    /**
     * Builds a Calendar from the picked date, keeping the current time of day, and stores its
     * millis only when the selected message is the CHILD_AGE one; any other selected message is
     * still redrawn.
     */
    private DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, monthOfYear);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            if (selectedChatMessage != null) {
                if (selectedChatMessage.isTypeUserData(ChatMessage.TypeUserData.CHILD_AGE)) {
                    selectedChatMessage.setLongData(c.getTimeInMillis());
                }
                assistantAdapter.updateChatMessageByTypeUserData(selectedChatMessage.getTypeUserData());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no signed-in profile the screen closes before any view is inflated; the return
        // keeps the rest of onCreate from touching views that do not exist.
        final User user = UserSessionInfo.getUserProfile();
        if (user == null) {
            finish();
            return;
        }

        this.user = user;

        setContentView(R.layout.child_assistant_layout);

        Utils.setTitle(this, getContent(R.string.thermometer_assistant_title));

        rootView = findViewById(R.id.main_chat_content_layout);
        recyclerViewChat = (RecyclerView) findViewById(R.id.recycler_view);
        buttonDone = findViewById(R.id.btn_done);
        datePicker = (DatePicker) findViewById(R.id.date_picker);
        genderButtons = (SegmentedTwoButtons) findViewById(R.id.three_segmented_buttons);
        genderButtons.setListener(segmentedButtonsListener);

        viewHelpersArray = new View[] { datePicker, genderButtons };

        // Earliest selectable birth date is 1 January 1900; only the date fields are set, so the
        // time of day stays at now.
        final Calendar minDateCalendar = Calendar.getInstance();
        minDateCalendar.set(Calendar.YEAR, 1900);
        minDateCalendar.set(Calendar.MONTH, Calendar.JANUARY);
        minDateCalendar.set(Calendar.DATE, 1);
        datePicker.setMinDate(minDateCalendar.getTimeInMillis());

        // Latest selectable date is the current moment, which rules out future birth dates, and
        // the picker opens on today.
        final Calendar maxDateCalendar = Calendar.getInstance();
        datePicker.setMaxDate(maxDateCalendar.getTimeInMillis());

        final int year = maxDateCalendar.get(Calendar.YEAR);
        final int month = maxDateCalendar.get(Calendar.MONTH);
        final int day = maxDateCalendar.get(Calendar.DAY_OF_MONTH);
        datePicker.init(year, month, day, dateChangedListener);

        final int margin = getResources().getDimensionPixelSize(R.dimen.margin_top_bottom_item_chat);
        final int itemMargin = getResources().getDimensionPixelSize(R.dimen.margin_right_left_item_chat);
        // Every item gets side margins and a bottom margin, so the gap between two items is a
        // single margin; the extra top margin keeps the first item off the top edge.
        recyclerViewChat.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = outRect.right = itemMargin;
                outRect.bottom = margin;

                // Add top margin only for the first item
                if (parent.getChildLayoutPosition(view) == 0)
                    outRect.top = margin;
            }
        });

        assistantAdapter = new CreateChildAssistantAdapter(this, user);
        assistantAdapter.setListener(adapterListener);
        recyclerViewChat.setAdapter(assistantAdapter);

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Anchors the items to the bottom of the list so new messages appear where the chat ends.
        linearLayoutManager.setStackFromEnd(true);
        recyclerViewChat.setLayoutManager(linearLayoutManager);

        // Starting a drag on the chat hides the soft keyboard.
        recyclerViewChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    UiUtil.hideKeyboard(CreateChildAssistantActivity.this);
                }
            }
        });

        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leave the adapter's editing mode
                assistantAdapter.resetEditingMode(CreateChildAssistantActivity.this);
            }
        });

        getToolbar().setElevation(getResources().getDimensionPixelSize(R.dimen.elevation_size));

        // Must run after the adapter and layout manager exist, because sayHello leads to listener
        // callbacks that add messages to the adapter.
        childChatAssistant = new CreateChildChatAssistant(this, assistantListener);
        childChatAssistant.sayHello();
    }

    /**
     * Removes every pending callback on the handler, including a scroll queued by
     * fixScrollToLastItem, so it does not fire after the chat has changed.
     */
    private void cancelAutoScroll() {
        scrollHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Writes the formatted result phrase for the entered name into the NAME message and redraws
     * it; nothing happens if that message is not in the adapter.
     */
    private void updateChildNameResult(String childName) {
        final ChatMessage chatMessage = assistantAdapter.getChatMessageByTypeUserData(ChatMessage.TypeUserData.NAME);
        if (chatMessage != null) {
            String text = getContent(R.string.thermometer_assistant_phrase_result_1, childName);
            chatMessage.setPrefilledText(text);
            assistantAdapter.updateChatMessageByTypeUserData(ChatMessage.TypeUserData.NAME);
        }
    }

    /**
     * Each callback drops any pending scroll and appends one message whose type matches the stage
     * of the assistant's talk.
     */
    private IAssistantListener assistantListener = new IAssistantListener() {

        @Override
        public void onStartAssistant() {
            cancelAutoScroll();

            assistantAdapter.addChatMessage(new ChatMessage(ChatMessage.TypeChatMessage.WelcomeMessage));
        }

        @Override
        public void postPhrase(String message) {
            cancelAutoScroll();

            assistantAdapter.addChatMessage(new ChatMessage(ChatMessage.TypeChatMessage.AssistantMessage, message));
        }

        @Override
        public void startThinkingProcess() {
            cancelAutoScroll();
            assistantAdapter.addChatMessage(new ChatMessage(ChatMessage.TypeChatMessage.ProcessTyping));
        }

        @Override
        public void askUser(String request, ChatMessage.TypeUserData typeUserData) {
            cancelAutoScroll();
            // For a photo the placeholder message is added and an empty answer is accepted at once
            // with the flag false; the real path is passed later from onActivityResult.
            if (typeUserData == ChatMessage.TypeUserData.Photo) {
                assistantAdapter.addChatMessage(new ChatMessage(ChatMessage.TypeChatMessage.UserPhoto, "", "", typeUserData));
                childChatAssistant.acceptAnswer(ChatMessage.TypeUserData.Photo, "", false);
            } else {
                assistantAdapter.addChatMessage(new ChatMessage(ChatMessage.TypeChatMessage.UserMessage, "", request, typeUserData));
            }
        }

        @Override
        public void onStopAssistant() {
            cancelAutoScroll();
            assistantAdapter.addChatMessage(new ChatMessage(ChatMessage.TypeChatMessage.EndRegistrationProcess));
        }
    };

    private RegistrationProcessChatAdapter.RegistrationProcessChatAdapterListener adapterListener = new RegistrationProcessChatAdapter.RegistrationProcessChatAdapterListener() {

        @Override
        public void onInputData(ChatMessage.TypeUserData type, String valueString, Long valueLong, RulerAdapter.ItemRuler valueItemRuler) {
            UiUtil.setViewGone(genderButtons);
            UiUtil.setViewGone(buttonDone);
            switch (type) {
                case NAME: {
                    updateChildNameResult(valueString);
                    break;
                }
                case CHILD_AGE: {
                    // No helper has the id -1, so makeViewVisible hides both the date picker and
                    // the gender buttons.
                    makeViewVisible(-1);
                    break;
                }
            }
            childChatAssistant.acceptAnswer(type, valueString, valueLong, valueItemRuler, false);
            cancelAutoScroll();
        }

        @Override
        public void onRequestData(ChatMessage.TypeUserData type) {

            // Remembers the message being answered so the date and gender listeners know where to
            // write.
            selectedChatMessage = assistantAdapter.getChatMessageByTypeUserData(type);
            switch (type) {
                case NAME: {
                    makeViewVisible(-1);
                    break;
                }
                case CHILD_AGE: {
                    makeViewVisible(datePicker.getId());

                    // If the user has previously selected a date, the selection is restored
                    final Calendar cal = Calendar.getInstance();
                    // Long data 0 means no date was chosen yet, so the calendar keeps the current
                    // moment.
                    if (selectedChatMessage.getLongData() != 0)
                        cal.setTimeInMillis(selectedChatMessage.getLongData());

                    final int year = cal.get(Calendar.YEAR);
                    final int month = cal.get(Calendar.MONTH);
                    final int day = cal.get(Calendar.DAY_OF_MONTH);
                    datePicker.updateDate(year, month, day);

                    // Writing the shown date back means the message holds a date even if the user
                    // presses done without touching the picker.
                    selectedChatMessage.setLongData(cal.getTimeInMillis());
                    assistantAdapter.updateChatMessageByTypeUserData(selectedChatMessage.getTypeUserData());

                    UiUtil.setViewVisible(buttonDone);
                    break;
                }
                case Gender: {
                    makeViewVisible(genderButtons.getId());
                    UiUtil.setViewVisible(buttonDone);

                    genderButtons.applyButtonText(0, getContent(R.string.thermometer_assistant_gender_boy));
                    genderButtons.applyButtonText(1, getContent(R.string.thermometer_assistant_gender_girl));
                    // The stored index picks the button; with no stored value the long data is 0,
                    // so the first (boy) button is selected.
                    genderButtons.selectItem((int) selectedChatMessage.getLongData());

                    // Queues a delayed scroll so the last message stays in view once the buttons
                    // are shown.
                    fixScrollToLastItem();
                    break;
                }
                case Photo: {
                    makeViewVisible(-1);
                    final Assistant.UserData userData = childChatAssistant.getUserData(ChatMessage.TypeUserData.Photo);
                    // Passes any earlier photo string under "data_key"; the chosen path comes back
                    // through onActivityResult with REQUEST_PHOTO.
                    Intent intent = new Intent(CreateChildAssistantActivity.this, CreateBabyPhotoActivity.class);
                    intent.putExtra("data_key", userData != null ? userData.getStringData() : null);
                    startActivityForResult(intent, REQUEST_PHOTO, ActivityOptions.makeCustomAnimation(CreateChildAssistantActivity.this, R.anim.vertical_slide_in_bottom, R.anim.alpha_out).toBundle());
                    break;
                }
            }
        }

        @Override
        public void onSkipData(ChatMessage.TypeUserData type) {
            // Hides every input helper; only a skipped photo is reported to the assistant, with
            // the flag true.
            UiUtil.setViewGone(datePicker);
            UiUtil.setViewGone(genderButtons);
            UiUtil.setViewGone(buttonDone);
            if (type == ChatMessage.TypeUserData.Photo)
                childChatAssistant.acceptAnswer(ChatMessage.TypeUserData.Photo, "", true);
        }

        @Override
        public void onEndRegistrationProcess() {
            cancelAutoScroll();
            UiUtil.setViewGone(buttonDone);
            UiUtil.setViewGone(datePicker);
            processDataOnEndChat();
        }
    };

    /**
     * Reads the auth token into email and proceeds only when it and the assistant exist; the
     * gender index goes through Utils.getGenderValue and Gender.getGender to get the value sent.
     */
    private void processDataOnEndChat() {
        final String email = user.getAuthToken();
        if (childChatAssistant != null && email != null) {
            final UserChild childData = new UserChild();
            childData.setName(childChatAssistant.getUserData(ChatMessage.TypeUserData.NAME).getStringData());
            childData.setBirthTime(childChatAssistant.getUserData(ChatMessage.TypeUserData.CHILD_AGE).getLongData());
            childData.setGender(Gender.getGender(Utils.getGenderValue((int) childChatAssistant.getUserData(ChatMessage.TypeUserData.Gender).getLongData())).value);

            // The same photo string is stored on the child and turned into the File that is
            // uploaded.
            final String childPhoto = childChatAssistant.getUserData(ChatMessage.TypeUserData.Photo).getStringData();
            childData.setImage(childPhoto);

            childData.setUserId(user.getId());
            // The progress dialog shown here is dismissed in createServerCallback on success or
            // error.
            showProgressDialog();
            new ChildApi().create(childData.getName(), childData.getGender(), childData.getBirthdate(), new File(childPhoto), createServerCallback);
        }
    }

    private ServerCallback<UserChild> createServerCallback = new ServerCallback<UserChild>() {
        @Override
        public void onSuccess(UserChild data) {
            // The returned child is saved under its user id even if the activity is gone; only the
            // dialog and finish depend on it still being alive.
            UserChildDbHelper.get().save(data, data.getUserId());
            if (Utils.isAliveActivity(CreateChildAssistantActivity.this)) {
                dismissProgressDialog();
                finish();
            }
        }

        @Override
        public void onError(String errorMessage, int statusCode) {
            if (Utils.isAliveActivity(CreateChildAssistantActivity.this))
                dismissProgressDialog();
            // The error toast is shown whether or not the activity is still alive.
            FenraVelApplication.showToast(errorMessage);
        }
    };

    private Runnable runnableScroll = new Runnable() {
        @Override
        public void run() {
            // Scrolls only when the last item is not fully visible: with 8 items and position 7
            // fully visible, 8 equals 7 + 1 and nothing moves; with position 5 it scrolls to 7. An
            // empty list returns -1, so 0 equals 0 and no scroll is made.
            final int i = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            if (assistantAdapter.getItemCount() != (i + 1)) {
                recyclerViewChat.smoothScrollToPosition(assistantAdapter.getItemCount() - 1);
            }
        }
    };

    /**
     * Any earlier pending scroll is dropped first, so only one runs, 200 ms after the latest call.
     */
    private void fixScrollToLastItem() {
        cancelAutoScroll();
        scrollHandler.postDelayed(runnableScroll, 200L);
    }

    private SegmentedButtonsListener segmentedButtonsListener = new SegmentedButtonsListener() {
        @Override
        public void onSelectedSegmentedButtons(View item, int itemIndex) {
            // Stores the tapped index as the gender answer; index 1 reads as girl and any other
            // index as boy, and the phrase is built from that word.
            if (selectedChatMessage != null) {
                if (selectedChatMessage.isTypeUserData(ChatMessage.TypeUserData.Gender)) {
                    selectedChatMessage.setLongData(itemIndex);
                    String message = itemIndex == 1 ? getContent(R.string.thermometer_assistant_gender_girl) : getContent(R.string.thermometer_assistant_gender_boy);
                    final String gender = message;
                    message = getContent(R.string.thermometer_assistant_phrase_result_3, gender);
                    selectedChatMessage.setPrefilledText(message);
                }
                assistantAdapter.updateChatMessageByTypeUserData(selectedChatMessage.getTypeUserData());
            }
        }
    };

    /**
     * Shows the helper whose id equals viewId and hides the other; an id matching neither, such as
     * -1, hides both.
     */
    private void makeViewVisible(int viewId) {
        if (viewHelpersArray != null) {
            for (View view : viewHelpersArray) {
                int visibility = view.getId() == viewId ? View.VISIBLE : View.GONE;
                UiUtil.setViewVisibility(view, visibility);
            }
        }
    }

    @Override
    protected View[] getSkinViews() {
        // Returns the root layout, done button and gender buttons to the base class.
        return new View[]{rootView, buttonDone, genderButtons};
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success the returned path is stored on the Photo message and passed to the assistant;
        // if no Photo message exists the result is ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PHOTO) {
            final String photoPath = data.getStringExtra("photo_path");
            final ChatMessage chatMessage = assistantAdapter.getChatMessageByTypeUserData(ChatMessage.TypeUserData.Photo);
            if (chatMessage != null) {
                chatMessage.setStringData(photoPath);
                assistantAdapter.updateChatMessageByTypeUserData(ChatMessage.TypeUserData.Photo);
                childChatAssistant.acceptAnswer(ChatMessage.TypeUserData.Photo, photoPath, false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Null checks are needed because onCreate can finish early without creating the assistant
        // or adapter; fields are cleared so later callbacks find nothing to use.
        cancelAutoScroll();
        if (childChatAssistant != null) {
            childChatAssistant.close();
            childChatAssistant = null;
        }

        if (assistantAdapter != null) {
            assistantAdapter.destroy();
            assistantAdapter = null;
        }
        super.onDestroy();
    }
}
