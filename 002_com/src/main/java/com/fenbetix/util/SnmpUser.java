/*
 * Holds one user's name, fixed at construction, with settable auth and priv values, their
 * passwords and a group; each construction first runs the license checks and may end the process.
 */
package com.fenbetix.util;

import javax.swing.JOptionPane;

/**
   Holds SNMP user information.
*/
public class SnmpUser
{
	public SnmpUser(String userName)
	{
		this.name = userName;
		LicenseCheck.go();

		// the evaluation period is 120 days, counted from a fixed start time
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		// A negative elapsed time, from a clock set before the start time, exits just like one
		// past the window.
		if (elapsed > 10368000000L || elapsed < 0)
		{
			JOptionPane.showMessageDialog(null,
				"License expired, please contact sales@vendor.example for more information.",
				"Error", JOptionPane.ERROR_MESSAGE);
			// The dialog is modal, so the exit runs once it is dismissed and no object is
			// returned.
			System.exit(1);
		}
	}
	
	public String getName()
	{
		return name;
	}
	public void setAuth(String auth)
	{
		this.auth = auth;
	}
	public String getAuth()
	{
		return auth;
	}
	public void setAuthPassword(String authPassword)
	{
		this.authPassword = authPassword;
	}
	public String getAuthPassword()
	{
		return authPassword;
	}
	public void setPriv(String priv)
	{
		this.priv = priv;
	}
	public String getPriv()
	{
		return priv;
	}
	public void setPrivPassword(String privPassword)
	{
		this.privPassword = privPassword;
	}
	public String getPrivPassword()
	{
		return privPassword;
	}
	public void setGroup(String group)
	{
		this.group = group;
	}
	public String getGroup()
	{
		return group;
	}
	
	private String name;
	/**
	 * Until set, auth and priv take element 0 of their SnmpConfigFiles arrays, so both arrays must
	 * be non-empty.
	 */
	private String auth = SnmpConfigFiles.SNMP_AUTHS[0];
	private String priv = SnmpConfigFiles.PRIV_AUTHS[0];
	private String authPassword;
	private String privPassword;
	private String group;	
}
