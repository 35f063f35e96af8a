/*
 * Implements the localized-field access on a RoomDatabase. Each write runs inside its own
 * transaction, which commits only when the statement finishes without throwing. Reads walk a
 * cursor and copy each row into a new OptionLocalizedField. The insertion adapter and the delete
 * statement are built once in the constructor and reused for every call, so they are tied to the
 * database instance passed in.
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

import es.fenravel.entities.screens.OptionLocalizedField;

import java.util.ArrayList;
import java.util.List;

public final class OptionsLocalizedFieldDao_Impl implements OptionsLocalizedFieldDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OptionLocalizedField> __insertionAdapterOfOptionLocalizedField;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public OptionsLocalizedFieldDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOptionLocalizedField = new EntityInsertionAdapter<OptionLocalizedField>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices below: id 1, screen_id 2, key_name 3, type
        // 4, show 5, value_text 6.
        return "INSERT OR REPLACE INTO `screen_optional_fields` (`id`,`screen_id`,`key_name`,`type`,`show`,`value_text`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OptionLocalizedField value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getScreenId());
        // A null key is written as SQL NULL. Type and value_text follow the same pattern.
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
        if (value.getValue() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getValue());
        }
      }
    };
    // The delete statement is shared between calls, so clear must acquire it and release it again
    // after the transaction ends.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM screen_optional_fields";
        return _query;
      }
    };
  }

  @Override
  public void insertLocalizedField(OptionLocalizedField optionLocalizedField) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because the SQL is INSERT OR REPLACE, a row that conflicts on a unique key is removed and
      // this one is written in its place.
      __insertionAdapterOfOptionLocalizedField.insert(optionLocalizedField);
      // Marking success before endTransaction is what makes it commit. If the insert throws, this
      // step is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertLocalizedField(List<OptionLocalizedField> optionLocalizedFields) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every list item goes in under this one transaction, so a failure part-way through leaves
      // none of them written.
      __insertionAdapterOfOptionLocalizedField.insert(optionLocalizedFields);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the pooled statement comes back for reuse even when the delete
      // throws.
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<OptionLocalizedField> get(int screenId) {
    final String _sql = "SELECT * FROM screen_optional_fields WHERE screen_id=?";
    // The pooled query is acquired with room for one argument, which is the screen id bound at
    // index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, screenId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws when the column is missing from the result, so a renamed column must
      // also be renamed here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfScreenId = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key_name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value_text");
      // The list is presized to the row count. An empty result gives an empty list, never null.
      final List<OptionLocalizedField> _result = new ArrayList<OptionLocalizedField>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OptionLocalizedField _item;
        _item = new OptionLocalizedField();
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
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item.setValue(_tmpValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both released, whether or not mapping the rows throws.
      _cursor.close();
      _statement.release();
    }
  }
}
