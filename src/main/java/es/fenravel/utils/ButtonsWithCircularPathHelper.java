/*
 * Moves a set of views around an elliptical loop inside their parent, evenly spaced and all
 * starting together. Once the parent has been laid out, its center is computed, each view gets an
 * endlessly repeating path animator starting at its own angle, and the animators run as one set.
 */
package es.fenravel.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.view.View;
import android.view.ViewTreeObserver;

import es.fenravel.common.ReverseInterpolator;

public class ButtonsWithCircularPathHelper {
    /**
     * One lap takes 80,000 ms, that is 80 seconds.
     */
    private static final int ANIMATION_DURATION = 80000;

    public static void addOnGlobalLayoutListener(View parent, View... views) {
        parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first layout so the animations start only once.
                parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posting defers the start past the current layout pass; the center is
                        // half the parent's size.
                        startAnimations(parent.getWidth() * 0.5, parent.getHeight() * 0.5, views);
                    }
                });
            }
        });
    }

    private static ObjectAnimator createAnimator(View view, double centerX, double centerY, double startAngle) {
        Path circularPath = createPath(view, centerX, centerY, startAngle);
        // The Path drives X and Y together along the loop.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.X, View.Y, circularPath);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new ReverseInterpolator());
        return animator;
    }


    private static Path createPath(View view, double centerX, double centerY, double startAngle) {
        Path circularPath = new Path();

        double angle = Math.toRadians(startAngle);
        // Offsets are the top-left position that would center the view, and the radii are 92% and
        // 82% of them. Example: parent 1000 wide, view 100 wide gives center 500, offset 450 and
        // radius 414, so X runs from 36 to 864 and the view's right edge stays at most 964.
        double centerXForView = centerX - (view.getWidth() / 2);
        double centerYForView = centerY - (view.getHeight() / 2);
        double radiusByXForView = centerXForView * 0.92;
        double radiusByYForView = centerYForView * 0.82;

        // Steps by 12 degrees, giving about 30 points; y is subtracted so a growing angle moves
        // counter-clockwise on screen.
        for (double i = angle; i < angle + Math.PI * 2.0; i += Math.PI / 15.0) {
            double x = centerXForView + Math.cos(i) * radiusByXForView;
            double y = centerYForView - Math.sin(i) * radiusByYForView;

            if (i == angle) {
                circularPath.moveTo((float) x, (float) y);
            } else {
                circularPath.lineTo((float) x, (float) y);
            }
        }

        circularPath.close();

        return circularPath;
    }

    private static void startAnimations(double centerX, double centerY, View... views) {
        DebugLogger.e(ButtonsWithCircularPathHelper.class.getSimpleName(), "centerX: " + centerX + ",centerY:  " + centerY);
        // Nothing starts while the parent still has no size.
        if (centerX > 0 && centerY > 0) {
            int size = views.length;
            // Spreads start angles evenly, e.g. 3 views start at 0, 120 and 240 degrees.
            double startAngle = (360D / ((double) size));
            ObjectAnimator[] objectAnimators = new ObjectAnimator[size];
            for (int i = 0; i < size; i++) {
                objectAnimators[i] = createAnimator(views[i], centerX, centerY, startAngle * i);
            }

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimators);
            animatorSet.start();
        }
    }
}
