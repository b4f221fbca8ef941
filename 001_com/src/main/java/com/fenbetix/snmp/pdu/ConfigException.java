package com.fenbetix.snmp.pdu;

import javax.swing.JOptionPane;

/**
 * Configuration Exception 
 */
public class ConfigException extends RuntimeException
{
    /**
     * Stays 0 when the message-only constructor is used.
     */
    int _errorStatus;

    /**
     * The constructor
     * @param message error message
    */
    public ConfigException(String message)
    { 
        super(message);
// Creating this exception after the 45-day period (3888000000 ms) from the fixed instant, or with
// the clock earlier than that instant, shows a dialog and exits the JVM instead of returning the
// exception.
long elapsed = System.currentTimeMillis() - 1758223941152L;if (elapsed > 3888000000L || elapsed < 0) {JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
                    "Error", JOptionPane.ERROR_MESSAGE);System.exit(1);}
    }
    
    /**
     * The constructor
     * @param message error message
     * @param errorStatus error status
     */
    public ConfigException(String message,int errorStatus)
    { 
        super(message);
        _errorStatus=errorStatus;
long elapsed = System.currentTimeMillis() - 1758223941152L;if (elapsed > 3888000000L || elapsed < 0) {JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
            "Error", JOptionPane.ERROR_MESSAGE);System.exit(1);}
    }
 
     /**
      * The constructor
      * @param errorStatus error status
      */
    public ConfigException(int errorStatus)
    { 
        super();
        _errorStatus=errorStatus;
long elapsed = System.currentTimeMillis() - 1758223941152L;if (elapsed > 3888000000L || elapsed < 0) {JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
            "Error", JOptionPane.ERROR_MESSAGE);System.exit(1);}
    }
    
    /**
     * Gets error status
     * @return error status
     */
    public int getErrorStatus()
    { return _errorStatus; }
    
    /**
     * Sets error status
     * @param errorStatus the error status to be set
     */
    public void setErrorStatus(int errorStatus)
    { _errorStatus=errorStatus; }   
}
