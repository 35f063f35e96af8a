/*
 * Carries out MainCategoryDao against a Room database, turning MainCategory objects into rows of
 * the MainCategory table and back. The constructor prepares a replacing insert adapter, delete and
 * update adapters keyed on id, and a shared delete-all statement. Each write method wraps its
 * adapter or statement in a transaction that commits only when the whole batch succeeds.
 * getAllMainCategories binds a language id into a pooled query and rebuilds one MainCategory per
 * cursor row.
 */
package es.fenravel.entities.nutrition.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.fenravel.models.nutrition.MainCategory;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MainCategoryDao_Impl implements MainCategoryDao {
  private final RoomDatabase __db;

  /**
   * A single REPLACE adapter serves both insert overloads, so arrays and lists behave the same: an
   * existing id is overwritten, never rejected.
   */
  private final EntityInsertionAdapter<MainCategory> __insertionAdapterOfMainCategory;

  private final EntityDeletionOrUpdateAdapter<MainCategory> __deletionAdapterOfMainCategory;

  private final EntityDeletionOrUpdateAdapter<MainCategory> __updateAdapterOfMainCategory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MainCategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMainCategory = new EntityInsertionAdapter<MainCategory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `MainCategory` (`id`,`title`,`lang_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MainCategory value) {
        stmt.bindLong(1, value.getId());
        // A null title is stored as SQL NULL through its own bind call.
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        stmt.bindLong(3, value.getLangId());
      }
    };
    this.__deletionAdapterOfMainCategory = new EntityDeletionOrUpdateAdapter<MainCategory>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MainCategory` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MainCategory value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMainCategory = new EntityDeletionOrUpdateAdapter<MainCategory>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `MainCategory` SET `id` = ?,`title` = ?,`lang_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MainCategory value) {
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        stmt.bindLong(3, value.getLangId());
        // The fourth placeholder is the WHERE id, so the row keyed by the category's id receives
        // all three columns; an id that matches no row updates nothing.
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM maincategory";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MainCategory... maincategory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An exception from any row skips setTransactionSuccessful, so endTransaction rolls back the
      // whole call.
      __insertionAdapterOfMainCategory.insert(maincategory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<MainCategory> categoryList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMainCategory.insert(categoryList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MainCategory... maincategory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by id alone; the title and language of the passed objects are ignored.
      __deletionAdapterOfMainCategory.handleMultiple(maincategory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MainCategory... maincategory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMainCategory.handleMultiple(maincategory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after it in finally, so the compiled statement
    // is ready for the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Clears categories of every language, unlike the read, which filters by one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<MainCategory> getAllMainCategories(final int langId) {
    final String _sql = "SELECT * FROM maincategory WHERE lang_id=?";
    // One argument for the lang_id placeholder; the pooled query goes back through release in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once by column name, and a missing column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOflangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      // A language with no categories yields an empty list, not null.
      final List<MainCategory> _result = new ArrayList<MainCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MainCategory _item;
        _item = new MainCategory();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final int _tmplangId;
        _tmplangId = _cursor.getInt(_cursorIndexOflangId);
        _item.setLangId(_tmplangId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
