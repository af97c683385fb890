/*
 * Builds and reads an undirected JUNG graph of Nodes from tab-delimited pair rows, parses clique
 * rows into node sets limited to that graph, and groups per-node values by species label.
 * defineNet fills or updates the graph passed in and returns that same object, so ParseCliqueList
 * should be given the finished graph for its vertex checks to see every node.
 */
package solnetro.utils;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import gnu.trove.map.hash.TObjectDoubleHashMap;
import gnu.trove.set.hash.THashSet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import utilities.global_utils;

public class orthutils {
	private global_utils gutils = new global_utils();

	public UndirectedSparseGraph<Node, Edge> defineNet(UndirectedSparseGraph<Node, Edge> Net, LinkedList<String> rows, float threshold, String Comparetype) {

		Iterator<String> it = rows.iterator();
		int i = -1;
		int r = 0;
		while (it.hasNext()) {
			i++;
			String cur_row = it.next();
			String[] arr = cur_row.split("\t");
			// Each row is split as id1, id2, score; with "GREATERTHAN" a score equal to the
			// threshold still passes, and a non-numeric score makes Float.valueOf throw.
			if (gutils.compareValues(Float.valueOf(arr[2]), threshold, Comparetype)) {

				// Self pairs are dropped, so the graph never gets loops.
				if (arr[0].equals(arr[1])) 	continue;
				Node src = new Node(arr[0]);
				Node des = new Node(arr[1]);
				if (Net.containsVertex(src) && Net.containsVertex(des)) {
					if (gutils.getEdge(src, des, Net) != null) {
						Edge e = gutils.getEdge(src, des, Net);
						// A repeated pair keeps the higher score: with an existing edge of 0.8, a
						// row scoring 0.9 replaces it, while 0.7 leaves it and counts in r; an
						// equal score also replaces it because the comparison is inclusive.
						if (gutils.compareValues(Float.valueOf(arr[2]), (float) e.getlength(), "GREATERTHAN")) {
							Net.removeEdge(e);
							Net.addEdge(new Edge(new Float(arr[2]), src, des), src, des);
						} else {
							r++;
						}
					} else {
						Net.addEdge(new Edge(new Float(arr[2]), src, des), src, des);
					}
				} else if (Net.containsVertex(src)) {
					Net.addVertex(des);
					Net.addEdge(new Edge(new Float(arr[2]), src, des), src, des);
				} else if (Net.containsVertex(des)) {
					Net.addVertex(src);
					Net.addEdge(new Edge(new Float(arr[2]), src, des), src, des);
				} else {
					Net.addVertex(des);
					Net.addVertex(src);
					Net.addEdge(new Edge(new Float(arr[2]), src, des), src, des);
				}
			}

		}

		return Net;

	}

	public LinkedList<THashSet<Node>> ParseCliqueList(LinkedList<String> rows, UndirectedSparseGraph<Node, Edge> net) {
		LinkedList<THashSet<Node>> Cliques = new LinkedList<THashSet<Node>>();
		THashSet<Node> Nodes = new THashSet<Node>();
		THashSet<Node> currentSet = new THashSet<Node>();
		String cur_row = "";

		Iterator<String> it = rows.iterator();
		while (it.hasNext()) {
			currentSet = new THashSet<Node>();
			cur_row = it.next();
			System.out.println(cur_row);
			
			// The third space-separated token holds the comma-separated ids, so a row such as "x y
			// A,B,C" gives A, B and C.
			String[] arr = cur_row.split(" ")[2].split(",");
			for (String s: arr) {
				Node n = new Node(s);
				// Ids not present as vertices in the given graph are logged and left out of the
				// clique.
				if(Nodes.contains(n)||!net.containsVertex(n)) System.out.println("not added " +n.getName());
				else {
					System.out.println("added "+n.getName());
					currentSet.add(n);
				}
				
			}
			// Rows where no id survived add no empty set, so the result can have fewer entries
			// than there are rows.
			if(currentSet.size() > 0)Cliques.add(currentSet);
			
		}
		return Cliques;
	}

	public HashMap<String, TObjectDoubleHashMap<Node>> splitbySpecies(TObjectDoubleHashMap<Node> values) {
		HashMap<String, TObjectDoubleHashMap<Node>> species_sep_values = new HashMap<String, TObjectDoubleHashMap<Node>>();
		TObjectDoubleHashMap<Node> cur_val = new TObjectDoubleHashMap<Node>();
		// Groups values by each node's species label: two nodes of label A and one of label B give
		// an outer map with two entries holding two and one values.
		for (Node n : values.keySet()) {
			String n_species = n.getSpecies();
			cur_val = new TObjectDoubleHashMap<Node>();
			// For a label already seen, the existing inner map is filled in place; the fresh map
			// made above is used only for a new label.
			if (species_sep_values.containsKey(n_species)) {
				cur_val = species_sep_values.get(n_species);
				cur_val.put(n, values.get(n));
				species_sep_values.replace(n_species, cur_val);
			} else {
				cur_val.put(n, values.get(n));
				species_sep_values.put(n_species, cur_val);
			}
		}
		return species_sep_values;

	}

	

}
