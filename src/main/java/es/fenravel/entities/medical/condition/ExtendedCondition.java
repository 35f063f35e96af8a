package es.fenravel.entities.medical.condition;

import es.fenravel.entities.medical.history.HistoryCondition;

/**
 * The server's reply to a posted PostCondition: the treatment and condition ids plus the id and
 * name of the created record. It is the same record that HistoryCondition stores, so it shares that
 * class's fields and JSON keys; instances of this class are never saved to Realm.
 */
public class ExtendedCondition extends HistoryCondition {
}
