/*
 * Seven int codes that increase from LOW at 1 to GRADE_SEVERE at 7. IntDef lets lint flag other
 * ints passed where PressureLevel is annotated, and source retention keeps the annotation out of
 * compiled classes.
 */
package es.fenravel.ui.measurement.helper;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(flag = false, value = {
        PressureLevel.LOW,
        PressureLevel.OPTIMAL,
        PressureLevel.NORMAL,
        PressureLevel.HIGH_NORMAL,
        PressureLevel.GRADE_MILD,
        PressureLevel.GRADE_MODERATE,
        PressureLevel.GRADE_SEVERE,
})

@Retention(RetentionPolicy.SOURCE)
public @interface PressureLevel {
    int LOW = 0x1;
    int OPTIMAL = 0x2;
    int NORMAL = 0x3;
    int HIGH_NORMAL = 0x4;
    int GRADE_MILD = 0x5;
    int GRADE_MODERATE = 0x6;
    int GRADE_SEVERE = 0x7;
}
