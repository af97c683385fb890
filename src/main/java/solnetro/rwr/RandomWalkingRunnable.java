/*
 * Wraps one root set's scoring as a task: run builds a RandomWalking over the shared graph and
 * result map and runs its restart walk, with StepSize as the number of expansion hops, so root
 * sets can be scored on separate threads.
 */
package solnetro.rwr;

import gnu.trove.map.hash.TDoubleIntHashMap;
import gnu.trove.map.hash.TObjectDoubleHashMap;
import gnu.trove.set.hash.THashSet;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import solnetro.utils.Edge;
import solnetro.utils.Node;
import solnetro.utils.orthutils;

public class RandomWalkingRunnable implements Runnable{

	private THashSet<Node> Roots;
	private final ConcurrentHashMap<Node, LinkedList<Edge>> Graph;
	private ConcurrentHashMap<String, TObjectDoubleHashMap<Node>> Values;
	private final double cutoff;
	private final int itercutoff;
	private String rootsetId;
	private orthutils u = new orthutils();
	private final ConcurrentHashMap<String, TDoubleIntHashMap> pop_global;
	private final int K;
	
	public RandomWalkingRunnable( ConcurrentHashMap<Node, LinkedList<Edge>> graph, ConcurrentHashMap<String, TObjectDoubleHashMap<Node>> values, 
			ConcurrentHashMap<String, TDoubleIntHashMap> pop_global_hist, double cut_off, int itercut_off, THashSet<Node> roots, String rootsetid, int StepSize){
		this.Roots = roots;
		this.Graph = graph;
		this.Values = values;
		this.cutoff = cut_off;
		this.itercutoff = itercut_off;
		this.rootsetId = rootsetid;
		this.pop_global = pop_global_hist;
		this.K = StepSize;
		
	}
	/**
	 * Results land in the shared Values map under rootsetId; a fresh RandomWalking per run means
	 * threads share nothing beyond the maps passed in.
	 */
	@Override
	public void run() {
		RandomWalking rwr = new RandomWalking(this.Graph, this.Values,this.pop_global,this.cutoff,this.itercutoff, this.Roots, this.rootsetId );
		rwr.PageRankwithrestart(this.K);
	}

	
}
