/*
 * Click listener that delivers one typed data item through onResult.
 */
package es.fenravel.interfaces;

public interface ResultClickListener<Data> {
	void onResult(Data data);
}
