package com.fenbetix.util;

/**
 * An IP address and mask of an interface, with the broadcast address ifconfig reports for it.
 */
public class IpMaskPair extends IpMask
{
	private String _bcast;

	public IpMaskPair(NetworkManager manager, String ip, String mask)
	{
		super(manager, ip, mask);
	}

	public void setBCast(String bcast)
	{
		_bcast = bcast;
	}

	/**
	 * Returns null until setBCast has been called on the pair.
	 */
	public static String getBroadcast(IpMaskPair pair)
	{
		return pair._bcast;
	}
}
