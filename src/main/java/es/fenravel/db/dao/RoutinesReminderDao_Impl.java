/*
 * Stores and loads routine reminders through Room on one shared RoomDatabase. save sends the list
 * through the insertion adapter in a single transaction; getRoutineReminders binds the two range
 * ends, queries, and builds one RoutineReminder per cursor row; clear empties the table through a
 * reused DELETE statement. Every method first calls assertNotSuspendingTransaction, and every
 * pooled query or shared statement is released in a finally block so that a throwing SQLite call
 * does not leak it.
 */
package es.fenravel.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.fenravel.entities.reminders.RoutineReminder;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over routines_reminders. Each write runs in its own transaction, or joins the caller's.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoutinesReminderDao_Impl implements RoutinesReminderDao {
  private final RoomDatabase __db;

  // Holds the compiled INSERT and maps a RoutineReminder onto its placeholders.
  private final EntityInsertionAdapter<RoutineReminder> __insertionAdapterOfRoutineReminder;

  // Reusable DELETE; callers pair acquire with release.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public RoutinesReminderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoutineReminder = new EntityInsertionAdapter<RoutineReminder>(__db) {
      @Override
      public String createQuery() {
        // uid is never set by the callers, so it is bound as NULL while it is 0. uid is the table's
        // INTEGER PRIMARY KEY, so SQLite then gives each saved reminder a new key, and reminders
        // of the same content on several days are all kept.
        return "INSERT OR REPLACE INTO `routines_reminders` (`uid`,`id`,`title`,`image`,`date_expiry`,`lang_id`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoutineReminder value) {
        // Bind positions 1 to 6 match the column list in createQuery.
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getId());
        // A null title becomes SQL NULL instead of reaching bindString.
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageUrl());
        }
        stmt.bindLong(5, value.getExpireDate());
        stmt.bindLong(6, value.getLangId());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM routines_reminders";
        return _query;
      }
    };
  }

  @Override
  public void save(final List<RoutineReminder> reminder) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts the reminders one by one; an empty list writes nothing.
      __insertionAdapterOfRoutineReminder.insert(reminder);
      // If insert throws this line is skipped, and endTransaction then rolls the whole batch back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * from and to are Unix seconds; both bounds are included.
   */
  @Override
  public List<RoutineReminder> getRoutineReminders(final long from, final long to) {
    // Both ends are inclusive: from 500 and to 900 returns rows dated 500 through 900.
    final String _sql = "SELECT * FROM routines_reminders WHERE date_expiry>=? AND date_expiry<=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    __db.assertNotSuspendingTransaction();
    // No cursor copy is made and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Name lookups happen once, before any row is read; a column missing from the table throws
      // here.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfExpireDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_expiry");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final List<RoutineReminder> _result = new ArrayList<RoutineReminder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RoutineReminder _item;
        _item = new RoutineReminder();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item.setImageUrl(_tmpImageUrl);
        final long _tmpExpireDate;
        _tmpExpireDate = _cursor.getLong(_cursorIndexOfExpireDate);
        _item.setExpireDate(_tmpExpireDate);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _item.setLangId(_tmpLangId);
        _result.add(_item);
      }
      // An empty range yields an empty list.
      return _result;
    } finally {
      // Runs on success and failure alike, returning the query to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and given back after it ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // Deletes all rows and ignores the returned count.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }
}
