/*
 * Runs an animation backwards by returning one minus linear progress: input 0.25 gives 0.75, and 0
 * gives 1.
 */
package es.fenravel.common;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class ReverseInterpolator implements Interpolator {

    private final Interpolator delegate = new LinearInterpolator();

    @Override
    public float getInterpolation(float input) {
        return 1.0f - delegate.getInterpolation(input);
    }
}
