package com.fenbetix.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of the device library and the devices in it.
 */
public class DeviceGroup
{
	private String groupName;

	private List<DeviceInfo> devices = new ArrayList<DeviceInfo>();

	public DeviceGroup( String groupName )
	{
		this.groupName = groupName;
	}

	public String getGroupName()
	{
		return groupName;
	}

	/**
	 * The live list: changes made through it change the group.
	 */
	public List<DeviceInfo> getDevices()
	{
		return devices;
	}

	public void addDevice( DeviceInfo device )
	{
		devices.add(device);
	}

	/**
	 * Removes the device equal to the given one and returns it, or null when the group does not
	 * hold it.
	 */
	public DeviceInfo removeDevice( DeviceInfo device )
	{
		// indexOf matches by equals, so an equal but distinct device is removed and returned.
		int index = devices.indexOf(device);
		return index < 0 ? null : devices.remove(index);
	}

	/** The group name, shown by the device tree. */
	public String toString()
	{
		return groupName;
	}
}
