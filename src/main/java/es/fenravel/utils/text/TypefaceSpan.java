/*
 * Applies a font resource to spanned text for both measuring and drawing, sharing loaded typefaces
 * across spans through a static cache keyed by resource id.
 */
package es.fenravel.utils.text;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.SparseArray;

import androidx.core.content.res.ResourcesCompat;

public class TypefaceSpan extends MetricAffectingSpan {

    private static final SparseArray<Typeface> cachedMap = new SparseArray<>(); //loaded fonts by resource id

    private Typeface mTypeface;

    public TypefaceSpan(Context context, int fontId) {
        mTypeface = cachedMap.get(fontId);
        // A failed load is swallowed and not cached, so this span leaves the paint unchanged and
        // later spans retry the load.
        if (mTypeface == null)
            try {
                mTypeface = ResourcesCompat.getFont(context.getApplicationContext(), fontId);
                cachedMap.put(fontId, mTypeface);
            } catch (Exception e) {
            }
    }

    private void updateFont(TextPaint p) {
        if (mTypeface != null) {
            p.setTypeface(mTypeface);
            // Adds subpixel positioning to the existing flags rather than replacing them.
            p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        updateFont(tp);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (ds != null)
            updateFont(ds);
    }

}
