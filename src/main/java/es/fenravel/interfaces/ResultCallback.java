/*
 * Generic one-method callback that receives a result of the given type.
 */
package es.fenravel.interfaces;

public interface ResultCallback<Result> {
	void onResult(Result result);
}
