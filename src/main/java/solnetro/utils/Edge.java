/*
 * Ties the generic parent edge to solnetro Node endpoints, passing weight, source and destination
 * straight through.
 */
package solnetro.utils;

public class Edge extends utilities.Edge<Node> {
	
	public Edge(double e, Node s, Node d){
		super(e, s, d);
	}

}
