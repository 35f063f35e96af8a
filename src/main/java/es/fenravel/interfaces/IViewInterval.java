/*
 * Lets a view take a history interval and refresh its content.
 */
package es.fenravel.interfaces;

import es.fenravel.enums.HistoryInterval;

public interface IViewInterval {
	void setInterval(HistoryInterval interval);
	void notifyContent();
}
