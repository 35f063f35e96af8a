/*
 * Holds one row linking a routine id to a category id.
 */
package es.fenravel.db.entities;

public class KidsRoutineCategoryJoin {
    private int id;
    private int routineId;
    private int categoryId;
}
