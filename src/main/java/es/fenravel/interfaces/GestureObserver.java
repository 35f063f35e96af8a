/*
 * Contract for a touch-handling component that receives touch events, names its image transition,
 * and reports or restores its normal state.
 */
package es.fenravel.interfaces;

import android.view.MotionEvent;

public interface GestureObserver {
	boolean dispatchTouchEvent(MotionEvent ev);

	void applyImageTransitionName(String transitionName);

	void applyNormalState();
	boolean isNormalState();
}
