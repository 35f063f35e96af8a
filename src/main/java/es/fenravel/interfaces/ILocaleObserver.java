/*
 * Callback invoked when the app's locale changes.
 */
package es.fenravel.interfaces;

public interface ILocaleObserver {
	void onLocaleChanged();
}
