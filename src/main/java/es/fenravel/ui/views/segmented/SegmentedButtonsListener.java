package es.fenravel.ui.views.segmented;

import android.view.View;

/**
 * Listener for the segmented buttons components.
 * Implement this interface to get an event when an option in a segmented component has been selected.
 */

public interface SegmentedButtonsListener {
    /**
     * Also called again when an existing selection is re-applied, e.g. after a style colour
     * change.
     */
    void onSelectedSegmentedButtons(View view, int position);
}
