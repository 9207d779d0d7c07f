/*
 * One node of the tree built by TreeHelper, holding its parent link, its children and its expanded
 * state. Level, root and leaf status are computed from these links on each call, not stored.
 */
package com.syverio.Utils.TreeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点。根节点的层级为 0；叶子节点的图标为 -1。
 */
public class Node {
	private String id;
	private String pId;
	private String name;
	private String flag;
	/**
	 * -1 until TreeHelper.setNodeIcon assigns a drawable to a node with children.
	 */
	private int icon = -1;
	private boolean isExpand = false;
	private Node parent;
	private List<Node> children = new ArrayList<Node>();

	public Node(String id, String pId, String name, String flag) {
		this.id = id;
		this.pId = pId;
		this.name = name;
		this.flag = flag;
	}

	public String getId() {
		return id;
	}

	public String getpId() {
		return pId;
	}

	public String getName() {
		return name;
	}

	public String getFlag() {
		return flag;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public boolean isExpand() {
		return isExpand;
	}

	/**
	 * 收起时连同所有子孙节点一起收起
	 */
	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
		// Collapsing recurses through the whole subtree so no descendant stays marked expanded;
		// expanding changes only this node.
		if (!isExpand) {
			for (Node node : children) {
				node.setExpand(false);
			}
		}
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public List<Node> getChildren() {
		return children;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public boolean isLeaf() {
		return children.size() == 0;
	}

	/**
	 * 父节点是否展开（根节点视为展开）
	 */
	public boolean isParentExpand() {
		if (parent == null)
			return true;
		// Checks only the direct parent; a hidden grandparent is covered because collapsing it
		// also collapsed this parent.
		return parent.isExpand();
	}

	public int getLevel() {
		// Counts ancestors recursively: a child of a child of a root has level 2, so the cost
		// grows with depth.
		return parent == null ? 0 : parent.getLevel() + 1;
	}
}
