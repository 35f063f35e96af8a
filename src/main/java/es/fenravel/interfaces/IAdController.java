/*
 * Single method that starts showing ads with a given period and delay.
 */
package es.fenravel.interfaces;

public interface IAdController {
	void showAds(long period, long delay);
}
