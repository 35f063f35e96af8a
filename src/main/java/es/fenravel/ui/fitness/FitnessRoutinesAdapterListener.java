/*
 * Callback for a click on the routine item at a given adapter position.
 */
package es.fenravel.ui.fitness;

public interface FitnessRoutinesAdapterListener
{
    public void onClickFitnessRoutines(int position);
}
