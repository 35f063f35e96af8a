/*
 * Generic immutable holder that exposes a single public final value of type T.
 */
package es.fenravel.models;

public class Data<T> {
    public final T data;

    public Data(T data) {
        this.data = data;
    }
}
