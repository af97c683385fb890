/*
 * Runs one RandomWalkingforStat walk for a root set, which feeds its rounded score histogram into
 * pop_global under ID, and then counts the run as finished.
 */
package solnetro.rwr;

import gnu.trove.map.hash.TDoubleIntHashMap;
import gnu.trove.set.hash.THashSet;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import solnetro.utils.Edge;
import solnetro.utils.Node;
import solnetro.utils.orthutils;

public class RandomWalkingRunnableforStat implements Runnable{

	private THashSet<Node> Roots;
	private final ConcurrentHashMap<Node, LinkedList<Edge>> Graph;
	private  ConcurrentHashMap<String, TDoubleIntHashMap> pop_global;
	private final double cutoff;
	private final int itercutoff;
	private final String ID;
	private orthutils u = new orthutils();
	private  AtomicInteger returned;
	private final int K;
	
	public RandomWalkingRunnableforStat( ConcurrentHashMap<Node, LinkedList<Edge>> graph, ConcurrentHashMap<String, TDoubleIntHashMap> pop_global_hist, 
			double cut_off, int itercut_off, THashSet<Node> roots, String id, AtomicInteger Returned, int StepSize){
		this.Roots = roots;
		this.Graph = graph;
		this.cutoff = cut_off;
		this.itercutoff = itercut_off;
		this.ID = id;
		this.pop_global = pop_global_hist;
		this.returned = Returned;
		this.K = StepSize;
	}
	/**
	 * The shared counter is incremented only after PageRankwithPriors returns, so its value tells
	 * how many walks have completed; an exception in the walk skips the increment and the log
	 * line.
	 */
	@Override
	public void run() {
		RandomWalkingforStat rwr = new RandomWalkingforStat(this.Graph,this.pop_global,this.cutoff,this.itercutoff, this.Roots, ID , returned);
		rwr.PageRankwithPriors(this.K);
		int retcount = returned.incrementAndGet();
		System.out.println("returned rw for stat : " + retcount);
	}
}
