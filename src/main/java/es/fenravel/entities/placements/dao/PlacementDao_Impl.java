/*
 * Stores and reads Placement rows in a Room database over SQLite. Writes go through an insertion
 * adapter and a shared delete statement, each run inside a transaction on the calling thread. Two
 * lookups return LiveData that re-runs its query each time the Placement table changes. The other
 * reads query once and block. Every read resolves column positions by name and copies each cursor
 * row into a new Placement, and all reads except getAll keep only rows whose status is 1.
 */
package es.fenravel.entities.placements.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.fenravel.entities.placements.Placement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlacementDao_Impl implements PlacementDao {
  // Database that owns every statement, transaction and invalidation notice used by this class.
  private final RoomDatabase __db;

  // Built once in the constructor so each insert reuses the same SQL and binding logic instead of
  // rebuilding them per call.
  private final EntityInsertionAdapter<Placement> __insertionAdapterOfPlacement;

  // Shared statement for the unconditional delete; callers must pair each acquire with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Creates both write helpers bound to the given database; the read methods build their queries
  // per call instead.
  public PlacementDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlacement = new EntityInsertionAdapter<Placement>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any existing row that collides on a key or unique constraint before
        // inserting, so insertPlacement works as an upsert. The eleven column names must stay in
        // the same order as the bind positions 1 to 11 below.
        return "INSERT OR REPLACE INTO `Placement` (`id`,`title`,`description`,`status`,`devices`,`elements`,`section`,`repeatState`,`adId`,`sync`,`every`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Placement value) {
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        // Stored as a plain number; every filtered read in this class compares it against the
        // literal 1.
        stmt.bindLong(4, value.getStatus());
        if (value.getDevices() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDevices());
        }
        if (value.getElements() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getElements());
        }
        if (value.getSection() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSection());
        }
        // The int fields from here on are widened to long by bindLong, so no value can overflow.
        stmt.bindLong(8, value.getRepeatState());
        stmt.bindLong(9, value.getAdId());
        stmt.bindLong(10, value.getSync());
        stmt.bindLong(11, value.getEvery());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM Placement";
        return _query;
      }
    };
  }

  @Override
  public void insertPlacement(final Placement placement) {
    // Fails fast if a suspending transaction is open, because this blocking call cannot join it.
    __db.assertNotSuspendingTransaction();
    // Wrapping the insert in a transaction makes it atomic; if insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the change back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlacement.insert(placement);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure so the transaction is always closed, committing only when
      // it was marked successful.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement for this call, or another one if it is already in use;
    // the finally block hands it back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is returned by this call and ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction so the statement stays held until the delete has been
      // committed or rolled back.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Returns LiveData that holds the first active placement with this section and elements, or null
  // when none matches. A null argument is bound as NULL, and in SQL `section = NULL` is never
  // true, so passing null always yields null.
  @Override
  public LiveData<Placement> getPlacement(final String section, final String elements) {
    final String _sql = "SELECT * FROM Placement WHERE section = ? AND elements = ? AND status = 1 LIMIT 1";
    // Takes a pooled query object sized for the two placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (section == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, section);
    }
    _argIndex = 2;
    if (elements == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, elements);
    }
    // The callable runs when the LiveData is observed and again after every invalidation of the
    // Placement table. The second argument false means the query does not run inside a
    // transaction. The bound statement is kept for the life of the LiveData, because it runs again
    // on each change.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Placement"}, false, new Callable<Placement>() {
      @Override
      public Placement call() throws Exception {
        // The cursor is not copied (false), and no cancellation signal is passed (null).
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looking columns up by name makes the mapping independent of the column order that
          // SELECT * returns. It throws if a column is missing from the table.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDevices = CursorUtil.getColumnIndexOrThrow(_cursor, "devices");
          final int _cursorIndexOfElements = CursorUtil.getColumnIndexOrThrow(_cursor, "elements");
          final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
          final int _cursorIndexOfRepeatState = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatState");
          final int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "adId");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfEvery = CursorUtil.getColumnIndexOrThrow(_cursor, "every");
          final Placement _result;
          // An empty result leaves moveToFirst false, so the LiveData emits null rather than
          // throwing. LIMIT 1 means at most one row is ever read.
          if(_cursor.moveToFirst()) {
            _result = new Placement();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _result.setDevices(_cursor.getString(_cursorIndexOfDevices));
            _result.setElements(_cursor.getString(_cursorIndexOfElements));
            _result.setSection(_cursor.getString(_cursorIndexOfSection));
            _result.setRepeatState(_cursor.getInt(_cursorIndexOfRepeatState));
            _result.setAdId(_cursor.getInt(_cursorIndexOfAdId));
            _result.setSync(_cursor.getInt(_cursorIndexOfSync));
            _result.setEvery(_cursor.getInt(_cursorIndexOfEvery));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement goes back only when this callable is garbage collected, since every
      // later refresh needs it bound.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observable form of getActivePlacements. It emits a fresh list after every change to the
  // Placement table, and the list is empty when section is null or nothing matches.
  @Override
  public LiveData<List<Placement>> getPlacements(final String section) {
    final String _sql = "SELECT * FROM Placement WHERE section = ? AND status = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (section == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, section);
    }
    // Same invalidation setup as getPlacement, watching only the Placement table and running
    // outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Placement"}, false, new Callable<List<Placement>>() {
      @Override
      public List<Placement> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDevices = CursorUtil.getColumnIndexOrThrow(_cursor, "devices");
          final int _cursorIndexOfElements = CursorUtil.getColumnIndexOrThrow(_cursor, "elements");
          final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
          final int _cursorIndexOfRepeatState = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatState");
          final int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "adId");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfEvery = CursorUtil.getColumnIndexOrThrow(_cursor, "every");
          // Sized to the row count up front. moveToNext starts before the first row, so its first
          // call lands on row 0 and an empty cursor skips the loop.
          final List<Placement> _result = new ArrayList<Placement>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Placement _item;
            _item = new Placement();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item.setDevices(_cursor.getString(_cursorIndexOfDevices));
            _item.setElements(_cursor.getString(_cursorIndexOfElements));
            _item.setSection(_cursor.getString(_cursorIndexOfSection));
            _item.setRepeatState(_cursor.getInt(_cursorIndexOfRepeatState));
            _item.setAdId(_cursor.getInt(_cursorIndexOfAdId));
            _item.setSync(_cursor.getInt(_cursorIndexOfSync));
            _item.setEvery(_cursor.getInt(_cursorIndexOfEvery));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the statement at garbage collection, for the same reason as in getPlacement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Runs once on the calling thread and returns every row regardless of status; an empty table
  // gives an empty list.
  @Override
  public List<Placement> getAll() {
    final String _sql = "SELECT * FROM Placement";
    // No placeholders, so the pooled query is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same guard as the write methods; this blocking read cannot run inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDevices = CursorUtil.getColumnIndexOrThrow(_cursor, "devices");
      final int _cursorIndexOfElements = CursorUtil.getColumnIndexOrThrow(_cursor, "elements");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfRepeatState = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatState");
      final int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "adId");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      final int _cursorIndexOfEvery = CursorUtil.getColumnIndexOrThrow(_cursor, "every");
      // Each row becomes a new Placement; for example, three matching rows give a list of three in
      // cursor order.
      final List<Placement> _result = new ArrayList<Placement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Placement _item;
        _item = new Placement();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setDevices(_cursor.getString(_cursorIndexOfDevices));
        _item.setElements(_cursor.getString(_cursorIndexOfElements));
        _item.setSection(_cursor.getString(_cursorIndexOfSection));
        _item.setRepeatState(_cursor.getInt(_cursorIndexOfRepeatState));
        _item.setAdId(_cursor.getInt(_cursorIndexOfAdId));
        _item.setSync(_cursor.getInt(_cursorIndexOfSync));
        _item.setEvery(_cursor.getInt(_cursorIndexOfEvery));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, because this result is
      // read only once, unlike the LiveData readers.
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking read of active rows whose section is 'fitness' and elements is 'ad'. The values are
  // fixed in the SQL, so nothing is bound.
  @Override
  public List<Placement> getActiveFitnessAndroidAds() {
    final String _sql = "SELECT * FROM Placement WHERE status = 1 AND section = 'fitness' AND elements = 'ad'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDevices = CursorUtil.getColumnIndexOrThrow(_cursor, "devices");
      final int _cursorIndexOfElements = CursorUtil.getColumnIndexOrThrow(_cursor, "elements");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfRepeatState = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatState");
      final int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "adId");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      final int _cursorIndexOfEvery = CursorUtil.getColumnIndexOrThrow(_cursor, "every");
      final List<Placement> _result = new ArrayList<Placement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Placement _item;
        _item = new Placement();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setDevices(_cursor.getString(_cursorIndexOfDevices));
        _item.setElements(_cursor.getString(_cursorIndexOfElements));
        _item.setSection(_cursor.getString(_cursorIndexOfSection));
        _item.setRepeatState(_cursor.getInt(_cursorIndexOfRepeatState));
        _item.setAdId(_cursor.getInt(_cursorIndexOfAdId));
        _item.setSync(_cursor.getInt(_cursorIndexOfSync));
        _item.setEvery(_cursor.getInt(_cursorIndexOfEvery));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same as getActiveFitnessAndroidAds, but with section 'nutrition'.
  @Override
  public List<Placement> getActiveNutritionAndroidAds() {
    // Literal filter values, hence the zero-argument acquire on the next line.
    final String _sql = "SELECT * FROM Placement WHERE status = 1 AND section = 'nutrition' AND elements = 'ad'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDevices = CursorUtil.getColumnIndexOrThrow(_cursor, "devices");
      final int _cursorIndexOfElements = CursorUtil.getColumnIndexOrThrow(_cursor, "elements");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfRepeatState = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatState");
      final int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "adId");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      final int _cursorIndexOfEvery = CursorUtil.getColumnIndexOrThrow(_cursor, "every");
      final List<Placement> _result = new ArrayList<Placement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Placement _item;
        _item = new Placement();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setDevices(_cursor.getString(_cursorIndexOfDevices));
        _item.setElements(_cursor.getString(_cursorIndexOfElements));
        _item.setSection(_cursor.getString(_cursorIndexOfSection));
        _item.setRepeatState(_cursor.getInt(_cursorIndexOfRepeatState));
        _item.setAdId(_cursor.getInt(_cursorIndexOfAdId));
        _item.setSync(_cursor.getInt(_cursorIndexOfSync));
        _item.setEvery(_cursor.getInt(_cursorIndexOfEvery));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Uses the same SQL as getPlacements but runs it once and returns a plain list instead of
  // observing changes.
  @Override
  public List<Placement> getActivePlacements(final String section) {
    final String _sql = "SELECT * FROM Placement WHERE section = ? AND status = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null section is bound as NULL, which matches no row and gives an empty list.
    if (section == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, section);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDevices = CursorUtil.getColumnIndexOrThrow(_cursor, "devices");
      final int _cursorIndexOfElements = CursorUtil.getColumnIndexOrThrow(_cursor, "elements");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfRepeatState = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatState");
      final int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "adId");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      final int _cursorIndexOfEvery = CursorUtil.getColumnIndexOrThrow(_cursor, "every");
      final List<Placement> _result = new ArrayList<Placement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Placement _item;
        _item = new Placement();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setDevices(_cursor.getString(_cursorIndexOfDevices));
        _item.setElements(_cursor.getString(_cursorIndexOfElements));
        _item.setSection(_cursor.getString(_cursorIndexOfSection));
        _item.setRepeatState(_cursor.getInt(_cursorIndexOfRepeatState));
        _item.setAdId(_cursor.getInt(_cursorIndexOfAdId));
        _item.setSync(_cursor.getInt(_cursorIndexOfSync));
        _item.setEvery(_cursor.getInt(_cursorIndexOfEvery));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in finally, so the pooled statement is returned even when column lookup throws.
      _statement.release();
    }
  }
}
