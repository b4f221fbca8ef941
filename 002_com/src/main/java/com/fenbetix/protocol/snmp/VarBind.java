package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;

/**
 * Encapsulates SNMP variable binding.
 * <P>
 * A <code>VarBind</code> may carry an error object. Use <code>getErrorStatus</code>
 * or <code>isError</code> to check whether it contains an error.
 */
public class VarBind implements Serializable{
	
	Vector bindings = new Vector();
	String name;
	String type;
	String valueText;

	/**
	 * Each binding lists itself first, so getVarBinds always begins with this one.
	 */
	public VarBind(String name, String type, String value) {
		bindings = new Vector();
		this.name = name;
		this.type = type;
		this.valueText = value;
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
		
		return varBinds.toArray();
	}

	private static SnmpVarBind toSnmpVarBind(VarBind bind) {
		SnmpDataType data = SnmpTypes.convertToSnmpDataType(bind.type, bind.valueText);
		return new SnmpVarBind(bind.name, data);
	}

/**
* An empty VarBind.
*/
   public static final VarBind NA = new VarBind();
   /**
    * Stays null when the no-argument constructor is used. NA is built that way.
    */
   SnmpDataType value; // for sets
   ScriptedVariable script;
   SnmpErrorStatus errorObject;

   public VarBind()
   {   
LicenseCheck.go();long ld20 = System.currentTimeMillis()-1751597105580L;if(ld20>10368000000L||ld20<0){JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);System.exit(1);}
   }

   /**
  VarBind constructor for sets.
    */
   public VarBind(SnmpDataType data)
   {   
 // The data object is stored as given, not copied.
 value=data;
LicenseCheck.go();long ld20 = System.currentTimeMillis()-1751597105580L;if(ld20>10368000000L||ld20<0){JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);System.exit(1);}
   }
   /**
    * VarBind constructor for sets.
    */
   public VarBind(String data, String type)
   {   
 value=SnmpTypes.convertToSnmpDataType(type,data);
LicenseCheck.go();long ld20 = System.currentTimeMillis()-1751597105580L;if(ld20>10368000000L||ld20<0){JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);System.exit(1);}
   }


   public void setErrorObject(SnmpErrorStatus o)
   {
     errorObject=o;
   }

   /**
  * Gets the error status of the varbind, or 0 if it has no error object.
  *
  * @param strict Passed on to the error object
   */
   public int getErrorStatus(boolean strict)
   {
      // A missing error object means no error, so isError returns false.
      if(errorObject==null)
      {
         return 0;
      }
      return errorObject.getErrorStatus(strict);
   }
   /**
  * Determines whether this varbind contains error.
  *
  * @param strict Passed on to <code>getErrorStatus</code>
  * @return <code>true</code> if it contains an error. <code>false</code> if no error found
   */
   public boolean isError(boolean strict)
   {
      // Any non-zero status counts as an error.
      return getErrorStatus(strict) != 0;
   }

   public String toString()
   {
      // The error object is left out, so two varbinds that differ only in error print the same.
      return "val:"+value+", script:"+script;
   }
}
