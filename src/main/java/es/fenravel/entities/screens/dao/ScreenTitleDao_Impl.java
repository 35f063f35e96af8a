/*
 * Implements ScreenTitleDao over a shared RoomDatabase for the screen_titles table. It
 * bulk-inserts a list with insert-or-replace, deletes every row, and returns the rows matching
 * both an item id and a language id. Writes run in a transaction that commits only if
 * setTransactionSuccessful is reached, so a failure partway through a list leaves none of its rows
 * stored. The insert adapter and the delete statement are created once in the constructor and
 * reused.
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

import es.fenravel.entities.screens.ScreenTitle;

import java.util.ArrayList;
import java.util.List;

public final class ScreenTitleDao_Impl implements ScreenTitleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ScreenTitle> __insertionAdapterOfScreenTitle;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public ScreenTitleDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScreenTitle = new EntityInsertionAdapter<ScreenTitle>(__db) {
      @Override
      public String createQuery() {
        // Six positional parameters are filled by bind in column order; getTypeTableName feeds the
        // table_name column.
        return "INSERT OR REPLACE INTO `screen_titles` (`id`,`table_name`,`item_id`,`lang_id`,`item_field`,`value`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScreenTitle value) {
        stmt.bindLong(1, value.getId());
        // Null strings in positions 2, 5 and 6 are bound as SQL NULL.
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
        final String _query = "DELETE FROM screen_titles";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<ScreenTitle> intakesReminder) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter runs its statement once per list element, all inside this one transaction; an
      // empty list commits without writing anything.
      __insertionAdapterOfScreenTitle.insert(intakesReminder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, even when
    // the delete fails.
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
  public List<ScreenTitle> getByScreenId(final int itemId, final int langId) {
    final String _sql = "SELECT * from screen_titles where item_id=? and lang_id=?";
    // The query has two argument slots: position 1 takes itemId and position 2 takes langId,
    // matching the order of the placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, itemId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTypeTableName = CursorUtil.getColumnIndexOrThrow(_cursor, "table_name");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfItemField = CursorUtil.getColumnIndexOrThrow(_cursor, "item_field");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      // The list is sized to the row count up front and stays empty, never null, when nothing
      // matches. For example, three matching rows give three ScreenTitle objects in cursor order.
      final List<ScreenTitle> _result = new ArrayList<ScreenTitle>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ScreenTitle _item;
        _item = new ScreenTitle();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setTypeTableName(_cursor.getString(_cursorIndexOfTypeTableName));
        _item.setItemId(_cursor.getInt(_cursorIndexOfItemId));
        _item.setLangId(_cursor.getInt(_cursorIndexOfLangId));
        _item.setItemField(_cursor.getString(_cursorIndexOfItemField));
        _item.setValue(_cursor.getString(_cursorIndexOfValue));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
