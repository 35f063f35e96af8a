/*
 * Implements the screen_optional_sub_fields_values contract on a RoomDatabase. Both insert
 * overloads share one INSERT OR REPLACE adapter, clear runs a shared DELETE, and get reads the
 * rows for one item and language into OptionSubFieldValue objects. Each write opens and ends its
 * own transaction and commits only after setTransactionSuccessful. The read always closes its
 * cursor and releases its pooled query.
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

import es.fenravel.entities.screens.OptionSubFieldValue;

import java.util.ArrayList;
import java.util.List;

public final class OptionSubFieldValueDao_Impl implements OptionSubFieldValueDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OptionSubFieldValue> __insertionAdapterOfOptionSubFieldValue;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public OptionSubFieldValueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOptionSubFieldValue = new EntityInsertionAdapter<OptionSubFieldValue>(__db) {
      @Override
      public String createQuery() {
        // The column order sets placeholders 1 to 6. The object's typeTableName goes to table_name
        // and itemField to item_field, and the read below maps those names back the same way.
        return "INSERT OR REPLACE INTO `screen_optional_sub_fields_values` (`id`,`table_name`,`item_id`,`lang_id`,`item_field`,`value_text`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OptionSubFieldValue value) {
        stmt.bindLong(1, value.getId());
        // Each string field is checked on its own, so any of table_name, item_field or value_text
        // may be stored as SQL NULL.
        if (value.getTypeTableName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTypeTableName());
        }
        stmt.bindLong(3, value.getItemId());
        stmt.bindLong(4, value.getLangId());
        if (value.getItemField() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getItemField());
        }
        if (value.getValue() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getValue());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM screen_optional_sub_fields_values";
        return _query;
      }
    };
  }

  @Override
  public void insert(OptionSubFieldValue optionSubFieldValue) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOptionSubFieldValue.insert(optionSubFieldValue);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<OptionSubFieldValue> optionSubFieldValues) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in as one transaction, so a failure on any element also rolls back the
      // elements written before it.
      __insertionAdapterOfOptionSubFieldValue.insert(optionSubFieldValues);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // Acquired before the transaction and released in finally, so the shared DELETE is always
    // handed back.
    __db.assertNotSuspendingTransaction();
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
  public List<OptionSubFieldValue> get(int itemId, int langId) {
    // Both conditions must hold: get(3, 1) returns the rows with item_id 3 and lang_id 1, or an
    // empty list if there are none.
    final String _sql = "SELECT * FROM screen_optional_sub_fields_values WHERE item_id=? AND lang_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Slots follow the order of the ? marks: itemId first, langId second.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, itemId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Columns are found by name, so table_name and item_field map back to typeTableName and
      // itemField wherever they sit in SELECT *.
      final int _cursorIndexOfTypeTableName = CursorUtil.getColumnIndexOrThrow(_cursor, "table_name");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfItemField = CursorUtil.getColumnIndexOrThrow(_cursor, "item_field");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value_text");
      final List<OptionSubFieldValue> _result = new ArrayList<OptionSubFieldValue>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OptionSubFieldValue _item;
        _item = new OptionSubFieldValue();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTypeTableName;
        _tmpTypeTableName = _cursor.getString(_cursorIndexOfTypeTableName);
        _item.setTypeTableName(_tmpTypeTableName);
        final int _tmpItemId;
        _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
        _item.setItemId(_tmpItemId);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _item.setLangId(_tmpLangId);
        final String _tmpItemField;
        _tmpItemField = _cursor.getString(_cursorIndexOfItemField);
        _item.setItemField(_tmpItemField);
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
