/*
 * Implements ChallengeVideoDao on a Room database against challenge_video_table, whose 17 columns
 * map one to one onto ChallengeVideo getters and setters. The constructor prepares three reusable
 * pieces: an INSERT OR REPLACE adapter, an adapter that deletes by id, and a shared statement that
 * empties the table. Each write method wraps its work in a transaction that commits only if no
 * exception escapes. The two get overloads run a pooled, parameterised SELECT filtered by language
 * and copy every cursor row into a new ChallengeVideo. Every statement, query object and cursor
 * acquired is released in a finally block.
 */
package es.fenravel.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.fenravel.entities.routines.ChallengeVideo;

import java.util.ArrayList;
import java.util.List;

public final class ChallengeVideoDao_Impl implements ChallengeVideoDao {
  /**
   * Database that owns the transactions and the query pool used by every method.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole rows; a clash on a unique or primary key replaces the stored row with the new
   * values.
   */
  private final EntityInsertionAdapter<ChallengeVideo> __insertionAdapterOfChallengeVideo;

  /**
   * Deletes by id only, so the other fields of a passed ChallengeVideo have no effect on which row
   * is removed.
   */
  private final EntityDeletionOrUpdateAdapter<ChallengeVideo> __deletionAdapterOfChallengeVideo;

  /**
   * Compiled DELETE for the whole table, shared between calls and acquired and released by
   * deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ChallengeVideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChallengeVideo = new EntityInsertionAdapter<ChallengeVideo>(__db) {
      @Override
      public String createQuery() {
        // The 17 placeholders are filled in this column order by bind below; adding a column means
        // updating this list, the placeholder count, bind and both readers.
        return "INSERT OR REPLACE INTO `challenge_video_table` (`id`,`title`,`duration`,`file`,`android_image`,`android_thumbnail`,`subtitle`,`description`,`android_low_resolution_image`,`fileHd`,`lang_id`,`parent_id`,`available_from`,`available_to`,`calories`,`intro_img_url`,`home_img_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChallengeVideo value) {
        // id, lang_id, parent_id and calories are primitives and are always bound; each String
        // field is checked and bound as SQL NULL when it is null.
        stmt.bindLong(1, value.getId());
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
        if (value.getAndroidImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAndroidImage());
        }
        if (value.getAndroidThumbnail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAndroidThumbnail());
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
        if (value.getAndroidLowResolutionImage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAndroidLowResolutionImage());
        }
        if (value.getFileHd() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFileHd());
        }
        stmt.bindLong(11, value.getLangId());
        stmt.bindLong(12, value.getParentId());
        if (value.getAvailableFrom() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAvailableFrom());
        }
        if (value.getAvailableTo() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAvailableTo());
        }
        stmt.bindLong(15, value.getCalories());
        if (value.getIntroImageUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getIntroImageUrl());
        }
        if (value.getHomeImageUrl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getHomeImageUrl());
        }
      }
    };
    this.__deletionAdapterOfChallengeVideo = new EntityDeletionOrUpdateAdapter<ChallengeVideo>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone: a ChallengeVideo whose id has no row deletes nothing and raises no
        // error.
        return "DELETE FROM `challenge_video_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChallengeVideo value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so rows of every language are removed.
        final String _query = "DELETE FROM challenge_video_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(ChallengeVideo... items) {
    __db.assertNotSuspendingTransaction();
    // One transaction covers all the varargs: either every item is written or, on an exception,
    // none are.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChallengeVideo.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<ChallengeVideo> challenges) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the id delete once per element inside the surrounding transaction, so
      // a failure partway rolls back the earlier deletes too.
      __deletionAdapterOfChallengeVideo.handleMultiple(challenges);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before beginTransaction and released in finally after endTransaction, so the shared
    // statement goes back for reuse on both success and failure.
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

  @Override
  public List<ChallengeVideo> get(int langId, int offset, int limit) {
    // The SQL puts LIMIT before OFFSET, so limit binds to position 2 and offset to 3 even though
    // the method takes offset first. For langId 1, offset 20 and limit 10, the 21st to 30th rows
    // of that language come back. With no ORDER BY, which rows make up a page follows SQLite's
    // scan order.
    final String _sql = "SELECT * FROM challenge_video_table WHERE lang_id =? LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 2;
    // SQLite treats a negative limit as no limit, so limit -1 with offset 20 returns every row of
    // the language after the first 20.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    // Runs outside a transaction; the cursor and the pooled statement are both freed in the
    // finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column position is resolved by name once, before the row loop; a renamed or missing
      // column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfAndroidImage = CursorUtil.getColumnIndexOrThrow(_cursor, "android_image");
      final int _cursorIndexOfAndroidThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "android_thumbnail");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfAndroidLowResolutionImage = CursorUtil.getColumnIndexOrThrow(_cursor, "android_low_resolution_image");
      final int _cursorIndexOfFileHd = CursorUtil.getColumnIndexOrThrow(_cursor, "fileHd");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfAvailableFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "available_from");
      final int _cursorIndexOfAvailableTo = CursorUtil.getColumnIndexOrThrow(_cursor, "available_to");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOfIntroImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "intro_img_url");
      final int _cursorIndexOfHomeImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "home_img_url");
      // Sized to the cursor's row count; no matching rows gives an empty list.
      final List<ChallengeVideo> _result = new ArrayList<ChallengeVideo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChallengeVideo _item;
        _item = new ChallengeVideo();
        final int _tmpId;
        // Fields are copied in the same order as the column list, one setter per column.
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
        final String _tmpAndroidImage;
        _tmpAndroidImage = _cursor.getString(_cursorIndexOfAndroidImage);
        _item.setAndroidImage(_tmpAndroidImage);
        final String _tmpAndroidThumbnail;
        _tmpAndroidThumbnail = _cursor.getString(_cursorIndexOfAndroidThumbnail);
        _item.setAndroidThumbnail(_tmpAndroidThumbnail);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _item.setSubtitle(_tmpSubtitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpAndroidLowResolutionImage;
        _tmpAndroidLowResolutionImage = _cursor.getString(_cursorIndexOfAndroidLowResolutionImage);
        _item.setAndroidLowResolutionImage(_tmpAndroidLowResolutionImage);
        final String _tmpFileHd;
        _tmpFileHd = _cursor.getString(_cursorIndexOfFileHd);
        _item.setFileHd(_tmpFileHd);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _item.setLangId(_tmpLangId);
        final int _tmpParentId;
        // parent_id is copied as a plain int; no lookup of any other row happens here.
        _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final String _tmpAvailableFrom;
        // available_from and available_to come back as the strings that were bound, with no date
        // parsing in this class.
        _tmpAvailableFrom = _cursor.getString(_cursorIndexOfAvailableFrom);
        _item.setAvailableFrom(_tmpAvailableFrom);
        final String _tmpAvailableTo;
        _tmpAvailableTo = _cursor.getString(_cursorIndexOfAvailableTo);
        _item.setAvailableTo(_tmpAvailableTo);
        final int _tmpCalories;
        _tmpCalories = _cursor.getInt(_cursorIndexOfCalories);
        _item.setCalories(_tmpCalories);
        final String _tmpIntroImageUrl;
        _tmpIntroImageUrl = _cursor.getString(_cursorIndexOfIntroImageUrl);
        _item.setIntroImageUrl(_tmpIntroImageUrl);
        final String _tmpHomeImageUrl;
        _tmpHomeImageUrl = _cursor.getString(_cursorIndexOfHomeImageUrl);
        _item.setHomeImageUrl(_tmpHomeImageUrl);
        _result.add(_item);
      }
      // The list holds new objects, so changing them does not touch the database until they are
      // passed back to insert.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChallengeVideo> get(int langId, int limit) {
    // The same query as the paged overload without OFFSET, so it behaves like that overload called
    // with offset 0.
    final String _sql = "SELECT * FROM challenge_video_table WHERE lang_id =? LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 2;
    // limit 5 returns at most five rows of the language, and limit 0 returns an empty list.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The mapping below repeats the paged overload column for column; both must change together
      // with the insert column list.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfAndroidImage = CursorUtil.getColumnIndexOrThrow(_cursor, "android_image");
      final int _cursorIndexOfAndroidThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "android_thumbnail");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfAndroidLowResolutionImage = CursorUtil.getColumnIndexOrThrow(_cursor, "android_low_resolution_image");
      final int _cursorIndexOfFileHd = CursorUtil.getColumnIndexOrThrow(_cursor, "fileHd");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfAvailableFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "available_from");
      final int _cursorIndexOfAvailableTo = CursorUtil.getColumnIndexOrThrow(_cursor, "available_to");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOfIntroImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "intro_img_url");
      final int _cursorIndexOfHomeImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "home_img_url");
      // Sized from the row count; an empty result yields an empty list, never null.
      final List<ChallengeVideo> _result = new ArrayList<ChallengeVideo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChallengeVideo _item;
        _item = new ChallengeVideo();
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
        final String _tmpAndroidImage;
        _tmpAndroidImage = _cursor.getString(_cursorIndexOfAndroidImage);
        _item.setAndroidImage(_tmpAndroidImage);
        final String _tmpAndroidThumbnail;
        _tmpAndroidThumbnail = _cursor.getString(_cursorIndexOfAndroidThumbnail);
        _item.setAndroidThumbnail(_tmpAndroidThumbnail);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _item.setSubtitle(_tmpSubtitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpAndroidLowResolutionImage;
        _tmpAndroidLowResolutionImage = _cursor.getString(_cursorIndexOfAndroidLowResolutionImage);
        _item.setAndroidLowResolutionImage(_tmpAndroidLowResolutionImage);
        final String _tmpFileHd;
        _tmpFileHd = _cursor.getString(_cursorIndexOfFileHd);
        _item.setFileHd(_tmpFileHd);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _item.setLangId(_tmpLangId);
        final int _tmpParentId;
        _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final String _tmpAvailableFrom;
        _tmpAvailableFrom = _cursor.getString(_cursorIndexOfAvailableFrom);
        _item.setAvailableFrom(_tmpAvailableFrom);
        final String _tmpAvailableTo;
        _tmpAvailableTo = _cursor.getString(_cursorIndexOfAvailableTo);
        _item.setAvailableTo(_tmpAvailableTo);
        final int _tmpCalories;
        _tmpCalories = _cursor.getInt(_cursorIndexOfCalories);
        _item.setCalories(_tmpCalories);
        final String _tmpIntroImageUrl;
        _tmpIntroImageUrl = _cursor.getString(_cursorIndexOfIntroImageUrl);
        _item.setIntroImageUrl(_tmpIntroImageUrl);
        final String _tmpHomeImageUrl;
        _tmpHomeImageUrl = _cursor.getString(_cursorIndexOfHomeImageUrl);
        _item.setHomeImageUrl(_tmpHomeImageUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query object to Room's pool once the cursor that used it is closed.
      _statement.release();
    }
  }
}
