/*
 * Holds one polling job: a name, a poll interval, the agents to query and the OID requests to
 * send. The agent list can be given directly or as a JSON array parsed with Gson, and
 * getAgentsJson writes it back in that form. Jobs sort and print by name, compared
 * case-sensitively.
 */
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
  

  public PollJob(String name, int interval, ArrayList<AgentProperties> agents)
  {
    // The name is trimmed here but not in setName; a null name throws NullPointerException.
    setName(name.trim());
    this._interval = interval;
    this._agents = agents;
  }
  

  public PollJob(String name, int interval, String agentsJson)
  {
    setName(name.trim());
    this._interval = interval;
    this._agents = new ArrayList();
    // Parsed agents are copied into a new list owned by the job, whereas the other constructor
    // keeps the caller's list itself.
    AgentProperties[] agents = importAgentsJson(agentsJson);
    for (AgentProperties agent : agents) {
      this._agents.add(agent);
    }
  }
  

  public void setVars(List<OidRequest> vars)
  {
    // The caller's list is stored, not copied, and getVars returns it, so later changes on either
    // side are shared.
    this._varList = vars;
  }
  

  public void addVar(OidRequest var)
  {
    this._varList.add(var);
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
    Gson gson = new Gson();
    // Written as a JSON array, the same shape importAgentsJson reads back.
    return gson.toJson(this._agents.toArray(new AgentProperties[this._agents.size()]));
  }
  

  public static AgentProperties[] importAgentsJson(String json)
  {
    Gson gson = new Gson();
    return gson.fromJson(json, AgentProperties[].class);
  }
  

  public int getInterval()
  {
    return this._interval;
  }
  

  public void setName(String name)
  {
    this._name = name;
  }
  

  public int compareTo(Object o)
  {
    // Passing anything other than a PollJob throws ClassCastException.
    PollJob other = (PollJob)o;
    return this._name.compareTo(other._name);
  }
  
  public String toString() {
    return this._name;
  }
}
