/*
 * Anything that can supply its text as a String.
 */
package es.fenravel.interfaces;

public interface ITextObject {
	String getText();
}
