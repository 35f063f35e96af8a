/*
 * Callbacks reporting thermometer connection, reconnection and measurement outcomes, passing an
 * Error for each failure.
 */
package es.fenravel.ui.measurement.thermometer;

import com.norvomex.ivyconnect.util.Error;

public interface IThermometerServiceCallback {

    void onConnected(boolean autoConnection);

    void onReconnected(boolean autoConnection);

    void onConnectFailed(Error error);

    void onReconnectFailed(Error error);

    void onMeasurementFailed(Error error);
}
