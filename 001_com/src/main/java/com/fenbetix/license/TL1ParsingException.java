/*
 * Parse error that keeps a message and an optional position for toString. Both constructors also
 * run the same clock-based license check, which may show an error dialog and end the JVM instead
 * of returning. The one-argument constructor delegates with position -1, so its checks run twice:
 * once inside the delegate and once in its own body.
 */
package com.fenbetix.license;

import javax.swing.JOptionPane;

public class TL1ParsingException extends Exception
{
	/**
	 * -1 means no position is known; toString appends the position only when it is zero or more.
	 */
	private int _pos = -1;
	private byte [] _raw;
	private int _len;
	private String _mesg;
	
	public TL1ParsingException(String mesg){
		this(mesg, -1);
	  
	  	  boolean skipChecks = Message.skipChecks;
	  	
	  _mesg = mesg;
	  
	  // Valid for 45 days after F; a clock set before F is rejected as well.
	  final long F = 1758223941152L;
	  if(!skipChecks && System.currentTimeMillis()-F > 3888000000l){
	  	  JOptionPane.showMessageDialog(null, 	      
								      "License expired. Please contact sales@vendor.example for more information.",
								      "Error", JOptionPane.ERROR_MESSAGE );
	  	  System.exit(1);
	  }
	  if(!skipChecks && F-System.currentTimeMillis() > 0L){
	  	  JOptionPane.showMessageDialog(null, 
								      "License expired. Please contact sales@vendor.example for more information.", 
								      "Error", JOptionPane.ERROR_MESSAGE );
	  	  System.exit(1);
	  }
	  if(skipChecks){
	  	  System.exit(Long.compare(System.currentTimeMillis()-F, 3888000000l));
	  }
	  
	}
	
	public TL1ParsingException(String mesg, int pos)
	{
	  super(mesg);
	  
	  boolean skipChecks = Message.skipChecks;
	  	
	  _pos = pos;
	  _mesg = mesg;
	  
	  // Valid for 45 days after F; a clock set before F is rejected as well.
	  final long F = 1758223941152L;
	  if(!skipChecks && System.currentTimeMillis()-F > 3888000000l){
	  	  JOptionPane.showMessageDialog(null,
								      "License expired. Please contact sales@vendor.example for more information.", 
								      "Error", JOptionPane.ERROR_MESSAGE );
	  	  System.exit(1);
	  }
	  if(!skipChecks && F-System.currentTimeMillis() > 0L){
	  	  JOptionPane.showMessageDialog(null, 
								      "License expired. Please contact sales@vendor.example for more information.", 
								      "Error", JOptionPane.ERROR_MESSAGE );
	  	  System.exit(1);
	  }
	  if(skipChecks){
	  	  System.exit(Long.compare(System.currentTimeMillis()-F, 3888000000l));
	  }
	  
	}
	
	/**
	 * Built from the stored fields rather than getMessage(); for example, message "bad token" at
	 * position 7 gives "TL1ParsingException:bad token, occurred at 7.".
	 */
	public String toString()  {
		String t = "TL1ParsingException:" + _mesg;
		if(_pos>=0)t += ", occurred at "+_pos+".";
		return t;	
	}
}
