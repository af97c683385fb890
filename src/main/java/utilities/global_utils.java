/*
 * Shared helpers for the graph code: a species label from an id prefix, a threshold test chosen by
 * a keyword, and a lookup of the edge joining two vertices. Node's constructor calls getSpecies,
 * and orthutils calls compareValues and getEdge while building its graph.
 */
package utilities;

import edu.uci.ics.jung.graph.Graph;

import java.text.DecimalFormat;
import java.util.Iterator;

public class global_utils {
private	 final DecimalFormat df = new DecimalFormat("###.###");

/**
 * Prefixes are tested top to bottom and the first match decides, so a new prefix that also begins
 * an existing one must sit in the right place.
 */
public	String getSpecies(String Name) {
		String Species = "";
		if(Name.startsWith("comp")) {
				Species = "U572";
				}
				else if(Name.startsWith("AT")) {
				Species = "Tair";
				}
				else if(Name.startsWith("Cre") || Name.startsWith("3055")) {
				Species = "Chlamy";
				}
				else if(Name.startsWith("Emi") || Name.startsWith("gi_")) {
				Species = "Ehux";
				}
				else if(Name.startsWith("Coc")) {
				Species = "Coco";
				}
				else  if(Name.startsWith("Vo")) {
				Species = "Volvox";
				}
				else  if(Name.startsWith("ChlNC")) {
				Species = "Chlor";
				}
				else  if(Name.startsWith("Phatr2")) {
				Species = "Phatr";
				}
				else  if(Name.startsWith("Thaps3")) {
				Species = "Thap";
				}
				else if(Name.startsWith("GRM") || Name.startsWith("AC") || Name.startsWith("AF") || Name.startsWith("EF") || Name.startsWith("AY")) {
				Species = "Zea";
				}
				else if (Name.startsWith("LOC") || Name.startsWith("Chr")|| Name.startsWith("13113.m")|| Name.startsWith("13114.m")) {
				Species = "Oryz";
				}
				else if(Name.startsWith("17767")) {
				Species = "Pea";
				}
				else if(Name.startsWith("Mo17")) {
					Species = "MO17";
				}
				else if(Name.startsWith("w64")) {
					Species = "W64";
				}
				else if(Name.startsWith("Med")) {
					Species = "Med";
				}
				else if(Name.startsWith("Gly")) {
					Species = "Gly";
				}
				else if(Name.startsWith("COG") || Name.startsWith("NOG") ||Name.startsWith("KOG" ) ) {
					Species = "KOG";
				}
				else if(Name.startsWith("U572_")|| Name.startsWith("F") || Name.startsWith("KA") || Name.startsWith("GU") ) {
					Species = "Br";
				}

				else {
				System.out.println("No Species name Assigned");
				System.out.println(Name);
				}
		return Species;
		}

public boolean compareValues(Float valueOf, float threshold, String comparetype) {
	if (comparetype.equals("GREATERTHAN")) {
		// "GREATERTHAN" and "LESSTHAN" are inclusive: with a threshold of 0.5, a value of 0.5
		// passes both; "EQUALTO" needs Float.compareTo to return 0.
		if (valueOf.compareTo(threshold) >= 0)return true;
		else return false;
	} else if (comparetype.equals("LESSTHAN")) {
		if (valueOf.compareTo(threshold) <= 0)return true;
		else return false;
	} else if (comparetype.equals("EQUALTO")) {
		if (valueOf.compareTo(threshold) == 0)return true;
			else return false;
		}
		else {
			System.out.println("The compare type should be GREATERTHAN LESSTHAN or EQUAL");
			return false;
			}
}

/**
 * Scans only the edges touching V2 and returns the first with V1 at either end, so the order of
 * the two vertices does not matter; null is returned, after a printed message, when no edge joins
 * them.
 */
public <V extends Node,E extends Edge<V>> E getEdge(V V1,V V2, Graph<V, E> G) {
	for (E e : G.getIncidentEdges(V2)) {
		if (e.getSource().equals(V1) || e.getDest().equals(V1)) {
			return e;
		}
	}
	System.out.println("No edge found");
	return null;
}


}
