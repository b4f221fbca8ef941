/*
 * Tree node wrapping a device group for the device tree; getIcon returns null, so the node
 * supplies no icon of its own.
 */
package com.fenbetix.ui;

import javax.swing.Icon;

import com.fenbetix.util.BaseTreeNode;
import com.fenbetix.util.DeviceGroup;

public class PlainTreeNode extends BaseTreeNode {
	final DeviceTree owner;

	public PlainTreeNode(DeviceTree owner, DeviceGroup dg) {
		super(dg);
		this.owner = owner;
	}


	public Icon getIcon() {
		return null;
	}
}
