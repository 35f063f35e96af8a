/*
 * Carries out the subcategory operations against a RoomDatabase held for the object's lifetime.
 * The constructor builds insert, delete and update adapters and two reusable delete statements.
 * Every write checks that it is outside a suspending transaction and runs in its own transaction,
 * so a failure undoes the whole call. Reads bind any argument into a pooled query and map each row
 * of RecipeSubcategory columns onto a new object by column name. Subcategories are reached either
 * through their own categoryId column or through the recipe_subcategory_join table, and the two
 * deletes touch different tables.
 */
package es.fenravel.entities.nutrition.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.fenravel.models.nutrition.RecipeSubcategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of RecipeSubcategoryDao. The queries use the schema's names, table
 * RecipeSubcategory and column categoryId, in place of the recipe_subcategory and category_id
 * written in the interface's annotations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecipeSubcategoryDao_Impl implements RecipeSubcategoryDao {
  private final RoomDatabase __db;

  // Insert uses INSERT OR REPLACE with the id included, so a subcategory whose id already exists
  // overwrites the stored row.
  private final EntityInsertionAdapter<RecipeSubcategory> __insertionAdapterOfRecipeSubcategory;

  // Deletes match on id alone; the other fields of the passed objects are not read.
  private final EntityDeletionOrUpdateAdapter<RecipeSubcategory> __deletionAdapterOfRecipeSubcategory;

  // Update rewrites every column of the row whose id equals the object's id.
  private final EntityDeletionOrUpdateAdapter<RecipeSubcategory> __updateAdapterOfRecipeSubcategory;

  // Although it sits beside the subcategory statements, this one deletes from the join table, not
  // from RecipeSubcategory.
  private final SharedSQLiteStatement __preparedStmtOfDeleteRecipeSubcategoriesByRecipeId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RecipeSubcategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecipeSubcategory = new EntityInsertionAdapter<RecipeSubcategory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `RecipeSubcategory` (`id`,`categoryId`,`title`,`recipeId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecipeSubcategory value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCategoryId());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        stmt.bindLong(4, value.getRecipeId());
      }
    };
    this.__deletionAdapterOfRecipeSubcategory = new EntityDeletionOrUpdateAdapter<RecipeSubcategory>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `RecipeSubcategory` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecipeSubcategory value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfRecipeSubcategory = new EntityDeletionOrUpdateAdapter<RecipeSubcategory>(__db) {
      @Override
      public String createQuery() {
        // The id is bound both as the new value and in the WHERE clause, so an update cannot
        // change the key. OR ABORT makes a constraint violation throw instead of being resolved.
        return "UPDATE OR ABORT `RecipeSubcategory` SET `id` = ?,`categoryId` = ?,`title` = ?,`recipeId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecipeSubcategory value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCategoryId());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        stmt.bindLong(4, value.getRecipeId());
        // Position 5 repeats the id for the WHERE clause, so a subcategory with id 7 updates only
        // the row with id 7, or no row if none exists.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteRecipeSubcategoriesByRecipeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keyed on the join table's recipe_id, not on the recipeId column of RecipeSubcategory.
        final String _query = "DELETE FROM recipe_subcategory_join WHERE recipe_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only RecipeSubcategory rows are removed; join rows that point at them stay.
        final String _query = "DELETE FROM RecipeSubcategory";
        return _query;
      }
    };
  }

  @Override
  public void insert(final RecipeSubcategory... subcategories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Any number of subcategories, zero included, go through one statement inside one
      // transaction.
      __insertionAdapterOfRecipeSubcategory.insert(subcategories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<RecipeSubcategory> subcategories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecipeSubcategory.insert(subcategories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RecipeSubcategory... subcategories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per object and the row count it returns is dropped, so
      // deleting an id that is not stored does nothing and reports nothing.
      __deletionAdapterOfRecipeSubcategory.handleMultiple(subcategories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final RecipeSubcategory... subcategories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If one object's update aborts, the exception skips setTransactionSuccessful and
      // endTransaction rolls back the updates already made in this call, such as the first of
      // three.
      __updateAdapterOfRecipeSubcategory.handleMultiple(subcategories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RecipeSubcategory> getSubCategoriesByCategoryId(final int categoryId) {
    // Matches on the subcategory's own categoryId column, without the join table.
    final String _sql = "SELECT * FROM RecipeSubcategory WHERE categoryId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Looked up by name, so the order of columns in the table does not matter, and a missing
      // column throws.
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId");
      final List<RecipeSubcategory> _result = new ArrayList<RecipeSubcategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecipeSubcategory _item;
        _item = new RecipeSubcategory();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.setCategoryId(_tmpCategoryId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final int _tmpRecipeId;
        _tmpRecipeId = _cursor.getInt(_cursorIndexOfRecipeId);
        _item.setRecipeId(_tmpRecipeId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Only the RecipeSubcategory columns are selected: the join table has an id column too,
  // and with SELECT * the cursor would hand back the join row's id under "id".
  @Override
  public List<RecipeSubcategory> getSubCategoriesByRecipe(final int recipeId) {
    // The inner join returns a subcategory once per matching join row, so two join rows for the
    // same recipe and subcategory return it twice. The recipeId in each result is the subcategory
    // row's own column, not the recipe_id matched here.
    final String _sql = "SELECT RecipeSubcategory.* FROM RecipeSubcategory INNER JOIN recipe_subcategory_join On RecipeSubcategory.id =recipe_subcategory_join.sub_category_id WHERE recipe_subcategory_join.recipe_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, recipeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId");
      // A recipe with no join rows gives an empty list.
      final List<RecipeSubcategory> _result = new ArrayList<RecipeSubcategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecipeSubcategory _item;
        _item = new RecipeSubcategory();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.setCategoryId(_tmpCategoryId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final int _tmpRecipeId;
        _tmpRecipeId = _cursor.getInt(_cursorIndexOfRecipeId);
        _item.setRecipeId(_tmpRecipeId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteRecipeSubcategoriesByRecipeId(final int recipeId) {
    __db.assertNotSuspendingTransaction();
    // Acquired outside the transaction and released in finally after the transaction ends, so the
    // shared statement is returned on success and on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecipeSubcategoriesByRecipeId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, recipeId);
    __db.beginTransaction();
    try {
      // After this, getSubCategoriesByRecipe returns nothing for the recipe, while the
      // RecipeSubcategory rows are still found by category or by getAllRecipeSubcategories.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRecipeSubcategoriesByRecipeId.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes all subcategories, so getSubCategoriesByRecipe then returns nothing even though
      // join rows remain, because the inner join finds no partner.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<RecipeSubcategory> getAllRecipeSubcategories() {
    final String _sql = "SELECT * FROM RecipeSubcategory";
    // The second argument is zero because this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId");
      final List<RecipeSubcategory> _result = new ArrayList<RecipeSubcategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecipeSubcategory _item;
        _item = new RecipeSubcategory();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.setCategoryId(_tmpCategoryId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final int _tmpRecipeId;
        _tmpRecipeId = _cursor.getInt(_cursorIndexOfRecipeId);
        _item.setRecipeId(_tmpRecipeId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
