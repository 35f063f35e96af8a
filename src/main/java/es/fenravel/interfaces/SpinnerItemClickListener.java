/*
 * Selection listener that reports the chosen position together with its typed data.
 */
package es.fenravel.interfaces;

public interface SpinnerItemClickListener<Data> {
	void onSelected(int position, Data data);
}
