/*
 * Stores and reads links between kids routine categories and their subcategories through Room.
 * save inserts the list of joins in one transaction, getCategoryJoins binds a single category id
 * and builds a join object for each matching row, and deleteAll empties the table with a reused
 * DELETE statement. All methods share one RoomDatabase and call assertNotSuspendingTransaction
 * first, and pooled statements are released in finally blocks.
 */
package es.fenravel.db.dao.kids;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.fenravel.db.entities.CategorySubCategoryJoin;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over category_subcategory_join.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CategorySubCategoryJoinDao_Impl implements CategorySubCategoryJoinDao {
  private final RoomDatabase __db;

  // Compiles the INSERT once and fills its three placeholders per join.
  private final EntityInsertionAdapter<CategorySubCategoryJoin> __insertionAdapterOfCategorySubCategoryJoin;

  // Reused DELETE; each use pairs acquire with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CategorySubCategoryJoinDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategorySubCategoryJoin = new EntityInsertionAdapter<CategorySubCategoryJoin>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound as NULL, so a new join gets a key from the database. Columns follow
        // the table order: subcategory_id before category_id.
        return "INSERT OR REPLACE INTO `category_subcategory_join` (`id`,`subcategory_id`,`category_id`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategorySubCategoryJoin value) {
        // The bind order is id, subcategory, category, matching the column list rather than the
        // entity's getter order; swapping the last two would store links reversed.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSubCategoryId());
        stmt.bindLong(3, value.getCategoryId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM category_subcategory_join";
        return _query;
      }
    };
  }

  @Override
  public void save(final List<CategorySubCategoryJoin> joins) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An empty list inserts nothing and still commits.
      __insertionAdapterOfCategorySubCategoryJoin.insert(joins);
      // If insert throws this is skipped and the whole batch is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CategorySubCategoryJoin> getCategoryJoins(final int categoryId) {
    final String _sql = "SELECT * FROM category_subcategory_join WHERE category_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is bound as a long; example: 7 matches rows whose category_id is 7.
    _statement.bindLong(_argIndex, categoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved once, before the loop; a missing column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSubCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "subcategory_id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      // A category with no joins gives an empty list.
      final List<CategorySubCategoryJoin> _result = new ArrayList<CategorySubCategoryJoin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategorySubCategoryJoin _item;
        _item = new CategorySubCategoryJoin();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpSubCategoryId;
        _tmpSubCategoryId = _cursor.getInt(_cursorIndexOfSubCategoryId);
        _item.setSubCategoryId(_tmpSubCategoryId);
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.setCategoryId(_tmpCategoryId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Always runs, so the cursor is closed and the query returns to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Taken before the transaction and released after it ends, in the finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every join of every category; the deleted count is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
