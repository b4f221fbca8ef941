package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger;

/**
 * This class represents an user model entry in SNMPv3.
 */
public class UsmUser implements java.io.Serializable {
	/**
	 * Serializable, but the passwords, derived keys and context are transient, so a deserialized
	 * user carries only name, engine id, level and protocols until passwords or keys are set
	 * again.
	 */
	String userName;
	private byte[] engineID;

	byte securityLevel;
	String authProtocol = null; //secure hash algorithm
	int privProtocol = 0;
	transient String authPassword;
	transient String privPassword;
	transient byte[] authKey;
	transient byte[] privKey;
	transient String context = "";

	/**
	 * Shared by every instance and thread. Entries are never removed, so each distinct
	 * protocol/password/engine id triple stays cached for the life of the class.
	 */
	static java.util.Hashtable keyCache = new java.util.Hashtable(); //derived keys, keyed by "authProto,password,engineID"

	// security levels
	/**
	 * Constant for no security level.
	 */
	public static final byte NO_AUTH_NO_PRIV = 0;
	/**
	 * Constant for security level with authentication, but without privacy.
	 */
	public static final byte AUTH_NO_PRIV = 1;
	/**
	 * Constant for security level with authentication and privacy.
	 */
	public static final byte AUTH_PRIV = 3;

	UsmUser() {
		//package private constructor
	}

	/**
	 * Constructor with DES as privacy protocol.
	 *
	 * @param userName the user name
	 * @param authProtocol the authentication protocol
	 * @param authPassword the authentication password
	 * @param privPassword the privacy password
	 * @param engineID the snmp engine id
	 */
	public UsmUser(String userName, String authProtocol,
			String authPassword, String privPassword,
			byte[] engineID) {
		// Protocol 0 is DES in the getPriv mapping.
		this(userName, authProtocol, 0,
				securityLevelOf(authPassword, privPassword),
				authPassword, privPassword, engineID);
	}

	/**
	 * Constructor.
	 *
	 * @param userName the user name
	 * @param authProtocol the authentication protocol
	 * @param authPassword the authentication password
	 * @param privProtocol the privacy protocol
	 * @param privPassword the privacy password
	 * @param engineID the snmp engine id
	 */
	public UsmUser(String userName, String authProtocol,
			String authPassword, int privProtocol, String privPassword,
			byte[] engineID) {
		this(userName, authProtocol, privProtocol,
				securityLevelOf(authPassword, privPassword),
				authPassword, privPassword, engineID);
	}

	/**
	 * Constructor.
	 *
	 * @param userName the user name
	 * @param authProtocol the authentication protocol
	 * @param privProtocol the privacy protocol
	 * @param securityLevel the security level
	 * @param authPassword the authentication password
	 * @param privPassword the privacy password
	 * @param engineID the snmp engine id
	 */
	public UsmUser(String userName, String authProtocol, int privProtocol,
			byte securityLevel, String authPassword, String privPassword,
			byte[] engineID) {
		// The securityLevel passed in is overwritten by setAuthPassword and setPrivPassword, which
		// recompute it from the passwords.
		this.userName = userName;
		this.securityLevel = securityLevel;
		this.authProtocol = authProtocol;
		this.privProtocol = privProtocol;
		// Passwords must be set before the engine id, because setEngineID derives keys only when
		// the level is above NO_AUTH_NO_PRIV.
		setAuthPassword(authPassword);
		setPrivPassword(privPassword);
		setEngineID(engineID);
	}

	/**
	 * Constructor with DES as privacy protocol.
	 *
	 * @param userName the user name
	 * @param authProtocol the authentication protocol
	 * @param authKey the authentication key
	 * @param privKey the privacy key
	 * @param engineID the snmp engine id
	 */
	public UsmUser(String userName, String authProtocol, byte[] authKey,
			byte[] privKey, byte[] engineID) {
		this(userName, authProtocol, 0, authKey, privKey,
				engineID);
	}

	/**
	 * Constructor.
	 *
	 * @param userName the user name
	 * @param authProtocol the authentication protocol
	 * @param privProtocol the privacy protocol
	 * @param authKey the authentication key
	 * @param privKey the privacy key
	 * @param engineID the snmp engine id
	 */
	public UsmUser(String userName, String authProtocol, int privProtocol,
			byte[] authKey, byte[] privKey, byte[] engineID) {
		this.userName = userName;
		// Keys given directly take precedence; deriveKeys in setEngineID leaves them alone because
		// the passwords are still null here.
		securityLevel = securityLevelOf(authKey, privKey);
		this.authProtocol = authProtocol;
		this.authKey = authKey;
		this.privProtocol = privProtocol;
		this.privKey = privKey;
		updateSecurityLevel();
		setEngineID(engineID);
	}

	/**
	 * Get the user authentication key.
	 *
	 * @return the authentication key (under SNMPv3)
	 */
	public byte[] getAuthKey() {
		return authKey;
	}

	/**
	 * Set the user authentication key, it will also update securityLevel
	 * accordingly.
	 *
	 * @param authKey another authentication key
	 */
	public void setAuthKey(byte[] authKey) {
		this.authKey = authKey;
		updateSecurityLevel();
	}

	/**
	 * Get the user authentication password.
	 *
	 * @return authentication password
	 */
	public String getAuthPassword() {
		return authPassword;
	}

	/**
	 * Get the user authentication protocol (MD5 or SHA-1).
	 *
	 * @return the authentication protocol
	 */
	public String getAuthProtocol() {
		return authProtocol;
	}

	public int getPrivProtocol() {
		return privProtocol;
	}

	public void setPrivProtocol(final int privProtocol) {
		this.privProtocol = privProtocol;
	}

	/**
	 * Get the user privacy key.
	 *
	 * @return the privacy key
	 */
	public byte[] getPrivKey() {
		return privKey;
	}

	/**
	 * Set the user privacy key, it will also update securityLevel accordingly.
	 *
	 * @param privKey another privacy key
	 */
	public void setPrivKey(byte[] privKey) {
		this.privKey = privKey;
		//if privKey is null.
		//this will change security level as well.
		updateSecurityLevel();
	}

	/**
	 * Get the user privacy password.
	 *
	 * @return the privacy password
	 * @see #AUTH_PRIV
	 * @see #AUTH_NO_PRIV
	 * @see #NO_AUTH_NO_PRIV
	 */
	public String getPrivPassword() {
		return privPassword;
	}

	/**
	 * Get the user security level.
	 *
	 * @return the security level
	 */
	public byte getSecurityLevel() {
		return securityLevel;
	}

	/**
	 * Get the user name.
	 *
	 * @return the user name
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Set the user name.
	 *
	 * @param userName a new user name.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Get the engine id which is for this user.
	 *
	 * @return the engine id
	 */
	public byte[] getEngineID() {
		return engineID;
	}

	/**
	 * Set the security level for the user.
	 *
	 * @param securityLevel a new security level
	 * @see #AUTH_PRIV
	 * @see #AUTH_NO_PRIV
	 * @see #NO_AUTH_NO_PRIV
	 */
	public void setSecurityLevel(byte securityLevel) {
		this.securityLevel = securityLevel;
	}

	/**
	 * Set the authentication protocol for this user.
	 *
	 * @param newProtocol the authentication protocol
	 */
	public void setAuthProtocol(String newProtocol) {
		authProtocol = newProtocol;
	}

	/**
	 * Set the authentication password for this user.
	 *
	 * @param authPassword the authentication password
	 */
	public void setAuthPassword(String authPassword) {
		// Blank or whitespace-only passwords are stored as null, so they lower the security level
		// instead of producing a key.
		if (authPassword != null && authPassword.trim().length() == 0) {
			this.authPassword = null;
		} else {
			this.authPassword = authPassword;
		}
		updateSecurityLevel();
	}

	/**
	 * Set the privacy password for this user.
	 *
	 * @param privPassword the privacy password
	 */
	public void setPrivPassword(String privPassword) {
		if (privPassword != null && privPassword.trim().length() == 0) {
			this.privPassword = null;
		} else {
			this.privPassword = privPassword;
		}
		updateSecurityLevel();
	}

	/**
	 * Set the engine id for the user.
	 *
	 * @param engineID a new engine id
	 */
	public void setEngineID(byte[] engineID) {
		this.engineID = engineID;
		deriveKeys();
	}

	/**
	 * Convert the USMUser into a string representation.
	 *
	 * @return the usm user in a string format
	 */
	public String toString() {
		// Engine id bytes are decoded with the platform charset, so binary ids may print as
		// unreadable text.
		return new StringBuffer("user name:").append(userName)
				.append(", engineID:").append(engineID == null ? null : new String(engineID)).toString();
	}

	/**
	 * Recompute authKey and privKey from the current passwords, protocols
	 * and engine id.
	 */
	public void updateKeys() {
		deriveKeys();
	}

	private void updateSecurityLevel() {
		// Once an authKey exists, the passwords no longer affect the level.
		if (authKey != null) {
			securityLevel = securityLevelOf(authKey, privKey);
		} else {
			securityLevel = securityLevelOf(authPassword, privPassword);
		}
	}

	/**
	 * try to set up internal authKey and privKey if possible.
	 */
	private void deriveKeys() {
		// Keys can only be localized to a non-empty engine id; until one is set the keys stay as
		// they were.
		if (engineID == null || engineID.length == 0) {
			return;
		}

		if (securityLevel <= NO_AUTH_NO_PRIV) {
			return;
		}

		try {
			// The privacy key is also derived with the auth protocol's hash. Only the privacy
			// protocol decides its final length.
			if (authPassword != null && authPassword.length() > 0
					&& authProtocol != null) {
				authKey = generateKey(authProtocol, authPassword, engineID);
			}
			if (privPassword != null && privPassword.length() > 0) {
				privKey = generateKey(authProtocol, privPassword, engineID,
						privProtocol);
			}
		} catch (java.security.NoSuchAlgorithmException ex) {
			Logger.error(ex);
		}
	}

	/**
	 * Generate the key that used in security.  According to different
	 * privProtocol to conform to the model
	 *
	 * @param algorithm the auth protocol
	 * @param password the password to use
	 * @param engineID search will construct a cache key with engineID and use
	 * the key to search in Hashtable
	 * @param privProtocol the privacy protocol
	 * @return the generated key
	 */
	public static byte[] generateKey(String algorithm, String password,
			byte[] engineID, int privProtocol)
			throws java.security.NoSuchAlgorithmException {

		//First generate the base key like Authkey.Then base on privProtocol to
		//conform the key need
		byte[] realKey = generateKey(algorithm, password, engineID);
		//privProtocol 0 (DES) and 1 (AES) use the base key as it is
		byte[] key = null;
		byte[] digesKey = null;

		// The result length depends on privProtocol. With MD5, 0 and 1 give 16 bytes, 2 gives 24
		// (16 + 8) and 3 gives 32 (16 + 16). With SHA-1 the base is 20 bytes and is padded with 4
		// or 12 bytes of the truncated digest. Any other value returns null.
		switch (privProtocol) {
			case 0:
			case 1:
				key = realKey;
				break;
			case 2: {
				key = new byte[24];
				digesKey = digestKey(algorithm, realKey);
				try {
					if ("HMAC-MD5".equals(algorithm)) {
						System.arraycopy(realKey, 0, key, 0, 16);
						System.arraycopy(digesKey, 0, key, 16, 8);
					} else if ("HMAC-SHA-1".equals(algorithm)) {
						System.arraycopy(realKey, 0, key, 0, 20);
						System.arraycopy(digesKey, 0, key, 20, 4);
					}
				} catch (Exception ex) {
					key = null;
				}
			}
			break;
			case 3: {
				key = new byte[32];
				digesKey = digestKey(algorithm, realKey);
				try {
					if ("HMAC-MD5".equals(algorithm)) {
						System.arraycopy(realKey, 0, key, 0, 16);
						System.arraycopy(digesKey, 0, key, 16, 16);
					} else if ("HMAC-SHA-1".equals(algorithm)) {
						System.arraycopy(realKey, 0, key, 0, 20);
						System.arraycopy(digesKey, 0, key, 20, 12);
					}
				} catch (Exception ex) {
					key = null;
				}
			}
			break;
			default:
				key = null;
		}
		return key;
	}

	//RFC3414 2.6. Password to Key Algorithm
	public static byte[] generateKey(String algorithm, String password,
			byte[] engineID) throws java.security.NoSuchAlgorithmException {
		int chunkSize;
		String alg_name;
		java.security.MessageDigest hasher;
		byte[] ret = null;
		StringBuffer sb = new StringBuffer(algorithm);

		//build a key string, that is authprotocol+password+engineID
		sb.append(',').append(password).append(',');
		// Engine id bytes are written as signed decimals with dots, e.g. {-128,0,1} gives
		// "-128.0.1.", so different ids give different cache keys.
		for (int i = 0; i < engineID.length; i++) {
			sb.append(engineID[i]).append('.');
		}

		//try to retrieve from cache to improve performance
		String cacheKey = sb.toString();
		byte[] storedValue;
		// An empty engine id returns a single zero byte and is never cached.
		if (engineID.length == 0) {
			return new byte[1];
		}
		if ((storedValue = (byte[]) keyCache.get(cacheKey)) != null) {
			return storedValue; //return the cache value
		}

		// The unknown-algorithm check comes after the cache lookup, but an unknown name can never
		// have been cached.
		if (algorithm.equals("HMAC-MD5")) {
			chunkSize = 64;
			alg_name = "MD5";
		} else if (algorithm.equals("HMAC-SHA-1")) {
			chunkSize = 72;
			alg_name = "SHA-1";
		} else {
			throw new java.security.NoSuchAlgorithmException("Unknown algorithm");
		}

		hasher = java.security.MessageDigest.getInstance(alg_name);
		// The password must not be empty, because pos % pass.length would divide by zero.
		byte[] pass = password.getBytes();
		long pos = 0;
		long count = 0;
		int passwordlen = 64;
		byte[] buf = new byte[chunkSize];

		//all above security protocols are chunked 64-bytes at a time,but the
		//password is repeated if it is not 64-bytes long.Please see RFC3414 for detail
		while (count < 1048576) {
			for (int i = 0; i < passwordlen; ++i) {
				int index = (int) (pos % pass.length);
				buf[i] = pass[index];
				++pos;
			}

			hasher.update(buf, 0, passwordlen);
			count += passwordlen;
		}

		byte[] digest = hasher.digest();
		// Localization hashes digest || engineID || digest. With MD5 and a 5-byte id that is 16 +
		// 5 + 16 = 37 bytes.
		buf = new byte[digest.length + engineID.length + digest.length];

		int offset = 0;
		System.arraycopy(digest, 0, buf, offset, digest.length);
		offset += digest.length;

		System.arraycopy(engineID, 0, buf, offset, engineID.length);
		offset += engineID.length;

		System.arraycopy(digest, 0, buf, offset, digest.length);

		ret = hasher.digest(buf);

		keyCache.put(cacheKey, ret); //add to the cache
		return ret;
	}

	//hashes the key with the digest matching the auth protocol
	private static byte[] digestKey(String algorithm, byte[] key)
			throws java.security.NoSuchAlgorithmException {
		java.security.MessageDigest hasher;

		if ("HMAC-MD5".equals(algorithm)) {
			hasher = java.security.MessageDigest.getInstance("MD5");
		} else if ("HMAC-SHA-1".equals(algorithm)) {
			hasher = java.security.MessageDigest.getInstance("SHA-1");
		} else {
			throw new java.security.NoSuchAlgorithmException("Unknown algorithm");
		}

		return digestTruncated(hasher, key);
	}

	private static byte[] digestTruncated(java.security.MessageDigest hasher,
			byte[] key) throws java.security.NoSuchAlgorithmException {
		// Always 16 bytes. For SHA-1 this drops the last 4 of the 20 digest bytes, which is why
		// case 3 copies at most 12 of them.
		int truncatedSize = 16;
		byte[] ret = null;
		try {
			byte[] digest = hasher.digest(key);
			//truncate to 16 bytes
			if (digest != null) {
				ret = new byte[truncatedSize];
				System.arraycopy(digest, 0, ret, 0, truncatedSize);
			}
		} catch (Exception ex) {
			//donothing
		}

		return ret;
	}

	/**
	 * get security level for the given keys; empty or null keys count as
	 * not given.
	 *
	 * @param authKey the authentication key
	 * @param privKey the privacy key
	 * @return the security level
	 */
	private static byte securityLevelOf(byte[] authKey, byte[] privKey) {
		int securityLevel = UsmUser.NO_AUTH_NO_PRIV;
		if (authKey != null && authKey.length > 0) {
			securityLevel = AUTH_NO_PRIV;
			if (privKey != null && privKey.length > 0) {
				securityLevel = AUTH_PRIV;
			}
		}
		return (byte) securityLevel;
	}

	/**
	 * An authentication password is required before a privacy password counts; a privacy password
	 * alone gives NO_AUTH_NO_PRIV.
	 */
	static byte securityLevelOf(String authPassword, String privPassword) {
		int securityLevel = NO_AUTH_NO_PRIV;
		if (authPassword != null && authPassword.length() > 0) {
			securityLevel = AUTH_NO_PRIV;
			if (privPassword != null && privPassword.length() > 0) {
				securityLevel = AUTH_PRIV;
			}
		}
		return (byte) securityLevel;
	}

	/**
	 * Get the context name of the user.
	 *
	 * @return the context name
	 */
	String getContext() {
		return context;
	}

	/**
	 * Set the context name of the user.
	 *
	 * @param context the new context name
	 */
	void setContext(String context) {
		this.context = context;
	}

	/**
	 * Returns the privProtocol codes used by generateKey. Matching ignores case, and null or
	 * unrecognized names fall back to 0 (DES).
	 */
	public static int getPriv(final String priv) {
		if (priv != null) {
			if (priv.equalsIgnoreCase("DES")) {
				return 0;
			} else if (priv.equalsIgnoreCase("AES")) {
				return 1;
			} else if (priv.equalsIgnoreCase("AES192")) {
				return 2;
			} else if (priv.equalsIgnoreCase("AES256")) {
				return 3;
			}
		}
		return 0;
	}
}
