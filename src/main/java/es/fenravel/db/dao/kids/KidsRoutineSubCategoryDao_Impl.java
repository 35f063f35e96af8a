/*
 * Implements KidsRoutineSubCategoryDao. save writes a list in one transaction through an insert
 * adapter built once. get maps at most one row, found by id, into a new KidsRoutineSubCategory,
 * and deleteAll clears the table through a reused DELETE statement. Each method first checks that
 * it is not running inside a suspending transaction.
 */
package es.fenravel.db.dao.kids;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.fenravel.entities.kids.KidsRoutineSubCategory;

import java.util.List;

/**
 * Room DAO over kids_routine_subcategory.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class KidsRoutineSubCategoryDao_Impl implements KidsRoutineSubCategoryDao {
  private final RoomDatabase __db;

  // Compiled once and reused by every save call.
  private final EntityInsertionAdapter<KidsRoutineSubCategory> __insertionAdapterOfKidsRoutineSubCategory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public KidsRoutineSubCategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKidsRoutineSubCategory = new EntityInsertionAdapter<KidsRoutineSubCategory>(__db) {
      @Override
      public String createQuery() {
        // The column order here sets the bind positions below: 1 is id, 2 is category_id, 3 is
        // name, 4 is lang_id.
        return "INSERT OR REPLACE INTO `kids_routine_subcategory` (`id`,`category_id`,`name`,`lang_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KidsRoutineSubCategory value) {
        stmt.bindLong(1, value.getId());
        // category_id is a plain int and so is never NULL; only name can be stored as NULL.
        stmt.bindLong(2, value.getCategoryId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getLangId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM kids_routine_subcategory";
        return _query;
      }
    };
  }

  @Override
  public void save(final List<KidsRoutineSubCategory> subCategories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the insert once per subcategory. Any failure skips setTransactionSuccessful, so the
      // whole list is rolled back.
      __insertionAdapterOfKidsRoutineSubCategory.insert(subCategories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public KidsRoutineSubCategory get(final int id) {
    final String _sql = "SELECT * FROM kids_routine_subcategory WHERE id=?";
    // Takes a pooled query with one argument slot for id; the query is returned to the pool in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final KidsRoutineSubCategory _result;
      // Only the first matching row is mapped. With no match the method returns null, which
      // callers must handle.
      if(_cursor.moveToFirst()) {
        _result = new KidsRoutineSubCategory();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _result.setCategoryId(_tmpCategoryId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _result.setLangId(_tmpLangId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released here, even if a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before beginTransaction and given back after endTransaction,
    // so a failed delete still returns it.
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
}
