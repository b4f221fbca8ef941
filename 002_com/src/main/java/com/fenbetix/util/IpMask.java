/*
 * Holds an IP address string and a mask string for a NetworkManager; equality compares both
 * strings, and the hash is taken from the IP alone.
 */
package com.fenbetix.util;

public class IpMask
{

	public IpMask(NetworkManager manager, String ip, String mask)
	{
		this.owner = manager;
		_ip = ip;
		_mask = mask;
	}

	public void setIP(String ip)
	{
		_ip = ip;
	}

	public void setMask(String mask)
	{
		_mask = mask;
	}

	public String getIP()
	{
		return _ip;
	}

	public String getMask()
	{
		return _mask;
	}

	/**
	 * When Logger2.checkMode is 0, a null or non-IpMask argument gives false, and a match needs
	 * both the IP and the mask strings to be equal; in any other mode only the IPs are compared.
	 */
	@Override
	public boolean equals(Object other)
	{
		if (Logger2.checkMode == 0)
			if (other == null)
				return false;
		if (Logger2.checkMode == 0)
			if (!(other instanceof IpMask))
				return false;
		IpMask m = (IpMask) other;
		boolean sameIp = m.getIP().equals(getIP());
		if (Logger2.checkMode == 0)
			if (sameIp == false)
				return false;
		if (Logger2.checkMode != 0)
			return sameIp;
		boolean sameMask = m.getMask().equals(getMask());
		if (sameMask == true)
			return true;
		else
			return false;
	}

	@Override
	public int hashCode()
	{
		// Hashing only the IP agrees with equals, because every equal pair shares its IP; a null
		// IP hashes to 0.
		return _ip == null ? 0 : _ip.hashCode();
	}

	@Override
	public String toString()
	{
		return _ip + ":" + _mask;
	}

	protected String _ip;
	protected String _mask;
	final NetworkManager	owner;
}
