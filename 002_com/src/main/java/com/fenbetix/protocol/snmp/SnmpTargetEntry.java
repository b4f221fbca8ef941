package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 *   An instance of this class represents SNMP information about the ip :
 *   the read,write community
 *   the sub-tree to be sent in the GETNEXT requests
 *   the timeout
 *   whether this target is included
 */
public class SnmpTargetEntry implements Comparable, Serializable
{
	/**
	 * Used for ordering and equality, so two entries with the same subtree compare equal even for
	 * different hosts.
	 */
	SnmpOID subtree;
	String ipAddress;
	int port;
	int timeout;
	SnmpSession session;//the common session for the ip:port
	/**
	 * Shared by all entries and keyed by "host:port". The first entry created for a host:port
	 * decides that session's version, communities, timeout and v3 settings; later entries reuse it
	 * as is.
	 */
	static Hashtable sessionCache = new Hashtable();//key is host:port
	boolean included = true;

	//community strings and SNMP version / SNMPv3 settings
	String writeCommunity;
	String readCommunity;
	String version;
	String userName;
	String auth;
	String authPassword;
	String privacy;
	String privacyPassword;
	String contextName = "";


	/**
	 * Creates an entry and, if none is cached for ip:port yet, a session for it.
	 *
	 * @param ipAddress       String
	 * @param port            int
	 * @param subtree         String
	 * @param timeout         int
	 * @param read            String
	 * @param write           String
	 * @param include         boolean
	 * @param version         String
	 * @param userName        String
	 * @param auth            String
	 * @param authPassword    String
	 * @param privacy         String
	 * @param privacyPassword String
	 * @param contextName     String
	 */
	public SnmpTargetEntry(String ipAddress,
						   int port,
						   String subtree,
						   int timeout,
						   String read,
						   String write,
						   boolean include,
						   String version,
						   String userName,
						   String auth,
						   String authPassword,
						   String privacy,
						   String privacyPassword,
						   String contextName)
	{
		try
		{
			this.ipAddress = ipAddress;
			this.port = port;
			this.timeout = timeout;
			writeCommunity = write;
			readCommunity = read;
			this.version = version;
			this.userName = userName;
			this.auth = auth;
			this.authPassword = authPassword;
			this.privacy = privacy;
			this.privacyPassword = privacyPassword;
			// Built before the session, so subtree is set even if the session step throws
			// IOException.
			this.subtree = new SnmpOID(subtree);

			// A null contextName keeps the default "", so getAttributes and setV3Params never see
			// null here.
			if (contextName != null)
			{
				this.contextName = contextName;
			}

			// When a session is already cached, none of the version, community, auth or timeout
			// arguments reach it.
			session = (SnmpSession)sessionCache.get(ipAddress + ":" + port);
			if (session == null)
			{
				// Maps the user version to the session's numbering: "1" becomes 0, "2" becomes 1,
				// and "3" stays 3. A null version means 0. A non-numeric string throws
				// NumberFormatException, which is not caught here.
				int v = 0;
				if (version != null)
				{
					v = Integer.parseInt(version);
					if (v < 3)
					{
						v--;
					}
				}
				session = new SnmpSession(ipAddress, port, read, write, v);
				if (v == 3)
				{
					// Only the local copy of auth is rewritten. The field keeps the caller's
					// value, so getAttributes reports the short name. Names not listed below are
					// passed through unchanged.
					if (auth == null)
					{
						auth = "MD5";
					}
					if (auth.equalsIgnoreCase("MD5"))
					{
						auth = "HMAC-MD5";
					}
					else if (auth.equalsIgnoreCase("SHA"))
					{
						auth = "HMAC-SHA-1";
					}
					else if (auth.equalsIgnoreCase("SHA256"))
					{
						auth = "SHA-256";
					}
					else if (auth.equalsIgnoreCase("SHA224"))
					{
						auth = "SHA-224";
					}
					else if (auth.equalsIgnoreCase("SHA384"))
					{
						auth = "SHA-384";
					}
					else if (auth.equalsIgnoreCase("SHA512"))
					{
						auth = "SHA-512";
					}

					// 0 when no privacy name is given. Otherwise SecurityLevels maps the name.
					int priv = 0;
					if (privacy != null)
					{
						priv = SecurityLevels.getPriv(privacy);
					}
					session.setV3Params(userName, auth, authPassword, priv, privacyPassword, this.contextName, SnmpSession.EMPTY_BYTES);
				}
				// Cached before the timeout and retries are set; this runs in the same thread
				// before the constructor returns.
				sessionCache.put(ipAddress + ":" + port, session);
				session.setTimeout(timeout);
				// No retries, so each request waits at most one timeout before failing.
				session.setRetries(0);
			}
			included = include;
		}
		catch (IOException e)
		{
			com.fenbetix.util.Logger2.error(e);
		}
	}


	/**
	 * Get ip address of this entry
	 * @return ip address
	 */
	public String getIpAddress()
	{
		return ipAddress;
	}

	/**
	 * Get port of this entry
	 * @return port
	 */
	public int getPort()
	{
		return port;
	}

	/**
	 * Get timeout of this entry
	 * @return timeout
	 */
	public int getTimeout()
	{
		return timeout;
	}

	/**
	 * Get read community string of this entry
	 * @return read community string
	 */
	public String getReadCommunity()
	{
		return readCommunity;
	}

	/**
	 * Get write community string of this entry
	 * @return write community string
	 */
	public String getWriteCommunity()
	{
		return writeCommunity;
	}

	/**
	 * Get subtree of this entry
	 * @return subtree
	 */
	public String getSubtree()
	{
		return subtree.toString();
	}

	/**
	 * Whether this target is included
	 * @return included
	 */
	public boolean isIncluded()
	{
		return included;
	}

	/**
	 * whether a oid is in this subtree or not
	 * @param oid oid
	 * @return in subtree or not
	 */
	boolean isInSubtree(SnmpOID oid)
	{
		// Prefix match: any oid under the subtree, including the subtree itself.
		return oid.startsWith(subtree);
	}

	/**
	 * compare to another SnmpTargetEntry object
	 * @param obj obj
	 * @return comparison result
	 */
	public int compareTo(Object obj)
	{
		SnmpTargetEntry ste = (SnmpTargetEntry) obj;
		return subtree.compareTo(ste.subtree);
	}

	/**
	 * If this equals to another SnmpTargetEntry object
	 * @param obj obj
	 * @return result
	 */
	public boolean equals(Object obj)
	{
		// Consistent with compareTo, which only looks at subtree. hashCode is not overridden.
		return compareTo(obj) == 0;
	}

	/**
	 * Get attributes of this entry
	 * @return attributes
	 */
	public Map getAttributes()
	{
		Map attributes = new HashMap();
		attributes.put("ipAddress", ipAddress);
		attributes.put("port", "" + port);
		attributes.put("subTree", subtree.toString());
		attributes.put("timeout", "" + timeout);
		if (included)
		{
			attributes.put("included", "yes");
		}
		else
		{
			attributes.put("included", "no");
		}
		attributes.put("readCommunity", readCommunity);
		attributes.put("writeCommunity", writeCommunity);
		attributes.put("version", version);
		attributes.put("auth", auth);
		attributes.put("userName", userName);
		attributes.put("authPassword", authPassword);
		attributes.put("priv", privacy);
		attributes.put("privPassword", privacyPassword);
		attributes.put("contextName", contextName);

		return attributes;
	}

	/**
	 * do a snmpGetRequest
	 * @param oid oid
	 * @return snmp pdu, or null on I/O error
	 */
	SnmpPdu sendGet(SnmpOID oid)
	{
		SnmpPdu pdu = null;
		try
		{
			pdu = session.snmpGetRequest(oid);
		}
		catch (IOException e)
		{
		}
		return pdu;
	}


	/**
	 * do a snmpSetRequest
	 * @return SnmpError the error, or null on success
	 */
	SnmpError sendSet(VarBindList vbl)
	{
		SnmpError errv = null;
		try
		{
			// -93 as a signed byte is 0xA3.
			SnmpPdu setPdu = new SnmpPdu(-93); // SET request PDU type (0xA3)
			setPdu.addVarBinds(vbl);

			SnmpPdu response = session.snmpSetRequest(setPdu);

			if (response == null)
			{
				errv = new SnmpError(5, 0);
			}
			else if (response.getErrorStatus() != 0)
			{
				errv = new SnmpError(response.getErrorStatus(), response.getErrorIndex());
			}
		}
		catch (IOException e)
		{
			// Every I/O failure is reported as error status 5 with index 0.
			errv = new SnmpError(5, 0);
		}
		return errv;
	}

	/**
	 * do a snmpGetNextRequest
	 * @param oid oid
	 * @return snmp pdu, or null on I/O error
	 */
	SnmpPdu sendGetNext(SnmpOID oid)
	{
		SnmpPdu pdu = null;
		try
		{
			pdu = session.snmpGetNextRequest(oid);
		}
		catch (IOException e)
		{
		}
		return pdu;
	}
}
