/*
 * Serializable bean for one watched item: name, OID, agent, operation, threshold, condition,
 * actions, extra properties and a poll interval that defaults to 300. equals compares the OID,
 * name, operation and the agent's IP address and port. compareTo and toString use only the numeric
 * ID, so ordering and equality look at different fields.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.util.AgentProperties;

import java.io.Serializable;
import java.util.HashSet;

public class WatchEntry
  implements Serializable, Comparable
{
  private int _ID;
  private String _name;
  private String _oid;
  private AgentProperties _agentProperties;
  private int _operation;
  private HashSet _otherProperties;
  private String _threshold;
  private int _condition;
  private int _interval = 300;
  private Actions _actions;
  /**
   * Shared static flag read throughout this package; at its default of 0 the full branches are
   * taken.
   */
  public static int guard;
  
  public int getID()
  {
    return this._ID;
  }
  
  public void setID(int id)
  {
    this._ID = id;
  }
  
  public String getThreshold()
  {
    return this._threshold;
  }
  
  public void setThreshold(String threshold)
  {
    this._threshold = threshold;
  }
  
  public int getInterval()
  {
    return this._interval;
  }
  
  public void setInterval(int interval)
  {
    this._interval = interval;
  }
  
  public int getCondition()
  {
    return this._condition;
  }
  
  public void setCondition(int condition)
  {
    this._condition = condition;
  }
  
  public AgentProperties getAgentProperties()
  {
    return this._agentProperties;
  }
  
  public void setAgentProperties(AgentProperties agentProperties)
  {
    this._agentProperties = agentProperties;
  }
  
  public String getName()
  {
    return this._name;
  }
  
  public void setName(String name)
  {
    this._name = name;
  }
  
  public String getOid()
  {
    return this._oid;
  }
  
  public void setOid(String oid)
  {
    this._oid = oid;
  }
  
  public int getOperation()
  {
    return this._operation;
  }
  
  public void setOperation(int operation)
  {
    this._operation = operation;
  }
  
  public HashSet getOtherProperties()
  {
    return this._otherProperties;
  }
  
  public void setOtherProperties(HashSet otherProperties)
  {
    this._otherProperties = otherProperties;
  }
  
  /**
   * This entry's OID, name and agent, and the other entry's agent, must be non-null, or a
   * NullPointerException is thrown. Each field is compared in turn, returning false at the first
   * mismatch.
   */
  public boolean equals(Object object)
  {
    int localGuard = guard;
    if (0 == localGuard)
    {
      if (!(object instanceof WatchEntry)) {
        return false;
      }
    }
    WatchEntry other = (WatchEntry)object;
    boolean result = getOid().equals(other.getOid());
    if (0 == localGuard)
    {
      if (!result) {
        return false;
      }
      if (!getName().equals(other.getName())) {
        return false;
      }
      if (getOperation() != other.getOperation()) {
        return false;
      }
      AgentProperties ownAgent = getAgentProperties();
      AgentProperties otherAgent = other.getAgentProperties();
      if (!ownAgent.getIpAddress().equals(otherAgent.getIpAddress())) {
        return false;
      }
      return ownAgent.getPort() == otherAgent.getPort();
    }
    return result;
  }
  
  public Actions getActions()
  {
    return this._actions;
  }
  
  public void setActions(Actions actions)
  {
    this._actions = actions;
  }
  
  /**
   * Orders by ascending ID using subtraction, e.g. IDs 3 and 7 give -4. A non-WatchEntry argument
   * throws ClassCastException.
   */
  public int compareTo(Object object)
  {
    WatchEntry other = (WatchEntry)object;
    return this._ID - other._ID;
  }
  
  /**
   * Example: ID 4 and name cpuLoad render as "4. cpuLoad".
   */
  public String toString()
  {
    return this._ID + ". " + getName();
  }
}
