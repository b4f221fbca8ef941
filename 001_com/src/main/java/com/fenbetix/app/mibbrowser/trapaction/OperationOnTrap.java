package com.fenbetix.app.mibbrowser.trapaction;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.util.AgentProperties;

import java.io.Serializable;

/**
 * The SNMP request a trap rule sends when it fires: operation 0 is a SET of value (of the given
 * data type) to the OID, any other operation a GET of the OID, both to the given agent.
 */
public class OperationOnTrap implements Serializable {
  /**
   * Any value other than 0 is a GET, so no operation value is invalid.
   */
  private int _operation;
  private SnmpOID _oid;
  private AgentProperties _agentProperties;
  /**
   * Read only for a SET, together with the value; a GET uses just the OID and agent.
   */
  private String _dataType;
  private String _value;

  public int getOperation() {
    return _operation;
  }

  public void setOperation(int operation) {
    _operation = operation;
  }

  public SnmpOID getOid() {
    return _oid;
  }

  public void setOid(SnmpOID oid) {
    _oid = oid;
  }

  public AgentProperties getAgentProperties() {
    return _agentProperties;
  }

  public void setAgentProperties(AgentProperties agentProperties) {
    _agentProperties = agentProperties;
  }

  public String getDataType() {
    return _dataType;
  }

  public void setDataType(String dataType) {
    _dataType = dataType;
  }

  public String getValue() {
    return _value;
  }

  public void setValue(String value) {
    _value = value;
  }
}
