/*
 * Draws a filled oval with a line of text centered over it. The builder collects colors, font,
 * sizes and flags, and buildRound hands them to the constructor, which copies them into final
 * fields, so changing the builder afterwards does not alter drawables already built. At draw time
 * ShapeDrawable paints the oval first, then the text is drawn on top, with any size left at -1
 * worked out from the current bounds.
 */
package es.fenravel.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import java.util.Locale;

/**
 * Round drawable filled with a color and showing a short text in its middle, e.g. a user's
 * initials. It is built with {@code TextDrawable.builder().beginConfig()...endConfig().buildRound(text, color)}.
 */
public class TextDrawable extends ShapeDrawable {

    /**
     * Kept apart from the shape's own paint, so the text color and typeface never change the
     * oval's fill.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int width;
    private final int height;
    private final int fontSize;

    private TextDrawable(Builder builder, String text, int color) {
        super(new OvalShape());
        this.width = builder.width;
        this.height = builder.height;
        this.fontSize = builder.fontSize;
        // A null text is drawn as an empty string, so drawText never receives null.
        String value = text == null ? "" : text;
        // Upper-casing uses the device's default locale, so the same text can come out differently
        // on devices set to different languages.
        this.text = builder.toUpperCase ? value.toUpperCase(Locale.getDefault()) : value;

        // getPaint is the ShapeDrawable paint that fills the oval.
        getPaint().setColor(color);

        textPaint.setColor(builder.textColor);
        textPaint.setFakeBoldText(builder.isBold);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(builder.font);
        // With center alignment the x given to drawText is the middle of the text, not its left
        // edge.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        Rect bounds = getBounds();
        // The save count lets restoreToCount undo the translate below, so later drawing on the
        // same canvas is not shifted.
        int count = canvas.save();
        canvas.translate(bounds.left, bounds.top);

        // Example: with bounds of 100x80 and no sizes set, drawWidth is 100, drawHeight is 80, the
        // text size is min(100, 80) / 2 = 40, and the text is centered at x 50.
        int drawWidth = width < 0 ? bounds.width() : width;
        int drawHeight = height < 0 ? bounds.height() : height;
        // Without a font size the text takes half the smaller side.
        textPaint.setTextSize(fontSize < 0 ? Math.min(drawWidth, drawHeight) / 2f : fontSize);
        // The baseline is moved down by half the ascent plus descent, which centers the glyphs
        // vertically.
        float baseline = drawHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, drawWidth / 2f, baseline, textPaint);

        canvas.restoreToCount(count);
    }

    @Override
    public int getIntrinsicWidth() {
        // Stays -1 when no width was configured, which Drawable callers read as having no
        // intrinsic size.
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    /**
     * Fluent settings for the drawable. Sizes are in pixels, and -1 means "follow the bounds".
     */
    public static class Builder {

        /**
         * Opaque white unless textColor is called.
         */
        private int textColor = 0xFFFFFFFF;
        private Typeface font = Typeface.create("sans-serif-light", Typeface.NORMAL);
        private int width = -1;
        private int height = -1;
        private int fontSize = -1;
        private boolean isBold = false;
        private boolean toUpperCase = false;

        private Builder() {
        }

        public Builder beginConfig() {
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder useFont(Typeface font) {
            this.font = font;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder fontSize(int size) {
            this.fontSize = size;
            return this;
        }

        public Builder bold() {
            this.isBold = true;
            return this;
        }

        public Builder toUpperCase() {
            this.toUpperCase = true;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(this, text, color);
        }
    }
}
