/*
 * Links a bridge port, the source, to a bridge node, the target, and exposes their fields as
 * strings. Interface getters read the source port's network interface and return defaults when it
 * is absent. Address getters read the target and return null when no target is set. The source
 * must be set before the interface getters or getBasePort are called.
 */
package com.fenbetix.app.mibbrowser;

import java.io.Serializable;

public class InterfaceLink implements Serializable
{
	private BridgePortInfo _source;
	private BridgeNodeInfo _target;	

	public void setSource(BridgePortInfo source)
	{
		_source = source;
	}


	public InterfaceInfo getSourceInterface()
	{
		return _source.getNetworkInterface();
	}
	

	public void setTarget(BridgeNodeInfo target)
	{
		_target = target;
	}
	
	
	public BridgePortInfo getSource()
	{
		return _source;
	}
	
	public BridgeNodeInfo getTarget()
	{
		return _target;
	}

	public String getVlanID()
	{
		InterfaceInfo ii = _source.getNetworkInterface();
		// Like the other text getters, a missing interface gives "".
		if (ii == null)
		{
			return "";
		}
		return ii.getVlans();
	}
	
	public String getIfIndex()
	{
		InterfaceInfo ii = _source.getNetworkInterface();
		// Unlike the text getters, a missing interface gives null here, while getIfSpeed gives
		// "0".
		if (ii == null)
		{
			return null;
		}		
		return ii.getIfIndex();
	}

	public String getIfDescr()
	{
		InterfaceInfo ii = _source.getNetworkInterface();
		if (ii == null)
		{
			return "";
		}
		return ii.getIfDescr();
	}

	public String getIfSpeed()
	{
		InterfaceInfo ii = _source.getNetworkInterface();
		if (ii == null)
		{
			return "0";
		}
		return ii.getIfSpeed();
	}

	public String getIfType()
	{
		InterfaceInfo ii = _source.getNetworkInterface();
		if (ii == null)
		{
			return "";
		}
		return ii.getIfType();
	}

	
	public String getIfOperStatus()
	{		
		if (_source.getNetworkInterface() == null)
		{
			return "";
		}
		// Only the exact string "up" is shown in bold green. Any other status, including "down" or
		// null, is shown in bold red as an HTML label.
		String state = _source.getNetworkInterface().getIfOperStatus();		
		return "up".equals(state) ? "<html><font color=green><b>" + state + "</b></font>" : "<html><font color=red><b>" + state + "</b></font>" ;
	}

	public String getIfName()
	{
		InterfaceInfo ii = _source.getNetworkInterface();
		if (ii == null)
		{
			return "";
		}
		return ii.getIfName();
	}
	
	
	public String getBasePort()
	{
		return _source.getDot1dBasePort();
	}

	public String getPhysAddress()
	{
		if (_target == null)
		{
			return null;
		}	
		return _target.getDot1dTpFdbAddress();
	}
	
	public String getIP()
	{
		if (_target == null)
		{
			return null;
		}
		return _target.getIpNetToMediaNetAddress();
	}
	
	public String getHostName()
	{
		if (_target == null)
		{
			return null;
		}
		return _target.getHostName();
	}
}
