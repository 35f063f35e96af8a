package es.fenravel.entities.medical;

import es.fenravel.entities.medical.history.HistoryTakingMedication;

/**
 * A medication entered on the medications screen, posted with its treatment id and returned by the
 * server once created. It is the same record that HistoryTakingMedication stores, so it shares that
 * class's fields and JSON keys (the unsaved id goes out as 0); instances of this class are never
 * saved to Realm.
 */
public class Medication extends HistoryTakingMedication {
}
