/*
 * Holds one query row: pathway, enzyme, symbol and EC id strings plus a set of Node objects, built
 * either by parsing a tab-delimited line or from values already split apart.
 */
package solnetro.utils;

import gnu.trove.set.hash.THashSet;

public class Query {
	private String id;
	private String pathway;
	private String enzyme;
	private String symbol;
	private String ECid;
	private THashSet<Node> queries;

	/**
	 * The row needs at least five tab-separated fields: pathway, enzyme, symbol, EC id, then a
	 * comma-separated list of node ids; fewer fields make the array index throw.
	 */
	public Query(String row, String id) {
		queries = new THashSet<Node>();
		String[] arr1 = row.split("\t");
		this.pathway = arr1[0];
		this.enzyme = arr1[1];
		this.symbol = arr1[2];
		this.ECid = arr1[3];
		this.setId(id);
		String[] queryset = arr1[4].split(",");
		 for(int i=0; i< queryset.length; i++) {
			 // Entries containing "--" are skipped, so "a,--,b" yields nodes for a and b only.
			 if(!queryset[i].contains("--"))this.queries.add(new Node(queryset[i]));
		 }
	}

	public Query(String Id, String Pathway, String Enzyme, String Symbol, String ecid, THashSet<Node> Queries) {
		this.pathway = Pathway;
		this.enzyme = Enzyme;
		this.symbol = Symbol;
		this.ECid = ecid;
		// The given nodes are copied into a fresh set, so later changes to the caller's set do not
		// reach this query; getqueries, however, hands out this live set.
		this.queries = new THashSet<Node>();
		this.queries.addAll(Queries);
		this.id = Id;
	}

	public String getpathway() {
		return pathway;
	}

	public String getenzyme() {
		return enzyme;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getECid() {
		return ECid;
	}

	public THashSet<Node> getqueries() {
		return queries;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
