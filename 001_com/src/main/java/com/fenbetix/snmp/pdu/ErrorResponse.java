/*
 * Holds an SNMP error-status and error-index pair and reports whether it means success or a failed
 * authentication. Both constructors run the same time check against the build timestamp before
 * returning, so even creating the two shared constants when the class loads can end the JVM. A
 * status of -1 with index 0 marks a packet to reject, and -2 marks an authentication failure.
 */
package com.fenbetix.snmp.pdu;

import java.io.Serializable;

public class ErrorResponse implements Serializable
{
  
  final static long ts=1758223941152L;
  public static final ErrorResponse NO_ERROR = new ErrorResponse();
  public static final ErrorResponse REJECT_PACKET = new ErrorResponse(-1, 0);

  
  int errorStatus;
  
  int errorIndex;
  
  public static final int AUTH_FAILED = -2;

  public ErrorResponse() {
    // exit when the evaluation period is over or the clock is set before the build time
    long ct=System.currentTimeMillis();
    if(ct-ts>3888000000L||ct-ts<0){
      javax.swing.JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
      java.lang.System.exit(1);
    }
  }

  public ErrorResponse(int status, int index) {
    errorStatus = status;
    errorIndex = index;
    long ct=System.currentTimeMillis();
    if(ct-ts>3888000000L||ct-ts<0){
      javax.swing.JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
      java.lang.System.exit(1);
    }
  }
  

  public boolean isErrorFree() {
    // Both fields must be zero, so REJECT_PACKET (-1, 0) and any response after setAuthFailed are
    // not error-free.
    return (errorIndex == 0 && errorStatus == 0) ? true : false;
  }
  

  public boolean isAuthFailed()
  {
    return (errorStatus == AUTH_FAILED) ? true : false;
  }
  
  public void setAuthFailed()
  {
    // Only the status changes; the error index keeps its earlier value.
    errorStatus = AUTH_FAILED;
  }
  
  
  public void setErrorStatus(int status) {
    errorStatus = status;
  }
  
  
  public int getErrorStatus() {
    return errorStatus;
  }
  
  

  public void setErrorIndex(int index) {
    errorIndex = index;
  }
  
  
  public int getErrorIndex() {
    return errorIndex;
  }
  
  public String toString()
  {
    return "ErrorStatus=" + errorStatus + ", errorIndex=" + errorIndex;
  }
}
