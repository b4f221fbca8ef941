/*
 * Named tree node for the device tree whose icon is always the simproject.gif image loaded through
 * ClassPaths.
 */
package com.fenbetix.ui;

import javax.swing.Icon;

import com.fenbetix.util.BaseTreeNode;
import com.fenbetix.util.ClassPaths;

public class ProjectTreeNode extends BaseTreeNode {
	final DeviceTree owner;

	public ProjectTreeNode(DeviceTree owner, String nodeName) {
		super(nodeName);
		this.owner = owner;
	}


	public Icon getIcon() {
		return ClassPaths.getImage("simproject.gif");
	}
}
