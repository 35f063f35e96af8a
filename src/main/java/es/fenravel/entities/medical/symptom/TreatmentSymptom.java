package es.fenravel.entities.medical.symptom;

import es.fenravel.entities.medical.history.HistorySymptom;

/**
 * A symptom attached to a treatment, as the server returns it after a post and under "symptoms" of
 * a treatment. It is the same record that HistorySymptom stores, so it shares that class's fields
 * and JSON keys; instances of this class are never saved to Realm.
 */
public class TreatmentSymptom extends HistorySymptom {
}
