/*
 * Routine list header type adding nothing beyond the base accessors.
 */
package es.fenravel.ui.fitness;

public interface IRoutineListHeader extends IBaseRoutineItem {
}
