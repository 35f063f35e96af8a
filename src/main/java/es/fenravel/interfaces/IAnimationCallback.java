/*
 * Callback fired when an animation ends, carrying a drawable id.
 */
package es.fenravel.interfaces;

public interface IAnimationCallback {
	void onAnimationFinished(int drawableId);
}
