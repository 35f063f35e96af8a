/*
 * Runs a fixed question-and-answer chat that collects a user's plan settings one question at a
 * time. The constructor loads every phrase and hint text into the inherited phrase map and then
 * tells the listener the assistant has started. sayHello posts the opening phrases and asks for
 * the GOAL answer. Each later acceptAnswer call stores the answer and, only the first time that
 * answer type arrives, schedules the next phrase and the askUser call for the next type. The chain
 * ends with onStopAssistant after SPEC_CONDITIONS. Every timed step goes through the inherited
 * task runner with the quick or normal delay.
 */
package es.fenravel.utils.ai;

import android.content.Context;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.models.ChatMessage;
import es.fenravel.ui.views.ruler.RulerAdapter;
import es.fenravel.utils.TextManager;

public class AIChatAssistant extends Assistant {

    /**
     * Each constant is both the key under which its text is stored in mAssistantPhrases and the
     * key passed to TextManager.getTextByKey to load that text.
     */
    private static final String PHRASE1 = "chatbot_personilize_plan_start";
    private static final String PHRASE2 = "chatbot_personilize_plan_goal";
    private static final String PHRASE3 = "chatbot_personilize_plan_goal_result";
    private static final String PHRASE4 = "chatbot_personilize_plan_exercise_per_week";
    private static final String PHRASE5 = "chatbot_personilize_plan_level";
    private static final String PHRASE7 = "chatbot_personilize_plan_target_weight";
    private static final String PHRASE8 = "chatbot_personilize_plan_work_out";
    private static final String PHRASE9 = "chatbot_personilize_plan_dumbbells";
    private static final String PHRASE10 = "chatbot_personilize_plan_dietary_preferences";
    private static final String PHRASE11 = "chatbot_personilize_plan_meals_per_day";
    private static final String PHRASE12 = "chatbot_personilize_plan_allergies_preferences";
    private static final String PHRASE13 = "chatbot_personilize_plan_last_one";
    private static final String PHRASE14 = "chatbot_personilize_plan_health_concerns";

    /**
     * Hint keys: their texts are passed as the first argument of askUser, not posted as phrases.
     */
    private static final String PHRASE15 = "chatbot_personilize_plan_exercise_per_week_hint";
    private static final String PHRASE16 = "chatbot_personilize_plan_level_hint";
    private static final String PHRASE17 = "chatbot_personilize_plan_target_weight_hint";
    private static final String PHRASE18 = "chatbot_personilize_plan_work_out_hint";
    private static final String PHRASE19 = "chatbot_personilize_plan_goal_hint";

    private static final String PHRASE20 = "chatbot_personilize_plan_dumbbells_hint";
    private static final String PHRASE21 = "chatbot_personilize_plan_meals_per_day_hint";
    private static final String PHRASE22 = "chatbot_personilize_plan_allergies_preferences_hint";
    private static final String PHRASE23 = "chatbot_personilize_plan_health_concerns_hint";


    /**
     * The order matters: position i is the resource shown for goal index i in getGoalText, so
     * reordering changes which text an index maps to.
     */
    private static final int[] GOAL_TEXT_VALUES = new int[]{
            R.string.chatbot_personilize_plan_goal1,
            R.string.chatbot_personilize_plan_goal2,
            R.string.chatbot_personilize_plan_goal3,
            R.string.chatbot_personilize_plan_goal4
    };

    /**
     * Returns the localized goal text for index i, or null when i is outside 0 to length - 1. For
     * example, i = 2 reads GOAL_TEXT_VALUES[2], while i = 4 fails 4 > 4 and i = -1 fails i >= 0,
     * so both return null.
     */
    public String getGoalText(int i) {
        String strResult = null;
        if ( GOAL_TEXT_VALUES.length > i && i>=0 ) {
            // Uses the application object rather than a caller's context, so no Context argument
            // is needed here.
            strResult = TextManager.getText(FenraVelApplication.getApp(), GOAL_TEXT_VALUES[i]);
        }
        return strResult;
    }


    /**
     * A null listener is accepted: phrases are still loaded, onStartAssistant is skipped, and
     * sayHello and acceptAnswer later return at once.
     */
    public AIChatAssistant(Context context, IAssistantListener pIAssistantListener) {
        super();

        this.mListener = pIAssistantListener;

        // Every phrase used later is read from the map with get, so a key that is not put here
        // would post null. Loading all texts up front means the timed tasks do no text lookups.
        mAssistantPhrases.put( PHRASE1,TextManager.getTextByKey(context,PHRASE1) );
        mAssistantPhrases.put( PHRASE2,TextManager.getTextByKey(context,PHRASE2) );
        mAssistantPhrases.put( PHRASE3,TextManager.getTextByKey(context,PHRASE3) );
        mAssistantPhrases.put( PHRASE4,TextManager.getTextByKey(context,PHRASE4) );
        mAssistantPhrases.put( PHRASE5,TextManager.getTextByKey(context,PHRASE5) );
        mAssistantPhrases.put( PHRASE7,TextManager.getTextByKey(context,PHRASE7) );
        mAssistantPhrases.put( PHRASE8,TextManager.getTextByKey(context,PHRASE8) );
        mAssistantPhrases.put( PHRASE9,TextManager.getTextByKey(context,PHRASE9) );
        mAssistantPhrases.put( PHRASE10,TextManager.getTextByKey(context,PHRASE10) );
        mAssistantPhrases.put( PHRASE11,TextManager.getTextByKey(context,PHRASE11) );
        mAssistantPhrases.put( PHRASE12,TextManager.getTextByKey(context,PHRASE12) );
        mAssistantPhrases.put( PHRASE13,TextManager.getTextByKey(context,PHRASE13) );
        mAssistantPhrases.put( PHRASE14,TextManager.getTextByKey(context,PHRASE14) );

        mAssistantPhrases.put( PHRASE15,TextManager.getTextByKey(context,PHRASE15) );
        mAssistantPhrases.put( PHRASE16,TextManager.getTextByKey(context,PHRASE16) );
        mAssistantPhrases.put( PHRASE17,TextManager.getTextByKey(context,PHRASE17) );
        mAssistantPhrases.put( PHRASE18,TextManager.getTextByKey(context,PHRASE18) );
        mAssistantPhrases.put( PHRASE19,TextManager.getTextByKey(context,PHRASE19) );

        mAssistantPhrases.put( PHRASE20,TextManager.getTextByKey(context,PHRASE20) );
        mAssistantPhrases.put( PHRASE21,TextManager.getTextByKey(context,PHRASE21) );
        mAssistantPhrases.put( PHRASE22,TextManager.getTextByKey(context,PHRASE22) );
        mAssistantPhrases.put( PHRASE23,TextManager.getTextByKey(context,PHRASE23) );

        // Called last, so by the time the listener hears of the start, every phrase is already in
        // the map.
        if ( this.mListener != null ) {
            this.mListener.onStartAssistant();
        }
    }



    @Override
    public void sayHello() {
        // The anonymous Runnables reach the listener through this reference when they run, not
        // when they are queued.
        final Assistant relativeThis = this;
        // The null check covers only the moment the tasks are queued.
        if ( mListener == null ) { return; }
        // addTask returns the runner, which lets the three steps be chained. run() then starts
        // them, each with its own delay in milliseconds (1000 for quick, 2000 for normal).
        mTasksRunnerUtil
                .addTask(new Runnable() {
                    @Override
                    public void run() {
                        relativeThis.mListener.startThinkingProcess();
                    }
                }, TIME_QUICK_RESPONSE_IN_MS
                )
                .addTask(new Runnable() {
                    @Override
                    public void run() {
                        // Posts the start phrase and calls startThinkingProcess again before the
                        // next timed step posts more text.
                        relativeThis.mListener.postPhrase(mAssistantPhrases.get(PHRASE1));
                        relativeThis.mListener.startThinkingProcess();
                    }
                }, TIME_NORMAL_RESPONSE_IN_MS
                )
                .addTask(new Runnable() {
                    @Override
                    public void run() {
                        relativeThis.mListener.postPhrase(mAssistantPhrases.get(PHRASE2));
                        // Asks for GOAL with its hint. The user's reply is expected back through
                        // acceptAnswer with GOAL, which starts the chain in the switch below.
                        relativeThis.mListener.askUser(mAssistantPhrases.get(PHRASE19), ChatMessage.TypeUserData.GOAL);
                    }
                }, TIME_NORMAL_RESPONSE_IN_MS
                )
                .run();

    }



    /**
     * Records an answer of any form and, on the first answer of each type, advances the dialogue.
     * The path is GOAL, PLAN_PER_WEEK, FITNESS_LEVEL, TARGET_WEIGHT, WORK_OUT, then optionally
     * DUMBBELLS, then MEALS_PER_DAY, DIETARY_ALLERGY_PREF, SPEC_CONDITIONS and stop. pSendToServer
     * is not read here.
     */
    @Override
    public void acceptAnswer(ChatMessage.TypeUserData pUserData, String pStringData, long pLongData, final RulerAdapter.ItemRuler pItemRuler, boolean pSendToServer) {
        final Assistant relativeThis = this;
        if ( mListener == null ) { return; }
        // This must be read before applyUserData. Once the answer is stored, isUserData would
        // return true every time and the dialogue would never move on.
        boolean rewritingUserData =  this.isUserData(pUserData);
        // The answer is always stored, so a repeated answer replaces the earlier one. For example,
        // a second GOAL answer overwrites the first but schedules nothing.
        this.applyUserData(pUserData,new UserData(pStringData,pLongData,pItemRuler));

        // The dialogue only moves on the first time a question is answered
        if ( !rewritingUserData ) {
            // In each case, startThinkingProcess is called at once. The next phrase and question
            // follow only after the runner's delay.
            switch (pUserData) {
                case GOAL:
                    this.mListener.startThinkingProcess();
                    mTasksRunnerUtil.addTask(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     relativeThis.mListener.postPhrase(mAssistantPhrases.get(PHRASE4));
                                                     relativeThis.mListener.askUser(mAssistantPhrases.get(PHRASE15), ChatMessage.TypeUserData.PLAN_PER_WEEK);
                                                 }
                                             }, TIME_NORMAL_RESPONSE_IN_MS
                    )
                            .run();
                    break;
                case PLAN_PER_WEEK:
                    this.mListener.startThinkingProcess();
                    mTasksRunnerUtil.addTask(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     relativeThis.mListener.postPhrase(mAssistantPhrases.get(PHRASE5));
                                                     relativeThis.mListener.askUser(mAssistantPhrases.get(PHRASE16), ChatMessage.TypeUserData.FITNESS_LEVEL);
                                                 }
                                             }, TIME_NORMAL_RESPONSE_IN_MS
                    )
                            .run();
                    break;
                case FITNESS_LEVEL:
                    this.mListener.startThinkingProcess();
                    mTasksRunnerUtil.addTask(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     relativeThis.mListener.postPhrase(mAssistantPhrases.get(PHRASE7));
                                                     relativeThis.mListener.askUser(mAssistantPhrases.get(PHRASE17), ChatMessage.TypeUserData.TARGET_WEIGHT);
                                                 }
                                             }, TIME_NORMAL_RESPONSE_IN_MS
                    )
                            .run();
                    break;
                case TARGET_WEIGHT:
                    this.mListener.startThinkingProcess();
                    mTasksRunnerUtil.addTask(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     relativeThis.mListener.postPhrase(mAssistantPhrases.get(PHRASE8));
                                                     relativeThis.mListener.askUser(mAssistantPhrases.get(PHRASE18), ChatMessage.TypeUserData.WORK_OUT);
                                                 }
                                             }, TIME_NORMAL_RESPONSE_IN_MS
                    )
                            .run();
                    break;
                case WORK_OUT:
                    this.mListener.startThinkingProcess();
                    // Only the long value decides the branch. 0 leads to the DUMBBELLS question,
                    // and 1 jumps straight to the dietary questions. Any other value calls
                    // startThinkingProcess but schedules no further question.
                    if (pLongData == 0) {
                        mTasksRunnerUtil.addTask(new Runnable() {
                                                     @Override
                                                     public void run() {
                                                         relativeThis.mListener.postPhrase(mAssistantPhrases.get(PHRASE9));
                                                         relativeThis.mListener.askUser(mAssistantPhrases.get(PHRASE20), ChatMessage.TypeUserData.DUMBBELLS);
                                                     }
                                                 }, TIME_NORMAL_RESPONSE_IN_MS
                        )
                                .run();
                    } else if (pLongData == 1) {
                        runDietaryPreferences();
                    }
                    break;
                // Whatever the DUMBBELLS answer is, the dialogue continues with the same dietary
                // step used when WORK_OUT is 1.
                case DUMBBELLS:
                    runDietaryPreferences();
                    break;
                case MEALS_PER_DAY:
                    this.mListener.startThinkingProcess();
                    mTasksRunnerUtil.addTask(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     relativeThis.mListener.postPhrase(mAssistantPhrases.get(PHRASE12));
                                                     relativeThis.mListener.askUser(mAssistantPhrases.get(PHRASE22), ChatMessage.TypeUserData.DIETARY_ALLERGY_PREF);
                                                 }
                                             }, TIME_NORMAL_RESPONSE_IN_MS
                    )
                            .run();
                    break;
                // Two timed steps: a quick one posts one phrase and shows thinking, then a normal
                // one posts the health phrase and asks for SPEC_CONDITIONS.
                case DIETARY_ALLERGY_PREF:
                    this.mListener.startThinkingProcess();
                    mTasksRunnerUtil.addTask(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     relativeThis.mListener.postPhrase(mAssistantPhrases.get(PHRASE13));
                                                     relativeThis.mListener.startThinkingProcess();
                                                 }
                                             }, TIME_QUICK_RESPONSE_IN_MS
                    )
                            .addTask(new Runnable() {
                                         @Override
                                         public void run() {
                                             relativeThis.mListener.postPhrase(mAssistantPhrases.get(PHRASE14));
                                             relativeThis.mListener.askUser(mAssistantPhrases.get(PHRASE23), ChatMessage.TypeUserData.SPEC_CONDITIONS);
                                         }
                                     }, TIME_NORMAL_RESPONSE_IN_MS
                            )
                            .run();
                    break;
                // Last answer of the chain: after the normal delay, the listener is told the
                // assistant has stopped. No further question is asked.
                case SPEC_CONDITIONS:
                    this.mListener.startThinkingProcess();
                    mTasksRunnerUtil.addTask(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     relativeThis.mListener.onStopAssistant();
                                                 }
                                             }, TIME_NORMAL_RESPONSE_IN_MS
                    )
                            .run();
                    break;
            }
        }
    }

    /**
     * Shared by the WORK_OUT = 1 and DUMBBELLS cases. It posts the dietary phrase, then the meals
     * phrase, and asks for MEALS_PER_DAY. It does not check mListener itself, because its only
     * callers are inside acceptAnswer after that method's null check.
     */
    private void runDietaryPreferences(){
        final Assistant relativeThis = this;
        this.mListener.startThinkingProcess();
        mTasksRunnerUtil.addTask(new Runnable() {
                                     @Override
                                     public void run() {
                                         relativeThis.mListener.postPhrase(mAssistantPhrases.get(PHRASE10));
                                         relativeThis.mListener.startThinkingProcess();
                                     }
                                 }, TIME_QUICK_RESPONSE_IN_MS
        )
                .addTask(new Runnable() {
                             @Override
                             public void run() {
                                 relativeThis.mListener.postPhrase(mAssistantPhrases.get(PHRASE11));
                                 relativeThis.mListener.askUser(mAssistantPhrases.get(PHRASE21), ChatMessage.TypeUserData.MEALS_PER_DAY);
                             }
                         }, TIME_NORMAL_RESPONSE_IN_MS
                )
                .run();
    }

}
