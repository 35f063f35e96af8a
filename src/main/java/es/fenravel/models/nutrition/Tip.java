package es.fenravel.models.nutrition;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One tip of a recipe. Rows are keyed by the local uid, so id and recipeId may repeat
 * across rows; tips are read back by recipeId.
 */
@Entity(tableName = "Tip")
public class Tip {

    @PrimaryKey(autoGenerate = true)
    private int uid;

    private int id;

    private int recipeId;

    private int tipNumber;

    private String value;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(int recipeId) {
        this.recipeId = recipeId;
    }

    public int getTipNumber() {
        return tipNumber;
    }

    public void setTipNumber(int tipNumber) {
        this.tipNumber = tipNumber;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
