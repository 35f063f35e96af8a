/*
 * Runs a scripted assistant that asks in turn for a name, a child age, a gender and a photo,
 * sending each phrase and question through IAssistantListener. The constructor loads the localized
 * texts into mAssistantPhrases by key and signals the start. sayHello queues the opening phrases
 * and the name question. acceptAnswer stores each answer and, only the first time a type is
 * answered, queues the next step. The Photo answer ends the run with onStopAssistant.
 */
package es.fenravel.ui.measurement.thermometer;

import android.content.Context;

import es.fenravel.models.ChatMessage;
import es.fenravel.ui.views.ruler.RulerAdapter;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.ai.Assistant;
import es.fenravel.utils.ai.IAssistantListener;

public class CreateChildChatAssistant extends Assistant {

    /**
     * Text keys, each used both as the map key and as the lookup key passed to TextManager.
     */
    private final String PHRASE1 = "thermometer_assistant_phrase_1";
    private final String PHRASE2 = "thermometer_assistant_phrase_2";
    private final String PHRASE3 = "thermometer_assistant_hint_1";
    private final String PHRASE5 = "thermometer_assistant_phrase_3";
    private final String PHRASE6 = "thermometer_assistant_hint_2";
    private final String PHRASE8 = "thermometer_assistant_phrase_4";
    private final String PHRASE9 = "thermometer_assistant_hint_3";
    private final String PHRASE11 = "thermometer_assistant_phrase_5";

    public CreateChildChatAssistant(Context context, IAssistantListener listener) {
        mListener = listener;
        mAssistantPhrases.put(PHRASE1, TextManager.getTextByKey(context, PHRASE1));
        mAssistantPhrases.put(PHRASE2, TextManager.getTextByKey(context, PHRASE2));
        mAssistantPhrases.put(PHRASE3, TextManager.getTextByKey(context, PHRASE3));
        mAssistantPhrases.put("thermometer_assistant_phrase_result_1", TextManager.getTextByKey(context, "thermometer_assistant_phrase_result_1"));
        mAssistantPhrases.put(PHRASE5, TextManager.getTextByKey(context, PHRASE5));
        mAssistantPhrases.put(PHRASE6, TextManager.getTextByKey(context, PHRASE6));
        mAssistantPhrases.put("thermometer_assistant_birthday_format", TextManager.getTextByKey(context, "thermometer_assistant_birthday_format"));
        mAssistantPhrases.put(PHRASE8, TextManager.getTextByKey(context, PHRASE8));
        mAssistantPhrases.put(PHRASE9, TextManager.getTextByKey(context, PHRASE9));
        mAssistantPhrases.put("thermometer_assistant_phrase_result_3", TextManager.getTextByKey(context, "thermometer_assistant_phrase_result_3"));
        mAssistantPhrases.put(PHRASE11, TextManager.getTextByKey(context, PHRASE11));
        // The start signal is sent only after every phrase is in the map, so handlers can already
        // read them.
        if (mListener != null) {
            mListener.onStartAssistant();
        }
    }

    @Override
    public void sayHello() {
        // Without a listener nothing is queued, so the script never starts.
        if (mListener == null) return;

        // Three chained tasks with delays of 1000, 2000 and 2000: a thinking indicator, then the
        // first phrase with thinking shown again, then the second phrase and the NAME question
        // with its hint.
        mTasksRunnerUtil.addTask(new Runnable() {
            @Override
            public void run() {
                mListener.startThinkingProcess();
            }
        }, 1000L).addTask(new Runnable() {
            @Override
            public void run() {
                mListener.postPhrase(mAssistantPhrases.get(PHRASE1));
                mListener.startThinkingProcess();
            }
        }, 2000L).addTask(new Runnable() {
            @Override
            public void run() {
                mListener.postPhrase(mAssistantPhrases.get(PHRASE2));
                mListener.askUser(mAssistantPhrases.get(PHRASE3), ChatMessage.TypeUserData.NAME);
            }
        }, 2000L).run();
    }

    @Override
    public void acceptAnswer(ChatMessage.TypeUserData typeUserData, String stringData, long longData, RulerAdapter.ItemRuler itemRuler, boolean force) {
        if (mListener == null) return;

        // Checked before applyUserData stores the value, so it is true only when this type already
        // had data. A re-edited answer is then stored again without repeating the next question.
        boolean forced = isUserData(typeUserData);
        applyUserData(typeUserData, new UserData(stringData, longData, itemRuler));

        if (!forced) {
            // Each first answer queues the next question after 2000: NAME leads to CHILD_AGE,
            // CHILD_AGE to Gender, and Gender to Photo.
            switch (typeUserData) {
                case NAME:
                    mListener.startThinkingProcess();
                    mTasksRunnerUtil.addTask(new Runnable() {
                        @Override
                        public void run() {
                            mListener.postPhrase(mAssistantPhrases.get(PHRASE5));
                            mListener.askUser(mAssistantPhrases.get(PHRASE6), ChatMessage.TypeUserData.CHILD_AGE);
                        }
                    }, 2000L).run();
                    break;
                case CHILD_AGE:
                    mListener.startThinkingProcess();
                    mTasksRunnerUtil.addTask(new Runnable() {
                        @Override
                        public void run() {
                            mListener.postPhrase(mAssistantPhrases.get(PHRASE8));
                            mListener.askUser(mAssistantPhrases.get(PHRASE9), ChatMessage.TypeUserData.Gender);
                        }
                    }, 2000L).run();
                    break;
                case Gender:
                    mListener.startThinkingProcess();
                    mTasksRunnerUtil.addTask(new Runnable() {
                        @Override
                        public void run() {
                            mListener.postPhrase(mAssistantPhrases.get(PHRASE11));
                            // The photo question is asked with a null hint.
                            mListener.askUser(null, ChatMessage.TypeUserData.Photo);
                        }
                    }, 2000L).run();
                    break;
                case Photo:
                    // No thinking indicator here; the assistant stops after a delay of 1000.
                    mTasksRunnerUtil.addTask(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onStopAssistant();
                        }
                    }, 1000L).run();
                    break;
                // Other data types are stored but trigger no follow-up.
                default:
                    break;
            }
        }
    }

}
