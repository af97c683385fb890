/*
 * Exercises the random-walk classes on a five-edge net with AT1 as the only root and K of 1, so
 * the walks see only the star AT1, AT2, GRMZM5. The fields graph, pop_global and values are built
 * anew for each test method by JUnit, so results under an id do not carry over between tests. The
 * tests check hand-traced scores, that the first result for an id is kept, the stop rule, how
 * scores are binned and counted under parallel runs, and the layout CreateMatrix returns.
 */
package solnetro.rwr;

import static org.junit.Assert.assertEquals;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.map.hash.TDoubleIntHashMap;
import gnu.trove.map.hash.TObjectDoubleHashMap;
import gnu.trove.map.hash.TObjectIntHashMap;
import gnu.trove.set.hash.THashSet;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.IntStream;

import org.jblas.DoubleMatrix;
import org.junit.Test;

import solnetro.Example;
import solnetro.utils.Edge;
import solnetro.utils.Node;
import solnetro.utils.orthutils;

public class RandomWalkingTest {
	private static final Node AT1 = new Node("AT1"), AT2 = new Node("AT2"), GRM = new Node("GRMZM5");
	/** With K = 1 the walk around AT1 sees a star: AT1-AT2 2.0 and AT1-GRMZM5 0.5. */
	private final ConcurrentHashMap<Node, LinkedList<Edge>> graph = Example.getAdjacency(new orthutils().defineNet(new UndirectedSparseGraph<Node, Edge>(),
			new LinkedList<String>(Arrays.asList("AT1\tAT2\t2.0", "AT1\tGRMZM5\t0.5", "AT2\tCre3\t2.0", "Cre3\tAT4\t1.0", "AT4\tGRMZM5\t3.0")), 0.2f, "GREATERTHAN"));
	private final THashSet<Node> roots = new THashSet<Node>(Arrays.asList(AT1));
	private final ConcurrentHashMap<String, TDoubleIntHashMap> pop_global = new ConcurrentHashMap<String, TDoubleIntHashMap>();
	private final ConcurrentHashMap<String, TObjectDoubleHashMap<Node>> values = new ConcurrentHashMap<String, TObjectDoubleHashMap<Node>>();

	/**
	 * Runs the walk without restart from AT1 for itercutoff steps, with a tolerance of 1e-9 too
	 * small to stop it early, and returns the scores stored under id.
	 */
	private TObjectDoubleHashMap<Node> withoutRestart(String id, int itercutoff) {
		new RandomWalking(graph, values, pop_global, 1e-9, itercutoff, roots, id).PageRankwithoutrestart(1);
		return values.get(id);
	}

	@Test
	public void withoutRestartStepsFromTheRootsToTheirNeighbours() {
		// The star sends all mass to the leaves and back, 0.8*0.5 + 0.2*0.5 to AT1.
		TObjectDoubleHashMap<Node> two = withoutRestart("two", 2);
		assertEquals(1, two.size());
		assertEquals(1.0, two.get(AT1), 1e-12);
		// One step more sends the mass out again, and the two leaves get equal halves even though
		// their edges weigh 2.0 and 0.5.
		TObjectDoubleHashMap<Node> three = withoutRestart("three", 3);
		assertEquals(2, three.size());
		assertEquals(0.5, three.get(AT2), 1e-12);
		assertEquals(0.5, three.get(GRM), 1e-12);
	}

	@Test
	public void restartRunKeepsTheFirstResultForAnId() {
		new RandomWalkingRunnable(graph, values, pop_global, 1e-9, 2, roots, "1", 1).run();
		// Both runs use id "1"; the one-step run would give other scores, so finding the two-step
		// values below shows the first result is kept.
		new RandomWalkingRunnable(graph, values, pop_global, 1e-9, 1, roots, "1", 1).run();
		// Step one mixes to (0.33, 0.66, 0.66)/1.65; step two gives (5, 4, 4)/13.
		TObjectDoubleHashMap<Node> scores = values.get("1");
		assertEquals(5 / 13.0, scores.get(AT1), 1e-12);
		assertEquals(4 / 13.0, scores.get(AT2), 1e-12);
		assertEquals(4 / 13.0, scores.get(GRM), 1e-12);
	}

	@Test
	public void restartWalksStopOnceTwoStepsAgree() {
		// Step three gives (4.29, 4.62, 4.62)/13.53, within 0.01 of step two.
		new RandomWalkingRunnable(graph, values, pop_global, 0.01, 100, roots, "1", 1).run();
		assertEquals(4.29 / 13.53, values.get("1").get(AT1), 1e-12);
		// The stat run with the same tolerance stops at the same step and bins AT1's score
		// 4.29/13.53, about 0.31707, under 0.3171, counted once.
		new RandomWalkingRunnableforStat(graph, pop_global, 0.01, 100, roots, "1", new AtomicInteger(), 1).run();
		assertEquals(1, pop_global.get("1").get(0.3171));
	}

	@Test
	public void statRunsAddTheirRoundedScoresToOneHistogram() {
		AtomicInteger returned = new AtomicInteger();
		Locale locale = Locale.getDefault();
		// The run is made under a German default locale, which writes decimals with a comma; the
		// bins asserted below show scores are still binned to four decimals, and the old locale is
		// restored in finally.
		Locale.setDefault(Locale.GERMANY);
		try {
			new RandomWalkingRunnableforStat(graph, pop_global, 1e-9, 2, roots, "1", returned, 1).run();
		} finally {
			Locale.setDefault(locale);
		}
		TDoubleIntHashMap hist = pop_global.get("1");
		// The two-step scores 5/13 and 4/13 round to 0.3846 and 0.3077, the second counted twice,
		// once for each leaf.
		assertEquals(2, hist.size());
		assertEquals(1, hist.get(0.3846));
		assertEquals(2, hist.get(0.3077));
		// A one-step run with the same id adds to the same histogram; its scores 0.33/1.65 = 0.2
		// and 0.66/1.65 = 0.4 make two new bins, and returned counts both runs.
		new RandomWalkingRunnableforStat(graph, pop_global, 1e-9, 1, roots, "1", returned, 1).run();
		assertEquals(4, hist.size());
		assertEquals(1, hist.get(0.2));
		assertEquals(2, hist.get(0.4));
		assertEquals(2, returned.get());
	}

	@Test
	public void parallelStatRunsLoseNoCounts() throws Exception {
		// 4000 runs on eight threads each add three counts, one per node of the star, to the
		// histogram under "1", so a total below 12000 would mean lost increments.
		ExecutorService pool = Executors.newFixedThreadPool(8);
		for (int i = 0; i < 4000; i++) pool.execute(new RandomWalkingRunnableforStat(graph, pop_global, 1e-9, 2, roots, "1", new AtomicInteger(), 1));
		pool.shutdown();
		pool.awaitTermination(1, TimeUnit.MINUTES);
		assertEquals(3 * 4000, IntStream.of(pop_global.get("1").values()).sum());
	}

	@Test
	public void createMatrixPutsEachEdgeAtDestAndSource() {
		// The one edge sits only in AT1's list; the expected matrix holds its weight at row 1
		// (AT2, the dest) and column 0 (AT1, the source), with index fixing each node's row and
		// column, and both walker classes must return it.
		HashMap<Node, LinkedList<Edge>> g = new HashMap<Node, LinkedList<Edge>>();
		g.put(AT1, new LinkedList<Edge>(Arrays.asList(new Edge(2.0, AT1, AT2))));
		g.put(AT2, new LinkedList<Edge>());
		TObjectIntHashMap<Node> index = new TObjectIntHashMap<Node>();
		index.put(AT1, 0);
		index.put(AT2, 1);
		DoubleMatrix expected = new DoubleMatrix(new double[][] {{0, 0}, {2.0, 0}});
		assertEquals(expected, new RandomWalking(graph, values, pop_global, 1e-9, 1, roots, "1").CreateMatrix(g, index));
		assertEquals(expected, new RandomWalkingforStat(graph, pop_global, 1e-9, 1, roots, "1", null).CreateMatrix(g, index));
	}
}
