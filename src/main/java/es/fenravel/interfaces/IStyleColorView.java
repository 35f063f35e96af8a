/*
 * Lets a view apply a style colour passed as an int.
 */
package es.fenravel.interfaces;

public interface IStyleColorView {
	void applyStyleColor(int styleDataColor);
}
