package es.fenravel.entities.screens;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A sub-field of an option field. Its localized texts are stored in
 * screen_optional_sub_fields_values and attached again per language when the screen is loaded.
 */
@Entity(tableName = "screen_optional_sub_fields")
public class OptionSubField extends BaseLocalizedField {

    /**
     * Id of the owning OptionLocalizedField, set when the screen is saved.
     */
    @SerializedName("opt_id")
    @ColumnInfo(name = "opt_id")
    private int optionId;

    @SerializedName("value")
    @Ignore
    private List<OptionSubFieldValue> values;

    public int getOptionId() {
        return optionId;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public List<OptionSubFieldValue> getValues() {
        return values;
    }

    public void setValues(List<OptionSubFieldValue> values) {
        this.values = values;
    }
}
