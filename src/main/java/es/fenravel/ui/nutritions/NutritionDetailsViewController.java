/*
 * A LinearLayout that inflates the recipe detail layout and caches its child views in init.
 * drawNutritionInfo then fills them from one Recipe: an image pager with its page indicator, the
 * calorie, ingredient, time and serving summaries, generated text rows for ingredients and steps,
 * macro percentages and the nutrient table. drawBySkin restyles a fixed set of those views for a
 * skin name. Clicks on the burn-calories button are forwarded to whatever listener
 * setOnBurnCalClickListener stored.
 */
package es.fenravel.ui.nutritions;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import es.fenravel.R;
import es.fenravel.models.nutrition.Image;
import es.fenravel.models.nutrition.Ingredient;
import es.fenravel.models.nutrition.IngredientSection;
import es.fenravel.models.nutrition.Recipe;
import es.fenravel.models.nutrition.Step;
import es.fenravel.network.api.ApiHelper;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.views.IconDescriptionView;
import es.fenravel.ui.views.ItemDescriptionLinedView;
import es.fenravel.ui.views.PercentView;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class NutritionDetailsViewController extends LinearLayout {

    private CirclePageIndicator circlePageIndicator;
    private ViewPager imagesPager;

    private IconDescriptionView caloriesIconDescriptionView;
    private IconDescriptionView ingredientsIconDescriptionView;
    private IconDescriptionView timeIconDescriptionView;
    private IconDescriptionView personsIconDescriptionView;

    private LinearLayout ingredientsLayout;
    private LinearLayout instructionsLayout;

    private PercentView carbsPercentView;
    private PercentView proteinPercentView;
    private PercentView fatPercentView;

    private ItemDescriptionLinedView proteinItemDescriptionLinedView;
    private ItemDescriptionLinedView carbsItemDescriptionLinedView;
    private ItemDescriptionLinedView fibersItemDescriptionLinedView;
    private ItemDescriptionLinedView sugarItemDescriptionLinedView;
    private ItemDescriptionLinedView fatItemDescriptionLinedView;
    private ItemDescriptionLinedView saturatedFatItemDescriptionLinedView;
    private ItemDescriptionLinedView unsaturatedFatItemDescriptionLinedView;
    private ItemDescriptionLinedView otherItemDescriptionLinedView;
    private ItemDescriptionLinedView cholesterolItemDescriptionLinedView;
    private ItemDescriptionLinedView sodiumItemDescriptionLinedView;
    private ItemDescriptionLinedView potassiumItemDescriptionLinedView;

    private ImageView imageViewNutritionProteins;
    private ImageView imageViewNutritionCarbs;
    private ImageView imageViewNutritionFat;
    private ImageView imageViewNutritionOther;

    private TextView titleTv;

    private Button buttonBurnCal;

    private View viewNutritionInfo;
    private View lineView;

    public NutritionDetailsViewController(Context context) {
        super(context);
        init(context);
    }

    public NutritionDetailsViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NutritionDetailsViewController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NutritionDetailsViewController(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflates straight into this view, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.nutrition_detail_view_controller, this);

        imagesPager = (ViewPager) findViewById(R.id.view_pager_controller);
        titleTv = (TextView) findViewById(R.id.tv_title);
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.circle_page_indicator);
        caloriesIconDescriptionView = (IconDescriptionView) findViewById(R.id.calories_view);
        ingredientsIconDescriptionView = (IconDescriptionView) findViewById(R.id.ingredients_view);
        timeIconDescriptionView = (IconDescriptionView) findViewById(R.id.time_view);
        personsIconDescriptionView = (IconDescriptionView) findViewById(R.id.persons_view);
        ingredientsLayout = (LinearLayout) findViewById(R.id.ingredients_layout);
        instructionsLayout = (LinearLayout) findViewById(R.id.instructions_layout);
        viewNutritionInfo = findViewById(R.id.view_nutrition_info);
        carbsPercentView = (PercentView) findViewById(R.id.carbs_percent_view);
        proteinPercentView = (PercentView) findViewById(R.id.protein_percent_view);
        fatPercentView = (PercentView) findViewById(R.id.fat_percent_view);
        imageViewNutritionProteins = (ImageView) findViewById(R.id.iv_nutrition_proteins);
        imageViewNutritionCarbs = (ImageView) findViewById(R.id.iv_nutrition_carbs);
        imageViewNutritionFat = (ImageView) findViewById(R.id.iv_nutrition_fat);
        imageViewNutritionOther = (ImageView) findViewById(R.id.iv_nutrition_other);
        buttonBurnCal = (Button) findViewById(R.id.btn_burn_cal);
        // Forwards through a field rather than taking the listener now. The button is wired here,
        // before any listener is set, and clicks are ignored while none is stored.
        buttonBurnCal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onBurnCalClickListener) {
                    onBurnCalClickListener.onClick(v);
                }
            }
        });
        lineView = findViewById(R.id.view_nutrition_details_line);

        proteinItemDescriptionLinedView = (ItemDescriptionLinedView) findViewById(R.id.protein_desc);
        carbsItemDescriptionLinedView = (ItemDescriptionLinedView) findViewById(R.id.carbs_desc);
        fibersItemDescriptionLinedView = (ItemDescriptionLinedView) findViewById(R.id.fibers_desc);
        sugarItemDescriptionLinedView = (ItemDescriptionLinedView) findViewById(R.id.sugar_desc);
        fatItemDescriptionLinedView = (ItemDescriptionLinedView) findViewById(R.id.fat_desc);
        saturatedFatItemDescriptionLinedView = (ItemDescriptionLinedView) findViewById(R.id.saturated_fat_desc);
        unsaturatedFatItemDescriptionLinedView = (ItemDescriptionLinedView) findViewById(R.id.unsaturated_fat_desc);
        otherItemDescriptionLinedView = (ItemDescriptionLinedView) findViewById(R.id.other_desc);
        cholesterolItemDescriptionLinedView = (ItemDescriptionLinedView) findViewById(R.id.cholesterol_desc);
        sodiumItemDescriptionLinedView = (ItemDescriptionLinedView) findViewById(R.id.sodium_desc);
        potassiumItemDescriptionLinedView = (ItemDescriptionLinedView) findViewById(R.id.potassium_desc);
    }

    /**
     * Each call appends ingredient and step rows to the existing layouts. The ingredient layout is
     * emptied only when the recipe has no sections, and steps are never cleared, so rows from an
     * earlier call stay in place.
     */
    public void drawNutritionInfo(final Recipe recipe, FragmentManager fragmentManager) {
        titleTv.setText(recipe.getTitle());

        HashMap<String, String> urlsMap = new HashMap<>();
        for (Image image : recipe.getImages()) {
            // Only images wider and taller than 50 pixels reach the pager. URLs are keyed by file
            // name, so two images with one file name leave only the later URL. HashMap.values()
            // has no fixed order, so the page order need not follow the recipe's image order.
            if (image.getWidth() > 50 && image.getHeight() > 50) {
                urlsMap.put(image.getFileName(), ApiHelper.getFullImageUrl(image.getUrl()));
            }
        }

        // Fallback order: the sized images first, then the recipe's single detail image URL, and
        // finally a bundled placeholder drawable when that URL is empty.
        if (urlsMap.size() > 0) {
            imagesPager.setAdapter(new ImageAdapter(new ArrayList<>(urlsMap.values()), fragmentManager));
        } else {
            String recipeImageUrlForDetails = recipe.getImageUrlForDetail();
            if (TextUtils.isEmpty(recipeImageUrlForDetails)) {
                imagesPager.setAdapter(new ImageAdapter(new int[]{R.drawable.nutrition_image_3}, fragmentManager));
            } else {
                imagesPager.setAdapter(new ImageAdapter(Collections.singletonList(recipeImageUrlForDetails), fragmentManager));
            }
        }

        //Bind the page indicator to the pager
        circlePageIndicator.setViewPager(imagesPager);

        carbsPercentView.setPercentValue(recipe.getCarbohydrates());
        proteinPercentView.setPercentValue(recipe.getProtein());
        fatPercentView.setPercentValue(recipe.getFat());

        caloriesIconDescriptionView.applyFormattedValue(recipe.getCalories());

        // The count shown is the size of the first section only. With no sections, or a null
        // ingredient list in the first section, it shows 1.
        int ingredientsCount = 1;
        if (recipe.getIngredientSections().size() > 0 && recipe.getIngredientSections().get(0).getIngredients() != null) {
            ingredientsIconDescriptionView.applyFormattedValue(recipe.getIngredientSections().get(0).getIngredients().size());
        } else {
            ingredientsIconDescriptionView.applyFormattedValue(ingredientsCount);
        }

        // Splits the active time into hours and remainder. Example: 135 gives hours 2 and minutes
        // 15, and 45 gives 0 and 45. Zero or negative values show 0 and 0.
        if (recipe.getActiveTime() > 0) {
            if (recipe.getActiveTime() < 60) {
                timeIconDescriptionView.applyFormattedValue(0, recipe.getActiveTime());
            } else {
                long hours = recipe.getActiveTime() / 60;
                long minutes = recipe.getActiveTime() % 60;
                timeIconDescriptionView.applyFormattedValue(hours, minutes);
            }
        } else {
            timeIconDescriptionView.applyFormattedValue(0, 0);
        }

        personsIconDescriptionView.applyFormattedValue(recipe.getServings());

        Context context = ingredientsLayout.getContext();

        // Read as whole pixels. setTextSize is called with unit 0 (TypedValue.COMPLEX_UNIT_PX)
        // below, so this size is applied without further scaling.
        float maxSize = context.getResources().getDimensionPixelSize(R.dimen.nutrition_details_section_text_size);

        String qty;
        if (recipe.getIngredientSections().size() > 0) {
            for (IngredientSection ingredientSection : recipe.getIngredientSections()) {
                if (ingredientSection.getIngredients() != null) {
                    for (Ingredient ingredient : ingredientSection.getIngredients()) {
                        TextView ingredientTextView = buildIngredientTextView(context);
                        // Line spacing is 1.5 times the text height with no extra pixels added.
                        ingredientTextView.setLineSpacing(0, 1.5f);
                        ingredientTextView.setTextSize(0, maxSize);
                        qty = ingredient.getQuantity();
                        // Builds the row text from whatever is present. No quantity shows just the
                        // name, no unit shows "2 eggs", and with both set it shows "2 cups flour".
                        if (TextUtils.isEmpty(qty)) {
                            ingredientTextView.setText(TextManager.format("%s", ingredient.getName()));
                        } else if (TextUtils.isEmpty(ingredient.getUnit())) {
                            ingredientTextView.setText(TextManager.format("%s %s", qty, ingredient.getName()));
                        } else {
                            ingredientTextView.setText(TextManager.format("%s %s %s", qty, ingredient.getUnit(), ingredient.getName()));
                        }

                        ingredientsLayout.addView(ingredientTextView);
                    }
                }
            }
        } else {
            ingredientsLayout.removeAllViews();
        }


        if (recipe.getSteps() != null) {
            for (Step step : recipe.getSteps()) {
                TextView instructionTextView = buildStepTextView(context);
                instructionTextView.setLineSpacing(0, 1.5f);
                instructionTextView.setTextSize(0, maxSize);
                instructionTextView.setText(step.getValue());

                instructionsLayout.addView(instructionTextView);
            }
        }

        proteinItemDescriptionLinedView.applyFormattedDescriptionValue(recipe.getProtein());
        carbsItemDescriptionLinedView.applyFormattedDescriptionValue(recipe.getCarbohydrates());
        fibersItemDescriptionLinedView.applyFormattedDescriptionValue(recipe.getDietaryFiber());
        // Total sugars arrive as a string. A null value or one that Float.parseFloat rejects is
        // shown as 0.
        if(recipe.getTotalSugars()!=null){
            try {
                sugarItemDescriptionLinedView.applyFormattedDescriptionValue(Float.parseFloat(recipe.getTotalSugars()));
            }catch (NumberFormatException e){
                sugarItemDescriptionLinedView.applyFormattedDescriptionValue(0);
            }

        }else {
            sugarItemDescriptionLinedView.applyFormattedDescriptionValue(0);
        }

        fatItemDescriptionLinedView.applyFormattedDescriptionValue(recipe.getFat());
        saturatedFatItemDescriptionLinedView.applyFormattedDescriptionValue(recipe.getSaturatedFat());
        // The unsaturated row is filled from the monounsaturated value only.
        unsaturatedFatItemDescriptionLinedView.applyFormattedDescriptionValue(recipe.getMonounsaturatedFat());
        // The "other" row is always shown as 0.
        otherItemDescriptionLinedView.applyFormattedDescriptionValue(0);
        cholesterolItemDescriptionLinedView.applyFormattedDescriptionValue(recipe.getCholesterol());
        sodiumItemDescriptionLinedView.applyFormattedDescriptionValue(recipe.getSodium());
        potassiumItemDescriptionLinedView.applyFormattedDescriptionValue(recipe.getPotassium());
    }

    private TextView buildIngredientTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(getDefaultContentTextColor(context));

        // Ingredient rows have a fixed height of 60 dp with text centred vertically, while step
        // rows wrap their content.
        @SuppressWarnings("SuspiciousNameCombination") LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) UiUtil.dpToPx(context, 60));
        int margin = getDefaultContentSideMargin(context);
        params.setMargins(margin, 0, margin, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(params);

        return textView;
    }

    /**
     * Lazily cached pixel margin, with -1 marking it as not yet read.
     */
    private int defaultContentSideMargin = -1;
    private int getDefaultContentSideMargin(Context context) {
        if (defaultContentSideMargin == -1) {
            defaultContentSideMargin = context.getResources().getDimensionPixelSize(R.dimen.nutrition_details_large_side_margin);
        }

        return defaultContentSideMargin;
    }

    /**
     * Lazily cached colour, with -1 marking it as not yet read. An opaque white colour is also the
     * int -1, so it would be looked up again on every call.
     */
    private int defaultContentTextColor = -1;
    private int getDefaultContentTextColor(Context context) {
        if (defaultContentTextColor == -1) {
            defaultContentTextColor = ContextCompat.getColor(context, R.color.nutrition_details_main_color);
        }

        return defaultContentTextColor;
    }

    private TextView buildStepTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(getDefaultContentTextColor(context));

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int margin = getDefaultContentSideMargin(context);
        params.setMargins(margin, 0, margin, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(params);

        return textView;
    }

    /**
     * Applies the skin to the four summary icons, the nutrition info block, the three percent
     * views, the four macro images, the burn button and the divider line, all in one call.
     */
    public void drawBySkin(AppSkins appSkins, String skinName) {
        appSkins.apply(skinName,
                caloriesIconDescriptionView.getIcon(),
                ingredientsIconDescriptionView.getIcon(),
                timeIconDescriptionView.getIcon(),
                personsIconDescriptionView.getIcon(),
                viewNutritionInfo,
                carbsPercentView,
                proteinPercentView,
                fatPercentView,
                imageViewNutritionProteins,
                imageViewNutritionCarbs,
                imageViewNutritionFat,
                imageViewNutritionOther,
                buttonBurnCal,
                lineView
        );
    }

    /**
     * Pages either bundled drawable ids or image URLs. Each constructor sets one source and leaves
     * the other null.
     */
    private class ImageAdapter extends FragmentPagerAdapter {

        private int[] icons;
        private final List<String> urls;

        public ImageAdapter(int[] icons, FragmentManager fm) {
            super(fm);
            this.icons = icons;
            urls = null;
        }

        public ImageAdapter(List<String> urls, FragmentManager fm) {
            super(fm);
            this.urls = urls;
        }

        @Override
        public Fragment getItem(int position) {
            ImageFragment imageFragment = new ImageFragment();
            Bundle args = new Bundle();
            if (null != icons && icons.length > position) {
                args.putInt("res_key", icons[position]);
            }

            if (null != urls && urls.size() > position) {
                args.putString("url_key", urls.get(position));
            }

            imageFragment.setArguments(args);
            return imageFragment;
        }

        @Override
        public int getCount() {
            // A non-empty URL list sets the page count. Otherwise the count is the number of
            // icons, or 0 when there are none.
            if (null != urls && urls.size() > 0) {
                return urls.size();
            }

            return null == icons ? 0 : icons.length;
        }
    }

    private OnClickListener onBurnCalClickListener;
    public void setOnBurnCalClickListener(OnClickListener onBurnCalClickListener) {
        this.onBurnCalClickListener = onBurnCalClickListener;
    }
}
