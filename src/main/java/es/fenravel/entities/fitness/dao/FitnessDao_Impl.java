/*
 * Maps the `fitness` table to and from `Fitness` objects for the `FitnessDao` interface, using the
 * Room database handed to the constructor. Writes (insert, update, delete, delete-all) go through
 * statement adapters built once in the constructor, and each write runs inside its own
 * transaction. The plain reads run their SQL at once and copy every cursor row into a new
 * `Fitness` through its setters. `getLast` and `getByIds` instead return `LiveData` that runs the
 * query again whenever Room's invalidation tracker reports a change to `fitness`. Every column
 * read and write uses the same fourteen columns, so the insert, update and read code must change
 * together.
 */
package es.fenravel.entities.fitness.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.fenravel.entities.fitness.Fitness;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The unchecked-warning suppression covers the whole class; each public method wraps exactly one
 * SQL statement against the `fitness` table and holds no state of its own beyond the fields set in
 * the constructor.
 */
@SuppressWarnings("unchecked")
public final class FitnessDao_Impl implements FitnessDao {
  /**
   * Database every statement and query runs against; it also supplies transactions and the
   * invalidation tracker that drives the `LiveData` reads.
   */
  private final RoomDatabase __db;

  /**
   * Reusable insert statement; `insertAll` hands it the whole varargs array so every element is
   * bound and executed in turn.
   */
  private final EntityInsertionAdapter<Fitness> __insertionAdapterOfFitness;

  /**
   * Reusable delete statement keyed only on `id`; the other fields of the passed entity play no
   * part in which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<Fitness> __deletionAdapterOfFitness;

  /**
   * Reusable update statement; it binds all fourteen columns plus the `id` for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<Fitness> __updateAdapterOfFitness;

  /**
   * Room shares one compiled `DELETE FROM fitness` statement through this object, so callers must
   * acquire and release it around each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds all four statement holders up front so that each SQL string is compiled lazily by Room
   * and reused across calls instead of being rebuilt per call.
   */
  public FitnessDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFitness = new EntityInsertionAdapter<Fitness>(__db) {
      @Override
      public String createQuery() {
        // `OR REPLACE` means inserting a `Fitness` whose `id` already exists overwrites that row
        // rather than failing; for example, inserting id 5 twice leaves one row with the second
        // object's values.
        return "INSERT OR REPLACE INTO `fitness` (`id`,`title`,`subtitle`,`description`,`duration`,`file`,`android_image`,`ios_image`,`android_thumbnail`,`ios_thumbnail`,`android_low_resolution_image`,`is_locked`,`lang_id`,`fileHd`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Fitness value) {
        // Parameter positions follow the column list in the INSERT text exactly: 1 is `id`, 2 to
        // 11 are the text columns, 12 `is_locked`, 13 `lang_id`, 14 `fileHd`. Reordering either
        // side without the other would store values in the wrong columns.
        stmt.bindLong(1, value.getId());
        // Each nullable text field is checked first because a null must be bound with `bindNull`;
        // passing it to `bindString` would not bind SQL NULL.
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getSubTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSubTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDuration());
        }
        if (value.getFile() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFile());
        }
        if (value.getAndroidImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAndroidImage());
        }
        if (value.getIosImage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIosImage());
        }
        if (value.getAndroidThumbnail() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAndroidThumbnail());
        }
        if (value.getIosThumbnail() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIosThumbnail());
        }
        if (value.getAndroidImageLowRes() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAndroidImageLowRes());
        }
        // SQLite has no boolean type, so the lock flag is stored as an integer: `true` becomes 1
        // and `false` becomes 0. The read methods turn it back with `!= 0`.
        final int _tmp;
        _tmp = value.isLocked() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        // `lang_id` is written as a long from the entity's int value; unlike the text columns it
        // is never null here.
        stmt.bindLong(13, value.getLangId());
        if (value.getFileHd() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFileHd());
        }
      }
    };
    this.__deletionAdapterOfFitness = new EntityDeletionOrUpdateAdapter<Fitness>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is bound, so a `Fitness` built with just the right `id` is enough
        // to delete its row.
        return "DELETE FROM `fitness` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Fitness value) {
        // Binds the entity's `id` into the single `?` of the delete statement.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfFitness = new EntityDeletionOrUpdateAdapter<Fitness>(__db) {
      @Override
      public String createQuery() {
        // `OR ABORT` makes a constraint failure abort the statement. If no row has the given `id`,
        // the UPDATE matches nothing and the table is unchanged; it does not insert.
        return "UPDATE OR ABORT `fitness` SET `id` = ?,`title` = ?,`subtitle` = ?,`description` = ?,`duration` = ?,`file` = ?,`android_image` = ?,`ios_image` = ?,`android_thumbnail` = ?,`ios_thumbnail` = ?,`android_low_resolution_image` = ?,`is_locked` = ?,`lang_id` = ?,`fileHd` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Fitness value) {
        // Positions 1 to 14 mirror the SET list in the same order as the insert binding, so the
        // two `bind` methods must stay aligned with their own SQL strings.
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getSubTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSubTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDuration());
        }
        if (value.getFile() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFile());
        }
        if (value.getAndroidImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAndroidImage());
        }
        if (value.getIosImage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIosImage());
        }
        if (value.getAndroidThumbnail() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAndroidThumbnail());
        }
        if (value.getIosThumbnail() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIosThumbnail());
        }
        if (value.getAndroidImageLowRes() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAndroidImageLowRes());
        }
        final int _tmp;
        _tmp = value.isLocked() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        stmt.bindLong(13, value.getLangId());
        if (value.getFileHd() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFileHd());
        }
        // The `id` is bound a second time at position 15 for the WHERE clause. Because both come
        // from the same getter, the SET of `id` writes back the value it matched on, so this
        // update never moves a row to a new key.
        stmt.bindLong(15, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No parameters, so one compiled statement can be shared by every `deleteAll` call.
        final String _query = "DELETE FROM fitness";
        return _query;
      }
    };
  }

  /**
   * Inserts all given entities in one transaction: either all rows commit or, if any insert
   * throws, `setTransactionSuccessful` is skipped and `endTransaction` rolls the whole batch back.
   */
  @Override
  public void insertAll(final Fitness... fitness) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // For an empty varargs array nothing is inserted and the empty transaction still commits.
      __insertionAdapterOfFitness.insert(fitness);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes a single row by `id` in its own transaction; deleting an `id` that is absent affects
   * no rows and raises no error.
   */
  @Override
  public void delete(final Fitness fitness) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFitness.handle(fitness);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates every given entity by `id` inside one transaction, so a failure on any element rolls
   * back the updates already applied to earlier ones.
   */
  @Override
  public void updateAll(final Fitness... fitness) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFitness.handleMultiple(fitness);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Clears the whole `fitness` table in one transaction, using the shared prepared statement.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in the `finally` only
    // after the transaction has ended, so it is returned to Room even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing hands the compiled statement back for reuse; skipping it would leave the shared
      // statement marked as in use.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns every row, including those titled `test`, as a new list; an empty table yields an
   * empty list, not null.
   */
  @Override
  public List<Fitness> all() {
    final String _sql = "SELECT * FROM fitness";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query immediately on the calling thread; the blocking read means callers must keep
    // it off the main thread, which Room enforces unless configured otherwise.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query rather than once per row; a missing
      // column throws here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfAndroidImage = CursorUtil.getColumnIndexOrThrow(_cursor, "android_image");
      final int _cursorIndexOfIosImage = CursorUtil.getColumnIndexOrThrow(_cursor, "ios_image");
      final int _cursorIndexOfAndroidThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "android_thumbnail");
      final int _cursorIndexOfIosThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "ios_thumbnail");
      final int _cursorIndexOfAndroidImageLowRes = CursorUtil.getColumnIndexOrThrow(_cursor, "android_low_resolution_image");
      final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_locked");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfFileHd = CursorUtil.getColumnIndexOrThrow(_cursor, "fileHd");
      // The list is sized from the cursor's row count up front, so adding the rows never needs to
      // grow it.
      final List<Fitness> _result = new ArrayList<Fitness>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Fitness _item;
        _item = new Fitness();
        final int _tmpId;
        // `id` is read with `getInt`, matching the int setter; the row loop fills a fresh
        // `Fitness` per row and does not reuse objects.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpSubTitle;
        _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
        _item.setSubTitle(_tmpSubTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDuration;
        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        _item.setFile(_tmpFile);
        final String _tmpAndroidImage;
        _tmpAndroidImage = _cursor.getString(_cursorIndexOfAndroidImage);
        _item.setAndroidImage(_tmpAndroidImage);
        final String _tmpIosImage;
        _tmpIosImage = _cursor.getString(_cursorIndexOfIosImage);
        _item.setIosImage(_tmpIosImage);
        final String _tmpAndroidThumbnail;
        _tmpAndroidThumbnail = _cursor.getString(_cursorIndexOfAndroidThumbnail);
        _item.setAndroidThumbnail(_tmpAndroidThumbnail);
        final String _tmpIosThumbnail;
        _tmpIosThumbnail = _cursor.getString(_cursorIndexOfIosThumbnail);
        _item.setIosThumbnail(_tmpIosThumbnail);
        final String _tmpAndroidImageLowRes;
        _tmpAndroidImageLowRes = _cursor.getString(_cursorIndexOfAndroidImageLowRes);
        _item.setAndroidImageLowRes(_tmpAndroidImageLowRes);
        final boolean _tmpIsLocked;
        final int _tmp;
        // The stored integer is turned back into a boolean by testing for non-zero, so 1 reads as
        // `true`, 0 as `false`, and any other non-zero value such as 2 also reads as `true`.
        _tmp = _cursor.getInt(_cursorIndexOfIsLocked);
        _tmpIsLocked = _tmp != 0;
        _item.setLocked(_tmpIsLocked);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _item.setLangId(_tmpLangId);
        final String _tmpFileHd;
        _tmpFileHd = _cursor.getString(_cursorIndexOfFileHd);
        _item.setFileHd(_tmpFileHd);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query returned in `finally`, so both happen even when
      // reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same mapping as `all`, but filtered by title at the SQL level.
   */
  @Override
  public List<Fitness> getAll() {
    // Besides rows titled exactly `test`, this also drops rows whose title is NULL: in SQL, `NULL
    // NOT IN ('test')` is NULL, which WHERE treats as false. A row titled `Test` is kept, since
    // `=` here is case-sensitive.
    final String _sql = "SELECT * FROM fitness WHERE title NOT IN ('test')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfAndroidImage = CursorUtil.getColumnIndexOrThrow(_cursor, "android_image");
      final int _cursorIndexOfIosImage = CursorUtil.getColumnIndexOrThrow(_cursor, "ios_image");
      final int _cursorIndexOfAndroidThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "android_thumbnail");
      final int _cursorIndexOfIosThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "ios_thumbnail");
      final int _cursorIndexOfAndroidImageLowRes = CursorUtil.getColumnIndexOrThrow(_cursor, "android_low_resolution_image");
      final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_locked");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfFileHd = CursorUtil.getColumnIndexOrThrow(_cursor, "fileHd");
      final List<Fitness> _result = new ArrayList<Fitness>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Fitness _item;
        _item = new Fitness();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpSubTitle;
        _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
        _item.setSubTitle(_tmpSubTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDuration;
        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        _item.setFile(_tmpFile);
        final String _tmpAndroidImage;
        _tmpAndroidImage = _cursor.getString(_cursorIndexOfAndroidImage);
        _item.setAndroidImage(_tmpAndroidImage);
        final String _tmpIosImage;
        _tmpIosImage = _cursor.getString(_cursorIndexOfIosImage);
        _item.setIosImage(_tmpIosImage);
        final String _tmpAndroidThumbnail;
        _tmpAndroidThumbnail = _cursor.getString(_cursorIndexOfAndroidThumbnail);
        _item.setAndroidThumbnail(_tmpAndroidThumbnail);
        final String _tmpIosThumbnail;
        _tmpIosThumbnail = _cursor.getString(_cursorIndexOfIosThumbnail);
        _item.setIosThumbnail(_tmpIosThumbnail);
        final String _tmpAndroidImageLowRes;
        _tmpAndroidImageLowRes = _cursor.getString(_cursorIndexOfAndroidImageLowRes);
        _item.setAndroidImageLowRes(_tmpAndroidImageLowRes);
        final boolean _tmpIsLocked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLocked);
        _tmpIsLocked = _tmp != 0;
        _item.setLocked(_tmpIsLocked);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _item.setLangId(_tmpLangId);
        final String _tmpFileHd;
        _tmpFileHd = _cursor.getString(_cursorIndexOfFileHd);
        _item.setFileHd(_tmpFileHd);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Exposes the row with the highest `id` as observable data; the value is recomputed on Room's
   * query executor each time the `fitness` table changes while the `LiveData` is active.
   */
  @Override
  public LiveData<Fitness> getLast() {
    // The subquery picks the largest id first. On an empty table `MAX(id)` is NULL and `id = NULL`
    // matches nothing, so the emitted value is null.
    final String _sql = "SELECT * FROM fitness WHERE id = (SELECT MAX(id) FROM fitness)";
    // The query holds no parameters and is acquired once here, outside the callable, because the
    // same statement is re-run on every invalidation.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells the tracker which table's changes trigger a re-query; `false` means
    // the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"fitness"}, false, new Callable<Fitness>() {
      @Override
      public Fitness call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
          final int _cursorIndexOfAndroidImage = CursorUtil.getColumnIndexOrThrow(_cursor, "android_image");
          final int _cursorIndexOfIosImage = CursorUtil.getColumnIndexOrThrow(_cursor, "ios_image");
          final int _cursorIndexOfAndroidThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "android_thumbnail");
          final int _cursorIndexOfIosThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "ios_thumbnail");
          final int _cursorIndexOfAndroidImageLowRes = CursorUtil.getColumnIndexOrThrow(_cursor, "android_low_resolution_image");
          final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_locked");
          final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
          final int _cursorIndexOfFileHd = CursorUtil.getColumnIndexOrThrow(_cursor, "fileHd");
          final Fitness _result;
          // Only the first row is mapped; since ids in the subquery come from one column, at most
          // one row normally matches.
          if(_cursor.moveToFirst()) {
            _result = new Fitness();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final String _tmpSubTitle;
            _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
            _result.setSubTitle(_tmpSubTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _result.setDescription(_tmpDescription);
            final String _tmpDuration;
            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            _result.setDuration(_tmpDuration);
            final String _tmpFile;
            _tmpFile = _cursor.getString(_cursorIndexOfFile);
            _result.setFile(_tmpFile);
            final String _tmpAndroidImage;
            _tmpAndroidImage = _cursor.getString(_cursorIndexOfAndroidImage);
            _result.setAndroidImage(_tmpAndroidImage);
            final String _tmpIosImage;
            _tmpIosImage = _cursor.getString(_cursorIndexOfIosImage);
            _result.setIosImage(_tmpIosImage);
            final String _tmpAndroidThumbnail;
            _tmpAndroidThumbnail = _cursor.getString(_cursorIndexOfAndroidThumbnail);
            _result.setAndroidThumbnail(_tmpAndroidThumbnail);
            final String _tmpIosThumbnail;
            _tmpIosThumbnail = _cursor.getString(_cursorIndexOfIosThumbnail);
            _result.setIosThumbnail(_tmpIosThumbnail);
            final String _tmpAndroidImageLowRes;
            _tmpAndroidImageLowRes = _cursor.getString(_cursorIndexOfAndroidImageLowRes);
            _result.setAndroidImageLowRes(_tmpAndroidImageLowRes);
            final boolean _tmpIsLocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLocked);
            _tmpIsLocked = _tmp != 0;
            _result.setLocked(_tmpIsLocked);
            final int _tmpLangId;
            _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
            _result.setLangId(_tmpLangId);
            final String _tmpFileHd;
            _tmpFileHd = _cursor.getString(_cursorIndexOfFileHd);
            _result.setFileHd(_tmpFileHd);
          } else {
            // Null is emitted when no row matched, so observers must handle a null value.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query cannot be released after one run because the callable executes
      // repeatedly; it is released only when the callable itself is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the number of rows in `fitness`, reading the single aggregate column by position 0.
   */
  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) from fitness";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // `COUNT(*)` always yields one row, so the zero fallback only applies if the cursor
      // unexpectedly has none; an empty table gives a row containing 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one entity by primary key on the calling thread and returns null when no row has that
   * `id`.
   */
  @Override
  public Fitness getById(final int id) {
    final String _sql = "SELECT * FROM fitness WHERE id = ?";
    // Acquires a pooled query sized for one argument, which is bound at index 1 because SQL
    // parameters are 1-based.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfAndroidImage = CursorUtil.getColumnIndexOrThrow(_cursor, "android_image");
      final int _cursorIndexOfIosImage = CursorUtil.getColumnIndexOrThrow(_cursor, "ios_image");
      final int _cursorIndexOfAndroidThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "android_thumbnail");
      final int _cursorIndexOfIosThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "ios_thumbnail");
      final int _cursorIndexOfAndroidImageLowRes = CursorUtil.getColumnIndexOrThrow(_cursor, "android_low_resolution_image");
      final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_locked");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfFileHd = CursorUtil.getColumnIndexOrThrow(_cursor, "fileHd");
      final Fitness _result;
      // `moveToFirst` returning false is the "not found" case; otherwise the single row is mapped
      // field by field.
      if(_cursor.moveToFirst()) {
        _result = new Fitness();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpSubTitle;
        _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
        _result.setSubTitle(_tmpSubTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpDuration;
        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        _result.setFile(_tmpFile);
        final String _tmpAndroidImage;
        _tmpAndroidImage = _cursor.getString(_cursorIndexOfAndroidImage);
        _result.setAndroidImage(_tmpAndroidImage);
        final String _tmpIosImage;
        _tmpIosImage = _cursor.getString(_cursorIndexOfIosImage);
        _result.setIosImage(_tmpIosImage);
        final String _tmpAndroidThumbnail;
        _tmpAndroidThumbnail = _cursor.getString(_cursorIndexOfAndroidThumbnail);
        _result.setAndroidThumbnail(_tmpAndroidThumbnail);
        final String _tmpIosThumbnail;
        _tmpIosThumbnail = _cursor.getString(_cursorIndexOfIosThumbnail);
        _result.setIosThumbnail(_tmpIosThumbnail);
        final String _tmpAndroidImageLowRes;
        _tmpAndroidImageLowRes = _cursor.getString(_cursorIndexOfAndroidImageLowRes);
        _result.setAndroidImageLowRes(_tmpAndroidImageLowRes);
        final boolean _tmpIsLocked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLocked);
        _tmpIsLocked = _tmp != 0;
        _result.setLocked(_tmpIsLocked);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _result.setLangId(_tmpLangId);
        final String _tmpFileHd;
        _tmpFileHd = _cursor.getString(_cursorIndexOfFileHd);
        _result.setFileHd(_tmpFileHd);
      } else {
        // A missing id gives null rather than an exception, so callers must null-check.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observes the rows whose `id` appears in the given array; the list is rebuilt every time the
   * `fitness` table changes while observed.
   */
  @Override
  public LiveData<List<Fitness>> getByIds(final int[] ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM fitness WHERE id IN (");
    // The array length sets the number of `?` placeholders; a null array throws
    // `NullPointerException` here, before any SQL is built.
    final int _inputSize = ids.length;
    // For example, ids `{4, 7}` gives `SELECT * FROM fitness WHERE id IN (?,?)`. Building
    // placeholders rather than pasting numbers keeps the values as bound parameters.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument slot per id; the query takes no other parameters, so the total equals the array
    // length.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds each id in array order starting at index 1, so `{4, 7}` puts 4 at 1 and 7 at 2.
    // Duplicate ids just repeat a value in the IN list and do not duplicate rows.
    for (int _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Arguments are bound once before the `LiveData` is created; each re-run of the callable
    // reuses those bound values, so changing the caller's array later has no effect.
    return __db.getInvalidationTracker().createLiveData(new String[]{"fitness"}, false, new Callable<List<Fitness>>() {
      @Override
      public List<Fitness> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
          final int _cursorIndexOfAndroidImage = CursorUtil.getColumnIndexOrThrow(_cursor, "android_image");
          final int _cursorIndexOfIosImage = CursorUtil.getColumnIndexOrThrow(_cursor, "ios_image");
          final int _cursorIndexOfAndroidThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "android_thumbnail");
          final int _cursorIndexOfIosThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "ios_thumbnail");
          final int _cursorIndexOfAndroidImageLowRes = CursorUtil.getColumnIndexOrThrow(_cursor, "android_low_resolution_image");
          final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_locked");
          final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
          final int _cursorIndexOfFileHd = CursorUtil.getColumnIndexOrThrow(_cursor, "fileHd");
          // Rows come back in whatever order SQLite returns them, not in the order of the ids
          // array; ids with no matching row are simply absent.
          final List<Fitness> _result = new ArrayList<Fitness>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Fitness _item_1;
            _item_1 = new Fitness();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item_1.setTitle(_tmpTitle);
            final String _tmpSubTitle;
            _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
            _item_1.setSubTitle(_tmpSubTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item_1.setDescription(_tmpDescription);
            final String _tmpDuration;
            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            _item_1.setDuration(_tmpDuration);
            final String _tmpFile;
            _tmpFile = _cursor.getString(_cursorIndexOfFile);
            _item_1.setFile(_tmpFile);
            final String _tmpAndroidImage;
            _tmpAndroidImage = _cursor.getString(_cursorIndexOfAndroidImage);
            _item_1.setAndroidImage(_tmpAndroidImage);
            final String _tmpIosImage;
            _tmpIosImage = _cursor.getString(_cursorIndexOfIosImage);
            _item_1.setIosImage(_tmpIosImage);
            final String _tmpAndroidThumbnail;
            _tmpAndroidThumbnail = _cursor.getString(_cursorIndexOfAndroidThumbnail);
            _item_1.setAndroidThumbnail(_tmpAndroidThumbnail);
            final String _tmpIosThumbnail;
            _tmpIosThumbnail = _cursor.getString(_cursorIndexOfIosThumbnail);
            _item_1.setIosThumbnail(_tmpIosThumbnail);
            final String _tmpAndroidImageLowRes;
            _tmpAndroidImageLowRes = _cursor.getString(_cursorIndexOfAndroidImageLowRes);
            _item_1.setAndroidImageLowRes(_tmpAndroidImageLowRes);
            final boolean _tmpIsLocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLocked);
            _tmpIsLocked = _tmp != 0;
            _item_1.setLocked(_tmpIsLocked);
            final int _tmpLangId;
            _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
            _item_1.setLangId(_tmpLangId);
            final String _tmpFileHd;
            _tmpFileHd = _cursor.getString(_cursorIndexOfFileHd);
            _item_1.setFileHd(_tmpFileHd);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in `getLast`, the bound query is kept for repeated runs and released only when the
      // callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns every row whose `lang_id` equals the argument, read immediately; no match gives an
   * empty list.
   */
  @Override
  public List<Fitness> getByLangId(final int langId) {
    final String _sql = "SELECT * FROM fitness WHERE lang_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int language id is bound as a long at parameter index 1 to match the single `?` in the
    // query.
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfAndroidImage = CursorUtil.getColumnIndexOrThrow(_cursor, "android_image");
      final int _cursorIndexOfIosImage = CursorUtil.getColumnIndexOrThrow(_cursor, "ios_image");
      final int _cursorIndexOfAndroidThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "android_thumbnail");
      final int _cursorIndexOfIosThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "ios_thumbnail");
      final int _cursorIndexOfAndroidImageLowRes = CursorUtil.getColumnIndexOrThrow(_cursor, "android_low_resolution_image");
      final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_locked");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfFileHd = CursorUtil.getColumnIndexOrThrow(_cursor, "fileHd");
      final List<Fitness> _result = new ArrayList<Fitness>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Fitness _item;
        _item = new Fitness();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpSubTitle;
        _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
        _item.setSubTitle(_tmpSubTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpDuration;
        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        _item.setFile(_tmpFile);
        final String _tmpAndroidImage;
        _tmpAndroidImage = _cursor.getString(_cursorIndexOfAndroidImage);
        _item.setAndroidImage(_tmpAndroidImage);
        final String _tmpIosImage;
        _tmpIosImage = _cursor.getString(_cursorIndexOfIosImage);
        _item.setIosImage(_tmpIosImage);
        final String _tmpAndroidThumbnail;
        _tmpAndroidThumbnail = _cursor.getString(_cursorIndexOfAndroidThumbnail);
        _item.setAndroidThumbnail(_tmpAndroidThumbnail);
        final String _tmpIosThumbnail;
        _tmpIosThumbnail = _cursor.getString(_cursorIndexOfIosThumbnail);
        _item.setIosThumbnail(_tmpIosThumbnail);
        final String _tmpAndroidImageLowRes;
        _tmpAndroidImageLowRes = _cursor.getString(_cursorIndexOfAndroidImageLowRes);
        _item.setAndroidImageLowRes(_tmpAndroidImageLowRes);
        final boolean _tmpIsLocked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLocked);
        _tmpIsLocked = _tmp != 0;
        _item.setLocked(_tmpIsLocked);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _item.setLangId(_tmpLangId);
        final String _tmpFileHd;
        _tmpFileHd = _cursor.getString(_cursorIndexOfFileHd);
        _item.setFileHd(_tmpFileHd);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
