package es.fenravel.entities.nutrition;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Files a recipe of one language under a main category. The id is generated on insert.
 */
@Entity(tableName = "RecipeCategoryJoin")
public class RecipeCategoryJoin {

    @PrimaryKey(autoGenerate = true)
    private int id;

    public int recipeId;

    public int categoryId;

    public int langId;

    public RecipeCategoryJoin(int recipeId, int categoryId, int langId) {
        this.recipeId = recipeId;
        this.categoryId = categoryId;
        this.langId = langId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
