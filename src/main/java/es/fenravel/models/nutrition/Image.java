/*
 * Room entity for one photo row, made only of fields with getters and setters; the row points to
 * its recipe through the plain recipeId column, with no foreign key declared.
 */
package es.fenravel.models.nutrition;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A recipe photo. Images are stored flat and read back by recipeId.
 */
@Entity(tableName = "Image")
public class Image {

    /**
     * The id is taken as given rather than generated, so it must be set before the row is
     * inserted.
     */
    @PrimaryKey
    private int id;

    private int recipeId;

    private String name;

    /**
     * May be relative to the image host; callers pass it through ApiHelper.getFullImageUrl.
     */
    private String url;

    /**
     * Width and height are stored as given; nothing here checks that they are positive or that
     * they match the file.
     */
    private int width;

    private int height;

    private String fileName;

    /**
     * Defaults to false for a new object and changes only through setMigrated.
     */
    private boolean migrated;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isMigrated() {
        return migrated;
    }

    public void setMigrated(boolean migrated) {
        this.migrated = migrated;
    }
}
