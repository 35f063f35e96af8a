/*
 * Drives a scripted onboarding chat that collects the user's profile one field at a time. The
 * constructor loads every phrase and hint text into the inherited phrase map, then tells the
 * listener the assistant has started. sayHello opens the talk and asks for FirstName. Each later
 * answer comes back through one of the say overloads, which store it and, on a field's first
 * answer, post the next phrase and ask for the next field: LastName, Photo, YearsOld, Gender,
 * Height, Weight and PhysicalActivity, after which the assistant is stopped. All output goes
 * through the listener, and timed steps are queued on the inherited task runner.
 */
package es.fenravel;

import android.content.Context;

import es.fenravel.models.ChatMessage;
import es.fenravel.ui.views.ruler.RulerAdapter;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.ai.Assistant;
import es.fenravel.utils.ai.IAssistantListener;

public class ChatAssistant extends Assistant {

    /**
     * Each key below is used twice: as the text key passed to TextManager and as the key under
     * which the loaded text is stored in mAssistantPhrases, so renaming one changes both the text
     * looked up and the map entry the dialogue reads.
     */
    private final String PHRASE1 = "assistant_phrase_1";
    private final String PHRASE2 = "assistant_phrase_2";
    private final String PHRASE3 = "assistant_phrase_3";
    private final String PHRASE4 = "assistant_phrase_4";
    private final String PHRASE5 = "assistant_phrase_5";
    private final String PHRASE6 = "assistant_phrase_6";
    private final String PHRASE7 = "assistant_phrase_7";
    private final String PHRASE8 = "assistant_phrase_8";
    private final String PHRASE9 = "assistant_phrase_9";
    private final String PHRASE10 = "assistant_phrase_10";
    /**
     * Hint keys pair with askUser calls: hint 1 goes with FirstName and 2 with LastName, while 3
     * to 7 go with YearsOld through PhysicalActivity, and Photo is asked with a null hint.
     */
    private final String PHRASE_HINT1 = "assistant_phrase_hint_1";
    private final String PHRASE_HINT2 = "assistant_phrase_hint_2";
    private final String PHRASE_HINT3 = "assistant_phrase_hint_3";
    private final String PHRASE_HINT4 = "assistant_phrase_hint_4";
    private final String PHRASE_HINT5 = "assistant_phrase_hint_5";
    private final String PHRASE_HINT6 = "assistant_phrase_hint_6";
    private final String PHRASE_HINT7 = "assistant_phrase_hint_7";

    /**
     * The listener is stored first, but it is notified only after every phrase entry is in place,
     * so a listener that reacts to onStartAssistant by calling sayHello finds all its texts ready.
     */
    public ChatAssistant(Context context, IAssistantListener listener) {
        mListener = listener;
        mAssistantPhrases.put(PHRASE1,  TextManager.getTextByKey(context, PHRASE1));
        mAssistantPhrases.put(PHRASE2,  TextManager.getTextByKey(context, PHRASE2));
        mAssistantPhrases.put(PHRASE3,  TextManager.getTextByKey(context, PHRASE3));
        mAssistantPhrases.put(PHRASE4,  TextManager.getTextByKey(context, PHRASE4));
        mAssistantPhrases.put(PHRASE5,  TextManager.getTextByKey(context, PHRASE5));
        mAssistantPhrases.put(PHRASE6,  TextManager.getTextByKey(context, PHRASE6));
        mAssistantPhrases.put(PHRASE7,  TextManager.getTextByKey(context, PHRASE7));
        mAssistantPhrases.put(PHRASE8,  TextManager.getTextByKey(context, PHRASE8));
        mAssistantPhrases.put(PHRASE9,  TextManager.getTextByKey(context, PHRASE9));
        mAssistantPhrases.put(PHRASE10,  TextManager.getTextByKey(context, PHRASE10));
        mAssistantPhrases.put(PHRASE_HINT1,  TextManager.getTextByKey(context, PHRASE_HINT1));
        mAssistantPhrases.put(PHRASE_HINT2,  TextManager.getTextByKey(context, PHRASE_HINT2));
        mAssistantPhrases.put(PHRASE_HINT3,  TextManager.getTextByKey(context, PHRASE_HINT3));
        mAssistantPhrases.put(PHRASE_HINT4,  TextManager.getTextByKey(context, PHRASE_HINT4));
        mAssistantPhrases.put(PHRASE_HINT5,  TextManager.getTextByKey(context, PHRASE_HINT5));
        mAssistantPhrases.put(PHRASE_HINT6,  TextManager.getTextByKey(context, PHRASE_HINT6));
        mAssistantPhrases.put(PHRASE_HINT7,  TextManager.getTextByKey(context, PHRASE_HINT7));

        // A null listener is allowed; sayHello and say then return at once without storing or
        // posting anything.
        if (null != mListener) {
            mListener.onStartAssistant();
        }
    }

    @Override
    public void sayHello() {
        if (null == mListener) return;

        // Builds a four-step chain on the task runner and starts it with run(). The first step,
        // with argument 1000, only shows the thinking indicator. The next three steps each take
        // argument 2000 and post phrases 1, 2 and 3; the last of them asks for FirstName with hint
        // 1 instead of showing thinking again.
        mTasksRunnerUtil.addTask(new Runnable() {
            @Override
            public void run() {
                mListener.startThinkingProcess();
            }
        }, 1000)
                .addTask(new Runnable() {
                    @Override
                    public void run() {
                        mListener.postPhrase(mAssistantPhrases.get(PHRASE1));
                        mListener.startThinkingProcess();
                    }
                }, 2000)
                .addTask(new Runnable() {
                    @Override
                    public void run() {
                        mListener.postPhrase(mAssistantPhrases.get(PHRASE2));
                        mListener.startThinkingProcess();
                    }
                }, 2000)
                .addTask(new Runnable() {
                    @Override
                    public void run() {
                        mListener.postPhrase(mAssistantPhrases.get(PHRASE3));
                        mListener.askUser(mAssistantPhrases.get(PHRASE_HINT1), ChatMessage.TypeUserData.FirstName);
                    }
                }, 2000)
                .run();
    }

    /**
     * Stores one answer and moves the script forward. isFilledData is read before anything is
     * stored, so it tells whether this field already held data, and the next field is asked only
     * when it did not. Re-answering a field therefore touches just the stored value. For example,
     * a first Height answer posts phrase 8 and asks for Weight, while a second Height answer does
     * not repeat that step.
     */
    public void say(final ChatMessage.TypeUserData action, final String str, final long number, final RulerAdapter.ItemRuler ruler, boolean fluent) {
        if (null == mListener) return;

        final boolean isFilledData = isUserData(action);
        // With fluent true an existing value is kept and the new one is dropped; with fluent false
        // the new value always replaces it. Both paths wrap str, number and ruler in one UserData,
        // whichever of them the caller filled.
        if (fluent) {
            if (!isUserData(action))
                applyUserData(action, new UserData(str, number, ruler));
        } else applyUserData(action, new UserData(str, number, ruler));

        // FirstName is the only step that asks for the next field at once, with no thinking
        // indicator and no queued task. An action whose data already existed, or one not listed
        // below, only goes through the storing step above.
        if (action == ChatMessage.TypeUserData.FirstName && !isFilledData) {
            mListener.askUser(mAssistantPhrases.get(PHRASE_HINT2), ChatMessage.TypeUserData.LastName);
        } else if (action == ChatMessage.TypeUserData.LastName && !isFilledData) {
            mListener.startThinkingProcess();
            // From LastName through Weight each branch follows one pattern: it shows the thinking
            // indicator now, then queues one task with argument 2000 that posts the phrase for the
            // answered field and asks for the next one, and run() starts the queue right away.
            mTasksRunnerUtil.addTask(new Runnable() {
                @Override
                public void run() {
                    mListener.postPhrase(mAssistantPhrases.get(PHRASE4));
                    mListener.askUser(null, ChatMessage.TypeUserData.Photo);
                }
            }, 2000).run();
        } else if (action == ChatMessage.TypeUserData.Photo && !isFilledData) {
            mListener.startThinkingProcess();
            mTasksRunnerUtil.addTask(new Runnable() {
                @Override
                public void run() {
                    mListener.postPhrase(mAssistantPhrases.get(PHRASE5));
                    mListener.askUser(mAssistantPhrases.get(PHRASE_HINT3), ChatMessage.TypeUserData.YearsOld);
                }
            }, 2000).run();
        } else if (action == ChatMessage.TypeUserData.YearsOld && !isFilledData) {
            mListener.startThinkingProcess();
            mTasksRunnerUtil.addTask(new Runnable() {
                @Override
                public void run() {
                    mListener.postPhrase(mAssistantPhrases.get(PHRASE6));
                    mListener.askUser(mAssistantPhrases.get(PHRASE_HINT4), ChatMessage.TypeUserData.Gender);
                }
            }, 2000).run();
        } else if (action == ChatMessage.TypeUserData.Gender && !isFilledData) {
            mListener.startThinkingProcess();
            mTasksRunnerUtil.addTask(new Runnable() {
                @Override
                public void run() {
                    mListener.postPhrase(mAssistantPhrases.get(PHRASE7));
                    mListener.askUser(mAssistantPhrases.get(PHRASE_HINT5), ChatMessage.TypeUserData.Height);
                }
            }, 2000).run();
        } else if (action == ChatMessage.TypeUserData.Height && !isFilledData) {
            mListener.startThinkingProcess();
            mTasksRunnerUtil.addTask(new Runnable() {
                @Override
                public void run() {
                    mListener.postPhrase(mAssistantPhrases.get(PHRASE8));
                    mListener.askUser(mAssistantPhrases.get(PHRASE_HINT6), ChatMessage.TypeUserData.Weight);
                }
            }, 2000).run();
        } else if (action == ChatMessage.TypeUserData.Weight && !isFilledData) {
            mListener.startThinkingProcess();
            mTasksRunnerUtil.addTask(new Runnable() {
                @Override
                public void run() {
                    mListener.postPhrase(mAssistantPhrases.get(PHRASE9));
                    mListener.askUser(mAssistantPhrases.get(PHRASE_HINT7), ChatMessage.TypeUserData.PhysicalActivity);
                }
            }, 2000).run();
        } else if (action == ChatMessage.TypeUserData.PhysicalActivity && !isFilledData) {
            mListener.startThinkingProcess();
            mTasksRunnerUtil.addTask(new Runnable() {
                @Override
                public void run() {
                    // Final step: after phrase 10 the listener is told the assistant has stopped,
                    // and no further field is asked.
                    mListener.postPhrase(mAssistantPhrases.get(PHRASE10));
                    if (null != mListener) mListener.onStopAssistant();
                }
            }, 2000).run();
        }
    }

    /**
     * Used for text answers; number is passed as 0 and ruler as null.
     */
    public void say(final ChatMessage.TypeUserData action, final String str, boolean fluent) {
        say(action, str, 0, null, fluent);
    }

    /**
     * The boxed Long is unboxed when it is forwarded, so a null number throws NullPointerException
     * before the listener check or any storing.
     */
    public void say(final ChatMessage.TypeUserData action, final Long number, boolean fluent) {
        say(action, null, number, null, fluent);
    }

    /**
     * Used for ruler selections; str is passed as null and number as 0.
     */
    public void say(final ChatMessage.TypeUserData action, final RulerAdapter.ItemRuler ruler, boolean fluent) {
        say(action, null, 0, ruler, fluent);
    }
}
