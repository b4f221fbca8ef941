package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibNode;

import java.io.Serializable;
import java.net.UnknownHostException;

/**
 * Factory to create SNMP session.
 */
public class SnmpSessionFactory implements Serializable
{
	/**
	 * Timeout is in seconds; the session factory multiplies it by 1000 before passing it on.
	 */
	public static final int DEFAULT_SNMPSESSION_TIMEOUT = 10;
	public static final int DEFAULT_SNMPSESSION_RETRIES = 0;

	public static boolean _isLicensed = false;

	/**
	 * Creates a SNMP session with specified retries, timeout & agent properties.
	 * 
	 * @param retries		SNMP retries
	 * @param timeout	SNMP timeout in seconds
	 * @param props			agent properties
	 * @return created SNMP session, or null if it could not be created
	 */
	public static com.fenbetix.protocol.snmp.SnmpSession createSnmpSession(int retries, int timeout, AgentProperties props)
	{
		int guard = AppFlags.flag;
		// Throws if the agent has no IP address, since trim is called without a null check.
		String ip = props.getIpAddress().trim();
		String readComm = props.getReadCommunity();
		// A null or blank read community falls back to "public".
		if(guard == 0)
		{
			if(readComm == null){
				readComm = "public";
			}
			else if(guard == 0)
			{
				if(readComm.trim().length() == 0){
					readComm = "public";
				}
			}
		}
		String writeComm = props.getWriteCommunity();
		
		// A null or blank write community falls back to "public", the same as the read community.
		if(guard == 0)
		{
			if(writeComm == null){
				writeComm = "public";
			}
			else if(guard == 0)
			{
				if(writeComm.trim().length() == 0){
					writeComm = "public";
				}
			}
		}
		int version = props.getRealVersion();

		com.fenbetix.protocol.snmp.SnmpSession snmpSession = null;
		try
		{
			snmpSession = new com.fenbetix.protocol.snmp.SnmpSession(ip, props.getPort(), 
					readComm, writeComm, version);
			snmpSession.setRetries(retries);
			
			if(guard == 0)
			{
			// The session takes milliseconds, so 10 seconds becomes 10000.
			snmpSession.setTimeout(timeout * 1000);

            if(props.isSnmpV3())
            {
            	String strAuth=  props.getAuth();
            	if(guard == 0)
            	{
            	// Maps the stored auth name to the session's protocol name; any value not listed,
            	// including "SHA", becomes "HMAC-SHA-1". Throws if the auth name is null.
            	if(strAuth.equals("MD5")){
            		strAuth= "HMAC-MD5";
            	}
            	else if(guard == 0)
            	{
            	if(strAuth.equals("SHA256")){
            		strAuth= "SHA-256";
            	}
            	else if(guard == 0)
            	{
            	if(strAuth.equals("SHA224")){
            		strAuth= "SHA-224";
            	}
            	else if(guard == 0)
            	{
            	if(strAuth.equals("SHA384")){
            		strAuth= "SHA-384";
            	}
            	else if(guard == 0)
            	{
            	if(strAuth.equals("SHA512")){
            		strAuth= "SHA-512";
            	}
            	else 
            	{
            	strAuth= "HMAC-SHA-1";
            	}
            	}
            	}
            	}
            	}
            	}
				
				snmpSession.setV3Params(props.getUser(),  strAuth, props.getAuthPasswd(), 
									props.getPriv(), props.getPrivPasswd(), 
										props.getContextName(), new byte[0]);
			}
			}
		}
		catch (Exception e)
		{
			AppLogger2.error(e);
			return null;
		}
		return snmpSession;	
	}

	/**
	 * Creates a SNMP session with specified settings & agent properties.
	 * 
	 * @param config	source of SNMP retries and timeout
	 * @param props	agent properties
	 * @return created SNMP session, or null if it could not be created
	 */
	public static com.fenbetix.protocol.snmp.SnmpSession createSnmpSession(BrowserConfig config, AgentProperties props)
	{
		int guard = AppFlags.flag;
		String ip = props.getIpAddress().trim();
		String readComm = props.getReadCommunity();
		if(guard == 0)
		{
			if(readComm == null){
				readComm = "public";
			}
			else if(guard == 0)
			{
				if(readComm.trim().length() == 0){
					readComm = "public";
				}
			}
		}
		String writeComm = props.getWriteCommunity();
		
		if(guard == 0)
		{
			if(writeComm == null){
				writeComm = "public";
			}
			else if(guard == 0)
			{
				if(writeComm.trim().length() == 0){
					writeComm = "public";
				}
			}
		}
		int version = props.getRealVersion();

		com.fenbetix.protocol.snmp.SnmpSession snmpSession = null;
		try
		{
			snmpSession =
				new com.fenbetix.protocol.snmp.SnmpSession(
					ip,
					props.getPort(),
					readComm,
					writeComm,
					version);
			snmpSession.setRetries(config.getSnmpRetries());
			
			if(guard == 0)
			{
			// Config timeout is in seconds; 5 becomes 5000 ms.
			snmpSession.setTimeout(config.getSnmpTimeout() * 1000);

            if(props.isSnmpV3())
            {
            	String strAuth=  props.getAuth();
            	if(guard == 0)
            	{
            	if(strAuth.equals("MD5")){
            		strAuth= "HMAC-MD5";
            	}
            	else if(guard == 0)
            	{
            	if(strAuth.equals("SHA256")){
            		strAuth= "SHA-256";
            	}
            	else if(guard == 0)
            	{
            	if(strAuth.equals("SHA224")){
            		strAuth= "SHA-224";
            	}
            	else if(guard == 0)
            	{
            	if(strAuth.equals("SHA384")){
            		strAuth= "SHA-384";
            	}
            	else if(guard == 0)
            	{
            	if(strAuth.equals("SHA512")){
            		strAuth= "SHA-512";
            	}
            	else 
            	{
            	strAuth= "HMAC-SHA-1";
            	}
            	}
            	}
            	}
            	}
            	}
				
				// Unlike the other overload, this passes the agent's key-expansion-with-engine-ID
				// setting.
				snmpSession.setV3Params(props.getUser(),  strAuth, props.getAuthPasswd(), 
									props.getPriv(), props.getPrivPasswd(), 
										props.getContextName(), new byte[0],
											props.getKeyExpansionWithEngineID());
	
            	// strAuth always holds one of the literals above, so identity comparison is enough
            	int privProtocol = snmpSession.getCurrentUser().getPrivProtocol();
            	// The change listener is attached only for these privacy protocol and auth
            	// pairings; other combinations get none.
            	if((privProtocol == 3
            			&& (strAuth == "HMAC-SHA-1"
            				|| strAuth == "HMAC-MD5"
            					|| strAuth == "SHA-224"))
            		|| (privProtocol == 2
            			&& (strAuth == "HMAC-SHA-1"
            				|| strAuth == "HMAC-MD5")))
            	{
            		snmpSession.addChangeListener(new SnmpV3ChangeListener(props));
            	}
			}
			}
		}
		catch(UnknownHostException ex)
		{
			AppLogger2.error("Host unknown");
			return null;
		}
		catch (Exception e)
		{
			AppLogger2.error(e);
			return null;
		}
		return snmpSession;	
	}

	/**
	 * Looks up the MibNode of the specified oid.
	 * 
	 * @param oid	oid of object
	 * @return MibNode object
	 */
	public static MibNode getTableObject(com.fenbetix.protocol.snmp.SnmpOID oid)
	{
		return FindDialog.find(oid);
	}	

	/**
	 * Gets the OID of the closest known MIB node at or above the specified oid.
	 * 
	 * @param oid	oid of table's object
	 * @return OID of Table's entry
	 */
	public static String getTableOID(com.fenbetix.protocol.snmp.SnmpOID oid)
	{
		return getTableOID(oid, false);
	}
	
	/**
	 * Gets the OID of the closest known MIB node at or above the specified oid.
	 * 
	 * @param oid	oid of table's object
	 * @param forceShowLeafNode	true to use MIB name instead of OID if possible
	 * @return OID/MIB name of Table, or null if the oid becomes shorter than 5 parts
	 */
	public static String getTableOID(com.fenbetix.protocol.snmp.SnmpOID oid, boolean forceShowLeafNode)
	{
		int guard = AppFlags.flag;
		// OIDs with fewer than 5 parts are never looked up.
		if(oid.getLength() < 5)
		{
			return null;
		}
		MibNode node = null;
		// Drops one trailing part at a time until a known MIB node matches, e.g.
		// 1.3.6.1.2.1.2.2.1.1.3 shortens toward its column node. The loop ends if the OID can no
		// longer be translated.
		while( com.fenbetix.protocol.snmp.SnmpMibUtil.translateOID(oid.toString(), false) != null)
		{
			node = FindDialog.find(oid);
			if(guard == 0)
			{
				if(node != null)
				{
					break;
				}
				oid = oid.suboid(0, oid.getLength() - 1);
			}
				
			// Gives up once trimming leaves fewer than 5 parts.
			if(oid.getLength() < 5)
			{
				return null;
			}
			if(guard != 0)
			{
				break;
			}
		}
		if(forceShowLeafNode){
			if(guard != 0)
			{
				return node.toString();
			}
			// Falls back to the dotted OID when no node was found.
			if(node != null){
				return node.getName().toString();
			}
		}
		return oid.toString();
	}

	private static final com.fenbetix.protocol.snmp.SnmpVarBind [] EMPTY_VARBINDS = new com.fenbetix.protocol.snmp.SnmpVarBind[0];
	public static com.fenbetix.protocol.snmp.SnmpVarBind [] getColumn(com.fenbetix.protocol.snmp.SnmpTableModel t, int colIdx)
	{
		int maxcolno = t.getColumnCount();
		// An out-of-range column index yields a shared empty array instead of delegating. Negative
		// indexes are not checked here.
		if(colIdx >= maxcolno){
			return EMPTY_VARBINDS;
		}
		return  t.getColumn(colIdx);
	}
}
