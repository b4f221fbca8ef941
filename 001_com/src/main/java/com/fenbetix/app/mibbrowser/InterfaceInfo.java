/*
 * Holds one network interface's attributes as plain strings that setters store and getters return
 * unchanged, plus a list of VLAN IDs with optional names. The VLAN list and the ID-to-name map are
 * created only when the first add needs them. getVlans turns both into one display string.
 */
package com.fenbetix.app.mibbrowser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class InterfaceInfo implements Serializable
{
	private String 	_ifIndex;
	private String	_ifDescr;
	private String 	_ifSpeed;
	private String 	_ifType;
	private String 	_ifOperStatus;
	private String  _ifName;
	private ArrayList<String> _vlanID;
    private HashMap<String, String> _id2nameMap;

	public void setIfIndex(String ifIndex)
	{
		_ifIndex = ifIndex;
	}

	public void setIfDescr(String ifDescr)
	{
		_ifDescr = ifDescr;
	}

	public void setIfSpeed(String ifSpeed)
	{
		_ifSpeed = ifSpeed;
	}

	public void setIfType(String ifType)
	{
		_ifType = ifType;
	}

	public void setIfOperStatus(String operStatus)
	{
		_ifOperStatus = operStatus;
	}

	public void setIfName(String ifName)
	{
		_ifName = ifName;
	}

    /**
     * Null or empty IDs are ignored. A null name still records the ID but adds no map entry, so
     * the ID prints without a name. A repeated ID is appended again, and the map keeps the last
     * name given for it.
     */
    public void addVlanID(String vlanID, String vlanName)
    {
        if(vlanID == null || vlanID.length() == 0)
        {
            return;
        }
        if(_vlanID == null)
        {
            _vlanID = new ArrayList<String>();
        }
        if(vlanName != null)
        {
            if(_id2nameMap == null)
            {
                _id2nameMap = new HashMap<String, String>();
            }
            _id2nameMap.put(vlanID, vlanName);
        }
        _vlanID.add(vlanID);
    }

	public String getIfIndex()
	{
		return _ifIndex;
	}

	public String getIfSpeed()
	{
		return _ifSpeed;
	}

	public String getIfDescr()
	{
		return _ifDescr;
	}

	public String getIfType()
	{
		return _ifType;
	}

	public String getIfOperStatus()
	{
		return _ifOperStatus;
	}

    public String getIfName()
	{
		return _ifName;
	}

    /**
     * Joins the IDs in the order they were added, separated by "; ", and appends "(name)" where a
     * name is known. For example, IDs 10 named "mgmt" and 20 with no name give "10(mgmt); 20".
     * Returns "" if no VLAN was ever added.
     */
    public String getVlans()
    {
        if(_vlanID == null)
        {
            return "";
        }
        String ret = "";
        for(int i = 0; i < _vlanID.size(); i++)
        {
            String vid = _vlanID.get(i);
            ret += vid;
            String vname = _id2nameMap == null ? null : _id2nameMap.get(vid);
            if(vname != null)
            {
                ret = ret + "(" + vname + ")";
            }
            if(i != _vlanID.size()-1)
            {
                ret += "; ";
            }
        }
        return ret;
    }
}
