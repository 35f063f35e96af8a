/*
 * Room entity for the table category_subcategory_join, with plain getters and setters. It declares
 * no foreign keys, so nothing here checks that either id exists.
 */
package es.fenravel.db.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Links one kids routine category to one of its subcategories. The id is generated on insert.
 */
@Entity(tableName = "category_subcategory_join")
public class CategorySubCategoryJoin {

    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "subcategory_id")
    private int subCategoryId;

    @ColumnInfo(name = "category_id")
    private int categoryId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(int subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
