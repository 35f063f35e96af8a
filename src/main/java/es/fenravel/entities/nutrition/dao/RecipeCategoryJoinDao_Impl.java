/*
 * Stores and removes rows of the recipe–category join table in a Room database, and reads them
 * back either as RecipeCategoryJoin objects or, through an inner join, as Recipe objects. Every
 * write first asserts that no suspending transaction is active, then runs inside its own
 * transaction on the shared database object, so a failure rolls the whole call back. The two
 * reusable delete statements come from SharedSQLiteStatement holders and go back to them after the
 * transaction ends. One-off reads acquire a pooled RoomSQLiteQuery and release it in a finally
 * block. The LiveData read is the exception: it keeps its statement for re-runs and releases it
 * only when its Callable is finalized.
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

import es.fenravel.entities.nutrition.RecipeCategoryJoin;
import es.fenravel.models.nutrition.Recipe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class RecipeCategoryJoinDao_Impl implements RecipeCategoryJoinDao {
  /**
   * Shared database handle used to open transactions and run queries, and passed to every adapter
   * and statement holder built in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Prepared insert for one entity, reused across calls; it binds the four columns in the order
   * the INSERT lists them.
   */
  private final EntityInsertionAdapter<RecipeCategoryJoin> __insertionAdapterOfRecipeCategoryJoin;

  /**
   * Prepared delete keyed only on the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<RecipeCategoryJoin> __deletionAdapterOfRecipeCategoryJoin;

  /**
   * Holder for the statement that empties the table, acquired and released around each deleteAll
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Holder for the delete filtered by recipe and language, rebound on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRecipeCategoryJoins;

  public RecipeCategoryJoinDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecipeCategoryJoin = new EntityInsertionAdapter<RecipeCategoryJoin>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so an entity whose id is still 0 is inserted
        // without an explicit key, while any other id is written as given; OR ABORT makes a
        // constraint clash fail the statement and raise an exception.
        return "INSERT OR ABORT INTO `RecipeCategoryJoin` (`id`,`recipeId`,`categoryId`,`langId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecipeCategoryJoin value) {
        // Indexes follow the placeholder order in the query above (1 id, 2 recipeId, 3 categoryId,
        // 4 langId); reordering either side silently writes values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.recipeId);
        stmt.bindLong(3, value.categoryId);
        stmt.bindLong(4, value.langId);
      }
    };
    this.__deletionAdapterOfRecipeCategoryJoin = new EntityDeletionOrUpdateAdapter<RecipeCategoryJoin>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row, so the recipe, category and language fields of the
        // passed object play no part in what gets deleted.
        return "DELETE FROM `RecipeCategoryJoin` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecipeCategoryJoin value) {
        // An object whose id was never set (still 0) matches no row unless a row with id 0 exists.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unfiltered delete; removes every join row in every language.
        final String _query = "DELETE FROM recipecategoryjoin";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRecipeCategoryJoins = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes one recipe's category links for a single language, leaving the same recipe's
        // links in other languages untouched.
        final String _query = "DELETE FROM recipecategoryjoin WHERE recipeId=? AND langId=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(RecipeCategoryJoin join) {
    // Checked before the transaction begins, so a call from inside a suspending transaction fails
    // before any write happens.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecipeCategoryJoin.insert(join);
      // Reached only if the insert did not throw; without this mark, endTransaction in the finally
      // block rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<RecipeCategoryJoin> joins) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per list element inside this single transaction, so an
      // exception on any element also undoes the deletions before it; an empty list deletes
      // nothing and commits an empty transaction.
      __deletionAdapterOfRecipeCategoryJoin.handleMultiple(joins);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction in the
    // finally block, so it returns to its holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction keeps the statement checked out for the whole transaction,
      // so another caller cannot share it mid-use.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteRecipeCategoryJoins(int recipeId, final int langId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecipeCategoryJoins.acquire();
    // Parameters are bound before the transaction opens; indexes 1 and 2 match the recipeId and
    // langId placeholders in that order.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, recipeId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, langId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release happens on both the success and the failure path, so the holder can hand out the
      // same prepared statement on the next call.
      __preparedStmtOfDeleteRecipeCategoryJoins.release(_stmt);
    }
  }

  @Override
  public List<RecipeCategoryJoin> getRecipeCategoryJoinByCategoryId(int id, final int langId) {
    final String _sql = "SELECT * FROM recipecategoryjoin WHERE categoryId=? AND langId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    // Asserted after binding but before the query runs, so a call from a suspending transaction
    // fails before the cursor opens.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop; getColumnIndexOrThrow throws
      // if the result lacks a column, for example after a schema rename.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "langId");
      // getCount presizes the list to the number of matching rows, avoiding regrowth while it is
      // filled.
      final List<RecipeCategoryJoin> _result = new ArrayList<RecipeCategoryJoin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecipeCategoryJoin _item;
        final int _tmpRecipeId;
        _tmpRecipeId = _cursor.getInt(_cursorIndexOfRecipeId);
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        // The constructor takes recipe, category and language only, so the key is read separately
        // and applied through setId before the item is added.
        _item = new RecipeCategoryJoin(_tmpRecipeId,_tmpCategoryId,_tmpLangId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed first, and then the query goes back to RoomSQLiteQuery's pool; both
      // steps run even when reading a row throws.
      _statement.release();
    }
  }

  @Override
  public List<RecipeCategoryJoin> getRecipeCategoryJoinByRecipeId(int id) {
    final String _sql = "SELECT * FROM recipecategoryjoin WHERE recipeId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "langId");
      final List<RecipeCategoryJoin> _result = new ArrayList<RecipeCategoryJoin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecipeCategoryJoin _item;
        final int _tmpRecipeId;
        _tmpRecipeId = _cursor.getInt(_cursorIndexOfRecipeId);
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _item = new RecipeCategoryJoin(_tmpRecipeId,_tmpCategoryId,_tmpLangId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RecipeCategoryJoin getRecipeCategoryJoinByIds(int recipeId, int categoryId) {
    final String _sql = "SELECT * FROM recipecategoryjoin WHERE recipeId=? AND categoryId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, recipeId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, categoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "langId");
      final RecipeCategoryJoin _result;
      // moveToFirst returns false on an empty result, and the method then returns null instead of
      // an object, so callers must handle null.
      if(_cursor.moveToFirst()) {
        final int _tmpRecipeId;
        _tmpRecipeId = _cursor.getInt(_cursorIndexOfRecipeId);
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _result = new RecipeCategoryJoin(_tmpRecipeId,_tmpCategoryId,_tmpLangId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Recipe>> getRecipeForCategory(int id, final int langId) {
    // The filter names lang_id, a column read below from the recipe side, whereas the join table's
    // own language column is langId; SELECT * returns both tables' columns, including two named
    // id.
    final String _sql = "SELECT * FROM recipe INNER JOIN recipecategoryjoin ON recipe.id=recipecategoryjoin.recipeId WHERE recipecategoryjoin.categoryId=? AND lang_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    // Observing both table names makes the LiveData re-run the Callable whenever recipe or
    // recipecategoryjoin changes while it has active observers; false means the query does not run
    // inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"recipe","recipecategoryjoin"}, false, new Callable<List<Recipe>>() {
      @Override
      public List<Recipe> call() throws Exception {
        // The bound statement is reused on every re-run, so it is not released here, only in
        // finalize below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Both this lookup and the one below use the name id; the result holds an id column from
          // each joined table, and one of them ends up in the Recipe.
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
          // is_locked is read as an integer and turned into a boolean further down.
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_locked");
          final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Presized from the row count of this run; each re-run builds a new list, and the
          // LiveData delivers that list to its observers.
          final List<Recipe> _result = new ArrayList<Recipe>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Recipe _item;
            final String _tmpExpiryDate;
            _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
            final String _tmpProvider;
            _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpShortTitle;
            _tmpShortTitle = _cursor.getString(_cursorIndexOfShortTitle);
            final String _tmpBrand;
            _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
            final String _tmpAuthor;
            _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            final String _tmpPhotographer;
            _tmpPhotographer = _cursor.getString(_cursorIndexOfPhotographer);
            final String _tmpServingSize;
            _tmpServingSize = _cursor.getString(_cursorIndexOfServingSize);
            final int _tmpServings;
            _tmpServings = _cursor.getInt(_cursorIndexOfServings);
            final String _tmpYield;
            _tmpYield = _cursor.getString(_cursorIndexOfYield);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final long _tmpTotalTime;
            // Both time columns are read as long, unlike the int nutrition columns that follow.
            _tmpTotalTime = _cursor.getLong(_cursorIndexOfTotalTime);
            final long _tmpActiveTime;
            _tmpActiveTime = _cursor.getLong(_cursorIndexOfActiveTime);
            final String _tmpMakeAheadTip;
            _tmpMakeAheadTip = _cursor.getString(_cursorIndexOfMakeAheadTip);
            final String _tmpEquipment;
            _tmpEquipment = _cursor.getString(_cursorIndexOfEquipment);
            final String _tmpParseId;
            _tmpParseId = _cursor.getString(_cursorIndexOfParseId);
            final String _tmpServing;
            _tmpServing = _cursor.getString(_cursorIndexOfServing);
            final int _tmpCalories;
            _tmpCalories = _cursor.getInt(_cursorIndexOfCalories);
            final int _tmpCarbohydrates;
            _tmpCarbohydrates = _cursor.getInt(_cursorIndexOfCarbohydrates);
            final int _tmpFat;
            _tmpFat = _cursor.getInt(_cursorIndexOfFat);
            final int _tmpMonounsaturatedFat;
            _tmpMonounsaturatedFat = _cursor.getInt(_cursorIndexOfMonounsaturatedFat);
            final int _tmpProtein;
            _tmpProtein = _cursor.getInt(_cursorIndexOfProtein);
            final int _tmpSaturatedFat;
            _tmpSaturatedFat = _cursor.getInt(_cursorIndexOfSaturatedFat);
            final int _tmpCholesterol;
            _tmpCholesterol = _cursor.getInt(_cursorIndexOfCholesterol);
            final int _tmpDietaryFiber;
            _tmpDietaryFiber = _cursor.getInt(_cursorIndexOfDietaryFiber);
            final int _tmpPotassium;
            _tmpPotassium = _cursor.getInt(_cursorIndexOfPotassium);
            final int _tmpSodium;
            _tmpSodium = _cursor.getInt(_cursorIndexOfSodium);
            final String _tmpCarbohydrateServings;
            _tmpCarbohydrateServings = _cursor.getString(_cursorIndexOfCarbohydrateServings);
            final String _tmpExchange;
            _tmpExchange = _cursor.getString(_cursorIndexOfExchange);
            final String _tmpNutritionBonus;
            _tmpNutritionBonus = _cursor.getString(_cursorIndexOfNutritionBonus);
            final String _tmpAddedSugars;
            _tmpAddedSugars = _cursor.getString(_cursorIndexOfAddedSugars);
            final String _tmpTotalSugars;
            _tmpTotalSugars = _cursor.getString(_cursorIndexOfTotalSugars);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final String _tmpThumbnail;
            _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            final String _tmpHighRes;
            _tmpHighRes = _cursor.getString(_cursorIndexOfHighRes);
            final boolean _tmpLocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLocked);
            // Any nonzero stored value counts as locked: 1 gives true and 0 gives false.
            _tmpLocked = _tmp != 0;
            // Recipe is built with its no-argument constructor and then filled field by field
            // through setters.
            _item = new Recipe();
            // This first setId call is later replaced by the one at the end of the loop body,
            // which reads a column looked up by the same name, so the final call decides the
            // stored id.
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setExpiryDate(_tmpExpiryDate);
            _item.setProvider(_tmpProvider);
            _item.setTitle(_tmpTitle);
            _item.setShortTitle(_tmpShortTitle);
            _item.setBrand(_tmpBrand);
            _item.setAuthor(_tmpAuthor);
            _item.setPhotographer(_tmpPhotographer);
            _item.setServingSize(_tmpServingSize);
            _item.setServings(_tmpServings);
            _item.setYield(_tmpYield);
            _item.setDescription(_tmpDescription);
            _item.setTotalTime(_tmpTotalTime);
            _item.setActiveTime(_tmpActiveTime);
            _item.setMakeAheadTip(_tmpMakeAheadTip);
            _item.setEquipment(_tmpEquipment);
            _item.setParseId(_tmpParseId);
            _item.setServing(_tmpServing);
            _item.setCalories(_tmpCalories);
            _item.setCarbohydrates(_tmpCarbohydrates);
            _item.setFat(_tmpFat);
            _item.setMonounsaturatedFat(_tmpMonounsaturatedFat);
            _item.setProtein(_tmpProtein);
            _item.setSaturatedFat(_tmpSaturatedFat);
            _item.setCholesterol(_tmpCholesterol);
            _item.setDietaryFiber(_tmpDietaryFiber);
            _item.setPotassium(_tmpPotassium);
            _item.setSodium(_tmpSodium);
            _item.setCarbohydrateServings(_tmpCarbohydrateServings);
            _item.setExchange(_tmpExchange);
            _item.setNutritionBonus(_tmpNutritionBonus);
            _item.setAddedSugars(_tmpAddedSugars);
            _item.setTotalSugars(_tmpTotalSugars);
            _item.setParentId(_tmpParentId);
            _item.setThumbnail(_tmpThumbnail);
            _item.setHighRes(_tmpHighRes);
            _item.setLocked(_tmpLocked);
            final int _tmpLangId_1;
            // The language read here comes from the recipe's lang_id column, the same column the
            // WHERE clause filters on.
            _tmpLangId_1 = _cursor.getInt(_cursorIndexOfLangId);
            _item.setLangId(_tmpLangId_1);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId_1);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement stays bound so later invalidations
          // can query again with the same arguments.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
