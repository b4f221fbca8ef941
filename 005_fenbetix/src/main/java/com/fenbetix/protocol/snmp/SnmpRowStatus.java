package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/**
 * RowStatus values in SNMP.
 */
public interface SnmpRowStatus extends Serializable
{
  /**
   * A RowStatus value indicating the row is active.
   */
  public final static int ACTIVE = 1;

  /**
   * A RowStatus value indicating the row exists but is not in service.
   */
  public final static int NOT_IN_SERVICE = 2;

  /**
   * A RowStatus value indicating the row is not ready to be made active.
   */
  public final static int NOT_READY = 3;

  /**
   * A RowStatus value requesting to create the row and make it active.
   */
  public final static int CREATE_AND_GO = 4;

  /**
   * A RowStatus value requesting to create the row without making it active.
   */
  public final static int CREATE_AND_WAIT = 5;

  /**
   * A RowStatus value indicating the row needs to be deleted.
   */
  public final static int DESTROY = 6;

}
