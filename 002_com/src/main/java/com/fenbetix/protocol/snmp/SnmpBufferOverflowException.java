package com.fenbetix.protocol.snmp;

import javax.swing.JOptionPane;

/**
 * Thrown when the buffer is overflowed. This exception is usually thrown by encoding methods.
 *
 */
public class SnmpBufferOverflowException extends SnmpEncodingException 
{

	/**
	 * Initialize the exception with standard message.
	 */
	public SnmpBufferOverflowException()
	{
		// The license check runs only after super(...) returns, because Java requires the
		// superclass constructor call to come first.
		super("Buffer Overflow");

		com.fenbetix.util.LicenseCheck.go();

		// licensed period: 120 days from a fixed start time
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		// The window is 10368000000 ms, which is 120 days × 86,400,000 ms. A negative elapsed
		// value means the clock is earlier than the start time, and it also fails.
		if(elapsed>10368000000L||elapsed<0L)
		{
			JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.",
										  "Error",
										  JOptionPane.ERROR_MESSAGE);
			// This ends the whole JVM, not just this constructor, so creating this exception can
			// terminate the process.
			System.exit(1);
		}
	}
	
	/**
	 * Initialize the exception with specific message.
	 * @param message Exception message
	 */
	public SnmpBufferOverflowException(String message)
	{
		super(message);

		com.fenbetix.util.LicenseCheck.go();

		// licensed period: 120 days from a fixed start time
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		// Same 120-day window as the no-argument constructor. Both constructors must be kept in
		// step if either one changes.
		if(elapsed>10368000000L||elapsed<0L)
		{
			JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.",
										  "Error",
										  JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	

};
