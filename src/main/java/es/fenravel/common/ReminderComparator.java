/*
 * Orders reminders by ascending expire date, breaking ties by ascending id.
 */
package es.fenravel.common;

import es.fenravel.entities.reminders.ReminderRecord;

import java.util.Comparator;

/**
 * Sorts reminders by expire date, then by id
 */

public class ReminderComparator implements Comparator<ReminderRecord> {

    @Override
    public int compare(ReminderRecord r1, ReminderRecord r2) {
        int result = (int) (r1.getExpireDate() - r2.getExpireDate());
        // Equal dates fall back to ids, so reminder 3 sorts before reminder 7.
        if (result == 0)
            return r1.getId() - r2.getId();
        return result;
    }
}
