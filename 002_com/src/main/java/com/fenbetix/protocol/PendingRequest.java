/*
 * Holds one request's payload and retry count, which starts at zero, plus its listener thread.
 */
package com.fenbetix.protocol;

public class PendingRequest 
{
  public int retries;
  public Object pdu;
  final AsyncListenThread session;
  
  public PendingRequest( AsyncListenThread session, Object pdu) 
  {
      this.session = session;
      retries=0;
      this.pdu = pdu;
  }
  
}
