/*
 * Implements AnimationVideoDao on a Room database with SQL against animations_table. The
 * constructor builds a reusable insert adapter and a shared delete statement. insert and deleteAll
 * each run inside their own transaction. getAll and get run a pooled query and copy each cursor
 * row onto a new AnimationInfo through its setters. Every method first asserts it is not inside a
 * suspending transaction, and each statement or cursor it acquires is released in a finally block.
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

import es.fenravel.entities.AnimationInfo;

import java.util.ArrayList;
import java.util.List;

public final class AnimationVideoDao_Impl implements AnimationVideoDao {
  /**
   * Database that every adapter, shared statement and pooled query in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Writes AnimationInfo rows with INSERT OR REPLACE, so a row that clashes on a unique or primary
   * key is overwritten rather than failing the batch.
   */
  private final EntityInsertionAdapter<AnimationInfo> __insertionAdapterOfAnimationInfo;

  /**
   * Compiled once and reused by deleteAll; each use must acquire it and then release it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AnimationVideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnimationInfo = new EntityInsertionAdapter<AnimationInfo>(__db) {
      @Override
      public String createQuery() {
        // The id is written to the column named animations_table, and getAll and get read it back
        // under that same name, so all three must change together.
        return "INSERT OR REPLACE INTO `animations_table` (`animations_table`,`animation_key`,`title`,`file`,`status`,`lang_id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnimationInfo value) {
        // Positions 1 to 6 follow the column list above; a null String field is bound as SQL NULL,
        // while the int fields are always bound.
        stmt.bindLong(1, value.getId());
        if (value.getAnimationKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAnimationKey());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getFile() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFile());
        }
        stmt.bindLong(5, value.getStatus());
        stmt.bindLong(6, value.getLangId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM animations_table WHERE lang_id=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<AnimationInfo> items) {
    __db.assertNotSuspendingTransaction();
    // All items go in one transaction: if any insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back the whole list.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAnimationInfo.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(int langId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    int _argIndex = 1;
    // Only rows of this language are removed; for example, langId 2 leaves rows with lang_id 1 in
    // place.
    _stmt.bindLong(_argIndex, langId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction hands the shared statement back even when the delete
      // throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<AnimationInfo> getAll() {
    final String _sql = "SELECT * FROM animations_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once per query; a missing column throws before any row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "animations_table");
      final int _cursorIndexOfAnimationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "animation_key");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      // Sized from the row count; an empty table yields an empty list, never null.
      final List<AnimationInfo> _result = new ArrayList<AnimationInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AnimationInfo _item;
        _item = new AnimationInfo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAnimationKey;
        _tmpAnimationKey = _cursor.getString(_cursorIndexOfAnimationKey);
        _item.setAnimationKey(_tmpAnimationKey);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        _item.setFile(_tmpFile);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _item.setLangId(_tmpLangId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled query object for reuse, after the cursor that used it has been closed.
      _statement.release();
    }
  }

  @Override
  public AnimationInfo get(String animationKey, int lang_id) {
    // LIKE treats the key as a pattern: % and _ in animationKey act as wildcards, and SQLite
    // compares ASCII letters case-insensitively.
    final String _sql = "SELECT * FROM animations_table WHERE lang_id=? AND animation_key LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lang_id);
    _argIndex = 2;
    // A null key binds NULL, and a LIKE against NULL matches no row, so get then returns null.
    if (animationKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, animationKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "animations_table");
      final int _cursorIndexOfAnimationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "animation_key");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final AnimationInfo _result;
      // Only the first matching row is mapped; further matches, such as several keys hit by a
      // wildcard, are ignored.
      if(_cursor.moveToFirst()) {
        _result = new AnimationInfo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpAnimationKey;
        _tmpAnimationKey = _cursor.getString(_cursorIndexOfAnimationKey);
        _result.setAnimationKey(_tmpAnimationKey);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        _result.setFile(_tmpFile);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _result.setLangId(_tmpLangId);
      } else {
        // When no row has this language and key, the caller gets null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
