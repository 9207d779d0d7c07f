/*
 * Builds a Node tree from a list of FileBean items and flattens it in display order.
 * getSortedNodes converts the items, links children to parents, and walks each root depth-first,
 * expanding nodes shallower than the given level. filterVisibleNode then picks the nodes whose
 * parent is expanded and refreshes their icons.
 */
package com.syverio.Utils.TreeUtils;

import com.syverio.hxmonline.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 把 FileBean 列表转成按树顺序排好的节点，并筛出可见节点。
 */
public class TreeHelper {

	/**
	 * 返回按先序排列的全部节点；层级小于 defaultExpandLevel 的节点默认展开。
	 */
	public static <T> List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel) {
		List<Node> result = new ArrayList<Node>();
		// Only roots start a walk, so every other node reaches the result through its parent's
		// subtree: parents come before children, and siblings keep input order.
		List<Node> nodes = convetData2Node(datas);
		for (Node node : nodes) {
			if (node.isRoot()) {
				addNode(result, node, defaultExpandLevel);
			}
		}
		return result;
	}

	/**
	 * 父节点都展开的节点才显示
	 */
	public static List<Node> filterVisibleNode(List<Node> nodes) {
		List<Node> result = new ArrayList<Node>();
		for (Node node : nodes) {
			if (node.isRoot() || node.isParentExpand()) {
				setNodeIcon(node);
				result.add(node);
			}
		}
		return result;
	}

	/**
	 * 建立父子关系。找不到父节点的（含 pId 为 "0" 的）作为根节点。
	 * 同一个 id 出现多次时（同一用户挂在多个机构下），以第一次出现的节点作为父节点。
	 */
	private static <T> List<Node> convetData2Node(List<T> datas) {
		List<Node> nodes = new ArrayList<Node>();
		Map<String, Node> idMap = new HashMap<String, Node>();
		if (datas == null)
			return nodes;
		for (T t : datas) {
			// Every element must be a FileBean; anything else throws ClassCastException.
			FileBean fb = (FileBean) t;
			Node node = new Node(fb.getId(), fb.getpId(), fb.getLabel(), fb.getFlag());
			nodes.add(node);
			// Later duplicates of an id are still nodes and can be children, but children attach
			// only to the first node with that id.
			if (!idMap.containsKey(node.getId())) {
				idMap.put(node.getId(), node);
			}
		}
		for (Node node : nodes) {
			Node parent = idMap.get(node.getpId());
			// A node naming itself as parent is not linked to itself and so becomes a root. Nodes
			// that are only in a cycle of parents have no root and are left out of getSortedNodes.
			if (parent != null && parent != node) {
				parent.getChildren().add(node);
				node.setParent(parent);
			}
		}
		for (Node node : nodes) {
			// Icons set here reflect the collapsed state; filterVisibleNode sets them again after
			// addNode has expanded nodes.
			setNodeIcon(node);
		}
		return nodes;
	}

	private static void addNode(List<Node> nodes, Node node, int defaultExpandLevel) {
		nodes.add(node);
		// With defaultExpandLevel 1 only roots (level 0) are expanded, so their children show but
		// stay collapsed; 0 leaves everything collapsed.
		if (node.getLevel() < defaultExpandLevel) {
			node.setExpand(true);
		}
		for (Node child : node.getChildren()) {
			addNode(nodes, child, defaultExpandLevel);
		}
	}

	/**
	 * 有子节点的按展开状态设图标，叶子节点为 -1
	 */
	public static void setNodeIcon(Node node) {
		if (!node.isLeaf()) {
			if (node.isExpand()) {
				node.setIcon(R.drawable.tree_expanded);
			} else {
				node.setIcon(R.drawable.tree_collapsed);
			}
		} else {
			node.setIcon(-1);
		}
	}
}
