package es.fenravel.enums;

import android.text.TextUtils;

/**
 * Maps a numeric string code to a body build, with NOTHING as the fallback for every input it
 * cannot match.
 */
public enum BodyBuildType {
    NORMAL,
    UNPROFESSIONAL_SPORTSMAN,
    SPORTSMAN,
    NOTHING;

    public static BodyBuildType getBodyBuildType(String bodyType){

        if (TextUtils.isEmpty(bodyType))
            return NOTHING;

        try {
            // Parsing failures such as "abc" or " 2" are caught below and give NOTHING; "2" gives
            // UNPROFESSIONAL_SPORTSMAN and "0" gives NOTHING.
            int type = Integer.valueOf(bodyType);
            switch (type) {
                case 1:
                    return NORMAL;
                case 2:
                    return UNPROFESSIONAL_SPORTSMAN;
                case 3:
                    return SPORTSMAN;
                default:
                    return NOTHING;
            }
        } catch (Throwable err) {
            return NOTHING;
        }
    }
}
