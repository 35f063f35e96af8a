/*
 * Implements ScreenDao over a Room database for the screens table. It stores one Screen with
 * insert-or-replace, deletes every row, and reads one Screen by id. All three methods share the
 * RoomDatabase passed to the constructor. Each write runs in a transaction that commits only if
 * setTransactionSuccessful is reached, so an exception leaves the table unchanged. The insert
 * adapter and the delete statement are built once in the constructor and reused on every call.
 */
package es.fenravel.entities.screens.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.fenravel.entities.screens.Screen;

public final class ScreenDao_Impl implements ScreenDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Screen> __insertionAdapterOfScreen;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public ScreenDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScreen = new EntityInsertionAdapter<Screen>(__db) {
      @Override
      public String createQuery() {
        // Columns are bound by position 1 to 7, in the same order as bind below; a row that
        // conflicts on a key is replaced rather than rejected.
        return "INSERT OR REPLACE INTO `screens` (`id`,`ad_order`,`ad_id`,`status`,`image`,`type`,`bananas`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Screen value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAdOrder());
        stmt.bindLong(3, value.getAdId());
        stmt.bindLong(4, value.getStatus());
        // Nullable string fields are bound as SQL NULL instead of being passed to bindString.
        if (value.getImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImage());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getBananas() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBananas());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM screens";
        return _query;
      }
    };
  }

  @Override
  public void insertScreen(final Screen screen) {
    // Fails fast when called inside a suspending transaction, so this blocking write never runs
    // there.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfScreen.insert(screen);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared compiled statement is taken before the transaction and handed back in finally, so
    // a failing delete still frees it for the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public Screen get(final int screenId) {
    final String _sql = "SELECT * FROM screens WHERE id =?";
    // The pooled query has one argument slot, filled with screenId before it runs; the finally
    // block releases it back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, screenId);
    __db.assertNotSuspendingTransaction();
    Screen _result = null;
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column lookup throws if the result lacks any of these names, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAdOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_order");
      final int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfBananas = CursorUtil.getColumnIndexOrThrow(_cursor, "bananas");
      // Only the first row is read; when no row matches, the method returns null.
      if (_cursor.moveToFirst()) {
        _result = new Screen();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setAdOrder(_cursor.getInt(_cursorIndexOfAdOrder));
        _result.setAdId(_cursor.getInt(_cursorIndexOfAdId));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _result.setImage(_cursor.getString(_cursorIndexOfImage));
        _result.setType(_cursor.getString(_cursorIndexOfType));
        _result.setBananas(_cursor.getString(_cursorIndexOfBananas));
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _result;
  }
}
