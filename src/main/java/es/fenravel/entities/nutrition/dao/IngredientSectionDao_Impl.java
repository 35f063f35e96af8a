/*
 * Maps IngredientSection objects to rows of the IngredientSection table in a Room database and
 * back. The constructor builds one adapter or shared statement per write operation; each holds its
 * SQL and a bind routine that copies the object's fields into numbered placeholders. The public
 * write methods run those adapters inside a database transaction, so a call commits all its rows
 * or none. The reads bind their filters into a pooled query, walk the cursor and rebuild one
 * IngredientSection per row by column name. Every method first checks that the caller is not
 * inside a suspending transaction.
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

import es.fenravel.models.nutrition.IngredientSection;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class IngredientSectionDao_Impl implements IngredientSectionDao {
  /**
   * The database that every adapter and statement is bound to; it also opens and closes the
   * transaction each write method wraps around its work.
   */
  private final RoomDatabase __db;

  /**
   * Used by the varargs insert. INSERT OR ABORT makes a section whose id already exists fail the
   * statement instead of overwriting the stored row.
   */
  private final EntityInsertionAdapter<IngredientSection> __insertionAdapterOfIngredientSection;

  /**
   * Used by the List insert. INSERT OR REPLACE swaps out the row that has the same id, so passing
   * section 7 twice leaves one row holding the second copy's values.
   */
  private final EntityInsertionAdapter<IngredientSection> __insertionAdapterOfIngredientSection_1;

  /**
   * Matches rows by primary key only, so the other fields of the passed object play no part in a
   * delete.
   */
  private final EntityDeletionOrUpdateAdapter<IngredientSection> __deletionAdapterOfIngredientSection;

  private final EntityDeletionOrUpdateAdapter<IngredientSection> __updateAdapterOfIngredientSection;

  /**
   * Compiled once and reused across calls through acquire and release rather than rebuilt each
   * time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteIngredientSectionsByRecipeId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public IngredientSectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIngredientSection = new EntityInsertionAdapter<IngredientSection>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `IngredientSection` (`id`,`recipeId`,`name`,`lang_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IngredientSection value) {
        // Placeholders are 1-based and follow the INSERT column order: id, recipeId, name,
        // lang_id.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRecipeId());
        // A null name is bound as SQL NULL through its own call instead of being passed to
        // bindString.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getLangId());
      }
    };
    this.__insertionAdapterOfIngredientSection_1 = new EntityInsertionAdapter<IngredientSection>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `IngredientSection` (`id`,`recipeId`,`name`,`lang_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IngredientSection value) {
        // Binds exactly as the abort adapter does; only the conflict clause in the SQL differs.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRecipeId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getLangId());
      }
    };
    this.__deletionAdapterOfIngredientSection = new EntityDeletionOrUpdateAdapter<IngredientSection>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `IngredientSection` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IngredientSection value) {
        // Only the id is bound, matching the single WHERE placeholder.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfIngredientSection = new EntityDeletionOrUpdateAdapter<IngredientSection>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `IngredientSection` SET `id` = ?,`recipeId` = ?,`name` = ?,`lang_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IngredientSection value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRecipeId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getLangId());
        // The fifth placeholder feeds the WHERE clause with the section's own id, and SET writes
        // back that same id. For example, section 4 with a new name rewrites row 4 only, and if no
        // row 4 exists nothing changes.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteIngredientSectionsByRecipeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The lowercase name still reaches the IngredientSection table because SQLite table names
        // are case-insensitive.
        final String _query = "DELETE FROM ingredientsection WHERE recipeId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ingredientsection";
        return _query;
      }
    };
  }

  @Override
  public void insert(final IngredientSection... sections) {
    // Throws if called from within a suspending transaction, before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any row aborts, the exception skips setTransactionSuccessful and endTransaction rolls
      // back the rows already inserted in this call. For example, with ids 1, 2 and 2 the third
      // insert fails, and neither 1 nor 2 is kept.
      __insertionAdapterOfIngredientSection.insert(sections);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<IngredientSection> sections) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Replace semantics let a List with ids 1, 2 and 2 succeed, leaving two rows in which the
      // later id-2 object wins.
      __insertionAdapterOfIngredientSection_1.insert(sections);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final IngredientSection... sections) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE once per section; an id with no row simply affects nothing.
      __deletionAdapterOfIngredientSection.handleMultiple(sections);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final IngredientSection... sections) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfIngredientSection.handleMultiple(sections);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteIngredientSectionsByRecipeId(final int recipeId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and its argument bound before the transaction opens.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIngredientSectionsByRecipeId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, recipeId);
    __db.beginTransaction();
    try {
      // Removes the recipe's sections in every language, since only recipeId is matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction inside finally, so the statement is handed back for
      // reuse whether the delete succeeded or threw.
      __preparedStmtOfDeleteIngredientSectionsByRecipeId.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Clears the whole table in one statement, within the same commit-or-rollback pattern.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<IngredientSection> getAllIngredients() {
    final String _sql = "SELECT * FROM ingredientsection";
    // The zero means the query has no placeholders; the pooled query object is returned through
    // release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name before the loop, and a missing column throws
      // here rather than filling wrong fields.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOflangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      // Capacity comes from the row count, so an empty table gives an empty list, not null.
      final List<IngredientSection> _result = new ArrayList<IngredientSection>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IngredientSection _item;
        _item = new IngredientSection();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpRecipeId;
        _tmpRecipeId = _cursor.getInt(_cursorIndexOfRecipeId);
        _item.setRecipeId(_tmpRecipeId);
        final String _tmpName;
        // A NULL name reads back as null, matching how the binders store a null name.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final int _tmplangId;
        _tmplangId = _cursor.getInt(_cursorIndexOflangId);
        _item.setLangId(_tmplangId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if building an item throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<IngredientSection> getIngridientSectionsByRecipeId(final int RecipeId,
      final int langId) {
    final String _sql = "SELECT * FROM ingredientsection WHERE recipeId=? AND lang_id=?";
    // Two arguments for the two placeholders, bound in order: recipeId first, then lang_id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, RecipeId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    // Only sections matching both the recipe and the language come back; a recipe whose sections
    // exist only in other languages yields an empty list.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOflangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final List<IngredientSection> _result = new ArrayList<IngredientSection>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IngredientSection _item;
        _item = new IngredientSection();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpRecipeId;
        _tmpRecipeId = _cursor.getInt(_cursorIndexOfRecipeId);
        _item.setRecipeId(_tmpRecipeId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final int _tmplangId;
        _tmplangId = _cursor.getInt(_cursorIndexOflangId);
        _item.setLangId(_tmplangId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
