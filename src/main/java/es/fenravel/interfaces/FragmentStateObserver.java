/*
 * Callbacks for switching a fragment between custom and normal states, and for resuming its
 * postponed enter transition.
 */
package es.fenravel.interfaces;

public interface FragmentStateObserver {
	void onCustomStateEnabled();

	void onNormalStateEnabled();

	void notifyStartPostponedEnterTransition();
}
