/*
 * Anything that can supply a String title; ISection extends it.
 */
package es.fenravel.interfaces;

public interface ITitle {
	String getTitle();
}
