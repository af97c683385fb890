/*
 * Wraps a map from label to expression value together with a list of cluster members, and derives
 * text rows and summary statistics from the map's values. The two tab-delimited getters walk the
 * same key set, so their columns line up only while the map is not changed between the two calls.
 * Entropy, average and variance all read the map's value array and round their results.
 */
package solnetro.utils;

import cern.colt.list.DoubleArrayList;
import cern.colt.matrix.impl.DenseDoubleMatrix1D;
import cern.jet.stat.Descriptive;

import gnu.trove.map.hash.TObjectDoubleHashMap;

import java.util.HashMap;
import java.util.LinkedList;

public class Expression {
	private TObjectDoubleHashMap<String> expression;
	private LinkedList<ClusterMember> neighborswithexpression;
	public Expression(TObjectDoubleHashMap<String> Expression, LinkedList<ClusterMember> Neighborswithexpression) {
		this.setExpression(Expression);
		this.setNeighborswithexpression(Neighborswithexpression);
	}
	public TObjectDoubleHashMap<String> getExpression() {
		return expression;
	}
	public void setExpression(TObjectDoubleHashMap<String> expression) {
		this.expression = expression;
	}
	public LinkedList<ClusterMember> getNeighborswithexpression() {
		return neighborswithexpression;
	}
	public void setNeighborswithexpression(
			LinkedList<ClusterMember> neighborswithexpression) {
		this.neighborswithexpression = neighborswithexpression;
	}
	/**
	 * Joins every key with a tab and then cuts the last tab off; an empty map makes substring(0,
	 * -1) throw, so at least one key is assumed.
	 */
	public String gettabdelimLabels() {
		String label = "";
		for(String lab: this.expression.keySet()) {
			label += lab+"\t";
		}
		label = label.substring(0, label.length()-1);
		return label;
	}
	
	/**
	 * Shared field that is reset on every call, so a second call never appends to the first
	 * result.
	 */
	String Data = "";
	public String gettabdelimData() {
		Data = "";
		for(String key: this.expression.keySet()) {
			
			// Multiplying by 1000, rounding and dividing again keeps three decimals: 2.34567
			// becomes 2346 and then 2.346.
			Data += Math.round(this.expression.get(key)*1000.0)/1000.0+"\t";
			
				
		}
		Data = Data.substring(0, Data.length()-1);
		return Data;
	}
	/**
	 * Counts how often each distinct value occurs and sums -f·log2(f) over those frequencies; for
	 * {1, 1, 2, 3} the frequencies are 0.5, 0.25 and 0.25, giving 0.5 + 0.5 + 0.5 = 1.5. An empty
	 * map skips both loops and yields 0.0.
	 */
	public Double getShannonEntropy() {
		double[] values = this.expression.values();
		HashMap<Double, Integer> map = new HashMap<Double, Integer>();
		for (int i = 0; i < values.length; i++) {
	          if (!map.containsKey(values[i])){
	            map.put(values[i], 0);
	          } 
	        map.put(values[i], map.get(values[i])+1);
		}
	    Double result = 0.0;
	    for (Double sequence : map.keySet()) {
	        // Log base 2 comes from dividing natural logs, so the result is in bits.
	        Double frequency = (double) map.get(sequence) / values.length;
	        result -= frequency * (Math.log(frequency) / Math.log(2));
	    }
	 return Math.round(result*1000.0)/1000.0;
	}
	public Double getAverageExpression() {
		DenseDoubleMatrix1D expr = new DenseDoubleMatrix1D(this.expression.values());
		// Zeros count in the divisor: {2, 0, 4} gives 6000/3 = 2000, then 2.0.
		return Math.round(expr.zSum()*1000/expr.size())/1000.0;
	}
	
	public double getExpressionVariance() {
		DenseDoubleMatrix1D expr = new DenseDoubleMatrix1D(this.expression.values());
		// Colt's sampleVariance divides by n - 1 around the rounded average passed in, and
		// Math.round then drops all decimals, so a variance of 2.6 comes back as 3.0.
		return Math.round(Descriptive.sampleVariance(new DoubleArrayList(expr.toArray()), this.getAverageExpression()));
		
	}

}
