package es.fenravel.entities.screens;

import androidx.room.ColumnInfo;

/**
 * A text key with its value in one language, as returned by
 * LocalizedFieldValueDao.getLocalizedStrings. Not a table.
 */
public class SimpleLocalizedFieldValue {

    @ColumnInfo(name = "key_name")
    private String key;

    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
