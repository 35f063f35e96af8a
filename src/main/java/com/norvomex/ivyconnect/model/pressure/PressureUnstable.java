/*
 * Holds a single diastolic value in a package-private field that subclasses in this package, such
 * as PressureComplete, read directly.
 */
package com.norvomex.ivyconnect.model.pressure;

public class PressureUnstable {
	int diastolic;
	
	public PressureUnstable(int diastolic) {
		this.diastolic = diastolic;
	}

	public int getDiastolic() {
		return diastolic;
	}

	@Override
	public String toString() {
		return "{PressureUnstable | [diastolic]=[" + diastolic + "]}";
	}
}
