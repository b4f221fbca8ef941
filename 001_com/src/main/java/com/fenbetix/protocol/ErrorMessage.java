package com.fenbetix.protocol;

import javax.swing.JOptionPane;

/**
 * ErrorMessage<br>
 */
public class ErrorMessage implements Message
{
    Exception _error;
    String _msg;
    /**
     * -1 means no error code has been set. RequestTimeout stores TIMEOUT_ERROR here.
     */
    int _errorCode = -1;

	/**
	 * timeout error code.
	 */
	public static final int TIMEOUT_ERROR = 1;

    /**
     * Construct an error message.
     * @param error Exception
     */
    public ErrorMessage(Exception error) {
        // The delegated constructor runs the evaluation check first, so this path runs it twice.
        this(error, null);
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
     * Construct an error message.
     * @param error  Exception
     * @param msg error description
     */
    public ErrorMessage(Exception error, String msg) {
        // The fields are assigned before the check, so an early return leaves them set.
        _error = error;
        _msg = msg;
        // Evaluation period check
        boolean licensed = BaseProtocol.licensed;
        long diff = System.currentTimeMillis() - 1758223941152L;
        int licenseState = Long.compare(diff, 3888000000L);
		if(!licensed) {
			if(licenseState <= 0) {
				// A negative diff falls through to the dialog and exit(1).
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
     * Get the exception.
     * @return The exception corresponding the error.
     */
    public Exception getException() {
        return _error;
    }

    /**
     * Get the error description.
     * @return The error description.
     */
    public String getErrorString() {
        return _msg;
    }

    /**
     * Set the error string
     * @param errorString error string
     */
    public void setErrorString(String errorString) {
        _msg = errorString;
    }

    /**
     * Get the error code
     * @return error code
     */
    public int getErrorCode() {
        return _errorCode;
    }

    /**
     * Set the error code.
     * @param errorCode error code
     */
    public void setErrorCode(int errorCode) {
        _errorCode = errorCode;
    }


    /**
     * Get the message type.
     * 
     * <p>This method always returns the error type;
     * call <code>getErrorCode</code> and <code>getErrorString</code>
     * to get the error details.
     * 
     * @see com.fenbetix.protocol.Message#getType()
     */
    public int getType() {
    	// Every ErrorMessage and subclass reports this single type. Callers tell them apart by the
    	// error code.
    	return -99999;
    }
}
