package com.fenbetix.util;

import javax.swing.JOptionPane;

/**
 *
 * <p>Description: a simple class mapping to ACCESS_ENTRY in snmpd.cnf</p>
 *
 */
public class SnmpAccessEntry {
	private String name;
	private String securityLevel;
	/**
	 * Null means no context prefix.
	 */
	private String contextPrefix = null;
	private String match;
	private String readView;
	private String writeView;
	private String notifyView;

	/**
	 * The name is fixed at construction and has no setter.
	 */
	public SnmpAccessEntry(String name){
		this.name = name;
        // Creating any entry runs the license check, which may end the JVM.
        LicenseCheck.go();
        // exits when the license period is over or the clock is before its start
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        if (elapsed > 10368000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
	}

	/**
	 * Gets group name.
	 */
	public String getName(){
		return name;
	}
	
	
	/**
	 * Sets group security level.
	 * @param securityLevel the security level
	 */
	public void setSecurityLevel(String securityLevel){
		this.securityLevel = securityLevel;
	}
	
	/**
	 * Gets group security level.
	 */
	public String getSecurityLevel(){
		return securityLevel;
	}
	
	/**
	 * Sets group context prefix.
	 */
	public void setContextPrefix(String contextPrefix){
		this.contextPrefix = contextPrefix;
	}
	
	/**
	 * Gets group context prefix.
	 */
	public String getContextPrefix(){
		return contextPrefix;
	}
	
	/**
	 * Sets group match rule.
	 * @param match the match rule
	 */
	public void setMatch(String match){
		// Stored as given without validation. The same holds for the security level and view
		// names.
		this.match = match;
	}
	
	/**
	 * Gets group match rule.
	 */
	public String getMatch(){
		return match;
	}
	
	/**
	 * Sets group read view, using view name.
	 */
	public void setReadView(String readView){
		// Holds a view name, not a view object, so it must match a view defined elsewhere.
		this.readView = readView;
	}
	
	/**
	 * Gets group read view name.
	 */
	public String getReadView(){
		return readView;
	}
	
	/**
	 * Sets group write view using view name.
	 */
	public void setWriteView(String writeView){
		this.writeView = writeView;
	}
	
	/**
	 * Gets write view name.
	 */
	public String getWriteView(){
		return writeView;
	}
	
	/**
	 * Sets group notify view using view name.
	 */
	public void setNotifyView(String notifyView){
		this.notifyView = notifyView;
	}
	
	/**
	 * Gets group notify view.
	 */
	public String getNotifyView(){
		return notifyView;
	}
}
