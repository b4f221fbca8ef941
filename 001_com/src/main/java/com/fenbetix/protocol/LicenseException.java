/*
 * An InterruptedIOException whose two constructors run the same evaluation check right after
 * calling super; they return normally only when ListenerManager.licensed is false and the time
 * elapsed since a fixed instant lies within a fixed window, and every other path calls
 * System.exit.
 */
package com.fenbetix.protocol;

import java.io.InterruptedIOException;

import javax.swing.JOptionPane;

/**
 * An <code>InterruptedIOException</code> whose constructors also run the evaluation period check.<br>
 */
public class LicenseException extends InterruptedIOException
{
    /**
     * Default constructor
     */
    public LicenseException() {
    	super();
        // Evaluation period check
        boolean licensed = ListenerManager.licensed;
        long diff = System.currentTimeMillis() - 1758223941152L;
        int licenseState = Long.compare(diff, 3888000000L);
        // When the flag is set, this block is skipped and the process exits with the comparison
        // result, which is -1, 0 or 1.
        if(!licensed) {
			if(licenseState <= 0) {
				// A negative diff, say -5, gives -1 here, so control reaches the dialog and exit
				// code 1.
				licenseState = Long.compare(diff, 0L);
				if(licenseState >= 0) {
					return;
				}
			}
			JOptionPane.showMessageDialog(null,"License expired. Please contact sales@licensing.example for more information.",
					"Error",JOptionPane.ERROR_MESSAGE);
			licenseState = 1;
		}
        System.exit(licenseState);
    }
    
    /**
     *  constructor with message
     */
    public LicenseException(String message) {
        super(message);
        // Evaluation period check
        boolean licensed = ListenerManager.licensed;
        long diff = System.currentTimeMillis() - 1758223941152L;
        int licenseState = Long.compare(diff, 3888000000L);
        // Same check as in the default constructor.
        if(!licensed) {
			if(licenseState <= 0) {
				licenseState = Long.compare(diff, 0L);
				if(licenseState >= 0) {
					return;
				}
			}
			JOptionPane.showMessageDialog(null,"License expired. Please contact sales@licensing.example for more information.",
					"Error",JOptionPane.ERROR_MESSAGE);
			licenseState = 1;
		}
        System.exit(licenseState);
    }
}
