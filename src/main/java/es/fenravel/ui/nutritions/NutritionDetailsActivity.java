/*
 * Shows one recipe in full. The recipe id comes from an intent extra, and a missing id closes the
 * screen at once. The recipe is looked up in the local database for the current language and, when
 * that yields null, requested from the server. A server error shows a toast and closes the screen.
 * Whichever result arrives is handed to a NutritionDetailsViewController that onCreate places in
 * the scroll view. applySkin styles that controller and the bottom section.
 */
package es.fenravel.ui.nutritions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;

import androidx.core.app.ActivityOptionsCompat;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.entities.nutrition.NutritionDbHelper;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.models.nutrition.Recipe;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.NutritionApi;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.activity.BaseActivity;
import es.fenravel.ui.views.BottomMenuView;
import es.fenravel.utils.BottomMenuBuilder;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.Utils;

public class NutritionDetailsActivity extends BaseActivity {

    /**
     * Intent extra key for the recipe id. getRecordId returns -1 when the intent is null or the
     * extra is absent, and onCreate treats -1 as no recipe.
     */
    private static final String LABEL_NUTRITION_DATA = "data_key";

    private BottomMenuBuilder bottomMenuBuilder;
    private NutritionDetailsViewController nutritionDetailsViewController;
    private View bottomSection;

    public static Intent buildIntent(Context context, int recipeId) {
        Intent intent = new Intent(context, NutritionDetailsActivity.class);
        intent.putExtra(LABEL_NUTRITION_DATA, recipeId);
        return intent;
    }

    /**
     * No shared elements are passed, but a scene-transition bundle is still built, so the window
     * transitions set in setupWindowAnimations are used.
     */
    public static void launchNutritionDetails(Activity activity, int recipeId) {
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation(activity, null);
        activity.startActivity(buildIntent(activity, recipeId), options.toBundle());
    }

    public static int getRecordId(Intent intent) {
        return null != intent ? intent.getIntExtra(LABEL_NUTRITION_DATA, -1) : -1;
    }

    private int recipeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int id = getRecordId(getIntent());

        // -1 means the intent carried no recipe, so the activity closes before inflating any
        // layout.
        if (id == -1) {
            finish();
            return;
        } else {
            this.recipeId = id;

            // The load starts before the layout and view controller exist. fillController ignores
            // any result delivered while nutritionDetailsViewController is still null.
            loadRecipeFromDb();
        }

        setContentView(R.layout.nutrition_details);

        setupWindowAnimations();

        BottomMenuView bottomMenuView = (BottomMenuView) findViewById(R.id.bottom_menu);
        bottomMenuBuilder = new BottomMenuBuilder(NutritionDetailsActivity.this);
        bottomMenuView.setListener(bottomMenuBuilder);

        nutritionDetailsViewController = new NutritionDetailsViewController(NutritionDetailsActivity.this);
        nutritionDetailsViewController.setOnBurnCalClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomMenuBuilder.onClickFitness();
            }
        });
        ScrollView bottomSectionScrollView = (ScrollView) findViewById(R.id.bottomSectionScrollView);
        bottomSectionScrollView.removeAllViews();
        // Whatever the layout put in the scroll view is replaced by the controller built in code.
        bottomSectionScrollView.addView(nutritionDetailsViewController);

        bottomSection = findViewById(R.id.bottomSection);

        findViewById(R.id.iv_bottom_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSection == null) {
                    return;
                }

                // Closes by playing the return transition, which is the bottom exit slide.
                finishAfterTransition();
            }
        });
    }

    private void loadRecipeFromDb() {
        NutritionDbHelper.getInstance().getRecipeForDetailedPage(recipeId, TextManager.getPossibleLanguageId(), dbResultCallback);
    }

    private void loadRecipeFromServer() {
        NutritionApi.get().getRecipe(recipeId, serverCallback);
    }

    /**
     * Field initializers run when the activity is constructed, so both callbacks exist before
     * onCreate calls loadRecipeFromDb. A null database result falls back to a server request.
     */
    private ResultCallback<Recipe> dbResultCallback = new ResultCallback<Recipe>() {
        @Override
        public void onResult(Recipe recipe) {
            if (null != recipe) {
                fillController(recipe);
            } else {
                loadRecipeFromServer();
            }
        }
    };

    private ServerCallback<Recipe> serverCallback = new ServerCallback<Recipe>() {
        @Override
        public void onSuccess(Recipe recipe) {
            fillController(recipe);
        }

        @Override
        public void onError(String errorMessage, int everypaErrorCode) {
            // Reacts only while Utils reports the activity alive. It then shows the server message
            // and closes, because there is no recipe to display.
            if (Utils.isAliveActivity(NutritionDetailsActivity.this)) {
                FenraVelApplication.showToast(errorMessage);
                finish();
            }
        }
    };

    private void fillController(Recipe recipe) {
        if (null == nutritionDetailsViewController) {
            return;
        }

        nutritionDetailsViewController.drawNutritionInfo(recipe, getSupportFragmentManager());
    }


    /**
     * Both slides last 400 ms and move along the bottom edge. The status bar background is
     * excluded so it stays put. The exit slide is reused as the return transition.
     */
    private void setupWindowAnimations() {
        Slide enterSlide = new Slide();
        enterSlide.setDuration(400);
        enterSlide.setSlideEdge(Gravity.BOTTOM);

        Slide exitSlide = new Slide();
        exitSlide.setDuration(400);
        exitSlide.setSlideEdge(Gravity.BOTTOM);

        enterSlide.excludeTarget(android.R.id.statusBarBackground, true);
        exitSlide.excludeTarget(android.R.id.statusBarBackground, true);

        getWindow().setEnterTransition(enterSlide);
        getWindow().setExitTransition(exitSlide);
        getWindow().setReturnTransition(exitSlide);
    }

    /**
     * The controller and bottom section are created in onCreate, so each is skipped while still
     * null.
     */
    @Override
    protected void applySkin(String skinName) {
        super.applySkin(skinName);

        if (nutritionDetailsViewController != null) {
            nutritionDetailsViewController.drawBySkin(AppSkins.getInstance(), skinName);
        }

        if (bottomSection != null) {
            AppSkins.getInstance().apply(skinName, bottomSection);
        }
    }

    @Override
    protected View[] getSkinViews() {
        return null;
    }
}
