/*
 * Holds one SNMP agent's host, port (161 unless given), version, read and write community strings,
 * and v3 user, authentication, privacy, context, engine ID and key settings. Host and port can be
 * parsed from text of the form host:port, or host@port for IPv6 addresses that already contain
 * colons. toString writes the same forms back, leaving out port 161. hashCode is built from
 * toString and equals compares only host and port, so objects that differ only in credentials or
 * version count as equal.
 */
package com.fenbetix.util;

import java.io.Serializable;

public class AgentProperties implements Serializable
{
	String ipAddress;
	int port;
	/**
	 * Defaults to 1; getRealVersion maps 1 and 2 to 0 and 1.
	 */
	int version = 1;
	String readCommunity = "";
	String writeCommunity = "";
	String user = "";
	public static final String MD5 = "MD5";
	public static final String SHA = "SHA";
	public static final String SHA256 = "SHA256";
	public static final String SHA224 = "SHA224";
	public static final String SHA384 = "SHA384";
	public static final String SHA512 = "SHA512";
	/**
	 * auth defaults to MD5 and priv to DES; setV3Params keeps these when given null or an empty
	 * string.
	 */
	String auth = MD5;
	String authPasswd = "";
	String priv = "DES";
	String privPasswd = "";
	String contextName = "";
	String engineID = "";
	String authKey = "";
	String privKey = "";
	boolean keyExpansionWithEngineID = true;

	public void setAuthPwd(String passwd)
	{
		this.authPasswd = passwd;
	}

	public void setPrivPwd(String passwd)
	{
		this.privPasswd = passwd;
	}

	/**
	 * Replaces only ipAddress; the port stays as it was.
	 */
	public void setIPAddress(String passwd)
	{
		this.ipAddress = passwd;
	}

	public AgentProperties(String ip)
	{
		int z = MibBrowserUtil.z;
		int atPos;
		int pos;
		int pos2;
		pos = ip.indexOf(":");
		atPos = ip.indexOf("@");
		// Set before any early return, so the untrimmed input stays the host when no port is
		// found.
		this.ipAddress = ip;
		port = 161;
		pos2 = pos;
		if (z == 0)
		{
			// No colon after the first character: without "@" too the whole string is the host.
			// Otherwise the search for a second colon starts from the beginning.
			if (pos <= 0)
			{
				if (atPos <= 0) return;
				pos2 = ip.indexOf(":", pos + 1);
			}
			else
			{
				// Looks for a second colon, which marks an IPv6 address.
				pos2 = ip.indexOf(":", pos + 1);
			}
		}
		if (z == 0)
		{
			// Several colons (IPv6 address): only "@" can separate the port
			if (pos2 >= 0 && atPos <= 0) return;
			pos2 = atPos;
		}

		if (z == 0)
		{
			// An "@" after the first character always takes precedence: the text before it is the
			// host and the text after it is the port.
			if (pos2 > 0)
			{
				this.ipAddress =
					ip.substring(0, atPos).trim();
				port =
					Integer.parseInt(ip.substring(atPos + 1).trim());
				return;
			}
			pos2 = pos;
		}

		// Single-colon form: the host is the text before the colon and the port the text after it.
		if (pos2 > 0)
		{
			this.ipAddress =
				ip.substring(0, pos).trim();
			port =
				Integer.parseInt(ip.substring(pos + 1).trim());

		}
	}


	/**
	 * Unlike the other constructors, the host is not trimmed; version stays 1 and the communities
	 * stay empty.
	 */
	public AgentProperties(String ipAddress, int port)
	{
		this.ipAddress = ipAddress;
		this.port = port;
	}

	public AgentProperties(String ipAddress, int port, int version, String readCommunity, String writeCommunity)
	{
		this.ipAddress = ipAddress.trim();
		this.port = port;
		this.version = version;
		this.readCommunity = readCommunity;
		this.writeCommunity = writeCommunity;
	}

	public AgentProperties(String ipAddress, int port, String readCommunity)
	{
		this.ipAddress = ipAddress.trim();
		this.port = port;
		this.readCommunity = readCommunity;
	}

	/**
	 * Copies every field except authKey, privKey and keyExpansionWithEngineID, which keep their
	 * defaults of empty, empty and true.
	 */
	public AgentProperties(AgentProperties o)
	{
		this.ipAddress = o.ipAddress.trim();
		this.port = o.port;
		this.version = o.version;
		this.readCommunity = o.readCommunity;
		this.writeCommunity = o.writeCommunity;
		this.user = o.user;
		this.auth = o.auth;
		this.authPasswd = o.authPasswd;
		this.priv = o.priv;
		this.privPasswd = o.privPasswd;
		this.contextName = o.contextName;
		this.engineID = o.engineID;
	}

	/**
	 * user and both passwords are stored as given, even null. auth and priv change only for
	 * non-empty values, and contextName only for non-null ones.
	 */
	public void setV3Params(String user, String auth, String authPasswd, String priv, String privPasswd, String contextName)
	{
		this.user = user;
		if (auth != null && auth.length() > 0)
			this.auth = auth;
		this.authPasswd = authPasswd;
		if (priv != null && priv.length() > 0)
			this.priv = priv;
		this.privPasswd = privPasswd;
		if (contextName != null)
			this.contextName = contextName;
	}

	private static boolean equals(String str1, String str2)
	{
		return ce.equals(str1, str2);
	}

	public void setCommunity(String str)
	{
		readCommunity = str;
	}

	public void setPort(int port)
	{
		this.port = port;
	}

	/**
	 * Equal objects share host and port and so produce the same toString, which keeps this
	 * consistent with equals.
	 */
	public int hashCode()
	{
		return this.toString().hashCode();
	}

   /**
	* Set the properties.
	* @return true if any value is changed
	*/
	public boolean set(String ipAddress, String port, String version,
									String readCommunity, String writeCommunity,
									String user, String auth, String authPwd, String priv,
									String privPwd, String contextName,
									boolean keyExpansionWithEngineID)
	{
		int z = MibBrowserUtil.z;
		// Each field is compared with the incoming value before being overwritten, and &= makes a
		// single difference turn same false. Ports and versions are compared as text, so "0161"
		// counts as a change from 161 even though it parses to the same number.
		boolean same = true;
		String ip = ipAddress.trim();
		same &= equals(ip, this.ipAddress);
		this.ipAddress = ip;
		same &= equals(port, this.port + "");
		// A non-numeric port or version throws after the earlier fields have already been
		// replaced, leaving the object partly updated.
		this.port = Integer.parseInt(port);
		same &= equals(version, this.version + "");
		this.version = Integer.parseInt(version);
		same &= equals(readCommunity, this.readCommunity);
		this.readCommunity = readCommunity;
		same &= equals(writeCommunity, this.writeCommunity);
		this.writeCommunity = writeCommunity;
		same &= equals(user, this.user);
		this.user = user;
		same &= equals(auth, this.auth);
		this.auth = auth;
		same &= equals(authPwd, this.authPasswd);
		this.authPasswd = authPwd;
		same &= equals(priv, this.priv);
		this.priv = priv;
		same &= equals(privPwd, this.privPasswd);
		this.privPasswd = privPwd;
		same &= equals(contextName, this.contextName);
		this.contextName = contextName;
		boolean sameExpansion = keyExpansionWithEngineID;
		if (z == 0)
			sameExpansion = keyExpansionWithEngineID == this.keyExpansionWithEngineID;
		same &= sameExpansion;
		this.keyExpansionWithEngineID = keyExpansionWithEngineID;
		// Inverted so that true means some value changed, as the javadoc states.
		if (z == 0)
			same = !same;
		if (z != 0)
		{
			++xc.z;
		}
		return same;
	}

	public String getIpAddress()
	{
		return this.ipAddress;
	}

	public int getPort()
	{
		return this.port;
	}

	public int getVersion()
	{
		return this.version;
	}

	/**
	 * Version 1 becomes 0 and 2 becomes 1; 3 and above are returned unchanged.
	 */
	public int getRealVersion()
	{
		if (MibBrowserUtil.z == 0)
			if (this.version < 3)
				return this.version - 1;
		return this.version;
	}

	public String getReadCommunity()
	{
		return this.readCommunity;
	}

	public String getWriteCommunity()
	{
		return this.writeCommunity;
	}

	public boolean isSnmpV3()
	{
	   int x = this.version;
	   // With MibBrowserUtil.z at 0, only version 3 gives true.
	   if (MibBrowserUtil.z == 0)
	      x = x == 3 ? 1 : 0;
		return (x & 1) != 0;
	}

	public String getAuth()
	{
		return this.auth;
	}

	public String getAuthPasswd()
	{
		return this.authPasswd;
	}

	public String getUser()
	{
		return this.user;
	}

	public void setUser(String user)
	{
		this.user = user;
	}

	public String getContextName()
	{
		return this.contextName;
	}

	public int getPriv()
	{
		return com.fenbetix.c.a.ce.getPriv(this.priv);
	}

	public String getPrivPasswd()
	{
		return this.privPasswd;
	}

	public void setEngineID(String id)
	{
		this.engineID = id;
	}

	public String getEngineID()
	{
		return this.engineID;
	}

	public void setAuthKey(String id)
	{
		this.authKey = id;
	}

	public String getAuthKey()
	{
		return this.authKey;
	}

	public void setPrivKey(String id)
	{
		this.privKey = id;
	}

	public String getPrivKey()
	{
		return this.privKey;
	}

	public void setKeyExpansionWithEngineID(boolean v)
	{
		this.keyExpansionWithEngineID = v;
	}

	public boolean getKeyExpansionWithEngineID()
	{
		return this.keyExpansionWithEngineID;
	}

	/**
	 * Checks "@" first, then a single colon. Unlike the one-argument constructor, a port that
	 * fails to parse is ignored and 161 kept: "host:abc" and "host: 162" both give host with 161,
	 * since the port text is not trimmed. A string with two or more colons and no "@" keeps the
	 * whole trimmed string as host.
	 */
	public static AgentProperties fromString(String str)
	{
	   int z = MibBrowserUtil.z;
		String host = str.trim();
		int port = 161;
		int pos = str.indexOf("@");
		if (z == 0)
		{
			if (pos > 0)
			{
				host = str.substring(0, pos).trim();
				try
				{
					port = Integer.parseInt(str.substring(pos + 1));
				}
				catch (Exception ignore) {
				}
				return new AgentProperties(host, port);
			}
			pos = str.indexOf(":");
			if (pos > 0 && str.indexOf(":", pos + 1) < 0)
			{
				host = str.substring(0, pos).trim();
				try
				{
					port = Integer.parseInt(str.substring(pos + 1));
				}
				catch (Exception e)
				{
				}
			}
			return new AgentProperties(host, port);
		}

		return new AgentProperties(host, pos);
	}

	/**
	 * Port 161 is left out. Otherwise the form is host:port, or host@port when the host holds two
	 * or more colons, e.g. fe80::1 with 1161 gives "fe80::1@1161", the form the parsers read back.
	 */
	public String toString()
	{
	   int z = MibBrowserUtil.z;
		String s;
		s = this.ipAddress;
		if (z == 0)
		{
			if (this.port == 161) return s;
			s = this.ipAddress + ":" + this.port;
			if (this.ipAddress.indexOf(":") <= 0) return s;
			if (this.ipAddress.indexOf(":", this.ipAddress.indexOf(":") +1) <= 0) return s;
			s = this.ipAddress + "@" + this.port;
		}
		return s;
	}

	/**
	 * Case-sensitive host comparison plus the port. Version and credentials are ignored, so the
	 * same host and port with different communities are equal.
	 */
	public boolean equals(Object obj)
	{
		int z = MibBrowserUtil.z;
		if (z == 0)
		{
			if (obj == null)
			{
				return false;
			}
			if (!(obj instanceof AgentProperties))
			{
				return false;
			}
		}
		AgentProperties tmp = (AgentProperties) obj;
		boolean flag = this.ipAddress.equals(tmp.ipAddress);
		if (z == 0)
		{
			flag = flag && this.port == tmp.port;
		}
		return flag;
	}
}
