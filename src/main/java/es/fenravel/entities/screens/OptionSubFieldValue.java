/*
 * One localized text for an option subfield, mapped from JSON by Gson; ScreenDbHelper stores these
 * in batches and reads them back per subfield id and language.
 */
package es.fenravel.entities.screens;

import com.google.gson.annotations.SerializedName;

public class OptionSubFieldValue {

    @SerializedName("id")
    private int id;

    @SerializedName("value")
    private String value;

    /**
     * Id of the item this text belongs to, from the JSON key "item_id".
     */
    @SerializedName("item_id")
    private int itemId;

    /**
     * Raw strings from "item_field" and "table_name", kept as given; nothing here interprets them.
     */
    @SerializedName("item_field")
    private String itemField;

    /**
     * Language of this text; when loading, ScreenDbHelper leaves a subfield off its option if no
     * value exists for the requested language.
     */
    @SerializedName("lang_id")
    private int langId;

    @SerializedName("table_name")
    private String typeTableName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypeTableName() {
        return typeTableName;
    }

    public void setTypeTableName(String typeTableName) {
        this.typeTableName = typeTableName;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getLangId() {
        return langId;
    }

    public void setLangId(int langId) {
        this.langId = langId;
    }

    public String getItemField() {
        return itemField;
    }

    public void setItemField(String itemField) {
        this.itemField = itemField;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
