package es.fenravel.entities.medical;

import es.fenravel.entities.medical.history.HistoryDrugAllergy;

/**
 * A drug allergy entered on the allergies screen and posted with its treatment id. It is the same
 * record that HistoryDrugAllergy stores, so it shares that class's fields and JSON keys (the unsaved
 * id goes out as 0); instances of this class are never saved to Realm.
 */
public class BaseDrugAllergy extends HistoryDrugAllergy {
}
