/*
 * Horizontal, non-reversed linear layout whose left and right padding are each half its width, so
 * the first and last ticks can scroll to the centre.
 */
package es.fenravel.ui.views.ruler;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class RulerLayoutManager extends LinearLayoutManager {
    public RulerLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    @Override
    public int getPaddingLeft() {
        return getWidth() / 2;
    }

    @Override
    public int getPaddingRight() {
        return getWidth() / 2;
    }
}
