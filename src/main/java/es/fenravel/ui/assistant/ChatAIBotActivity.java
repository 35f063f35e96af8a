/*
 * Runs a chat-style questionnaire that collects a user's fitness and diet preferences, sends them
 * as one AI request, and then routes the user by subscription status. AIChatAssistant drives the
 * conversation: through IAssistantListener it appends welcome, phrase, typing, question and end
 * messages to the chat adapter. When the adapter asks for an answer, onRequestData shows one input
 * widget (weight ruler, times ruler, segmented buttons or a health-concern option list) and ties
 * it to selectedChatMessage, so each selection stores a value and a preview text on that message.
 * onInputData hands the confirmed answer back to the assistant. At the end, processDataOnEndChat
 * builds an AIRequestDataModel from the assistant's stored answers, and a successful send leads to
 * checkUsersSubscription, which opens either the weekly reminder screen or the subscribe screen.
 */
package es.fenravel.ui.assistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.common.PositionClickListener;
import es.fenravel.entities.AIRequestDataModel;
import es.fenravel.entities.subscriptions.SubscriptionStatus;
import es.fenravel.enums.MeasureUnit;
import es.fenravel.models.ChatMessage;
import es.fenravel.models.User;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.CommonApi;
import es.fenravel.ui.auth.registration.RegistrationProcessChatAdapter;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.ui.reminder.ReminderWeekInfoActivity;
import es.fenravel.ui.subscription.SubscribeActivity;
import es.fenravel.ui.views.AppDialogBuilder;
import es.fenravel.ui.views.DialogBuilder;
import es.fenravel.ui.views.ruler.RulerAdapter;
import es.fenravel.ui.views.ruler.RulerView;
import es.fenravel.ui.views.segmented.SegmentedButtonsListener;
import es.fenravel.ui.views.segmented.SegmentedFourButtons;
import es.fenravel.ui.views.segmented.SegmentedThreeButtons;
import es.fenravel.ui.views.segmented.SegmentedTwoButtons;
import es.fenravel.utils.Broadcaster;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;
import es.fenravel.utils.ai.AIChatAssistant;
import es.fenravel.utils.ai.Assistant;
import es.fenravel.utils.ai.IAssistantListener;

import java.util.ArrayList;

/**
 * Only one question's input widget is visible at a time, below the chat list. selectedChatMessage
 * is the single link between that widget and the chat row it edits, so every widget listener
 * writes through it.
 */
public class ChatAIBotActivity extends BackToolBarActivity {

    private LinearLayoutManager linearLayoutManager;
    private View rootView;
    private RecyclerView recyclerViewChat;
    private RulerView rulerViewWeight;
    private RecyclerView recyclerViewAskingData;
    private RulerView rulerView;
    private View buttonDone;
    private SegmentedThreeButtons segmentedThreeButtons;
    private SegmentedFourButtons segmentedFourButtons;
    private SegmentedTwoButtons segmentedTwoButtons;
    /**
     * The interchangeable input widgets that makeViewVisible toggles as a group. buttonDone is
     * deliberately absent, so it is shown and hidden separately in each callback.
     */
    private View[] viewHelpersArray;

    private AIOptionsProcessChatAdapter chatAdapter;
    /**
     * The message being answered. It is set only in onRequestData and is null until the first
     * request, which is why every listener checks it before writing.
     */
    private ChatMessage selectedChatMessage;
    private OptionsInputAdapter optionsInputAdapter = new OptionsInputAdapter();
    /**
     * Filled once in displaySpecificConditions and reused afterwards, so text typed into the
     * editable entry is kept if the question is shown again.
     */
    private ArrayList<OptionsInputAdapter.OptionsInputModel> specialConditionsList = new ArrayList<>();
    private User user;
    private AIChatAssistant aiChatAssistant;
    private AIRequestDataModel aiRequestDataModel;
    private AlertDialog alertDialog;
    private AppDialogBuilder dialogBuilder = new AppDialogBuilder();
    /**
     * Created with the constructing thread's looper, so the delayed scroll in runnableScroll runs
     * on the same thread that builds the activity.
     */
    private Handler scrollHandler = new Handler();
    /**
     * Becomes true only after the server returns a result with a nonzero timestamp.
     * onEndRegistrationProcess then skips resending and goes straight to the subscription check.
     */
    private boolean isQuestionsSent = false;
    /**
     * Set only when the subscription lookup returned null and a refresh was requested. A broadcast
     * therefore re-runs the check only while such a lookup is pending.
     */
    private boolean isNeedAutoLaunchWeekRecommendations;
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive when no check is waiting are ignored, so an unrelated
            // subscription update cannot navigate away from the chat.
            if(isNeedAutoLaunchWeekRecommendations){
                checkUsersSubscription();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a profile the activity finishes before any view or assistant exists. The later
        // code, including doAiRequest, relies on user being non-null.
        User user = UserSessionInfo.getUserProfile();
        if (user == null) {
            finish();
            return;
        }
        this.user = user;
        setContentView(R.layout.chat_ai_bot_layout);
        Utils.setTitle(this, TextManager.getText(this, R.string.chatbot_personilize_plan_title));
        rootView = findViewById(R.id.main_chat_content_layout);
        recyclerViewChat = findViewById(R.id.recycler_view);
        rulerViewWeight = findViewById(R.id.ruler_view_weight);
        recyclerViewAskingData = findViewById(R.id.recycler_view_asking_data);
        rulerView = findViewById(R.id.ruler_view);
        buttonDone = findViewById(R.id.btn_done);
        segmentedThreeButtons = findViewById(R.id.three_segmented_buttons);
        segmentedFourButtons = findViewById(R.id.segmented_buttons);
        segmentedTwoButtons = findViewById(R.id.two_segmented_buttons);
        viewHelpersArray = new View[]{rulerViewWeight, recyclerViewAskingData, rulerView, segmentedThreeButtons, segmentedFourButtons, segmentedTwoButtons};

        int itemTopBottomMargin = getResources().getDimensionPixelSize(R.dimen.margin_top_bottom_item_chat);
        int itemRightLeftMargin = getResources().getDimensionPixelSize(R.dimen.margin_right_left_item_chat);
        // Every item gets side and bottom margins, and only position 0 also gets a top margin.
        // With a margin of 8 px, the gap between two items is therefore 8 px, not 16 px.
        recyclerViewChat.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = itemRightLeftMargin;
                outRect.right = itemRightLeftMargin;
                outRect.bottom = itemTopBottomMargin;

                // Add top margin only for the first item to avoid double space between items
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = itemTopBottomMargin;
                }
            }
        });

        recyclerViewChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The keyboard is hidden as soon as the user starts dragging the chat, not when a
                // scroll settles.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    UiUtil.hideKeyboard(ChatAIBotActivity.this);
                }
            }
        });

        // The same listener is installed on rulerViewWeight further down.
        // updatePrefilledItemRullerText tells the two rulers apart by the ruler type, not by which
        // view fired.
        rulerView.setListener(rulerViewListener);

        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done only tells the adapter to leave editing mode. The input widgets are hidden
                // in onInputData, not here.
                chatAdapter.resetEditingMode(ChatAIBotActivity.this);
            }
        });

        segmentedFourButtons.setListener(segmentedButtonsListener);
        segmentedThreeButtons.setListener(segmentedButtonsListener);
        segmentedTwoButtons.setListener(segmentedButtonsListener);

        // The adapter must exist before sayHello runs, because every IAssistantListener callback
        // appends to chatAdapter.
        chatAdapter = new AIOptionsProcessChatAdapter(this, user);
        chatAdapter.setListener(adapterListener);
        recyclerViewChat.setAdapter(chatAdapter);

        // Creating a layout Manager
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Setting the stackFromEnd to true
        linearLayoutManager.setStackFromEnd(true);
        // Set the layout Manager.
        recyclerViewChat.setLayoutManager(linearLayoutManager);

        // The weight ruler offers two units: kilograms over 20–160 and pounds over 45–330.
        // selectButton(0, true) starts it on the kilogram button.
        rulerViewWeight.setFirstButton(RulerView.TypeRuler.Kilogram, TextManager.getText(rulerViewWeight.getContext(), R.string.chat_assistant_label_kilogram), Pair.create(20, 160));
        rulerViewWeight.setSecondButton(RulerView.TypeRuler.Pounds, TextManager.getText(rulerViewWeight.getContext(), R.string.chat_assistant_label_pounds), Pair.create(45, 330));
        rulerViewWeight.setListener(rulerViewListener);
        rulerViewWeight.selectButton(0, true);

        // The application context is passed, so the assistant does not hold this activity.
        // sayHello starts the conversation whose callbacks fill the chat.
        aiChatAssistant = new AIChatAssistant(getApplicationContext(), iAssistantListener);
        aiChatAssistant.sayHello();

        // Registered after everything the receiver's path touches has been initialised, and
        // unregistered first in onDestroy.
        Broadcaster.registerSubscriptionInfoReceiver(broadcastReceiver);
    }

    /**
     * If the cached subscription is null, this records that a check is pending, asks for a refresh
     * and waits for the broadcast receiver to call back. Once a status exists the flag is cleared,
     * and the method leaves either for ReminderWeekInfoActivity (subscribed) or for
     * SubscribeActivity with request code 101 (not subscribed). Both branches finish this
     * activity.
     */
    private void checkUsersSubscription() {
        SubscriptionStatus activeUserSubscription = UserSessionInfo.getActiveUserSubscription();
        if(activeUserSubscription == null){
            isNeedAutoLaunchWeekRecommendations = true;
            UserSessionInfo.refreshActiveUserSubscription();
            return;
        }
        isNeedAutoLaunchWeekRecommendations = false;
        // The method can be reached from a broadcast or a network callback after the activity has
        // started finishing, so navigation is skipped then.
        if(!Utils.isAliveActivity(this)){
            return;
        }
        if(activeUserSubscription.isSubscribed()){
            openWeekReminderInfo();
        } else {
            SubscribeActivity.startActivity(this, "ai", 101);
            finish();
        }
    }

    private void openWeekReminderInfo() {
        Intent intent = new Intent(this, ReminderWeekInfoActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered and the pending scroll cancelled before chatAdapter is
        // nulled, so neither can run checkUsersSubscription or runnableScroll against a destroyed
        // activity. The null checks below cover the early finish in onCreate, where neither object
        // was created.
        Broadcaster.unregisterReceiver(broadcastReceiver);
        cancelAutoScroll();
        if (aiChatAssistant != null) {
            aiChatAssistant.close();
            aiChatAssistant = null;
        }
        if (chatAdapter != null) {
            chatAdapter.destroy();
            chatAdapter = null;
        }

        closeDialog();
        super.onDestroy();
    }

    /**
     * Safe to call repeatedly: the reference is cleared after dismissing, so a second call does
     * nothing.
     */
    private void closeDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * Shows the widget whose id equals resId and hides every other one. An id matching none of
     * them hides them all.
     */
    private void makeViewVisible(int resId) {
        if (viewHelpersArray != null) {
            for (View view : viewHelpersArray) {
                UiUtil.setViewVisibility(view, view.getId() == resId ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Returns the ruler item saved on the current message by an earlier selection. It returns null
     * when there is no current message or nothing has been chosen yet, and callers then fall back
     * to the ruler's first item.
     */
    private RulerAdapter.ItemRuler getPreselectedRulerItem() {
        RulerAdapter.ItemRuler ruler = null;
        if (selectedChatMessage != null) {
            ruler = selectedChatMessage.getItemRuler();
        }
        return ruler;
    }

    private RulerView.RulerViewListener rulerViewListener = new RulerView.RulerViewListener() {
        @Override
        public void onSelectedRulerItem(RulerAdapter.ItemRuler itemRuler) {
            // Ruler changes are stored on the message immediately, so the chosen value survives
            // the widget being reconfigured for another question.
            if (selectedChatMessage != null) {
                selectedChatMessage.setItemRuler(itemRuler);
                updatePrefilledItemRullerText(selectedChatMessage, itemRuler);
            }
        }
    };

    /**
     * Builds the preview answer from the ruler type. Times values are cast to int, so 3.0 becomes
     * "3", and the cast number goes into the per-week or per-day template chosen by the message's
     * data type. Kilogram and pound values are passed to their template as-is. Any other
     * combination leaves the text null, and the method then returns without touching the message
     * or the adapter.
     */
    private void updatePrefilledItemRullerText(ChatMessage selectedChatMessage, RulerAdapter.ItemRuler itemRuler) {
        String prefilledText = null;
        if (itemRuler.getTypeRuler() == RulerView.TypeRuler.Times) {
            int count = (int) itemRuler.getValue();
            if (selectedChatMessage.isTypeUserData(ChatMessage.TypeUserData.PLAN_PER_WEEK)) {
                prefilledText = TextManager.getTextByRes(this, R.string.chatbot_personilize_plan_exercise_per_week_result, String.valueOf(count));
            } else if (selectedChatMessage.isTypeUserData(ChatMessage.TypeUserData.MEALS_PER_DAY)) {
                prefilledText = TextManager.getTextByRes(this, R.string.chatbot_personilize_plan_meals_per_day_result, String.valueOf(count));
            }
        } else if (itemRuler.getTypeRuler() == RulerView.TypeRuler.Kilogram) {
            prefilledText = TextManager.getTextByRes(this, R.string.chatbot_personilize_plan_target_weight_result_kg, itemRuler.getValue());
        } else if (itemRuler.getTypeRuler() == RulerView.TypeRuler.Pounds) {
            prefilledText = TextManager.getTextByRes(this, R.string.chatbot_personilize_plan_target_weight_result_lb, itemRuler.getValue());
        }
        if (prefilledText == null) {
            return;
        }
        selectedChatMessage.setPrefilledText(prefilledText);
        chatAdapter.updateChatMessageByTypeUserData(selectedChatMessage.getTypeUserData());
    }

    /**
     * The selected position is stored as the message's long data and also turned into a preview
     * text. Position 0, and any position without a case, keeps the first label. For example, GOAL
     * at position 2 picks the goal3 key; the key is then resolved to its text and inserted into
     * the goal result template. processDataOnEndChat later reads back the stored position.
     */
    private SegmentedButtonsListener segmentedButtonsListener = new SegmentedButtonsListener() {
        @Override
        public void onSelectedSegmentedButtons(View buttonView, int selectPosition) {
            if (selectedChatMessage != null) {
                if (selectedChatMessage.isTypeUserData(ChatMessage.TypeUserData.GOAL)) {
                    selectedChatMessage.setLongData(selectPosition);
                    String resKey = TextManager.getKeyByRes(buttonView.getContext(), R.string.chatbot_personilize_plan_goal1);
                    switch (selectPosition) {
                        case 1:
                            resKey = TextManager.getKeyByRes(buttonView.getContext(), R.string.chatbot_personilize_plan_goal2);
                            break;
                        case 2:
                            resKey = TextManager.getKeyByRes(buttonView.getContext(), R.string.chatbot_personilize_plan_goal3);
                            break;
                        case 3:
                            resKey = TextManager.getKeyByRes(buttonView.getContext(), R.string.chatbot_personilize_plan_goal4);
                            break;
                    }
                    resKey = TextManager.getTextByKey(buttonView.getContext(), resKey);
                    String resText = TextManager.getTextByRes(buttonView.getContext(), R.string.chatbot_personilize_plan_goal_result, resKey);
                    selectedChatMessage.setPrefilledText(resText);
                } else if (selectedChatMessage.isTypeUserData(ChatMessage.TypeUserData.FITNESS_LEVEL)) {
                    selectedChatMessage.setLongData(selectPosition);
                    String resKey = TextManager.getKeyByRes(buttonView.getContext(), R.string.chatbot_personilize_plan_level1);
                    switch (selectPosition) {
                        case 1:
                            resKey = TextManager.getKeyByRes(buttonView.getContext(), R.string.chatbot_personilize_plan_level2);
                            break;
                        case 2:
                            resKey = TextManager.getKeyByRes(buttonView.getContext(), R.string.chatbot_personilize_plan_level3);
                            break;
                    }
                    resKey = TextManager.getTextByKey(buttonView.getContext(), resKey);
                    String resText = TextManager.getTextByRes(buttonView.getContext(), R.string.chatbot_personilize_plan_level_result, resKey);
                    selectedChatMessage.setPrefilledText(resText);
                } else if (selectedChatMessage.isTypeUserData(ChatMessage.TypeUserData.WORK_OUT)) {
                    selectedChatMessage.setLongData(selectPosition);
                    String resKey = TextManager.getKeyByRes(buttonView.getContext(), R.string.chatbot_personilize_plan_work_out1);
                    switch (selectPosition) {
                        case 1:
                            resKey = TextManager.getKeyByRes(buttonView.getContext(), R.string.chatbot_personilize_plan_work_out2);
                            break;
                    }
                    resKey = TextManager.getTextByKey(buttonView.getContext(), resKey);
                    String resText = TextManager.getTextByRes(buttonView.getContext(), R.string.chatbot_personilize_plan_work_out_result, resKey);
                    selectedChatMessage.setPrefilledText(resText);
                } else if (selectedChatMessage.isTypeUserData(ChatMessage.TypeUserData.DUMBBELLS)) {
                    selectedChatMessage.setLongData(selectPosition);
                    String resKey = TextManager.getKeyByRes(buttonView.getContext(), R.string.chatbot_personilize_plan_dumbbells_yes);
                    switch (selectPosition) {
                        case 1:
                            resKey = TextManager.getKeyByRes(buttonView.getContext(), R.string.chatbot_personilize_plan_dumbbells_no);
                            break;
                    }
                    resKey = TextManager.getTextByKey(buttonView.getContext(), resKey);
                    String resText = TextManager.getTextByRes(buttonView.getContext(), R.string.chatbot_personilize_plan_dumbbells_result, resKey);
                    selectedChatMessage.setPrefilledText(resText);
                }
                // The adapter row is refreshed for every type, even one that matched no branch
                // above.
                chatAdapter.updateChatMessageByTypeUserData(selectedChatMessage.getTypeUserData());
            }
        }
    };

    /**
     * Receives the adapter's events: a request to show an input, a confirmed answer, a skip and
     * the end of the questions.
     */
    private RegistrationProcessChatAdapter.RegistrationProcessChatAdapterListener adapterListener = new RegistrationProcessChatAdapter.RegistrationProcessChatAdapterListener() {
        @Override
        public void onInputData(ChatMessage.TypeUserData typeUserData, String stringData, Long longData, RulerAdapter.ItemRuler itemRuler) {
            // Hides the widget that served this question type. The option list and Done are then
            // hidden for every type below.
            switch (typeUserData) {
                case TARGET_WEIGHT:
                    UiUtil.setViewGone(rulerViewWeight);
                    break;
                case PLAN_PER_WEEK:
                    UiUtil.setViewGone(rulerView);
                    break;
                case FITNESS_LEVEL:
                    UiUtil.setViewGone(segmentedThreeButtons);
                    break;
                case GOAL:
                    UiUtil.setViewGone(segmentedFourButtons);
                    break;
                case MEALS_PER_DAY:
                    UiUtil.setViewGone(rulerView);
                    break;
                case SPEC_CONDITIONS:
                    UiUtil.setViewGone(recyclerViewAskingData);
                    break;
                case WORK_OUT:
                    UiUtil.setViewGone(segmentedTwoButtons);
                    break;
                case DUMBBELLS:
                    UiUtil.setViewGone(segmentedTwoButtons);
                    break;
            }
            UiUtil.setViewGone(recyclerViewAskingData);
            UiUtil.setViewGone(buttonDone);
            // The answer is passed on with the adapter's values, not with selectedChatMessage. Any
            // scroll still pending from the question is then cancelled.
            aiChatAssistant.acceptAnswer(typeUserData, stringData, longData, itemRuler, false);
            cancelAutoScroll();
        }

        @Override
        public void onRequestData(ChatMessage.TypeUserData typeUserData) {
            // Every branch dereferences this message, so the adapter must hold a message of the
            // requested type.
            selectedChatMessage = chatAdapter.getChatMessageByTypeUserData(typeUserData);
            switch (typeUserData) {
                case DUMBBELLS:
                    Context buttonContext = segmentedTwoButtons.getContext();
                    makeViewVisible(segmentedTwoButtons.getId());
                    UiUtil.setViewVisible(buttonDone);
                    segmentedTwoButtons.applyButtonText(0, TextManager.getText(buttonContext, R.string.chatbot_personilize_plan_dumbbells_yes));
                    segmentedTwoButtons.applyButtonText(1, TextManager.getText(buttonContext, R.string.chatbot_personilize_plan_dumbbells_no));
                    // Restores the previously chosen segment from the stored long data, which is
                    // cast to int.
                    segmentedTwoButtons.selectItem((int) selectedChatMessage.getLongData());
                    break;
                case WORK_OUT:
                    Context workOutContext = segmentedTwoButtons.getContext();
                    makeViewVisible(segmentedTwoButtons.getId());
                    UiUtil.setViewVisible(buttonDone);
                    segmentedTwoButtons.applyButtonText(0, TextManager.getText(workOutContext, R.string.chatbot_personilize_plan_work_out1));
                    segmentedTwoButtons.applyButtonText(1, TextManager.getText(workOutContext, R.string.chatbot_personilize_plan_work_out2));
                    segmentedTwoButtons.selectItem((int) selectedChatMessage.getLongData());
                    break;
                case SPEC_CONDITIONS:
                    // The option list can be taller than the remaining space, so a delayed scroll
                    // keeps the last chat row in view.
                    displaySpecificConditions();
                    UiUtil.setViewVisible(buttonDone);
                    fixScrollToLastItem();
                    break;
                case TARGET_WEIGHT:
                    makeViewVisible(rulerViewWeight.getId());
                    UiUtil.setViewVisible(buttonDone);
                    rulerViewWeight.clearSelections();
                    // When nothing was chosen yet, the first ruler item is stored and its preview
                    // written at once. The answer therefore has a value even if the user presses
                    // Done without touching the ruler.
                    RulerAdapter.ItemRuler itemRulerWeight = getPreselectedRulerItem();
                    if (itemRulerWeight == null) {
                        itemRulerWeight = rulerViewWeight.getItemRuler(0);
                        selectedChatMessage.setItemRuler(itemRulerWeight);
                        updatePrefilledItemRullerText(selectedChatMessage, itemRulerWeight);
                    }
                    rulerViewWeight.selectItemRuler(itemRulerWeight);
                    break;
                case FITNESS_LEVEL:
                    Context fitnessLevelContext = segmentedThreeButtons.getContext();
                    makeViewVisible(segmentedThreeButtons.getId());
                    UiUtil.setViewVisible(buttonDone);
                    segmentedThreeButtons.applyButtonText(0, TextManager.getText(fitnessLevelContext, R.string.chatbot_personilize_plan_level1));
                    segmentedThreeButtons.applyButtonText(1, TextManager.getText(fitnessLevelContext, R.string.chatbot_personilize_plan_level2));
                    segmentedThreeButtons.applyButtonText(2, TextManager.getText(fitnessLevelContext, R.string.chatbot_personilize_plan_level3));
                    segmentedThreeButtons.selectItem((int) selectedChatMessage.getLongData());
                    fixScrollToLastItem();
                    break;
                case MEALS_PER_DAY:
                    // rulerView is shared between meals per day (1–6) and exercises per week
                    // (0–7), so it is cleared and given a new button and range each time before
                    // the preselection is restored.
                    rulerView.clearSelections();
                    makeViewVisible(rulerView.getId());
                    UiUtil.setViewVisible(buttonDone);
                    rulerView.setFirstButton(RulerView.TypeRuler.Times, TextManager.getText(rulerView.getContext(), R.string.chatbot_personilize_plan_meals_ruler_per_day_header), Pair.create(1, 6));
                    rulerView.selectButton(0, true);
                    RulerAdapter.ItemRuler itemRulermeals = getPreselectedRulerItem();
                    if (itemRulermeals == null) {
                        itemRulermeals = rulerView.getItemRuler(0);
                        selectedChatMessage.setItemRuler(itemRulermeals);
                        updatePrefilledItemRullerText(selectedChatMessage, itemRulermeals);
                    }
                    rulerView.selectItemRuler(itemRulermeals);
                    break;
                case GOAL:
                    Context goalContext = segmentedFourButtons.getContext();
                    UiUtil.setViewVisible(buttonDone);
                    makeViewVisible(segmentedFourButtons.getId());
                    segmentedFourButtons.applyButtonText(0, TextManager.getText(goalContext, R.string.chatbot_personilize_plan_goal1));
                    segmentedFourButtons.applyButtonText(1, TextManager.getText(goalContext, R.string.chatbot_personilize_plan_goal2));
                    segmentedFourButtons.applyButtonText(2, TextManager.getText(goalContext, R.string.chatbot_personilize_plan_goal3));
                    segmentedFourButtons.applyButtonText(3, TextManager.getText(goalContext, R.string.chatbot_personilize_plan_goal4));
                    segmentedFourButtons.selectItem((int) selectedChatMessage.getLongData());
                    break;
                case PLAN_PER_WEEK:
                    makeViewVisible(rulerView.getId());
                    rulerView.clearSelections();
                    rulerView.setFirstButton(RulerView.TypeRuler.Times, TextManager.getText(rulerView.getContext(), R.string.chatbot_personilize_plan_ruler_time_per_week_header), Pair.create(0, 7));
                    rulerView.selectButton(0, true);
                    RulerAdapter.ItemRuler itemRuler = getPreselectedRulerItem();
                    if (itemRuler == null) {
                        itemRuler = rulerView.getItemRuler(0);
                        selectedChatMessage.setItemRuler(itemRuler);
                        updatePrefilledItemRullerText(selectedChatMessage, itemRuler);
                    }
                    rulerView.selectItemRuler(itemRuler);
                    UiUtil.setViewVisible(buttonDone);
                    break;
            }
        }

        @Override
        public void onSkipData(ChatMessage.TypeUserData typeUserData) {
            UiUtil.setViewGone(segmentedFourButtons);
            UiUtil.setViewGone(segmentedThreeButtons);
            UiUtil.setViewGone(buttonDone);
            UiUtil.setViewGone(recyclerViewAskingData);
        }

        @Override
        public void onEndRegistrationProcess() {
            cancelAutoScroll();
            UiUtil.setViewGone(buttonDone);
            UiUtil.setViewGone(recyclerViewAskingData);
            if(isQuestionsSent){
                checkUsersSubscription();
            } else {
                processDataOnEndChat();
            }
        }
    };

    /**
     * Shows the missing type's enum name and drops the partly built model, so no incomplete
     * request object is left behind.
     */
    private void printMissingUserData(ChatMessage.TypeUserData typeUserData) {
        FenraVelApplication.showToast("Missing " + typeUserData.name());
        aiRequestDataModel = null;
    }

    /**
     * Reads the assistant's stored answers in a fixed order and stops at the first one that is
     * missing, which toasts that type and sends nothing. Choice positions are cast to int, and
     * ruler values are cast or passed with their unit. Only when all of them are present does the
     * model go to doAiRequest.
     */
    private void processDataOnEndChat() {
        aiRequestDataModel = new AIRequestDataModel();

        Assistant.UserData userData = aiChatAssistant.getUserData(ChatMessage.TypeUserData.GOAL);
        if (userData == null) {
            printMissingUserData(ChatMessage.TypeUserData.GOAL);
            return;
        }
        long typeGoal = userData.getLongData();
        aiRequestDataModel.setGoal((int) typeGoal);


        userData = aiChatAssistant.getUserData(ChatMessage.TypeUserData.PLAN_PER_WEEK);
        if (userData == null) {
            printMissingUserData(ChatMessage.TypeUserData.PLAN_PER_WEEK);
            return;
        }
        RulerAdapter.ItemRuler itemRuler = userData.getItemRuler();
        aiRequestDataModel.setExercisesPerWeek((int) itemRuler.getValue());

        userData = aiChatAssistant.getUserData(ChatMessage.TypeUserData.FITNESS_LEVEL);
        if (userData == null) {
            printMissingUserData(ChatMessage.TypeUserData.FITNESS_LEVEL);
            return;
        }
        long typeFitnessLevel = userData.getLongData();
        aiRequestDataModel.setFitnessLevel((int) typeFitnessLevel);

        userData = aiChatAssistant.getUserData(ChatMessage.TypeUserData.TARGET_WEIGHT);
        if (userData == null) {
            printMissingUserData(ChatMessage.TypeUserData.TARGET_WEIGHT);
            return;
        }
        itemRuler = userData.getItemRuler();
        if (itemRuler == null) {
            printMissingUserData(ChatMessage.TypeUserData.TARGET_WEIGHT);
            return;
        }
        // The unit comes from the ruler type chosen in the weight ruler. A type that maps to
        // NOTHING is treated the same as a missing answer.
        MeasureUnit measureUnit = MeasureUnit.getUnit(itemRuler.getTypeRuler());
        if (measureUnit == MeasureUnit.NOTHING) {
            printMissingUserData(ChatMessage.TypeUserData.TARGET_WEIGHT);
            return;
        }
        aiRequestDataModel.setWeight(itemRuler.getValue(), measureUnit);

        userData = aiChatAssistant.getUserData(ChatMessage.TypeUserData.WORK_OUT);
        if (userData == null) {
            printMissingUserData(ChatMessage.TypeUserData.WORK_OUT);
            return;
        }
        long typeWorkOut = userData.getLongData();
        aiRequestDataModel.setPlaceOfWork((int) typeWorkOut);

        // Dumbbell access is asked about only for home workouts. Position 0 (the yes label) means
        // available and any other position means not available. Every non-home choice is treated
        // as available.
        if (aiRequestDataModel.isHomePlaceOfWork()) {
            userData = aiChatAssistant.getUserData(ChatMessage.TypeUserData.DUMBBELLS);
            if (userData == null) {
                printMissingUserData(ChatMessage.TypeUserData.DUMBBELLS);
                return;
            }
            long typeDumbbellsAccess = userData.getLongData();
            if ((int) typeDumbbellsAccess != 0) {
                aiRequestDataModel.applyNonAvailableDumbbellAccess();
            } else {
                aiRequestDataModel.applyAvailableDumbbellAccess();
            }
        } else {
            aiRequestDataModel.applyAvailableDumbbellAccess();
        }

        userData = aiChatAssistant.getUserData(ChatMessage.TypeUserData.MEALS_PER_DAY);
        if (userData == null) {
            printMissingUserData(ChatMessage.TypeUserData.MEALS_PER_DAY);
            return;
        }
        itemRuler = userData.getItemRuler();
        if (itemRuler == null) {
            printMissingUserData(ChatMessage.TypeUserData.MEALS_PER_DAY);
            return;
        }
        aiRequestDataModel.setMealsPerDay((int) (itemRuler.getValue()));

        userData = aiChatAssistant.getUserData(ChatMessage.TypeUserData.DIETARY_ALLERGY_PREF);
        if (userData == null) {
            printMissingUserData(ChatMessage.TypeUserData.DIETARY_ALLERGY_PREF);
            return;
        }
        aiRequestDataModel.setAllergiesOrDietaryPreferences(userData.getStringData());

        userData = aiChatAssistant.getUserData(ChatMessage.TypeUserData.SPEC_CONDITIONS);
        if (userData == null) {
            printMissingUserData(ChatMessage.TypeUserData.SPEC_CONDITIONS);
            return;
        }
        aiRequestDataModel.setHealthConcerns(userData.getStringData());

        doAiRequest(aiRequestDataModel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return for request code 101, the code used when opening
        // SubscribeActivity, re-runs the subscription check.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                checkUsersSubscription();
            }
        }
    }

    private void doAiRequest(AIRequestDataModel aiRequestDataModel) {
        // A new CommonApi is created for each send. The answer arrives asynchronously in
        // serverCallback.
        CommonApi commonApi = new CommonApi();
        commonApi.sendAIRequest(user, aiRequestDataModel, serverCallback);
    }

    private ServerCallback<AIRequestDataModel> serverCallback = new ServerCallback<AIRequestDataModel>() {
        @Override
        public void onSuccess(AIRequestDataModel result) {
            // A result whose created and updated timestamps are both 0 is treated as a server
            // failure. For example, createdAt=0 and updatedAt=0 shows the internal-error toast and
            // leaves isQuestionsSent false.
            if (result.getCreatedAt() == 0 && result.getUpdatedAt() == 0) {
                isQuestionsSent = false;
                FenraVelApplication.showToast(getString(R.string.internal_server_error));
            } else {
                isQuestionsSent = true;
                // The network reply can arrive after the user has left, so the check runs only
                // while the activity is alive.
                if(Utils.isAliveActivity(ChatAIBotActivity.this)){
                    checkUsersSubscription();
                }
            }
        }

        @Override
        public void onError(String errorMessage, int errorCode) {
            isQuestionsSent = false;
            FenraVelApplication.showToast(errorMessage);
            if(Utils.isAliveActivity(ChatAIBotActivity.this)){
                // After a failed send, Done (hidden by onEndRegistrationProcess) is shown again,
                // but only if the activity is still alive.
                UiUtil.setViewVisible(buttonDone);
            }
        }
    };

    private void cancelAutoScroll(){
        // Passing null removes every pending callback on this handler, which means only
        // runnableScroll here.
        scrollHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Each call restarts the 200 ms delay, so a burst of calls leaves a single pending scroll.
     */
    private void fixScrollToLastItem(){
        cancelAutoScroll();
        scrollHandler.postDelayed(runnableScroll, 200);
    }

    private Runnable runnableScroll = new Runnable() {
        @Override
        public void run() {
            // Scrolls only when the last fully visible row is not the final item. With 10 items
            // and row 9 fully visible nothing happens; with row 7 it scrolls to 9. With an empty
            // list, -1 + 1 equals the count of 0, so no scroll to -1 is attempted.
            int lastItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            if(chatAdapter.getItemCount() != lastItemPosition+1){
                recyclerViewChat.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            }
        }
    };

    /**
     * Each callback cancels any pending scroll before appending its message, so a delayed scroll
     * never runs against a list that has just grown.
     */
    private IAssistantListener iAssistantListener = new IAssistantListener() {
        @Override
        public void onStartAssistant() {
            cancelAutoScroll();
            chatAdapter.addChatMessage(new ChatMessage(ChatMessage.TypeChatMessage.WelcomeMessage));
        }

        @Override
        public void postPhrase(String phrase) {
            cancelAutoScroll();
            chatAdapter.addChatMessage(new ChatMessage(ChatMessage.TypeChatMessage.AssistantMessage, phrase));
        }

        @Override
        public void startThinkingProcess() {
            cancelAutoScroll();
            chatAdapter.addChatMessage(new ChatMessage(ChatMessage.TypeChatMessage.ProcessTyping));
        }

        @Override
        public void askUser(String phrase, ChatMessage.TypeUserData typeUserData) {
            cancelAutoScroll();
            // A question row is created with empty user text, the assistant's phrase and the data
            // type the adapter later reports back in onRequestData.
            chatAdapter.addChatMessage(new ChatMessage(ChatMessage.TypeChatMessage.UserMessage, "", phrase, typeUserData));
        }

        @Override
        public void onStopAssistant() {
            cancelAutoScroll();
            chatAdapter.addChatMessage(new ChatMessage(ChatMessage.TypeChatMessage.EndRegistrationProcess));
        }
    };

    /**
     * Builds seven fixed options plus one editable "other" entry at the end, only on the first
     * call. Each call then reattaches the adapter with a fresh layout manager and makes the list
     * the only visible widget.
     */
    private void displaySpecificConditions() {
        if (specialConditionsList.size() == 0) {
            OptionsInputAdapter.OptionsInputModel data = OptionsInputAdapter.OptionsInputModel.initTypical(TextManager.getText(this, R.string.chatbot_personilize_plan_health_concerns1));
            specialConditionsList.add(data);
            data = OptionsInputAdapter.OptionsInputModel.initTypical(TextManager.getText(this, R.string.chatbot_personilize_plan_health_concerns2));
            specialConditionsList.add(data);
            data = OptionsInputAdapter.OptionsInputModel.initTypical(TextManager.getText(this, R.string.chatbot_personilize_plan_health_concerns3));
            specialConditionsList.add(data);
            data = OptionsInputAdapter.OptionsInputModel.initTypical(TextManager.getText(this, R.string.chatbot_personilize_plan_health_concerns4));
            specialConditionsList.add(data);
            data = OptionsInputAdapter.OptionsInputModel.initTypical(TextManager.getText(this, R.string.chatbot_personilize_plan_health_concerns5));
            specialConditionsList.add(data);
            data = OptionsInputAdapter.OptionsInputModel.initTypical(TextManager.getText(this, R.string.chatbot_personilize_plan_health_concerns6));
            specialConditionsList.add(data);
            data = OptionsInputAdapter.OptionsInputModel.initTypical(TextManager.getText(this, R.string.chatbot_personilize_plan_health_concerns7));
            specialConditionsList.add(data);
            data = OptionsInputAdapter.OptionsInputModel.initEditable(TextManager.getText(this, R.string.chatbot_personilize_plan_health_concerns_other));
            specialConditionsList.add(data);
        }
        optionsInputAdapter.setItems(specialConditionsList);
        optionsInputAdapter.setClickListener(clickListenerSelect);
        recyclerViewAskingData.setAdapter(optionsInputAdapter);
        recyclerViewAskingData.setLayoutManager(new LinearLayoutManager(this));
        makeViewVisible(recyclerViewAskingData.getId());
    }

    private PositionClickListener clickListenerSelect = new PositionClickListener() {
        @Override
        public void onClick(final int position) {
            // The item is marked checked before being read, so getSelectedItem in
            // updateHealthConcerns sees this choice.
            optionsInputAdapter.applyChecked(position);
            final OptionsInputAdapter.OptionsInputModel inputModel = optionsInputAdapter.getItem(position);
            if (inputModel == null) {
                return;
            }
            // The editable entry opens a text dialog prefilled with its current text. Any open
            // dialog is closed first, so alertDialog only ever tracks one.
            if (inputModel.isEditable) {
                closeDialog();
                String title = TextManager.getText(ChatAIBotActivity.this, R.string.chatbot_personilize_plan_health_concerns_hint);
                String btnLeft = TextManager.getText(ChatAIBotActivity.this, R.string.chatbot_personilize_plan_health_concerns_dialog_ok);
                String btnRight = TextManager.getText(ChatAIBotActivity.this, R.string.chatbot_personilize_plan_health_concerns_dialog_cancel);
                alertDialog = dialogBuilder.showInputDialogWithDivider(ChatAIBotActivity.this, title, btnLeft, btnRight, new DialogBuilder.InputDialogListener() {
                    @Override
                    public void onAccept(CharSequence value) {
                        // A null value is stored as an empty string, and the row is redrawn before
                        // the preview is rebuilt.
                        inputModel.data = Utils.nullToEmpty(value);
                        optionsInputAdapter.notifyItemChanged(position);
                        updateHealthConcerns();
                        closeDialog();
                    }

                    @Override
                    public void onCancel() {
                        closeDialog();
                    }
                }, inputModel.data);
            } else {
                updateHealthConcerns();
            }
        }
    };

    /**
     * Acts only while the current question is SPEC_CONDITIONS. The selected item's text is stored
     * on the message even when empty. An empty text or no selection falls back to the hint as the
     * preview, and non-empty text is inserted into the result template.
     */
    private void updateHealthConcerns() {
        if (selectedChatMessage != null && selectedChatMessage.isTypeUserData(ChatMessage.TypeUserData.SPEC_CONDITIONS)) {
            OptionsInputAdapter.OptionsInputModel selectedItem = optionsInputAdapter.getSelectedItem();
            String prefilledText = null;
            if (selectedItem != null) {
                String data = selectedItem.data;
                selectedChatMessage.setStringData(data);
                if (!TextUtils.isEmpty(data)) {
                    prefilledText = TextManager.getTextByRes(this, R.string.chatbot_personilize_plan_health_concerns_result, data);
                }
            }
            if (prefilledText == null) {
                prefilledText = TextManager.getText(this, R.string.chatbot_personilize_plan_health_concerns_hint);
            }
            selectedChatMessage.setPrefilledText(prefilledText);
            chatAdapter.updateChatMessageByTypeUserData(ChatMessage.TypeUserData.SPEC_CONDITIONS);
        }
    }

    @Override
    protected boolean isAllowUpRootTaskToMainNavigation() {
        return true;
    }

    @Override
    protected View[] getSkinViews() {
        return new View[]{rootView, buttonDone, segmentedThreeButtons, segmentedFourButtons, segmentedTwoButtons};
    }
}
