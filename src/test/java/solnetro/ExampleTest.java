/*
 * Runs Example.main on the shipped example network and root-set files with standard output
 * captured, then checks the printed text: the warnings before the first block, five scores summing
 * to one for each root set, and five counts in each histogram.
 */
package solnetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ExampleTest {
	@Test
	public void shippedFilesGiveScoresAndHistogramsForEachRootSet() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Output goes through an autoflushing stream, and the old stream is put back in finally,
		// so a failing run still leaves System.out in place.
		System.setOut(new PrintStream(out, true));
		try {
			Example.main(new String[] {"example/network.tsv", "example/rootsets.txt", "0.2", "GREATERTHAN"});
		} finally {
			System.setOut(stdout);
		}
		// Splitting on both headers gives the text before any header, then two root-set blocks,
		// then two histogram blocks, in the order main prints them.
		String[] parts = out.toString().split("Root set |Histogram ");
		// The two root sets, then their histograms; Vo7 lies below the threshold and AT9 is not in the net.
		assertEquals(5, parts.length);
		assertTrue(parts[0].contains("not added AT9") && parts[0].contains("not added Vo7"));
		for (int i = 1; i <= 2; i++) {
			String[] scores = parts[i].split("\n");
			double sum = 0;
			for (int l = 1; l < scores.length; l++) sum += Double.parseDouble(scores[l].split("\t")[2]);
			assertEquals(6, scores.length);
			assertEquals(1.0, sum, 1e-9);
			int count = 0;
			String[] bins = parts[i + 2].split("\n");
			for (int l = 1; l < bins.length; l++) count += Integer.parseInt(bins[l].split("\t")[1]);
			assertEquals(5, count);
		}
		assertTrue(parts[1].contains("Chlamy\tCre3\t") && parts[2].contains("Zea\tGRMZM5\t"));
	}
}
