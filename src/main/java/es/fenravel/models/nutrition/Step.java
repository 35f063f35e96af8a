package es.fenravel.models.nutrition;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One preparation step of a recipe. Rows are keyed by the local uid, so id and recipeId may repeat
 * across rows; steps are read back by recipeId.
 */
@Entity(tableName = "Step")
public class Step {

    @PrimaryKey(autoGenerate = true)
    private int uid;

    private int id;

    private int recipeId;

    private int stepNumber;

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

    public int getStepNumber() {
        return stepNumber;
    }

    public void setStepNumber(int stepNumber) {
        this.stepNumber = stepNumber;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
