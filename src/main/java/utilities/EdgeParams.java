/*
 * Read-only bundle of one generic edge with its bit score and e-value; all three are set in the
 * constructor and have no setters.
 */
package utilities;

public class EdgeParams {
	private Edge<Node> edge;
	private double BitScore;
	private double evalue;

	public EdgeParams(Edge<Node> e, double bit, double eval) {
		this.edge = e;
		this.BitScore = bit;
		this.evalue = eval;
	}

	public Edge<Node> getEdge() {
		return edge;
	}

	public double getBitScore() {
		return BitScore;
	}

	public double getevalue() {
		return evalue;
	}

}
