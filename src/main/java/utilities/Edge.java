package utilities;

/**
 * Weighted edge between two vertices. Edges are equal only to themselves.
 */
public class Edge<V> {
	private final double length;
	private final V source;
	private final V dest;

	public Edge(double length, V source, V dest) {
		this.length = length;
		this.source = source;
		this.dest = dest;
	}

	public V getSource() {
		return source;
	}

	public V getDest() {
		return dest;
	}

	public double getlength() {
		return length;
	}
}
