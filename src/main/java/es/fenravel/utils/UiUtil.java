/*
 * Static helpers for Android screens: soft keyboard control, screen and system-bar measurement,
 * dp/px conversion, visibility changes, Glide image loading for avatars and icons, drawable
 * builders, bold text spans, dimming overlays and RecyclerView refreshes. Every member is static,
 * so callers use the class without creating an instance. The only shared state is a reflected
 * TextView field, looked up once in the static initializer and reused by setCursor. Several
 * methods build on each other: getActivityHeight combines the real-size, usable-size and
 * status-bar helpers, the avatar loaders fall back to an initials drawable or the skin's
 * unregistered icon, and applyDarkOverlay falls back to the screen width and height.
 */
package es.fenravel.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOverlay;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;

import es.fenravel.R;
import es.fenravel.common.TextDrawable;
import es.fenravel.models.User;
import es.fenravel.skins.AppSkins;

import java.lang.reflect.Field;

public abstract class UiUtil {

    /**
     * Full alpha on the 0..255 scale; removeGreyFilter uses it to restore opacity and
     * getTransparencyDrawable scales it by a 0..1 fraction.
     */
    public static final int OPAQUE_COLOR = 255;
    // Private TextView field accessed via reflection to change the cursor drawable
    private static Field cursorDrawableField;

    static {
        // Runs once when the class loads. If the field does not exist, the exception is only
        // logged and cursorDrawableField stays null, which makes setCursor do nothing.
        try{
            cursorDrawableField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorDrawableField.setAccessible(true);
        }catch (NoSuchFieldException e){
            DebugLogger.e(UiUtil.class.getSimpleName(),"initCursorAccess", e);
        }
    }

    /**
     * Writes resId straight into the reflected cursor field of this EditText. The call is silently
     * skipped when the field was not found, and an access failure is only logged.
     */
    public static void setCursor(EditText editText, int resId) {
        try {
            if (cursorDrawableField != null) {
                cursorDrawableField.set(editText, resId);
            }
        } catch (IllegalAccessException e) {
            DebugLogger.e(UiUtil.class.getSimpleName(),"setCursor", e);
        }
    }

    /**
     * Uses whatever view currently has focus in the activity; when nothing is focused the call
     * does nothing.
     */
    public static void showKeyboard(Activity activity) {
        showKeyboard(activity, activity.getCurrentFocus());
    }

    /**
     * Returns an options bundle for startActivity so the new screen slides in from the right while
     * the old one slides out to the left.
     */
    public static Bundle buildSlideSideAnimation(Context context) {
        return ActivityOptions.makeCustomAnimation(context, R.anim.horizontal_slide_in_right, R.anim.horizontal_slide_out_left).toBundle();
    }

    /**
     * A null focus view or a missing InputMethodManager makes this a no-op. The flag 0 asks for
     * the keyboard without any extra show mode.
     */
    public static void showKeyboard(Context context, View focus) {
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(focus, 0);
            }
        }
    }

    public static void hideKeyboard(Activity activity) {
        hideKeyboard(activity, activity.getCurrentFocus());
    }

    /**
     * Hiding works through the focus view's window token, so the view must be attached to a window
     * for the keyboard to close.
     */
    public static void hideKeyboard(Context context, View focus) {
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    /**
     * Returns {width, height} in pixels from Display.getSize, which can leave out system
     * decorations. When no WindowManager is available it returns {0, 0}.
     */
    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return new int[2];
        }
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return new int[]{
                size.x, size.y
        };
    }

    /**
     * Same measurement as getScreenSize, but returns only the height; a missing WindowManager or
     * any exception yields 0 after logging.
     */
    public static int getScreenHeight(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return 0;
            }
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            return size.y;
        } catch (Exception ex) {
            Log.e(UiUtil.class.getSimpleName(), String.valueOf(ex.getMessage()));
            return 0;
        }
    }

    /**
     * Width counterpart of getScreenHeight, with the same fallback to 0.
     */
    public static int getScreenWidth(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return 0;
            }
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            return size.x;
        } catch (Exception ex) {
            Log.e(UiUtil.class.getSimpleName(), String.valueOf(ex.getMessage()));
            return 0;
        }
    }

    public static LayoutInflater getLayoutInflater(Context context) {
        return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Divides by density/160. For example, at 480 dpi the factor is 3.0, so 90 px becomes 30 dp.
     */
    public static float pxToDp(Context context, int pixelValue) {
        return pixelValue / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Multiplies by densityDpi/160; at 480 dpi, 20 dp gives 60.0 px. Callers cast the result to
     * int, which truncates it.
     */
    public static float dpToPx(Context context, int dp) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    public static float dpToPx(Context context, float dp) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Calls setVisibility only when the value actually changes. The three helpers below follow the
     * same pattern for fixed states.
     */
    public static void setViewVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setViewVisible(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public static void setViewGone(View v) {
        if (v.getVisibility() != View.GONE) {
            v.setVisibility(View.GONE);
        }
    }

    public static void setViewInvisible(View v) {
        if (v.getVisibility() != View.INVISIBLE) {
            v.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tests raw screen coordinates against the view's on-screen box. A null or GONE view never
     * matches. Both edges are inclusive: a 50x40 view at (100,200) accepts x from 100 to 150 and y
     * from 200 to 240.
     */
    public static boolean isViewContains(View view, int touchRawX, int touchRawY) {
        if (view == null || view.getVisibility() == View.GONE) {
            return false;
        }
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        int viewPositionX = viewLocation[0];
        int viewPositionY = viewLocation[1];

        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();

        return (touchRawX >= viewPositionX && touchRawX <= viewPositionX + viewWidth) && (touchRawY >= viewPositionY && touchRawY <= viewPositionY + viewHeight);
    }

    /**
     * Looks up the platform's own status_bar_height dimension by name; returns 0 if that resource
     * is not present.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Real height minus the status bar, minus the navigation bar only when it sits at the bottom.
     * For example, real 1080x2340 and usable 1080x2214 give a bar of (1080,126), so the result is
     * 2340 - 126 - 63 = 2151 with a 63 px status bar. A side bar or no bar (0,0) has x smaller
     * than the real width, so nothing is subtracted for it.
     */
    public static int getActivityHeight(Context context) {
        Point realScreenSize = getRealScreenSize(context);
        Point navBarSize = getNavigationBarSize(context);
        int statusBarHeight = UiUtil.getStatusBarHeight(context);
        return realScreenSize.y - (navBarSize.x < realScreenSize.x ? 0 : navBarSize.y) - statusBarHeight;
    }

    /**
     * Infers the bar from the gap between the real and usable display sizes. The width gap is
     * checked first, so a side bar reports (gap, usable height); a bottom bar reports (usable
     * width, gap). With no gap the result is (0,0).
     */
    public static Point getNavigationBarSize(Context context) {
        Point appUsableSize = getAppUsableScreenSize(context);
        Point realScreenSize = getRealScreenSize(context);

        // navigation bar on the side
        if (appUsableSize.x < realScreenSize.x) {
            return new Point(realScreenSize.x - appUsableSize.x, appUsableSize.y);
        }

        // navigation bar at the bottom
        if (appUsableSize.y < realScreenSize.y) {
            return new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y);
        }

        // navigation bar is not present
        return new Point();
    }

    /**
     * Display.getSize gives the area available to apps. The Point stays (0,0) if there is no
     * WindowManager.
     */
    public static Point getAppUsableScreenSize(Context context) {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getSize(size);
        }
        return size;
    }

    /**
     * getRealSize includes the system bars, which is why it differs from getAppUsableScreenSize.
     * The Point stays (0,0) without a WindowManager.
     */
    public static Point getRealScreenSize(Context context) {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealSize(size);
        }
        return size;
    }

    /**
     * Rebuilds the tag FragmentPagerAdapter gives its fragments,
     * "android:switcher:<containerId>:<itemId>". This matches position only while the adapter's
     * item id equals its position, which is the default. Returns null if no such fragment has been
     * added yet.
     */
    public static Fragment findFragment(FragmentManager fragmentManager, int containerViewId, int position) {
        return fragmentManager.findFragmentByTag("android:switcher:" + containerViewId + ":" + position);
    }

    @Deprecated
    public static void loadProfileIcon(Context context, String iconUrl, ImageView imageView, AppSkins skin) {
        // A null or empty URL shows the skin's unregistered-avatar resource directly. Otherwise
        // the same resource id is passed to ImageHelper along with the URL.
        if (TextUtils.isEmpty(iconUrl)) {
            imageView.setImageResource(skin.getResId("ic_avatar_not_registered"));
        } else {
            ImageHelper.load(imageView, iconUrl, skin.getResId("ic_avatar_not_registered"), null);
        }
    }

    /**
     * Saturation 0 turns the image to greyscale. The alpha of 180 out of 255 also fades it to
     * about 70% opacity.
     */
    public static void addGreyFilter(ImageView v) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        v.setColorFilter(filter);
        v.setImageAlpha(180);
    }

    /**
     * Undoes both parts of addGreyFilter: it drops the colour filter and restores full image
     * alpha.
     */
    public static void removeGreyFilter(ImageView v) {
        v.setColorFilter(null);
        v.setImageAlpha(OPAQUE_COLOR);
    }

    /**
     * First pass reads only the dimensions; the second decodes with a downsample factor. For
     * example, 4000x3000 with maxImageSize 1000 gives min(4,3) = 3, which BitmapFactory rounds
     * down to a power of two, 2. maxImageSize must be non-zero, because zero causes an integer
     * division by zero.
     */
    public static Bitmap createBitmap(String path, int maxImageSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inJustDecodeBounds = false;
        options.inSampleSize = Math.min(options.outWidth / maxImageSize, options.outHeight / maxImageSize);
        options.inPurgeable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Builds a round initials drawable in the skin accent colour, with text a quarter of iconSize.
     * With a non-empty URL, Glide shows that drawable as a placeholder while it loads a
     * centre-cropped, circle-cropped image at high priority. Otherwise the drawable is shown
     * directly.
     */
    public static void loadProfileIcon(ImageView imageView, String name, String avatarUrl, int iconSize) {
        TextDrawable textDrawable = TextDrawable.builder()
                .beginConfig()
                .textColor(Color.WHITE)
                .useFont(Typeface.DEFAULT)
                .width(iconSize)  // width in px
                .height(iconSize) // height in px
                .fontSize(iconSize / 4) /* size in px */
                .bold()
                .toUpperCase()
                .endConfig()
                .buildRound(name, AppSkins.getInstance().getSkinAccentColor());
        if (!TextUtils.isEmpty(avatarUrl)) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(textDrawable.getCurrent())
                    .apply(RequestOptions.circleCropTransform());

            options = options.priority(Priority.HIGH);
            Glide.with(imageView).load(avatarUrl).apply(options).into(imageView);
        } else {
            imageView.setImageDrawable(textDrawable.getCurrent());
        }
    }

    /**
     * Same loading as the name/URL overload, with initials and URL taken from the user.
     * withGreyFilter decides whether the filter is touched at all, and removeGreyFilter then
     * chooses clearing over applying. A null user gets the unregistered icon and, if
     * withGreyFilter is set, always the grey filter; removeGreyFilter is ignored in that case.
     */
    public static void loadProfileIcon(ImageView imageView, User user, int iconSize, boolean withGreyFilter, boolean removeGreyFilter) {
        if (user != null) {
            String name = user.getNameInitials();

            TextDrawable textDrawable = TextDrawable.builder()
                    .beginConfig()
                    .textColor(Color.WHITE)
                    .useFont(Typeface.DEFAULT)
                    .width(iconSize)  // width in px
                    .height(iconSize) // height in px
                    .fontSize(iconSize / 4) /* size in px */
                    .bold()
                    .toUpperCase()
                    .endConfig()
                    .buildRound(name, AppSkins.getInstance().getSkinAccentColor());

            String avatarUrl = user.getAvatarUrl();
            if (!TextUtils.isEmpty(avatarUrl)) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(textDrawable.getCurrent())
                        .apply(RequestOptions.circleCropTransform());

                options = options.priority(Priority.HIGH);
                Glide.with(imageView).load(avatarUrl).apply(options).into(imageView);
            } else {
                imageView.setImageDrawable(textDrawable.getCurrent());
            }

            if (withGreyFilter) {
                if (removeGreyFilter) {
                    removeGreyFilter(imageView);
                } else {
                    addGreyFilter(imageView);
                }
            }

        } else {
            AppSkins appSkins = AppSkins.getInstance();
            loadUnregisteredIcon(appSkins, imageView);

            if (withGreyFilter) {
                addGreyFilter(imageView);
            }
        }
    }

    /**
     * Circle-crops a drawable resource through Glide, so the result is loaded asynchronously like
     * a remote image.
     */
    public static void loadCircleIcon(int imageResId, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .apply(RequestOptions.circleCropTransform());
        options = options.priority(Priority.HIGH);
        Glide.with(imageView).load(imageResId).apply(options).into(imageView);
    }

    public static void loadCircleIcon(String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .apply(RequestOptions.circleCropTransform());
        options = options.priority(Priority.HIGH);
        Glide.with(imageView).load(url).apply(options).into(imageView);
    }

    /**
     * placeholderResId is used only as the error image; nothing is shown while the load is in
     * progress. dontAnimate turns off Glide's transition, and ARGB_8888 keeps an alpha channel for
     * the transparent corners. radius is passed unchanged to RoundedCornersTransformation.
     */
    public static void loadRoundCornersIcon(ImageView imageView, int radius, String imageUrl, int placeholderResId) {
        RequestOptions options = new RequestOptions()
                .error(placeholderResId)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .dontAnimate()
                .transform(new RoundedCornersTransformation(radius));

        options = options.priority(Priority.HIGH);

        Glide.with(imageView).load(imageUrl).apply(options).into(imageView);
    }

    /**
     * Resource variant of loadRoundCornersIcon, without an error drawable.
     */
    public static void loadRoundCornersIcon(ImageView imageView, int radius, int imageResId) {
        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .dontAnimate()
                .transform(new RoundedCornersTransformation(radius));
        options = options.priority(Priority.HIGH);
        Glide.with(imageView).load(imageResId).apply(options).into(imageView);
    }

    /**
     * Shows the bundled drawable through loadCircleIcon, so it gets the same circular crop.
     */
    public static void loadCircleGaryIcon(ImageView imageView) {
        int imageResId = R.drawable.garry_exscited_avatar;
        loadCircleIcon(imageResId, imageView);
    }


    /**
     * Sets the resource synchronously, so any earlier Glide request for this view is not cancelled
     * by this call.
     */
    public static void loadUnregisteredIcon(AppSkins appSkins, ImageView imageView) {
        imageView.setImageResource(appSkins.getResId("ic_avatar_not_registered"));
    }

    /**
     * fitCenter scales the resource to fit inside the view without cropping, and dontAnimate shows
     * it without a transition.
     */
    public static void loadIcon(ImageView imageView, int imageResId) {
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .fitCenter();
        options = options.priority(Priority.HIGH);
        Glide.with(imageView).load(imageResId).apply(options).into(imageView);
    }

    /**
     * Bolds the whole string. INCLUSIVE_INCLUSIVE makes text inserted later at either end of the
     * span bold too.
     */
    public static CharSequence makeBoldText(String text) {
        Spannable spanText = new SpannableString(text);
        spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spanText;
    }

    /**
     * Only the first occurrence is bolded. For "Hello Bob" with "Bob", the index is 6 and the span
     * covers 6..9. If the substring is not found, the plain String is returned unchanged.
     */
    public static CharSequence makeBoldText(String text, String boldSubstring) {
        int index = text.indexOf(boldSubstring);
        if (index >= 0) {
            Spannable spanText = new SpannableString(text);
            spanText.setSpan(new StyleSpan(Typeface.BOLD), index, index + boldSubstring.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            return spanText;
        }
        return text;
    }

    public static void paintProgressBar(ProgressBar progressBar, int progressColor) {
        if (progressBar != null) {
            Drawable progressDrawable = progressBar.getIndeterminateDrawable();
            if (progressDrawable != null) {
                // mutate() gives this bar its own drawable state, so bars sharing the same
                // drawable are not tinted. SRC_ATOP colours only the drawable's opaque pixels.
                progressDrawable.mutate().setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
            }
        }

    }

    public static Drawable getCircleDrawable(int color) {
        // Anti-aliasing smooths the oval's edge. No size is set, so the shape fills whatever
        // bounds it is given.
        ShapeDrawable oval = new ShapeDrawable(new OvalShape());
        oval.getPaint().setColor(color);
        oval.getPaint().setAntiAlias(true);
        return oval;
    }

    public static Drawable createHtmlBulletDrawable(Context context) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.BLACK);
        // Sets the bullet's intrinsic size from the bullet_size dimension, as a square with that
        // side.
        int rectSize = context.getResources().getDimensionPixelSize(R.dimen.bullet_size);
        shape.setSize(rectSize, rectSize);
        return shape;
    }

    public static Drawable createStrokeRoundCornersDrawable(Context context, int strokeColor, int cornerRadius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // The stroke is 2 dp wide, for example 6 px at 480 dpi. cornerRadius is used as raw
        // pixels. No fill colour is set.
        shape.setStroke((int) UiUtil.dpToPx(context, 2), strokeColor);
        shape.setCornerRadius(cornerRadius);
        return shape;
    }

    /**
     * cornerRadius is in pixels, not dp.
     */
    public static Drawable createShape(int color, int cornerRadius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(color);
        shape.setCornerRadius(cornerRadius);
        return shape;
    }

    /**
     * The intrinsic size is 1 px wide and height px tall, so layouts that use intrinsic sizes get
     * a thin line.
     */
    public static Drawable divider(int color, int height) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(color);
        shape.setSize(1, height);
        return shape;
    }

    public static Drawable createSimpleBubbleDrawable(Context context, int color) {
        // 20 dp radius, for example 60 px at 480 dpi.
        int bubbleOuterRadius = (int) UiUtil.dpToPx(context, 20);
        return createShape(color, bubbleOuterRadius);
    }

    public static Drawable createTailBubbleDrawable(Context context) {
        // The radii array holds an x,y pair per corner, so the first two zeros make only the
        // top-left corner square; the other three are rounded by 20 dp.
        GradientDrawable shape = new GradientDrawable();

        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(Color.WHITE);
        float radius = UiUtil.dpToPx(context, 20);

        // top-left | top-right | bottom-right | bottom-left
        shape.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, radius, radius});
        return shape;

    }

    public static Drawable createUserTailBubbleDrawable(Context context) {
        // Here the second pair is zero, so the top-right corner is square and the other three are
        // rounded.
        GradientDrawable shape = new GradientDrawable();

        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(Color.parseColor("#8984ED"));

        float radius = UiUtil.dpToPx(context, 20);
        // top-left | top-right | bottom-right | bottom-left
        shape.setCornerRadii(new float[]{radius, radius, 0, 0, radius, radius, radius, radius});
        return shape;
    }

    public static Drawable createRoundRectangleDrawable(int radius, int color) {
        GradientDrawable shape = new GradientDrawable();

        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(color);

        float rfloat = (float) radius;
        // Repeats the radius for all four x,y corner pairs, giving the same rounding on every
        // corner.
        shape.setCornerRadii(new float[]{rfloat, rfloat, rfloat, rfloat, rfloat, rfloat, rfloat, rfloat});
        return shape;
    }

    /**
     * Scales each RGB channel by darkFactor and keeps alpha. For example, r=200 with factor 0.5
     * gives 100. Math.max clamps only the lower bound, so only factors between 0 and 1 are sure to
     * stay within 0..255.
     */
    public static int darkerColor(int colorToDarken, float darkFactor) {
        int a = Color.alpha(colorToDarken);
        int r = Color.red(colorToDarken);
        int g = Color.green(colorToDarken);
        int b = Color.blue(colorToDarken);
        int newR = Math.max((int) (r * darkFactor), 0);
        int newG = Math.max((int) (g * darkFactor), 0);
        int newB = Math.max((int) (b * darkFactor), 0);
        return Color.argb(a, newR, newG, newB);
    }

    public static Drawable createGradientDrawable(int startColor, int endColor) {
        // The colours blend linearly from startColor at the top to endColor at the bottom.
        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        return shape;
    }

    /**
     * Refreshes the rows currently on screen. It does nothing if there is no layout manager or the
     * adapter is empty.
     */
    public static void notifyVisibleItems(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        if (adapter.getItemCount() == 0) {
            return;
        }
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

            // Both positions come from the current layout; they can be RecyclerView.NO_POSITION
            // (-1) when nothing is laid out.
            final int firstPos = linearLayoutManager.findFirstVisibleItemPosition();
            final int lastPos = linearLayoutManager.findLastVisibleItemPosition();

            if (lastPos > firstPos) {
                adapter.notifyItemRangeChanged(firstPos, lastPos - firstPos + 1);
            }

            // Exactly one visible row gets a single-item change; every other case ends in
            // notifyDataSetChanged.
            if (lastPos == firstPos) {
                adapter.notifyItemChanged(firstPos);
            } else {
                adapter.notifyDataSetChanged();
            }

        } else {
            // Layout managers other than LinearLayoutManager give no visible-range lookup here, so
            // the whole adapter is invalidated.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns a 300 ms linear animator of the view's alpha property through the given values, for
     * example (1f, 0f) for a fade-out. The caller must start it.
     */
    public static ValueAnimator getAlphaValueAnimator(View view, float... alphaValues) {
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", alphaValues);
        ValueAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, alphaHolder);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    /**
     * fromAlphaValue is a 0..1 fraction scaled to 0..255; for example, 0.5 gives (int) 127.5 =
     * 127.
     */
    public static Drawable getTransparencyDrawable(float fromAlphaValue) {
        ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
        colorDrawable.setAlpha((int) (OPAQUE_COLOR * fromAlphaValue));
        return colorDrawable;
    }


    /**
     * Clearing the overlay first stops repeated calls from stacking dim layers. The size falls
     * back from the laid-out size to the measured size to the screen size, so a view not yet laid
     * out is still fully covered.
     */
    public static void applyDarkOverlay(View view, float fromAlphaValue) {
        Drawable drawable = UiUtil.getTransparencyDrawable(fromAlphaValue);
        int viewWidth = view.getWidth();
        if (viewWidth == 0) {
            viewWidth = view.getMeasuredWidth();
        }
        if (viewWidth == 0) {
            viewWidth = UiUtil.getScreenWidth(view.getContext());
        }
        int viewHeight = view.getHeight();
        if (viewHeight == 0) {
            viewHeight = view.getMeasuredHeight();
        }
        if (viewHeight == 0) {
            viewHeight = UiUtil.getScreenHeight(view.getContext());
        }
        drawable.setBounds(0, 0, viewWidth, viewHeight);

        ViewOverlay overlay = view.getOverlay();
        overlay.clear();
        overlay.add(drawable);
    }

    public static void clearDarkOverlay(View view) {
        // Removes every drawable in the view's overlay, not only the one added by
        // applyDarkOverlay.
        view.getOverlay().clear();
    }

    public static ViewPager buildViewPager(Context context) {
        ViewPager pager = new ViewPager(context);
        pager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The fixed id gives FragmentPagerAdapter a container id for its tags, which findFragment
        // rebuilds as containerViewId.
        pager.setId(R.id.pager);
        return pager;
    }

    /**
     * Sets the typeface on TextViews found one, two or three levels below the TabLayout. TextViews
     * nested deeper are not changed, and non-TextView leaves are skipped.
     */
    public static void changeFont(TabLayout tabLayout, Typeface newFont) {
        ViewGroup vg = tabLayout;
        for (int j = 0; j < vg.getChildCount(); j++) {
            View tabViewChild = vg.getChildAt(j);
            if (tabViewChild instanceof ViewGroup) {
                ViewGroup vgTab = (ViewGroup) tabViewChild;
                for (int i = 0; i < vgTab.getChildCount(); i++) {
                    View tabViewChildChild = vgTab.getChildAt(i);
                    if (tabViewChildChild instanceof ViewGroup) {
                        ViewGroup vgTabChild = (ViewGroup) tabViewChildChild;
                        for (int k = 0; k < vgTabChild.getChildCount(); k++) {
                            View tabViewChildChildChild = vgTabChild.getChildAt(k);
                            if (tabViewChildChildChild instanceof TextView) {
                                ((TextView) tabViewChildChildChild).setTypeface(newFont);
                            }
                        }
                    } else {
                        if (tabViewChildChild instanceof TextView) {
                            ((TextView) tabViewChildChild).setTypeface(newFont);
                        }
                    }
                }
            } else {
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(newFont);
                }
            }

        }
    }

}
