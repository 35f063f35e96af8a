/*
 * Implements the screen_common_fields contract on top of a RoomDatabase. Writes go through one
 * insertion adapter and one shared DELETE statement, both built in the constructor. Reads bind the
 * screen id into a pooled query, walk the cursor and copy each row into a new LocalizedField.
 * Every write runs in its own transaction, which commits only once setTransactionSuccessful is
 * reached. Every read releases its cursor and query in a finally block, and the two reads differ
 * only in the extra show=1 condition.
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

import es.fenravel.entities.screens.LocalizedField;

import java.util.ArrayList;
import java.util.List;

public final class LocalizedFieldDao_Impl implements LocalizedFieldDao {
  /**
   * All statements run against this database, and it also owns the transactions the write methods
   * open.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT OR REPLACE and the mapping from fields to placeholders, so each
   * insert only has to supply a LocalizedField.
   */
  private final EntityInsertionAdapter<LocalizedField> __insertionAdapterOfLocalizedField;

  /**
   * A single DELETE statement shared across calls to clear; it must be acquired before use and
   * released afterwards so that later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public LocalizedFieldDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalizedField = new EntityInsertionAdapter<LocalizedField>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a new row that clashes with an existing one on a unique key deletes
        // that row and takes its place, matching the REPLACE strategy on the interface; the column
        // order here fixes the placeholder numbers used in bind.
        return "INSERT OR REPLACE INTO `screen_common_fields` (`id`,`screen_id`,`key_name`,`type`,`show`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalizedField value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getScreenId());
        // A null key is written as SQL NULL through bindNull instead of as a string.
        if (value.getKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKey());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        // show is stored as a plain integer, and getShowed later picks only the rows where it
        // equals 1.
        stmt.bindLong(5, value.getShow());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM screen_common_fields";
        return _query;
      }
    };
  }

  @Override
  public void insertLocalizedField(LocalizedField localizedField) {
    // Throws if called from within a suspending transaction, which this blocking call cannot join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalizedField.insert(localizedField);
      // Only this mark commits the write; if insert throws, the line is skipped and endTransaction
      // rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction opens and handed back in the finally
    // block, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in the table, whatever its screen; the count of affected rows it returns
      // is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<LocalizedField> get(int id) {
    final String _sql = "SELECT * FROM screen_common_fields WHERE screen_id=?";
    // Takes a query object with one argument slot from Room's pool; release in the finally block
    // returns it for reuse.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single ? is slot 1, so for get(5) the condition becomes screen_id=5.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used as returned, without first being copied into memory, and null
    // means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // rather than letting the loop read the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfScreenId = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key_name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
      // The list is sized to the row count; when no rows match, the method returns an empty list,
      // never null.
      final List<LocalizedField> _result = new ArrayList<LocalizedField>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LocalizedField _item;
        _item = new LocalizedField();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpScreenId;
        _tmpScreenId = _cursor.getInt(_cursorIndexOfScreenId);
        _item.setScreenId(_tmpScreenId);
        final String _tmpKey;
        // String columns such as key_name and type can come back as null, and that null is passed
        // straight to the setter.
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpShow;
        _tmpShow = _cursor.getInt(_cursorIndexOfShow);
        _item.setShow(_tmpShow);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and then releases the statement, whether the loop finished or threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LocalizedField> getShowed(int id) {
    // Uses the same mapping as get, but leaves out rows whose show is anything other than exactly
    // 1, so a row with show 0 or 2 is not returned.
    final String _sql = "SELECT * FROM screen_common_fields WHERE screen_id=? AND show=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfScreenId = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key_name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
      final List<LocalizedField> _result = new ArrayList<LocalizedField>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LocalizedField _item;
        _item = new LocalizedField();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpScreenId;
        _tmpScreenId = _cursor.getInt(_cursorIndexOfScreenId);
        _item.setScreenId(_tmpScreenId);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpShow;
        _tmpShow = _cursor.getInt(_cursorIndexOfShow);
        _item.setShow(_tmpShow);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
