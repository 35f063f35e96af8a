/*
 * Common title, subtitle and image URL accessors for routine entries.
 */
package es.fenravel.ui.fitness;

public interface  IBaseRoutineItem {
    String getSubtitle();
    String getTitle();
    String getImageUrl();
}
