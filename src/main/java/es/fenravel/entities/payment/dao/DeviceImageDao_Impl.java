/*
 * Implements DeviceImageDao against a RoomDatabase, using prepared statements for insert, update
 * and delete and cursor mapping for the two reads. Each write runs in its own transaction, which
 * is marked successful only after the statement completes, so an exception ends it without
 * committing. insertDeviceImagesInTransaction opens an outer transaction around the
 * delete-then-store loop, so the nested single-row transactions commit together or not at all.
 * Both reads map each row's id, device_id, link and key columns into a new DeviceImage.
 */
package es.fenravel.entities.payment.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.fenravel.entities.payment.DeviceImage;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DeviceImageDao_Impl extends DeviceImageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DeviceImage> __insertionAdapterOfDeviceImage;

  private final EntityDeletionOrUpdateAdapter<DeviceImage> __updateAdapterOfDeviceImage;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public DeviceImageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds parameters 1 to 4 in the order of the INSERT column list, and a null link or key is
    // bound as SQL NULL.
    this.__insertionAdapterOfDeviceImage = new EntityInsertionAdapter<DeviceImage>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `payment_devices_img` (`id`,`device_id`,`link`,`key`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceImage value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDeviceId());
        if (value.getLink() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLink());
        }
        if (value.getKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getKey());
        }
      }
    };
    // Parameter 5 repeats the id for the WHERE clause, so the row is found by the entity's own id.
    // An update that matches no row changes nothing, and handle then adds 0 to the total.
    this.__updateAdapterOfDeviceImage = new EntityDeletionOrUpdateAdapter<DeviceImage>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR IGNORE `payment_devices_img` SET `id` = ?,`device_id` = ?,`link` = ?,`key` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceImage value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDeviceId());
        if (value.getLink() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLink());
        }
        if (value.getKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getKey());
        }
        stmt.bindLong(5, value.getId());
      }
    };
    // The shared statement is compiled once and reused, so every acquire in delete must be paired
    // with a release before a later call can take it again.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM payment_devices_img WHERE device_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(DeviceImage image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId yields the new row id, or -1 when INSERT OR IGNORE skipped the row;
      // insertDeviceImages takes that as its cue to call update.
      long _result = __insertionAdapterOfDeviceImage.insertAndReturnId(image);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // If setTransactionSuccessful has not run, endTransaction rolls back, so an exception thrown
      // by the adapter leaves no partial write.
      __db.endTransaction();
    }
  }

  @Override
  public int update(DeviceImage image) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfDeviceImage.handle(image);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertDeviceImagesInTransaction(List<DeviceImage> images, int deviceId) {
    __db.beginTransaction();
    try {
      // The delete and each insert or update open nested transactions inside this one, so a
      // failure at any step rolls back the whole replacement, including the delete.
      super.insertDeviceImagesInTransaction(images, deviceId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(int deviceId) {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // The device id is bound before the transaction starts, and release in finally returns the
    // statement even when the delete throws.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, deviceId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<DeviceImage> getAll() {
    final String _sql = "SELECT * FROM payment_devices_img";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name, and getColumnIndexOrThrow throws if a column is
      // missing rather than reading the wrong one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      // The list is sized from the row count, and an empty table yields an empty list rather than
      // null.
      final List<DeviceImage> _result = new ArrayList<DeviceImage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeviceImage _item;
        _item = new DeviceImage();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpDeviceId;
        _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
        _item.setDeviceId(_tmpDeviceId);
        final String _tmpLink;
        _tmpLink = _cursor.getString(_cursorIndexOfLink);
        _item.setLink(_tmpLink);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DeviceImage> getImagesByDeviceId(int deviceId) {
    final String _sql = "SELECT * FROM payment_devices_img WHERE device_id=?";
    // acquire(_sql, 1) reserves one bind argument, for the device_id placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      // Mapping is the same as in getAll, and a device with no images yields an empty list.
      final List<DeviceImage> _result = new ArrayList<DeviceImage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeviceImage _item;
        _item = new DeviceImage();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpDeviceId;
        _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
        _item.setDeviceId(_tmpDeviceId);
        final String _tmpLink;
        _tmpLink = _cursor.getString(_cursorIndexOfLink);
        _item.setLink(_tmpLink);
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
}
