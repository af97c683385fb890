/*
 * Node whose species label is worked out once, at construction, from the id's prefix by one shared
 * static global_utils instance; getName and getSpecies read the stored values back through the
 * parent's getData and getType.
 */
package solnetro.utils;

import utilities.global_utils;

public class Node extends utilities.Node {
	private static global_utils gu = new global_utils();
	public Node(String Id) {
		super(Id, gu.getSpecies(Id));
	}
	public String getName() {
		return this.getData();
	}
	public String getSpecies() {
		return this.getType();
	}

}
