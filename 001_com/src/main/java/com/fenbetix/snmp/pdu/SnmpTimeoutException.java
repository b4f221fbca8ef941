/*
 * Signals an SNMP timeout with a message, and each constructor runs the same build-time check, so
 * creating one can end the JVM.
 */
package com.fenbetix.snmp.pdu;

public class SnmpTimeoutException extends SnmpException
{
	final static long ts=1758223941152L;
	public SnmpTimeoutException()
	{
		// The no-argument form passes the fixed message "Buffer Overflow" to SnmpException.
		super("Buffer Overflow");
		// exit when the evaluation period is over or the clock is set before the build time
		long ct=System.currentTimeMillis();
		if(ct-ts>3888000000L||ct-ts<0){
			javax.swing.JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
			java.lang.System.exit(1);
		}
	}


	public SnmpTimeoutException(String message)
	{
		super(message);

		long ct=System.currentTimeMillis();
		if(ct-ts>3888000000L||ct-ts<0){
			javax.swing.JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
			java.lang.System.exit(1);
		}
	}

}
