package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;

public class VarBind implements Serializable{
	
	Vector bindings;
	String name;
	String type;
	String value;

	/**
	 * Each binding lists itself first, so getVarBinds always begins with this one.
	 */
	public VarBind(String name, String type, String value) {
		bindings = new Vector();
		this.name = name;
		this.type = type;
		this.value = value;
		bindings.add(this);
		
		/*Begin License Check*/
		LicenseCheck.go();
		
		// Construction stops the JVM once more than 120 days (10,368,000,000 ms) have elapsed
		// since earlyTime, or if the clock reads earlier than it.
		long earlyTime = 1751597105580l;
		long TIME_BASE = 120L*24*60*60*1000;//120 days
		long elapsed = System.currentTimeMillis() - earlyTime;
		if(elapsed > TIME_BASE  || elapsed < 0){
			JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);			
		}
		
	}
	
	/**
	 * Returns this for chaining; the new binding's own list is not merged.
	 */
	public VarBind createVarBind(String name, String type, String value){
		VarBind varBind = new VarBind(name, type, value);
		this.bindings.add(varBind);
		return this;
	}
	
	/*
	 * Convert to SnmpVarBind[] format
	 */
	public SnmpVarBind[] getVarBinds(){
		VarBindList varBinds = new VarBindList();
		
		for(int bIdx = 0, bLen = bindings.size(); bIdx < bLen; bIdx ++){
			VarBind bind = (VarBind)bindings.get(bIdx);
			SnmpVarBind varBind = toSnmpVarBind(bind);
			varBinds.add(varBind);
		}
		
		SnmpVarBind[] varBindArray = varBinds.toArray();
		return varBindArray;
	}

	private static SnmpVarBind toSnmpVarBind(VarBind bind) {
		SnmpDataType data = SnmpTypes.convertToSnmpDataType(bind.type, bind.value);
		SnmpVarBind varBind = new SnmpVarBind(bind.name, data);
		return varBind;
	}
}
