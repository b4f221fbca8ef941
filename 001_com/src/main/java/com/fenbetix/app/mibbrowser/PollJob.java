package com.fenbetix.app.mibbrowser;

import com.google.gson.Gson;
import com.fenbetix.util.AgentProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PollJob
  implements Serializable, Comparable
{
  private String _name;
  private int _interval;
  private ArrayList<AgentProperties> _agents;
  private List<OidRequest> _varList = new ArrayList();
  

  /**
   * The name is trimmed, so compareTo and toString use the trimmed form. The agent list is kept as
   * the same instance that was passed in.
   */
  public PollJob(String paramString, int paramInt, ArrayList<AgentProperties> paramArrayList)
  {
    setName(paramString.trim());
    this._interval = paramInt;
    this._agents = paramArrayList;
  }
  

  /**
   * Agents come from a JSON array of AgentProperties, the format produced by getAgentsJson.
   */
  public PollJob(String paramString1, int paramInt, String paramString2)
  {
    setName(paramString1.trim());
    this._interval = paramInt;
    this._agents = new ArrayList();
    AgentProperties[] arrayOfAgentProperties = importAgentsJson(paramString2);
    for (AgentProperties localAgentProperties : arrayOfAgentProperties) {
      this._agents.add(localAgentProperties);
    }
  }
  

  public void setVars(List<OidRequest> paramList)
  {
    this._varList = paramList;
  }
  

  public void addVar(OidRequest paramPollVariable)
  {
    this._varList.add(paramPollVariable);
  }
  

  public List<OidRequest> getVars()
  {
    return this._varList;
  }
  

  public String getName()
  {
    return this._name;
  }
  

  public ArrayList<AgentProperties> getAgents()
  {
    return this._agents;
  }
  

  public String getAgentsJson()
  {
    Gson localGson = new Gson();
    // Serializes the agents as a JSON array, which importAgentsJson reads back.
    return localGson.toJson((AgentProperties[])this._agents.toArray(new AgentProperties[this._agents.size()]));
  }
  

  public static AgentProperties[] importAgentsJson(String paramString)
  {
    Gson localGson = new Gson();
    AgentProperties[] arrayOfAgentProperties = (AgentProperties[])localGson.fromJson(paramString, AgentProperties[].class);
    return arrayOfAgentProperties;
  }
  

  public int getInterval()
  {
    return this._interval;
  }
  

  public void setName(String paramString)
  {
    this._name = paramString;
  }
  

  /**
   * Jobs are ordered by name only, case-sensitively.
   */
  public int compareTo(Object paramObject)
  {
    PollJob localPollJob = (PollJob)paramObject;
    return this._name.compareTo(localPollJob._name);
  }
  
  public String toString() {
    return this._name;
  }
}
