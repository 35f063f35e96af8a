/*
 * A screen field whose text arrives as a list of per-language values, filled by Gson from the JSON
 * key "value" and again by ScreenDbHelper when read back.
 */
package es.fenravel.entities.screens;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocalizedField extends BaseLocalizedField {

    @SerializedName("value")
    private List<LocalizedFieldValue> mListLocalizedFieldValues;

    public List<LocalizedFieldValue> getListLocalizedFieldValues() {
        return mListLocalizedFieldValues;
    }

    public void setListLocalizedFieldValues(List<LocalizedFieldValue> listLocalizedFieldValues) {
        mListLocalizedFieldValues = listLocalizedFieldValues;
    }
}
