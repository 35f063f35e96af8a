/*
 * Works over the table fitness_subcategory with four statement helpers built once in the
 * constructor: an insert-or-replace adapter, a delete-by-id adapter, an update-by-id adapter and a
 * shared DELETE of all rows. Each write runs in its own transaction, so a failed batch is rolled
 * back. Blocking reads borrow a pooled query, map each row into a new FitnessSubCategory, and free
 * the cursor and query in a finally block. Three reads return LiveData instead: their query is
 * bound up front, and Room reruns it whenever the table changes while the LiveData is observed.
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

import es.fenravel.entities.fitness.FitnessSubCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implementation of FitnessSubCategoryDao. The queries use the schema's names, table
 * fitness_subcategory and column category_id, in place of the fitness_subcategories and categoryId
 * written in the interface's annotations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FitnessSubCategoryDao_Impl implements FitnessSubCategoryDao {
  // Shared by every method. The LiveData queries also run against it, on Room's query executor
  // rather than the caller's thread.
  private final RoomDatabase __db;

  // Used by insert and insertAll. A stored row whose key clashes is removed and the new one is
  // stored in its place.
  private final EntityInsertionAdapter<FitnessSubCategory> __insertionAdapterOfFitnessSubCategory;

  // Matches only on id, so the other fields of the object passed to delete are ignored.
  private final EntityDeletionOrUpdateAdapter<FitnessSubCategory> __deletionAdapterOfFitnessSubCategory;

  // UPDATE OR ABORT: a constraint violation aborts the statement and throws, which rolls back the
  // surrounding transaction in updateAll.
  private final EntityDeletionOrUpdateAdapter<FitnessSubCategory> __updateAdapterOfFitnessSubCategory;

  // A reused DELETE of the whole table; each acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FitnessSubCategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFitnessSubCategory = new EntityInsertionAdapter<FitnessSubCategory>(__db) {
      @Override
      public String createQuery() {
        // Bind positions follow this list: 1 is id, 2 is category_id, 3 is lang_id, 4 is name. The
        // update statement uses the same order for its SET part.
        return "INSERT OR REPLACE INTO `fitness_subcategory` (`id`,`category_id`,`lang_id`,`name`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FitnessSubCategory value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCategoryId());
        stmt.bindLong(3, value.getLangId());
        // name is the only column written that can be NULL; the three ints are always bound as
        // numbers.
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
      }
    };
    this.__deletionAdapterOfFitnessSubCategory = new EntityDeletionOrUpdateAdapter<FitnessSubCategory>(__db) {
      @Override
      public String createQuery() {
        // Deletes at most the row with this id. An object whose id is not stored deletes nothing
        // and does not throw.
        return "DELETE FROM `fitness_subcategory` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FitnessSubCategory value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfFitnessSubCategory = new EntityDeletionOrUpdateAdapter<FitnessSubCategory>(__db) {
      @Override
      public String createQuery() {
        // The fifth placeholder is the WHERE id. Position 1 receives the same id, so the key
        // itself never changes and an update cannot move a row to another id.
        return "UPDATE OR ABORT `fitness_subcategory` SET `id` = ?,`category_id` = ?,`lang_id` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FitnessSubCategory value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCategoryId());
        stmt.bindLong(3, value.getLangId());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        // For example, updating an object with id 12 binds 12 at positions 1 and 5 and rewrites
        // category_id, lang_id and name of row 12. If there is no row 12, nothing changes.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM fitness_subcategory";
        return _query;
      }
    };
  }

  @Override
  public void insert(final FitnessSubCategory fitnessSubCategory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert and insertAll differ only in taking one object or a list; both wrap the write in a
      // transaction.
      __insertionAdapterOfFitnessSubCategory.insert(fitnessSubCategory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<FitnessSubCategory> fitnessSubCategories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Any failing row skips setTransactionSuccessful, so endTransaction rolls back the whole
      // list. An empty list commits nothing.
      __insertionAdapterOfFitnessSubCategory.insert(fitnessSubCategories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Emits the last stored row, or null while the table is empty.
   */
  @Override
  public LiveData<FitnessSubCategory> getLast() {
    // Picks the single row with the highest rowid.
    final String _sql = "SELECT * FROM fitness_subcategory ORDER BY rowid DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes only fitness_subcategory. The callable reruns on Room's query executor after each
    // change to that table while the LiveData has observers.
    return __db.getInvalidationTracker().createLiveData(new String[] {"fitness_subcategory"}, false, new Callable<FitnessSubCategory>() {
      @Override
      public FitnessSubCategory call() throws Exception {
        // Each rerun opens a fresh cursor on the same bound query. The cursor is closed in the
        // finally block, but the query is kept for the next rerun.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final FitnessSubCategory _result;
          if(_cursor.moveToFirst()) {
            _result = new FitnessSubCategory();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final int _tmpCategoryId;
            _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            _result.setCategoryId(_tmpCategoryId);
            final int _tmpLangId;
            _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
            _result.setLangId(_tmpLangId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking counterpart of getAll: it returns the same rows, read once on the caller's thread,
  // and releases the query right away.
  @Override
  public List<FitnessSubCategory> all() {
    final String _sql = "SELECT * FROM fitness_subcategory";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final List<FitnessSubCategory> _result = new ArrayList<FitnessSubCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FitnessSubCategory _item;
        _item = new FitnessSubCategory();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.setCategoryId(_tmpCategoryId);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _item.setLangId(_tmpLangId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the query are freed here, because this read is not repeated.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    // count(*) always yields one row, so the 0 branch is reached only if the cursor has none. An
    // empty table gives 0 through getInt.
    final String _sql = "SELECT count(*) FROM fitness_subcategory";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // The single aggregate column is read by position 0, because count(*) has no named column
        // here.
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

  @Override
  public LiveData<List<FitnessSubCategory>> getAll() {
    final String _sql = "SELECT * FROM fitness_subcategory";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Emits the full table as a new list after each change; an empty table emits an empty list.
    return __db.getInvalidationTracker().createLiveData(new String[] {"fitness_subcategory"}, false, new Callable<List<FitnessSubCategory>>() {
      @Override
      public List<FitnessSubCategory> call() throws Exception {
        // Each rerun opens a new cursor on the same bound query and closes it when mapping ends.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final List<FitnessSubCategory> _result = new ArrayList<FitnessSubCategory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FitnessSubCategory _item;
            _item = new FitnessSubCategory();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpCategoryId;
            _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            _item.setCategoryId(_tmpCategoryId);
            final int _tmpLangId;
            _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
            _item.setLangId(_tmpLangId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public FitnessSubCategory getById(final int id, final int categoryId) {
    // Both id and category_id must match, so an id stored under another category returns null.
    final String _sql = "SELECT * FROM fitness_subcategory WHERE id=? AND category_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Bind order follows the placeholders: id at 1, categoryId at 2.
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, categoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final FitnessSubCategory _result;
      // Only the first matching row is mapped; no match returns null.
      if(_cursor.moveToFirst()) {
        _result = new FitnessSubCategory();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _result.setCategoryId(_tmpCategoryId);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _result.setLangId(_tmpLangId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // One placeholder per id. The statement is built once and reused by every re-query.
  @Override
  public LiveData<List<FitnessSubCategory>> getByIds(final int[] ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM fitness_subcategory WHERE id IN (");
    final int _inputSize = ids.length;
    // Appends one ? per id, separated by commas. For example, ids {4, 7, 9} give IN (?,?,?), with
    // 4, 7 and 9 bound at positions 1 to 3. An empty array gives IN (), which SQLite accepts and
    // which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of ids, because the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The values are bound now, before any observer exists, so later changes to the ids array do
    // not reach the query.
    for (int _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"fitness_subcategory"}, false, new Callable<List<FitnessSubCategory>>() {
      @Override
      public List<FitnessSubCategory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          // Rows come back in the order SQLite returns them, not in the order of ids. A duplicated
          // id still yields its row only once.
          final List<FitnessSubCategory> _result = new ArrayList<FitnessSubCategory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FitnessSubCategory _item_1;
            _item_1 = new FitnessSubCategory();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            final int _tmpCategoryId;
            _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            _item_1.setCategoryId(_tmpCategoryId);
            final int _tmpLangId;
            _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
            _item_1.setLangId(_tmpLangId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item_1.setName(_tmpName);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the callable is collected, because every rerun reuses this bound
        // query.
        _statement.release();
      }
    });
  }

  @Override
  public void delete(final FitnessSubCategory fitnessSubCategory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this single object inside the transaction, and a failure rolls
      // it back.
      __deletionAdapterOfFitnessSubCategory.handle(fitnessSubCategory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final FitnessSubCategory... fitnessSubCategory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each object is updated in turn, and if one aborts, the earlier updates of this call are
      // rolled back too. Passing no objects commits nothing.
      __updateAdapterOfFitnessSubCategory.handleMultiple(fitnessSubCategory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in the finally block after it ends, so
    // the shared statement goes back even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every subcategory of every category and language.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<FitnessSubCategory> getByCategoryId(final int categoryIds) {
    // IN with a single placeholder matches exactly like category_id = ?, so each call filters on
    // one category id.
    final String _sql = "SELECT * FROM fitness_subcategory WHERE category_id IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryIds);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // Subcategories of all languages are included, because the filter is on category only. No
      // match gives an empty list.
      final List<FitnessSubCategory> _result = new ArrayList<FitnessSubCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FitnessSubCategory _item;
        _item = new FitnessSubCategory();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.setCategoryId(_tmpCategoryId);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _item.setLangId(_tmpLangId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Uses the same placeholder expansion as getByIds, but runs once on the calling thread and
  // releases the query as soon as it is read.
  @Override
  public List<FitnessSubCategory> getSubCategoriesByIds(final int[] ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM fitness_subcategory WHERE id IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // A blocking read, which Room rejects on the main thread unless main-thread queries are
    // allowed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // Result order follows SQLite, not the ids array, and ids with no stored row are simply
      // absent.
      final List<FitnessSubCategory> _result = new ArrayList<FitnessSubCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FitnessSubCategory _item_1;
        _item_1 = new FitnessSubCategory();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item_1.setCategoryId(_tmpCategoryId);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _item_1.setLangId(_tmpLangId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1.setName(_tmpName);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
