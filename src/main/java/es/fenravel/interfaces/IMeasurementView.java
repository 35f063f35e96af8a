/*
 * Contract for a measurement screen, typed by its measure model. It covers click handlers, showing
 * a measure and its note, a success view, the device-not-found dialog, the temperature note screen
 * and a save notification.
 */
package es.fenravel.interfaces;

import es.fenravel.enums.MeasureType;
import es.fenravel.interfaces.measure.IMeasureModel;

public interface IMeasurementView<Measure extends IMeasureModel> {
	void onManualClick();

	void onShowResultClick();
	void onWaitClick();

	void applyMeasure(Measure measure);
	void showMeasurementSuccessView(String text);
	void showDeviceNotFoundDialog();
	void showTemperatureAddNoteScreen(String note, MeasureType measureType);
	void applyMeasureNote(String note);
	void notifySaveMeasure();
}
