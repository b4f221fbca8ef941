package com.fenbetix.ui;

import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;

import com.fenbetix.util.DeviceInfo;

/**
 * Lets the user pick a device of the library, shown with its icon; the items are the indexes of
 * the devices.
 */
public class DeviceComboBox extends JComboBox {
	private final Vector deviceVector;
	private final ImageIcon[] icons;
	private DeviceInfo selectedDevice;

	public DeviceComboBox(Vector devices) {
		deviceVector = devices;
		icons = new ImageIcon[devices.size()];
		for (int i = 0; i < devices.size(); i++) {
			String iconFile = ((DeviceInfo) devices.get(i)).getIconFile();
			// A null or nonexistent icon path leaves that slot of icons null.
			if (iconFile != null && new File(iconFile).exists())
				icons[i] = new ImageIcon(iconFile);
			// The items are indexes, so item i maps to devices.get(i) and icons[i].
			addItem(Integer.valueOf(i));
		}
		if (devices.size() > 0)
			selectedDevice = (DeviceInfo) devices.get(0);
		setRenderer(new IconCellRenderer(this));
	}

	public Vector getDevices() {
		return deviceVector;
	}

	public DeviceInfo getSelectedDevice() {
		int index = getSelectedIndex();
		// With nothing selected (index -1), this falls back to the first device or the one last
		// set through setSelectedDevice. It is null for an empty list.
		return index < 0 ? selectedDevice : (DeviceInfo) deviceVector.get(index);
	}

	static ImageIcon[] getIcons(DeviceComboBox box) {
		return box.icons;
	}

	static Vector getDeviceVector(DeviceComboBox box) {
		return box.deviceVector;
	}

	static void setSelectedDevice(DeviceComboBox box, DeviceInfo device) {
		box.selectedDevice = device;
	}
}
