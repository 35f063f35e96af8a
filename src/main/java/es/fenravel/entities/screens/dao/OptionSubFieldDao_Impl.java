/*
 * Implements the screen_optional_sub_fields contract on a RoomDatabase. One insertion adapter
 * serves both the single and the list insert, and a shared DELETE statement serves clear. Two
 * reads select rows by opt_id and map them into OptionSubField objects. Each write is wrapped in
 * its own transaction, committed only after setTransactionSuccessful. Each read closes its cursor
 * and returns its pooled query in a finally block, and getShowed differs from get only by keeping
 * rows whose show equals 1.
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

import es.fenravel.entities.screens.OptionSubField;

import java.util.ArrayList;
import java.util.List;

public final class OptionSubFieldDao_Impl implements OptionSubFieldDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and shared by both insert overloads, so single rows and lists
   * use the same SQL and binding.
   */
  private final EntityInsertionAdapter<OptionSubField> __insertionAdapterOfOptionSubField;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public OptionSubFieldDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOptionSubField = new EntityInsertionAdapter<OptionSubField>(__db) {
      @Override
      public String createQuery() {
        // These six columns, in this order, give the placeholder numbers used in bind; OR REPLACE
        // lets a row that clashes on a unique key overwrite the stored one.
        return "INSERT OR REPLACE INTO `screen_optional_sub_fields` (`id`,`screen_id`,`key_name`,`type`,`show`,`opt_id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OptionSubField value) {
        // Slots are 1 id, 2 screen_id, 3 key_name, 4 type, 5 show, 6 opt_id; a null key or type
        // becomes SQL NULL.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getScreenId());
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
        stmt.bindLong(5, value.getShow());
        // Both reads filter on opt_id, so the optionId set on the object decides which lookups can
        // find the row.
        stmt.bindLong(6, value.getOptionId());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM screen_optional_sub_fields";
        return _query;
      }
    };
  }

  @Override
  public void insert(OptionSubField optionSubField) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOptionSubField.insert(optionSubField);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<OptionSubField> optionSubFields) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All elements are written in one transaction. If the third of five rows fails, the
      // exception skips setTransactionSuccessful and the two rows already written are rolled back
      // too. An empty list commits a transaction that writes nothing.
      __insertionAdapterOfOptionSubField.insert(optionSubFields);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Acquiring before the transaction and releasing in finally keeps the one shared DELETE
    // reusable, even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // Deletes every sub-field row, for all options at once.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<OptionSubField> get(int id) {
    // The parameter is compared with opt_id, not screen_id or id; get(4) returns all sub-fields
    // whose opt_id is 4, or an empty list.
    final String _sql = "SELECT * FROM screen_optional_sub_fields WHERE opt_id=?";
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
      // Indices are resolved by column name before the loop, so the column order of SELECT * does
      // not matter; a missing column throws.
      final int _cursorIndexOfOptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "opt_id");
      final List<OptionSubField> _result = new ArrayList<OptionSubField>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OptionSubField _item;
        _item = new OptionSubField();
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
        final int _tmpOptionId;
        _tmpOptionId = _cursor.getInt(_cursorIndexOfOptionId);
        _item.setOptionId(_tmpOptionId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool whether mapping succeeded or
      // threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OptionSubField> getShowed(int id) {
    // Works like get with show=1 added; of three rows with opt_id 4 and show values 1, 0 and 1,
    // two are returned.
    final String _sql = "SELECT * FROM screen_optional_sub_fields WHERE opt_id=? AND show=1";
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
      final int _cursorIndexOfOptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "opt_id");
      final List<OptionSubField> _result = new ArrayList<OptionSubField>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OptionSubField _item;
        _item = new OptionSubField();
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
        final int _tmpOptionId;
        _tmpOptionId = _cursor.getInt(_cursorIndexOfOptionId);
        _item.setOptionId(_tmpOptionId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
