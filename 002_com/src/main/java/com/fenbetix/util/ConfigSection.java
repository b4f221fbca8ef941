package com.fenbetix.util;

import javax.swing.JOptionPane;

/**
 * <p>An extension version of config section that includes the snmp
 * views, the users and the groups.
 */
public class ConfigSection extends SnmpConfig
{
	private SnmpUser[] users; 
	private SnmpAccessEntry[] groups;
	private View2[] views;
	
    /**
     * Fixes the base config to version 3. Runs the license check before the object can be used.
     */
    public ConfigSection()
    {
        super(3);
        LicenseCheck.go();
        // exits when the license period is over or the clock is before its start
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        // A negative elapsed time means the clock is set before the start, which also ends the
        // process.
        if (elapsed > 10368000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            // Ends the whole JVM, not just this object's construction.
            System.exit(1);
        }
    }
	

    /**
     * Sets users.
     * 
     * @param users 
     *            the user details.
     */
    public void setUsers(SnmpUser[] users)
    {
        // The array is kept as passed, so later changes by the caller show through.
        this.users = users;
    }

    /**
     * Sets groups.
     */
    public void setGroups(SnmpAccessEntry[] groups)
    {
        this.groups = groups;
    }

    /**
     * Gets users.
     */
    public SnmpUser[] getUsers()
    {
        return users;
    }

	
	/**
	 * Gets groups.
	 */
	public SnmpAccessEntry[] getGroups(){
		return groups;
	}
	
    /**
	 * Sets the views.
	 */
    public void setViews(View2[] views) {
    	this.views = views;
    }
    
    /**
     * Gets the views.
     */
    public View2[] getViews() {
    	return views;
    }
}
