/*
 * Stores, removes and reads FitnessExercise rows through Room on an SQLite database. The
 * constructor builds three things once: an insert adapter, a delete-by-id adapter and a shared
 * statement that empties the table. Each write method runs one of these inside its own
 * transaction, which commits only if no exception escapes. The two reads build a statement, run it
 * on the calling thread, copy each cursor row into a new object, and close the cursor and release
 * the statement in a finally block.
 */
package es.fenravel.entities.routines.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.fenravel.entities.routines.ExtFitnessExercise;
import es.fenravel.entities.routines.FitnessExercise;

import java.util.ArrayList;
import java.util.List;

public final class FitnessExerciseDao_Impl implements FitnessExerciseDao {
  /**
   * Database handle shared by every adapter, statement and query in this class.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for each insert; it binds the nine columns in the
   * order the INSERT lists them.
   */
  private final EntityInsertionAdapter<FitnessExercise> __insertionAdapterOfFitnessExercise;

  private final EntityDeletionOrUpdateAdapter<FitnessExercise> __deletionAdapterOfFitnessExercise;

  /**
   * Pooled statement that empties the table; clear() pairs every acquire with a release so the
   * statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public FitnessExerciseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFitnessExercise = new EntityInsertionAdapter<FitnessExercise>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so the database can choose the key, while any other id
        // is written as given; OR ABORT makes a key clash throw instead of overwriting.
        return "INSERT OR ABORT INTO `FitnessExercise` (`id`,`levelId`,`bodyPartId`,`order`,`soundtrack`,`fitnessVideoId`,`circuitId`,`data`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FitnessExercise value) {
        // Indexes 1 through 9 follow the column list above; reordering one side without the other
        // would write values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getLevelId());
        stmt.bindLong(3, value.getBodyPartId());
        stmt.bindLong(4, value.getOrder());
        // Text columns bind an explicit NULL when the field is null instead of passing null to
        // bindString.
        if (value.getSoundtrack() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSoundtrack());
        }
        stmt.bindLong(6, value.getFitnessVideoId());
        stmt.bindLong(7, value.getCircuitId());
        if (value.getData() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getData());
        }
        if (value.getType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getType());
        }
      }
    };
    this.__deletionAdapterOfFitnessExercise = new EntityDeletionOrUpdateAdapter<FitnessExercise>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so only the entity's id is bound and its other fields are ignored.
        return "DELETE FROM `FitnessExercise` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FitnessExercise value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Its SQL has no parameters, so each acquire hands back a statement ready to execute.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FitnessExercise";
        return _query;
      }
    };
  }

  @Override
  public void insertFitnessExercise(FitnessExercise fitnessExercise) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFitnessExercise.insert(fitnessExercise);
      // Marking success before endTransaction is what commits; if insert throws, this line is
      // skipped and the finally block rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(FitnessExercise fitnessExercise) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, which is discarded, so deleting an id that has
      // no row is not an error.
      __deletionAdapterOfFitnessExercise.handle(fitnessExercise);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after it ends, so it goes
    // back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // No WHERE clause, so every row is removed; the returned count is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  /**
   * Returns exercises in either circuit list, each joined with its video in the given language and
   * sorted by order. The SQL is built at run time because each list needs one placeholder per
   * element.
   */
  @Override
  public List<ExtFitnessExercise> getFitnessExercises(int langId, List<Integer> cardioCircuitIds,
      List<Integer> strengthCircuitIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT FitnessExercise.circuitId, FitnessExercise.levelId, FitnessExercise.`order`, FitnessExercise.data, FitnessExercise.type, FitnessVideoExercise.id as videoId, FitnessVideoExercise.title, FitnessVideoExercise.duration, FitnessVideoExercise.file, FitnessVideoExercise.fullImageUrl, FitnessVideoExercise.thumbnailUrl, FitnessVideoExercise.subtitle, FitnessVideoExercise.description, FitnessVideoExercise.fileHd FROM FitnessExercise LEFT JOIN FitnessVideoExercise ON FitnessExercise.fitnessVideoId = FitnessVideoExercise.id WHERE (FitnessExercise.circuitId IN (");
    final int _inputSize = cardioCircuitIds.size();
    // Two cardio ids append ?,? here; an empty list leaves IN (), which SQLite treats as matching
    // nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") OR FitnessExercise.circuitId IN (");
    final int _inputSize_1 = strengthCircuitIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    // Because lang_id is tested in WHERE, rows whose LEFT JOIN found no video are dropped, so
    // every returned exercise has a video in langId.
    _stringBuilder.append(")) AND FitnessVideoExercise.lang_id=");
    _stringBuilder.append("?");
    _stringBuilder.append(" ORDER BY FitnessExercise.`order`");
    final String _sql = _stringBuilder.toString();
    // One slot per cardio id, one per strength id and one for langId; with 2 cardio and 3 strength
    // ids the statement has 6 arguments.
    final int _argCount = 1 + _inputSize + _inputSize_1;
    // Taken from a shared pool sized to the argument count; it must be released once the cursor is
    // done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : cardioCircuitIds) {
      // A null entry binds SQL NULL, which equals no circuitId, so it matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Strength ids start right after the cardio slots; with 2 cardio ids they take slots 3, 4 and
    // 5.
    _argIndex =  + _inputSize + 1;
    for (Integer _item_1 : strengthCircuitIds) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item_1);
      }
      _argIndex ++;
    }
    // langId takes the last slot, 6 in the 2-plus-3 example, matching the single ? after lang_id.
    _argIndex =  + _inputSize + _inputSize_1 + 1;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread with no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once by result name, so a missing column throws here before any row
      // is read; videoId is the alias the SQL gives the video's id.
      final int _cursorIndexOfCircuitId = CursorUtil.getColumnIndexOrThrow(_cursor, "circuitId");
      final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "levelId");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfFullImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fullImageUrl");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfFileHd = CursorUtil.getColumnIndexOrThrow(_cursor, "fileHd");
      // Sized to the row count so the list does not grow while it fills.
      final List<ExtFitnessExercise> _result = new ArrayList<ExtFitnessExercise>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ExtFitnessExercise _item_2;
        _item_2 = new ExtFitnessExercise();
        final int _tmpCircuitId;
        _tmpCircuitId = _cursor.getInt(_cursorIndexOfCircuitId);
        _item_2.setCircuitId(_tmpCircuitId);
        final int _tmpLevelId;
        _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
        _item_2.setLevelId(_tmpLevelId);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item_2.setOrder(_tmpOrder);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item_2.setData(_tmpData);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item_2.setType(_tmpType);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_2.setVideoId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item_2.setTitle(_tmpTitle);
        final String _tmpDuration;
        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        _item_2.setDuration(_tmpDuration);
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        _item_2.setFile(_tmpFile);
        final String _tmpFullImageUrl;
        _tmpFullImageUrl = _cursor.getString(_cursorIndexOfFullImageUrl);
        _item_2.setFullImageUrl(_tmpFullImageUrl);
        final String _tmpThumbnailUrl;
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        _item_2.setThumbnailUrl(_tmpThumbnailUrl);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _item_2.setSubtitle(_tmpSubtitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item_2.setDescription(_tmpDescription);
        final String _tmpFileHd;
        _tmpFileHd = _cursor.getString(_cursorIndexOfFileHd);
        _item_2.setFileHd(_tmpFileHd);
        _result.add(_item_2);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement happen even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every column of exercises whose circuit is either id, without joining videos. There is
   * no ORDER BY, so row order is whatever SQLite yields, and passing the same id twice simply
   * matches one circuit.
   */
  @Override
  public List<FitnessExercise> getFitnessExercises(int cardio, int strength) {
    final String _sql = "SELECT * from FitnessExercise where (FitnessExercise.circuitId = ? OR FitnessExercise.circuitId = ?)";
    // Exactly two slots, bound in placeholder order: cardio first, then strength.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cardio);
    _argIndex = 2;
    _statement.bindLong(_argIndex, strength);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "levelId");
      final int _cursorIndexOfBodyPartId = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyPartId");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfSoundtrack = CursorUtil.getColumnIndexOrThrow(_cursor, "soundtrack");
      final int _cursorIndexOfFitnessVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "fitnessVideoId");
      final int _cursorIndexOfCircuitId = CursorUtil.getColumnIndexOrThrow(_cursor, "circuitId");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<FitnessExercise> _result = new ArrayList<FitnessExercise>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FitnessExercise _item;
        _item = new FitnessExercise();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpLevelId;
        _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
        _item.setLevelId(_tmpLevelId);
        final int _tmpBodyPartId;
        _tmpBodyPartId = _cursor.getInt(_cursorIndexOfBodyPartId);
        _item.setBodyPartId(_tmpBodyPartId);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item.setOrder(_tmpOrder);
        final String _tmpSoundtrack;
        _tmpSoundtrack = _cursor.getString(_cursorIndexOfSoundtrack);
        _item.setSoundtrack(_tmpSoundtrack);
        final int _tmpFitnessVideoId;
        _tmpFitnessVideoId = _cursor.getInt(_cursorIndexOfFitnessVideoId);
        _item.setFitnessVideoId(_tmpFitnessVideoId);
        final int _tmpCircuitId;
        _tmpCircuitId = _cursor.getInt(_cursorIndexOfCircuitId);
        _item.setCircuitId(_tmpCircuitId);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item.setData(_tmpData);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
