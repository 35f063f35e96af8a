/*
 * Stores and reads the links between recipes and sub-categories in the recipe_subcategory_join
 * table through Room, and loads the recipes linked to one sub-category. Each write method runs
 * inside its own transaction on the shared RoomDatabase, so a failure partway through a batch
 * rolls back the whole call. The fixed DELETE statements are shared statements that each call
 * acquires, binds, runs and then releases. The SELECTs instead build a pooled query every time.
 * The recipe lookup returns LiveData that reruns its query whenever the recipe table or the join
 * table changes, while the other reads run once on the calling thread.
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

import es.fenravel.entities.nutrition.RecipeSubCategoryJoin;
import es.fenravel.models.nutrition.Recipe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements RecipeSubCategoryJoinDao against the one RoomDatabase passed to the constructor;
 * every adapter and shared statement below is tied to that same database.
 */
public final class RecipeSubCategoryJoinDao_Impl implements RecipeSubCategoryJoinDao {
  /**
   * Database that every statement runs on; it also supplies the transactions and the invalidation
   * tracker used by the LiveData query.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RecipeSubCategoryJoin> __insertionAdapterOfRecipeSubCategoryJoin;

  private final EntityDeletionOrUpdateAdapter<RecipeSubCategoryJoin> __deletionAdapterOfRecipeSubCategoryJoin;

  private final EntityDeletionOrUpdateAdapter<RecipeSubCategoryJoin> __updateAdapterOfRecipeSubCategoryJoin;

  /**
   * Shared statements are compiled once and reused, so each call must acquire one and then release
   * it; the delete methods release in finally blocks so that a failing delete does not keep the
   * statement held.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySubCategoryId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSubcategoriesJoinsByRecipes;

  /**
   * Builds all adapters and statement holders up front; each compiles its SQL lazily, on first
   * acquire.
   */
  public RecipeSubCategoryJoinDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecipeSubCategoryJoin = new EntityInsertionAdapter<RecipeSubCategoryJoin>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites a row whose key already exists instead of failing. nullif(?, 0)
        // passes an id of 0 as NULL rather than as the value 0.
        return "INSERT OR REPLACE INTO `recipe_subcategory_join` (`id`,`recipe_id`,`sub_category_id`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecipeSubCategoryJoin value) {
        // Bind positions follow the column order in the query: 1 is id, 2 is recipe_id, 3 is
        // sub_category_id.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.recipeId);
        stmt.bindLong(3, value.subCategoryId);
      }
    };
    this.__deletionAdapterOfRecipeSubCategoryJoin = new EntityDeletionOrUpdateAdapter<RecipeSubCategoryJoin>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on id alone, so the recipe and sub-category ids of the passed object
        // are ignored, and an object whose id matches no row deletes nothing.
        return "DELETE FROM `recipe_subcategory_join` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecipeSubCategoryJoin value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfRecipeSubCategoryJoin = new EntityDeletionOrUpdateAdapter<RecipeSubCategoryJoin>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw; the update method lets that exception
        // propagate, so its transaction is rolled back.
        return "UPDATE OR ABORT `recipe_subcategory_join` SET `id` = ?,`recipe_id` = ?,`sub_category_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecipeSubCategoryJoin value) {
        // id is bound twice: position 1 writes the key back with its own value and position 4
        // selects the row, so an update never moves a row to a different id.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.recipeId);
        stmt.bindLong(3, value.subCategoryId);
        stmt.bindLong(4, value.id);
      }
    };
    this.__preparedStmtOfDeleteBySubCategoryId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every link of one sub-category; the recipe rows themselves remain.
        final String _query = "DELETE FROM recipe_subcategory_join WHERE sub_category_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it empties the whole join table.
        final String _query = "DELETE FROM recipe_subcategory_join";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSubcategoriesJoinsByRecipes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every link of one recipe, across all sub-categories.
        final String _query = "DELETE FROM recipe_subcategory_join WHERE recipe_id=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(RecipeSubCategoryJoin... recipeCategoryJoins) {
    // Room's check that this blocking call is not made from inside a suspending transaction; it
    // runs before this method opens its own transaction.
    __db.assertNotSuspendingTransaction();
    // All rows of one call share this transaction: if any insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back the rows already written by the same call.
    __db.beginTransaction();
    try {
      // Each element goes through the OR REPLACE query above; an empty array commits an empty
      // transaction.
      __insertionAdapterOfRecipeSubCategoryJoin.insert(recipeCategoryJoins);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<RecipeSubCategoryJoin> recipeCategoryJoins) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecipeSubCategoryJoin.insert(recipeCategoryJoins);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(RecipeSubCategoryJoin... recipeCategoryJoins) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the id-based DELETE once per element; an element whose id matches no
      // row is simply counted as zero and causes no error.
      __deletionAdapterOfRecipeSubCategoryJoin.handleMultiple(recipeCategoryJoins);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(RecipeSubCategoryJoin... recipeCategoryJoins) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is updated by its id; a conflict aborts the statement and leaves the
      // transaction unmarked, so no element of this call is kept.
      __updateAdapterOfRecipeSubCategoryJoin.handleMultiple(recipeCategoryJoins);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBySubCategoryId(int subCategoryId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction opens, and it is released in
    // finally after endTransaction, so it returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySubCategoryId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, subCategoryId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns a row count that is discarded, so deleting an id with no links
      // is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBySubCategoryId.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Nothing to bind; the statement follows the same acquire, run and release order as the other
    // deletes.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteSubcategoriesJoinsByRecipes(int recipeId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSubcategoriesJoinsByRecipes.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, recipeId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSubcategoriesJoinsByRecipes.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Recipe>> getRecipeForSubCategory(int subCategoryId) {
    // SELECT * over the inner join returns the recipe columns followed by the join table's
    // columns. Only the recipe columns are mapped, and recipes without a link to this sub-category
    // are dropped.
    final String _sql = "SELECT * FROM recipe INNER JOIN recipe_subcategory_join ON recipe.id=recipe_subcategory_join.recipe_id WHERE recipe_subcategory_join.sub_category_id=?";
    // The pooled query is bound once and reused by every rerun of the callable below, so it is not
    // released after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subCategoryId);
    // The tracker watches both table names, and any write to either reruns call() on Room's query
    // executor and posts the new list; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"recipe","recipe_subcategory_join"}, false, new Callable<List<Recipe>>() {
      @Override
      public List<Recipe> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run, before the loop; a name that is
          // missing from the result makes call() throw.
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
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // getCount presizes the list; no matching rows gives an empty list, never null.
          final List<Recipe> _result = new ArrayList<Recipe>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Recipe _item;
            _item = new Recipe();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setExpiryDate(_cursor.getString(_cursorIndexOfExpiryDate));
            _item.setProvider(_cursor.getString(_cursorIndexOfProvider));
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _item.setShortTitle(_cursor.getString(_cursorIndexOfShortTitle));
            _item.setBrand(_cursor.getString(_cursorIndexOfBrand));
            _item.setAuthor(_cursor.getString(_cursorIndexOfAuthor));
            _item.setPhotographer(_cursor.getString(_cursorIndexOfPhotographer));
            _item.setServingSize(_cursor.getString(_cursorIndexOfServingSize));
            _item.setServings(_cursor.getInt(_cursorIndexOfServings));
            _item.setYield(_cursor.getString(_cursorIndexOfYield));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setTotalTime(_cursor.getLong(_cursorIndexOfTotalTime));
            _item.setActiveTime(_cursor.getLong(_cursorIndexOfActiveTime));
            _item.setMakeAheadTip(_cursor.getString(_cursorIndexOfMakeAheadTip));
            _item.setEquipment(_cursor.getString(_cursorIndexOfEquipment));
            _item.setParseId(_cursor.getString(_cursorIndexOfParseId));
            _item.setServing(_cursor.getString(_cursorIndexOfServing));
            _item.setCalories(_cursor.getInt(_cursorIndexOfCalories));
            _item.setCarbohydrates(_cursor.getInt(_cursorIndexOfCarbohydrates));
            _item.setFat(_cursor.getInt(_cursorIndexOfFat));
            _item.setMonounsaturatedFat(_cursor.getInt(_cursorIndexOfMonounsaturatedFat));
            _item.setProtein(_cursor.getInt(_cursorIndexOfProtein));
            _item.setSaturatedFat(_cursor.getInt(_cursorIndexOfSaturatedFat));
            _item.setCholesterol(_cursor.getInt(_cursorIndexOfCholesterol));
            _item.setDietaryFiber(_cursor.getInt(_cursorIndexOfDietaryFiber));
            _item.setPotassium(_cursor.getInt(_cursorIndexOfPotassium));
            _item.setSodium(_cursor.getInt(_cursorIndexOfSodium));
            _item.setCarbohydrateServings(_cursor.getString(_cursorIndexOfCarbohydrateServings));
            _item.setExchange(_cursor.getString(_cursorIndexOfExchange));
            _item.setNutritionBonus(_cursor.getString(_cursorIndexOfNutritionBonus));
            _item.setAddedSugars(_cursor.getString(_cursorIndexOfAddedSugars));
            _item.setTotalSugars(_cursor.getString(_cursorIndexOfTotalSugars));
            _item.setParentId(_cursor.getInt(_cursorIndexOfParentId));
            _item.setThumbnail(_cursor.getString(_cursorIndexOfThumbnail));
            _item.setHighRes(_cursor.getString(_cursorIndexOfHighRes));
            final boolean _tmpLocked;
            // is_locked is stored as an integer: 0 maps to false and any other value, such as 1 or
            // -1, maps to true.
            _tmpLocked = _cursor.getInt(_cursorIndexOfLocked) != 0;
            _item.setLocked(_tmpLocked);
            _item.setLangId(_cursor.getInt(_cursorIndexOfLangId));
            _item.setId(_cursor.getInt(_cursorIndexOfId_1));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, even if a setter throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is released only when the callable is collected, because the LiveData may
        // rerun it at any time until then.
        _statement.release();
      }
    });
  }

  @Override
  public List<RecipeSubCategoryJoin> getAll() {
    final String _sql = "SELECT * FROM recipe_subcategory_join";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_id");
      final int _cursorIndexOfSubCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_category_id");
      final List<RecipeSubCategoryJoin> _result = new ArrayList<RecipeSubCategoryJoin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecipeSubCategoryJoin _item;
        _item = new RecipeSubCategoryJoin();
        // Fields are assigned directly, with the three columns of each row mapped onto a new
        // object.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.recipeId = _cursor.getInt(_cursorIndexOfRecipeId);
        _item.subCategoryId = _cursor.getInt(_cursorIndexOfSubCategoryId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both released here, because this query is used only
      // once.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RecipeSubCategoryJoin> getBySubCategoryId(int subCategoryId) {
    final String _sql = "SELECT * FROM recipe_subcategory_join WHERE sub_category_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subCategoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_id");
      final int _cursorIndexOfSubCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_category_id");
      final List<RecipeSubCategoryJoin> _result = new ArrayList<RecipeSubCategoryJoin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecipeSubCategoryJoin _item;
        _item = new RecipeSubCategoryJoin();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.recipeId = _cursor.getInt(_cursorIndexOfRecipeId);
        _item.subCategoryId = _cursor.getInt(_cursorIndexOfSubCategoryId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RecipeSubCategoryJoin getByRecipeAndSubCategory(int recipeId, int subCategoryId) {
    // Binding follows the placeholder order in the SQL, sub_category_id first and recipe_id
    // second, which is the reverse of the parameter order. For recipeId 7 and subCategoryId 3, it
    // binds 3 at position 1 and 7 at position 2; swapping the indexes would silently match the
    // wrong pair.
    final String _sql = "SELECT * FROM recipe_subcategory_join WHERE sub_category_id=? AND recipe_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subCategoryId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, recipeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_id");
      final int _cursorIndexOfSubCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_category_id");
      final RecipeSubCategoryJoin _result;
      // Only the first row is read. With no match the method returns null, so callers must check
      // for it, and if several rows match, the query does not fix which one comes first.
      if(_cursor.moveToFirst()) {
        _result = new RecipeSubCategoryJoin();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.recipeId = _cursor.getInt(_cursorIndexOfRecipeId);
        _result.subCategoryId = _cursor.getInt(_cursorIndexOfSubCategoryId);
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
