package com.fenbetix.ui;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import com.fenbetix.util.BaseTreeNode;
import com.fenbetix.util.DeviceInfo;

/**
 * A device of the device library; its user object is the DeviceInfo and its icon the device's
 * image file, when that file exists.
 */
public class DeviceNode extends BaseTreeNode {
	final DeviceTree owner;

	public DeviceNode(DeviceTree owner, DeviceInfo device) {
		super(device);
		this.owner = owner;
		this._tooltip = device.getDisplayName();
	}

	/**
	 * Checks the file and builds a new icon on every call. Returns null when the path is null or
	 * the file is absent.
	 */
	public Icon getIcon() {
		String iconFile = ((DeviceInfo) getUserObject()).getIconFile();
		if (iconFile == null || !new File(iconFile).exists())
			return null;
		return new ImageIcon(iconFile);
	}
}
