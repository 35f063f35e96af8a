/*
 * Implements FitnessCategoryDao over a RoomDatabase for the fitness_category table, whose columns
 * are id, name and lang_id. Writes go through adapters and a shared statement built once in the
 * constructor, and each write runs inside its own transaction. Reads acquire a pooled
 * RoomSQLiteQuery, bind its arguments, and map cursor rows to FitnessCategory using column indexes
 * looked up by name. They release the cursor and the statement in finally. getLast instead returns
 * LiveData that reruns its query whenever the invalidation tracker reports a change to
 * fitness_category.
 */
package es.fenravel.entities.fitness.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.fenravel.entities.fitness.FitnessCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FitnessCategoryDao_Impl implements FitnessCategoryDao {
  // The database every statement runs against; it also supplies the transactions and the
  // invalidation tracker.
  private final RoomDatabase __db;

  // Compiled INSERT OR REPLACE statement, reused by both insertAll overloads.
  private final EntityInsertionAdapter<FitnessCategory> __insertionAdapterOfFitnessCategory;

  // Deletes by the primary key id only, so the other fields of the object passed in are ignored.
  private final EntityDeletionOrUpdateAdapter<FitnessCategory> __deletionAdapterOfFitnessCategory;

  // UPDATE OR ABORT statement keyed by id.
  private final EntityDeletionOrUpdateAdapter<FitnessCategory> __updateAdapterOfFitnessCategory;

  // A single shared DELETE statement, acquired and released on each deleteAll call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FitnessCategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFitnessCategory = new EntityInsertionAdapter<FitnessCategory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `fitness_category` (`id`,`name`,`lang_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FitnessCategory value) {
        // Placeholders are 1-based and follow the column order id, name, lang_id. A null name is
        // bound as SQL NULL, because bindString does not accept null.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getLangId());
      }
    };
    this.__deletionAdapterOfFitnessCategory = new EntityDeletionOrUpdateAdapter<FitnessCategory>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `fitness_category` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FitnessCategory value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfFitnessCategory = new EntityDeletionOrUpdateAdapter<FitnessCategory>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `fitness_category` SET `id` = ?,`name` = ?,`lang_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FitnessCategory value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getLangId());
        // id is bound twice, once as the new value and once as the WHERE key. The row is therefore
        // found by the object's current id, and its id stays the same.
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM fitness_category";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(FitnessCategory... categories) {
    __db.assertNotSuspendingTransaction();
    // The transaction makes a multi-row insert commit as one unit. When this runs inside an outer
    // runInTransaction, it nests there, and nothing commits until the outer transaction ends.
    __db.beginTransaction();
    try {
      // The adapter binds and executes its statement once for each element.
      __insertionAdapterOfFitnessCategory.insert(categories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<FitnessCategory> categories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFitnessCategory.insert(categories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(FitnessCategory category) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deleting an object whose id is not in the table changes no rows and does not throw.
      __deletionAdapterOfFitnessCategory.handle(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(FitnessCategory... categories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update once per object. An ABORT conflict throws before setTransactionSuccessful,
      // so endTransaction rolls back the rows this call had already updated.
      __updateAdapterOfFitnessCategory.handleMultiple(categories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the next call can
    // reuse the compiled statement even if this delete throws.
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
  public List<FitnessCategory> all() {
    final String _sql = "SELECT * FROM fitness_category";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name, and getColumnIndexOrThrow throws if the result
      // lacks one of these columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      // Pre-sized to the row count. An empty table gives an empty list, never null.
      final List<FitnessCategory> _result = new ArrayList<FitnessCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FitnessCategory _item;
        _item = new FitnessCategory();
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
      // The cursor is closed and the statement returned to the pool even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FitnessCategory> getAll(int langId) {
    // Same row mapping as all(), limited to rows whose lang_id equals langId, which fills the
    // single placeholder.
    final String _sql = "SELECT * FROM fitness_category WHERE lang_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final List<FitnessCategory> _result = new ArrayList<FitnessCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FitnessCategory _item;
        _item = new FitnessCategory();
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
  public LiveData<FitnessCategory> getLast() {
    final String _sql = "SELECT * FROM fitness_category WHERE id = (SELECT MAX(id) FROM fitness_category)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"fitness_category"}, false, new Callable<FitnessCategory>() {
      @Override
      public FitnessCategory call() throws Exception {
        // Each rerun opens a new cursor on the same bound statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
          final FitnessCategory _result;
          if(_cursor.moveToFirst()) {
            _result = new FitnessCategory();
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
            // When the table is empty, MAX(id) is NULL and "id = NULL" matches nothing, so
            // observers receive null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Every rerun of call() reuses this statement, so it is released only when the callable is
      // finalized, not after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) from fitness_category";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // COUNT(*) without grouping yields exactly one row, so the 0 branch only covers a cursor
        // that comes back empty.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FitnessCategory getById(int id) {
    final String _sql = "SELECT * FROM fitness_category WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final FitnessCategory _result;
      if(_cursor.moveToFirst()) {
        _result = new FitnessCategory();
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
        // No row with that id gives null, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FitnessCategory> getByIds(int[] ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM fitness_category WHERE id IN (");
    // ids must not be null. Its length sets both the number of placeholders and the number of
    // bound arguments.
    final int _inputSize = ids.length;
    // Adds one comma-separated "?" per id. For ids {3, 8} the SQL ends in IN (?,?), and 3 and 8
    // are bound at indexes 1 and 2.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      // Rows come back in the order SQLite returns them, not the order of ids, and a repeated id
      // still yields its row only once.
      final List<FitnessCategory> _result = new ArrayList<FitnessCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FitnessCategory _item_1;
        _item_1 = new FitnessCategory();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1.setName(_tmpName);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _item_1.setLangId(_tmpLangId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
