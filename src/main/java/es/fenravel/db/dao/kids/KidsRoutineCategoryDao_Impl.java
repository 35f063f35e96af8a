/*
 * Implements KidsRoutineCategoryDao on one RoomDatabase. Each write runs in its own transaction,
 * and each read copies cursor rows column by column into new KidsRoutineCategory objects. The
 * constructor builds the insert adapter and the shared DELETE statement once, so every call on an
 * instance reuses them. Each read borrows a pooled query, binds its argument, and closes the
 * cursor and releases the query in a finally block, even when mapping throws.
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

import es.fenravel.entities.kids.KidsRoutineCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over kids_routine_category. The subcategories of a category are not a column and stay
 * null on the objects read here.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class KidsRoutineCategoryDao_Impl implements KidsRoutineCategoryDao {
  private final RoomDatabase __db;

  // Holds the compiled INSERT OR REPLACE and rebinds it for each entity, so saving a list runs one
  // statement per category.
  private final EntityInsertionAdapter<KidsRoutineCategory> __insertionAdapterOfKidsRoutineCategory;

  // A single DELETE statement reused across calls; each acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public KidsRoutineCategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKidsRoutineCategory = new EntityInsertionAdapter<KidsRoutineCategory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `kids_routine_category` (`id`,`name`,`lang_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KidsRoutineCategory value) {
        // Bind positions follow the column list above: 1 is id, 2 is name, 3 is lang_id.
        // Reordering either side stores values in the wrong columns.
        stmt.bindLong(1, value.getId());
        // name is the only field here that can be stored as SQL NULL; id and lang_id are always
        // bound as numbers.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getLangId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM kids_routine_category";
        return _query;
      }
    };
  }

  @Override
  public void save(final List<KidsRoutineCategory> categories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any row fails, setTransactionSuccessful is skipped and endTransaction rolls back the
      // rows already written, so a list is stored whole or not at all. An empty list commits with
      // no change.
      __insertionAdapterOfKidsRoutineCategory.insert(categories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<KidsRoutineCategory> getAll(final int langId) {
    final String _sql = "SELECT * FROM kids_routine_category WHERE lang_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    // The query runs on the calling thread, and Room rejects the main thread unless the database
    // allows main-thread queries.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      // The list is presized to the row count. When no row has this langId, the result is an empty
      // list, not null.
      final List<KidsRoutineCategory> _result = new ArrayList<KidsRoutineCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KidsRoutineCategory _item;
        _item = new KidsRoutineCategory();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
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

  @Override
  public KidsRoutineCategory get(final int id) {
    final String _sql = "SELECT * FROM kids_routine_category WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final KidsRoutineCategory _result;
      // Only the first row is read. With no match the method falls through to the null result.
      if(_cursor.moveToFirst()) {
        _result = new KidsRoutineCategory();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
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
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released after it ends, in the
    // finally block, so it is handed back even when the delete throws.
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
