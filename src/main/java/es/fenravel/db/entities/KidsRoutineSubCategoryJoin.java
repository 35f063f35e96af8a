/*
 * Holds one row linking a routine id to a subcategory id.
 */
package es.fenravel.db.entities;

public class KidsRoutineSubCategoryJoin {
    private int id;
    private int routineId;
    private int subCategoryId;
}
