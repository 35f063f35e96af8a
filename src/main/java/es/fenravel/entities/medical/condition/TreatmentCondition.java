package es.fenravel.entities.medical.condition;

import es.fenravel.entities.medical.history.HistoryCondition;

/**
 * A condition attached to a treatment, as listed under "conditions" of a treatment. It is the same
 * record that HistoryCondition stores, so it shares that class's fields and JSON keys; instances of
 * this class are never saved to Realm.
 */
public class TreatmentCondition extends HistoryCondition {
}
