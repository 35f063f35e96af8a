/*
 * One translation of a LocalizedField: the text for a single language, tied to its field through
 * the JSON key "item_id".
 */
package es.fenravel.entities.screens;

import com.google.gson.annotations.SerializedName;

public class LocalizedFieldValue {

    @SerializedName("id")
    private int mId;
    @SerializedName("value")
    private String mValue;
    @SerializedName("lang_id")
    private int mLangId;
    /**
     * Read from "item_id"; ScreenDbHelper fetches these rows by the owning field's id together
     * with a language id.
     */
    @SerializedName("item_id")
    private int mFieldId;


    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getFieldId() {
        return mFieldId;
    }

    public void setFieldId(int fieldId) {
        mFieldId = fieldId;
    }

    public int getLangId() {
        return mLangId;
    }

    public void setLangId(int langId) {
        mLangId = langId;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

}
