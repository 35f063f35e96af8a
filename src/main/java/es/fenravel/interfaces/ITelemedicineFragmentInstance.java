/*
 * Handler for the Next button in telemedicine fragments, returning a boolean result.
 */
package es.fenravel.interfaces;

public interface ITelemedicineFragmentInstance {
	boolean onNextClicked();
}
