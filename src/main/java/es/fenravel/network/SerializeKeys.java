/*
 * String constants naming JSON keys; as interface fields they are implicitly public static final,
 * so implementing classes and callers can refer to them directly.
 */
package es.fenravel.network;

public interface SerializeKeys
{
    String ID = "id";
    String LANG_ID = "lang_id";
    String PARENT_ID = "parent_id";
    String FILE_HD = "fileHd";
    String FILE = "file";
    String TITLE = "title";
    String AVAILABLE_FROM = "available_from";
    String AVAILABLE_TO = "available_to";
    String DESCRIPTION = "description";
    String HOME_IMAGE_URL = "home_img_url";
    String INTRO_IMAGE_URL = "intro_img_url";
    String ANDROID_IMAGE = "android_image";
    String ANDROID_LOW_RESOLUTION_IMAGE = "android_low_resolution_image";
    String ANDROID_THUMBNAIL = "android_thumbnail";
    String SUBTITLE = "subtitle";
    String CALORIES = "calories";
    String DURATION = "duration";
}
