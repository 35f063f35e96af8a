/*
 * ReminderRecord subtype for reminders built from routines; adds no members.
 */
package es.fenravel.entities.reminders;

public class RoutineReminder extends ReminderRecord {
}
