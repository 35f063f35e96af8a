/*
 * Maps FitnessRoutine objects to and from the FitnessRoutine table of a Room database,
 * implementing FitnessRoutineDao. Writes go through two statement adapters built once in the
 * constructor: an insert-or-replace adapter that binds all sixteen columns by position, and a
 * delete adapter keyed on id, each run inside its own transaction. Reads share one
 * column-to-setter mapping and come in two forms: blocking methods that query, build the result
 * and release their statement before returning, and LiveData methods whose callable re-runs the
 * query whenever the FitnessRoutine table is written and releases its statement only when that
 * callable is finalized. Every query filters on lang_id, by type or by id-or-parent, except
 * getFitnessRoutines, which reads the whole table.
 */
package es.fenravel.entities.routines.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.fenravel.entities.routines.FitnessRoutine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Keeps only final fields set in the constructor, so one instance can be shared by all callers;
 * transactions and query execution are delegated to the database object.
 */
public final class FitnessRoutineDao_Impl implements FitnessRoutineDao {
  /**
   * Database used by every method; it provides the transactions around writes, the raw query path
   * for reads and the invalidation tracker that drives the LiveData methods.
   */
  private final RoomDatabase __db;

  /**
   * Built once per DAO instance; Room's adapter reuses one compiled INSERT OR REPLACE statement
   * across calls and rebinds it for each entity, so bind must set every position on every call.
   */
  private final EntityInsertionAdapter<FitnessRoutine> __insertionAdapterOfFitnessRoutine;

  /**
   * Deletes by primary key only; every other field of the routine passed in is ignored, so a
   * routine built with just its id set is enough to remove the row.
   */
  private final EntityDeletionOrUpdateAdapter<FitnessRoutine> __deletionAdapterOfFitnessRoutine;

  /**
   * Only prepares the two adapters against the given database; no SQL is executed here, so
   * constructing the DAO does not touch the table.
   */
  public FitnessRoutineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFitnessRoutine = new EntityInsertionAdapter<FitnessRoutine>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE in SQLite removes any existing row with the same id and writes the new
        // values, so this insert is also the update path and never fails on a duplicate id. The
        // column order in this list fixes the positions 1 to 16 that bind fills below, so both
        // must change together.
        return "INSERT OR REPLACE INTO `FitnessRoutine` (`id`,`date_expiry`,`title`,`description`,`status`,`subtitle`,`duration`,`calories`,`image`,`image_home_screen`,`intro_title`,`intro_subtitle`,`intro_image`,`type`,`lang_id`,`parent_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FitnessRoutine value) {
        // Id, calories, lang_id and parent_id are bound with no null branch, so every stored row
        // carries numbers in those four columns; only the text fields can be stored as NULL.
        stmt.bindLong(1, value.getId());
        // Each text field follows this pattern: a null getter result stores SQL NULL instead of an
        // empty string, and the read paths turn that NULL back into a null string through
        // getString.
        if (value.getExpiryDate() == null) {
          stmt.bindNull(2);
        } else {
          // The expiry date is stored as whatever text the getter returns, with no parsing or
          // format check, in the column named date_expiry.
          stmt.bindString(2, value.getExpiryDate());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatus());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSubtitle());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDuration());
        }
        // Calories sits at position 8, between text columns, so adding or removing a column means
        // renumbering every later position here and in the INSERT column list.
        stmt.bindLong(8, value.getCalories());
        // The thumbnail URL property is stored in the column named image; every read path restores
        // it through setThumbnailUrl from that same column, so the pairing must stay consistent on
        // both sides.
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getThumbnailUrl());
        }
        if (value.getImageHomeScreenUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getImageHomeScreenUrl());
        }
        if (value.getIntroTitle() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIntroTitle());
        }
        if (value.getIntroSubTitle() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIntroSubTitle());
        }
        if (value.getIntroImageUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getIntroImageUrl());
        }
        if (value.getType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getType());
        }
        // lang_id and parent_id fill the last two positions; they are the values the language
        // filter and the id-or-parent lookups below match against.
        stmt.bindLong(15, value.getLangId());
        stmt.bindLong(16, value.getParentId());
      }
    };
    this.__deletionAdapterOfFitnessRoutine = new EntityDeletionOrUpdateAdapter<FitnessRoutine>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone; a routine whose id is not in the table deletes nothing and raises
        // no error.
        return "DELETE FROM `FitnessRoutine` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FitnessRoutine value) {
        // Only the id is bound, which is why the single placeholder above is enough for the whole
        // entity.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  /**
   * Runs one insert inside an explicit transaction: setTransactionSuccessful marks it for commit,
   * and endTransaction in the finally block commits, or rolls back if insert threw before the
   * mark. The write invalidates the FitnessRoutine table, which re-runs every active LiveData
   * query below after the transaction ends.
   */
  @Override
  public void insertFitnessRoutine(FitnessRoutine fitness) {
    // Room throws here if this thread is inside a suspending transaction, so the blocking write is
    // refused in that context before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFitnessRoutine.insert(fitness);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each listed routine by id within one transaction, so either every deletion is kept or,
   * if one throws, none are. An empty list opens and commits a transaction that changes nothing; a
   * duplicate entry deletes its id on the first pass and affects no row on the second.
   */
  @Override
  public void delete(List<FitnessRoutine> routinas) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and executes the DELETE once per element in list order; the number of
      // affected rows it returns is discarded.
      __deletionAdapterOfFitnessRoutine.handleMultiple(routinas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every routine in every language as LiveData. Nothing is queried until the LiveData has
   * an active observer; then the callable runs on Room's background executor and runs again each
   * time the FitnessRoutine table is written.
   */
  @Override
  public LiveData<List<FitnessRoutine>> getFitnessRoutines() {
    final String _sql = "SELECT * FROM FitnessRoutine";
    // The statement takes no arguments and is acquired once for the life of the LiveData, because
    // every refresh re-executes it; it is therefore released in finalize rather than after each
    // query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list tells the invalidation tracker which writes trigger a refresh; false means
    // the refresh query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"FitnessRoutine"}, false, new Callable<List<FitnessRoutine>>() {
      @Override
      public List<FitnessRoutine> call() throws Exception {
        // The cursor is used as returned, without copying, and no cancellation signal is passed,
        // so a refresh runs to completion once started.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name on each run, so the mapping does not depend on
          // the table's column order; a missing column throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_expiry");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
          // The image column feeds the thumbnail URL property, mirroring position 9 of the insert.
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfImageHomeScreenUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_home_screen");
          final int _cursorIndexOfIntroTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "intro_title");
          final int _cursorIndexOfIntroSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "intro_subtitle");
          final int _cursorIndexOfIntroImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "intro_image");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          // getCount sizes the list to the row count so it never grows during the loop; an empty
          // table gives an empty list, not null.
          final List<FitnessRoutine> _result = new ArrayList<FitnessRoutine>(_cursor.getCount());
          // moveToNext starts before the first row, so each row is visited once; with no ORDER BY
          // in the query, the list order is whatever SQLite returns.
          while(_cursor.moveToNext()) {
            final FitnessRoutine _item;
            _item = new FitnessRoutine();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpExpiryDate;
            // getString yields null for SQL NULL, so a null text field written by bind comes back
            // as null here.
            _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
            _item.setExpiryDate(_tmpExpiryDate);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _item.setSubtitle(_tmpSubtitle);
            final String _tmpDuration;
            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final int _tmpCalories;
            _tmpCalories = _cursor.getInt(_cursorIndexOfCalories);
            _item.setCalories(_tmpCalories);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _item.setThumbnailUrl(_tmpThumbnailUrl);
            final String _tmpImageHomeScreenUrl;
            _tmpImageHomeScreenUrl = _cursor.getString(_cursorIndexOfImageHomeScreenUrl);
            _item.setImageHomeScreenUrl(_tmpImageHomeScreenUrl);
            final String _tmpIntroTitle;
            _tmpIntroTitle = _cursor.getString(_cursorIndexOfIntroTitle);
            _item.setIntroTitle(_tmpIntroTitle);
            final String _tmpIntroSubTitle;
            _tmpIntroSubTitle = _cursor.getString(_cursorIndexOfIntroSubTitle);
            _item.setIntroSubTitle(_tmpIntroSubTitle);
            final String _tmpIntroImageUrl;
            _tmpIntroImageUrl = _cursor.getString(_cursorIndexOfIntroImageUrl);
            _item.setIntroImageUrl(_tmpIntroImageUrl);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final int _tmpLangId;
            _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
            _item.setLangId(_tmpLangId);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            _item.setParentId(_tmpParentId);
            // Each row becomes a fresh FitnessRoutine, so objects in one emission are never reused
            // by the next refresh.
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run, including when a column lookup throws, while the
          // statement stays acquired for the next refresh.
          _cursor.close();
        }
      }

      // Releasing returns the statement to Room's shared pool; this only happens when the garbage
      // collector finalizes the callable, after the LiveData that holds it is no longer reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observes one routine in one language. The same idRoutine is bound to both id and parent_id, so
   * it matches the routine itself or any row naming it as parent. Example: idRoutine 7 and langId
   * 2, with rows (id 7, lang 1) and (id 12, parent 7, lang 2), match only row 12, the language-2
   * entry for routine 7.
   */
  @Override
  public LiveData<FitnessRoutine> getFitnessRoutine(int idRoutine, int langId) {
    final String _sql = "SELECT * FROM FitnessRoutine WHERE (id = ? OR parent_id =?) AND lang_id =?";
    // 3 is the count of ? placeholders; the bind indexes 1 to 3 follow their order in the SQL
    // text: id, parent_id, then lang_id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idRoutine);
    _argIndex = 2;
    // The second placeholder is parent_id, given the same value as the first so one argument
    // drives both sides of the OR.
    _statement.bindLong(_argIndex, idRoutine);
    _argIndex = 3;
    // The language is bound last and applies to both sides of the OR because of the parentheses in
    // the SQL.
    _statement.bindLong(_argIndex, langId);
    // Written with the same table list and transaction flag as getFitnessRoutines, so any write to
    // the table, even to other routines, makes this LiveData re-query and emit again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"FitnessRoutine"}, false, new Callable<FitnessRoutine>() {
      @Override
      public FitnessRoutine call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_expiry");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfImageHomeScreenUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_home_screen");
          final int _cursorIndexOfIntroTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "intro_title");
          final int _cursorIndexOfIntroSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "intro_subtitle");
          final int _cursorIndexOfIntroImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "intro_image");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final FitnessRoutine _result;
          // Only the first matching row is mapped. If the routine and one of its children both
          // match the language, the unordered query decides which one is returned, and the rest
          // are ignored.
          if(_cursor.moveToFirst()) {
            _result = new FitnessRoutine();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpExpiryDate;
            _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
            _result.setExpiryDate(_tmpExpiryDate);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _result.setDescription(_tmpDescription);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _result.setStatus(_tmpStatus);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _result.setSubtitle(_tmpSubtitle);
            final String _tmpDuration;
            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            _result.setDuration(_tmpDuration);
            final int _tmpCalories;
            _tmpCalories = _cursor.getInt(_cursorIndexOfCalories);
            _result.setCalories(_tmpCalories);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _result.setThumbnailUrl(_tmpThumbnailUrl);
            final String _tmpImageHomeScreenUrl;
            _tmpImageHomeScreenUrl = _cursor.getString(_cursorIndexOfImageHomeScreenUrl);
            _result.setImageHomeScreenUrl(_tmpImageHomeScreenUrl);
            final String _tmpIntroTitle;
            _tmpIntroTitle = _cursor.getString(_cursorIndexOfIntroTitle);
            _result.setIntroTitle(_tmpIntroTitle);
            final String _tmpIntroSubTitle;
            _tmpIntroSubTitle = _cursor.getString(_cursorIndexOfIntroSubTitle);
            _result.setIntroSubTitle(_tmpIntroSubTitle);
            final String _tmpIntroImageUrl;
            _tmpIntroImageUrl = _cursor.getString(_cursorIndexOfIntroImageUrl);
            _result.setIntroImageUrl(_tmpIntroImageUrl);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _result.setType(_tmpType);
            final int _tmpLangId;
            _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
            _result.setLangId(_tmpLangId);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            _result.setParentId(_tmpParentId);
          } else {
            // No matching row sets the result to null, so the LiveData emits null and observers
            // must handle that case.
            _result = null;
          }
          return _result;
        } finally {
          // Closing here keeps one refresh from holding a cursor open until the next one, while
          // the statement itself survives until finalize.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same release rule as in getFitnessRoutines: the pooled statement is handed back only on
        // finalization.
        _statement.release();
      }
    });
  }

  /**
   * Blocking form of getFitnessRoutine with the same id-or-parent and language filter, returning
   * the first match or null. It runs on the calling thread; Room's query path rejects main-thread
   * calls unless the database was built to allow them.
   */
  @Override
  public FitnessRoutine getFitnessRoutineValue(int idRoutine, int langId) {
    final String _sql = "SELECT * FROM FitnessRoutine WHERE (id = ? OR parent_id =?) AND lang_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idRoutine);
    _argIndex = 2;
    _statement.bindLong(_argIndex, idRoutine);
    _argIndex = 3;
    _statement.bindLong(_argIndex, langId);
    // Refuses to run inside a suspending transaction on this thread, after binding but before the
    // cursor is opened.
    __db.assertNotSuspendingTransaction();
    // Runs the query straight away; the cursor must be closed on every path, which the finally
    // block below does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_expiry");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfImageHomeScreenUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_home_screen");
      final int _cursorIndexOfIntroTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "intro_title");
      final int _cursorIndexOfIntroSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "intro_subtitle");
      final int _cursorIndexOfIntroImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "intro_image");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final FitnessRoutine _result;
      // As in the LiveData form, only the first row is read, so with several matches the result
      // depends on the unspecified row order.
      if(_cursor.moveToFirst()) {
        _result = new FitnessRoutine();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpExpiryDate;
        _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
        _result.setExpiryDate(_tmpExpiryDate);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _result.setSubtitle(_tmpSubtitle);
        final String _tmpDuration;
        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final int _tmpCalories;
        _tmpCalories = _cursor.getInt(_cursorIndexOfCalories);
        _result.setCalories(_tmpCalories);
        final String _tmpThumbnailUrl;
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        _result.setThumbnailUrl(_tmpThumbnailUrl);
        final String _tmpImageHomeScreenUrl;
        _tmpImageHomeScreenUrl = _cursor.getString(_cursorIndexOfImageHomeScreenUrl);
        _result.setImageHomeScreenUrl(_tmpImageHomeScreenUrl);
        final String _tmpIntroTitle;
        _tmpIntroTitle = _cursor.getString(_cursorIndexOfIntroTitle);
        _result.setIntroTitle(_tmpIntroTitle);
        final String _tmpIntroSubTitle;
        _tmpIntroSubTitle = _cursor.getString(_cursorIndexOfIntroSubTitle);
        _result.setIntroSubTitle(_tmpIntroSubTitle);
        final String _tmpIntroImageUrl;
        _tmpIntroImageUrl = _cursor.getString(_cursorIndexOfIntroImageUrl);
        _result.setIntroImageUrl(_tmpIntroImageUrl);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _result.setLangId(_tmpLangId);
        final int _tmpParentId;
        _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
        _result.setParentId(_tmpParentId);
      } else {
        // Null tells the caller that no routine with this id or parent exists in the requested
        // language.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed first so the statement is not released while a cursor over it is
      // still open.
      _cursor.close();
      // Unlike the LiveData methods, the statement serves a single query, so it is returned to the
      // pool here on both normal and exceptional exit.
      _statement.release();
    }
  }

  /**
   * Returns, synchronously, every routine in one language whose type is 'regular'. LIKE with no
   * wildcard acts as an equality test that ignores ASCII case under SQLite's default, so 'Regular'
   * also matches, while a NULL type never does.
   */
  @Override
  public List<FitnessRoutine> getRegularRoutines(int langId) {
    // Only lang_id is a parameter; the type value is fixed in the SQL text, so other types need
    // their own query.
    final String _sql = "SELECT * FROM FitnessRoutine WHERE lang_id=? AND type LIKE 'regular'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, langId);
    // Checked before the query so a call from inside a suspending transaction throws before any
    // cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_expiry");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfImageHomeScreenUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_home_screen");
      final int _cursorIndexOfIntroTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "intro_title");
      final int _cursorIndexOfIntroSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "intro_subtitle");
      final int _cursorIndexOfIntroImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "intro_image");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      // An empty result, such as a language with no regular routines, gives an empty list rather
      // than null.
      final List<FitnessRoutine> _result = new ArrayList<FitnessRoutine>(_cursor.getCount());
      // Rows are appended in the order SQLite returns them; with no ORDER BY, callers needing a
      // stable order must sort the list themselves.
      while(_cursor.moveToNext()) {
        final FitnessRoutine _item;
        _item = new FitnessRoutine();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpExpiryDate;
        _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
        _item.setExpiryDate(_tmpExpiryDate);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _item.setSubtitle(_tmpSubtitle);
        final String _tmpDuration;
        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final int _tmpCalories;
        _tmpCalories = _cursor.getInt(_cursorIndexOfCalories);
        _item.setCalories(_tmpCalories);
        final String _tmpThumbnailUrl;
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        _item.setThumbnailUrl(_tmpThumbnailUrl);
        final String _tmpImageHomeScreenUrl;
        _tmpImageHomeScreenUrl = _cursor.getString(_cursorIndexOfImageHomeScreenUrl);
        _item.setImageHomeScreenUrl(_tmpImageHomeScreenUrl);
        final String _tmpIntroTitle;
        _tmpIntroTitle = _cursor.getString(_cursorIndexOfIntroTitle);
        _item.setIntroTitle(_tmpIntroTitle);
        final String _tmpIntroSubTitle;
        _tmpIntroSubTitle = _cursor.getString(_cursorIndexOfIntroSubTitle);
        _item.setIntroSubTitle(_tmpIntroSubTitle);
        final String _tmpIntroImageUrl;
        _tmpIntroImageUrl = _cursor.getString(_cursorIndexOfIntroImageUrl);
        _item.setIntroImageUrl(_tmpIntroImageUrl);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _item.setLangId(_tmpLangId);
        final int _tmpParentId;
        _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both resources are freed in the finally block, so a missing column or a failing read still
      // closes the cursor and releases the statement.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same as getRegularRoutines with type matched against 'challenge'. Because a type value cannot
   * match both literals, the regular and challenge lists for one language never share a row,
   * though rows of any other type appear in neither.
   */
  @Override
  public List<FitnessRoutine> getChallengeRoutines(int langId) {
    // The same case-insensitive LIKE rule applies, so 'Challenge' is included and a NULL type is
    // not.
    final String _sql = "SELECT * FROM FitnessRoutine WHERE lang_id=? AND type LIKE 'challenge'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_expiry");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfImageHomeScreenUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_home_screen");
      final int _cursorIndexOfIntroTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "intro_title");
      final int _cursorIndexOfIntroSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "intro_subtitle");
      final int _cursorIndexOfIntroImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "intro_image");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      // The list is sized by the row count from the cursor, so an empty language yields an empty
      // list.
      final List<FitnessRoutine> _result = new ArrayList<FitnessRoutine>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FitnessRoutine _item;
        _item = new FitnessRoutine();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpExpiryDate;
        _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
        _item.setExpiryDate(_tmpExpiryDate);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _item.setSubtitle(_tmpSubtitle);
        final String _tmpDuration;
        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final int _tmpCalories;
        _tmpCalories = _cursor.getInt(_cursorIndexOfCalories);
        _item.setCalories(_tmpCalories);
        final String _tmpThumbnailUrl;
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        _item.setThumbnailUrl(_tmpThumbnailUrl);
        final String _tmpImageHomeScreenUrl;
        _tmpImageHomeScreenUrl = _cursor.getString(_cursorIndexOfImageHomeScreenUrl);
        _item.setImageHomeScreenUrl(_tmpImageHomeScreenUrl);
        final String _tmpIntroTitle;
        _tmpIntroTitle = _cursor.getString(_cursorIndexOfIntroTitle);
        _item.setIntroTitle(_tmpIntroTitle);
        final String _tmpIntroSubTitle;
        _tmpIntroSubTitle = _cursor.getString(_cursorIndexOfIntroSubTitle);
        _item.setIntroSubTitle(_tmpIntroSubTitle);
        final String _tmpIntroImageUrl;
        _tmpIntroImageUrl = _cursor.getString(_cursorIndexOfIntroImageUrl);
        _item.setIntroImageUrl(_tmpIntroImageUrl);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _item.setLangId(_tmpLangId);
        final int _tmpParentId;
        _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and statement are both released here, so nothing from this call survives beyond the
      // returned list.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData counterpart of getRegularRoutines. The language is bound once when this method is
   * called, so switching language means calling it again for a new LiveData. Any write to
   * FitnessRoutine, even to rows of another language or type, re-runs the query and emits a fresh
   * list.
   */
  @Override
  public LiveData<List<FitnessRoutine>> getRegularRoutinesObserver(int lang) {
    final String _sql = "SELECT * FROM FitnessRoutine WHERE lang_id=? AND type LIKE 'regular'";
    // Acquired once and kept for every refresh of this LiveData, so it is only released in
    // finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The bound value is captured in the statement, so later refreshes keep filtering on this same
    // language.
    _statement.bindLong(_argIndex, lang);
    return __db.getInvalidationTracker().createLiveData(new String[]{"FitnessRoutine"}, false, new Callable<List<FitnessRoutine>>() {
      @Override
      public List<FitnessRoutine> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_expiry");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfImageHomeScreenUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_home_screen");
          final int _cursorIndexOfIntroTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "intro_title");
          final int _cursorIndexOfIntroSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "intro_subtitle");
          final int _cursorIndexOfIntroImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "intro_image");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          // Each refresh builds a new list sized to the current row count; an empty match emits an
          // empty list, not null.
          final List<FitnessRoutine> _result = new ArrayList<FitnessRoutine>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FitnessRoutine _item;
            _item = new FitnessRoutine();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpExpiryDate;
            _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
            _item.setExpiryDate(_tmpExpiryDate);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _item.setSubtitle(_tmpSubtitle);
            final String _tmpDuration;
            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final int _tmpCalories;
            _tmpCalories = _cursor.getInt(_cursorIndexOfCalories);
            _item.setCalories(_tmpCalories);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _item.setThumbnailUrl(_tmpThumbnailUrl);
            final String _tmpImageHomeScreenUrl;
            _tmpImageHomeScreenUrl = _cursor.getString(_cursorIndexOfImageHomeScreenUrl);
            _item.setImageHomeScreenUrl(_tmpImageHomeScreenUrl);
            final String _tmpIntroTitle;
            _tmpIntroTitle = _cursor.getString(_cursorIndexOfIntroTitle);
            _item.setIntroTitle(_tmpIntroTitle);
            final String _tmpIntroSubTitle;
            _tmpIntroSubTitle = _cursor.getString(_cursorIndexOfIntroSubTitle);
            _item.setIntroSubTitle(_tmpIntroSubTitle);
            final String _tmpIntroImageUrl;
            _tmpIntroImageUrl = _cursor.getString(_cursorIndexOfIntroImageUrl);
            _item.setIntroImageUrl(_tmpIntroImageUrl);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final int _tmpLangId;
            _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
            _item.setLangId(_tmpLangId);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            _item.setParentId(_tmpParentId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each refresh while the statement stays acquired for the
          // next one.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement only when the callable is garbage collected, matching the
        // other LiveData methods.
        _statement.release();
      }
    });
  }

  /**
   * LiveData counterpart of getChallengeRoutines, with the language fixed at call time and a fresh
   * list emitted after every write to the FitnessRoutine table, whichever rows the write touched.
   */
  @Override
  public LiveData<List<FitnessRoutine>> getChallengeRoutinesObserver(int lang) {
    final String _sql = "SELECT * FROM FitnessRoutine WHERE lang_id=? AND type LIKE 'challenge'";
    // One placeholder, for lang_id; the 'challenge' literal is part of the SQL text and is not
    // bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lang);
    // Refreshes are triggered by writes to the FitnessRoutine table and run without a wrapping
    // transaction, like every other observer in this class.
    return __db.getInvalidationTracker().createLiveData(new String[]{"FitnessRoutine"}, false, new Callable<List<FitnessRoutine>>() {
      @Override
      public List<FitnessRoutine> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_expiry");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfImageHomeScreenUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_home_screen");
          final int _cursorIndexOfIntroTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "intro_title");
          final int _cursorIndexOfIntroSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "intro_subtitle");
          final int _cursorIndexOfIntroImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "intro_image");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          // The list capacity comes from the cursor's row count, so the loop below adds rows
          // without regrowing it.
          final List<FitnessRoutine> _result = new ArrayList<FitnessRoutine>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FitnessRoutine _item;
            _item = new FitnessRoutine();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpExpiryDate;
            _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
            _item.setExpiryDate(_tmpExpiryDate);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _item.setSubtitle(_tmpSubtitle);
            final String _tmpDuration;
            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final int _tmpCalories;
            _tmpCalories = _cursor.getInt(_cursorIndexOfCalories);
            _item.setCalories(_tmpCalories);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _item.setThumbnailUrl(_tmpThumbnailUrl);
            final String _tmpImageHomeScreenUrl;
            _tmpImageHomeScreenUrl = _cursor.getString(_cursorIndexOfImageHomeScreenUrl);
            _item.setImageHomeScreenUrl(_tmpImageHomeScreenUrl);
            final String _tmpIntroTitle;
            _tmpIntroTitle = _cursor.getString(_cursorIndexOfIntroTitle);
            _item.setIntroTitle(_tmpIntroTitle);
            final String _tmpIntroSubTitle;
            _tmpIntroSubTitle = _cursor.getString(_cursorIndexOfIntroSubTitle);
            _item.setIntroSubTitle(_tmpIntroSubTitle);
            final String _tmpIntroImageUrl;
            _tmpIntroImageUrl = _cursor.getString(_cursorIndexOfIntroImageUrl);
            _item.setIntroImageUrl(_tmpIntroImageUrl);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final int _tmpLangId;
            _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
            _item.setLangId(_tmpLangId);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            _item.setParentId(_tmpParentId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed on every refresh, including failed ones, so cursors do not accumulate across
          // invalidations.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement lives as long as the callable and is handed back to Room's pool only on
        // finalization.
        _statement.release();
      }
    });
  }
}
