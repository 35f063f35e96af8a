/*
 * Implements FitnessCategoryJoinDao on a RoomDatabase. Writes go through a shared insert adapter
 * or a reusable DELETE statement, each inside a transaction. Each read binds its arguments into a
 * pooled RoomSQLiteQuery, walks the cursor into entity objects and then frees both. Reads of the
 * link table build FitnessCategoryJoin objects, while the three joined reads copy fitness columns
 * into Fitness objects. The synchronous methods block the calling thread. The LiveData variant
 * instead hands its query to Room's invalidation tracker, so its bound statement stays alive until
 * the callback object is finalized.
 */
package es.fenravel.entities.fitness.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.fenravel.entities.fitness.Fitness;
import es.fenravel.entities.fitness.FitnessCategoryJoin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FitnessCategoryJoinDao_Impl implements FitnessCategoryJoinDao {
  // Database that every method works through; it supplies transactions, the invalidation tracker
  // and the connection that DBUtil.query reads from.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE text and the binding of a FitnessCategoryJoin's four fields; only
  // insert uses it.
  private final EntityInsertionAdapter<FitnessCategoryJoin> __insertionAdapterOfFitnessCategoryJoin;

  // Compiled DELETE statement that is reused across calls; deleteAll must release it after each
  // use so the next call can acquire it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FitnessCategoryJoinDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFitnessCategoryJoin = new EntityInsertionAdapter<FitnessCategoryJoin>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE carries the interface's REPLACE strategy, so a row that clashes with an
        // existing key overwrites it. nullif(?, 0) writes NULL for an id of 0, so a join whose id
        // was never set is not stored with the literal key 0.
        return "INSERT OR REPLACE INTO `fitness_category_join` (`id`,`fitness_id`,`category_id`,`subcategory_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FitnessCategoryJoin value) {
        // Bind positions 1 to 4 follow the column list in the query: id, fitness_id, category_id,
        // subcategory_id. Reordering either side would put values into the wrong columns.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.fitnessId);
        stmt.bindLong(3, value.categoryId);
        stmt.bindLong(4, value.subCategoryId);
      }
    };
    // Only the SQL text is supplied here; SharedSQLiteStatement compiles it on first acquire and
    // hands back the same statement while it is not in use.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM fitness_category_join";
        return _query;
      }
    };
  }

  @Override
  public void insert(FitnessCategoryJoin fitnessCategoryJoin) {
    // This is Room's guard that rejects a blocking call made during a suspending transaction.
    // Every synchronous read and write in this class starts with it.
    __db.assertNotSuspendingTransaction();
    // The single insert is wrapped in a transaction. If insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFitnessCategoryJoin.insert(fitnessCategoryJoin);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row of fitness_category_join, whatever its category or subcategory.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<FitnessCategoryJoin> all() {
    // SQL keywords are case-insensitive, so the mixed-case SELEct runs as an ordinary SELECT of
    // every column and row.
    final String _sql = "SELEct * FROM fitness_category_join";
    // The second argument is the number of placeholders; it is 0 because this query takes no
    // arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Returns an open cursor over the result; the finally block must close it and release the
    // pooled statement.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop. getColumnIndexOrThrow throws if
      // a name is missing, so a result without these four columns fails before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFitnessId = CursorUtil.getColumnIndexOrThrow(_cursor, "fitness_id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfSubCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "subcategory_id");
      // The list is presized to the row count; an empty table yields an empty list, never null.
      final List<FitnessCategoryJoin> _result = new ArrayList<FitnessCategoryJoin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FitnessCategoryJoin _item;
        final int _tmpFitnessId;
        _tmpFitnessId = _cursor.getInt(_cursorIndexOfFitnessId);
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        final int _tmpSubCategoryId;
        _tmpSubCategoryId = _cursor.getInt(_cursorIndexOfSubCategoryId);
        // The constructor takes only the three linked ids, so id is written to the field
        // afterwards.
        _item = new FitnessCategoryJoin(_tmpFitnessId,_tmpCategoryId,_tmpSubCategoryId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        _result.add(_item);
      }
      return _result;
    } finally {
      // This runs on success and on exception alike, so the cursor never stays open and the
      // statement always returns to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FitnessCategoryJoin> getJoinsByFitnessId(int id) {
    final String _sql = "SELECT * FROM fitness_category_join WHERE fitness_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The single placeholder is matched against the fitness_id column of fitness_category_join.
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFitnessId = CursorUtil.getColumnIndexOrThrow(_cursor, "fitness_id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfSubCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "subcategory_id");
      // Rows are mapped the same way as in all(): three ids through the constructor, then id on
      // the field. A fitness with no join rows gives an empty list.
      final List<FitnessCategoryJoin> _result = new ArrayList<FitnessCategoryJoin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FitnessCategoryJoin _item;
        final int _tmpFitnessId;
        _tmpFitnessId = _cursor.getInt(_cursorIndexOfFitnessId);
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        final int _tmpSubCategoryId;
        _tmpSubCategoryId = _cursor.getInt(_cursorIndexOfSubCategoryId);
        _item = new FitnessCategoryJoin(_tmpFitnessId,_tmpCategoryId,_tmpSubCategoryId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FitnessCategoryJoin> getJoinsByCategoryId(int categoryId) {
    // NOT IN (-1) drops joins whose subcategory_id is -1. For category 5 with rows for subcategory
    // 3 and subcategory -1, only the subcategory 3 row comes back. A NULL subcategory_id is also
    // dropped, because NULL NOT IN (-1) is not true.
    final String _sql = "SELECT * FROM fitness_category_join WHERE category_id=? AND subcategory_id NOT IN (-1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, categoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFitnessId = CursorUtil.getColumnIndexOrThrow(_cursor, "fitness_id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfSubCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "subcategory_id");
      final List<FitnessCategoryJoin> _result = new ArrayList<FitnessCategoryJoin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FitnessCategoryJoin _item;
        final int _tmpFitnessId;
        _tmpFitnessId = _cursor.getInt(_cursorIndexOfFitnessId);
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        final int _tmpSubCategoryId;
        _tmpSubCategoryId = _cursor.getInt(_cursorIndexOfSubCategoryId);
        _item = new FitnessCategoryJoin(_tmpFitnessId,_tmpCategoryId,_tmpSubCategoryId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Fitness>> getFitnessForCategory(int categoryId) {
    // NOT IN ('test') drops fitness rows titled exactly 'test'. Under SQLite's default
    // case-sensitive comparison 'Test' is kept, and a NULL title is dropped because the test is
    // not true for NULL.
    final String _sql = "SELECT * FROM fitness INNER JOIN fitness_category_join ON fitness.id=fitness_category_join.fitness_id WHERE fitness_category_join.category_id=? AND fitness.title NOT IN ('test')";
    // The statement is bound once here and reused by every later run of the callable, so it is not
    // released when this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, categoryId);
    // Room re-runs the callable when either listed table changes while the LiveData is active, so
    // writes to fitness or fitness_category_join refresh the list. false means the query is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"fitness","fitness_category_join"}, false, new Callable<List<Fitness>>() {
      @Override
      public List<Fitness> call() throws Exception {
        // This body runs only when the tracker invokes it, on Room's query executor, not inside
        // getFitnessForCategory itself. This is why no assertNotSuspendingTransaction call
        // precedes it.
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
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_locked");
          final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
          final int _cursorIndexOfFileHd = CursorUtil.getColumnIndexOrThrow(_cursor, "fileHd");
          // This asks for the same "id" name as _cursorIndexOfId, so getColumnIndexOrThrow returns
          // the same index. The later setId therefore stores the value already set.
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Each joined row produces one Fitness. A fitness linked to the category through two
          // join rows, for example with two different subcategories, appears twice in the list.
          final List<Fitness> _result = new ArrayList<Fitness>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Fitness _item;
            _item = new Fitness();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTitle;
            // getString passes NULL columns through as null, so any of these text fields may be
            // null on the resulting Fitness.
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
            // is_locked is stored as an integer: 0 maps to false, and any other value maps to
            // true.
            _tmpIsLocked = _cursor.getInt(_cursorIndexOfLocked) != 0;
            _item.setLocked(_tmpIsLocked);
            final int _tmpLangId;
            _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
            _item.setLangId(_tmpLangId);
            final String _tmpFileHd;
            _tmpFileHd = _cursor.getString(_cursorIndexOfFileHd);
            _item.setFileHd(_tmpFileHd);
            final int _tmpId_1;
            _tmpId_1 = _cursor.getInt(_cursorIndexOfId_1);
            _item.setId(_tmpId_1);
            _result.add(_item);
          }
          // The list returned here becomes the LiveData's new value for its observers.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is released only when this callable is garbage-collected, because
      // every invalidation may run the query again with the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Fitness> getFitnessForCategory(int langId, int categoryId) {
    // Placeholders are filled in query order, not parameter order: categoryId binds to the first
    // ?, langId to the second. With langId 2 and categoryId 7, only language 2 fitness rows linked
    // to category 7 are returned.
    final String _sql = "SELECT * FROM fitness INNER JOIN fitness_category_join ON fitness.id=fitness_category_join.fitness_id WHERE fitness_category_join.category_id=? AND fitness.lang_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, categoryId);
    _statement.bindLong(2, langId);
    // Unlike the LiveData overload, this one applies no 'test' title filter, and its result is a
    // one-time snapshot read on the calling thread.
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
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_locked");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfFileHd = CursorUtil.getColumnIndexOrThrow(_cursor, "fileHd");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Rows are mapped into Fitness exactly as in the LiveData overload, including the second
      // lookup of "id" that resolves to the same index.
      final List<Fitness> _result = new ArrayList<Fitness>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
        // As in the other joined reads, any nonzero is_locked value becomes true.
        _tmpIsLocked = _cursor.getInt(_cursorIndexOfLocked) != 0;
        _item.setLocked(_tmpIsLocked);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _item.setLangId(_tmpLangId);
        final String _tmpFileHd;
        _tmpFileHd = _cursor.getString(_cursorIndexOfFileHd);
        _item.setFileHd(_tmpFileHd);
        final int _tmpId_1;
        _tmpId_1 = _cursor.getInt(_cursorIndexOfId_1);
        _item.setId(_tmpId_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Fitness> getFitnessForSubCategory(int langId, int categoryId, int subcategoryId) {
    // The placeholders appear in the order lang_id, category_id, subcategory_id, which matches the
    // parameter order, so they bind as 1, 2 and 3 directly.
    final String _sql = "SELECT * FROM fitness INNER JOIN fitness_category_join ON fitness.id = fitness_category_join.fitness_id WHERE fitness.lang_id = ? AND fitness_category_join.category_id = ? AND fitness_category_join.subcategory_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindLong(1, langId);
    _statement.bindLong(2, categoryId);
    // Unlike getJoinsByCategoryId, nothing excludes -1 here; passing subcategoryId -1 returns the
    // fitness rows whose joins are stored with -1.
    _statement.bindLong(3, subcategoryId);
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
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_locked");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfFileHd = CursorUtil.getColumnIndexOrThrow(_cursor, "fileHd");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // When no row matches all three ids the list is empty, and the cursor and statement are
      // still freed in finally.
      final List<Fitness> _result = new ArrayList<Fitness>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
        _tmpIsLocked = _cursor.getInt(_cursorIndexOfLocked) != 0;
        _item.setLocked(_tmpIsLocked);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _item.setLangId(_tmpLangId);
        final String _tmpFileHd;
        _tmpFileHd = _cursor.getString(_cursorIndexOfFileHd);
        _item.setFileHd(_tmpFileHd);
        final int _tmpId_1;
        _tmpId_1 = _cursor.getInt(_cursorIndexOfId_1);
        // This second id write uses the same index as the first, as in the other joined reads.
        _item.setId(_tmpId_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
