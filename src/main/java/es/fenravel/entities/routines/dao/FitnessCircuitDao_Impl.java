/*
 * Room-backed implementation of FitnessCircuitDao over the FitnessCircuit table. The constructor
 * builds one insertion adapter and one deletion adapter, both bound to the shared database and
 * reused on every call. Each write runs inside its own transaction. Reads bind their arguments
 * into a pooled query, walk the cursor and copy every column into a FitnessCircuit through its
 * setters. Every path, including exceptions, closes the cursor and releases the query in a finally
 * block.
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

import es.fenravel.entities.routines.FitnessCircuit;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FitnessCircuitDao_Impl implements FitnessCircuitDao {
  // Database handle passed in by the caller and shared by both adapters and both queries.
  private final RoomDatabase __db;
  
  private final EntityInsertionAdapter<FitnessCircuit> __insertionAdapterOfFitnessCircuit;
  
  private final EntityDeletionOrUpdateAdapter<FitnessCircuit> __deletionAdapterOfFitnessCircuit;
  
  public FitnessCircuitDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE swaps out a row whose key conflicts instead of failing, so inserting the
    // same circuit twice overwrites it.
    this.__insertionAdapterOfFitnessCircuit = new EntityInsertionAdapter<FitnessCircuit>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FitnessCircuit` (`id`,`name`,`title`,`subtitle`,`image`,`duration`,`routineId`,`order`,`repeat`,`lang_id`,`parent_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FitnessCircuit value) {
        // Placeholders 1 to 11 follow the column list in createQuery; reordering columns means
        // changing both places. String fields get an explicit bindNull when null, while numeric
        // getters are bound directly.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSubtitle());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getThumbnailUrl());
        }
        // Duration is written as a double but read back with getFloat, so it keeps only float
        // precision on a round trip.
        stmt.bindDouble(6, value.getDuration());
        stmt.bindLong(7, value.getRoutineId());
        stmt.bindLong(8, value.getOrder());
        stmt.bindLong(9, value.getRepeat());
        stmt.bindLong(10, value.getLangId());
        stmt.bindLong(11, value.getParentId());
      }
    };
    // Deletion matches on id alone, so the other fields of the passed object play no part.
    this.__deletionAdapterOfFitnessCircuit = new EntityDeletionOrUpdateAdapter<FitnessCircuit>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FitnessCircuit` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FitnessCircuit value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insertFitnessCircuit(final FitnessCircuit fitnessCircuit) {
    // Room throws here if this blocking call is made from inside one of its suspending
    // transactions.
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFitnessCircuit.insert(fitnessCircuit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FitnessCircuit fitnessCircuit) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count returned by handle is ignored, so deleting an id that is not stored does nothing
      // and raises no error.
      __deletionAdapterOfFitnessCircuit.handle(fitnessCircuit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FitnessCircuit> getCircuits(final int langId, final int routineId,
      final int offlineRoutineId) {
    // Either routine id matches. For example, routineId 7 and offlineRoutineId 0 return the
    // language's circuits stored under 7 or under 0. There is no ORDER BY, so row order is
    // whatever SQLite yields.
    final String _sql = "SELECT * FROM FitnessCircuit WHERE (FitnessCircuit.routineId = ? OR FitnessCircuit.routineId = ?) AND lang_id =?";
    // Arguments are bound in SQL order (routineId, offlineRoutineId, langId), not in
    // method-parameter order. The pooled query must be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routineId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offlineRoutineId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop, and the lookup throws if a
      // column is missing. The "image" column feeds thumbnailUrl.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfRoutineId = CursorUtil.getColumnIndexOrThrow(_cursor, "routineId");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      // getCount only presizes the list. With no matching rows the method returns an empty list,
      // not null.
      final List<FitnessCircuit> _result = new ArrayList<FitnessCircuit>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FitnessCircuit _item;
        _item = new FitnessCircuit();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _item.setSubtitle(_tmpSubtitle);
        final String _tmpThumbnailUrl;
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        _item.setThumbnailUrl(_tmpThumbnailUrl);
        final float _tmpDuration;
        // Read as float, which matches the setter's type.
        _tmpDuration = _cursor.getFloat(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final int _tmpRoutineId;
        _tmpRoutineId = _cursor.getInt(_cursorIndexOfRoutineId);
        _item.setRoutineId(_tmpRoutineId);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item.setOrder(_tmpOrder);
        final int _tmpRepeat;
        _tmpRepeat = _cursor.getInt(_cursorIndexOfRepeat);
        _item.setRepeat(_tmpRepeat);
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
      // The cursor is closed before the query goes back to Room's pool, because the statement must
      // not be reused while its results are open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FitnessCircuit getCircuit(final int langId, final int circuitId) {
    // circuitId is bound twice, so the query matches the circuit itself or any circuit whose
    // parent_id equals it. For example, 12 can match row 12 or a child with parent_id 12. Only the
    // first row is used, and without ORDER BY it is unspecified which one that is.
    final String _sql = "SELECT * FROM FitnessCircuit WHERE (FitnessCircuit.id = ? OR FitnessCircuit.parent_id = ?) AND lang_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circuitId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, circuitId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfRoutineId = CursorUtil.getColumnIndexOrThrow(_cursor, "routineId");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final FitnessCircuit _result;
      // An empty cursor yields null rather than an exception, so callers must check the result.
      if(_cursor.moveToFirst()) {
        _result = new FitnessCircuit();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _result.setSubtitle(_tmpSubtitle);
        final String _tmpThumbnailUrl;
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        _result.setThumbnailUrl(_tmpThumbnailUrl);
        final float _tmpDuration;
        _tmpDuration = _cursor.getFloat(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final int _tmpRoutineId;
        _tmpRoutineId = _cursor.getInt(_cursorIndexOfRoutineId);
        _result.setRoutineId(_tmpRoutineId);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _result.setOrder(_tmpOrder);
        final int _tmpRepeat;
        _tmpRepeat = _cursor.getInt(_cursorIndexOfRepeat);
        _result.setRepeat(_tmpRepeat);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _result.setLangId(_tmpLangId);
        final int _tmpParentId;
        _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
        _result.setParentId(_tmpParentId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
