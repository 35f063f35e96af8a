/*
 * Receives a measurement's start, intermediate and final results, each tagged by type, or its
 * error.
 */
package com.norvomex.ivyconnect.device.callback;

import com.norvomex.ivyconnect.util.MeasurementType;

public interface DeviceMeasurementCallback {
    void onMeasurementError(com.norvomex.ivyconnect.util.Error error);
    void onMeasurementFinished(MeasurementType type, Object o);
    void onMeasurementStarted();
    void onMeasurementProgress(MeasurementType type, Object o);
}
