/*
 * Declares storage for recipe reminders: save a list, read the reminders for a from/to pair of
 * long values, and clear them.
 */
package es.fenravel.db.dao;

import es.fenravel.entities.reminders.RecipesReminder;

import java.util.List;

public interface RecipesReminderDao {
    void save(List<RecipesReminder> reminder);

    List<RecipesReminder> getRecipeReminders(long from, long to);

    void clear();
}
