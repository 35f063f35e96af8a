// Stand-in for Genius graphics (net.qiujuer.genius.graphics): Blur, a stack-style blur in plain Java.
package net.qiujuer.genius.graphics;

import android.graphics.Bitmap;

public final class Blur {

    private Blur() {
    }

    /**
     * Returns a blurred copy of the bitmap. Two box-blur passes of half the radius in each
     * direction give the triangular weighting of a stack blur. Edge pixels are repeated.
     */
    public static Bitmap onStackBlur(Bitmap original, int radius) {
        Bitmap bitmap = original.copy(Bitmap.Config.ARGB_8888, true);
        int boxRadius = Math.max(1, radius / 2);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == 0 || h == 0 || radius < 1) {
            return bitmap;
        }
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, w, h, boxRadius, true);
            boxBlur(buffer, pixels, w, h, boxRadius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One running-sum box blur along rows (horizontal) or columns, from src into dst. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = horizontal ? line * w : line;
            long a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[base + clamp(i, length) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                dst[base + i * step] = (int) ((a / window) << 24 | (red / window) << 16 | (g / window) << 8 | (b / window));
                int out = src[base + clamp(i - r, length) * step];
                int in = src[base + clamp(i + r + 1, length) * step];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                b += (in & 0xFF) - (out & 0xFF);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
