/*
 * Callback for a tapped list item, given its adapter position.
 */
package es.fenravel.common;

public interface PositionClickListener {
    void onClick(int position);
}
