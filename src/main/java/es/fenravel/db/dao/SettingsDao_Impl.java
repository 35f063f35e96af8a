/*
 * Saves and reads remote settings through Room. save writes the list with INSERT OR REPLACE inside
 * one transaction, so a setting whose id is already stored overwrites that row. getAll reads the
 * whole table, with no ORDER BY, and copies each row into a new Settings object. Both methods call
 * assertNotSuspendingTransaction first, and getAll gives its pooled query back and closes its
 * cursor in a finally block.
 */
package es.fenravel.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.fenravel.entities.profile.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over the settings table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingsDao_Impl implements SettingsDao {
  private final RoomDatabase __db;

  // Compiles the INSERT once and binds every Settings through bind.
  private final EntityInsertionAdapter<Settings> __insertionAdapterOfSettings;

  public SettingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Unlike the reminder DAOs, no nullif wraps the id: the id is bound as given, so 0 is stored
    // as 0 and repeated saves with id 0 replace one another.
    this.__insertionAdapterOfSettings = new EntityInsertionAdapter<Settings>(__db) {
      @Override
      public String createQuery() {
        // `key` and `value` are SQL keywords and stay quoted.
        return "INSERT OR REPLACE INTO `settings` (`id`,`key`,`title`,`note`,`type`,`value`,`settings_group_id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Settings value) {
        // Positions 1 to 7 follow the column list in createQuery.
        stmt.bindLong(1, value.getId());
        // Each text field is null-checked so a missing value is stored as SQL NULL; the group id
        // is bound as text too.
        if (value.getKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKey());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getNote() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNote());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        if (value.getValue() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getValue());
        }
        if (value.getSettingsGroupId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSettingsGroupId());
        }
      }
    };
  }

  @Override
  public void save(final List<Settings> settings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An empty list inserts nothing but the transaction still commits.
      __insertionAdapterOfSettings.insert(settings);
      // Skipped if insert throws, so endTransaction rolls back the whole list.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Settings> getAll() {
    final String _sql = "SELECT * FROM settings";
    // Zero arguments, as the query binds nothing.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All seven indexes are looked up once by name; a missing column throws before any row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfSettingsGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "settings_group_id");
      // Presized to the row count; an empty table gives an empty list.
      final List<Settings> _result = new ArrayList<Settings>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Settings _item;
        _item = new Settings();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item.setValue(_tmpValue);
        final String _tmpSettingsGroupId;
        _tmpSettingsGroupId = _cursor.getString(_cursorIndexOfSettingsGroupId);
        _item.setSettingsGroupId(_tmpSettingsGroupId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even on failure, closing the cursor and returning the query to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
