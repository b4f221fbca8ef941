package com.fenbetix.ui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import com.fenbetix.util.DeviceInfo;

class IconCellRenderer extends JLabel implements ListCellRenderer {
	final DeviceComboBox owner;

	public IconCellRenderer(DeviceComboBox owner) {
		super();
		this.owner = owner;
		setOpaque(true);
		setHorizontalAlignment(LEFT);
		setVerticalAlignment(CENTER);
	}

	/* This is the only method defined by ListCellRenderer.  We just
	* reconfigure the Jlabel each time we're called.
	*/
	public Component getListCellRendererComponent(
		JList list,
		Object value,            // value to display
		int index,               // cell index
		boolean isSelected,      // is the cell selected
		boolean cellHasFocus)    // the list and the cell have the focus
	{
		// The list values are Integer indexes into the owner's device vector, not DeviceInfo
		// objects.
		int selectedIndex = ((Integer) value).intValue();

		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}

		// Set the icon and text; the icon stays empty when the index has none.
		ImageIcon icon = null;

		// An index with no icon, or a missing icon array, leaves the icon null. The text lookup
		// below is not range-checked.
		if (DeviceComboBox.getIcons(owner) != null && selectedIndex >= 0
				&& selectedIndex < DeviceComboBox.getIcons(owner).length) {
			icon = DeviceComboBox.getIcons(owner)[selectedIndex];
		}

		setIcon(icon);
		setText(((DeviceInfo) DeviceComboBox.getDeviceVector(owner).get(selectedIndex)).getDisplayName());
		setFont(list.getFont());

		// Rendering the combo box's own display cell (index -1) records the shown device as the
		// selected device; dropdown rows do not change the selection.
		if (index == -1) {
			DeviceComboBox.setSelectedDevice(owner, (DeviceInfo) DeviceComboBox.getDeviceVector(owner).get(selectedIndex));
		}
		return this;
	}
}
