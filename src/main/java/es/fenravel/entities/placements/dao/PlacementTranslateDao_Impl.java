/*
 * Implements PlacementTranslateDao by writing PlacementTranslate rows and observing them in the
 * same Room database. Inserts bind five columns inside a transaction on the calling thread. The
 * lookup returns LiveData that re-runs its query whenever the PlacementTranslate table changes.
 */
package es.fenravel.entities.placements.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.fenravel.entities.placements.PlacementTranslate;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlacementTranslateDao_Impl implements PlacementTranslateDao {
  private final RoomDatabase __db;

  // Created once in the constructor and reused for every insert.
  private final EntityInsertionAdapter<PlacementTranslate> __insertionAdapterOfPlacementTranslate;

  public PlacementTranslateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlacementTranslate = new EntityInsertionAdapter<PlacementTranslate>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes each insert an upsert by key. The five names must stay in the same
        // order as bind positions 1 to 5.
        return "INSERT OR REPLACE INTO `PlacementTranslate` (`id`,`text`,`key`,`placementId`,`languageId`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlacementTranslate value) {
        stmt.bindLong(1, value.getId());
        if (value.getText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getText());
        }
        if (value.getKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKey());
        }
        stmt.bindLong(4, value.getPlacementId());
        stmt.bindLong(5, value.getLanguageId());
      }
    };
  }

  @Override
  public void insertPlacementTranslate(final PlacementTranslate placement) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, the transaction is not marked successful and endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlacementTranslate.insert(placement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Emits the first translation for this placement and language pair, or null if none exists. Both
  // ids are primitives, so no null binding is needed.
  @Override
  public LiveData<PlacementTranslate> getSharedText(final int placementId, final int languageId) {
    final String _sql = "SELECT * FROM PlacementTranslate WHERE placementId = ? AND languageId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, placementId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, languageId);
    // The query re-runs on every change to the PlacementTranslate table; changes to Placement do
    // not trigger it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"PlacementTranslate"}, false, new Callable<PlacementTranslate>() {
      @Override
      public PlacementTranslate call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, "placementId");
          final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
          final PlacementTranslate _result;
          // An empty cursor gives null; LIMIT 1 means at most one row is mapped.
          if(_cursor.moveToFirst()) {
            _result = new PlacementTranslate();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setText(_cursor.getString(_cursorIndexOfText));
            _result.setKey(_cursor.getString(_cursorIndexOfKey));
            _result.setPlacementId(_cursor.getInt(_cursorIndexOfPlacementId));
            _result.setLanguageId(_cursor.getInt(_cursorIndexOfLanguageId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is returned to the pool only at garbage collection, since each refresh
      // reuses its bound ids.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
