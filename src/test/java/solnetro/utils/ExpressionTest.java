/*
 * Checks Expression built from maps of sample names to values: that its tab-delimited labels and
 * data line up, with data rounded to three decimals, and its entropy, mean and variance when zeros
 * are present.
 */
package solnetro.utils;

import static org.junit.Assert.assertEquals;

import gnu.trove.map.hash.TObjectDoubleHashMap;

import java.util.Arrays;

import org.junit.Test;

public class ExpressionTest {
	/**
	 * Keys are "s" plus the position, so s0 holds the first value; the second constructor argument
	 * is left null.
	 */
	private Expression of(double... values) {
		TObjectDoubleHashMap<String> map = new TObjectDoubleHashMap<String>();
		for (int i = 0; i < values.length; i++) map.put("s" + i, values[i]);
		return new Expression(map, null);
	}

	@Test
	public void labelsAndDataLineUp() {
		Expression e = of(1.23456, 0, 4, 2.5, 7);
		// The labels fix the order of the data, so each datum is checked against the value of the
		// label at the same position rather than against input order.
		String[] labels = e.gettabdelimLabels().split("\t");
		String[] data = e.gettabdelimData().split("\t");
		assertEquals(5, labels.length);
		assertEquals(5, data.length);
		for (int i = 0; i < labels.length; i++) {
			assertEquals(Math.round(e.getExpression().get(labels[i]) * 1000.0) / 1000.0, Double.valueOf(data[i]), 0);
		}
		assertEquals("1.235", data[Arrays.asList(labels).indexOf("s0")]);
	}

	@Test
	public void statisticsCountZeros() {
		Expression e = of(2, 0, 4);
		assertEquals(1.585, e.getShannonEntropy(), 0);
		assertEquals(0.0, of(3, 3).getShannonEntropy(), 0);
		assertEquals(2.0, e.getAverageExpression(), 0);
		// Sample variance around 2.0: (0 + 4 + 4) / 2.
		assertEquals(4.0, e.getExpressionVariance(), 0);
	}
}
