/*
 * A ParseException that also carries the module where the error happened, the name of an import
 * that could not be found and an error code from the constants below. The offset given to the
 * constructor is exposed again as the error line number. The constructor runs the licensed-period
 * check, so building this exception may end the process.
 */
package com.fenbetix.util;

import java.text.ParseException;

import javax.swing.JOptionPane;

public class mf extends ParseException
{
    public static final int GENERIC                   = 0;
    public static final int IMPORT_NOT_FOUND       = 1; //Import <mibName> not found.
    public static final int SYNTAX_ERROR           = 2;

    String _moduleName; //the module where error happens
    String _import; //the imported module that isn't found
    /**
     * Stays GENERIC unless setErrorCode is called.
     */
    int _errorCode = GENERIC;

    public mf(String s, int i)
    {
        super(s, i);

        // exit when the current time is outside the licensed period
        long currentTime = System.currentTimeMillis();
        long bogusTime = 1764723043640L;
        if (currentTime - bogusTime > 3888000000L || currentTime - bogusTime < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Returns the i given to the constructor, so callers must pass a line number there.
     */
    public int getErrorLineNumber()
    {
        return getErrorOffset();
    }

    public String getMibModuleName()
    {
        return _moduleName;
    }

    public void setMibModuleName(String aName)
    {
        _moduleName = aName;
    }

    public String getImportMibModuleName()
    {
        return _import;
    }

    public void setImportMibModuleName(String aName)
    {
        _import = aName;
    }

    public int getErrorCode()
    {
        return _errorCode;
    }

    public void setErrorCode(int aCode)
    {
        _errorCode = aCode;
    }
}
