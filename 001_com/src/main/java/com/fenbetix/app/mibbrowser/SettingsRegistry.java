/*
 * Keeps one shared instance of each settings panel, plus the trap table column names. Getters
 * build a panel lazily only when SecondFlag.flag is 0; otherwise they return whatever is stored,
 * which may be null. The save listener clears these fields after saving.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Dialog;
import java.util.Vector;

public class SettingsRegistry {

	/**
	 * SNMP setting panel.
	 */
	public static SnmpSettingPanel _snmpSettingPanel = null;

	public static GeneralSettingsTab _generalSettingPanel = null;

	public static SmtpSettingsPanel _smtpSettingPanel = null;
	
	private static BrowserConfig _config=null;
	public static BrowserConfig getConfig(){
		return _config;
	}

	/**
	 * Trap Table columns
	 */
	static final Vector TRAPCOLUMNNAMES = new Vector();

	static {
		// Seven column headers, added in this order.
		TRAPCOLUMNNAMES.add("Username");
		TRAPCOLUMNNAMES.add("Engine ID");
		TRAPCOLUMNNAMES.add("Auth Protocol");		
		TRAPCOLUMNNAMES.add("Auth Password");		
		TRAPCOLUMNNAMES.add("Priv Protocol");		
		TRAPCOLUMNNAMES.add("Priv Password");		
		TRAPCOLUMNNAMES.add("SecLevel");
		
		// Captured once at class load; getConfig returns this stored reference.
		_config = MainFrame.getConfig();
	}
	
	
	/**
	 * SMTP setting panel.
	 */
	public static synchronized SmtpSettingsPanel getSMTPSettingTab() {
		// Synchronized, so concurrent callers share one panel instead of each creating their own.
		if (SecondFlag.flag == 0) {
			if (_smtpSettingPanel == null) {
				_smtpSettingPanel = new SmtpSettingsPanel();
			}
			return _smtpSettingPanel;
		} else {
			return _smtpSettingPanel;
		}
	}

	/**
	 * SNMP setting panel.
	 */
	public static synchronized SnmpSettingPanel getSNMPSettingTab(Dialog parent) {
		if(SecondFlag.flag==0){
			if (_snmpSettingPanel == null) {
				_snmpSettingPanel = new SnmpSettingPanel(parent);
			}
			return _snmpSettingPanel;
		} else {
			return _snmpSettingPanel;
		}

	}

	public static synchronized GeneralSettingsTab getGeneralSettingTab() {
		if(SecondFlag.flag==0){
			if (_generalSettingPanel == null) {
				_generalSettingPanel = new GeneralSettingsTab();
			}
			return _generalSettingPanel;
		} else {
			return _generalSettingPanel;
		}
	}
}
