/*
 * Mutable item in a chat-style flow. Each message has a TypeChatMessage kind, optional string
 * data, prefilled text, a long value, a ruler item, and the TypeUserData field it collects. The
 * shorter constructors chain down to the full one and fill in 0, null and TypeUserData.None.
 * setLongData keeps the prefilled text in step with the long value for the date-based fields.
 */
package es.fenravel.models;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.ui.views.ruler.RulerAdapter;
import es.fenravel.utils.TextManager;

public class ChatMessage {

    private TypeChatMessage mTypeChatMessage;
    private String mStringData;
    private String mPrefilledText;
    /**
     * Starts false in every constructor and changes only through setEditingMode.
     */
    private boolean isEditingMode = false;

    public ChatMessage(TypeChatMessage type, String data, String prefilledText, long longData, RulerAdapter.ItemRuler itemRuler, TypeUserData typeUserData) {
        mTypeChatMessage = type;
        mStringData = data;
        mPrefilledText = prefilledText;
        mLongData = longData;
        mItemRuler = itemRuler;
        mTypeUserData = typeUserData;
    }

    /**
     * Leaves the long value at 0 and the ruler item null.
     */
    public ChatMessage(TypeChatMessage type, String data, String prefilledText, TypeUserData typeUserData) {
        this(type, data, prefilledText, 0, null, typeUserData);
    }

    /**
     * Defaults to no prefilled text and TypeUserData.None, so a later setLongData only stores the
     * value.
     */
    public ChatMessage(TypeChatMessage type, String data) {
        this(type, data, null, TypeUserData.None);
    }

    /**
     * Message that carries only its kind; its string data is null.
     */
    public ChatMessage(TypeChatMessage type) {
        this(type, null);
    }

    public enum TypeChatMessage {
        None, ProcessTyping, AssistantMessage, UserMessage, WelcomeMessage,
        UserPhoto, EndRegistrationProcess
    }

    public enum TypeUserData {
        None, FirstName, LastName, Photo, YearsOld, Gender, Height, Weight, PhysicalActivity,
        GOAL, PLAN_PER_WEEK, FITNESS_LEVEL, TARGET_WEIGHT, WORK_OUT, DUMBBELLS,
        MEALS_PER_DAY, DIETARY_ALLERGY_PREF, SPEC_CONDITIONS, NAME, CHILD_AGE
    }

    private long mLongData;
    private RulerAdapter.ItemRuler mItemRuler;
    private TypeUserData mTypeUserData;


    public TypeChatMessage getTypeChatMessage() {
        return mTypeChatMessage;
    }

    public String getStringData() {
        return mStringData;
    }

    public void setStringData(String data) {
        mStringData = data;
    }

    public String getPrefilledText() {
        return mPrefilledText;
    }

    public void setPrefilledText(String prefilledText) {
        mPrefilledText = prefilledText;
    }

    public boolean isEditingMode() {
        return isEditingMode;
    }

    public void setEditingMode(boolean editingMode) {
        isEditingMode = editingMode;
    }

    public TypeUserData getTypeUserData() {
        return mTypeUserData;
    }

    public boolean isTypeUserData(TypeUserData typeUserData) {
        return mTypeUserData == typeUserData;
    }


    public long getLongData() {
        return mLongData;
    }

    /**
     * For YearsOld and CHILD_AGE, rewrites mPrefilledText as a formatted date only when the value
     * differs from the stored one, so calling again with the same value keeps any text set through
     * setPrefilledText. YearsOld uses the fixed pattern "d MMM yyyy", and CHILD_AGE uses a pattern
     * read from a string resource. Other types only store the value. Example: a YearsOld message
     * holding 0 that is given a timestamp gets new text; passing that same timestamp again leaves
     * the text as it is.
     */
    public void setLongData(long longData) {
        switch (mTypeUserData) {
            case YearsOld:
                if (mLongData != longData) {
                    mPrefilledText = TextManager.getTextManager().getFormattedDateText("d MMM yyyy", longData);
                }
                break;
            case CHILD_AGE:
                if (mLongData != longData) {
                    String format = TextManager.getTextByRes(FenraVelApplication.getApp(), R.string.thermometer_assistant_birthday_format);
                    mPrefilledText = TextManager.getTextManager().getFormattedDateText(format, longData);
                }
                break;
            default:
                break;
        }
        // Assigned after the switch, because the comparisons above need the previous value.
        mLongData = longData;
    }

    public RulerAdapter.ItemRuler getItemRuler() {
        return mItemRuler;
    }

    public void setItemRuler(RulerAdapter.ItemRuler itemRuler) {
        mItemRuler = itemRuler;
    }

}
