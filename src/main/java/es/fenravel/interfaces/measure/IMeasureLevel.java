/*
 * Read and write access to an integer level attached to a measurement.
 */
package es.fenravel.interfaces.measure;

public interface IMeasureLevel {
    int getLevel();

    void setLevel(int level);
}
