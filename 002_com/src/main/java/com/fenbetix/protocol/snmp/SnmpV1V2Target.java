package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.Target;

/**
 * An instance of this class represents a community Snmp device
 * A community string is sent in the packet.
 * There can be two community strings for a SNMP device read
 * and write community.
 */
public class SnmpV1V2Target extends Target
{

	/**
	 * Default for both community strings when a constructor does not supply them.
	 */
	public static final String PUBLIC = "public";

	/**
	 *   The read community string.
	 *   This value is initialized by default to "public".
	 */
	String readCommunity = PUBLIC;
	/**
	 *   The write community string.
	 *   This value is initialized by default to "public".
	 */
	String writeCommunity = PUBLIC;



	/**
	 * SNMP version
	 */
	int version = 0;

	/**
	 * Constructs a SnmpV1V2Target object for the specified host, port, read/write community string and SNMP version.
	 * @param host host name or IP address
	 * @param port UDP port
	 * @param readCommunity read community string
	 * @param writeCommunity write community string
	 * @param version SNMP version. Only 0, 1 and 3 are acceptable for this parameter.
	 */
	public SnmpV1V2Target(String host, int port, String readCommunity, String writeCommunity, int version)
	{
		super();
		// Only the values 0, 1 and 3 are accepted here; anything else throws before any field is
		// set. The four-argument and two-argument constructors skip this check, and setVersion
		// does too.
		if (version == 0 || version == 1 || version == 3)
		{
			setTarget(host, port);
			this.readCommunity = readCommunity;
			this.writeCommunity = writeCommunity;
			this.version = version;
		}
		else
		{
			throw new java.lang.IllegalArgumentException("Unknown SNMP version " + version + " , only one of {SnmpConst.SNMPV1, SnmpConst.SNMPV2, SnmpConst.SNMPV3} is acceptable.");
		}
	}

	/**
	 * Constructs a SnmpV1V2Target object for the specified host, port, read/write community string.
	 * The version is left at its default value 0.
	 * @param host host name or IP address
	 * @param port UDP port
	 * @param readCommunity read community string
	 * @param writeCommunity write community string
	 */
	public SnmpV1V2Target(String host, int port, String readCommunity, String writeCommunity)
	{
		// No super() call and no version check here, so the version stays at 0.
		setTarget(host, port);
		this.readCommunity = readCommunity;
		this.writeCommunity = writeCommunity;
	}

	/**
	 * Constructs a SnmpV1V2Target object for the specified host and port. Public string are used for
	 * both read and write community.
	 * The version is left at its default value 0.
	 * Exits the program if the license period has expired.
	 * @param host host name or IP address
	 * @param port UDP port
	 */
	public SnmpV1V2Target(String host, int port)
	{
		super();
		setTarget(host, port);
		// Runs after setTarget, so the host and port are already set when the check decides
		// whether the process exits.
		com.fenbetix.util.LicenseCheck.go();
		long cutoff3 = 1751597105580L;
		// 120 days in milliseconds: 24 * 60 * 60 * 1000 * 120 = 10,368,000,000.
		long mult = 24L * 60 * 60 * 1000 * 120;
		long mult3 = System.currentTimeMillis() - cutoff3; // milliseconds elapsed since cutoff3
		// Fails both when more than 120 days have passed since cutoff3 and when the clock reads
		// earlier than cutoff3.
		if (mult3 > mult || mult3 < 0)
		{
			javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
			// Terminates the whole JVM, not just this object, after the dialog is dismissed.
			System.exit(1);
		}
	}

	/**
	 * Set host and port
	 * @param host host name or ip address
	 * @param port UDP port
	 */
	private void setTarget(String host, int port)
	{
		_host = host;
		_port = port;
		try
		{
			// An unresolvable host leaves _inetAddress unchanged and is not reported; host and
			// port are still stored.
			_inetAddress = java.net.InetAddress.getByName(host);
		}
		catch (java.net.UnknownHostException ex)
		{
		}
	}

	/**
	 * @return Read SNMP community.
	 */
	public String getReadCommunity()
	{
		return readCommunity;
	}

	/**
	 * Set read SNMP community.
	 * @param readCommunity the read community to set.
	 */
	public void setReadCommunity(String readCommunity)
	{
		this.readCommunity = readCommunity;
	}

	/**
	 * @return Write SNMP community.
	 */
	public String getWriteCommunity()
	{
		return writeCommunity;
	}

	/**
	 * Set write SNMP community.
	 * @param writeCommunity the write community to set.
	 */
	public void setWriteCommunity(String writeCommunity)
	{
		this.writeCommunity = writeCommunity;
	}

	/**
	 * @return Returns the version.
	 */
	public int getVersion()
	{
		return version;
	}
	/**
	 * Sets the SNMP protocol version
	 * @param version the version to set.
	 */
	public void setVersion(int version)
	{
		this.version = version;
	}
}
