/*
 * Mutable holder for two values of any types, exposed as public fields; serializing it succeeds
 * only if both values are serializable.
 */
package es.fenravel.entities;

import java.io.Serializable;

public class Pair<K, M> implements Serializable {

    public K first;
    public M second;

    public Pair(K first, M second) {
        this.first = first;
        this.second = second;
    }
}
