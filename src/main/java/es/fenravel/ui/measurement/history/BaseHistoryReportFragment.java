package es.fenravel.ui.measurement.history;

import android.view.View;

import androidx.annotation.IdRes;

import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.views.MeasureItemView;
import es.fenravel.utils.TextManager;

/**
 * @brief Base class for measurement history report
 */
public abstract class BaseHistoryReportFragment extends SkinFragment {

    /**
     * @param data_key The id associated to {@link MeasureItemView} to applies the localized text
     * @param value The value to applies
     */
    protected static void applyValueToView(View rootView, @IdRes int data_key, double value) {
        // data_key must name a MeasureItemView inside rootView; findViewById returns null for an
        // unknown id, and the next line would then throw.
        MeasureItemView view = rootView.findViewById(data_key);
        String localizedTextValue = view.getValueLocalizedTextByKey();
        // A view with no localized template keeps its current text, and the value is dropped.
        if (localizedTextValue != null) {
            view.applyLocalizedValueText(TextManager.format(localizedTextValue, value));
        }
    }
}
