/*
 * Implements the screen_ads access on a RoomDatabase. The insert and update adapters and the
 * delete statement are created once in the constructor and then reused. Each write method opens
 * its own transaction. insertAllScreenAdsInTransaction wraps the inherited bulk routine in an
 * outer transaction, so the nested deleteAll, insert and update calls join it instead of
 * committing on their own. Reads copy cursor rows column by column into new ScreenAds objects.
 * getScreenAds instead returns LiveData that re-runs its query whenever the screen_ads table is
 * invalidated.
 */
package es.fenravel.entities.screens.dao;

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

import es.fenravel.entities.screens.ScreenAds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ScreenAdsDao_Impl extends ScreenAdsDao {
  /**
   * The database that every adapter and query in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement used by insert.
   */
  private final EntityInsertionAdapter<ScreenAds> __insertionAdapterOfScreenAds;

  /**
   * Builds and binds the UPDATE OR REPLACE statement used by update, which matches the row by its
   * own id.
   */
  private final EntityDeletionOrUpdateAdapter<ScreenAds> __updateAdapterOfScreenAds;

  /**
   * A pooled DELETE statement shared across deleteAll calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ScreenAdsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScreenAds = new EntityInsertionAdapter<ScreenAds>(__db) {
      @Override
      public String createQuery() {
        // The bind indices follow this column list: id 1, name 2, type 3, ad_id 4.
        return "INSERT OR REPLACE INTO `screen_ads` (`id`,`name`,`type`,`ad_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScreenAds value) {
        stmt.bindLong(1, value.getId());
        // A null name is written as SQL NULL. Type and ad_id follow the same pattern.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getAdId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAdId());
        }
      }
    };
    this.__updateAdapterOfScreenAds = new EntityDeletionOrUpdateAdapter<ScreenAds>(__db) {
      @Override
      public String createQuery() {
        // The id appears both in SET and in WHERE, so an update rewrites the row that already has
        // that id. When no row matches, nothing changes and the count is 0.
        return "UPDATE OR REPLACE `screen_ads` SET `id` = ?,`name` = ?,`type` = ?,`ad_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScreenAds value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getAdId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAdId());
        }
        // Parameter 5 is the WHERE id, bound from the same getter as parameter 1.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM screen_ads";
        return _query;
      }
    };
  }

  @Override
  public long insert(ScreenAds ads) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the written row, or -1 when SQLite reports that no row was
      // inserted. The bulk routine checks for that negative value.
      long _result = __insertionAdapterOfScreenAds.insertAndReturnId(ads);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(ScreenAds ads) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // The adapter reports how many rows this UPDATE changed, and that count is passed back to
      // the caller.
      _total += __updateAdapterOfScreenAds.handle(ads);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllScreenAdsInTransaction(List<ScreenAds> adsList) {
    // The outer transaction begins before the inherited loop runs, so the nested begin and end
    // calls inside it only take effect when this outer one succeeds.
    __db.beginTransaction();
    try {
      // Example: with two items, deleteAll, insert and insert all run inside this transaction. If
      // the second insert throws, setTransactionSuccessful is skipped and the delete is rolled
      // back as well.
      super.insertAllScreenAdsInTransaction(adsList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, so the shared statement is returned
    // even if the delete throws.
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
  public List<ScreenAds> getAll() {
    final String _sql = "SELECT * FROM screen_ads";
    // Zero bind arguments, because this query has no parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_id");
      // Presized to the row count. No rows gives an empty list.
      final List<ScreenAds> _result = new ArrayList<ScreenAds>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScreenAds _item;
        _item = new ScreenAds();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpAdId;
        _tmpAdId = _cursor.getString(_cursorIndexOfAdId);
        _item.setAdId(_tmpAdId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ScreenAds getById(int id) {
    final String _sql = "SELECT * FROM screen_ads WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_id");
      final ScreenAds _result;
      // Only the first row is read, and any further rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new ScreenAds();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpAdId;
        _tmpAdId = _cursor.getString(_cursorIndexOfAdId);
        _result.setAdId(_tmpAdId);
      } else {
        // When no row has that id, the result is null rather than an exception, so callers must
        // check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<ScreenAds> getScreenAds(int id) {
    final String _sql = "SELECT * FROM screen_ads WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The query is bound once here and re-run by the callable each time the screen_ads table
    // changes. The false flag means the callable is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"screen_ads"}, false, new Callable<ScreenAds>() {
      @Override
      public ScreenAds call() throws Exception {
        // The cursor is closed after each run. The statement stays alive across runs because the
        // LiveData may query again.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_id");
          final ScreenAds _result;
          if(_cursor.moveToFirst()) {
            _result = new ScreenAds();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _result.setType(_tmpType);
            final String _tmpAdId;
            _tmpAdId = _cursor.getString(_cursorIndexOfAdId);
            _result.setAdId(_tmpAdId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is released only when this callable is garbage collected, because it
      // must survive every re-query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<ScreenAds> findByIds(int[] ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM screen_ads WHERE id IN(");
    final int _inputSize = ids.length;
    // Example: ids {3, 7} gives "SELECT * FROM screen_ads WHERE id IN(?,?)". An empty array gives
    // IN(), and SQLite returns no rows.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bind argument per id, and the statement is acquired with exactly that many slots.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound in array order starting at index 1, so 3 goes to slot 1 and 7 to slot 2. A
    // duplicate id is bound twice, but its row is returned once.
    for (int _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_id");
      // Rows come back in SQLite's order, not in the order of ids. An id with no row is simply
      // absent from the list.
      final List<ScreenAds> _result = new ArrayList<ScreenAds>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScreenAds _item_1;
        _item_1 = new ScreenAds();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item_1.setType(_tmpType);
        final String _tmpAdId;
        _tmpAdId = _cursor.getString(_cursorIndexOfAdId);
        _item_1.setAdId(_tmpAdId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
