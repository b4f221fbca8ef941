package com.fenbetix.protocol;

import com.fenbetix.util.MutableInt;

/**
 * One pending async request; seenOnce is the timer's seen-once flag and retries counts resends.
 */
public class PendingAsyncRequest {
  public MutableInt seenOnce;
  public Object pdu;
  public int retries;

  /**
   * The owner is fixed for the request's life; a new request starts with the seen-once flag
   * cleared and no resends.
   */
  public PendingAsyncRequest(ListenThread owner, Object pdu) {
      this.owner = owner;
      seenOnce = new MutableInt(0);
      retries = 0;
      this.pdu = pdu;
  }
    private final ListenThread owner;
}
