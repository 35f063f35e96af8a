/*
 * Four int codes for a child's body level, 1 to 4. Lint checks them through IntDef, and source
 * retention keeps the annotation out of compiled classes.
 */
package es.fenravel.ui.measurement.helper;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(flag = false, value = {
        BodyChildLevel.UNDERWEIGHT,
        BodyChildLevel.HEALTHY,
        BodyChildLevel.OVERWEIGHT,
        BodyChildLevel.OBESE,
})

@Retention(RetentionPolicy.SOURCE)
public @interface BodyChildLevel {
    int UNDERWEIGHT = 0x1;
    int HEALTHY = 0x2;
    int OVERWEIGHT = 0x3;
    int OBESE = 0x4;
}
