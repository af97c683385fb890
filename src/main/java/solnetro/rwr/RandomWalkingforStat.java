/*
 * Builds a distribution of random-walk scores for a root set rather than per-node scores.
 * PageRankwithPriors expands K hops around the roots through Graph, builds a row-normalized
 * symmetric adjacency matrix, and iterates a blended 0.66/0.33 update until consecutive vectors
 * are close or the iteration cap is hit. Update_Results then rounds every entry of the final
 * vector, zeros included, to four decimals and counts each rounded value into the histogram kept
 * in pop_global under ID. It creates that histogram on first use and merges into it under a lock
 * when several walks share the ID.
 */
package solnetro.rwr;

import cern.colt.matrix.impl.SparseDoubleMatrix1D;
import cern.colt.matrix.impl.SparseDoubleMatrix2D;
import cern.jet.math.Functions;

import gnu.trove.map.hash.TDoubleIntHashMap;
import gnu.trove.map.hash.TObjectIntHashMap;
import gnu.trove.set.hash.THashSet;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.jblas.DoubleMatrix;

import solnetro.utils.Edge;
import solnetro.utils.Node;
import solnetro.utils.orthutils;

public class RandomWalkingforStat {


	private final ConcurrentHashMap<Node, LinkedList<Edge>> Graph;
	private  ConcurrentHashMap<String, TDoubleIntHashMap> pop_global;
	private final double norm_threshold;
	private final int itercutoff;
	private final THashSet<Node> rootNodes;
	private String ID;
	// Format the values so that we keep at most four decimal places
	private final DecimalFormat df = new DecimalFormat("###.####", DecimalFormatSymbols.getInstance(Locale.ROOT));
	orthutils u = new orthutils();

	public RandomWalkingforStat( ConcurrentHashMap<Node, LinkedList<Edge>> graph, ConcurrentHashMap<String, TDoubleIntHashMap> pop_global_hist,  
			double cutoff, int iterCutoff, THashSet<Node> roots, String rootId, AtomicInteger Returned){
		this.Graph = graph;
		this.norm_threshold = cutoff;
		this.itercutoff = iterCutoff;
		this.rootNodes = roots;
		// String.valueOf turns a null rootId into the text "null", so the id used as a map key is
		// never null.
		this.ID = String.valueOf(rootId);
		this.pop_global = pop_global_hist;
	}

	/**
	 * Expansion, row normalization and the blended iteration match the restart walk; only the last
	 * step differs, passing the whole score vector to the histogram.
	 */
	public void PageRankwithPriors( int K ) {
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

		// With r indexed roots each starts at 1/r; the first loop test then compares this start
		// vector against the all-zero p_new.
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
			// p_new aliases p_temp until the next pass copies it into p_old.
			p_new = p_temp;
			p_new.assign(Functions.div(p_new.aggregate(Functions.plus, Functions.identity))); 	 
		} 

		// All dim entries are counted, so each walk adds dim to the histogram's total.
		Update_Results(p_new,ID);
	}

	public Node getOpposite(Node node, Edge e){
		if(e.getSource().equals(node))
			return e.getDest();
		else
			return e.getSource();
	}

	// Adds the rounded scores of p_new to the histogram stored under id
	private void Update_Results( SparseDoubleMatrix1D p_new,String id){
		// Fast path: build the histogram privately and publish it with putIfAbsent; control falls
		// through to the locked merge below only if another walk published first.
		if(!pop_global.containsKey(id)){
			TDoubleIntHashMap pop_global_current = new TDoubleIntHashMap();
			int target = 0;
			double current = 0;
			for(int i = 0; i < p_new.size(); i++){

				target = 0;
				// Rounds half-even to four decimals, e.g. 0.12346 becomes 0.1235 and 0.12344
				// becomes 0.1234, so nearby scores share one bucket; exact zeros count under 0.0.
				current =  Double.valueOf(df.format(p_new.get(i)));

				if(pop_global_current.containsKey(current)){ 
					target = pop_global_current.get(current);
					target++;
					pop_global_current.put(current,target);
				}
				else{
					pop_global_current.put(current, 1);
				}
			}  
			if(pop_global.putIfAbsent(id,pop_global_current) == null)
				return;
		}

		TDoubleIntHashMap pop_global_current = pop_global.get(id);
		// Locking on the histogram itself serializes merges from walks that share this id, while
		// different ids don't block each other.
		synchronized( pop_global_current )
		{
			int target = 0;
			double current = 0;
			for(int i = 0; i < p_new.size(); i++){

				target = 0;
				current =  Double.valueOf(df.format(p_new.get(i)));
				try{
					pop_global_current.containsKey(current);		 
				}
				catch(ArrayIndexOutOfBoundsException e){
					System.out.println("current value giving trouble " + current);
				}
				// Increments the bucket for this rounded score, e.g. a bucket at 3 becomes 4; a
				// score not yet seen starts at 1.
				if(pop_global_current.containsKey(current)){ 
					target = pop_global_current.get(current);
					target++;

					// If the put throws ArrayIndexOutOfBoundsException, the value and count are
					// printed and this score is not counted.
					try{
						pop_global_current.put(current,target);	
					}
					catch(ArrayIndexOutOfBoundsException e){
						System.out.println("contains: Error Value " + current + " Count " + target);
					}
				}
				else{
					try{
						pop_global_current.put(current, 1);	
					}
					catch(ArrayIndexOutOfBoundsException e){
						System.out.println("does not contains: Error value " + current + " for Id " + id);
					}
				}

			} 
		}
		// Stores the same histogram instance back, and only if id is still present.
		pop_global.replace(id, pop_global_current);
	}

	/**
	 * Dense one-direction matrix with entry [dest][source] = edge length, sized by graph's key
	 * count, so node_Map must map each endpoint to an index below that count.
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
