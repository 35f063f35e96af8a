/*
 * Holds JSON key names as constants; interface fields are implicitly public static final.
 * UserDeserializer reads its user fields under several of these keys.
 */
package es.fenravel.network;

public interface ParseKeys
{
    String NAME = "name";
    String LAST_NAME = "lastname";
    String EMAIL = "email";
    String GENDER = "gender";
    String AGE = "age";
    String ID = "id";
    String PHYSICAL_ACTIVITY = "physical_activity";
    String WEIGHT_UNITS = "weight_units";
    String HEIGHT_UNITS = "height_units";
    String BIRTH_DATE = "birthdate";
    String AVATAR_IMAGE_URL = "avatar_image_url";
    String HEIGHT = "height";
    String WEIGHT = "weight";
    String BANANAS = "bananas";
    String FILE = "file";
    String TYPE = "type";
    String AUTH_TOKEN = "auth_token";
    String BODY_BUILD_TYPE = "body_build_type";
}
