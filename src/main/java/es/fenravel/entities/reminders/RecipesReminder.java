/*
 * ReminderRecord subtype for reminders built from recipes; adds no members.
 */
package es.fenravel.entities.reminders;

public class RecipesReminder extends ReminderRecord{
}
