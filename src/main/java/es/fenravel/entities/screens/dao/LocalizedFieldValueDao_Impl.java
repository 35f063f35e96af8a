/*
 * Implements the screen_text_field_values contract. Inserts bind a LocalizedFieldValue into an
 * INSERT OR REPLACE, and clear wipes the table through a shared DELETE statement.
 * getLocalizedStrings joins each value row to its field row in screen_common_fields, pairing a
 * translated text with its key name. get returns the full value rows for one field and one
 * language. Each write runs in its own transaction, and each read always releases its cursor and
 * pooled query.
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

import es.fenravel.entities.screens.LocalizedFieldValue;
import es.fenravel.entities.screens.SimpleLocalizedFieldValue;

import java.util.ArrayList;
import java.util.List;

public final class LocalizedFieldValueDao_Impl implements LocalizedFieldValueDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalizedFieldValue> __insertionAdapterOfLocalizedFieldValue;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public LocalizedFieldValueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalizedFieldValue = new EntityInsertionAdapter<LocalizedFieldValue>(__db) {
      @Override
      public String createQuery() {
        // The column order sets the placeholders: 1 id, 2 item_id, 3 lang_id, 4 value_text; note
        // that the object's fieldId is written to item_id.
        return "INSERT OR REPLACE INTO `screen_text_field_values` (`id`,`item_id`,`lang_id`,`value_text`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalizedFieldValue value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFieldId());
        stmt.bindLong(3, value.getLangId());
        // A null text is stored as SQL NULL through bindNull.
        if (value.getValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getValue());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM screen_text_field_values";
        return _query;
      }
    };
  }

  @Override
  public void insertLocalizedFieldValue(LocalizedFieldValue localizedFieldValue) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalizedFieldValue.insert(localizedFieldValue);
      // If the insert throws, success is never marked and endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, so the shared DELETE is always
    // handed back.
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
  public List<SimpleLocalizedFieldValue> getLocalizedStrings(int langId) {
    // The comma join with screen_common_fields.id=item_id keeps only values whose item_id matches
    // a field row, so a value that points at no field is dropped. For langId 2, with values on
    // item_ids 7 and 9 but only field 7 present, one row comes back.
    final String _sql = "Select screen_text_field_values.value_text as value, screen_common_fields.key_name as key_name From screen_text_field_values, screen_common_fields WHERE lang_id=? AND screen_common_fields.id=screen_text_field_values.item_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The names looked up here are the aliases from the SELECT; renaming an alias without
      // changing this lookup makes the call throw.
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key_name");
      final List<SimpleLocalizedFieldValue> _result = new ArrayList<SimpleLocalizedFieldValue>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SimpleLocalizedFieldValue _item;
        // Only value and key are set, so the result carries no ids.
        _item = new SimpleLocalizedFieldValue();
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item.setValue(_tmpValue);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LocalizedFieldValue> get(int fieldId, int langId) {
    final String _sql = "SELECT * FROM screen_text_field_values WHERE item_id=? AND lang_id=?";
    // There are two argument slots, filled in the order of the ? marks: item_id takes slot 1 and
    // lang_id slot 2. For example, get(7, 2) matches rows with item_id 7 and lang_id 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fieldId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      // value_text feeds setValue, and item_id above feeds setFieldId.
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value_text");
      final List<LocalizedFieldValue> _result = new ArrayList<LocalizedFieldValue>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LocalizedFieldValue _item;
        _item = new LocalizedFieldValue();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpFieldId;
        _tmpFieldId = _cursor.getInt(_cursorIndexOfItemId);
        _item.setFieldId(_tmpFieldId);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _item.setLangId(_tmpLangId);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item.setValue(_tmpValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on a normal return and on an exception alike.
      _cursor.close();
      _statement.release();
    }
  }
}
