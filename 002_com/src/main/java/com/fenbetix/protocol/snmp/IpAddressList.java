package com.fenbetix.protocol.snmp;

import java.net.InetAddress;
import java.net.UnknownHostException;

import com.fenbetix.util.StringSplitter;

final class IpAddressList
{
	private String[] addresses;
	private int[] addressHashes;
	private int[] prefixBits;

	/**
	 * @param addrStr  ip/mask,ip/mask..., the ip subnet mask
	               bits are optional
	 */
	public IpAddressList(String addrStr)
	{
		// Entries are kept as given, including any "/bits" suffix.
		addresses = StringSplitter.parse(addrStr,',',true);
		addressHashes = new int[addresses.length];
		prefixBits = new int[addresses.length];
		for (int i=0;i<addresses.length;i++)
		{
			String addr = addresses[i];
			int shift = 0;
			// A mask is read only after a non-leading "/"; non-numeric bits throw
			// NumberFormatException.
			int sep = addr.indexOf("/");
			if (sep > 0)
			{
				shift = Integer.parseInt(addr.substring(sep+1));
				addr = addr.substring(0,sep);
			}
			try
			{
				InetAddress inetAddr = InetAddress.getByName(addr);
				// For IPv4, InetAddress.hashCode is the 32-bit address, which the prefix matching
				// relies on.
				addressHashes[i] = inetAddr.hashCode();
				prefixBits[i] = shift;
			}
			catch(UnknownHostException e)
			{
				// One unresolvable entry fails the whole list.
				throw new RuntimeException("Can't resolve "+addr);
			}
		}
	}

	/**
	 * @return a single address mask in the list
	 */
	public String getAddress(int index)
	{
		return addresses[index];
	}

	/**
	 * @return all address and mask in the list
	 */
	public String[] getAddresses()
	{
		return addresses;
	}

	/**
	 * Check if a passed in inetAddr is in this subnet
	 */
	public boolean isAllowed(InetAddress inetAddr)
	{
		boolean ok = false;
		int hash = inetAddr.hashCode();

		for (int i=0;i<addresses.length;i++)
		{
			int hashA = hash;
			int topHash = addressHashes[i];
			int shift = prefixBits[i];
			if (shift > 0)
			{
				shift = 32 - prefixBits[i];
				hashA = hashA >>> shift;
				topHash = topHash >>> shift;
			}
			if (hashA == topHash)
			{
				ok = true;
				break;
			}
		}
		return ok;
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		for (int i=0;i<addresses.length;i++)
		{
			buf.append(addresses[i]+"\n");
		}
		return buf.toString();
	}
}
