package es.fenravel.entities.medical;

import es.fenravel.entities.medical.history.HistoryTakingMedication;

/**
 * A medication the patient takes, as listed under "taking_medications" of a treatment. It is the
 * same record that HistoryTakingMedication stores, so it shares that class's fields and JSON
 * keys; instances of this class are never saved to Realm.
 */
public class TakingMedication extends HistoryTakingMedication {
}
