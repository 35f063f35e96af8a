/*
 * Implements TipDao on a RoomDatabase using one insertion adapter and two shared delete
 * statements, all built in the constructor. Each write asserts that the thread is not in a
 * suspending transaction, opens a transaction, marks it successful only after the statement runs,
 * and ends it in a finally block. The read binds the recipe id, walks the cursor and copies each
 * column, found by name, into a new Tip.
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

import es.fenravel.models.nutrition.Tip;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over recipe tips. Rows are keyed by the generated uid.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TipDao_Impl implements TipDao {
  // Shared database; it owns the transactions that every write opens and ends.
  private final RoomDatabase __db;

  // Produces the INSERT OR REPLACE statement and fills its five parameters from one Tip at a time.
  private final EntityInsertionAdapter<Tip> __insertionAdapterOfTip;

  // Compiled on first acquire and reused while released, so deleting by recipe does not recompile
  // the SQL.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTipsByRecipeId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TipDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTip = new EntityInsertionAdapter<Tip>(__db) {
      @Override
      public String createQuery() {
        // A uid of 0 is bound as NULL, so every new tip gets a key from the database.
        return "INSERT OR REPLACE INTO `Tip` (`uid`,`id`,`recipeId`,`tipNumber`,`value`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tip value) {
        // Through nullif, a uid of 0 is stored as NULL and gets a new key, while a nonzero uid
        // such as 12 replaces an existing row keyed 12.
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getRecipeId());
        stmt.bindLong(4, value.getTipNumber());
        // bindString does not take null, so a missing text is bound as SQL NULL.
        if (value.getValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getValue());
        }
      }
    };
    this.__preparedStmtOfDeleteTipsByRecipeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tip WHERE recipeId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tip";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<Tip> tips) {
    // Throws if called from inside a suspending Room transaction on this thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every tip is written in this one transaction; an exception on any element leaves it
      // unmarked, so endTransaction rolls back all of them. An empty list changes nothing.
      __insertionAdapterOfTip.insert(tips);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Tip> getRecipeTips(final int recipeId) {
    final String _sql = "SELECT * FROM tip WHERE recipeId=? ORDER BY tipNumber";
    // Pooled query with a single argument slot for recipeId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, recipeId);
    __db.assertNotSuspendingTransaction();
    // Queries without a cursor copy and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looks up each column index by name once; getColumnIndexOrThrow fails if a column is
      // absent.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId");
      final int _cursorIndexOfTipNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "tipNumber");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      // Capacity comes from the row count; no matching rows gives an empty list, not null.
      final List<Tip> _result = new ArrayList<Tip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Tip _item;
        _item = new Tip();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpRecipeId;
        _tmpRecipeId = _cursor.getInt(_cursorIndexOfRecipeId);
        _item.setRecipeId(_tmpRecipeId);
        final int _tmpTipNumber;
        _tmpTipNumber = _cursor.getInt(_cursorIndexOfTipNumber);
        _item.setTipNumber(_tmpTipNumber);
        final String _tmpValue;
        // A NULL value column comes back as a null string.
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item.setValue(_tmpValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both success and failure, so neither the cursor nor the pooled query leaks.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteTipsByRecipeId(final int recipeId) {
    __db.assertNotSuspendingTransaction();
    // Borrowed statement; the finally block gives it back so the next delete can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTipsByRecipeId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, recipeId);
    __db.beginTransaction();
    try {
      // An unknown recipe id removes no rows but still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTipsByRecipeId.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Clears the whole tip table for all recipes.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
