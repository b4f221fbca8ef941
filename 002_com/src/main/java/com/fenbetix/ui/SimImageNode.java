package com.fenbetix.ui;

import javax.swing.Icon;

import com.fenbetix.util.BaseTreeNode;
import com.fenbetix.util.ClassPaths;

/**
 * A tree node whose icon is the image named by _imageName.
 */
class SimImageNode extends BaseTreeNode {

	SimImageNode() {
		super();
	}

	SimImageNode(Object userObject) {
		super(userObject);
	}

	public Icon getIcon() {
		// _imageName is set by subclasses, such as "simproject.gif" in ProjectFileNode, and
		// getImage is called on every request.
		return ClassPaths.getImage(_imageName);
	}
}
