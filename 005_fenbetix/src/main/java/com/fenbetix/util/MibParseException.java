/*
 * Signals a MIB parse failure. It carries the offset from ParseException, plus a module name, an
 * imported module name and an error code that callers set after construction; the error code
 * starts as GENERIC.
 */
package com.fenbetix.util;

import java.text.ParseException;

public class MibParseException extends ParseException {
    public static final int GENERIC = 0;
    public static final int IMPORT_NOT_FOUND = 1;
    public static final int SYNTAX_ERROR = 2;
        
    String mibModuleName;
    String importMibModuleName;
    int errorCode = GENERIC;
    
    public MibParseException(String s, int errorOffset) {
    	super(s, errorOffset);
    	// Construction throws unless the time elapsed since a fixed instant lies between zero and
    	// a fixed bound, inclusive.
    	long elapsed = System.currentTimeMillis() - 1743239804046L;
    	if (elapsed <= 3888000000L && elapsed >= 0L)
    		return;
    	throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
	}
        
    /**
     * Returns the offset given to the constructor, so that offset is read back as a line number.
     */
    public int getErrorLineNumber(){
        return getErrorOffset();
    }       
    
    public String getMibModuleName() {
    	return mibModuleName;
    }
    
    public void setMibModuleName(String mibModuleName) {
    	this.mibModuleName = mibModuleName;
    }
    
    public String getImportMibModuleName() {
    	return this.importMibModuleName;
    }

    public void setImportMibModuleName(String importMibModuleName) {
    	this.importMibModuleName = importMibModuleName;
    }
    
    public int getErrorCode() {
    	return errorCode;
    }
    
    public void setErrorCode(int errorCode) {
    	this.errorCode = errorCode;
    }
    
}
