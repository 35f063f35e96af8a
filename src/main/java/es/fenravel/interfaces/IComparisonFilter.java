/*
 * Supplies comparison limits as a pair of two integers nested with a string.
 */
package es.fenravel.interfaces;

import es.fenravel.entities.Pair;

public interface IComparisonFilter {
	Pair<Pair<Integer, Integer>, String> getComparisonLimits();
}
