/*
 * Scores the nodes around a root set with a random walk over a local subgraph and publishes the
 * scores into a shared map keyed by the root set id. Each PageRank method first expands K hops
 * outward from the roots through Graph, giving each reached node a dense matrix index. It then
 * builds a symmetric weighted adjacency matrix, normalizes each row to sum to one, and repeatedly
 * multiplies it into a probability vector that starts evenly spread over the roots. The two
 * methods differ only in the update: one propagates alone, the other blends 0.66 of the propagated
 * vector with 0.33 of the previous one. Results go through Update_Results, which keeps the first
 * result stored for an id.
 */
package solnetro.rwr;

import cern.colt.matrix.impl.SparseDoubleMatrix1D;
import cern.colt.matrix.impl.SparseDoubleMatrix2D;
import cern.jet.math.Functions;

import gnu.trove.map.hash.TDoubleIntHashMap;
import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TObjectDoubleHashMap;
import gnu.trove.map.hash.TObjectIntHashMap;
import gnu.trove.set.hash.THashSet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import org.jblas.DoubleMatrix;

import solnetro.utils.Edge;
import solnetro.utils.Node;

public class RandomWalking {


	private ConcurrentHashMap<String, TObjectDoubleHashMap<Node>> Values; 
	private final ConcurrentHashMap<Node, LinkedList<Edge>> Graph;
	private final double norm_threshold;
	private final int itercutoff;
	private final THashSet<Node> rootNodes;
	private String id;
	/**
	 * Histogram per key that maps a score to how many times it was seen; pop_sums holds each
	 * histogram's total count.
	 */
	private final ConcurrentHashMap<String, TDoubleIntHashMap> pop_global;
	private final ConcurrentHashMap<String, Integer> pop_sums; 

	public RandomWalking( ConcurrentHashMap<Node, LinkedList<Edge>> graph,  ConcurrentHashMap<String, TObjectDoubleHashMap<Node>> values, 
			ConcurrentHashMap<String, TDoubleIntHashMap> pop_global_hist, double cutoff, int iterCutoff, THashSet<Node> roots, String rootsetId ){
		this.Graph = graph;
		this.Values = values;
		this.norm_threshold = cutoff;
		this.itercutoff = iterCutoff;
		this.rootNodes = roots;
		this.id = rootsetId;
		this.pop_global = pop_global_hist;
		this.pop_sums = new ConcurrentHashMap<String, Integer>();
		// Sums the counts of every histogram present at construction, e.g. counts 3 and 5 give 8;
		// histograms added to pop_global later are not totaled here.
		int[] freq;  
		int sum = 0;
		for(String i : pop_global.keySet()){
			freq = pop_global.get(i).values();
			sum = 0;
			for(int f = 0; f < freq.length; f++){
				sum += freq[f];
			} 
			pop_sums.putIfAbsent(i, sum); 
		}
	}

	/**
	 * Pure propagation walk: after the neighborhood expansion, each step is p_new = Adj * p_old
	 * rescaled to sum to one, with no pull back toward the roots.
	 */
	public void PageRankwithoutrestart( int K ) {
		TObjectIntHashMap<Node> Node_int_Map = new TObjectIntHashMap<Node>();
		LinkedList<Edge> Alledges = new LinkedList<Edge>();
		LinkedList<Edge> edges = new LinkedList<Edge>();
		THashSet<Node> sourcenodes = new THashSet<Node>();
		sourcenodes.addAll(rootNodes);

		THashSet<Node> newnodes = new THashSet<Node>();
		// Next free matrix index; nodes are numbered in the order they are first reached, so
		// indices run 0..dim-1 without gaps.
		int v = 0;
		for(int k = 0; k < K ; k++){
			newnodes = new THashSet<Node>();
			Iterator<Node> itr = sourcenodes.iterator();
			while (itr.hasNext()) {
				Node key = itr.next();
				// A node absent from Graph is only logged: it gets no index of its own here and
				// contributes no edges.
				if(Graph.containsKey(key)){ 
					if(!Node_int_Map.contains(key)){
						Node_int_Map.put(key, v);
						v++;
					}
					edges = Graph.get(key);
					// These edges feed the adjacency matrix; a far endpoint is indexed below, but
					// its own edges are read only if a later round scans it.
					Alledges.addAll(edges);
					for(Edge e : edges){
						// If this node is the source then add the destination Node, otherwise the source
						if(e.getSource().equals(key)){
							if(!Node_int_Map.contains(e.getDest())){
								Node_int_Map.put(e.getDest(), v);
								newnodes.add(e.getDest());
								v++;
							} 
						}
						else{ 
							if(!Node_int_Map.contains(e.getSource())){
								Node_int_Map.put(e.getSource(), v);
								newnodes.add(e.getSource());
								v++;
							}
						}
					}  
				}
				else{
					System.out.println("Graph does not contains key " + key.getName());
				}
			}
			// Non-root nodes reached so far stay in sourcenodes, so later rounds rescan them and
			// append their edges again; removing the roots means they are scanned only in round 0.
			sourcenodes.addAll(newnodes);
			sourcenodes.removeAll(rootNodes);  
		}
		// Now set the Adjacency Matrix 
		int dim = Node_int_Map.keySet().size();	
		SparseDoubleMatrix2D Adj = new SparseDoubleMatrix2D(dim,dim); 
		// Repeated edges set the same cell again rather than adding to it, so duplicates from
		// rescans don't change weights; setting both directions makes Adj symmetric.
		for(Edge e : Alledges){
			Adj.set(Node_int_Map.get(e.getDest()), Node_int_Map.get(e.getSource()), e.getlength());
			Adj.set(Node_int_Map.get(e.getSource()), Node_int_Map.get(e.getDest()), e.getlength());
		}  
		// Now Normalize Adjacency along row, so that we get probabilities 
		for(int i = 0;i < dim ;i++){
			// Divides each row by its sum, e.g. a row with weights 2 and 6 becomes 0.25 and 0.75.
			Adj.viewRow(i).assign(Functions.div(Adj.viewRow(i).zSum()));
		}	

		SparseDoubleMatrix1D p_old = new SparseDoubleMatrix1D(dim);
		SparseDoubleMatrix1D p_new = new SparseDoubleMatrix1D(dim);
		int normsize = 0;

		// The starting vector is uniform over the roots that got an index: with 4 indexed roots,
		// each gets 1/4.
		for(Node r : rootNodes){
			if(Node_int_Map.containsKey(r)){
				p_old.set(Node_int_Map.get(r), 1.0);
				normsize++;
			}
		}

		p_old.assign(Functions.div(normsize));
		// Iterate while the squared distance between steps exceeds the threshold
		for(int loops = 0; p_new.aggregate(p_old, Functions.plus, Functions.chain(Functions.square, Functions.minus)) > norm_threshold && loops < itercutoff; loops++){
			// On the first pass p_old is still the root vector; afterwards it becomes a copy of
			// the last result, so the loop test compares consecutive iterates. Because p_new
			// starts at zero, the first test sees the squared norm of the start vector, e.g. 1/4
			// for four roots.
			if( loops != 0 ){
				p_old = (SparseDoubleMatrix1D) p_new.copy();
			}

			Adj.zMult(p_old, p_new);	 
			// Rescales p_new to sum to one, e.g. [0.2, 0.6] becomes [0.25, 0.75].
			p_new.assign(Functions.div(p_new.aggregate(Functions.plus, Functions.identity)));
		} 

		TObjectDoubleHashMap<Node> node_scores = new TObjectDoubleHashMap<Node>();
		for(Node nod : Node_int_Map.keySet()){
			Double score = p_new.get(Node_int_Map.get(nod));
			// Zero scores are left out, so nodes the walk never reached are absent from the stored
			// map.
			if(score != 0)
				node_scores.put(nod, score);
		}
		// Because Update_Results uses putIfAbsent, a second run under the same id leaves the first
		// stored map in place.
		Update_Results(node_scores,id,rootNodes.size());
	}

	/**
	 * Restart-style walk: each step is 0.66 * Adj * p_old + 0.33 * p_old, rescaled to sum to one;
	 * expansion and matrix setup match the method above.
	 */
	public void PageRankwithrestart( int K ) {
		TObjectIntHashMap<Node> Node_int_Map = new TObjectIntHashMap<Node>();
		LinkedList<Edge> Alledges = new LinkedList<Edge>();
		LinkedList<Edge> edges = new LinkedList<Edge>();
		THashSet<Node> sourcenodes = new THashSet<Node>();
		sourcenodes.addAll(rootNodes);

		THashSet<Node> newnodes = new THashSet<Node>();
		int v = 0;
		for(int k = 0; k < K ; k++){
			newnodes = new THashSet<Node>();
			Iterator<Node> itr = sourcenodes.iterator();
			while (itr.hasNext()) {
				Node key = itr.next();
				if(Graph.containsKey(key)){ 
					if(!Node_int_Map.contains(key)){
						Node_int_Map.put(key, v);
						v++;
					}
					edges = Graph.get(key);
					Alledges.addAll(edges);
					for(Edge e : edges){
						// If this node is the source then add the destination Node, otherwise the source
						if(e.getSource().equals(key)){
							if(!Node_int_Map.contains(e.getDest())){
								Node_int_Map.put(e.getDest(), v);
								newnodes.add(e.getDest());
								v++;
							} 
						}
						else{ 
							if(!Node_int_Map.contains(e.getSource())){
								Node_int_Map.put(e.getSource(), v);
								newnodes.add(e.getSource());
								v++;
							}
						}
					}  
				}
				else{
					System.out.println("Graph does not contains key " + key.getName());
				}
			}
			sourcenodes.addAll(newnodes);
			sourcenodes.removeAll(rootNodes);  
		}
		// Now set the Adjacency Matrix 
		int dim = Node_int_Map.keySet().size();	
		SparseDoubleMatrix2D Adj = new SparseDoubleMatrix2D(dim,dim); 
		for(Edge e : Alledges){
			Adj.set(Node_int_Map.get(e.getDest()), Node_int_Map.get(e.getSource()), e.getlength());
			Adj.set(Node_int_Map.get(e.getSource()), Node_int_Map.get(e.getDest()), e.getlength());
		}  
		// Now Normalize Adjacency along row, so that we get probabilities 
		for(int i = 0;i < dim ;i++){
			Adj.viewRow(i).assign(Functions.div(Adj.viewRow(i).zSum()));
		}	 
		SparseDoubleMatrix1D p_old = new SparseDoubleMatrix1D(dim);
		SparseDoubleMatrix1D p_new = new SparseDoubleMatrix1D(dim);
		SparseDoubleMatrix1D p_temp = new SparseDoubleMatrix1D(dim);
		int normsize = 0;

		for(Node r : rootNodes){
			if(Node_int_Map.containsKey(r)){
				p_old.set(Node_int_Map.get(r), 1.0);
				normsize++;
			}
		}	 
		p_old.assign(Functions.div(normsize));
		// Iterate while the squared distance between steps exceeds the threshold
		for(int loops = 0; p_new.aggregate(p_old, Functions.plus, Functions.chain(Functions.square, Functions.minus)) > norm_threshold && loops < itercutoff; loops++){
			if( loops != 0 ){
				p_old = (SparseDoubleMatrix1D) p_new.copy();
			}
			// now take the weighted sum of old and current and update it
			Adj.zMult(p_old, p_temp);	 
			p_temp.assign(Functions.mult(0.66)); 

			p_temp.assign(p_old, Functions.plusMult(0.33));
			// p_new now aliases p_temp; the next pass copies p_new into p_old before zMult
			// overwrites p_temp, so the previous iterate is preserved.
			p_new = p_temp;
			p_new.assign(Functions.div(p_new.aggregate(Functions.plus, Functions.identity))); 	 
		} 

		TObjectDoubleHashMap<Node> node_scores = new TObjectDoubleHashMap<Node>();
		for(Node nod : Node_int_Map.keySet()){
			Double score = p_new.get(Node_int_Map.get(nod));
			if(score != 0)
				node_scores.put(nod, score);
		}
		Update_Results(node_scores,id,rootNodes.size());
	}

	/**
	 * Returns the endpoint of e other than node; any node that is not the source yields the
	 * source.
	 */
	public Node getOpposite(Node node, Edge e){
		if(e.getSource().equals(node))
			return e.getDest();
		else
			return e.getSource();
	}

	/**
	 * Synchronized and using putIfAbsent, so when concurrent walks share a setId only the first
	 * result is kept.
	 */
	private synchronized void Update_Results(TObjectDoubleHashMap<Node> node_scores, String setId, int cliquesize){
		this.Values.putIfAbsent(setId, node_scores);
	}

	public THashMap<String, String> getResults(){
		THashMap<String, String> results = new THashMap<String,String>();
		return results;
	}

	/**
	 * Builds a dense matrix sized by graph's key count, with entry [dest][source] = edge length in
	 * one direction only; node_Map must give every endpoint an index below that size.
	 */
	public DoubleMatrix CreateMatrix(HashMap<Node, LinkedList<Edge>> graph, TObjectIntHashMap<Node> node_Map){
		int nvertices = graph.keySet().size(); 
		DoubleMatrix ADJ = DoubleMatrix.zeros(nvertices,nvertices);
		for(Node n : graph.keySet()){
			for(Edge e : graph.get(n)){
				ADJ.put(node_Map.get(e.getDest()), node_Map.get(e.getSource()), e.getlength());
			}
		}
		return ADJ;
	}  

}
