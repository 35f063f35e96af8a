/*
 * Five int codes, 1 to 5, for body levels. With flag false, lint accepts only a single listed
 * value, never a bitwise combination.
 */
package es.fenravel.ui.measurement.helper;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(flag = false, value = {
        BodyLevel.ESSENTIAL_FAT,
        BodyLevel.ATHLETES,
        BodyLevel.FITNESS,
        BodyLevel.ACCEPTABLE,
        BodyLevel.OBESITY,
})

@Retention(RetentionPolicy.SOURCE)
public @interface BodyLevel {
    int ESSENTIAL_FAT = 0x1;
    int ATHLETES = 0x2;
    int FITNESS = 0x3;
    int ACCEPTABLE = 0x4;
    int OBESITY = 0x5;
}
