/*
 * Implements NotificationDao with Room. Two statement adapters bind a Notification's ten fields to
 * the columns of the Notification table, one for insert-or-replace and one for update by id. The
 * queries map each cursor row back through the Notification setters. Writes run inside a
 * transaction on the calling thread, and get also reads on the calling thread. getAll and
 * getCountUnread instead return LiveData whose query Room reruns on its own executor whenever the
 * Notification table changes. Column order in the SQL strings, the bind indexes and the cursor
 * reads must stay in step with the Notification fields.
 */
package es.fenravel.entities.notifications.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.fenravel.entities.notifications.Notification;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO over the Notification table. isRead is stored as 0 or 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDao_Impl implements NotificationDao {
  // The database that every adapter, transaction and query goes through.
  private final RoomDatabase __db;

  // Shared by both insert overloads.
  private final EntityInsertionAdapter<Notification> __insertionAdapterOfNotification;

  // Writes every column of the row whose id matches the Notification's id.
  private final EntityDeletionOrUpdateAdapter<Notification> __updateAdapterOfNotification;

  public NotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotification = new EntityInsertionAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 10 follow this column list, so each bind index below must match its
        // column's position here. OR REPLACE deletes a row with the same primary key before
        // inserting, which is how a refreshed notification overwrites the stored one.
        return "INSERT OR REPLACE INTO `Notification` (`id`,`title`,`message`,`image`,`date`,`isRead`,`clickType`,`clickScreenName`,`clickButtonText`,`user_id`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        stmt.bindLong(1, value.getId());
        // Nullable strings need bindNull because bindString rejects null. The same check repeats
        // for message, image and the three click fields.
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
        stmt.bindLong(5, value.getDate());
        final int _tmp;
        // SQLite has no boolean type, so read is stored as 1 for true and 0 for false. These are
        // the values the unread count query compares against.
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getClickType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getClickType());
        }
        if (value.getClickScreenName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getClickScreenName());
        }
        if (value.getClickButtonText() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getClickButtonText());
        }
        // user_id goes in last, matching the tenth column, and it is what every read filters on.
        stmt.bindLong(10, value.getUserId());
      }
    };
    this.__updateAdapterOfNotification = new EntityDeletionOrUpdateAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        // Placeholder 11 is the WHERE id, so the row is found by id alone and its user_id is
        // overwritten with the bound value. OR ABORT stops the statement on a constraint conflict.
        // An id with no stored row changes nothing.
        return "UPDATE OR ABORT `Notification` SET `id` = ?,`title` = ?,`message` = ?,`image` = ?,`date` = ?,`isRead` = ?,`clickType` = ?,`clickScreenName` = ?,`clickButtonText` = ?,`user_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
        stmt.bindLong(5, value.getDate());
        final int _tmp;
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getClickType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getClickType());
        }
        if (value.getClickScreenName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getClickScreenName());
        }
        if (value.getClickButtonText() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getClickButtonText());
        }
        stmt.bindLong(10, value.getUserId());
        // Binds the id a second time, for the WHERE clause. Because SET writes the same id, the
        // row keeps its key.
        stmt.bindLong(11, value.getId());
      }
    };
  }

  @Override
  public void insert(final List<Notification> notifications) {
    // Throws if called inside a suspending Room transaction, where this blocking call is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction. If the second of three notifications fails,
    // endTransaction runs without setTransactionSuccessful and the first is rolled back too, so
    // none of the three is stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotification.insert(notifications);
      // Marks the transaction to commit. It must come after the insert so that a throw skips it.
      __db.setTransactionSuccessful();
    } finally {
      // Sits in finally so the transaction is always closed: it commits when marked successful and
      // rolls back otherwise.
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Notification notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotification.insert(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Notification notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds and runs the UPDATE. The count of changed rows it returns is not used, so a
      // missing row goes unreported.
      __updateAdapterOfNotification.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Notification get(final int id, final int userId) {
    final String _sql = "SELECT * FROM notification WHERE id=? AND user_id=?";
    // Borrows a pooled statement with two arguments, which is given back by release in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    // Queries on the calling thread, without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read. A missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfClickType = CursorUtil.getColumnIndexOrThrow(_cursor, "clickType");
      final int _cursorIndexOfClickScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "clickScreenName");
      final int _cursorIndexOfClickButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "clickButtonText");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final Notification _result;
      // Only the first row is read. Since id is the primary key, at most one row can match anyway.
      if(_cursor.moveToFirst()) {
        _result = new Notification();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _result.setMessage(_tmpMessage);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        // Any non-zero value reads as true, the reverse of the 1 or 0 written on insert.
        _tmpRead = _tmp != 0;
        _result.setRead(_tmpRead);
        final String _tmpClickType;
        _tmpClickType = _cursor.getString(_cursorIndexOfClickType);
        _result.setClickType(_tmpClickType);
        final String _tmpClickScreenName;
        _tmpClickScreenName = _cursor.getString(_cursorIndexOfClickScreenName);
        _result.setClickScreenName(_tmpClickScreenName);
        final String _tmpClickButtonText;
        _tmpClickButtonText = _cursor.getString(_cursorIndexOfClickButtonText);
        _result.setClickButtonText(_tmpClickButtonText);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
      } else {
        // There is no row for this id and user, so the caller gets null.
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and returns the statement to the pool even when a read throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Notification>> getAll(final int userId) {
    final String _sql = "SELECT * FROM notification WHERE user_id=? ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // Room reruns the callable on its query executor while the LiveData has active observers. It
    // reruns again after any write to the Notification table, including writes to another user's
    // rows. The false means the query runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Notification"}, false, new Callable<List<Notification>>() {
      @Override
      public List<Notification> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfClickType = CursorUtil.getColumnIndexOrThrow(_cursor, "clickType");
          final int _cursorIndexOfClickScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "clickScreenName");
          final int _cursorIndexOfClickButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "clickButtonText");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          // Sized to the row count so the list does not grow while it fills.
          final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
          // Rows arrive newest first from ORDER BY date DESC: dates 5000 and 9000 put the 9000
          // notification at index 0. No rows gives an empty list, not null.
          while(_cursor.moveToNext()) {
            final Notification _item;
            _item = new Notification();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            _item.setMessage(_tmpMessage);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            _item.setImage(_tmpImage);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            final boolean _tmpRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRead);
            _tmpRead = _tmp != 0;
            _item.setRead(_tmpRead);
            final String _tmpClickType;
            _tmpClickType = _cursor.getString(_cursorIndexOfClickType);
            _item.setClickType(_tmpClickType);
            final String _tmpClickScreenName;
            _tmpClickScreenName = _cursor.getString(_cursorIndexOfClickScreenName);
            _item.setClickScreenName(_tmpClickScreenName);
            final String _tmpClickButtonText;
            _tmpClickButtonText = _cursor.getString(_cursorIndexOfClickButtonText);
            _item.setClickButtonText(_tmpClickButtonText);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is reused on every rerun, so it cannot be released after one query. It is
      // given back only when the callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Integer> getCountUnread(final int userId) {
    final String _sql = "SELECT COUNT(*) FROM notification WHERE user_id=? AND isRead=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    return __db.getInvalidationTracker().createLiveData(new String[] {"Notification"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) returns one row. For a user with three stored notifications, one of them
          // read, the value is 2.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // A NULL value, or no row at all, gives observers null instead of a number.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in getAll, the statement lives as long as this callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
