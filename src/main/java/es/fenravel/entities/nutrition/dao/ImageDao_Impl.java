/*
 * Carries out the image queries against a RoomDatabase held for the object's lifetime. The
 * constructor builds one insert adapter and two reusable delete statements up front. Each method
 * first checks that it is not inside a suspending transaction. Each write then runs in its own
 * transaction, so a failure part way rolls the whole call back. The read binds recipeId into a
 * pooled query, maps each cursor row onto a new Image through its setters, and closes the cursor
 * and releases the query in a finally block.
 */
package es.fenravel.entities.nutrition.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.fenravel.models.nutrition.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over recipe images.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ImageDao_Impl implements ImageDao {
  private final RoomDatabase __db;

  // Reuses one INSERT OR REPLACE statement for every image in a batch.
  private final EntityInsertionAdapter<Image> __insertionAdapterOfImage;

  // Shared statements are handed out by acquire and must be given back by release, which the
  // delete methods do in finally.
  private final SharedSQLiteStatement __preparedStmtOfDeleteImagesByRecipeId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ImageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImage = new EntityInsertionAdapter<Image>(__db) {
      @Override
      public String createQuery() {
        // SQLite table names ignore case, so `Image` here and image in the other queries name the
        // same table.
        return "INSERT OR REPLACE INTO `Image` (`id`,`recipeId`,`name`,`url`,`width`,`height`,`fileName`,`migrated`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Image value) {
        // Placeholders are 1-based and follow the column list above: id is 1 and migrated is 8.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRecipeId());
        // Null strings go through bindNull because bindString does not accept null.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
        stmt.bindLong(5, value.getWidth());
        stmt.bindLong(6, value.getHeight());
        if (value.getFileName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFileName());
        }
        final int _tmp;
        // SQLite has no boolean type, so migrated is stored as 1 or 0.
        _tmp = value.isMigrated() ? 1 : 0;
        stmt.bindLong(8, _tmp);
      }
    };
    this.__preparedStmtOfDeleteImagesByRecipeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM image WHERE recipeId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM image";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<Image> images) {
    // Throws if called inside a suspending transaction, before any SQL runs.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfImage.insert(images);
      // Without this mark endTransaction rolls back, so an exception from any image leaves none of
      // the batch stored.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Image> getImagesByRecipeId(final int recipeId) {
    final String _sql = "SELECT * FROM image WHERE recipeId=?";
    // Takes a pooled query object sized for one argument; the release in finally returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, recipeId);
    __db.assertNotSuspendingTransaction();
    // The false asks for the cursor without copying it, and the null means the query cannot be
    // cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column position is looked up once by name and throws if the column is missing, so a
      // renamed column fails here instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfMigrated = CursorUtil.getColumnIndexOrThrow(_cursor, "migrated");
      // When nothing matches, the result is an empty list, never null.
      final List<Image> _result = new ArrayList<Image>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Image _item;
        _item = new Image();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpRecipeId;
        _tmpRecipeId = _cursor.getInt(_cursorIndexOfRecipeId);
        _item.setRecipeId(_tmpRecipeId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmpFileName);
        final boolean _tmpMigrated;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMigrated);
        // Any non-zero value reads as true, so a stored 2 comes back as migrated.
        _tmpMigrated = _tmp != 0;
        _item.setMigrated(_tmpMigrated);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteImagesByRecipeId(final int recipeId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteImagesByRecipeId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, recipeId);
    __db.beginTransaction();
    try {
      // Deleting for a recipe that has no images changes no rows and is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteImagesByRecipeId.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
