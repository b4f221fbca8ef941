package com.fenbetix.protocol;

import com.fenbetix.util.IntHolder;

/**
 * One pending async request; value is the timer's seen-once flag and retries counts resends.
 */
public class ListenThread$Item {
  public IntHolder value;
  public Object pdu;
  public int retries;

  public ListenThread$Item(ListenThread owner, Object pdu) {
      this.owner = owner;
      value = new IntHolder(0);
      retries = 0;
      this.pdu = pdu;
  }
    private final ListenThread owner;
}
