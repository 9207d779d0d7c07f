/*
 * Plain holder for one tree item. TreeHelper links items into nodes whenever one item's pId equals
 * another item's id. label becomes the node name, and flag is copied unchanged.
 */
package com.syverio.Utils.TreeUtils;

/**
 * 树的数据项：节点id、父节点id（"0" 为根）、显示名称和标记（机构/用户、页码等）。
 */
public class FileBean {
	private String id;
	private String pId;
	private String label;
	private String flag;

	public FileBean(String id, String pId, String label, String flag) {
		this.id = id;
		this.pId = pId;
		this.label = label;
		this.flag = flag;
	}

	public String getId() {
		return id;
	}

	public String getpId() {
		return pId;
	}

	public String getLabel() {
		return label;
	}

	public String getFlag() {
		return flag;
	}
}
