package es.fenravel.utils;

import android.view.MotionEvent;

/**
 * Tells the direction of a swipe between two touch events. A swipe counts when it travels more
 * than minDistance pixels in that direction and its speed is above minVelocity pixels per second.
 */
public class SwipeDetector {

    private final int minDistance;
    private final int minVelocity;

    public SwipeDetector(int minDistance, int minVelocity) {
        this.minDistance = minDistance;
        this.minVelocity = minVelocity;
    }

    public boolean isSwipeUp(MotionEvent e1, MotionEvent e2, float velocity) {
        return e1 != null && e2 != null && e1.getY() - e2.getY() > minDistance && isFast(velocity);
    }

    public boolean isSwipeDown(MotionEvent e1, MotionEvent e2, float velocity) {
        return e1 != null && e2 != null && e2.getY() - e1.getY() > minDistance && isFast(velocity);
    }

    public boolean isSwipeLeft(MotionEvent e1, MotionEvent e2, float velocity) {
        return e1 != null && e2 != null && e1.getX() - e2.getX() > minDistance && isFast(velocity);
    }

    public boolean isSwipeRight(MotionEvent e1, MotionEvent e2, float velocity) {
        return e1 != null && e2 != null && e2.getX() - e1.getX() > minDistance && isFast(velocity);
    }

    /**
     * The sign is ignored, since fling velocities are negative for up and left.
     */
    private boolean isFast(float velocity) {
        return Math.abs(velocity) > minVelocity;
    }
}
