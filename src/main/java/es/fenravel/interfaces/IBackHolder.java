/*
 * Back-press hook that answers the caller with a boolean result.
 */
package es.fenravel.interfaces;

public interface IBackHolder {
	boolean onBackPressed();
}
