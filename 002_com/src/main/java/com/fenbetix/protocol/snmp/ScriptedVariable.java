/*
 * Serializable holder for a named script variable: its name, script lines, a simple-script flag
 * and the script text. Both constructors leave simpleScript false and then run the same license
 * and evaluation-period check. That check returns only when the current time lies within the
 * period after the fixed start, and otherwise calls System.exit, so construction completes only
 * inside that window.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.LicenseCheck;

import java.io.Serializable;

import javax.swing.JOptionPane;

public class ScriptedVariable implements Serializable
{
	String name;
	String[] scriptLines;
	boolean simpleScript;
	/**
	 * Script text; null until setText is called, and then shown as 'null' by toString.
	 */
	private String text = null;
	
    public ScriptedVariable() {
        this.simpleScript = false;
        
        LicenseCheck.go();
        // evaluation period: 120 days (in ms) from a fixed start time
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        int status = Long.compare(elapsed, 10368000000L);
        if (!SnmpOID.controlFlag) {
            if (status <= 0) {
                status = Long.compare(elapsed, 0L);
                if (status >= 0) {
                    return;
                }
            }
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
        }
        System.exit(status);
    }
    
    public ScriptedVariable(final String name) {
        this.simpleScript = false;
        this.name = name;
        
        LicenseCheck.go();
        // evaluation period: 120 days (in ms) from a fixed start time
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        // Same window test as in the no-argument constructor: it returns for any elapsed time from
        // 0 up to and including the period.
        int status = Long.compare(elapsed, 10368000000L);
        if (!SnmpOID.controlFlag) {
            if (status <= 0) {
                status = Long.compare(elapsed, 0L);
                if (status >= 0) {
                    return;
                }
            }
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
        }
        System.exit(status);
    }
    
    @Override
    public String toString() {
        return "name:" + this.name + ", isSimpleScript:" + this.simpleScript + ", scriptText:" + this.text;
    }
    
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
    
}
