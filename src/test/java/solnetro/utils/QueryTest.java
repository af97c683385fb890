/*
 * Parses one tab-separated row into pathway, enzyme, symbol, EC number and a comma-separated id
 * list, with the row's id passed apart; the id containing a dash is left out of the query nodes.
 */
package solnetro.utils;

import static org.junit.Assert.assertEquals;

import gnu.trove.set.hash.THashSet;

import java.util.Arrays;

import org.junit.Test;

public class QueryTest {
	@Test
	public void rowIsParsedAndIdsWithDashesAreSkipped() {
		Query q = new Query("glycolysis\thexokinase\tHXK\t2.7.1.1\tAT1,AT2--x,Cre3", "7");
		assertEquals("glycolysis", q.getpathway());
		assertEquals("hexokinase", q.getenzyme());
		assertEquals("HXK", q.getSymbol());
		assertEquals("2.7.1.1", q.getECid());
		assertEquals("7", q.getId());
		assertEquals(new THashSet<Node>(Arrays.asList(new Node("AT1"), new Node("Cre3"))), q.getqueries());
	}
}
