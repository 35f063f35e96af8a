/*
 * Adapts recipes to the shared ad-capable list adapter. Each recipe supplies its image URL, title,
 * lock flag and id, plus a description made by formatting its calories into a placeholder string.
 * The placeholder and the format locale are read once at construction, and refreshLocale re-reads
 * the locale. setNutritions merges a page of results by page number, while addNutritions simply
 * appends.
 */
package es.fenravel.ui.nutritions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.fenravel.R;
import es.fenravel.models.nutrition.Recipe;
import es.fenravel.ui.adapters.GenericAdsAdapter;
import es.fenravel.ui.adapters.GenericAdsHolder;
import es.fenravel.utils.TextManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NutritionAdapter extends GenericAdsAdapter<Recipe, GenericAdsHolder> {

    private String nutritionDescriptionFormatter;
    private Locale formatLocale;

    public NutritionAdapter(Context context) {
        this.nutritionDescriptionFormatter = TextManager.getTextByRes(context, R.string.nutrition_tips_label_item_placeholder);
        this.formatLocale = TextManager.getTextManager().getDefaultFormatLocale();
    }

    @Override
    protected String getDataItemImageUrl(Recipe item) {
        return item.getImageUrlForFullscreen();
    }

    @Override
    protected String getDataItemTitle(Recipe item) {
        return item.getTitle();
    }

    @Override
    protected String getDataItemDescription(Recipe item) {
        // Uses the cached formatLocale, so a changed default locale only shows here after
        // refreshLocale is called.
        return TextManager.format(formatLocale, nutritionDescriptionFormatter, item.getCalories());
    }

    @Override
    protected boolean isDataItemLocked(Recipe item) {
        return item.isLocked();
    }

    @Override
    protected int getDataItemId(Recipe item) {
        return item.getId();
    }

    @Override
    public GenericAdsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return GenericAdsHolder.init(LayoutInflater.from(parent.getContext()), parent);
    }


    public void refreshLocale() {
        formatLocale = TextManager.getTextManager().getDefaultFormatLocale();
    }

    /**
     * Page 1 replaces the list, and a page number of zero or below clears it. Later pages keep the
     * earlier pages and replace everything after them. Example: pageNumber 3 and pageSize 20 give
     * oldCount 40; with 55 items held, the first 40 stay and data follows them. With 40 or fewer
     * held, data is appended to what is there.
     */
    public void setNutritions(List<Recipe> data, int pageNumber, int pageSize) {
        if (pageNumber > 0) {
            if (pageNumber == 1) {
                setDataItems(data);
            } else {
                int oldCount = (pageNumber - 1) * pageSize;
                ArrayList<Recipe> currentData = getDataItems();
                if (currentData.size() > oldCount) {
                    // Copied out first because subList is a view of currentData and is no longer
                    // usable once clear() runs.
                    ArrayList<Recipe> oldItems = new ArrayList<>(currentData.subList(0, oldCount));
                    currentData.clear();
                    currentData.addAll(oldItems);
                    currentData.addAll(data);
                    setDataItems(currentData);
                } else {
                    addDataItems(data);
                }
            }
        } else {
            clearDataItems();
        }
    }

    public void addNutritions(List<Recipe> data) {
        addDataItems(data);
    }

}
