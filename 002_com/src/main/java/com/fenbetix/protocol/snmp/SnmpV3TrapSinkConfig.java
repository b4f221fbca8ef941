package com.fenbetix.protocol.snmp;

import com.fenbetix.util.LinkedHashMapImpl;
import com.fenbetix.util.StringUtil;

import java.util.Map;

/**
 * V3 trap sink settings. Every constructor pins version to 3, and getVersion/setVersion ignore the
 * field.
 */
public class SnmpV3TrapSinkConfig extends TrapSinkConfig {

	/**
	 * The user name
	 */
	String userName;

	/**
	 * Authentication protocol: md5, sha, sha256, sha224, sha384 or sha512
	 */
	private String auth;

	/**
	 * Privacy protocol code: 0 for DES, 1 for AES, 2 for AES192, 3 for AES256,
	 * 4 for 3DES
	 */
	int privType;

	/**
	 * Authentication password
	 */
	String authPassword;

	/**
	 * Privacy password
	 */
	String privPassword;

	/**
	 * The engine id
	 */
	String engineID;

	/**
	 * v3: the context name
	 */
	String contextName = "";

	public SnmpV3TrapSinkConfig() {
		version = 3;
	}

	/**
	 * @param hostname
	 * @param port
	 * @param login
	 * @param auth
	 * @param authPwd
	 * @param privPwd
	 * @param engineID
	 * @param isInform
	 */
	public SnmpV3TrapSinkConfig(String hostname, int port, String login, String auth, String authPwd, String privPwd,
			String engineID, boolean isInform) {
		version = 3;
		this.hostName = hostname;
		this.port = port;
		this.auth = auth;
		this.userName = login;
		this.authPassword = authPwd;
		this.privPassword = privPwd;
		this.engineID = engineID;
		this.inform = isInform;
	}

	public SnmpV3TrapSinkConfig(Map props) {
		version = 3;
		hostName = (String) props.get("hostname");
		inform = StringUtil.getBool((String) props.get("isInform"));

		// A missing or non-numeric "port" entry makes parseInt throw, so the map must always carry
		// a numeric port string.
		port = Integer.parseInt((String) props.get("port"));
		userName = (String) props.get("userName");
		auth = (String) props.get("auth");
		authPassword = (String) props.get("authPassword");
		privPassword = (String) props.get("privPassword");
		engineID = (String) props.get("engineID");
		// Matching is case-insensitive. "DES", an unknown name or a missing entry all leave
		// privType at 0, which toMap writes back as DES.
		String priv = (String) props.get("priv");
		if (priv != null) {
			if ("AES".equalsIgnoreCase(priv))
				privType = 1;
			else if ("AES192".equalsIgnoreCase(priv))
				privType = 2;
			else if ("AES256".equalsIgnoreCase(priv))
				privType = 3;
			else if ("3DES".equalsIgnoreCase(priv))
				privType = 4;
		}

		// The given map is kept, so toMap writes the current fields back into this same map.
		properties = props;

		Object value = props.get("contextName");
		// Without a "contextName" entry the field keeps its empty default rather than becoming
		// null.
		if (value != null)
			contextName = (String) value;
	}

	/**
	 * Gets SNMP version of this configuration. It always return 3.
	 * 
	 * @return version
	 */
	@Override
	public int getVersion() {
		return 3;
	}

	/**
	 * This method does nothing.
	 * 
	 * @param version
	 */
	@Override
	public void setVersion(int version) {
	}

	/**
	 * gets the engine id.
	 */
	public String getEngineID() {
		return engineID;
	}

	/**
	 * sets the engine id.
	 */
	public void setEngineID(String engineID) {
		this.engineID = engineID;
	}

	/**
	 * @return The privacy password
	 */
	public String getPrivPassword() {
		return privPassword;
	}

	/**
	 * Sets privacy password.
	 */
	public void setPrivPassword(String privPassword) {
		this.privPassword = privPassword;
	}

	/**
	 * gets authenticate password.
	 * 
	 * @return String
	 */
	public String getAuthPassword() {
		return authPassword;
	}

	/**
	 * sets authenticate password.
	 * 
	 * @param password -
	 *                 authenticate password
	 */
	public void setAuthPassword(String password) {
		this.authPassword = password;
	}

	/**
	 * gets authenticate algorithm.
	 * 
	 * @return String
	 */
	public String getAuth() {
		return auth;
	}

	/**
	 * Gets the full authentication algorithm name.
	 * 
	 * @return The full authentication algorithm name
	 */
	String getAuthAlgorithmName() {
		// Throws NullPointerException if auth was never set and IllegalArgumentException for
		// unlisted names. Only md5 and sha get HMAC- prefixed names.
		if (auth.equalsIgnoreCase("md5"))
			return "HMAC-MD5";
		else if (auth.equalsIgnoreCase("sha"))
			return "HMAC-SHA-1";
		else if (auth.equalsIgnoreCase("sha256"))
			return "SHA-256";
		else if (auth.equalsIgnoreCase("sha224"))
			return "SHA-224";
		else if (auth.equalsIgnoreCase("sha384"))
			return "SHA-384";
		else if (auth.equalsIgnoreCase("sha512"))
			return "SHA-512";
		else
			throw new IllegalArgumentException("Unknown auth algorithm:" + auth);
	}

	/**
	 * Sets authenticate type.
	 * 
	 * @param auth
	 *                new authenticate type
	 */
	public void setAuth(String auth) {
		this.auth = auth;
	}

	/**
	 * Sets privacy type. Use 1 for AES, or 2 for AES192, 3 for AES256, or 4 for
	 * 3DES.
	 * 
	 * @param priv
	 */
	public void setPriv(int priv) {
		this.privType = priv;
	}

	/**
	 * @return A numeric code representing privacy type.
	 */
	public int getPriv() {
		return privType;
	}

	/**
	 * gets the user login name.
	 * 
	 * @return String
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * sets the user login name.
	 * @param userName
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * v3: gets context name.
	 */
	public String getContextName() {
		return contextName;
	}

	/**
	 * v3: sets context name.
	 */
	public void setContextName(String contextName) {
		this.contextName = contextName;
	}

	/**
	 * Returns the properties map; it is created on the first call and cached.
	 */
	@Override
	public Map toMap() {
		// Once built or supplied, the map is reused and its entries are refreshed from the current
		// fields, so setter changes made afterwards appear in it.
		Map props = properties != null ? properties : new LinkedHashMapImpl();
		props.put("hostname", hostName);
		props.put("port", port + "");
		props.put("userName", userName);
		props.put("auth", auth);
		props.put("contextName", contextName);

		props.put("authPassword", authPassword);
		props.put("privPassword", privPassword);
		props.put("engineID", engineID);
		// The inform flag is stored as the text "yes" or "no", not as a boolean.
		props.put("isInform", inform ? "yes" : "no");

		// A privType outside 0..4 writes no "priv" entry, and reading that map back gives DES.
		if (0 == privType)
			props.put("priv", "DES");
		else if (1 == privType)
			props.put("priv", "AES");
		else if (2 == privType)
			props.put("priv", "AES192");
		else if (3 == privType)
			props.put("priv", "AES256");
		else if (4 == privType)
			props.put("priv", "3DES");

		properties = props;
		return props;
	}
}
