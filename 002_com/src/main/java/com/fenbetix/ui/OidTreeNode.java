package com.fenbetix.ui;

import java.util.ArrayList;

import org.w3c.dom.Element;

import com.fenbetix.util.MibNode;

/**
 * One entry of the data file editor's list: an Instance of the data file, or a table whose
 * column instances are its children. config is the MIB node of the entry, when a loaded MIB has
 * it.
 */
class OidTreeNode {
	final String name;
	final String oid;
	final String value;
	final String type;
	final MibNode config;
	/**
	 * This is the data file's DOM element; RowPanel writes edited values back into it.
	 */
	final Element element;
	final ArrayList<OidTreeNode> children = new ArrayList<OidTreeNode>();

	OidTreeNode(String name, String oid, String value, String type, MibNode config, Element element) {
		this.name = name;
		this.oid = oid;
		this.value = value;
		this.type = type;
		this.config = config;
		this.element = element;
	}

	void add(OidTreeNode child) {
		children.add(child);
	}

	/**
	 * The tree and list show the entry by name alone, not by its OID or value.
	 */
	public String toString() {
		return name;
	}
}
