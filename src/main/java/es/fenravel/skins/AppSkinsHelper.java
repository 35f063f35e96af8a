/*
 * Applies one skin object's colours to widgets that need special handling: the vertical scrollbar
 * of a ScrollView, and the thumb and track of a switch. Each colour is the first value of a named
 * parameter, with transparent as the fallback.
 */
package es.fenravel.skins;

import android.graphics.Color;
import android.widget.ScrollView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import es.fenravel.R;
import es.fenravel.utils.Utils;

import java.util.List;

/**
 * Helper class that set background color of items based on provided {@link SkinObject}.
 */
class AppSkinsHelper {

    private static final String PARAMETER_BACKGROUND_COLOR = "backgroundColor";
    private static final String PARAMETER_STATE = "state";

    static void applyScrollViewTheme(ScrollView scrollView, SkinObject skinObject) {
        SkinObjectParameter colorParameter = skinObject.getSkinObjectParameter(PARAMETER_BACKGROUND_COLOR);
        int color = getFirstColor(colorParameter);
        Utils.setScrollViewVerticalBarColor(scrollView, color);
    }

    /**
     * The thumb is white when unchecked and the "state" colour when checked. The track is the
     * divider colour when unchecked and the background colour when checked.
     */
    static void applySwitchCompatTheme(SwitchCompat switchCompat, SkinObject skinObject) {
        SkinObjectParameter stateParameter = skinObject.getSkinObjectParameter(PARAMETER_STATE);
        int colorPrimary = getFirstColor(stateParameter);
        SkinObjectParameter backgroundColorParameter = skinObject.getSkinObjectParameter(PARAMETER_BACKGROUND_COLOR);
        int colorPrimaryLight = getFirstColor(backgroundColorParameter);

        int dividerColor = ContextCompat.getColor(switchCompat.getContext(), R.color.color_divider);
        int[] colorsThumb = new int[] {Color.WHITE, colorPrimary};
        int[] colorsTrack = new int[] {dividerColor, colorPrimaryLight};
        // A negated attribute matches the state being off, so row 0 applies when unchecked and row
        // 1 when checked. Both colour arrays are indexed the same way.
        int[][] states = new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}};

        Utils.setDrawableTintList(switchCompat.getThumbDrawable(), states, colorsThumb);
        Utils.setDrawableTintList(switchCompat.getTrackDrawable(), states, colorsTrack);
    }

    /**
     * Falls back to transparent, unlike AppSkins, which falls back to its accent colour. For
     * example, a missing "state" parameter makes the checked thumb invisible.
     */
    private static int getFirstColor(SkinObjectParameter skinObjectParameter) {
        if (skinObjectParameter != null) {
            List<String> values = skinObjectParameter.getValues();
            if (!values.isEmpty()) {
                return Color.parseColor(values.get(0));
            }
        }
        return Color.TRANSPARENT;
    }
}
