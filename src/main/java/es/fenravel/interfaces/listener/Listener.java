/*
 * Single-method callback whose onAction is invoked when some action happens.
 */
package es.fenravel.interfaces.listener;

public interface Listener {
    void onAction();
}
