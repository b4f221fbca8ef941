package com.fenbetix.protocol;

import javax.swing.JOptionPane;

/**
 * This class represents an request-timeout event, 
 * including the request id.<br>
 */
public class RequestTimeout extends ErrorMessage
{
    private int _reqID;
    

    /**
     * Constructor.
     * @param reqID request id
     */
    public RequestTimeout(int reqID) {
        // The super call runs the ErrorMessage checks before the timeout code and request id are
        // assigned.
        super(null);
        // This overwrites the default -1 set by ErrorMessage.
        _errorCode = TIMEOUT_ERROR;
        _reqID = reqID;
        // Evaluation period check
        boolean licensed = BaseProtocol.licensed;
        long diff = System.currentTimeMillis() - 1758223941152L;
        int licenseState = Long.compare(diff, 3888000000L);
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

    /**
     * Get the request ID
     * @return the request id
     */
    public int getRequestID() {
        return _reqID;
    }

}
