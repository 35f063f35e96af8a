/*
 * Reads and writes RecipeMainCategory rows in the SQLite table of the same name, mapping each
 * object's id, title and lang_id to and from columns. The constructor builds four statement
 * helpers on the shared RoomDatabase: an insert, a delete and an update adapter, plus a reusable
 * delete-all statement. Every write method wraps its helper in its own transaction, so a batch is
 * stored or rolled back as a whole. getAllRecipes is the one read path and rebuilds objects from a
 * cursor.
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

import es.fenravel.models.nutrition.RecipeMainCategory;

import java.util.ArrayList;
import java.util.List;

public final class RecipeMainCategoryDao_Impl implements RecipeMainCategoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RecipeMainCategory> __insertionAdapterOfRecipeMainCategory;

  private final EntityDeletionOrUpdateAdapter<RecipeMainCategory> __deletionAdapterOfRecipeMainCategory;

  private final EntityDeletionOrUpdateAdapter<RecipeMainCategory> __updateAdapterOfRecipeMainCategory;

  /**
   * One compiled statement is reused across deleteAll calls, so each acquire must be matched by a
   * release or later calls cannot reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RecipeMainCategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecipeMainCategory = new EntityInsertionAdapter<RecipeMainCategory>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes inserting an object whose id already exists overwrite that row instead
        // of failing.
        return "INSERT OR REPLACE INTO `RecipeMainCategory` (`id`,`title`,`lang_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecipeMainCategory value) {
        stmt.bindLong(1, value.getId());
        // A null title is stored as SQL NULL, because binding a null string directly is not
        // allowed.
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        stmt.bindLong(3, value.getLangId());
      }
    };
    this.__deletionAdapterOfRecipeMainCategory = new EntityDeletionOrUpdateAdapter<RecipeMainCategory>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `RecipeMainCategory` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecipeMainCategory value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfRecipeMainCategory = new EntityDeletionOrUpdateAdapter<RecipeMainCategory>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement, and the surrounding transaction
        // then rolls back the whole batch.
        return "UPDATE OR ABORT `RecipeMainCategory` SET `id` = ?,`title` = ?,`lang_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecipeMainCategory value) {
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        stmt.bindLong(3, value.getLangId());
        // The same id fills both SET and WHERE, so an object with id 7 rewrites only row 7 and
        // never changes its key.
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recipemaincategory";
        return _query;
      }
    };
  }

  @Override
  public void insert(final RecipeMainCategory... recipeMainCategory) {
    __db.assertNotSuspendingTransaction();
    // If any row fails, setTransactionSuccessful is skipped and endTransaction rolls back every
    // row in the array.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecipeMainCategory.insert(recipeMainCategory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<RecipeMainCategory> recipeMainCategories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecipeMainCategory.insert(recipeMainCategories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RecipeMainCategory... recipeMainCategory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each object is matched by id alone; objects with no matching row are simply skipped.
      __deletionAdapterOfRecipeMainCategory.handleMultiple(recipeMainCategory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final RecipeMainCategory... recipeMainCategories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRecipeMainCategory.handleMultiple(recipeMainCategories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and given back in finally after it ends, even
    // if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<RecipeMainCategory> getAllRecipes() {
    final String _sql = "SELECT * FROM recipemaincategory";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The query runs without cancellation support, and the cursor plus the pooled query object are
    // both freed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name, and a missing column throws instead of reading
      // the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      // The list is sized to the row count up front, and an empty table yields an empty list
      // rather than null.
      final List<RecipeMainCategory> _result = new ArrayList<RecipeMainCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecipeMainCategory _item;
        _item = new RecipeMainCategory();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        // A NULL title comes back as a null string, mirroring how the insert and update adapters
        // store it.
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _item.setLangId(_tmpLangId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
