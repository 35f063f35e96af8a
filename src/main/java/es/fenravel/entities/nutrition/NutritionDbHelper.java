/*
 * Reads and writes the nutrition data (main categories, recipes and their steps, tips, ingredient
 * sections, ingredients, images, subcategories and category joins) through the Room AppDatabase,
 * using one shared instance from getInstance. Most public methods wrap their work in a
 * SimpleRunnable or ExtendedRunnable handed to the inherited run. They load or save through the
 * DAOs and give the result to the callback by posting it to the handler from getMainHandler. Reads
 * choose how much to attach: loadRecipeImages adds only images,
 * loadRecipeRelationsForRecipeControllerInfo adds images, ingredient sections with ingredients,
 * and steps, and loadRecipeRelations adds subcategories and tips on top. Saves go through the
 * private saveRecipeWithRelations inside runInTransaction, and saveRecipes first removes the
 * stored page it replaces with deleteRecipesWithRelationShips.
 */
package es.fenravel.entities.nutrition;

import androidx.lifecycle.LiveData;

import es.fenravel.FenraVelApplication;
import es.fenravel.entities.nutrition.dao.MainCategoryDao;
import es.fenravel.interfaces.PageResultCallback;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.models.nutrition.IngredientSection;
import es.fenravel.models.nutrition.MainCategory;
import es.fenravel.models.nutrition.Recipe;
import es.fenravel.models.nutrition.RecipeMainCategory;
import es.fenravel.models.nutrition.RecipeSubcategory;
import es.fenravel.utils.AppDatabase;
import es.fenravel.utils.DebugLogger;
import es.fenravel.utils.ExtendedRunnable;
import es.fenravel.utils.SimpleRunnable;
import es.fenravel.utils.UserSessionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own apart from INSTANCE; every operation opens the database through
 * AppDatabase.getAppDatabase with the application object.
 */
public class NutritionDbHelper extends AppDatabase.BaseDbHelper {
    /**
     * Set on the first getInstance call and returned by every later one.
     */
    private static NutritionDbHelper INSTANCE;

    public static NutritionDbHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NutritionDbHelper();
        }
        return INSTANCE;
    }

    /**
     * Loads every main category for langId and delivers the list, as the DAO returned it, to
     * callback through the main handler; nothing else is attached to the categories.
     */
    public void getAllMainCategories(int langId, ResultCallback<List<MainCategory>> callback) {
        run(new SimpleRunnable<ResultCallback<List<MainCategory>>>(callback) {
            @Override
            public void run() {
                List<MainCategory> list;

                AppDatabase db = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                list = db.mainCategoryDao().getAllMainCategories(langId);

                // getData returns the object given to the SimpleRunnable, here the callback; when
                // it is null the query result is dropped and nothing is posted.
                ResultCallback<List<MainCategory>> localCallback = getData();
                if (localCallback == null) {
                    return;
                }

                final List<MainCategory> finalList = list;
                // The callback runs on the handler from getMainHandler rather than on the thread
                // that ran the query.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        localCallback.onResult(finalList);
                    }
                });
            }
        });
    }

    /**
     * Loads one page of recipes with images only and passes it to callback; pages start at 1, and
     * a page of 0 or less yields an empty list without a DAO query.
     */
    public void getRecipes(int langId, int page, int countOnPage, PageResultCallback<List<Recipe>> callback) {
        run(new SimpleRunnable<PageResultCallback<List<Recipe>>>(callback) {
            @Override
            public void run() {
                List<Recipe> recipeList;

                AppDatabase db = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                recipeList = getRecipes(db, langId, page, countOnPage);

                // Guards against a null DAO result; the private getRecipes itself starts from an
                // empty list.
                if (recipeList != null) {
                    for (Recipe recipe : recipeList) {
                        loadRecipeImages(recipe, db);
                    }
                }

                PageResultCallback<List<Recipe>> localCallback = getData();
                if (localCallback != null) {
                    final List<Recipe> finalList = recipeList;
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            localCallback.onResult(finalList);
                        }
                    });
                }
            }
        });
    }

    /**
     * Turns a 1-based page into a DAO query: page 1 uses the query without an offset, and later
     * pages skip (page - 1) * countOnPage rows, e.g. page 3 with countOnPage 20 skips 40 rows.
     * Shared by the paged read and by saveRecipes, so both see the same rows for the same
     * arguments.
     */
    private List<Recipe> getRecipes(AppDatabase db, int langId, int page, int countOnPage) {
        List<Recipe> recipeList = new ArrayList<>();

        // Page 0 or negative keeps the empty ArrayList, so readers get an empty list and
        // saveRecipes deletes nothing.
        if (page > 0) {
            if (page == 1) {
                recipeList = db.recipeDao().getRecipes(langId, countOnPage);
            } else {
                int allOffset = (page - 1) * countOnPage;
                recipeList = db.recipeDao().getRecipes(langId, allOffset, countOnPage);
            }
        }

        return recipeList;
    }

    /**
     * For each recipe, removes its steps, tips, ingredient sections, images and subcategory joins
     * by recipe id, and its main-category joins by recipe id and language. The recipe rows are
     * then removed in one batch after all their child rows. Ingredient rows and the subcategory
     * and main-category rows themselves are not deleted here, and an empty list does nothing.
     */
    private void deleteRecipesWithRelationShips(AppDatabase db, List<Recipe> recipeList) {
        if (recipeList.size() > 0) {
            for (Recipe recipe : recipeList) {
                int recipeId = recipe.getId();
                int langId = recipe.getLangId();

                db.stepDao().deleteStepsByRecipeId(recipeId);
                db.tipDao().deleteTipsByRecipeId(recipeId);
                db.ingredientSectionDao().deleteIngredientSectionsByRecipeId(recipeId);
                db.imageDao().deleteImagesByRecipeId(recipeId);
                db.recipeSubCategoryJoinDao().deleteSubcategoriesJoinsByRecipes(recipeId);

                db.recipeCategoryJoinDao().deleteRecipeCategoryJoins(recipeId, langId);
            }

            db.recipeDao().delete(recipeList);
        }
    }

    /**
     * Replaces the stored page identified by langId, page and countOnPage with list and reports
     * true or false to callback. The list is the ExtendedRunnable's data and the callback its
     * callback, so getData and getCallback return different objects here.
     */
    public void saveRecipes(List<Recipe> list, int langId, int page, int countOnPage, PageResultCallback<Boolean> callback) {
        run(new ExtendedRunnable<PageResultCallback<Boolean>, List<Recipe>>(callback, list) {
            @Override
            public void run() {
                List<Recipe> list = getData();

                // A null list writes nothing and reports false.
                if (list != null) {
                    final AppDatabase db = AppDatabase.getAppDatabase(FenraVelApplication.getApp());

                    // Read before the transaction opens, so the rows to delete are whatever the
                    // same paged query returns now; with page 0 this is empty and only inserts
                    // happen.
                    final List<Recipe> recipesInDb = getRecipes(db, langId, page, countOnPage);
                    // A one-element array, because the anonymous Runnable can only capture
                    // effectively final locals; it starts false and becomes true only after every
                    // recipe in list has been saved.
                    final Boolean[] isSuccess = new Boolean[]{false};

                    try {
                    db.runInTransaction(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (recipesInDb != null) {
                                    deleteRecipesWithRelationShips(db, recipesInDb);
                                }

                                for (Recipe recipe : list) {
                                    // Each saved recipe gets a fresh locked flag from
                                    // lockWithChance with the session's lock chance, so any locked
                                    // value on the incoming recipe is overwritten.
                                    recipe.setLocked(lockWithChance(UserSessionInfo.getNutritionContentLockChance()));
                                    saveRecipeWithRelations(db, recipe);
                                }

                                isSuccess[0] = true;
                            } catch (Exception e) {
                                DebugLogger.e(NutritionDbHelper.class.getSimpleName(), "runInTransaction", e);
                                // The exception is rethrown so runInTransaction rolls back the
                                // delete and the inserts. It is caught outside the transaction, so
                                // the callback below still reports false.
                                throw e;
                            }
                        }
                    });
                    } catch (Exception e) {
                        // Any exception thrown out of runInTransaction, including the rethrow
                        // above, ends here, and the result stays false.
                        isSuccess[0] = false;
                    }

                    // Posted only after the transaction has finished or rolled back, so the
                    // callback never runs while the page is half written.
                    PageResultCallback<Boolean> localCallback = getCallback();
                    if (localCallback != null) {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                localCallback.onResult(isSuccess[0]);
                            }
                        });
                    }
                } else {
                    PageResultCallback<Boolean> localCallback = getCallback();
                    if (localCallback != null) {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                localCallback.onResult(false);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Loads all recipes of a language with every relation that loadRecipeRelations attaches, which
     * costs several queries per recipe; getRecipesForRecipesListScreen runs the same query but
     * attaches images only.
     */
    public void getAllRecipes(int langId, ResultCallback<List<Recipe>> callback) {
        run(new SimpleRunnable<ResultCallback<List<Recipe>>>(callback) {
            @Override
            public void run() {
                List<Recipe> recipeList;

                DebugLogger.e("AAAA", "start load from db");
                AppDatabase db = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                recipeList = db.recipeDao().getRecipes(langId);

                if (recipeList != null) {
                    DebugLogger.e("AAAA", "loaded from db: " + recipeList.size());
                    for (Recipe recipe : recipeList) {
                        loadRecipeRelations(recipe, db);
                    }
                    DebugLogger.e("AAAA", "loaded from db with relationships" + recipeList.size());
                }

                ResultCallback<List<Recipe>> localCallback = getData();
                if (localCallback == null) {
                    return;
                }

                final List<Recipe> finalList = recipeList;
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        localCallback.onResult(finalList);
                    }
                });
            }
        });
    }

    /**
     * Runs the same recipe query as getAllRecipes but attaches only images, so steps, tips,
     * ingredients and subcategories stay as the DAO left them.
     */
    public void getRecipesForRecipesListScreen(int langId, ResultCallback<List<Recipe>> callback){
        run(new SimpleRunnable<ResultCallback<List<Recipe>>>(callback) {
            @Override
            public void run() {
                List<Recipe> recipeList;

                DebugLogger.e("AAAA", "start load from db");
                AppDatabase db = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                recipeList = db.recipeDao().getRecipes(langId);

                if (recipeList != null) {
                    DebugLogger.e("AAAA", "loaded from db: " + recipeList.size());
                    for (Recipe recipe : recipeList) {
                        loadRecipeImages(recipe, db);
                    }
                    DebugLogger.e("AAAA", "loaded from db with relationships" + recipeList.size());
                }

                ResultCallback<List<Recipe>> localCallback = getData();
                if (localCallback == null) {
                    return;
                }

                final List<Recipe> finalList = recipeList;
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        localCallback.onResult(finalList);
                    }
                });
            }
        });
    }

    /**
     * Builds on the detail-page loading, then adds subcategories and tips; returns the same recipe
     * object it filled.
     */
    private Recipe loadRecipeRelations(Recipe recipe, final AppDatabase db) {
        loadRecipeRelationsForRecipeControllerInfo(recipe, db);

        recipe.setSubcategories(db.recipeSubcategoryDao().getSubCategoriesByRecipe(recipe.getId()));
        recipe.setTips(db.tipDao().getRecipeTips(recipe.getId()));
        return recipe;
    }

    /**
     * Attaches images, ingredient sections with their ingredients, and steps; every query uses the
     * recipe id except the section lookup.
     */
    private void loadRecipeRelationsForRecipeControllerInfo(Recipe recipe, final AppDatabase db) {
        recipe.setImages(db.imageDao().getImagesByRecipeId(recipe.getId()));

        int langId = recipe.getLangId();

        // Sections are looked up under the origin id first and under the recipe's own id only when
        // that finds none. For example, a recipe with id 12 and originId 5 reads the sections of 5
        // and falls back to 12 only if 5 has none. When originId equals id, the second query would
        // repeat the first, so it is skipped.
        List<IngredientSection> ingridientSectionsByRecipeId = db.ingredientSectionDao().getIngridientSectionsByRecipeId(recipe.getOriginId(), langId);
        if ((ingridientSectionsByRecipeId == null || ingridientSectionsByRecipeId.size() == 0) && recipe.getOriginId() != recipe.getId()) {
            ingridientSectionsByRecipeId = db.ingredientSectionDao().getIngridientSectionsByRecipeId(recipe.getId(), langId);
        }
        // A null result is replaced by an empty list, so this method never leaves the recipe with
        // null sections.
        if (ingridientSectionsByRecipeId != null) {
            for (IngredientSection sec : ingridientSectionsByRecipeId) {
                // Ingredients are read per section, with the section id and the recipe's language.
                sec.setIngredients(db.ingredientDao().getBySection(sec.getId(), langId));
            }
            recipe.setIngredientSections(ingridientSectionsByRecipeId);
        } else {
            recipe.setIngredientSections(new ArrayList<>());
        }

        recipe.setSteps(db.stepDao().getAllRecipeSteps(recipe.getId()));
    }

    private void loadRecipeImages(Recipe recipe, final AppDatabase db) {
        recipe.setImages(db.imageDao().getImagesByRecipeId(recipe.getId()));
    }

    /**
     * Returns the DAO's LiveData directly, without run or a callback; Room runs its query when the
     * LiveData is observed and emits again when the table changes.
     */
    public LiveData<List<Recipe>> getAllRecipies() {
        AppDatabase db = AppDatabase.getAppDatabase(FenraVelApplication.getApp());

        LiveData<List<Recipe>> recipes = db.recipeDao().getAll();

        return recipes;
    }

    /**
     * Looks up one recipe by id and language and fills it for the detail page; an unknown id
     * delivers null to the callback.
     */
    public void getRecipeForDetailedPage(int recipeId, int langId, ResultCallback<Recipe> callback){
        run(new SimpleRunnable<ResultCallback<Recipe>>(callback) {
            @Override
            public void run() {
                Recipe recipe = null;
                AppDatabase db = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                recipe = db.recipeDao().getRecipe(recipeId, langId);

                if(recipe != null){
                    loadRecipeRelationsForRecipeControllerInfo(recipe, db);
                }

                ResultCallback<Recipe> localCallback = getData();
                if (localCallback == null) {
                    return;
                }

                final Recipe finalRecipe = recipe;
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        localCallback.onResult(finalRecipe);
                    }
                });
            }
        });
    }

    /**
     * Finds the recipes of one main category through the category join table, then reads each
     * recipe in langId and loads all its relations. Joins whose recipe has no row in that language
     * are skipped, and the callback gets a list that is empty when there are no joins.
     */
    public void getAllRecipesByCategoryId(int langId, int cat_num_id, ResultCallback<List<Recipe>> callback) {
        run(new SimpleRunnable<ResultCallback<List<Recipe>>>(callback) {
            @Override
            public void run() {
                List<Recipe> recipeList;

                AppDatabase db = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                List<RecipeCategoryJoin> recipeCategoryJoins = db.recipeCategoryJoinDao().getRecipeCategoryJoinByCategoryId(cat_num_id, langId);

                recipeList = new ArrayList<>();

                if (recipeCategoryJoins != null && recipeCategoryJoins.size() > 0) {
                    for (RecipeCategoryJoin cjoin : recipeCategoryJoins) {
                        Recipe r = db.recipeDao().getRecipe(cjoin.recipeId, langId);

                        if (r != null) {
                            loadRecipeRelations(r, db);

                            recipeList.add(r);
                        }
                    }
                }

                ResultCallback<List<Recipe>> localCallback = getData();
                if (localCallback == null) {
                    return;
                }

                final List<Recipe> finalList = recipeList;
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        localCallback.onResult(finalList);
                    }
                });
            }
        });
    }

    /**
     * Uses the same join-based lookup as getAllRecipesByCategoryId but attaches only images to
     * each recipe.
     */
    public void getRecipesByCategoryForRecipesScreenList(int langId, int categoryId, ResultCallback<List<Recipe>> callback){
        run(new SimpleRunnable<ResultCallback<List<Recipe>>>(callback) {
            @Override
            public void run() {
                List<Recipe> recipeList;
                AppDatabase db = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                List<RecipeCategoryJoin> recipeCategoryJoins = db.recipeCategoryJoinDao().getRecipeCategoryJoinByCategoryId(categoryId, langId);

                recipeList = new ArrayList<>();

                if (recipeCategoryJoins != null && recipeCategoryJoins.size() > 0) {
                    for (RecipeCategoryJoin cjoin : recipeCategoryJoins) {
                        Recipe r = db.recipeDao().getRecipe(cjoin.recipeId, langId);

                        if (r != null) {
                            loadRecipeImages(r, db);

                            recipeList.add(r);
                        }
                    }
                }

                ResultCallback<List<Recipe>> localCallback = getData();
                if (localCallback == null) {
                    return;
                }

                final List<Recipe> finalList = recipeList;
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        localCallback.onResult(finalList);
                    }
                });
            }
        });
    }

    /**
     * Replaces the whole main category table: deleteAll then insert run on a new thread started
     * here, so the method returns before either write and reports no outcome.
     */
    public void saveMainCategoriesAsync(final List<MainCategory> recipeMainCategories){
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                AppDatabase db = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                MainCategoryDao mainCategoryDao = db.mainCategoryDao();

                mainCategoryDao.deleteAll();
                mainCategoryDao.insert(recipeMainCategories);
            }
        });
        th.start();
    }

    /**
     * Runs on the caller's thread despite its name. The loop is wrapped in one transaction, so an
     * exception from any recipe rolls back all of them. Each recipe gets a new locked flag as in
     * saveRecipes, but nothing is deleted first.
     */
    public void saveRecipesWithRelationsAsync(final AppDatabase db, final List<Recipe> recipes){
        db.runInTransaction(new Runnable() {
            @Override
            public void run() {
                for (Recipe recipe : recipes) {
                    recipe.setLocked(lockWithChance(UserSessionInfo.getNutritionContentLockChance()));
                    saveRecipeWithRelations(db, recipe);
                }
            }
        });
    }

    /**
     * Saves one recipe with its relations in a transaction through run; a null recipe is ignored,
     * and with no callback, no outcome reaches the caller.
     */
    public void saveRecipeWithRelations(final Recipe recipe) {
        run(new SimpleRunnable<Recipe>(recipe){
            @Override
            public void run() {
                Recipe data = getData();
                if(data != null) {
                    AppDatabase db = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                    db.runInTransaction(new Runnable() {
                        @Override
                        public void run() {
                            saveRecipeWithRelations(db, data);
                        }
                    });
                }
            }
        });
    }

    /**
     * Fills a recipe the caller already holds, without reading it again, with images, ingredient
     * sections and steps, then posts the same object to callback; a null recipe is posted back as
     * null.
     */
    public void fillRecipeForSwipeListPage(Recipe recipe, ResultCallback<Recipe> callback) {
        run(new ExtendedRunnable<ResultCallback<Recipe>, Recipe>(callback, recipe) {
            @Override
            public void run() {
                Recipe recipe = getData();
                if(recipe != null) {
                    AppDatabase db = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                    loadRecipeRelationsForRecipeControllerInfo(recipe, db);
                }
                ResultCallback<Recipe> localCallback = getCallback();
                if (localCallback != null) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            localCallback.onResult(recipe);
                        }
                    });
                }
            }
        });
    }

    /**
     * Empties every nutrition table except the main category table, synchronously on the calling
     * thread and outside a transaction; the recipe table is cleared last.
     */
    public void clear() {
        AppDatabase appDatabase = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
        appDatabase.recipeSubcategoryDao().deleteAll();
        appDatabase.recipeMainCategoryDao().deleteAll();
        appDatabase.recipeCategoryJoinDao().deleteAll();
        appDatabase.recipeSubCategoryJoinDao().deleteAll();
        appDatabase.ingredientDao().deleteAll();
        appDatabase.ingredientSectionDao().deleteAll();
        appDatabase.imageDao().deleteAll();
        appDatabase.tipDao().deleteAll();
        appDatabase.stepDao().deleteAll();
        appDatabase.recipeDao().deleteAll();
    }

    /**
     * Insert order: recipe, steps, tips, ingredient sections, ingredients, images, subcategories
     * and their joins, then main categories and joins.
     */
    private void saveRecipeWithRelations(final AppDatabase db, final Recipe recipe){
        db.recipeDao().insert(recipe);

        db.stepDao().insert(recipe.getSteps());
        db.tipDao().insert(recipe.getTips());

        try {
            // Removes stored sections under the parent recipe when parentId is positive, otherwise
            // under the recipe's own id, so a re-save replaces sections instead of adding to them;
            // e.g. parentId 7 clears recipe 7's sections before this recipe's are inserted.
            if(recipe.getParentId() > 0) {
                db.ingredientSectionDao().deleteIngredientSectionsByRecipeId(recipe.getParentId());
            } else {
                db.ingredientSectionDao().deleteIngredientSectionsByRecipeId(recipe.getId());
            }
            db.ingredientSectionDao().insert(recipe.getIngredientSections());
        } catch (Exception e) {
            DebugLogger.e(NutritionDbHelper.class.getSimpleName(), "saveRecipeWithRelations: recipeId: "+recipe.getId(), e);
            throw e;
        }


        // A null section list skips ingredient inserts; each section's ingredients are inserted as
        // a separate batch.
        if (recipe.getIngredientSections() != null) {
            for (IngredientSection section : recipe.getIngredientSections()) {
                db.ingredientDao().insert(section.getIngredients());
            }
        }

        db.imageDao().insert(recipe.getImages());

        db.recipeSubcategoryDao().insert(recipe.getSubcategories());
        // A subcategory row is shared by its recipes; each recipe finds it through its own join.
        for (RecipeSubcategory subcategory : recipe.getSubcategories()) {
            // The join is added only when missing, so saving the same recipe twice leaves one join
            // per subcategory.
            if (db.recipeSubCategoryJoinDao().getByRecipeAndSubCategory(recipe.getId(), subcategory.getId()) == null) {
                RecipeSubCategoryJoin join = new RecipeSubCategoryJoin();
                join.recipeId = recipe.getId();
                join.subCategoryId = subcategory.getId();
                db.recipeSubCategoryJoinDao().insert(join);
            }
        }

        // Main-category joins use the same existence check; a new join carries the recipe's
        // language, the value deleteRecipesWithRelationShips passes when removing joins.
        if(recipe.getMainCategories() != null){
            for(RecipeMainCategory mainCategory: recipe.getMainCategories()){
                db.recipeMainCategoryDao().insert(mainCategory);

                RecipeCategoryJoin recipeCategoryJoin = db.recipeCategoryJoinDao().getRecipeCategoryJoinByIds(recipe.getId(), mainCategory.getId());
                if(recipeCategoryJoin == null) {
                    recipeCategoryJoin = new RecipeCategoryJoin(recipe.getId(), mainCategory.getId(), recipe.getLangId());
                    db.recipeCategoryJoinDao().insert(recipeCategoryJoin);
                }
            }
        }
    }

}
