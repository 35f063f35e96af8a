/*
 * Wraps Glide requests that fill an ImageView, with fallbacks from cache to network or from cache
 * to a local file to a bundled resource. It also decodes local files into downsampled Bitmaps with
 * BitmapFactory. Callers can pass a LoadingListener, which the Glide load methods attach to their
 * requests so that success and failure both end in one onFinish callback. Decoding reads the image
 * bounds first, picks an inSampleSize from them and then decodes; load(String, int) also turns the
 * result upright from the EXIF orientation tag. All members are static, and the only shared state
 * is a lazily built option set.
 */
package es.fenravel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * A helper for image loading
 */

public final class ImageHelper {

    /**
     * Built on first use by getSkipMemoryRequestOptions and reused after that; only
     * loadSkipMemory(int, ImageView) reads it.
     */
    private static RequestOptions skipMemoryRequestOptions;

    /**
     * Lazily creates options that bypass Glide's memory cache but keep the original source data in
     * the disk cache (DiskCacheStrategy.DATA).
     */
    private static RequestOptions getSkipMemoryRequestOptions() {
        if (skipMemoryRequestOptions == null) {
            skipMemoryRequestOptions = new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
        }
        return skipMemoryRequestOptions;
    }

    public static Bitmap createThumbnail(String filePath, int maxSize) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the header, filling outWidth and outHeight without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        // The smaller ratio keeps the shorter side at or above maxSize. BitmapFactory treats
        // values of 1 or less as no subsampling and rounds others down to a power of two, so
        // 4000x3000 with maxSize 1000 gives 3, decoded as 2, and a 2000x1500 result. maxSize must
        // be positive, or the integer division throws.
        int scale = Math.min(options.outWidth / maxSize, options.outHeight / maxSize);
        options.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap;
    }

    /**
     * Loads a drawable resource id at high priority into the view and calls the listener's
     * onFinish once the request succeeds or fails.
     */
    public static void load(final ImageView imageView,
                            final int resourceId,
                            final LoadingListener listener) {
        final RequestBuilder<Drawable> request = Glide.with(imageView.getContext())
                .load(resourceId)
                .apply(new RequestOptions().priority(Priority.HIGH))
                .listener(listener);
        request.into(imageView);
    }

    /**
     * Load image to {@link ImageView}, notifies the listener on finish
     */
    public static void load(final ImageView imageView,
                            final String imagePath,
                            final LoadingListener listener) {
        final RequestBuilder<Drawable> request = Glide.with(imageView.getContext())
                .load(imagePath)
                .listener(listener);
        request.into(imageView);
    }

    /**
     * Load image to {@link ImageView}, notifies the listener on finish
     */
    public static void load(final ImageView imageView,
                            final String imagePath,
                            final int placeholderResource,
                            final LoadingListener listener) {
        // Unlike the path overload without a placeholder, this one shows placeholderResource while
        // loading and raises priority to HIGH.
        final RequestBuilder<Drawable> request = Glide
                .with(imageView.getContext())
                .load(imagePath)
                .apply(new RequestOptions()
                        .placeholder(placeholderResource)
                        .priority(Priority.HIGH))
                .listener(listener);

        request.into(imageView);
    }

    /**
     * Load image to {@link ImageView} from cache, or from its source if not cached
     */
    public static void loadFromCacheOrPlaceholder(final ImageView imageView,
                                                  final String server,
                                                  final String unsignedBrand) {

        // The first attempt reads only Glide's caches and fails instead of touching the network
        // when nothing is cached. That failure starts requestFullLoad, which fetches the same
        // model at high priority.
        final RequestBuilder<Drawable> requestDefaultLoad = Glide
                .with(imageView.getContext())
                .load(server)
                .apply(new RequestOptions()
                        .onlyRetrieveFromCache(true));

        final RequestBuilder<Drawable> requestFullLoad = Glide
                .with(imageView.getContext())
                .load(server)
                .apply(new RequestOptions().priority(Priority.HIGH));

        requestDefaultLoad
                .error(requestFullLoad)
                .into(imageView);
    }

    /**
     * Load image to {@link ImageView}, if available in cache, or in external storage, or resource
     */
    public static void loadFromCacheOrPlaceholderOrLocal(final ImageView imageView,
                                                         final String serverImagePath,
                                                         final String localImagePath,
                                                         final int defaultImage,
                                                         final LoadingListener listener) {

        // Last step of the chain: the bundled defaultImage resource.
        RequestBuilder<Drawable> requestDefaultLoad = Glide
                .with(imageView.getContext())
                .load(defaultImage)
                .apply(new RequestOptions().priority(Priority.HIGH))
                .listener(listener);

        // With a local path the fallback becomes local file, then default resource; a null or
        // empty path skips the local step.
        if (!TextUtils.isEmpty(localImagePath)) {
            requestDefaultLoad = Glide
                    .with(imageView.getContext())
                    .load(localImagePath)
                    .error(requestDefaultLoad)
                    .listener(listener);
        }

        // Head of the chain, reading the server image from cache only, so an uncached image falls
        // back without a network fetch. The order tried is server cache, local file, default
        // resource. The same listener sits on each step, so onFinish can run more than once when
        // earlier steps fail.
        final RequestBuilder<Drawable> requestFullLoad = Glide
                .with(imageView.getContext())
                .load(serverImagePath)
                .apply(new RequestOptions()
                        .onlyRetrieveFromCache(true))
                .error(requestDefaultLoad)
                .listener(listener);

        requestFullLoad.into(imageView);
    }

    /**
     * Load image to {@link ImageView} and skip memory cache
     */
    public static void loadSkipMemory(final String url,
                                      final int defaultImage,
                                      final ImageView imageView) {
        // Glide.with(view) ties the request to the lifecycle of the view's host. Skipping the
        // memory cache makes the load read from disk or network each time, and defaultImage
        // appears only if the load fails.
        Glide.with(imageView)
                .load(url)
                .apply(new RequestOptions()
                        .skipMemoryCache(true)
                        .error(defaultImage))
                .into(imageView);
    }

    public static void loadSkipMemory(final String url,
                                      final Drawable defaultImage,
                                      final ImageView imageView) {
        Glide.with(imageView)
                .load(url)
                .apply(new RequestOptions()
                        .skipMemoryCache(true)
                        .error(defaultImage))
                .into(imageView);
    }

    public static void loadSkipMemory(final int defaultImage,
                                      final ImageView imageView) {
        // Uses the shared options, so the resource bypasses the memory cache while its source data
        // goes to the disk cache.
        Glide.with(imageView)
                .load(defaultImage)
                .apply(getSkipMemoryRequestOptions())
                .into(imageView);
    }

    public static void initDefaultImageLoadingSettings(@NonNull final Context context) {
        // LOW shrinks Glide's memory cache and bitmap pool below their default sizes for every
        // later load in the process.
        Glide.get(context).setMemoryCategory(MemoryCategory.LOW);
    }

    public static void trimCacheMemory(@NonNull final Context context) {
        // Glide requires clearMemory to be called on the main thread.
        Glide.get(context).clearMemory();
    }

    /**
     * Funnels Glide's success and failure callbacks into one onFinish. Both callbacks are final,
     * so subclasses implement only onFinish.
     */
    public abstract static class LoadingListener implements RequestListener<Drawable> {

        @Override
        public final boolean onLoadFailed(@Nullable final GlideException e,
                                          final Object model,
                                          final Target<Drawable> target,
                                          final boolean isFirstResource) {
            onFinish();
            // Returning false leaves the event unhandled, so Glide still applies the error
            // drawable or starts the error request.
            return false;
        }

        @Override
        public final boolean onResourceReady(final Drawable resource,
                                             final Object model,
                                             final Target<Drawable> target,
                                             final DataSource dataSource,
                                             final boolean isFirstResource) {
            onFinish();
            // Returning false lets Glide set the drawable on the target as usual.
            return false;
        }

        public abstract void onFinish();
    }

    /**
     * Returns null for an empty path, a missing file, or a file BitmapFactory cannot decode;
     * otherwise returns the downsampled, upright bitmap.
     */
    public static Bitmap load(String photoPath, int dimensionMax) {
        if (!TextUtils.isEmpty(photoPath)) {
            File file = new File(photoPath);
            if (file.exists()) {
                Bitmap bitmap;

                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);

                int h = bounds.outHeight;
                int w = bounds.outWidth;

                if (h > dimensionMax || w > dimensionMax) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = false;
                    // The larger ratio shrinks the longer side: 4000x3000 with dimensionMax 1000
                    // gives 4 and a 1000x750 bitmap. The decoder rounds down to a power of two, so
                    // 3000x2000 gives 3, decoded as 2, and a 1500x1000 result. dimensionMax must
                    // be positive here.
                    opts.inSampleSize = Math.max(h / dimensionMax, w / dimensionMax);

                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
                } else {
                    // The image already fits, so it is decoded at full size with default options.
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), null);
                }

                if (bitmap == null) {
                    return null;
                }

                int rotateDegree = getImageRotation(photoPath);
                // getImageRotation returns only 0, 90, 180 or 270; 0 means no rotation or an
                // unreadable tag.
                if (rotateDegree > 0) {
                    return rotateBitmap(rotateDegree, bitmap);
                } else {
                    return bitmap;
                }
            }
        }
        return null;
    }

    private static Bitmap rotateBitmap(int rotateDegree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);
        // Copies the pixels through the rotation matrix with filtering. At 90 or 270 degrees the
        // width and height swap, so 4000x3000 becomes 3000x4000.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                true);
        return rotatedBitmap;
    }

    /**
     * Maps the EXIF orientation tag to degrees. Mirrored or transposed orientations, and any
     * exception while reading the file, give 0.
     */
    private static int getImageRotation(String photoPath) {
        int rotationAngle = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(
                    photoPath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                rotationAngle = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                rotationAngle = 180;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                rotationAngle = 270;
        } catch (Exception ex) {
        }
        return rotationAngle;
    }

    private ImageHelper() {
    }
}
