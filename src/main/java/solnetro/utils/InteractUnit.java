/*
 * A Node that also carries a list of member nodes and a description; its id goes through the Node
 * constructor, so it gets a species label from the same prefix rules as any single node.
 */
package solnetro.utils;

import java.util.LinkedList;

public class InteractUnit extends Node {
	private LinkedList<Node> members;
	private String Description;
	public LinkedList<Node> getMembers() {
		return members;
	}
	public void setMembers(LinkedList<Node> members) {
		this.members = members;
	}

	public void setDescription(String description) {
		Description = description;
	}

	/**
	 * The member list is stored as passed, so later changes to that list show through getMembers.
	 */
	public InteractUnit(String Id, LinkedList<Node> membs) {
		super(Id);
		this.setMembers(membs);
	}
}
