package utilities;

/**
 * Vertex holding its data (the id) and a type. Nodes with the same data and type are equal, so a
 * node made afresh from an id finds the one already in a graph or map.
 */
public class Node {
	private final String data;
	private final String type;

	public Node(String data, String type) {
		this.data = data;
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public String getType() {
		return type;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Node)) return false;
		Node n = (Node) o;
		return data.equals(n.data) && type.equals(n.type);
	}

	@Override
	public int hashCode() {
		return 31 * data.hashCode() + type.hashCode();
	}
}
