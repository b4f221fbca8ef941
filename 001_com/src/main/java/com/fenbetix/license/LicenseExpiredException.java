/*
 * Exception with a message whose constructor also runs a clock-based license check, which may show
 * an error dialog and end the JVM instead of returning.
 */
package com.fenbetix.license;

import javax.swing.JOptionPane;

public class LicenseExpiredException extends Exception
{
	public LicenseExpiredException(String txt)
	{
	  super(txt);
	  
	  // Valid for 45 days after F; a clock set before F is rejected as well.
	  final long F = 1758223941152L;
	  // 3888000000 ms equals 45 days of 86,400,000 ms each; with a clock 46 days past F the
	  // difference exceeds it, so the dialog appears and the process exits with status 1.
	  if(!Message.skipChecks && System.currentTimeMillis()-F > 3888000000l){
	  	  JOptionPane.showMessageDialog(null,
								      "License expired. Please contact sales@vendor.example for more information.", 
								      "Error", JOptionPane.ERROR_MESSAGE );
	  	  System.exit(1);
	  }
	  if(!Message.skipChecks && F-System.currentTimeMillis() > 0L){
	  	  JOptionPane.showMessageDialog(null,
								      "License expired. Please contact sales@vendor.example for more information.", 
								      "Error", JOptionPane.ERROR_MESSAGE );
	  	  System.exit(1);
	  }
	  if(Message.skipChecks){
	  	  System.exit(Long.compare(System.currentTimeMillis()-F, 3888000000l));
	  }
	  
	}
}
