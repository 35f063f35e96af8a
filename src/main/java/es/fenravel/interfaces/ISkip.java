/*
 * Callback with a single onSkip call for skip actions.
 */
package es.fenravel.interfaces;

public interface ISkip {
	void onSkip();
}
