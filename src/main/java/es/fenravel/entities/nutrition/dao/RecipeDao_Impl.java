/*
 * Maps Recipe objects to and from rows of the recipe table in a Room database. Each write method
 * wraps an adapter or shared statement in one transaction, so a batch commits or rolls back as a
 * whole. Insert replaces any row with the same id, while update matches rows by id and aborts on a
 * constraint conflict. The one-shot reads bind their arguments into a pooled RoomSQLiteQuery,
 * resolve the 38 column indexes by name, copy each row into a new Recipe through its setters, and
 * release the cursor and query in finally blocks. getAll hands its query to the invalidation
 * tracker instead, which reruns it after each change to the table.
 */
package es.fenravel.entities.nutrition.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.fenravel.models.nutrition.Recipe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements RecipeDao over one RoomDatabase. The constructor sets all five fields once and every
 * call shares them, so the adapters and the shared statement are reused across calls rather than
 * rebuilt. The write methods reach them only between beginTransaction and endTransaction on the
 * same database.
 */
@SuppressWarnings("unchecked")
public final class RecipeDao_Impl implements RecipeDao {
  /**
   * Every statement runs against this database. Its transaction, query and invalidation-tracker
   * calls give the methods below their all-or-nothing writes and the change notifications that
   * getAll relies on.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and its binder. insert passes it a whole array, and the
   * same compiled statement is bound and executed once per recipe.
   */
  private final EntityInsertionAdapter<Recipe> __insertionAdapterOfRecipe;

  /**
   * Deletes by primary key. Only the id is bound, so every other field of a Recipe passed to
   * delete is ignored when the row is chosen.
   */
  private final EntityDeletionOrUpdateAdapter<Recipe> __deletionAdapterOfRecipe;

  /**
   * Rewrites every column of the row whose id matches. It binds positions 1 to 38 like the
   * insertion adapter and adds one trailing id for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<Recipe> __updateAdapterOfRecipe;

  /**
   * One reusable statement that empties the table. Each use must pair acquire with release, which
   * deleteAll does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only wires the adapters and the shared statement to the given database. No SQL runs here; each
   * createQuery override supplies text for the library to compile when that statement is used.
   */
  public RecipeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter whose query text and binder must agree column for column. Changing the
    // Recipe table means changing both overrides, and also the update adapter and every read
    // method below.
    this.__insertionAdapterOfRecipe = new EntityInsertionAdapter<Recipe>(__db) {
      @Override
      public String createQuery() {
        // The column names and the 38 placeholders match by position: the Nth name pairs with bind
        // index N in bind below, so adding, removing or reordering a column must change both in
        // step. OR REPLACE means an insert whose id already exists first deletes the old row and
        // then writes this one, instead of failing on the primary key.
        return "INSERT OR REPLACE INTO `Recipe` (`id`,`date_expiry`,`provider`,`title`,`shortTitle`,`brand`,`author`,`photographer`,`servingSize`,`servings`,`yield`,`description`,`totalTime`,`activeTime`,`makeAheadTip`,`equipment`,`parseId`,`serving`,`calories`,`carbohydrates`,`fat`,`monounsaturatedFat`,`protein`,`saturatedFat`,`cholesterol`,`dietaryFiber`,`potassium`,`sodium`,`carbohydrateServings`,`exchange`,`nutritionBonus`,`addedSugars`,`totalSugars`,`parent_id`,`thumbnail`,`highRes`,`is_locked`,`lang_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 38 from the recipe's getters, in the column order above. Nullable
      // String fields bind SQL NULL when their getter returns null, because bindString does not
      // take null. Primitive fields have no null branch and are bound directly as longs.
      @Override
      public void bind(SupportSQLiteStatement stmt, Recipe value) {
        // The id is bound exactly as the object holds it. With OR REPLACE, a recipe carrying the
        // id of a stored row overwrites that row rather than adding a second one.
        stmt.bindLong(1, value.getId());
        // This null check repeats for every String column. A null field is stored as SQL NULL, and
        // getString in the read methods returns null for it, so null survives the round trip.
        if (value.getExpiryDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getExpiryDate());
        }
        if (value.getProvider() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProvider());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getShortTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getShortTitle());
        }
        if (value.getBrand() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBrand());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAuthor());
        }
        if (value.getPhotographer() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPhotographer());
        }
        if (value.getServingSize() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getServingSize());
        }
        // servings comes from a primitive getter, so it cannot be null and widens straight to long
        // for binding.
        stmt.bindLong(10, value.getServings());
        if (value.getYield() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getYield());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDescription());
        }
        // The two time fields are the only columns read back with getLong, so they keep their full
        // long range between write and read.
        stmt.bindLong(13, value.getTotalTime());
        stmt.bindLong(14, value.getActiveTime());
        if (value.getMakeAheadTip() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMakeAheadTip());
        }
        if (value.getEquipment() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getEquipment());
        }
        if (value.getParseId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getParseId());
        }
        if (value.getServing() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getServing());
        }
        // Positions 19 to 28 hold the numeric nutrient fields. None can be null, and each is read
        // back with getInt in the same order, calories first and sodium last.
        stmt.bindLong(19, value.getCalories());
        stmt.bindLong(20, value.getCarbohydrates());
        stmt.bindLong(21, value.getFat());
        stmt.bindLong(22, value.getMonounsaturatedFat());
        stmt.bindLong(23, value.getProtein());
        stmt.bindLong(24, value.getSaturatedFat());
        stmt.bindLong(25, value.getCholesterol());
        stmt.bindLong(26, value.getDietaryFiber());
        stmt.bindLong(27, value.getPotassium());
        stmt.bindLong(28, value.getSodium());
        // Positions 29 to 33 are nutrition fields stored as text and may be null, unlike the
        // numeric nutrient columns just above them.
        if (value.getCarbohydrateServings() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getCarbohydrateServings());
        }
        if (value.getExchange() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getExchange());
        }
        if (value.getNutritionBonus() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getNutritionBonus());
        }
        if (value.getAddedSugars() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getAddedSugars());
        }
        if (value.getTotalSugars() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getTotalSugars());
        }
        // parent_id has no null branch, so a recipe always stores the number its object holds in
        // that column, never SQL NULL.
        stmt.bindLong(34, value.getParentId());
        if (value.getThumbnail() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getThumbnail());
        }
        if (value.getHighRes() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getHighRes());
        }
        // SQLite has no boolean type, so is_locked is stored as an integer. The flag is encoded
        // before binding at position 37.
        final int _tmp;
        // true becomes 1 and false becomes 0. Readers below treat any nonzero value as true, so
        // this encoding reads back unchanged.
        _tmp = value.isLocked() ? 1 : 0;
        stmt.bindLong(37, _tmp);
        // lang_id is the column that getRecipes and getRecipe filter on. A recipe saved under one
        // language id never appears in results requested for another.
        stmt.bindLong(38, value.getLangId());
      }
    };
    // Delete adapter shared by both delete overloads. Its statement is compiled once and bound
    // once for each recipe passed in.
    this.__deletionAdapterOfRecipe = new EntityDeletionOrUpdateAdapter<Recipe>(__db) {
      @Override
      public String createQuery() {
        // The row is chosen by primary key alone. If no row has that id, the statement changes
        // nothing and raises no error.
        return "DELETE FROM `Recipe` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Recipe value) {
        // Index 1 is the only placeholder, the one in the WHERE clause.
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter. It selects the target row by the recipe's id and overwrites all 38 columns
    // of that row.
    this.__updateAdapterOfRecipe = new EntityDeletionOrUpdateAdapter<Recipe>(__db) {
      @Override
      public String createQuery() {
        // Sets all 38 columns, then picks the row through a 39th placeholder. OR ABORT undoes this
        // statement on a constraint violation and throws. In update, that exception skips
        // setTransactionSuccessful, so endTransaction rolls back the whole batch.
        return "UPDATE OR ABORT `Recipe` SET `id` = ?,`date_expiry` = ?,`provider` = ?,`title` = ?,`shortTitle` = ?,`brand` = ?,`author` = ?,`photographer` = ?,`servingSize` = ?,`servings` = ?,`yield` = ?,`description` = ?,`totalTime` = ?,`activeTime` = ?,`makeAheadTip` = ?,`equipment` = ?,`parseId` = ?,`serving` = ?,`calories` = ?,`carbohydrates` = ?,`fat` = ?,`monounsaturatedFat` = ?,`protein` = ?,`saturatedFat` = ?,`cholesterol` = ?,`dietaryFiber` = ?,`potassium` = ?,`sodium` = ?,`carbohydrateServings` = ?,`exchange` = ?,`nutritionBonus` = ?,`addedSugars` = ?,`totalSugars` = ?,`parent_id` = ?,`thumbnail` = ?,`highRes` = ?,`is_locked` = ?,`lang_id` = ? WHERE `id` = ?";
      }

      // Binds positions 1 to 38 exactly as the insertion adapter does, then position 39 for the
      // WHERE clause. Any change to the column list must be mirrored here and in the insertion
      // binder.
      @Override
      public void bind(SupportSQLiteStatement stmt, Recipe value) {
        // Position 1 writes the id into the SET list, and position 39 binds the same getId value,
        // so the key never changes. For example, a recipe with id 7 binds 7 at both positions and
        // updates row 7 in place.
        stmt.bindLong(1, value.getId());
        // Nullable String columns follow the same null-to-NULL rule as on insert, so an update can
        // clear a text field by setting it to null on the object.
        if (value.getExpiryDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getExpiryDate());
        }
        if (value.getProvider() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProvider());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getShortTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getShortTitle());
        }
        if (value.getBrand() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBrand());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAuthor());
        }
        if (value.getPhotographer() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPhotographer());
        }
        if (value.getServingSize() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getServingSize());
        }
        // servings, and later the time, nutrient, parent and language fields, are primitives and
        // overwrite their columns on every update. There is no way to leave one unchanged.
        stmt.bindLong(10, value.getServings());
        if (value.getYield() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getYield());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDescription());
        }
        // The time fields are bound as longs at 13 and 14, matching the getLong reads.
        stmt.bindLong(13, value.getTotalTime());
        stmt.bindLong(14, value.getActiveTime());
        if (value.getMakeAheadTip() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMakeAheadTip());
        }
        if (value.getEquipment() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getEquipment());
        }
        if (value.getParseId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getParseId());
        }
        if (value.getServing() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getServing());
        }
        // The nutrient block sits at positions 19 to 28, as on insert.
        stmt.bindLong(19, value.getCalories());
        stmt.bindLong(20, value.getCarbohydrates());
        stmt.bindLong(21, value.getFat());
        stmt.bindLong(22, value.getMonounsaturatedFat());
        stmt.bindLong(23, value.getProtein());
        stmt.bindLong(24, value.getSaturatedFat());
        stmt.bindLong(25, value.getCholesterol());
        stmt.bindLong(26, value.getDietaryFiber());
        stmt.bindLong(27, value.getPotassium());
        stmt.bindLong(28, value.getSodium());
        // The text nutrition fields at 29 to 33 accept null here as well.
        if (value.getCarbohydrateServings() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getCarbohydrateServings());
        }
        if (value.getExchange() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getExchange());
        }
        if (value.getNutritionBonus() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getNutritionBonus());
        }
        if (value.getAddedSugars() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getAddedSugars());
        }
        if (value.getTotalSugars() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getTotalSugars());
        }
        // parent_id at 34 is always written from the object's primitive value.
        stmt.bindLong(34, value.getParentId());
        if (value.getThumbnail() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getThumbnail());
        }
        if (value.getHighRes() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getHighRes());
        }
        // Same 1/0 encoding as on insert, so updated and inserted rows read back alike.
        final int _tmp;
        _tmp = value.isLocked() ? 1 : 0;
        stmt.bindLong(37, _tmp);
        // The language id can be changed by an update, which moves the recipe between the sets
        // that the language-filtered queries return.
        stmt.bindLong(38, value.getLangId());
        // Binds the WHERE clause. A recipe with no stored row matches nothing, so the update
        // affects zero rows without raising an error.
        stmt.bindLong(39, value.getId());
      }
    };
    // Shared statement with no bind arguments. The same compiled DELETE is reused by each
    // deleteAll call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names are case-insensitive, so the lowercase recipe here names the same
        // table as `Recipe` in the adapters.
        return "DELETE FROM recipe";
      }
    };
  }

  /**
   * Inserts or replaces every given recipe in one transaction. If binding or executing any of them
   * throws, setTransactionSuccessful is skipped and endTransaction rolls back the whole batch,
   * including recipes already written in this call. An empty array opens and commits a transaction
   * that changes nothing.
   */
  @Override
  public void insert(final Recipe... recipes) {
    // Room's guard for blocking DAO calls. It throws when this method is used inside a suspending
    // Room transaction, instead of running the statements.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter loops over the array, binding and executing once per recipe. Later recipes
      // with the same id as earlier ones replace them under OR REPLACE, so the last one wins.
      __insertionAdapterOfRecipe.insert(recipes);
      // Reached only if every insert succeeded. It marks the transaction to commit when
      // endTransaction runs.
      __db.setTransactionSuccessful();
    } finally {
      // Commits if the transaction was marked successful and rolls back otherwise. Because it sits
      // in finally, no exception can leave the database in an open transaction.
      __db.endTransaction();
    }
  }

  /**
   * Deletes the listed recipes by id in one transaction. Recipes missing from the table are passed
   * over without error, and a failure part-way undoes the deletions already made in this call.
   */
  @Override
  public void delete(final List<Recipe> recipes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and executes the delete once per list element and returns a count of
      // affected rows, which this method does not use.
      __deletionAdapterOfRecipe.handleMultiple(recipes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Varargs form of the List overload. Both use the same deletion adapter, so both match rows by
   * id alone and run in a single transaction.
   */
  @Override
  public void delete(final Recipe... recipes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRecipe.handleMultiple(recipes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the given recipes by id in one transaction. A constraint abort on any one of them
   * rolls back all of them, while a recipe whose id is not stored is simply skipped.
   */
  @Override
  public void update(final Recipe... recipes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple returns the number of rows changed. update drops that count, so callers
      // cannot tell from this method whether any recipe matched.
      __updateAdapterOfRecipe.handleMultiple(recipes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row with the shared statement. The statement is acquired before the transaction
   * and released after it ends, so the compiled statement goes back for reuse even when the delete
   * throws.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. The matching release sits in the finally
    // block after endTransaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, which is discarded. An empty table yields zero and is
      // not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement is not handed back while its
      // transaction is still open.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns every recipe for one language, in whatever order SQLite produces, since this query has
   * no ORDER BY. An unknown langId gives an empty list, never null.
   */
  @Override
  public List<Recipe> getRecipes(final int langId) {
    final String _sql = "SELECT * FROM recipe WHERE lang_id =?";
    // Takes a query object from Room's shared pool with room for one argument. The release in
    // finally returns it, and omitting that release would keep the object out of the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Arguments bind by 1-based position. Binding keeps langId out of the SQL text, so one query
    // string serves every language.
    _statement.bindLong(_argIndex, langId);
    // Same guard as in the write methods. This read blocks the calling thread and may not run
    // inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Runs the query synchronously on the calling thread, with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per call rather than once per row. The column
      // order of SELECT * therefore does not matter, but a missing or renamed column throws here
      // before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_expiry");
      final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "shortTitle");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfPhotographer = CursorUtil.getColumnIndexOrThrow(_cursor, "photographer");
      final int _cursorIndexOfServingSize = CursorUtil.getColumnIndexOrThrow(_cursor, "servingSize");
      final int _cursorIndexOfServings = CursorUtil.getColumnIndexOrThrow(_cursor, "servings");
      final int _cursorIndexOfYield = CursorUtil.getColumnIndexOrThrow(_cursor, "yield");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalTime");
      final int _cursorIndexOfActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activeTime");
      final int _cursorIndexOfMakeAheadTip = CursorUtil.getColumnIndexOrThrow(_cursor, "makeAheadTip");
      final int _cursorIndexOfEquipment = CursorUtil.getColumnIndexOrThrow(_cursor, "equipment");
      final int _cursorIndexOfParseId = CursorUtil.getColumnIndexOrThrow(_cursor, "parseId");
      final int _cursorIndexOfServing = CursorUtil.getColumnIndexOrThrow(_cursor, "serving");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOfCarbohydrates = CursorUtil.getColumnIndexOrThrow(_cursor, "carbohydrates");
      final int _cursorIndexOfFat = CursorUtil.getColumnIndexOrThrow(_cursor, "fat");
      final int _cursorIndexOfMonounsaturatedFat = CursorUtil.getColumnIndexOrThrow(_cursor, "monounsaturatedFat");
      final int _cursorIndexOfProtein = CursorUtil.getColumnIndexOrThrow(_cursor, "protein");
      final int _cursorIndexOfSaturatedFat = CursorUtil.getColumnIndexOrThrow(_cursor, "saturatedFat");
      final int _cursorIndexOfCholesterol = CursorUtil.getColumnIndexOrThrow(_cursor, "cholesterol");
      final int _cursorIndexOfDietaryFiber = CursorUtil.getColumnIndexOrThrow(_cursor, "dietaryFiber");
      final int _cursorIndexOfPotassium = CursorUtil.getColumnIndexOrThrow(_cursor, "potassium");
      final int _cursorIndexOfSodium = CursorUtil.getColumnIndexOrThrow(_cursor, "sodium");
      final int _cursorIndexOfCarbohydrateServings = CursorUtil.getColumnIndexOrThrow(_cursor, "carbohydrateServings");
      final int _cursorIndexOfExchange = CursorUtil.getColumnIndexOrThrow(_cursor, "exchange");
      final int _cursorIndexOfNutritionBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "nutritionBonus");
      final int _cursorIndexOfAddedSugars = CursorUtil.getColumnIndexOrThrow(_cursor, "addedSugars");
      final int _cursorIndexOfTotalSugars = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSugars");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfHighRes = CursorUtil.getColumnIndexOrThrow(_cursor, "highRes");
      // The Recipe field is called locked while the column is is_locked, so this lookup uses the
      // column name, not the field name.
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_locked");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      // getCount gives the number of matched rows, which sizes the list so it does not grow while
      // it fills.
      final List<Recipe> _result = new ArrayList<Recipe>(_cursor.getCount());
      // The cursor starts before the first row, so each pass reads one row and the loop stops
      // after the last. An empty result skips the loop and returns the empty list.
      while(_cursor.moveToNext()) {
        final Recipe _item;
        // Every row gets a fresh Recipe filled only through setters, so each field not set below
        // keeps whatever the constructor gives it.
        _item = new Recipe();
        final int _tmpId;
        // id is read as int. Write and read use the same id value, so the update and delete
        // adapters can find this row again by it.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpExpiryDate;
        // getString returns null for SQL NULL, so text fields stored as NULL by the adapters come
        // back as null here.
        _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
        _item.setExpiryDate(_tmpExpiryDate);
        final String _tmpProvider;
        _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        _item.setProvider(_tmpProvider);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpShortTitle;
        _tmpShortTitle = _cursor.getString(_cursorIndexOfShortTitle);
        _item.setShortTitle(_tmpShortTitle);
        final String _tmpBrand;
        _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
        _item.setBrand(_tmpBrand);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _item.setAuthor(_tmpAuthor);
        final String _tmpPhotographer;
        _tmpPhotographer = _cursor.getString(_cursorIndexOfPhotographer);
        _item.setPhotographer(_tmpPhotographer);
        final String _tmpServingSize;
        _tmpServingSize = _cursor.getString(_cursorIndexOfServingSize);
        _item.setServingSize(_tmpServingSize);
        final int _tmpServings;
        _tmpServings = _cursor.getInt(_cursorIndexOfServings);
        _item.setServings(_tmpServings);
        final String _tmpYield;
        _tmpYield = _cursor.getString(_cursorIndexOfYield);
        _item.setYield(_tmpYield);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final long _tmpTotalTime;
        // Read with getLong to match how the time fields are bound, so large values are not cut to
        // int.
        _tmpTotalTime = _cursor.getLong(_cursorIndexOfTotalTime);
        _item.setTotalTime(_tmpTotalTime);
        final long _tmpActiveTime;
        _tmpActiveTime = _cursor.getLong(_cursorIndexOfActiveTime);
        _item.setActiveTime(_tmpActiveTime);
        final String _tmpMakeAheadTip;
        _tmpMakeAheadTip = _cursor.getString(_cursorIndexOfMakeAheadTip);
        _item.setMakeAheadTip(_tmpMakeAheadTip);
        final String _tmpEquipment;
        _tmpEquipment = _cursor.getString(_cursorIndexOfEquipment);
        _item.setEquipment(_tmpEquipment);
        final String _tmpParseId;
        _tmpParseId = _cursor.getString(_cursorIndexOfParseId);
        _item.setParseId(_tmpParseId);
        final String _tmpServing;
        _tmpServing = _cursor.getString(_cursorIndexOfServing);
        _item.setServing(_tmpServing);
        final int _tmpCalories;
        // The nutrient columns are read with getInt, in the same order the adapters bind them.
        _tmpCalories = _cursor.getInt(_cursorIndexOfCalories);
        _item.setCalories(_tmpCalories);
        final int _tmpCarbohydrates;
        _tmpCarbohydrates = _cursor.getInt(_cursorIndexOfCarbohydrates);
        _item.setCarbohydrates(_tmpCarbohydrates);
        final int _tmpFat;
        _tmpFat = _cursor.getInt(_cursorIndexOfFat);
        _item.setFat(_tmpFat);
        final int _tmpMonounsaturatedFat;
        _tmpMonounsaturatedFat = _cursor.getInt(_cursorIndexOfMonounsaturatedFat);
        _item.setMonounsaturatedFat(_tmpMonounsaturatedFat);
        final int _tmpProtein;
        _tmpProtein = _cursor.getInt(_cursorIndexOfProtein);
        _item.setProtein(_tmpProtein);
        final int _tmpSaturatedFat;
        _tmpSaturatedFat = _cursor.getInt(_cursorIndexOfSaturatedFat);
        _item.setSaturatedFat(_tmpSaturatedFat);
        final int _tmpCholesterol;
        _tmpCholesterol = _cursor.getInt(_cursorIndexOfCholesterol);
        _item.setCholesterol(_tmpCholesterol);
        final int _tmpDietaryFiber;
        _tmpDietaryFiber = _cursor.getInt(_cursorIndexOfDietaryFiber);
        _item.setDietaryFiber(_tmpDietaryFiber);
        final int _tmpPotassium;
        _tmpPotassium = _cursor.getInt(_cursorIndexOfPotassium);
        _item.setPotassium(_tmpPotassium);
        final int _tmpSodium;
        _tmpSodium = _cursor.getInt(_cursorIndexOfSodium);
        _item.setSodium(_tmpSodium);
        final String _tmpCarbohydrateServings;
        _tmpCarbohydrateServings = _cursor.getString(_cursorIndexOfCarbohydrateServings);
        _item.setCarbohydrateServings(_tmpCarbohydrateServings);
        final String _tmpExchange;
        _tmpExchange = _cursor.getString(_cursorIndexOfExchange);
        _item.setExchange(_tmpExchange);
        final String _tmpNutritionBonus;
        _tmpNutritionBonus = _cursor.getString(_cursorIndexOfNutritionBonus);
        _item.setNutritionBonus(_tmpNutritionBonus);
        final String _tmpAddedSugars;
        _tmpAddedSugars = _cursor.getString(_cursorIndexOfAddedSugars);
        _item.setAddedSugars(_tmpAddedSugars);
        final String _tmpTotalSugars;
        _tmpTotalSugars = _cursor.getString(_cursorIndexOfTotalSugars);
        _item.setTotalSugars(_tmpTotalSugars);
        final int _tmpParentId;
        // parent_id is copied as a plain int, with no lookup of the recipe it may refer to.
        _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final String _tmpThumbnail;
        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        _item.setThumbnail(_tmpThumbnail);
        final String _tmpHighRes;
        _tmpHighRes = _cursor.getString(_cursorIndexOfHighRes);
        _item.setHighRes(_tmpHighRes);
        final boolean _tmpLocked;
        final int _tmp;
        // The lock flag comes back as an integer. Any nonzero value counts as locked: a stored 1
        // gives true and a stored 0 gives false.
        _tmp = _cursor.getInt(_cursorIndexOfLocked);
        _tmpLocked = _tmp != 0;
        _item.setLocked(_tmpLocked);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _item.setLangId(_tmpLangId);
        // Rows are appended in cursor order, so the list keeps SQLite's row order.
        _result.add(_item);
      }
      // The list is returned once the loop ends. The finally block still closes the cursor and
      // releases the query before control reaches the caller.
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen on every path, including when a
      // column lookup or a setter throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an observable list of all recipes in every language. No query runs here: the
   * invalidation tracker builds a LiveData that runs the callable when observed, and again after
   * any write to the recipe table such as insert, update, delete or deleteAll above.
   */
  @Override
  public LiveData<List<Recipe>> getAll() {
    // No WHERE clause, so every language's recipes are included, in no declared order.
    final String _sql = "SELECT * FROM recipe";
    // Takes zero arguments. This pooled query is kept for the whole life of the LiveData rather
    // than released after one run, because the callable reuses it on every refresh.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The string array names the table to watch, and false means each refresh runs outside a
    // transaction. Observers receive a new list whenever a change to recipe triggers a rerun.
    return __db.getInvalidationTracker().createLiveData(new String[]{"recipe"}, false, new Callable<List<Recipe>>() {
      @Override
      public List<Recipe> call() throws Exception {
        // Each refresh opens a new cursor on the same retained query. It runs on Room's query
        // executor, not the observer's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up again on every refresh, because each refresh has its own cursor.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_expiry");
          final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "shortTitle");
          final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
          final int _cursorIndexOfPhotographer = CursorUtil.getColumnIndexOrThrow(_cursor, "photographer");
          final int _cursorIndexOfServingSize = CursorUtil.getColumnIndexOrThrow(_cursor, "servingSize");
          final int _cursorIndexOfServings = CursorUtil.getColumnIndexOrThrow(_cursor, "servings");
          final int _cursorIndexOfYield = CursorUtil.getColumnIndexOrThrow(_cursor, "yield");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalTime");
          final int _cursorIndexOfActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activeTime");
          final int _cursorIndexOfMakeAheadTip = CursorUtil.getColumnIndexOrThrow(_cursor, "makeAheadTip");
          final int _cursorIndexOfEquipment = CursorUtil.getColumnIndexOrThrow(_cursor, "equipment");
          final int _cursorIndexOfParseId = CursorUtil.getColumnIndexOrThrow(_cursor, "parseId");
          final int _cursorIndexOfServing = CursorUtil.getColumnIndexOrThrow(_cursor, "serving");
          final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
          final int _cursorIndexOfCarbohydrates = CursorUtil.getColumnIndexOrThrow(_cursor, "carbohydrates");
          final int _cursorIndexOfFat = CursorUtil.getColumnIndexOrThrow(_cursor, "fat");
          final int _cursorIndexOfMonounsaturatedFat = CursorUtil.getColumnIndexOrThrow(_cursor, "monounsaturatedFat");
          final int _cursorIndexOfProtein = CursorUtil.getColumnIndexOrThrow(_cursor, "protein");
          final int _cursorIndexOfSaturatedFat = CursorUtil.getColumnIndexOrThrow(_cursor, "saturatedFat");
          final int _cursorIndexOfCholesterol = CursorUtil.getColumnIndexOrThrow(_cursor, "cholesterol");
          final int _cursorIndexOfDietaryFiber = CursorUtil.getColumnIndexOrThrow(_cursor, "dietaryFiber");
          final int _cursorIndexOfPotassium = CursorUtil.getColumnIndexOrThrow(_cursor, "potassium");
          final int _cursorIndexOfSodium = CursorUtil.getColumnIndexOrThrow(_cursor, "sodium");
          final int _cursorIndexOfCarbohydrateServings = CursorUtil.getColumnIndexOrThrow(_cursor, "carbohydrateServings");
          final int _cursorIndexOfExchange = CursorUtil.getColumnIndexOrThrow(_cursor, "exchange");
          final int _cursorIndexOfNutritionBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "nutritionBonus");
          final int _cursorIndexOfAddedSugars = CursorUtil.getColumnIndexOrThrow(_cursor, "addedSugars");
          final int _cursorIndexOfTotalSugars = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSugars");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfHighRes = CursorUtil.getColumnIndexOrThrow(_cursor, "highRes");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_locked");
          final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
          // Row mapping matches the one-shot getRecipes; keep the two in step when a column
          // changes.
          final List<Recipe> _result = new ArrayList<Recipe>(_cursor.getCount());
          // Each refresh builds entirely new Recipe objects, so observers never see a previous
          // list change.
          while(_cursor.moveToNext()) {
            final Recipe _item;
            _item = new Recipe();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpExpiryDate;
            _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
            _item.setExpiryDate(_tmpExpiryDate);
            final String _tmpProvider;
            _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
            _item.setProvider(_tmpProvider);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpShortTitle;
            _tmpShortTitle = _cursor.getString(_cursorIndexOfShortTitle);
            _item.setShortTitle(_tmpShortTitle);
            final String _tmpBrand;
            _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
            _item.setBrand(_tmpBrand);
            final String _tmpAuthor;
            _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            _item.setAuthor(_tmpAuthor);
            final String _tmpPhotographer;
            _tmpPhotographer = _cursor.getString(_cursorIndexOfPhotographer);
            _item.setPhotographer(_tmpPhotographer);
            final String _tmpServingSize;
            _tmpServingSize = _cursor.getString(_cursorIndexOfServingSize);
            _item.setServingSize(_tmpServingSize);
            final int _tmpServings;
            _tmpServings = _cursor.getInt(_cursorIndexOfServings);
            _item.setServings(_tmpServings);
            final String _tmpYield;
            _tmpYield = _cursor.getString(_cursorIndexOfYield);
            _item.setYield(_tmpYield);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final long _tmpTotalTime;
            _tmpTotalTime = _cursor.getLong(_cursorIndexOfTotalTime);
            _item.setTotalTime(_tmpTotalTime);
            final long _tmpActiveTime;
            _tmpActiveTime = _cursor.getLong(_cursorIndexOfActiveTime);
            _item.setActiveTime(_tmpActiveTime);
            final String _tmpMakeAheadTip;
            _tmpMakeAheadTip = _cursor.getString(_cursorIndexOfMakeAheadTip);
            _item.setMakeAheadTip(_tmpMakeAheadTip);
            final String _tmpEquipment;
            _tmpEquipment = _cursor.getString(_cursorIndexOfEquipment);
            _item.setEquipment(_tmpEquipment);
            final String _tmpParseId;
            _tmpParseId = _cursor.getString(_cursorIndexOfParseId);
            _item.setParseId(_tmpParseId);
            final String _tmpServing;
            _tmpServing = _cursor.getString(_cursorIndexOfServing);
            _item.setServing(_tmpServing);
            final int _tmpCalories;
            _tmpCalories = _cursor.getInt(_cursorIndexOfCalories);
            _item.setCalories(_tmpCalories);
            final int _tmpCarbohydrates;
            _tmpCarbohydrates = _cursor.getInt(_cursorIndexOfCarbohydrates);
            _item.setCarbohydrates(_tmpCarbohydrates);
            final int _tmpFat;
            _tmpFat = _cursor.getInt(_cursorIndexOfFat);
            _item.setFat(_tmpFat);
            final int _tmpMonounsaturatedFat;
            _tmpMonounsaturatedFat = _cursor.getInt(_cursorIndexOfMonounsaturatedFat);
            _item.setMonounsaturatedFat(_tmpMonounsaturatedFat);
            final int _tmpProtein;
            _tmpProtein = _cursor.getInt(_cursorIndexOfProtein);
            _item.setProtein(_tmpProtein);
            final int _tmpSaturatedFat;
            _tmpSaturatedFat = _cursor.getInt(_cursorIndexOfSaturatedFat);
            _item.setSaturatedFat(_tmpSaturatedFat);
            final int _tmpCholesterol;
            _tmpCholesterol = _cursor.getInt(_cursorIndexOfCholesterol);
            _item.setCholesterol(_tmpCholesterol);
            final int _tmpDietaryFiber;
            _tmpDietaryFiber = _cursor.getInt(_cursorIndexOfDietaryFiber);
            _item.setDietaryFiber(_tmpDietaryFiber);
            final int _tmpPotassium;
            _tmpPotassium = _cursor.getInt(_cursorIndexOfPotassium);
            _item.setPotassium(_tmpPotassium);
            final int _tmpSodium;
            _tmpSodium = _cursor.getInt(_cursorIndexOfSodium);
            _item.setSodium(_tmpSodium);
            final String _tmpCarbohydrateServings;
            _tmpCarbohydrateServings = _cursor.getString(_cursorIndexOfCarbohydrateServings);
            _item.setCarbohydrateServings(_tmpCarbohydrateServings);
            final String _tmpExchange;
            _tmpExchange = _cursor.getString(_cursorIndexOfExchange);
            _item.setExchange(_tmpExchange);
            final String _tmpNutritionBonus;
            _tmpNutritionBonus = _cursor.getString(_cursorIndexOfNutritionBonus);
            _item.setNutritionBonus(_tmpNutritionBonus);
            final String _tmpAddedSugars;
            _tmpAddedSugars = _cursor.getString(_cursorIndexOfAddedSugars);
            _item.setAddedSugars(_tmpAddedSugars);
            final String _tmpTotalSugars;
            _tmpTotalSugars = _cursor.getString(_cursorIndexOfTotalSugars);
            _item.setTotalSugars(_tmpTotalSugars);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            _item.setParentId(_tmpParentId);
            final String _tmpThumbnail;
            _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            _item.setThumbnail(_tmpThumbnail);
            final String _tmpHighRes;
            _tmpHighRes = _cursor.getString(_cursorIndexOfHighRes);
            _item.setHighRes(_tmpHighRes);
            final boolean _tmpLocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLocked);
            // Nonzero means locked, matching the 1/0 written by both adapters.
            _tmpLocked = _tmp != 0;
            _item.setLocked(_tmpLocked);
            final int _tmpLangId;
            _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
            _item.setLangId(_tmpLangId);
            _result.add(_item);
          }
          // A new list on every refresh. The LiveData passes it to its active observers.
          return _result;
        } finally {
          // Only the cursor is closed here. The query itself must survive for later refreshes, so
          // it is not released in this block.
          _cursor.close();
        }
      }

      // Returns the pooled query only when the garbage collector finalizes this callable, so the
      // time of its return to the pool is not fixed.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Finds one recipe by id and language. Only the first matching row is read, and no match returns
   * null, so callers must handle a null result.
   */
  @Override
  public Recipe getRecipe(final int id, final int langId) {
    // Both conditions must hold. An id stored under a different lang_id does not match this call.
    final String _sql = "SELECT * FROM recipe WHERE id=? AND lang_id=?";
    // Two argument slots: position 1 takes id and position 2 takes langId, in the order the
    // placeholders appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    // Same synchronous query as the list reads. The cursor holds zero rows or more, and this
    // method looks at the first at most.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_expiry");
      final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "shortTitle");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfPhotographer = CursorUtil.getColumnIndexOrThrow(_cursor, "photographer");
      final int _cursorIndexOfServingSize = CursorUtil.getColumnIndexOrThrow(_cursor, "servingSize");
      final int _cursorIndexOfServings = CursorUtil.getColumnIndexOrThrow(_cursor, "servings");
      final int _cursorIndexOfYield = CursorUtil.getColumnIndexOrThrow(_cursor, "yield");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalTime");
      final int _cursorIndexOfActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activeTime");
      final int _cursorIndexOfMakeAheadTip = CursorUtil.getColumnIndexOrThrow(_cursor, "makeAheadTip");
      final int _cursorIndexOfEquipment = CursorUtil.getColumnIndexOrThrow(_cursor, "equipment");
      final int _cursorIndexOfParseId = CursorUtil.getColumnIndexOrThrow(_cursor, "parseId");
      final int _cursorIndexOfServing = CursorUtil.getColumnIndexOrThrow(_cursor, "serving");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOfCarbohydrates = CursorUtil.getColumnIndexOrThrow(_cursor, "carbohydrates");
      final int _cursorIndexOfFat = CursorUtil.getColumnIndexOrThrow(_cursor, "fat");
      final int _cursorIndexOfMonounsaturatedFat = CursorUtil.getColumnIndexOrThrow(_cursor, "monounsaturatedFat");
      final int _cursorIndexOfProtein = CursorUtil.getColumnIndexOrThrow(_cursor, "protein");
      final int _cursorIndexOfSaturatedFat = CursorUtil.getColumnIndexOrThrow(_cursor, "saturatedFat");
      final int _cursorIndexOfCholesterol = CursorUtil.getColumnIndexOrThrow(_cursor, "cholesterol");
      final int _cursorIndexOfDietaryFiber = CursorUtil.getColumnIndexOrThrow(_cursor, "dietaryFiber");
      final int _cursorIndexOfPotassium = CursorUtil.getColumnIndexOrThrow(_cursor, "potassium");
      final int _cursorIndexOfSodium = CursorUtil.getColumnIndexOrThrow(_cursor, "sodium");
      final int _cursorIndexOfCarbohydrateServings = CursorUtil.getColumnIndexOrThrow(_cursor, "carbohydrateServings");
      final int _cursorIndexOfExchange = CursorUtil.getColumnIndexOrThrow(_cursor, "exchange");
      final int _cursorIndexOfNutritionBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "nutritionBonus");
      final int _cursorIndexOfAddedSugars = CursorUtil.getColumnIndexOrThrow(_cursor, "addedSugars");
      final int _cursorIndexOfTotalSugars = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSugars");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfHighRes = CursorUtil.getColumnIndexOrThrow(_cursor, "highRes");
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_locked");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      // Assigned on both branches below, either a filled Recipe or null.
      final Recipe _result;
      // moveToFirst is false for an empty cursor, which leads to the null branch. When it is true,
      // the cursor sits on the first match.
      if(_cursor.moveToFirst()) {
        // The fields are filled in the same order and with the same conversions as in the list
        // reads, including the 1/0 lock flag.
        _result = new Recipe();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpExpiryDate;
        _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
        _result.setExpiryDate(_tmpExpiryDate);
        final String _tmpProvider;
        _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        _result.setProvider(_tmpProvider);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpShortTitle;
        _tmpShortTitle = _cursor.getString(_cursorIndexOfShortTitle);
        _result.setShortTitle(_tmpShortTitle);
        final String _tmpBrand;
        _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
        _result.setBrand(_tmpBrand);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _result.setAuthor(_tmpAuthor);
        final String _tmpPhotographer;
        _tmpPhotographer = _cursor.getString(_cursorIndexOfPhotographer);
        _result.setPhotographer(_tmpPhotographer);
        final String _tmpServingSize;
        _tmpServingSize = _cursor.getString(_cursorIndexOfServingSize);
        _result.setServingSize(_tmpServingSize);
        final int _tmpServings;
        _tmpServings = _cursor.getInt(_cursorIndexOfServings);
        _result.setServings(_tmpServings);
        final String _tmpYield;
        _tmpYield = _cursor.getString(_cursorIndexOfYield);
        _result.setYield(_tmpYield);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final long _tmpTotalTime;
        _tmpTotalTime = _cursor.getLong(_cursorIndexOfTotalTime);
        _result.setTotalTime(_tmpTotalTime);
        final long _tmpActiveTime;
        _tmpActiveTime = _cursor.getLong(_cursorIndexOfActiveTime);
        _result.setActiveTime(_tmpActiveTime);
        final String _tmpMakeAheadTip;
        _tmpMakeAheadTip = _cursor.getString(_cursorIndexOfMakeAheadTip);
        _result.setMakeAheadTip(_tmpMakeAheadTip);
        final String _tmpEquipment;
        _tmpEquipment = _cursor.getString(_cursorIndexOfEquipment);
        _result.setEquipment(_tmpEquipment);
        final String _tmpParseId;
        _tmpParseId = _cursor.getString(_cursorIndexOfParseId);
        _result.setParseId(_tmpParseId);
        final String _tmpServing;
        _tmpServing = _cursor.getString(_cursorIndexOfServing);
        _result.setServing(_tmpServing);
        final int _tmpCalories;
        _tmpCalories = _cursor.getInt(_cursorIndexOfCalories);
        _result.setCalories(_tmpCalories);
        final int _tmpCarbohydrates;
        _tmpCarbohydrates = _cursor.getInt(_cursorIndexOfCarbohydrates);
        _result.setCarbohydrates(_tmpCarbohydrates);
        final int _tmpFat;
        _tmpFat = _cursor.getInt(_cursorIndexOfFat);
        _result.setFat(_tmpFat);
        final int _tmpMonounsaturatedFat;
        _tmpMonounsaturatedFat = _cursor.getInt(_cursorIndexOfMonounsaturatedFat);
        _result.setMonounsaturatedFat(_tmpMonounsaturatedFat);
        final int _tmpProtein;
        _tmpProtein = _cursor.getInt(_cursorIndexOfProtein);
        _result.setProtein(_tmpProtein);
        final int _tmpSaturatedFat;
        _tmpSaturatedFat = _cursor.getInt(_cursorIndexOfSaturatedFat);
        _result.setSaturatedFat(_tmpSaturatedFat);
        final int _tmpCholesterol;
        _tmpCholesterol = _cursor.getInt(_cursorIndexOfCholesterol);
        _result.setCholesterol(_tmpCholesterol);
        final int _tmpDietaryFiber;
        _tmpDietaryFiber = _cursor.getInt(_cursorIndexOfDietaryFiber);
        _result.setDietaryFiber(_tmpDietaryFiber);
        final int _tmpPotassium;
        _tmpPotassium = _cursor.getInt(_cursorIndexOfPotassium);
        _result.setPotassium(_tmpPotassium);
        final int _tmpSodium;
        _tmpSodium = _cursor.getInt(_cursorIndexOfSodium);
        _result.setSodium(_tmpSodium);
        final String _tmpCarbohydrateServings;
        _tmpCarbohydrateServings = _cursor.getString(_cursorIndexOfCarbohydrateServings);
        _result.setCarbohydrateServings(_tmpCarbohydrateServings);
        final String _tmpExchange;
        _tmpExchange = _cursor.getString(_cursorIndexOfExchange);
        _result.setExchange(_tmpExchange);
        final String _tmpNutritionBonus;
        _tmpNutritionBonus = _cursor.getString(_cursorIndexOfNutritionBonus);
        _result.setNutritionBonus(_tmpNutritionBonus);
        final String _tmpAddedSugars;
        _tmpAddedSugars = _cursor.getString(_cursorIndexOfAddedSugars);
        _result.setAddedSugars(_tmpAddedSugars);
        final String _tmpTotalSugars;
        _tmpTotalSugars = _cursor.getString(_cursorIndexOfTotalSugars);
        _result.setTotalSugars(_tmpTotalSugars);
        final int _tmpParentId;
        _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
        _result.setParentId(_tmpParentId);
        final String _tmpThumbnail;
        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        _result.setThumbnail(_tmpThumbnail);
        final String _tmpHighRes;
        _tmpHighRes = _cursor.getString(_cursorIndexOfHighRes);
        _result.setHighRes(_tmpHighRes);
        final boolean _tmpLocked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLocked);
        // A stored lock value of 0 gives false and any other value gives true.
        _tmpLocked = _tmp != 0;
        _result.setLocked(_tmpLocked);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _result.setLangId(_tmpLangId);
      } else {
        // No row has this id in this language. The caller receives null, not an exception.
        _result = null;
      }
      return _result;
    } finally {
      // Runs whether a row was found or not, and before the result reaches the caller.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one page of a language's recipes, sorted by title without regard to letter case. The
   * method takes offset before length, but the SQL needs LIMIT before OFFSET, so length binds at
   * position 2 and offset at 3. For example, offset 20 and length 10 return rows 21 to 30 of the
   * sorted list.
   */
  @Override
  public List<Recipe> getRecipes(final int langId, final int offset, final int length) {
    // COLLATE NOCASE makes titles such as apple and Apple sort side by side. SQLite's NOCASE folds
    // only ASCII letters, so other letters still compare by case.
    final String _sql = "SELECT * FROM recipe WHERE lang_id =? ORDER BY title COLLATE NOCASE ASC LIMIT ? OFFSET ?";
    // Three argument slots, one for each placeholder, taken from and returned to the shared pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Position 1 filters by language, as in the unpaged read.
    _statement.bindLong(_argIndex, langId);
    _argIndex = 2;
    // Bound to LIMIT. In SQLite a negative limit means no upper bound, so a length of -1 returns
    // all remaining rows.
    _statement.bindLong(_argIndex, length);
    _argIndex = 3;
    // Bound to OFFSET. An offset at or past the number of matching rows yields an empty list.
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    // The database applies the sort, limit and offset, so the cursor holds only this page.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_expiry");
      final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "shortTitle");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfPhotographer = CursorUtil.getColumnIndexOrThrow(_cursor, "photographer");
      final int _cursorIndexOfServingSize = CursorUtil.getColumnIndexOrThrow(_cursor, "servingSize");
      final int _cursorIndexOfServings = CursorUtil.getColumnIndexOrThrow(_cursor, "servings");
      final int _cursorIndexOfYield = CursorUtil.getColumnIndexOrThrow(_cursor, "yield");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalTime");
      final int _cursorIndexOfActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activeTime");
      final int _cursorIndexOfMakeAheadTip = CursorUtil.getColumnIndexOrThrow(_cursor, "makeAheadTip");
      final int _cursorIndexOfEquipment = CursorUtil.getColumnIndexOrThrow(_cursor, "equipment");
      final int _cursorIndexOfParseId = CursorUtil.getColumnIndexOrThrow(_cursor, "parseId");
      final int _cursorIndexOfServing = CursorUtil.getColumnIndexOrThrow(_cursor, "serving");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOfCarbohydrates = CursorUtil.getColumnIndexOrThrow(_cursor, "carbohydrates");
      final int _cursorIndexOfFat = CursorUtil.getColumnIndexOrThrow(_cursor, "fat");
      final int _cursorIndexOfMonounsaturatedFat = CursorUtil.getColumnIndexOrThrow(_cursor, "monounsaturatedFat");
      final int _cursorIndexOfProtein = CursorUtil.getColumnIndexOrThrow(_cursor, "protein");
      final int _cursorIndexOfSaturatedFat = CursorUtil.getColumnIndexOrThrow(_cursor, "saturatedFat");
      final int _cursorIndexOfCholesterol = CursorUtil.getColumnIndexOrThrow(_cursor, "cholesterol");
      final int _cursorIndexOfDietaryFiber = CursorUtil.getColumnIndexOrThrow(_cursor, "dietaryFiber");
      final int _cursorIndexOfPotassium = CursorUtil.getColumnIndexOrThrow(_cursor, "potassium");
      final int _cursorIndexOfSodium = CursorUtil.getColumnIndexOrThrow(_cursor, "sodium");
      final int _cursorIndexOfCarbohydrateServings = CursorUtil.getColumnIndexOrThrow(_cursor, "carbohydrateServings");
      final int _cursorIndexOfExchange = CursorUtil.getColumnIndexOrThrow(_cursor, "exchange");
      final int _cursorIndexOfNutritionBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "nutritionBonus");
      final int _cursorIndexOfAddedSugars = CursorUtil.getColumnIndexOrThrow(_cursor, "addedSugars");
      final int _cursorIndexOfTotalSugars = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSugars");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfHighRes = CursorUtil.getColumnIndexOrThrow(_cursor, "highRes");
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_locked");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      // Sized from the page's row count, which is never above the bound length when that length is
      // positive.
      final List<Recipe> _result = new ArrayList<Recipe>(_cursor.getCount());
      // Rows arrive sorted and paged, and they are appended in cursor order, so the list stays in
      // title order.
      while(_cursor.moveToNext()) {
        final Recipe _item;
        _item = new Recipe();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpExpiryDate;
        _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
        _item.setExpiryDate(_tmpExpiryDate);
        final String _tmpProvider;
        _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        _item.setProvider(_tmpProvider);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpShortTitle;
        _tmpShortTitle = _cursor.getString(_cursorIndexOfShortTitle);
        _item.setShortTitle(_tmpShortTitle);
        final String _tmpBrand;
        _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
        _item.setBrand(_tmpBrand);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _item.setAuthor(_tmpAuthor);
        final String _tmpPhotographer;
        _tmpPhotographer = _cursor.getString(_cursorIndexOfPhotographer);
        _item.setPhotographer(_tmpPhotographer);
        final String _tmpServingSize;
        _tmpServingSize = _cursor.getString(_cursorIndexOfServingSize);
        _item.setServingSize(_tmpServingSize);
        final int _tmpServings;
        _tmpServings = _cursor.getInt(_cursorIndexOfServings);
        _item.setServings(_tmpServings);
        final String _tmpYield;
        _tmpYield = _cursor.getString(_cursorIndexOfYield);
        _item.setYield(_tmpYield);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final long _tmpTotalTime;
        _tmpTotalTime = _cursor.getLong(_cursorIndexOfTotalTime);
        _item.setTotalTime(_tmpTotalTime);
        final long _tmpActiveTime;
        _tmpActiveTime = _cursor.getLong(_cursorIndexOfActiveTime);
        _item.setActiveTime(_tmpActiveTime);
        final String _tmpMakeAheadTip;
        _tmpMakeAheadTip = _cursor.getString(_cursorIndexOfMakeAheadTip);
        _item.setMakeAheadTip(_tmpMakeAheadTip);
        final String _tmpEquipment;
        _tmpEquipment = _cursor.getString(_cursorIndexOfEquipment);
        _item.setEquipment(_tmpEquipment);
        final String _tmpParseId;
        _tmpParseId = _cursor.getString(_cursorIndexOfParseId);
        _item.setParseId(_tmpParseId);
        final String _tmpServing;
        _tmpServing = _cursor.getString(_cursorIndexOfServing);
        _item.setServing(_tmpServing);
        final int _tmpCalories;
        _tmpCalories = _cursor.getInt(_cursorIndexOfCalories);
        _item.setCalories(_tmpCalories);
        final int _tmpCarbohydrates;
        _tmpCarbohydrates = _cursor.getInt(_cursorIndexOfCarbohydrates);
        _item.setCarbohydrates(_tmpCarbohydrates);
        final int _tmpFat;
        _tmpFat = _cursor.getInt(_cursorIndexOfFat);
        _item.setFat(_tmpFat);
        final int _tmpMonounsaturatedFat;
        _tmpMonounsaturatedFat = _cursor.getInt(_cursorIndexOfMonounsaturatedFat);
        _item.setMonounsaturatedFat(_tmpMonounsaturatedFat);
        final int _tmpProtein;
        _tmpProtein = _cursor.getInt(_cursorIndexOfProtein);
        _item.setProtein(_tmpProtein);
        final int _tmpSaturatedFat;
        _tmpSaturatedFat = _cursor.getInt(_cursorIndexOfSaturatedFat);
        _item.setSaturatedFat(_tmpSaturatedFat);
        final int _tmpCholesterol;
        _tmpCholesterol = _cursor.getInt(_cursorIndexOfCholesterol);
        _item.setCholesterol(_tmpCholesterol);
        final int _tmpDietaryFiber;
        _tmpDietaryFiber = _cursor.getInt(_cursorIndexOfDietaryFiber);
        _item.setDietaryFiber(_tmpDietaryFiber);
        final int _tmpPotassium;
        _tmpPotassium = _cursor.getInt(_cursorIndexOfPotassium);
        _item.setPotassium(_tmpPotassium);
        final int _tmpSodium;
        _tmpSodium = _cursor.getInt(_cursorIndexOfSodium);
        _item.setSodium(_tmpSodium);
        final String _tmpCarbohydrateServings;
        _tmpCarbohydrateServings = _cursor.getString(_cursorIndexOfCarbohydrateServings);
        _item.setCarbohydrateServings(_tmpCarbohydrateServings);
        final String _tmpExchange;
        _tmpExchange = _cursor.getString(_cursorIndexOfExchange);
        _item.setExchange(_tmpExchange);
        final String _tmpNutritionBonus;
        _tmpNutritionBonus = _cursor.getString(_cursorIndexOfNutritionBonus);
        _item.setNutritionBonus(_tmpNutritionBonus);
        final String _tmpAddedSugars;
        _tmpAddedSugars = _cursor.getString(_cursorIndexOfAddedSugars);
        _item.setAddedSugars(_tmpAddedSugars);
        final String _tmpTotalSugars;
        _tmpTotalSugars = _cursor.getString(_cursorIndexOfTotalSugars);
        _item.setTotalSugars(_tmpTotalSugars);
        final int _tmpParentId;
        _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final String _tmpThumbnail;
        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        _item.setThumbnail(_tmpThumbnail);
        final String _tmpHighRes;
        _tmpHighRes = _cursor.getString(_cursorIndexOfHighRes);
        _item.setHighRes(_tmpHighRes);
        final boolean _tmpLocked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLocked);
        // Same nonzero test as the other reads.
        _tmpLocked = _tmp != 0;
        _item.setLocked(_tmpLocked);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _item.setLangId(_tmpLangId);
        _result.add(_item);
      }
      // Holds at most one page. Callers load the next page by adding length to offset.
      return _result;
    } finally {
      // Cleanup runs even if the caller's page was empty.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first page of a language's recipes in title order. It is equivalent to the paged
   * overload with offset 0: length 5 returns the five titles that sort first in that language.
   */
  @Override
  public List<Recipe> getRecipes(final int langId, final int length) {
    // Same sort as the paged overload without OFFSET, so this page matches the first page there
    // for equal length.
    final String _sql = "SELECT * FROM recipe WHERE lang_id =? ORDER BY title COLLATE NOCASE ASC LIMIT ?";
    // Two slots: langId at position 1 and the limit at position 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 2;
    // A length of 0 returns an empty list, and a negative length lifts the limit altogether.
    _statement.bindLong(_argIndex, length);
    __db.assertNotSuspendingTransaction();
    // The cursor holds no more than length rows when length is positive.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_expiry");
      final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "shortTitle");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfPhotographer = CursorUtil.getColumnIndexOrThrow(_cursor, "photographer");
      final int _cursorIndexOfServingSize = CursorUtil.getColumnIndexOrThrow(_cursor, "servingSize");
      final int _cursorIndexOfServings = CursorUtil.getColumnIndexOrThrow(_cursor, "servings");
      final int _cursorIndexOfYield = CursorUtil.getColumnIndexOrThrow(_cursor, "yield");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalTime");
      final int _cursorIndexOfActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activeTime");
      final int _cursorIndexOfMakeAheadTip = CursorUtil.getColumnIndexOrThrow(_cursor, "makeAheadTip");
      final int _cursorIndexOfEquipment = CursorUtil.getColumnIndexOrThrow(_cursor, "equipment");
      final int _cursorIndexOfParseId = CursorUtil.getColumnIndexOrThrow(_cursor, "parseId");
      final int _cursorIndexOfServing = CursorUtil.getColumnIndexOrThrow(_cursor, "serving");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOfCarbohydrates = CursorUtil.getColumnIndexOrThrow(_cursor, "carbohydrates");
      final int _cursorIndexOfFat = CursorUtil.getColumnIndexOrThrow(_cursor, "fat");
      final int _cursorIndexOfMonounsaturatedFat = CursorUtil.getColumnIndexOrThrow(_cursor, "monounsaturatedFat");
      final int _cursorIndexOfProtein = CursorUtil.getColumnIndexOrThrow(_cursor, "protein");
      final int _cursorIndexOfSaturatedFat = CursorUtil.getColumnIndexOrThrow(_cursor, "saturatedFat");
      final int _cursorIndexOfCholesterol = CursorUtil.getColumnIndexOrThrow(_cursor, "cholesterol");
      final int _cursorIndexOfDietaryFiber = CursorUtil.getColumnIndexOrThrow(_cursor, "dietaryFiber");
      final int _cursorIndexOfPotassium = CursorUtil.getColumnIndexOrThrow(_cursor, "potassium");
      final int _cursorIndexOfSodium = CursorUtil.getColumnIndexOrThrow(_cursor, "sodium");
      final int _cursorIndexOfCarbohydrateServings = CursorUtil.getColumnIndexOrThrow(_cursor, "carbohydrateServings");
      final int _cursorIndexOfExchange = CursorUtil.getColumnIndexOrThrow(_cursor, "exchange");
      final int _cursorIndexOfNutritionBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "nutritionBonus");
      final int _cursorIndexOfAddedSugars = CursorUtil.getColumnIndexOrThrow(_cursor, "addedSugars");
      final int _cursorIndexOfTotalSugars = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSugars");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfHighRes = CursorUtil.getColumnIndexOrThrow(_cursor, "highRes");
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_locked");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      // The capacity follows the actual row count, which can be smaller than length when the
      // language has fewer recipes.
      final List<Recipe> _result = new ArrayList<Recipe>(_cursor.getCount());
      // The same row mapping as every other read in this class; update it in each place when a
      // column is added.
      while(_cursor.moveToNext()) {
        final Recipe _item;
        _item = new Recipe();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpExpiryDate;
        _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
        _item.setExpiryDate(_tmpExpiryDate);
        final String _tmpProvider;
        _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        _item.setProvider(_tmpProvider);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpShortTitle;
        _tmpShortTitle = _cursor.getString(_cursorIndexOfShortTitle);
        _item.setShortTitle(_tmpShortTitle);
        final String _tmpBrand;
        _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
        _item.setBrand(_tmpBrand);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _item.setAuthor(_tmpAuthor);
        final String _tmpPhotographer;
        _tmpPhotographer = _cursor.getString(_cursorIndexOfPhotographer);
        _item.setPhotographer(_tmpPhotographer);
        final String _tmpServingSize;
        _tmpServingSize = _cursor.getString(_cursorIndexOfServingSize);
        _item.setServingSize(_tmpServingSize);
        final int _tmpServings;
        _tmpServings = _cursor.getInt(_cursorIndexOfServings);
        _item.setServings(_tmpServings);
        final String _tmpYield;
        _tmpYield = _cursor.getString(_cursorIndexOfYield);
        _item.setYield(_tmpYield);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final long _tmpTotalTime;
        _tmpTotalTime = _cursor.getLong(_cursorIndexOfTotalTime);
        _item.setTotalTime(_tmpTotalTime);
        final long _tmpActiveTime;
        _tmpActiveTime = _cursor.getLong(_cursorIndexOfActiveTime);
        _item.setActiveTime(_tmpActiveTime);
        final String _tmpMakeAheadTip;
        _tmpMakeAheadTip = _cursor.getString(_cursorIndexOfMakeAheadTip);
        _item.setMakeAheadTip(_tmpMakeAheadTip);
        final String _tmpEquipment;
        _tmpEquipment = _cursor.getString(_cursorIndexOfEquipment);
        _item.setEquipment(_tmpEquipment);
        final String _tmpParseId;
        _tmpParseId = _cursor.getString(_cursorIndexOfParseId);
        _item.setParseId(_tmpParseId);
        final String _tmpServing;
        _tmpServing = _cursor.getString(_cursorIndexOfServing);
        _item.setServing(_tmpServing);
        final int _tmpCalories;
        _tmpCalories = _cursor.getInt(_cursorIndexOfCalories);
        _item.setCalories(_tmpCalories);
        final int _tmpCarbohydrates;
        _tmpCarbohydrates = _cursor.getInt(_cursorIndexOfCarbohydrates);
        _item.setCarbohydrates(_tmpCarbohydrates);
        final int _tmpFat;
        _tmpFat = _cursor.getInt(_cursorIndexOfFat);
        _item.setFat(_tmpFat);
        final int _tmpMonounsaturatedFat;
        _tmpMonounsaturatedFat = _cursor.getInt(_cursorIndexOfMonounsaturatedFat);
        _item.setMonounsaturatedFat(_tmpMonounsaturatedFat);
        final int _tmpProtein;
        _tmpProtein = _cursor.getInt(_cursorIndexOfProtein);
        _item.setProtein(_tmpProtein);
        final int _tmpSaturatedFat;
        _tmpSaturatedFat = _cursor.getInt(_cursorIndexOfSaturatedFat);
        _item.setSaturatedFat(_tmpSaturatedFat);
        final int _tmpCholesterol;
        _tmpCholesterol = _cursor.getInt(_cursorIndexOfCholesterol);
        _item.setCholesterol(_tmpCholesterol);
        final int _tmpDietaryFiber;
        _tmpDietaryFiber = _cursor.getInt(_cursorIndexOfDietaryFiber);
        _item.setDietaryFiber(_tmpDietaryFiber);
        final int _tmpPotassium;
        _tmpPotassium = _cursor.getInt(_cursorIndexOfPotassium);
        _item.setPotassium(_tmpPotassium);
        final int _tmpSodium;
        _tmpSodium = _cursor.getInt(_cursorIndexOfSodium);
        _item.setSodium(_tmpSodium);
        final String _tmpCarbohydrateServings;
        _tmpCarbohydrateServings = _cursor.getString(_cursorIndexOfCarbohydrateServings);
        _item.setCarbohydrateServings(_tmpCarbohydrateServings);
        final String _tmpExchange;
        _tmpExchange = _cursor.getString(_cursorIndexOfExchange);
        _item.setExchange(_tmpExchange);
        final String _tmpNutritionBonus;
        _tmpNutritionBonus = _cursor.getString(_cursorIndexOfNutritionBonus);
        _item.setNutritionBonus(_tmpNutritionBonus);
        final String _tmpAddedSugars;
        _tmpAddedSugars = _cursor.getString(_cursorIndexOfAddedSugars);
        _item.setAddedSugars(_tmpAddedSugars);
        final String _tmpTotalSugars;
        _tmpTotalSugars = _cursor.getString(_cursorIndexOfTotalSugars);
        _item.setTotalSugars(_tmpTotalSugars);
        final int _tmpParentId;
        _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final String _tmpThumbnail;
        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        _item.setThumbnail(_tmpThumbnail);
        final String _tmpHighRes;
        _tmpHighRes = _cursor.getString(_cursorIndexOfHighRes);
        _item.setHighRes(_tmpHighRes);
        final boolean _tmpLocked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLocked);
        // Same 1/0 decoding of the lock flag.
        _tmpLocked = _tmp != 0;
        _item.setLocked(_tmpLocked);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _item.setLangId(_tmpLangId);
        _result.add(_item);
      }
      // The result is in title order and can be empty, but never null.
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled query after the cursor is closed, as the other one-shot reads do.
      _statement.release();
    }
  }
}
