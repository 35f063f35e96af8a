package es.fenravel.entities.fitness;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Links a fitness video to a category and one of its subcategories. The id is generated on insert.
 */
@Entity(tableName = "fitness_category_join")
public class FitnessCategoryJoin {

    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "fitness_id")
    public int fitnessId;

    @ColumnInfo(name = "category_id")
    public int categoryId;

    @ColumnInfo(name = "subcategory_id")
    public int subCategoryId;

    public FitnessCategoryJoin(int fitnessId, int categoryId, int subCategoryId) {
        this.fitnessId = fitnessId;
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
    }

    public int getFitnessId() {
        return fitnessId;
    }

    public int getSubCategoryId() {
        return subCategoryId;
    }
}
