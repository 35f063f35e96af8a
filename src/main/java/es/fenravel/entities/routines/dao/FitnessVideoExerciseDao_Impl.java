/*
 * Stores, removes and reads FitnessVideoExercise rows through Room. Writes go through two adapters
 * built once in the constructor, and each runs inside its own transaction that commits only when
 * no exception escapes. Inserts replace a clashing row, and deletes match on id alone. The two
 * reads bind their ids into pooled statements, copy cursor rows into new objects, then close the
 * cursor and release the statement in a finally block. One read returns every row with an id; the
 * other returns the first row for an id and language, or null.
 */
package es.fenravel.entities.routines.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.fenravel.entities.routines.FitnessVideoExercise;

import java.util.ArrayList;
import java.util.List;

public final class FitnessVideoExerciseDao_Impl implements FitnessVideoExerciseDao {
  /**
   * Database handle behind both adapters and both queries.
   */
  private final RoomDatabase __db;

  /**
   * Reused for every insert; binds the ten columns in the order its SQL lists them.
   */
  private final EntityInsertionAdapter<FitnessVideoExercise> __insertionAdapterOfFitnessVideoExercise;

  private final EntityDeletionOrUpdateAdapter<FitnessVideoExercise> __deletionAdapterOfFitnessVideoExercise;

  public FitnessVideoExerciseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFitnessVideoExercise = new EntityInsertionAdapter<FitnessVideoExercise>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes a row that clashes on a key and writes this one in its place, so
        // saving the same entry twice overwrites rather than fails.
        return "INSERT OR REPLACE INTO `FitnessVideoExercise` (`id`,`title`,`duration`,`file`,`fullImageUrl`,`thumbnailUrl`,`subtitle`,`description`,`fileHd`,`lang_id`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FitnessVideoExercise value) {
        // Positions 1 to 10 mirror the column list; lang_id is bound last, as a number.
        stmt.bindLong(1, value.getId());
        // Each text field binds an explicit NULL when it is null rather than passing null to
        // bindString.
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDuration());
        }
        if (value.getFile() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFile());
        }
        if (value.getFullImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFullImageUrl());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThumbnailUrl());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSubtitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDescription());
        }
        if (value.getFileHd() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFileHd());
        }
        stmt.bindLong(10, value.getLangId());
      }
    };
    this.__deletionAdapterOfFitnessVideoExercise = new EntityDeletionOrUpdateAdapter<FitnessVideoExercise>(__db) {
      @Override
      public String createQuery() {
        // Only id is matched, so every row with this id is removed whatever its lang_id.
        return "DELETE FROM `FitnessVideoExercise` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FitnessVideoExercise value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insertFitnessVideo(FitnessVideoExercise fitnessVideoExercise) {
    // Refuses to run this blocking write from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFitnessVideoExercise.insert(fitnessVideoExercise);
      // Success is marked only after insert returns; if insert throws, endTransaction in the
      // finally block rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(FitnessVideoExercise fitnessVideoExercise) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of removed rows is dropped, so deleting an absent id silently does nothing.
      __deletionAdapterOfFitnessVideoExercise.handle(fitnessVideoExercise);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns all rows sharing video_id, in no set order since the SQL has no ORDER BY; an unknown
   * id yields an empty list, not null.
   */
  @Override
  public List<FitnessVideoExercise> getFitnessVideoExercises(int video_id) {
    final String _sql = "SELECT * FROM FitnessVideoExercise WHERE FitnessVideoExercise.id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, video_id);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the caller's thread; the cursor is closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once before the loop; a missing column throws instead of
      // reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfFullImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fullImageUrl");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfFileHd = CursorUtil.getColumnIndexOrThrow(_cursor, "fileHd");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      // Presized to the cursor's row count.
      final List<FitnessVideoExercise> _result = new ArrayList<FitnessVideoExercise>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FitnessVideoExercise _item;
        _item = new FitnessVideoExercise();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDuration;
        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        _item.setFile(_tmpFile);
        final String _tmpFullImageUrl;
        _tmpFullImageUrl = _cursor.getString(_cursorIndexOfFullImageUrl);
        _item.setFullImageUrl(_tmpFullImageUrl);
        final String _tmpThumbnailUrl;
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        _item.setThumbnailUrl(_tmpThumbnailUrl);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _item.setSubtitle(_tmpSubtitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpFileHd;
        _tmpFileHd = _cursor.getString(_cursorIndexOfFileHd);
        _item.setFileHd(_tmpFileHd);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _item.setLangId(_tmpLangId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Releasing returns the query object to Room's shared pool, so it must not be used after
      // this.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one entry by id and language; with no match it returns null, and if several rows
   * match, only the first one the cursor yields is used.
   */
  @Override
  public FitnessVideoExercise getFitnessVideoExercise(int video_id, int lang_id) {
    final String _sql = "SELECT * FROM FitnessVideoExercise WHERE FitnessVideoExercise.id=? AND lang_id=?";
    // Two slots: id first, then lang_id, in the order the placeholders appear.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, video_id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lang_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfFullImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fullImageUrl");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfFileHd = CursorUtil.getColumnIndexOrThrow(_cursor, "fileHd");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final FitnessVideoExercise _result;
      // moveToFirst is false for an empty result, which selects the null branch.
      if(_cursor.moveToFirst()) {
        _result = new FitnessVideoExercise();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpDuration;
        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        _result.setFile(_tmpFile);
        final String _tmpFullImageUrl;
        _tmpFullImageUrl = _cursor.getString(_cursorIndexOfFullImageUrl);
        _result.setFullImageUrl(_tmpFullImageUrl);
        final String _tmpThumbnailUrl;
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        _result.setThumbnailUrl(_tmpThumbnailUrl);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _result.setSubtitle(_tmpSubtitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpFileHd;
        _tmpFileHd = _cursor.getString(_cursorIndexOfFileHd);
        _result.setFileHd(_tmpFileHd);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _result.setLangId(_tmpLangId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs on every path, including the null result and any exception while mapping.
      _cursor.close();
      _statement.release();
    }
  }
}
