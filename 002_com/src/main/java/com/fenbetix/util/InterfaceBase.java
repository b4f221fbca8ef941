package com.fenbetix.util;

/**
 * A network interface of this machine, known by its name, with its address and mask.
 */
public abstract class InterfaceBase {
	protected String _ifname;

	/**
	 * The parent manager is not stored; only the name is kept.
	 */
	public InterfaceBase(NetworkManager parent, String ifName) {
		_ifname = ifName;
	}

	public String getIfname() {
		return _ifname;
	}

	public abstract void setIPAndMask(IpMask ipAndMask);

	public abstract IpMask getIPAndMask();
}
