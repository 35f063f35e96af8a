/*
 * Base for scripted chat assistants, holding the listener, the phrase texts, a timed task runner
 * and the answers received so far. Subclasses fill mAssistantPhrases, implement sayHello and
 * override the five-argument acceptAnswer. The three short acceptAnswer overloads forward to it
 * with 0 or null for the unused forms. close shuts the runner down and drops the listener.
 */
package es.fenravel.utils.ai;

import android.os.Handler;

import es.fenravel.models.ChatMessage;
import es.fenravel.ui.views.ruler.RulerAdapter;
import es.fenravel.utils.TasksRunnerUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class Assistant {

    protected IAssistantListener mListener;

    /**
     * Delays in milliseconds passed with each queued task.
     */
    protected final int TIME_NORMAL_RESPONSE_IN_MS = 2000;
    protected final int TIME_QUICK_RESPONSE_IN_MS = 1000;

    protected final Map<String, String> mAssistantPhrases = new HashMap<>();

    /**
     * new Handler() binds to the Looper of the constructing thread and throws if that thread has
     * none, so assistants must be created on such a thread.
     */
    protected final TasksRunnerUtil mTasksRunnerUtil = new TasksRunnerUtil(new Handler());

    /**
     * Answers keyed by the string form of their TypeUserData, at most one per type.
     */
    private final Map<String,UserData> userDataMap = new HashMap<>();

    /**
     * One answer, held as text, a number or a ruler item. The forwarding overloads leave the
     * unused forms as null or 0.
     */
    public static class UserData {
        private String mStringData;
        private long mLongData;
        private RulerAdapter.ItemRuler mItemRuler;

        public UserData(String pStringData,long pLongData,RulerAdapter.ItemRuler pItemRuler) {
            this.mStringData = pStringData;
            this.mLongData = pLongData;
            this.mItemRuler = pItemRuler;
        }

        public String getStringData() {
            return this.mStringData;
        }

        public void setStringData(String value) {
            this.mStringData = value;
        }

        public long getLongData() {
            return this.mLongData;
        }

        public void setLongData(long value) {
            this.mLongData = value;
        }

        public RulerAdapter.ItemRuler getItemRuler() { return this.mItemRuler;}

        public void setItemRuler(RulerAdapter.ItemRuler value) { this.mItemRuler = value;}

    }


    /**
     * Returns null for a type that has not been answered yet.
     */
    public final UserData getUserData(ChatMessage.TypeUserData pTypeUserData) {
        return this.userDataMap.get(String.valueOf(pTypeUserData));
    }

    protected final void applyUserData(ChatMessage.TypeUserData pTypeUserData, UserData pUserData) {
        this.userDataMap.put(String.valueOf(pTypeUserData),pUserData);
    }

    protected final boolean isUserData(ChatMessage.TypeUserData pTypeUserData) {
        return this.userDataMap.containsKey(String.valueOf(pTypeUserData));
    }

    public abstract void sayHello();

    public void acceptAnswer(ChatMessage.TypeUserData pUserData, String pStringData, boolean pSendToServer) {
        this.acceptAnswer(pUserData,pStringData,0,null,pSendToServer);
    }

    /**
     * The Long is unboxed when forwarded, so passing null throws NullPointerException.
     */
    public void acceptAnswer(ChatMessage.TypeUserData pUserData, Long pLongData, boolean pSendToServer) {
        this.acceptAnswer(pUserData,null,pLongData,null,pSendToServer);
    }

    public void acceptAnswer(ChatMessage.TypeUserData pUserData, RulerAdapter.ItemRuler pItemRuler, boolean pSendToServer) {
        this.acceptAnswer(pUserData,null,0,pItemRuler,pSendToServer);
    }

    /**
     * Empty here, so answers are neither stored nor acted on unless a subclass overrides this
     * method.
     */
    public void acceptAnswer(ChatMessage.TypeUserData pUserData, String pStringData, long pLongData, RulerAdapter.ItemRuler itemRuler, boolean pSendToServer) {}

    /**
     * After this, mListener is null, and the subclass's sayHello and acceptAnswer return without
     * doing anything.
     */
    public void close() {
        this.mTasksRunnerUtil.destroy();
        this.mListener = null;
    }


}
