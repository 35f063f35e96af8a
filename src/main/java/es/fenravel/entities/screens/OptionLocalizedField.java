/*
 * An option-type screen field with one string value and a list of subfields; ScreenDbHelper stores
 * the subfields in their own table and reattaches them on load.
 */
package es.fenravel.entities.screens;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OptionLocalizedField extends BaseLocalizedField {

    @SerializedName("value")
    private String value;

    @SerializedName("subfields_value")
    private List<OptionSubField> optionSubfields;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<OptionSubField> getOptionSubfields() {
        return optionSubfields;
    }

    public void setOptionSubfieldValues(List<OptionSubField> optionSubfieldValues) {
        this.optionSubfields = optionSubfieldValues;
    }

    /**
     * Discards any existing list and starts a new one holding only the given subfield.
     */
    public void setOptionSubfieldValue(OptionSubField optionSubfieldValue) {
        optionSubfields = new ArrayList<>();
        optionSubfields.add(optionSubfieldValue);
    }

    /**
     * Creates the list on first use, so fields loaded from the database can gather subfields one
     * at a time.
     */
    public void addOptionSubfieldValue(OptionSubField optionSubfieldValue) {
        if (optionSubfields == null) {
            optionSubfields = new ArrayList<>();
        }
        optionSubfields.add(optionSubfieldValue);
    }
}
