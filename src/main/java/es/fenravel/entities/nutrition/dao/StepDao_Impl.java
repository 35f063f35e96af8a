/*
 * Implements StepDao on a RoomDatabase. The constructor builds one insertion adapter and two
 * reusable delete statements, and each method runs them against the shared database. Writes run
 * inside a transaction that commits only if the statement finishes without throwing. Reads turn
 * each cursor row into a Step by looking up its columns by name. Each method first asserts that
 * the thread is not inside a suspending transaction.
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

import es.fenravel.models.nutrition.Step;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over recipe steps. Rows are keyed by the generated uid.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StepDao_Impl implements StepDao {
  // Database that every statement runs on; its transaction calls bracket each write.
  private final RoomDatabase __db;

  // Builds the INSERT OR REPLACE statement and binds one Step per row; insert reuses it.
  private final EntityInsertionAdapter<Step> __insertionAdapterOfStep;

  // Compiled once and handed out by acquire, so repeated deletes by recipe share one statement
  // between release and the next acquire.
  private final SharedSQLiteStatement __preparedStmtOfDeleteStepsByRecipeId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StepDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStep = new EntityInsertionAdapter<Step>(__db) {
      @Override
      public String createQuery() {
        // A uid of 0 is bound as NULL, so every new step gets a key from the database.
        return "INSERT OR REPLACE INTO `Step` (`uid`,`id`,`recipeId`,`stepNumber`,`value`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Step value) {
        // Binding uid as a long lets nullif turn 0 into NULL: a step with uid 0 gets a fresh key,
        // while one with uid 7 replaces an existing row keyed 7.
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getRecipeId());
        stmt.bindLong(4, value.getStepNumber());
        // A null text is bound as SQL NULL, because bindString does not accept null.
        if (value.getValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getValue());
        }
      }
    };
    this.__preparedStmtOfDeleteStepsByRecipeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM step WHERE recipeId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM step";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<Step> steps) {
    // Room throws here if this thread is inside a suspending (coroutine) transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and runs the statement once per element inside this single transaction; if any row
      // throws, setTransactionSuccessful is skipped and endTransaction rolls back the whole batch.
      // An empty list commits with no change.
      __insertionAdapterOfStep.insert(steps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Step> getAllRecipeSteps(final int recipeId) {
    final String _sql = "SELECT * FROM step WHERE recipeId=? ORDER BY stepNumber";
    // Takes a pooled query with room for one bind argument, the recipe id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, recipeId);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the database without copying the cursor and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name before the loop; a missing column throws
      // instead of reading the wrong one.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId");
      final int _cursorIndexOfStepNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "stepNumber");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      // Sized from the row count; a recipe with no steps yields an empty list, never null.
      final List<Step> _result = new ArrayList<Step>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Step _item;
        _item = new Step();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpRecipeId;
        _tmpRecipeId = _cursor.getInt(_cursorIndexOfRecipeId);
        _item.setRecipeId(_tmpRecipeId);
        final int _tmpStepNumber;
        _tmpStepNumber = _cursor.getInt(_cursorIndexOfStepNumber);
        _item.setStepNumber(_tmpStepNumber);
        final String _tmpValue;
        // getString returns null for a NULL value, which matches how bind stores a null text.
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item.setValue(_tmpValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released back to its pool even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteStepsByRecipeId(final int recipeId) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared statement; the release in the finally block returns it for the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStepsByRecipeId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, recipeId);
    __db.beginTransaction();
    try {
      // A recipe id with no rows deletes nothing, and the transaction still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStepsByRecipeId.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every step of every recipe in a single statement.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
