/*
 * Describes one device entry: its name, group, display name, icon file and data files, with the
 * icon and data files starting as empty strings. Constructing one also runs the license check,
 * which can end the process. Ordering uses only the device name, while equality accepts a matching
 * device name or, failing that, a matching display name.
 */
package com.fenbetix.util;

import javax.swing.JOptionPane;

public class DeviceInfo
	implements Comparable
{

	private String groupName;

	private String deviceName;

	private String displayName;

	private String iconFile;

	private String dataFiles;

	public DeviceInfo( String deviceName, String groupName )
	{
		iconFile = "";		
		dataFiles = "";		
		this.deviceName = deviceName;
		this.groupName = groupName;
		
        // An error dialog is shown and the process exits with status 1 when the current time is
        // before the fixed reference instant or past the window.
        LicenseCheck.go();
        long diff = System.currentTimeMillis() - 1751597105580l;
        if ((diff > 10368000000l) || (diff < 0))  // 120 days
        {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.",
            "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }	
  
	}

	public void setGroupName( String s )
	{
		groupName = s;
	}

	public void setDisplayName( String s )
	{
		displayName = s;
	}

	public void setIconFile( String s )
	{
		iconFile = s;
	}

	public void setDataFiles( String s )
	{
		dataFiles = s;
	}

	public String getDeviceName()
	{
		return deviceName;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public String getGroupName()
	{
		return groupName;
	}

	/**
	 * With checkMode 0, two entries with different device names still count as equal when their
	 * display names match; a null other display name gives false.
	 */
	public boolean equals( Object obj )
	{
		boolean equal = true;
        if(Logger2.checkMode == 0)
        {
            if(obj == null)
                return false;
            if(!(obj instanceof DeviceInfo))
                return false;
		}
		DeviceInfo deviceinfo = (DeviceInfo)obj;
		String otherDeviceName = deviceinfo.getDeviceName();
		String otherDisplayName = deviceinfo.getDisplayName();
		if(Logger2.checkMode == 0)
		{
			if(otherDeviceName != null && otherDeviceName.equals(getDeviceName()))
				return true;
			if(otherDisplayName == null)
				return false;
		}
		if(!otherDisplayName.equals(getDisplayName()))
			return false;
		return equal;
	}

	/**
	 * Returns null until setDisplayName has been called.
	 */
	public String toString()
	{
		return displayName;
	}

	public String getIconFile() {
		return iconFile;
	}

	public String getDataFiles() {
		return dataFiles;
	}

	/**
	 * Casts without a check, so an argument that is not a DeviceInfo throws ClassCastException;
	 * only device names are compared.
	 */
	public int compareTo( Object o )
	{
		DeviceInfo that = (DeviceInfo) o;
		return deviceName.compareTo(that.deviceName);
	}
}
