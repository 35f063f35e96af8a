/*
 * Single call asking the implementer to move on to the next screen.
 */
package es.fenravel.interfaces;

public interface IScreenNavigation {
	void moveToNextScreen();
}
