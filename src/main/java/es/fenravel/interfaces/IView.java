/*
 * Base view contract bound by BaseViewModel; its one member draws an error message.
 */
package es.fenravel.interfaces;

public interface IView {
	void drawError(String message);
}
