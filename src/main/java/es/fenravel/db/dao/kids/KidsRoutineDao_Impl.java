/*
 * Copies each KidsRoutine to and from the fourteen columns of kids_routines. save writes a whole
 * list inside one transaction through an insert adapter built once in the constructor. getAll
 * reads every row, of any language, into new objects, and deleteAll empties the table through a
 * shared statement. The insert column list, the bind positions and the read-back mapping must stay
 * in step, or a column added to one but not the others is lost or lands in the wrong field.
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

import es.fenravel.entities.kids.KidsRoutine;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over kids_routines. The categories of a routine are stored as the comma-separated
 * category_ids and subcategory_ids built by KidsRoutine.prepareCategoryDataForLocal.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class KidsRoutineDao_Impl implements KidsRoutineDao {
  // Every statement and query of this DAO runs against this database.
  private final RoomDatabase __db;

  // Holds the compiled INSERT OR REPLACE; insert(list) rebinds and executes it once per routine.
  private final EntityInsertionAdapter<KidsRoutine> __insertionAdapterOfKidsRoutine;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Built once per database. The adapter and the shared statement compile their SQL on first use,
  // not here.
  public KidsRoutineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKidsRoutine = new EntityInsertionAdapter<KidsRoutine>(__db) {
      @Override
      public String createQuery() {
        // Fourteen columns and fourteen placeholders; the n-th column in this list receives bind
        // position n in bind below.
        return "INSERT OR REPLACE INTO `kids_routines` (`id`,`title`,`duration`,`file`,`age_category`,`android_image`,`android_thumbnail`,`subtitle`,`description`,`android_low_resolution_image`,`fileHd`,`lang_id`,`category_ids`,`subcategory_ids`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KidsRoutine value) {
        // Only id and lang_id are bound with bindLong, and they are never NULL. Every other field
        // is a string that becomes SQL NULL when unset.
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDuration());
        }
        if (value.getFile() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFile());
        }
        if (value.getAgeCategory() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAgeCategory());
        }
        // The getter names differ from the column names here. image goes to android_image,
        // thumbnail to android_thumbnail, and lowResolutionImage to android_low_resolution_image
        // at position 10.
        if (value.getImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImage());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThumbnail());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSubtitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDescription());
        }
        if (value.getLowResolutionImage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLowResolutionImage());
        }
        if (value.getFileHd() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFileHd());
        }
        stmt.bindLong(12, value.getLangId());
        // Category and subcategory ids are stored exactly as the strings they are held in; this
        // DAO neither parses nor checks them.
        if (value.getCategoryIds() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCategoryIds());
        }
        if (value.getSubcategoryIds() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSubcategoryIds());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM kids_routines";
        return _query;
      }
    };
  }

  @Override
  public void save(final List<KidsRoutine> routines) {
    // If a routine fails partway, setTransactionSuccessful is never reached, so endTransaction
    // rolls back every routine of the list written so far.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An empty list runs no statement and commits nothing.
      __insertionAdapterOfKidsRoutine.insert(routines);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<KidsRoutine> getAll() {
    final String _sql = "SELECT * FROM kids_routines";
    // The query has no arguments to bind, so the pooled query is taken with zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All fourteen column positions are resolved by name once. A renamed or missing column
      // throws here rather than reading another column's value.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfAgeCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "age_category");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "android_image");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "android_thumbnail");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLowResolutionImage = CursorUtil.getColumnIndexOrThrow(_cursor, "android_low_resolution_image");
      final int _cursorIndexOfFileHd = CursorUtil.getColumnIndexOrThrow(_cursor, "fileHd");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfCategoryIds = CursorUtil.getColumnIndexOrThrow(_cursor, "category_ids");
      final int _cursorIndexOfSubcategoryIds = CursorUtil.getColumnIndexOrThrow(_cursor, "subcategory_ids");
      // An empty table yields an empty list, not null.
      final List<KidsRoutine> _result = new ArrayList<KidsRoutine>(_cursor.getCount());
      // Each row becomes a new KidsRoutine, filled through its setters in column order.
      while(_cursor.moveToNext()) {
        final KidsRoutine _item;
        _item = new KidsRoutine();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDuration;
        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        _item.setFile(_tmpFile);
        final String _tmpAgeCategory;
        _tmpAgeCategory = _cursor.getString(_cursorIndexOfAgeCategory);
        _item.setAgeCategory(_tmpAgeCategory);
        final String _tmpImage;
        // Read back from android_image into the image field, mirroring the bind step.
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final String _tmpThumbnail;
        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        _item.setThumbnail(_tmpThumbnail);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _item.setSubtitle(_tmpSubtitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpLowResolutionImage;
        _tmpLowResolutionImage = _cursor.getString(_cursorIndexOfLowResolutionImage);
        _item.setLowResolutionImage(_tmpLowResolutionImage);
        final String _tmpFileHd;
        _tmpFileHd = _cursor.getString(_cursorIndexOfFileHd);
        _item.setFileHd(_tmpFileHd);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _item.setLangId(_tmpLangId);
        final String _tmpCategoryIds;
        _tmpCategoryIds = _cursor.getString(_cursorIndexOfCategoryIds);
        _item.setCategoryIds(_tmpCategoryIds);
        final String _tmpSubcategoryIds;
        _tmpSubcategoryIds = _cursor.getString(_cursorIndexOfSubcategoryIds);
        _item.setSubcategoryIds(_tmpSubcategoryIds);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquire and release must pair. The release runs last in the finally block, so the statement
    // is handed back after the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every routine of every language in one statement, so a later save starts from an
      // empty table.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
