/*
 * Tests global_utils: the species name an id maps to, the inclusive threshold comparisons and an
 * unknown compare type, and edge lookup in either vertex order.
 */
package utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import org.junit.Test;

import solnetro.utils.Edge;
import solnetro.utils.Node;

public class GlobalUtilsTest {
	private final global_utils gu = new global_utils();

	@Test
	public void getSpeciesTakesTheFirstMatchingPrefix() {
		assertEquals("Tair", gu.getSpecies("AT1G01010"));
		assertEquals("Chlamy", gu.getSpecies("3055.1"));
		assertEquals("Zea", gu.getSpecies("GRMZM2G"));
		assertEquals("Br", gu.getSpecies("GU123"));
		assertEquals("U572", gu.getSpecies("comp12"));
		assertEquals("Br", gu.getSpecies("U572_1"));
		assertEquals("", gu.getSpecies("xyz"));
	}

	@Test
	public void compareValuesBoundsAreInclusive() {
		assertTrue(gu.compareValues(1.0f, 1.0f, "GREATERTHAN"));
		assertFalse(gu.compareValues(0.9f, 1.0f, "GREATERTHAN"));
		assertTrue(gu.compareValues(1.0f, 1.0f, "LESSTHAN"));
		assertFalse(gu.compareValues(1.1f, 1.0f, "LESSTHAN"));
		assertTrue(gu.compareValues(1.0f, 1.0f, "EQUALTO"));
		assertFalse(gu.compareValues(1.1f, 1.0f, "EQUALTO"));
		assertFalse(gu.compareValues(1.0f, 1.0f, "MORE"));
	}

	@Test
	public void getEdgeFindsThePairInEitherOrder() {
		UndirectedSparseGraph<Node, Edge> g = new UndirectedSparseGraph<Node, Edge>();
		Node a = new Node("AT1"), b = new Node("AT2"), c = new Node("Cre3");
		Edge e = new Edge(1.0, a, b);
		g.addEdge(e, a, b);
		g.addEdge(new Edge(1.0, b, c), b, c);
		assertSame(e, gu.getEdge(new Node("AT1"), new Node("AT2"), g));
		assertSame(e, gu.getEdge(b, a, g));
		assertNull(gu.getEdge(a, c, g));
	}
}
