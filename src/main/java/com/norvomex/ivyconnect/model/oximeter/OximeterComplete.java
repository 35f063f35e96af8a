/*
 * Pairs an oxygen reading with a pulse reading; both ints are fixed at construction and exposed
 * only through getters.
 */
package com.norvomex.ivyconnect.model.oximeter;

public class OximeterComplete {

    private int oxygen;
    private int pulse;

    public OximeterComplete(int oxygen, int pulse) {
        this.oxygen = oxygen;
        this.pulse = pulse;
    }

    public int getOxygen() {
        return oxygen;
    }

    public int getPulse() {
        return pulse;
    }
}
