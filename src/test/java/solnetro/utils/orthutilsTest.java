/*
 * Tests orthutils on small nets built from tab-separated rows at threshold 1.0: which rows
 * defineNet turns into edges and which weight wins when a pair repeats, that ParseCliqueList keeps
 * only ids found in the net, and how splitbySpecies groups scores by species name.
 */
package solnetro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.map.hash.TObjectDoubleHashMap;
import gnu.trove.set.hash.THashSet;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

import org.junit.Test;

import utilities.global_utils;

public class orthutilsTest {
	private final orthutils u = new orthutils();

	/**
	 * Every net here uses threshold 1.0; only the compare type and the rows vary.
	 */
	private UndirectedSparseGraph<Node, Edge> net(String comparetype, String... rows) {
		return u.defineNet(new UndirectedSparseGraph<Node, Edge>(), new LinkedList<String>(Arrays.asList(rows)), 1.0f, comparetype);
	}

	/**
	 * Looks up the edge between fresh nodes made from a and b and returns its weight.
	 */
	private double weight(UndirectedSparseGraph<Node, Edge> net, String a, String b) {
		return new global_utils().getEdge(new Node(a), new Node(b), net).getlength();
	}

	@Test
	public void defineNetKeepsRowsUnderTheThresholdAndTheHeavierEdge() {
		UndirectedSparseGraph<Node, Edge> net = net("GREATERTHAN", "AT1\tAT2\t2.0", "AT2\tAT1\t3.0", "AT1\tAT2\t2.5", "AT2\tAT2\t5.0",
				"AT2\tCre3\t0.5", "Cre3\tGRMZM5\t1.0");
		// Four vertices but two edges: the three AT1-AT2 rows, in either order, make one edge with
		// the largest weight 3.0, the AT2 self-loop and the 0.5 row add none, and Cre3-GRMZM5 at
		// exactly 1.0 is kept.
		assertEquals(4, net.getVertexCount());
		assertEquals(2, net.getEdgeCount());
		assertEquals(3.0, weight(net, "AT1", "AT2"), 0);
		assertEquals(1.0, weight(net, "GRMZM5", "Cre3"), 0);

		// Under LESSTHAN a heavier row still replaces the edge.
		net = net("LESSTHAN", "AT1\tAT2\t0.5", "AT1\tAT2\t0.8", "AT1\tAT2\t0.2", "AT1\tCre3\t2.0");
		assertEquals(1, net.getEdgeCount());
		// 0.8 wins over the earlier 0.5 and the later 0.2, so the kept weight is the largest
		// passing row, not the last; the tolerance covers the float-to-double widening of 0.8.
		assertEquals(0.8, weight(net, "AT1", "AT2"), 1e-6);
	}

	@Test
	public void parseCliqueListKeepsOnlyIdsInTheNet() {
		UndirectedSparseGraph<Node, Edge> net = net("GREATERTHAN", "AT1\tAT2\t2.0", "AT2\tCre3\t2.0");
		// AT9 is not in the net, so c1 keeps only AT1 and Cre3, and c2, with nothing left, yields
		// no set at all.
		LinkedList<THashSet<Node>> cliques = u.ParseCliqueList(new LinkedList<String>(Arrays.asList("c1 2 AT1,AT9,Cre3", "c2 1 AT9")), net);
		assertEquals(1, cliques.size());
		assertEquals(new THashSet<Node>(Arrays.asList(new Node("AT1"), new Node("Cre3"))), cliques.getFirst());
	}

	@Test
	public void splitbySpeciesGroupsValuesBySpecies() {
		TObjectDoubleHashMap<Node> values = new TObjectDoubleHashMap<Node>();
		values.put(new Node("AT1"), 0.1);
		values.put(new Node("AT2"), 0.2);
		values.put(new Node("Cre3"), 0.3);
		values.put(new Node("xyz"), 0.4);
		HashMap<String, TObjectDoubleHashMap<Node>> split = u.splitbySpecies(values);
		// Three groups: Tair for the two AT ids, Chlamy for Cre3, and the empty name for xyz,
		// which matches no species.
		assertEquals(3, split.size());
		assertEquals(2, split.get("Tair").size());
		assertEquals(0.2, split.get("Tair").get(new Node("AT2")), 0);
		assertEquals(0.3, split.get("Chlamy").get(new Node("Cre3")), 0);
		assertTrue(split.get("").containsKey(new Node("xyz")));
	}
}
