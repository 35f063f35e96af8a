/*
 * Draws a Drawable bullet in a paragraph's leading margin, offset by a padding that depends on the
 * indent level, and centres it vertically between the top and baseline of the span's first line.
 * The constructor derives both the padding and the total margin once, and drawLeadingMargin reuses
 * the padding for horizontal placement.
 */
package es.fenravel.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

/**
 * Creates bullets with specified margin, using {@link Drawable} as bullet
 */
public class MarginBulletSpan implements LeadingMarginSpan {

    private Drawable bullet;
    private int leadingMargin;
    private int padding;

    /**
     * @param bullet       drawable to display as bullet
     * @param bulletMargin margin for bullet
     * @param indentLevel  indent level for child bullets
     */
    public MarginBulletSpan(final Drawable bullet, final int bulletMargin, final int indentLevel) {
        this.bullet = bullet;
        // This is half a margin less than indentLevel margins: with bulletMargin 40, indent 1
        // gives 20 and indent 2 gives 60. Indent 0 gives -20, which moves the bullet left of x.
        this.padding = (int) ((indentLevel - .5f) * bulletMargin);
        // Bullet width plus padding plus a fifth of bulletMargin as the gap before the text; a 16
        // px bullet with the values above gives 16 + 20 + 8 = 44. The same margin is returned for
        // first and later lines.
        this.leadingMargin = bullet.getIntrinsicWidth() + padding + bulletMargin / 5;
    }

    @Override
    public int getLeadingMargin(final boolean first) {
        return leadingMargin;
    }

    @Override
    public void drawLeadingMargin(final Canvas canvas,
                                  final Paint paint,
                                  final int x,
                                  final int dir,
                                  final int top,
                                  final int baseline,
                                  final int bottom,
                                  final CharSequence text,
                                  final int start,
                                  final int end,
                                  final boolean first,
                                  final Layout layout) {
        // dir is -1 in right-to-left paragraphs, so there the padding moves the bullet leftward
        // from x.
        final int left = x + padding * dir;
        final int width = bullet.getIntrinsicWidth();
        final int height = bullet.getIntrinsicHeight();
        // Positions the bullet by the line where the span starts, not the line being drawn, so
        // calls for later lines redraw it at the first line. text must be Spanned and must carry
        // this span.
        final int lineAt = layout.getLineForOffset(((Spanned) text).getSpanStart(this));
        final int lineTop = layout.getLineTop(lineAt);
        final int lineBaseline = layout.getLineBaseline(lineAt);
        // Centres the bullet on the midpoint between line top and baseline, ignoring descent.
        final int calculatedTop = (lineBaseline + lineTop - height) / 2;
        bullet.setBounds(left, calculatedTop, left + width, calculatedTop + height);
        bullet.draw(canvas);
    }
}
