package solnetro;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.map.hash.TDoubleIntHashMap;
import gnu.trove.map.hash.TObjectDoubleHashMap;
import gnu.trove.set.hash.THashSet;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import solnetro.rwr.RandomWalkingRunnable;
import solnetro.rwr.RandomWalkingRunnableforStat;
import solnetro.utils.Edge;
import solnetro.utils.Node;
import solnetro.utils.orthutils;

/**
 * Loads a network and its root sets, runs the histogram walks and then the restart walks, and
 * prints each root set's scores by species and each histogram.
 * Arguments: network file, root-set file, threshold, compare type.
 */
public class Example {
	/** Squared distance between steps at which a walk stops. */
	static final double CUTOFF = 1e-6;
	/** Most steps a walk takes. */
	static final int ITERCUTOFF = 5;
	/** Rounds of neighbourhood expansion around the roots. */
	static final int K = 2;

	public static void main(String[] args) throws Exception {
		orthutils u = new orthutils();
		UndirectedSparseGraph<Node, Edge> net = u.defineNet(new UndirectedSparseGraph<Node, Edge>(), readRows(args[0]), Float.parseFloat(args[2]), args[3]);
		ConcurrentHashMap<Node, LinkedList<Edge>> graph = getAdjacency(net);
		ConcurrentHashMap<String, TDoubleIntHashMap> pop_global = new ConcurrentHashMap<String, TDoubleIntHashMap>();
		ConcurrentHashMap<String, TObjectDoubleHashMap<Node>> values = new ConcurrentHashMap<String, TObjectDoubleHashMap<Node>>();
		AtomicInteger returned = new AtomicInteger();
		LinkedList<String> ids = new LinkedList<String>();
		LinkedList<Callable<Object>> stats = new LinkedList<Callable<Object>>();
		LinkedList<Callable<Object>> walks = new LinkedList<Callable<Object>>();
		// Each row is parsed alone so that a root set's id is its row number in the file.
		int line = 0;
		for (String row : readRows(args[1])) {
			String id = String.valueOf(++line);
			for (THashSet<Node> roots : u.ParseCliqueList(new LinkedList<String>(Arrays.asList(row)), net)) {
				ids.add(id);
				stats.add(Executors.callable(new RandomWalkingRunnableforStat(graph, pop_global, CUTOFF, ITERCUTOFF, roots, id, returned, K)));
				walks.add(Executors.callable(new RandomWalkingRunnable(graph, values, pop_global, CUTOFF, ITERCUTOFF, roots, id, K)));
			}
		}
		ExecutorService pool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
		// The restart walks read pop_global when they are built, so the histograms are finished first.
		for (Future<Object> f : pool.invokeAll(stats)) f.get();
		for (Future<Object> f : pool.invokeAll(walks)) f.get();
		pool.shutdown();

		for (String id : ids) {
			System.out.println("Root set " + id);
			for (TObjectDoubleHashMap<Node> species : u.splitbySpecies(values.get(id)).values()) {
				for (Node n : species.keySet()) {
					System.out.println(n.getSpecies() + "\t" + n.getName() + "\t" + species.get(n));
				}
			}
		}
		for (String id : pop_global.keySet()) {
			System.out.println("Histogram " + id);
			TDoubleIntHashMap hist = pop_global.get(id);
			for (double score : hist.keys()) {
				System.out.println(score + "\t" + hist.get(score));
			}
		}
	}

	/** Every vertex of net with a list of its incident edges, as the walks take it. */
	public static ConcurrentHashMap<Node, LinkedList<Edge>> getAdjacency(UndirectedSparseGraph<Node, Edge> net) {
		ConcurrentHashMap<Node, LinkedList<Edge>> graph = new ConcurrentHashMap<Node, LinkedList<Edge>>();
		for (Node n : net.getVertices()) {
			graph.put(n, new LinkedList<Edge>(net.getIncidentEdges(n)));
		}
		return graph;
	}

	static LinkedList<String> readRows(String path) throws Exception {
		return new LinkedList<String>(Files.readAllLines(Paths.get(path)));
	}
}
