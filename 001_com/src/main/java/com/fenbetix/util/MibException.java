package com.fenbetix.util;

import java.text.ParseException;

import javax.swing.JOptionPane;

/**
 * This exception is thrown by <code>MibParser.parse()</code>.
 */
public class MibException extends ParseException
{
	/**
	 * Unknown error.
	 */
	public static final int GENERIC = 0;

	/**
	 * A module imported by this module was not found.
	 *
	 */
	public static final int IMPORT_NOT_FOUND = 1;

	/**
	 * Mib module syntax error.
	 *
	 */
	public static final int SYNTAX_ERROR = 2;

	// Name of the module that caused this exception, i.e. the module that has error
	String _moduleName;
	/**
	 * Name of the imported module that could not be found. It is meaningful when the error code is
	 * IMPORT_NOT_FOUND.
	 */
	String _import;

	// Error code of this exception
	int _errorCode = GENERIC;

	/**
	 * Constructor. Construct an exception with an error message and
	 * an offset in the MIB file where the error occurred.
	 * @param message error message
	 * @param errorOffset offset in the MIB file where the error occurred
	 */
	public MibException(String message, int errorOffset) {
		super(message, errorOffset);

		// quit when the evaluation period is over or the clock is set before the build date
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		// Any MibException created after the evaluation period shows a dialog and ends the JVM
		// instead of being thrown.
		if (elapsed > 3888000000L || elapsed < 0L) {
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

	/**
	 * Return the line number in the MIB file where the parse error is found.
	 * @return line number in the MIB file where the parse error is found
	 */
	public int getErrorLineNumber() {
		// Returns the offset given to the constructor. It is a line number only if the thrower
		// passed one.
		return getErrorOffset();
	}

	/**
	 * Get the name of the MIB module which causes the parse error.
	 *
	 */
	public String getMibModuleName() {
		return _moduleName;
	}

	/**
	 * Set the name of the MIB module where the parse error occurs.
	 *
	 */
	public void setMibModuleName(String moduleName) {
		_moduleName = moduleName;
	}

	/**
	 * When <code>getErrorCode()</code> is 1 (meaning not able to found
	 * a module imported by another module).
	 * this method returns the imported module that can not be found.
	 *
	 */
	public String getImportMibModuleName() {
		return _import;
	}

	/**
	 * Set the name of the MIB module that is not found when the
	 * <code>getErrorCode()</code> return 1.
	 */
	public void setImportMibModuleName(String moduleName) {
		_import = moduleName;
	}

	/**
	 * Return error code.
	 */
	public int getErrorCode() {
		return _errorCode;
	}

	/**
	 * Set the error code for this exception.
	 */
	public void setErrorCode(int errorCode) {
		_errorCode = errorCode;
	}
}
