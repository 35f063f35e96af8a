/*
 * Lets callers disable and then re-enable an activity's menu items.
 */
package es.fenravel.interfaces;

public interface IBarActivity {
	void disableMenuItems();

	void enableMenuItems();
}
