/*
 * Holds one glucose reading as an int, fixed at construction, and prints it in braces from
 * toString.
 */
package com.norvomex.ivyconnect.model.glucose;

public class GlucoseComplete {
    private int glucose;

    public GlucoseComplete(int glucose) {
        this.glucose = glucose;
    }

    public int getGlucose() {
        return glucose;
    }

    @Override
    public String toString() {
        return "{GlucoseComplete | [glucose]=[" + this.glucose + "]}";
    }

}
