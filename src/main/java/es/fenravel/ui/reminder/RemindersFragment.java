/*
 * Returns early when no user profile is logged in; otherwise the switch on measureType does
 * nothing for any type.
 */
package es.fenravel.ui.reminder;

import es.fenravel.enums.MeasureType;
import es.fenravel.ui.measurement.MeasurementsSelectorFragment;
import es.fenravel.utils.UserSessionInfo;

public class RemindersFragment extends MeasurementsSelectorFragment {
	
	public RemindersFragment() {
	}

	@Override
	protected void checkMeasurements(MeasureType measureType) {

		if (UserSessionInfo.getUserProfile() == null) {
			return;
		}
		switch (measureType) {
			default:
				break;
		}
	}
}
