package es.fenravel.entities.nutrition;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Links a recipe to a subcategory. The id is generated on insert.
 */
@Entity(tableName = "recipe_subcategory_join")
public class RecipeSubCategoryJoin {

    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "recipe_id")
    public int recipeId;

    @ColumnInfo(name = "sub_category_id")
    public int subCategoryId;
}
