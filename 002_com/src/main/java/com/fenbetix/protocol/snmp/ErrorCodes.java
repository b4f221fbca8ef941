/*
 * Integer error-status constants: 0 and 5 to 18 for SNMP responses, 256 to 268 for AgentX. Values
 * 1 to 4 and 15 to 16 have no constant here, and NO_ERROR and NO_AGENTX_ERROR are both 0, so a
 * zero status alone does not tell which protocol it came from.
 */
package com.fenbetix.protocol.snmp;

/**
 * This interface defines error status used in Snmp error.
 */
public interface ErrorCodes {
  public final static int NO_ERROR = 0;

  public final static int GEN_ERR = 5;
  public final static int NO_ACCESS = 6;
  public final static int WRONG_TYPE = 7;
  public final static int WRONG_LENGTH = 8;
  public final static int WRONG_ENCODING = 9;
  public final static int WRONG_VALUE = 10;
  public final static int NO_CREATION = 11;
  public final static int INCONSISTENT_VALUE = 12;
  public final static int RESOURCE_UNAVAILABLE = 13;
  public final static int COMMIT_FAILED = 14;
  public final static int NOT_WRITABLE = 17;
  public final static int INCONSISTENT_NAME = 18;

  // For AgentX error
  public final static int NO_AGENTX_ERROR = 0;
  /**
   * AgentX codes start at 256, above every SNMP code here, so the two sets never overlap except at
   * zero.
   */
  public final static int OPEN_FAILED = 256;
  public final static int NOT_OPEN = 257;
  public final static int INDEX_WRONG_TYPE = 258;
  public final static int INDEX_ALREADY_ALLOCATED = 259;
  public final static int INDEX_NONE_AVAILABLE = 260;
  public final static int INDEX_NOT_ALLOCATED = 261;
  public final static int UNSUPPORTED_CONTEXT = 262;
  public final static int DUPLICATE_REGISTRATION = 263;
  public final static int UNKNOWN_REGISTRATION = 264;
  public final static int UNKNOWN_AGENT_CAPS = 265;
  public final static int PARSE_ERROR = 266;
  public final static int REQUEST_DENIED = 267;
  public final static int PROCESSING_ERROR = 268;

}
