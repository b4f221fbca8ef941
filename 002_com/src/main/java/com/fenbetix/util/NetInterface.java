/*
 * Holds one named network interface with an optional address/mask pair and a number, and renders
 * them in toString.
 */
package com.fenbetix.util;

/**
 * Encapsulates net interface/IP address information.
 */

public class NetInterface extends InterfaceBase {
	private IpMaskPair ipAndMask;
	/**
	 * Stays -1 until setNum is called.
	 */
	private int num=-1;
	@Override
	public String toString() {
		String s = "ifName: "+_ifname+"; num: "+num;
		// Mask and broadcast appear only once an address pair has been set.
		if(ipAndMask!=null)
			s += "; mask: "+ipAndMask._mask+"; broadcast: "+IpMaskPair.getBroadcast(ipAndMask);
		return s;
	}

	public NetInterface(NetworkManager parent, String ifName) {
		super(parent, ifName);
        _parent = parent;
	}
	
	public void setNum(int i) {
		num = i;
	}
	
	public int getNum() {
		return num;
	}

	@Override
	public void setIPAndMask(IpMask ipAndMask) {
		// The cast throws ClassCastException for any IpMask that is not an IpMaskPair.
		this.ipAndMask = (IpMaskPair)ipAndMask;
	}

	@Override
	public IpMask getIPAndMask() {
		return ipAndMask;
	}

    final NetworkManager _parent;
}
