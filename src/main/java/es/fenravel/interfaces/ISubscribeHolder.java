/*
 * Single call asking the implementer to request a subscription.
 */
package es.fenravel.interfaces;

public interface ISubscribeHolder {
	void requestSubscription();
}
