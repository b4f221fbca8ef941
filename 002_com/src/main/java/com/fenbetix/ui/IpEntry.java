/*
 * Holds one IP string with a removal flag that callers set and read. Equality compares the IP
 * strings alone and ignores the flag and the owner.
 */
package com.fenbetix.ui;

class IpEntry
{		
	private String ip;
	private boolean remove;
	final VirtualIPDialog owner;

	public IpEntry(VirtualIPDialog virtualipdialog, String s)
	{
		owner = virtualipdialog;
		remove = false;
		ip = s;
	}

	public String getIP()
	{	
		return ip;
	}

	public boolean isRemove()
	{	
		return remove;
	}

	public void setRemove(boolean f)
	{
		remove = f;
	}

	@Override
	public boolean equals(Object other)
	{
		if(other == null)
		{
			return false;
		} else
		{
			// A null IP on the other entry makes the two unequal.
			return (other instanceof IpEntry) && ((IpEntry)other).getIP() != null && ((IpEntry)other).getIP().equals(getIP());
		}
	}

	@Override
	public String toString()
	{
		return ip;
	}
}
