package es.fenravel.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

/**
 * Static helpers that turn picked-content Uris into file paths, or into data for a content query.
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * This method takes the Uri pointing to the content picked from the gallery. The Uri can be pointing to the content either by
     * file:// scheme or content:// scheme. This method returns the Bundle which either contains the real file path or uri of content.
     * in case of file:// scheme real path is found and in case of content:// scheme current, it returns the uri.
     *
     * @param context Context of the controller from where this method is called.
     * @param uri     Uri on which the file:// or content:// scheme is found.
     * @return Bundle Either containing the real file path or content Uri.
     */
    public static Bundle getRealFilePath(final Context context, final Uri uri) {

        // The keys used are file_path, content_uri, selection, selection_args and
        // is_real_file_path. An unrecognised Uri returns an empty Bundle, in which
        // is_real_file_path is absent.
        final Bundle bundle = new Bundle();
        // Document Uris exist only from API 19. Below that, only the scheme checks apply.
        final boolean hasExternalStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        //Check if the API level is 19 or higher.
        if (hasExternalStorage && DocumentsContract.isDocumentUri(context, uri)) {

            if (isExternalStorageDocument(uri)) {
                //File path on device is found.
                final String docId = DocumentsContract.getDocumentId(uri);
                // Ids have the form "primary:DCIM/a.jpg", where split[0] is the volume and
                // split[1] the relative path, so a colon is required. Non-primary volumes add
                // nothing to the bundle.
                final String[] split = docId.split(":");
                final String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    bundle.putString("file_path", Environment.getExternalStorageDirectory() + "/" + split[1]);
                    bundle.putBoolean("is_real_file_path", true);
                }

            } else if (isDownloadsDocument(uri)) {
                //Using contentUri for downloaded file.
                final String docId = DocumentsContract.getDocumentId(uri);
                // The downloads id must be numeric here, or Long.valueOf throws
                // NumberFormatException. getPath catches that case, and this method does not.
                final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                bundle.putParcelable("content_uri", contentUri);
                bundle.putBoolean("is_real_file_path", false);

            } else if (isMediaDocument(uri)) {
                //Checking the type of content to assign the content uri.
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                Uri contentUri = null;
                // Any other type stores a null content_uri alongside the selection.
                switch (type) {
                    case "image":
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "video":
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "audio":
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        break;
                }

                // Selects the row whose _id is the part after the colon. For example, "image:42"
                // selects _id 42 in the images table.
                final String selection = "_id=?";
                final String[] selectionArgs = new String[]{split[1]};
                bundle.putParcelable("content_uri", contentUri);
                bundle.putString("selection", selection);
                bundle.putStringArray("selection_args", selectionArgs);
                bundle.putBoolean("is_real_file_path", false);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            //Using contentUri for older version devices.
            bundle.putParcelable("content_uri", uri);
            bundle.putBoolean("is_real_file_path", false);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            //File path on device is found.
            bundle.putString("file_path", uri.getPath());
            bundle.putBoolean("is_real_file_path", true);
        }

        return bundle;
    }

    /**
     * This method takes the Uri and the context (of the activity or fragment from which this method is called)
     * as the parameters. The Uri can be pointing to the content either by file:// scheme or content:// scheme.
     * Basic Steps are as follows ::
     * 1. Check if the Uri is of new form or older form or external files.
     * 2. Form a path using special syntax if new form or external files
     * 3. In case of Google Photos, return the last path segment of the Uri.
     * 4. In case of other content Uris, get the _data column and path to the actual file and return it.
     * 5. In case of the file:// scheme and normal path, simply return the path from the Uri .
     *
     * @param context Context of the controller from where this method is called.
     * @param uri     Uri on which the file:// or content:// scheme is found.
     * @return The actual path.
     */
    public static String getPath(final Context context, final Uri uri) {
        // Returns null for a null Uri, an unknown authority or scheme, a non-primary volume, or
        // when no _data value is found.
        String path = null;
        if (uri == null) {
            return path;

        } else if (DocumentsContract.isDocumentUri(context, uri)) {
            //Check if the Uri is of external file.
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    path = Environment.getExternalStorageDirectory() + File.separator + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                //Using contentUri for downloaded file.
                final String id = DocumentsContract.getDocumentId(uri);
                // A numeric id is a downloads row id. A non-numeric id reaches the catch block,
                // where a raw: id carries the path itself.
                try {
                    final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    path = getDataColumn(context, contentUri, null, null);

                } catch (final NumberFormatException ignore) {
                    // The prefix is removed from the id. For example, "raw:/storage/a.pdf" yields
                    // "storage/a.pdf".
                    if (id != null && id.startsWith("raw:/")) {
                        path = id.replace("raw:/", "");
                    } else if (id != null && id.startsWith("raw://")) {
                        path = id.replace("raw://", "");
                    } else {
                        // Any other non-numeric id returns the whole Uri string instead of a path.
                        path = uri.toString();
                    }
                }
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                Uri contentUri = null;
                switch (type) {
                    case "image":
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "video":
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "audio":
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        break;
                }

                final String selection = "_id=?";
                final String[] selectionArgs = new String[]{split[1]};
                path = getDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            if (isGooglePhotosUri(uri)) {
                //Return the last path segment if Google Photos.
                path = uri.getLastPathSegment();
            } else {
                // Any other content Uri is looked up through its _data column, and the result may
                // be null.
                path = getDataColumn(context, uri, null, null);
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            //File path on device.
            path = uri.getPath();
        }

        return path;

    }

    /**
     * Returns whether the Uri authority is Google Photos.
     */
    public static boolean isGooglePhotosUri(final Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * This method takes the contentUri and the whereClauses as the parameters and returns the actual file path
     * which can be obtained from the _data column which is returned from the query method on contentResolver.
     */
    public static String getDataColumn(final Context context, final Uri contentUri, final String selection, final String[] selectionArgs) {
        // Returns null when the query gives no row or no _data column, or when it throws. Any
        // Throwable is logged, and the cursor is always closed.
        Cursor cursor = null;
        String filePath = null;
        final String column = "_data";
        final String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndex(column);
                // getColumnIndex returns -1 when the provider does not expose _data.
                if (index != -1) {
                    //File path if the _data column is found.
                    filePath = cursor.getString(index);
                }
            }
        } catch (final Throwable error) {
            Log.e(FileUtil.class.getSimpleName(), "getDataColumn", error);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return filePath;
    }

    //Returns whether the Uri authority is ExternalStorageProvider.
    public static boolean isExternalStorageDocument(final Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    //Returns whether the Uri authority is DownloadsProvider.
    public static boolean isDownloadsDocument(final Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    //Returns whether the Uri authority is MediaProvider.
    public static boolean isMediaDocument(final Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
