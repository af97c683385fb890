/*
 * Ties the generic parent edge to InteractUnit endpoints, passing length, source and destination
 * straight through.
 */
package solnetro.utils;

public class InteractEdge extends utilities.Edge<InteractUnit> {
	public InteractEdge(double edge_length, InteractUnit source, InteractUnit dest) {
		super(edge_length, source, dest);
	}

}
