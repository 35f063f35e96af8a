/*
 * Stores and reads PaymentDevice rows in the payment_devices table through Room: single insert and
 * update, a bulk insert whose body comes from the superclass, delete-all, read-all and read-by-id.
 * The constructor builds two binding adapters and one reusable delete statement, all tied to the
 * same RoomDatabase handle that every method uses. Each write runs in its own transaction that is
 * begun, marked successful and then ended in a finally block, so an exception before
 * setTransactionSuccessful rolls the write back. Reads walk a cursor and copy each of the 29
 * columns into a new PaymentDevice, turning integer flags back into booleans and stored strings
 * back into lists through DbConverters. The column order in the insert SQL, the update SQL and the
 * bind calls must stay identical, because values are matched to placeholders only by position.
 */
package es.fenravel.entities.payment.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.fenravel.entities.payment.PaymentDevice;
import es.fenravel.utils.DbConverters;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills in the abstract query methods of PaymentDeviceDao; the one method it does not write
 * itself, insertAllDevicesInTransaction, delegates to the superclass body and only adds a
 * transaction around it.
 */
public final class PaymentDeviceDao_Impl extends PaymentDeviceDao {
  /**
   * Single database handle for every transaction, statement and cursor in this class; all three
   * helper fields below are built against it.
   */
  private final RoomDatabase __db;

  /**
   * Adapter that binds a PaymentDevice to the INSERT OR IGNORE statement and runs it; used only by
   * insert.
   */
  private final EntityInsertionAdapter<PaymentDevice> __insertionAdapterOfPaymentDevice;

  /**
   * Adapter for the UPDATE OR IGNORE statement keyed on id; used only by update, which receives
   * the number of rows it changed.
   */
  private final EntityDeletionOrUpdateAdapter<PaymentDevice> __updateAdapterOfPaymentDevice;

  /**
   * Reusable DELETE statement; deleteAll must acquire it before use and release it afterwards so
   * it goes back to the shared holder.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the helper objects; no SQL runs against the database while this constructor
   * executes.
   */
  public PaymentDeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPaymentDevice = new EntityInsertionAdapter<PaymentDevice>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes SQLite skip a row that would break a uniqueness or primary key
        // constraint instead of raising an error, so inserting an id that already exists leaves
        // the stored row untouched. The 29 columns are listed in the same order as the bind
        // indexes 1 to 29 below.
        return "INSERT OR IGNORE INTO `payment_devices` (`id`,`price`,`discount_price`,`currency`,`currency_sign`,`is_use_discount`,`cart_screen_title`,`cart_screen_subtitle`,`full_page_screen_title`,`full_page_screen_cart_title`,`full_page_screen_cart_title_active`,`full_page_screen_cart_subtitle`,`full_page_screen_cart_subtitle_active`,`full_page_description`,`all_products_screen_title`,`all_products_screen_subtitle`,`all_products_screen_subtitle_active`,`active`,`name`,`ean13`,`dimens_width`,`dimens_height`,`dimens_length`,`dimens_unit`,`further_info`,`measure_range`,`tech_details`,`main_image`,`reference`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PaymentDevice value) {
        // Bind indexes follow the column list above exactly: index 1 is id, 2 is price, and so on
        // through 29 for reference. Moving a column in the SQL without moving its bind call would
        // write values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindDouble(2, value.getPrice());
        stmt.bindDouble(3, value.getDiscountPrice());
        // A null String must be bound with bindNull, because Android's bindString rejects null;
        // the same null-or-value pattern repeats for every nullable text column.
        if (value.getCurrency() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCurrency());
        }
        if (value.getCurrencySign() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCurrencySign());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as integer 1 for true and 0 for false;
        // getAll and getById turn any nonzero value back into true.
        _tmp = value.isUseDiscount() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getCartScreenTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCartScreenTitle());
        }
        if (value.getCartScreenSubtitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCartScreenSubtitle());
        }
        if (value.getFullPageScreenTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFullPageScreenTitle());
        }
        if (value.getFullPageScreenCartTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFullPageScreenCartTitle());
        }
        // These int flag fields are bound as they are through bindLong, with no null check because
        // a primitive int cannot be null.
        stmt.bindLong(11, value.getFullPageScreenCartTitleActive());
        if (value.getFullPageScreenCartSubtitle() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFullPageScreenCartSubtitle());
        }
        stmt.bindLong(13, value.getFullPageScreenCartSubtitleActive());
        if (value.getFullPageDescription() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFullPageDescription());
        }
        if (value.getAllProductsScreenTitle() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAllProductsScreenTitle());
        }
        if (value.getAllProductsScreenSubtitle() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAllProductsScreenSubtitle());
        }
        stmt.bindLong(17, value.getAllProductsScreenSubtitleActive());
        stmt.bindLong(18, value.getActive());
        if (value.getName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getName());
        }
        if (value.getEan13() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getEan13());
        }
        // The three dimension floats are widened to double for bindDouble; getAll and getById
        // later read them back with getFloat.
        stmt.bindDouble(21, value.getDimensWidth());
        stmt.bindDouble(22, value.getDimensHeight());
        stmt.bindDouble(23, value.getDimensLength());
        stmt.bindLong(24, value.getDimensUnit());
        if (value.getFurtherInfo() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getFurtherInfo());
        }
        // The list is turned into one string by DbConverters.fromArrayLisr so it fits a single
        // text column; a null from the converter is stored as NULL.
        final String _tmp_1 = DbConverters.fromArrayLisr(value.getMeasureRange());
        if (_tmp_1 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_1);
        }
        final String _tmp_2 = DbConverters.fromArrayLisr(value.getTechDetails());
        if (_tmp_2 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_2);
        }
        // The property is named MainImageUrl but its column is main_image; the read methods use
        // the same column name, so both sides must change together.
        if (value.getMainImageUrl() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getMainImageUrl());
        }
        if (value.getReference() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getReference());
        }
      }
    };
    this.__updateAdapterOfPaymentDevice = new EntityDeletionOrUpdateAdapter<PaymentDevice>(__db) {
      @Override
      public String createQuery() {
        // Sets all 29 columns, id included, then uses a 30th placeholder for the WHERE id match.
        // OR IGNORE means a change that would break a constraint leaves the row as it was and
        // counts zero changed rows.
        return "UPDATE OR IGNORE `payment_devices` SET `id` = ?,`price` = ?,`discount_price` = ?,`currency` = ?,`currency_sign` = ?,`is_use_discount` = ?,`cart_screen_title` = ?,`cart_screen_subtitle` = ?,`full_page_screen_title` = ?,`full_page_screen_cart_title` = ?,`full_page_screen_cart_title_active` = ?,`full_page_screen_cart_subtitle` = ?,`full_page_screen_cart_subtitle_active` = ?,`full_page_description` = ?,`all_products_screen_title` = ?,`all_products_screen_subtitle` = ?,`all_products_screen_subtitle_active` = ?,`active` = ?,`name` = ?,`ean13` = ?,`dimens_width` = ?,`dimens_height` = ?,`dimens_length` = ?,`dimens_unit` = ?,`further_info` = ?,`measure_range` = ?,`tech_details` = ?,`main_image` = ?,`reference` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PaymentDevice value) {
        // Indexes 1 to 29 mirror the insert binding exactly, so any column added to one adapter
        // must be added at the same position in the other.
        stmt.bindLong(1, value.getId());
        stmt.bindDouble(2, value.getPrice());
        stmt.bindDouble(3, value.getDiscountPrice());
        if (value.getCurrency() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCurrency());
        }
        if (value.getCurrencySign() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCurrencySign());
        }
        final int _tmp;
        _tmp = value.isUseDiscount() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getCartScreenTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCartScreenTitle());
        }
        if (value.getCartScreenSubtitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCartScreenSubtitle());
        }
        if (value.getFullPageScreenTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFullPageScreenTitle());
        }
        if (value.getFullPageScreenCartTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFullPageScreenCartTitle());
        }
        stmt.bindLong(11, value.getFullPageScreenCartTitleActive());
        if (value.getFullPageScreenCartSubtitle() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFullPageScreenCartSubtitle());
        }
        stmt.bindLong(13, value.getFullPageScreenCartSubtitleActive());
        if (value.getFullPageDescription() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFullPageDescription());
        }
        if (value.getAllProductsScreenTitle() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAllProductsScreenTitle());
        }
        if (value.getAllProductsScreenSubtitle() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAllProductsScreenSubtitle());
        }
        stmt.bindLong(17, value.getAllProductsScreenSubtitleActive());
        stmt.bindLong(18, value.getActive());
        if (value.getName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getName());
        }
        if (value.getEan13() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getEan13());
        }
        stmt.bindDouble(21, value.getDimensWidth());
        stmt.bindDouble(22, value.getDimensHeight());
        stmt.bindDouble(23, value.getDimensLength());
        stmt.bindLong(24, value.getDimensUnit());
        if (value.getFurtherInfo() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getFurtherInfo());
        }
        final String _tmp_1 = DbConverters.fromArrayLisr(value.getMeasureRange());
        if (_tmp_1 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_1);
        }
        final String _tmp_2 = DbConverters.fromArrayLisr(value.getTechDetails());
        if (_tmp_2 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_2);
        }
        if (value.getMainImageUrl() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getMainImageUrl());
        }
        if (value.getReference() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getReference());
        }
        // Index 30 feeds the WHERE clause with the same id bound at index 1. For a device with id
        // 7 the statement becomes SET id = 7, ... WHERE id = 7, so the id itself never changes and
        // only the row with id 7 is touched.
        stmt.bindLong(30, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in payment_devices is removed.
        final String _query = "DELETE FROM payment_devices";
        return _query;
      }
    };
  }

  @Override
  public long insert(final PaymentDevice product) {
    // Room check that throws if this blocking call is made inside a suspending transaction, where
    // it could deadlock; it runs before the transaction begins.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id from the insert; when OR IGNORE skips the row, Android reports -1,
      // so callers can test for -1 to detect an id that was already present.
      long _result = __insertionAdapterOfPaymentDevice.insertAndReturnId(product);
      // Marking success before the finally block is what makes endTransaction commit; if
      // insertAndReturnId throws, this line is skipped and the transaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final PaymentDevice product) {
    __db.assertNotSuspendingTransaction();
    // Starts at zero and gains the count returned by handle: 1 when a row with this id was
    // updated, 0 when no row matched or the update was ignored.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfPaymentDevice.handle(product);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllDevicesInTransaction(final List<PaymentDevice> devices) {
    // One transaction wraps the whole superclass call, so every write it makes commits together,
    // or none do if it throws. Writes it makes through this class's own methods open nested
    // transactions that only commit when this outer one ends successfully.
    __db.beginTransaction();
    try {
      super.insertAllDevicesInTransaction(devices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in the finally block
    // after endTransaction, so it goes back to the shared holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is returned by executeUpdateDelete but not passed on, so callers
      // cannot tell an empty table from a full one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<PaymentDevice> getAll() {
    // No ORDER BY, so the list follows whatever order SQLite returns the rows in.
    final String _sql = "SELECT * FROM payment_devices";
    // Zero placeholders, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is opened outside any transaction; the try block below owns it from here and
    // closes it in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop instead of once per row;
      // getColumnIndexOrThrow throws if a column is missing, so a renamed column fails at once
      // rather than yielding wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfDiscountPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_price");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfCurrencySign = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_sign");
      final int _cursorIndexOfIsUseDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "is_use_discount");
      final int _cursorIndexOfCartScreenTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "cart_screen_title");
      final int _cursorIndexOfCartScreenSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "cart_screen_subtitle");
      final int _cursorIndexOfFullPageScreenTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "full_page_screen_title");
      final int _cursorIndexOfFullPageScreenCartTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "full_page_screen_cart_title");
      final int _cursorIndexOfFullPageScreenCartTitleActive = CursorUtil.getColumnIndexOrThrow(_cursor, "full_page_screen_cart_title_active");
      final int _cursorIndexOfFullPageScreenCartSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "full_page_screen_cart_subtitle");
      final int _cursorIndexOfFullPageScreenCartSubtitleActive = CursorUtil.getColumnIndexOrThrow(_cursor, "full_page_screen_cart_subtitle_active");
      final int _cursorIndexOfFullPageDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "full_page_description");
      final int _cursorIndexOfAllProductsScreenTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "all_products_screen_title");
      final int _cursorIndexOfAllProductsScreenSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "all_products_screen_subtitle");
      final int _cursorIndexOfAllProductsScreenSubtitleActive = CursorUtil.getColumnIndexOrThrow(_cursor, "all_products_screen_subtitle_active");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEan13 = CursorUtil.getColumnIndexOrThrow(_cursor, "ean13");
      final int _cursorIndexOfDimensWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "dimens_width");
      final int _cursorIndexOfDimensHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "dimens_height");
      final int _cursorIndexOfDimensLength = CursorUtil.getColumnIndexOrThrow(_cursor, "dimens_length");
      final int _cursorIndexOfDimensUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "dimens_unit");
      final int _cursorIndexOfFurtherInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "further_info");
      final int _cursorIndexOfMeasureRange = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_range");
      final int _cursorIndexOfTechDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "tech_details");
      final int _cursorIndexOfMainImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "main_image");
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      // Sized to the row count; an empty table gives an empty list, never null.
      final List<PaymentDevice> _result = new ArrayList<PaymentDevice>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PaymentDevice _item;
        _item = new PaymentDevice();
        final int _tmpId;
        // A NULL in an integer or real column reads as 0 through getInt, getDouble or getFloat, so
        // a missing id or price comes back as zero.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final double _tmpDiscountPrice;
        _tmpDiscountPrice = _cursor.getDouble(_cursorIndexOfDiscountPrice);
        _item.setDiscountPrice(_tmpDiscountPrice);
        final String _tmpCurrency;
        // getString returns null for a NULL column, reversing the bindNull used when the row was
        // written.
        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        _item.setCurrency(_tmpCurrency);
        final String _tmpCurrencySign;
        _tmpCurrencySign = _cursor.getString(_cursorIndexOfCurrencySign);
        _item.setCurrencySign(_tmpCurrencySign);
        final boolean _tmpIsUseDiscount;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUseDiscount);
        // Any nonzero value counts as true: a stored 1 gives true, a stored 0 gives false.
        _tmpIsUseDiscount = _tmp != 0;
        _item.setIsUseDiscount(_tmpIsUseDiscount);
        final String _tmpCartScreenTitle;
        _tmpCartScreenTitle = _cursor.getString(_cursorIndexOfCartScreenTitle);
        _item.setCartScreenTitle(_tmpCartScreenTitle);
        final String _tmpCartScreenSubtitle;
        _tmpCartScreenSubtitle = _cursor.getString(_cursorIndexOfCartScreenSubtitle);
        _item.setCartScreenSubtitle(_tmpCartScreenSubtitle);
        final String _tmpFullPageScreenTitle;
        _tmpFullPageScreenTitle = _cursor.getString(_cursorIndexOfFullPageScreenTitle);
        _item.setFullPageScreenTitle(_tmpFullPageScreenTitle);
        final String _tmpFullPageScreenCartTitle;
        _tmpFullPageScreenCartTitle = _cursor.getString(_cursorIndexOfFullPageScreenCartTitle);
        _item.setFullPageScreenCartTitle(_tmpFullPageScreenCartTitle);
        final int _tmpFullPageScreenCartTitleActive;
        _tmpFullPageScreenCartTitleActive = _cursor.getInt(_cursorIndexOfFullPageScreenCartTitleActive);
        _item.setFullPageScreenCartTitleActive(_tmpFullPageScreenCartTitleActive);
        final String _tmpFullPageScreenCartSubtitle;
        _tmpFullPageScreenCartSubtitle = _cursor.getString(_cursorIndexOfFullPageScreenCartSubtitle);
        _item.setFullPageScreenCartSubtitle(_tmpFullPageScreenCartSubtitle);
        final int _tmpFullPageScreenCartSubtitleActive;
        _tmpFullPageScreenCartSubtitleActive = _cursor.getInt(_cursorIndexOfFullPageScreenCartSubtitleActive);
        _item.setFullPageScreenCartSubtitleActive(_tmpFullPageScreenCartSubtitleActive);
        final String _tmpFullPageDescription;
        _tmpFullPageDescription = _cursor.getString(_cursorIndexOfFullPageDescription);
        _item.setFullPageDescription(_tmpFullPageDescription);
        final String _tmpAllProductsScreenTitle;
        _tmpAllProductsScreenTitle = _cursor.getString(_cursorIndexOfAllProductsScreenTitle);
        _item.setAllProductsScreenTitle(_tmpAllProductsScreenTitle);
        final String _tmpAllProductsScreenSubtitle;
        _tmpAllProductsScreenSubtitle = _cursor.getString(_cursorIndexOfAllProductsScreenSubtitle);
        _item.setAllProductsScreenSubtitle(_tmpAllProductsScreenSubtitle);
        final int _tmpAllProductsScreenSubtitleActive;
        _tmpAllProductsScreenSubtitleActive = _cursor.getInt(_cursorIndexOfAllProductsScreenSubtitleActive);
        _item.setAllProductsScreenSubtitleActive(_tmpAllProductsScreenSubtitleActive);
        final int _tmpActive;
        _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        _item.setActive(_tmpActive);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpEan13;
        _tmpEan13 = _cursor.getString(_cursorIndexOfEan13);
        _item.setEan13(_tmpEan13);
        final float _tmpDimensWidth;
        // The stored double is narrowed to float, so a dimension saved from a float comes back as
        // the same float.
        _tmpDimensWidth = _cursor.getFloat(_cursorIndexOfDimensWidth);
        _item.setDimensWidth(_tmpDimensWidth);
        final float _tmpDimensHeight;
        _tmpDimensHeight = _cursor.getFloat(_cursorIndexOfDimensHeight);
        _item.setDimensHeight(_tmpDimensHeight);
        final float _tmpDimensLength;
        _tmpDimensLength = _cursor.getFloat(_cursorIndexOfDimensLength);
        _item.setDimensLength(_tmpDimensLength);
        final int _tmpDimensUnit;
        _tmpDimensUnit = _cursor.getInt(_cursorIndexOfDimensUnit);
        _item.setDimensUnit(_tmpDimensUnit);
        final String _tmpFurtherInfo;
        _tmpFurtherInfo = _cursor.getString(_cursorIndexOfFurtherInfo);
        _item.setFurtherInfo(_tmpFurtherInfo);
        final List<String> _tmpMeasureRange;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfMeasureRange);
        // DbConverters.fromString turns the stored text back into a list; it receives null when
        // the column is NULL.
        _tmpMeasureRange = DbConverters.fromString(_tmp_1);
        _item.setMeasureRange(_tmpMeasureRange);
        final List<String> _tmpTechDetails;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfTechDetails);
        _tmpTechDetails = DbConverters.fromString(_tmp_2);
        _item.setTechDetails(_tmpTechDetails);
        final String _tmpMainImageUrl;
        // Read from the main_image column, matching the name used when the row was written.
        _tmpMainImageUrl = _cursor.getString(_cursorIndexOfMainImageUrl);
        _item.setMainImageUrl(_tmpMainImageUrl);
        final String _tmpReference;
        _tmpReference = _cursor.getString(_cursorIndexOfReference);
        _item.setReference(_tmpReference);
        _result.add(_item);
      }
      // Each row produced a new PaymentDevice, so the list holds one object per row in cursor
      // order.
      return _result;
    } finally {
      // Closing the cursor and releasing the query object in finally frees both even when a column
      // mapping throws partway through.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PaymentDevice getById(final int id) {
    // The id is bound as a parameter rather than pasted into the SQL, so any int value forms a
    // valid query.
    final String _sql = "SELECT * FROM payment_devices WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to long for bindLong at placeholder 1, the only one in the query.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same name-based column lookup as getAll, done once even though at most one row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfDiscountPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_price");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfCurrencySign = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_sign");
      final int _cursorIndexOfIsUseDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "is_use_discount");
      final int _cursorIndexOfCartScreenTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "cart_screen_title");
      final int _cursorIndexOfCartScreenSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "cart_screen_subtitle");
      final int _cursorIndexOfFullPageScreenTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "full_page_screen_title");
      final int _cursorIndexOfFullPageScreenCartTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "full_page_screen_cart_title");
      final int _cursorIndexOfFullPageScreenCartTitleActive = CursorUtil.getColumnIndexOrThrow(_cursor, "full_page_screen_cart_title_active");
      final int _cursorIndexOfFullPageScreenCartSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "full_page_screen_cart_subtitle");
      final int _cursorIndexOfFullPageScreenCartSubtitleActive = CursorUtil.getColumnIndexOrThrow(_cursor, "full_page_screen_cart_subtitle_active");
      final int _cursorIndexOfFullPageDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "full_page_description");
      final int _cursorIndexOfAllProductsScreenTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "all_products_screen_title");
      final int _cursorIndexOfAllProductsScreenSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "all_products_screen_subtitle");
      final int _cursorIndexOfAllProductsScreenSubtitleActive = CursorUtil.getColumnIndexOrThrow(_cursor, "all_products_screen_subtitle_active");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEan13 = CursorUtil.getColumnIndexOrThrow(_cursor, "ean13");
      final int _cursorIndexOfDimensWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "dimens_width");
      final int _cursorIndexOfDimensHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "dimens_height");
      final int _cursorIndexOfDimensLength = CursorUtil.getColumnIndexOrThrow(_cursor, "dimens_length");
      final int _cursorIndexOfDimensUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "dimens_unit");
      final int _cursorIndexOfFurtherInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "further_info");
      final int _cursorIndexOfMeasureRange = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_range");
      final int _cursorIndexOfTechDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "tech_details");
      final int _cursorIndexOfMainImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "main_image");
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      final PaymentDevice _result;
      // Only the first row is read; if more rows shared an id, the others would be ignored. With
      // no match, moveToFirst is false and the method returns null, so callers must check for
      // null.
      if(_cursor.moveToFirst()) {
        _result = new PaymentDevice();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // Column mapping below is the same as in getAll, including the 0 read for NULL numbers and
        // null for NULL text.
        _result.setId(_tmpId);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _result.setPrice(_tmpPrice);
        final double _tmpDiscountPrice;
        _tmpDiscountPrice = _cursor.getDouble(_cursorIndexOfDiscountPrice);
        _result.setDiscountPrice(_tmpDiscountPrice);
        final String _tmpCurrency;
        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        _result.setCurrency(_tmpCurrency);
        final String _tmpCurrencySign;
        _tmpCurrencySign = _cursor.getString(_cursorIndexOfCurrencySign);
        _result.setCurrencySign(_tmpCurrencySign);
        final boolean _tmpIsUseDiscount;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUseDiscount);
        _tmpIsUseDiscount = _tmp != 0;
        _result.setIsUseDiscount(_tmpIsUseDiscount);
        final String _tmpCartScreenTitle;
        _tmpCartScreenTitle = _cursor.getString(_cursorIndexOfCartScreenTitle);
        _result.setCartScreenTitle(_tmpCartScreenTitle);
        final String _tmpCartScreenSubtitle;
        _tmpCartScreenSubtitle = _cursor.getString(_cursorIndexOfCartScreenSubtitle);
        _result.setCartScreenSubtitle(_tmpCartScreenSubtitle);
        final String _tmpFullPageScreenTitle;
        _tmpFullPageScreenTitle = _cursor.getString(_cursorIndexOfFullPageScreenTitle);
        _result.setFullPageScreenTitle(_tmpFullPageScreenTitle);
        final String _tmpFullPageScreenCartTitle;
        _tmpFullPageScreenCartTitle = _cursor.getString(_cursorIndexOfFullPageScreenCartTitle);
        _result.setFullPageScreenCartTitle(_tmpFullPageScreenCartTitle);
        final int _tmpFullPageScreenCartTitleActive;
        _tmpFullPageScreenCartTitleActive = _cursor.getInt(_cursorIndexOfFullPageScreenCartTitleActive);
        _result.setFullPageScreenCartTitleActive(_tmpFullPageScreenCartTitleActive);
        final String _tmpFullPageScreenCartSubtitle;
        _tmpFullPageScreenCartSubtitle = _cursor.getString(_cursorIndexOfFullPageScreenCartSubtitle);
        _result.setFullPageScreenCartSubtitle(_tmpFullPageScreenCartSubtitle);
        final int _tmpFullPageScreenCartSubtitleActive;
        _tmpFullPageScreenCartSubtitleActive = _cursor.getInt(_cursorIndexOfFullPageScreenCartSubtitleActive);
        _result.setFullPageScreenCartSubtitleActive(_tmpFullPageScreenCartSubtitleActive);
        final String _tmpFullPageDescription;
        _tmpFullPageDescription = _cursor.getString(_cursorIndexOfFullPageDescription);
        _result.setFullPageDescription(_tmpFullPageDescription);
        final String _tmpAllProductsScreenTitle;
        _tmpAllProductsScreenTitle = _cursor.getString(_cursorIndexOfAllProductsScreenTitle);
        _result.setAllProductsScreenTitle(_tmpAllProductsScreenTitle);
        final String _tmpAllProductsScreenSubtitle;
        _tmpAllProductsScreenSubtitle = _cursor.getString(_cursorIndexOfAllProductsScreenSubtitle);
        _result.setAllProductsScreenSubtitle(_tmpAllProductsScreenSubtitle);
        final int _tmpAllProductsScreenSubtitleActive;
        _tmpAllProductsScreenSubtitleActive = _cursor.getInt(_cursorIndexOfAllProductsScreenSubtitleActive);
        _result.setAllProductsScreenSubtitleActive(_tmpAllProductsScreenSubtitleActive);
        final int _tmpActive;
        _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        _result.setActive(_tmpActive);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpEan13;
        _tmpEan13 = _cursor.getString(_cursorIndexOfEan13);
        _result.setEan13(_tmpEan13);
        final float _tmpDimensWidth;
        _tmpDimensWidth = _cursor.getFloat(_cursorIndexOfDimensWidth);
        _result.setDimensWidth(_tmpDimensWidth);
        final float _tmpDimensHeight;
        _tmpDimensHeight = _cursor.getFloat(_cursorIndexOfDimensHeight);
        _result.setDimensHeight(_tmpDimensHeight);
        final float _tmpDimensLength;
        _tmpDimensLength = _cursor.getFloat(_cursorIndexOfDimensLength);
        _result.setDimensLength(_tmpDimensLength);
        final int _tmpDimensUnit;
        _tmpDimensUnit = _cursor.getInt(_cursorIndexOfDimensUnit);
        _result.setDimensUnit(_tmpDimensUnit);
        final String _tmpFurtherInfo;
        _tmpFurtherInfo = _cursor.getString(_cursorIndexOfFurtherInfo);
        _result.setFurtherInfo(_tmpFurtherInfo);
        final List<String> _tmpMeasureRange;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfMeasureRange);
        // A NULL measure_range column reaches DbConverters.fromString as null; the result is
        // stored on the device as returned.
        _tmpMeasureRange = DbConverters.fromString(_tmp_1);
        _result.setMeasureRange(_tmpMeasureRange);
        final List<String> _tmpTechDetails;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfTechDetails);
        _tmpTechDetails = DbConverters.fromString(_tmp_2);
        _result.setTechDetails(_tmpTechDetails);
        final String _tmpMainImageUrl;
        _tmpMainImageUrl = _cursor.getString(_cursorIndexOfMainImageUrl);
        _result.setMainImageUrl(_tmpMainImageUrl);
        final String _tmpReference;
        _tmpReference = _cursor.getString(_cursorIndexOfReference);
        _result.setReference(_tmpReference);
      } else {
        // Null marks "no row with this id" rather than throwing, which is what callers receive for
        // an unknown id.
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and statement are freed in finally, on both the found and not-found paths.
      _cursor.close();
      _statement.release();
    }
  }
}
