/*
 * A titled item that also exposes an integer section id.
 */
package es.fenravel.interfaces;

public interface ISection extends ITitle {
	int getSectionId();
}
