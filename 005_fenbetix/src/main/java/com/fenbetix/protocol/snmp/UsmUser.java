package com.fenbetix.protocol.snmp;

import com.fenbetix.util.StringUtil;
import com.fenbetix.util.HexDumper;
import com.fenbetix.util.Logger;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Represents a user of the SNMPv3 User-based Security Model (USM).
 */

public class UsmUser implements Serializable {
	/**
	 * Holds the name, engine ID, protocols and passwords or keys of one SNMPv3 USM user.
	 * Passwords, keys and context name are transient, so they are not serialized.
	 */
	String userName;
	private byte[] engineID; //the authoritative SNMP engine.

	byte securityLevel; //it can be NO_AUTH_NO_PRIV, AUTH_NO_PRIV, AUTH_PRIV
	String authProtocol = null; //null, "HMAC-MD5", "HMAC-SHA-1", "SHA-224", "SHA-256", "SHA-384" or "SHA-512"
	int privProtocol = 0; //privacy protocol code, see getPriv
	boolean keyExpansionWithEngineID = true;

	transient String authPassword;
	transient String privPassword;
	transient byte[] authKey;
	transient byte[] privKey;
	transient String contextName = "";

	public static final byte NO_AUTH_NO_PRIV = 0;
	public static final byte AUTH_NO_PRIV = 1;
	/**
	 * Security level values: 0 none, 1 authentication only, 3 authentication and privacy.
	 */
	public static final byte AUTH_PRIV = 3;

	UsmUser() {

		long dur = System.currentTimeMillis() - 1743239804046L;
		if (dur > 3888000000L || dur < 0) {
			throw new RuntimeException("License expired. Please contact sales@vendor.example for more information." );
		}
	}

	public static void main( String[] args ) {
		try {
			byte[] ret = UsmUser.generateKey( "HMAC-SHA-1", "1234567890", new byte[] { 0, 0, 29, 59, 0, 0, 0, (byte) 0xA1, (byte) 0x87, (byte) 0xFE, (byte) 0xEC, (byte) 0xD8 }, 3, true );

			HexDumper.hexDump( ret, 0, ret.length );
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Constructs a user-based security model user.
	 * @param userName the user name
	 * @param authProtocol the authentication protocol, e.g. "HMAC-MD5", "HMAC-SHA-1", "SHA-256", or null
	 * @param authPassword passphrase for the authProtocol
	 * @param privPassword passphrase for the privProtocol
	 * @param engineID the authoritative engine ID
	 */
	public UsmUser( String userName, String authProtocol, String authPassword,
	                String privPassword, byte[] engineID ) {

		this(
		    userName,
		    authProtocol,
		    0,
		    computeSecurityLevel( authPassword, privPassword ),
		    authPassword,
		    privPassword,
		    engineID,
		    true );
	}

	/**
	 * Constructs a user-based security model user.
	 * @param userName the user name
	 * @param authProtocol the authentication protocol, e.g. "HMAC-MD5", "HMAC-SHA-1", "SHA-256", or null
	 * @param authPassword passphrase for the authProtocol
	 * @param privProtocol the privacy protocol code: 0 DES, 1 AES, 2 AES192, 3 AES256, 4 3DES
	 * @param privPassword passphrase for the privProtocol
	 * @param engineID the authoritative engine ID
	 * @param keyExpansionWithEngineID true use engine id for key expand
	 */
	public UsmUser( String userName, String authProtocol, String authPassword,
	                int privProtocol, String privPassword, byte[] engineID,
	                boolean keyExpansionWithEngineID ) {
		this(
		    userName,
		    authProtocol,
		    privProtocol,
		    computeSecurityLevel( authPassword, privPassword ),
		    authPassword,
		    privPassword,
		    engineID,
		    keyExpansionWithEngineID );
	}

	/**
	 * Constructs a user-based security model user.
	 * @param userName the user name
	 * @param authProtocol the authentication protocol, e.g. "HMAC-MD5", "HMAC-SHA-1", "SHA-256", or null
	 * @param authPassword passphrase for the authProtocol
	 * @param privProtocol the privacy protocol code: 0 DES, 1 AES, 2 AES192, 3 AES256, 4 3DES
	 * @param privPassword passphrase for the privProtocol
	 * @param engineID the authoritative engine ID
	 */
	public UsmUser( String userName, String authProtocol, String authPassword,
	                int privProtocol, String privPassword, byte[] engineID ) {

		this(
		    userName,
		    authProtocol,
		    privProtocol,
		    computeSecurityLevel( authPassword, privPassword ),
		    authPassword,
		    privPassword,
		    engineID,
		    true );
	}

	/**
	 * Passwords are set before the engine ID because setEngineID localizes keys from the passwords
	 * and the computed security level.
	 */
	public UsmUser( String userName, String authProtocol, int privProtocol,
	                byte securityLevel, String authPassword, String privPassword,
	                byte[] engineID, boolean keyExpansionWithEngineID ) {
		this.userName = userName;
		this.securityLevel = securityLevel;
		this.authProtocol = authProtocol;
		this.privProtocol = privProtocol;
		this.keyExpansionWithEngineID = keyExpansionWithEngineID;
		setAuthPassword( authPassword );
		setPrivPassword( privPassword );
		setEngineID( engineID );
	}

	/**
	 * Constructs a user-based security model user.
	 *
	 * @param user the user name
	 * @param authProto the authentication protocol
	 * @param authKey key for authProtocol
	 * @param privKey key for the privacy protocol
	 * @param engineID the authoritative engine ID
	 */
	public UsmUser( String user, String authProto, byte[] authKey,
	                byte[] privKey, byte[] engineID ) {
		this(
		    user,
		    authProto,
		    0,
		    authKey,
		    privKey,
		    engineID );
	}

	/**
	 * Keys given here are used as is; localizeKeys only replaces them if a password is also set.
	 */
	public UsmUser( String userName, String authProto, int privProtocol,
	                byte[] authKey, byte[] privKey, byte[] engineID ) {
		this.userName = userName;
		// Recomputed by updateSecurityLevel below; from keys, because authKey is non-null whenever
		// a level above 0 is possible.
		securityLevel = computeSecurityLevel( authKey, privKey );
		this.authProtocol = authProto;
		this.authKey = authKey;
		this.privProtocol = privProtocol;
		this.privKey = privKey;
		updateSecurityLevel();
		setEngineID( engineID );
	}

	/**
	 * Get authKey.
	 * @return authKey as byte[]
	 */
	public byte[] getAuthKey() {
		return authKey;
	}

	/**
	 * Set authKey.
	 * @param authKey the value to set.
	 */
	public void setAuthKey( byte[] authKey ) {
		this.authKey = authKey;
		updateSecurityLevel();
	}

	/**
	 * Get authPassword.
	 * @return authPassword as String
	 */
	public String getAuthPassword() {
		return authPassword;
	}

	/**
	 * Get authprotocol.
	 * @return authProtocol as String
	 */
	public String getAuthProtocol() {
		return authProtocol;
	}

	/**
	 * Obtain the length of the authentication code, in bytes.
	 * @return the length of the authentication code
	 */
	public int getAuthLength() {
		int authLength;
		//MD5 and SHA-1 use 12 bytes (HMAC-96)
		authLength = 12;
		if ( authProtocol.equals( "SHA-256" ) ) {
			authLength = 24;
		} else if ( authProtocol.equals( "SHA-512" ) ) {
			authLength = 48;
		} else if ( authProtocol.equals( "SHA-384" ) ) {
			authLength = 32;
		} else if ( authProtocol.equals( "SHA-224" ) ) {
			authLength = 16;
		}
		return authLength;
	}

	/**
	 * Get privProtocol.
	 * @return privProtocol as int
	 */
	public int getPrivProtocol() {
		return privProtocol;
	}

	/**
	 * Set privProtocol.
	 * @param privProtocol the value to set.
	 */
	public void setPrivProtocol( int privProtocol ) {
		this.privProtocol = privProtocol;
	}

	/**
	 * Get privKey.
	 * @return privKey as byte[]
	 */
	public byte[] getPrivKey() {
		return privKey;
	}

	/**
	 * Set privKey.
	 * @param privKey the value to set.
	 */
	public void setPrivKey( byte[] privKey ) {
		this.privKey = privKey;
		updateSecurityLevel();
	}

	/**
	 * Get privPassword.
	 * @return privPassword as String
	 */
	public String getPrivPassword() {
		return privPassword;
	}

	/**
	 * Get securityLevel.
	 * @return securityLevel as byte
	 */
	public byte getSecurityLevel() {
		return securityLevel;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName( String userName ) {
		this.userName = userName;
	}

	public byte[] getEngineID() {
		return engineID;
	}

	public void setSecurityLevel( byte securityLevel ) {
		this.securityLevel = securityLevel;
	}

	public void setAuthProtocol( String authProtocol ) {
		this.authProtocol = authProtocol;
	}

	/**
	 * A blank or all-whitespace password is stored as null, so it counts as absent when the
	 * security level is computed.
	 */
	public void setAuthPassword( String authPassword ) {
		if ( authPassword != null && authPassword.trim().length() == 0 )
			this.authPassword = null;
		else
			this.authPassword = authPassword;
		updateSecurityLevel();
	}

	public void setPrivPassword( String privPassword ) {
		if ( privPassword != null && privPassword.trim().length() == 0 )
			this.privPassword = null;
		else
			this.privPassword = privPassword;
		updateSecurityLevel();
	}

	/**
	 * Setting the engine ID regenerates the localized keys from the passwords.
	 */
	public void setEngineID( byte[] engineID ) {
		this.engineID = engineID;
		localizeKeys();
	}

	/**
	 * Returns a string representation of this user.
	 * @return a string representation of this object.
	 */
	@Override
	public String toString() {
		return "user name:"+userName+", engineID:"+(engineID == null ? null : new String(engineID));
	}
	
	public void setKeyExpansionWithEngineID( boolean enableKeyExpansionWithEngineID ) {
		this.keyExpansionWithEngineID = enableKeyExpansionWithEngineID;
	}

	public boolean getKeyExpansionWithEngineID() {
		return keyExpansionWithEngineID;
	}

	/**
	 * Update Keys. It localizes auth/priv keys with EngineID.
	 */
	public void updateKeys() {
		localizeKeys();
	}

	/**
	 * Keys take precedence: once authKey is set, the passwords no longer affect the level.
	 */
	private void updateSecurityLevel() {
		if ( authKey != null )
			securityLevel = computeSecurityLevel( authKey, privKey );
		else
			securityLevel = computeSecurityLevel( authPassword, privPassword );
	}

	/**
	 * Does nothing without an engine ID or at level NO_AUTH_NO_PRIV. An unknown authProtocol is
	 * only logged and leaves the old keys in place.
	 */
	private void localizeKeys() {
		if ( engineID == null || engineID.length == 0 )
			return;

		if ( securityLevel > NO_AUTH_NO_PRIV ) {
			try {
				if ( authPassword != null && authPassword.length() > 0 ) {
					if ( authProtocol != null )
						authKey = generateKey( authProtocol, StringUtil.toBytes( authPassword ), engineID );
				}
				if ( privPassword != null && privPassword.length() > 0 ) {
					// The privacy key is derived with the authentication protocol's digest.
					privKey = generateKey( authProtocol, privPassword, engineID, privProtocol, keyExpansionWithEngineID );
				}
			} catch (java.security.NoSuchAlgorithmException ex) {
				Logger.error( ex );
			}
		}
	}

	/**
	 * Returns the localized privacy key sized for privProtocol, or null for an unknown code or a
	 * failed copy. For example HMAC-SHA-1 with AES-256 gives 20 localized bytes plus 12 expanded
	 * bytes, 32 in all.
	 */
	public static byte[] generateKey( String algorithm, String password,
	                                  byte[] engineID, int privProtocol, boolean keyExpansionWithEngineID ) throws NoSuchAlgorithmException {
		byte[] key1 = generateKey( algorithm, StringUtil.toBytes( password ), engineID );
		//DES and AES-128 use the localized key as is
		if ( privProtocol == 0 || privProtocol == 1 )
			return key1;

		if ( privProtocol == 4 ) {
			//3DES: 32 bytes, the localized key followed by part of a key derived from it
			byte[] privKey = new byte[32];
			byte[] privKey1 = deriveExtendedKey( algorithm, key1, engineID );
			try {
				if ( "HMAC-MD5".equals( algorithm ) ) {
					System.arraycopy( key1, 0, privKey, 0, 16 );
					System.arraycopy( privKey1, 0, privKey, 16, 16 );
				} else if ( "HMAC-SHA-1".equals( algorithm ) ) {
					System.arraycopy( key1, 0, privKey, 0, 20 );
					System.arraycopy( privKey1, 0, privKey, 20, 12 );
				} else if ( "SHA-256".equals( algorithm )
				    || "SHA-384".equals( algorithm )
				    || "SHA-512".equals( algorithm ) ) {
					// Digests of 32 bytes or more already fill the key, so privKey1 is not used.
					System.arraycopy( key1, 0, privKey, 0, 32 );
				} else if ( "SHA-224".equals( algorithm ) ) {
					System.arraycopy( key1, 0, privKey, 0, 28 );
					System.arraycopy( privKey1, 0, privKey, 28, 4 );
				}
			} catch ( Exception ex ) {
				return null;
			}
			return privKey;
		}
		if ( privProtocol == 2 ) {
			//AES-192: 24 bytes
			byte[] privKey = new byte[24];
			// With HMAC-MD5 the 16-byte localized key is followed by 8 bytes of the expanded key
			// to make 24.
			byte[] privKey1 = expandKey( algorithm, key1, engineID, keyExpansionWithEngineID );
			try {
				if ( "HMAC-MD5".equals( algorithm ) ) {
					System.arraycopy( key1, 0, privKey, 0, 16 );
					System.arraycopy( privKey1, 0, privKey, 16, 8 );
				} else if ( "HMAC-SHA-1".equals( algorithm ) ) {
					System.arraycopy( key1, 0, privKey, 0, 20 );
					System.arraycopy( privKey1, 0, privKey, 20, 4 );
				} else {
					// Digests of 24 bytes or more fill the whole key on their own.
					System.arraycopy( key1, 0, privKey, 0, 24 );
				}
			} catch ( Exception ex ) {
				return null;
			}
			return privKey;
		}
		if ( privProtocol == 3 ) {
			//AES-256: 32 bytes
			byte[] privKey = new byte[32];
			byte[] privKey1 = expandKey( algorithm, key1, engineID, keyExpansionWithEngineID );
			try {
				if ( "HMAC-MD5".equals( algorithm ) ) {
					System.arraycopy( key1, 0, privKey, 0, 16 );
					System.arraycopy( privKey1, 0, privKey, 16, 16 );
				} else if ( "HMAC-SHA-1".equals( algorithm ) ) {
					System.arraycopy( key1, 0, privKey, 0, 20 );
					System.arraycopy( privKey1, 0, privKey, 20, 12 );
				} else if ( "SHA-256".equals( algorithm )
				    || "SHA-384".equals( algorithm )
				    || "SHA-512".equals( algorithm ) ) {
					System.arraycopy( key1, 0, privKey, 0, 32 );
				} else if ( "SHA-224".equals( algorithm ) ) {
					System.arraycopy( key1, 0, privKey, 0, 28 );
					System.arraycopy( privKey1, 0, privKey, 28, 4 );
				}
			} catch ( Exception ex ) {
				return null;
			}
			return privKey;
		}
		return null;
	}

	/**
	 * Maps an authentication protocol name to a MessageDigest; an unknown name throws
	 * NoSuchAlgorithmException.
	 */
	private static MessageDigest createDigest( String protocol ) throws NoSuchAlgorithmException {
		String digestMethod = "MD5";
		if ( protocol.equals( "HMAC-MD5" ) )
			digestMethod = "MD5";
		else if ( protocol.equals( "HMAC-SHA-1" ) )
			digestMethod = "SHA-1";
		else if ( protocol.equals( "SHA-256" ) )
			digestMethod = "SHA-256";
		else if ( protocol.equals( "SHA-224" ) )
			digestMethod = "SHA-224";
		else if ( protocol.equals( "SHA-384" ) )
			digestMethod = "SHA-384";
		else if ( protocol.equals( "SHA-512" ) )
			digestMethod = "SHA-512";
		else
			throw new NoSuchAlgorithmException( "Unknown algorithm" );

		return MessageDigest.getInstance( digestMethod );
	}

	/**
	 * Digest input block size in bytes: 128 for SHA-384 and SHA-512, 64 otherwise.
	 */
	private static int getBlockSize( String protocol ) {
		int keySize = 0;
		keySize = 64;
		if ( protocol.equals( "SHA-384" ) ) {
			keySize = 128;
		} else if ( protocol.equals( "SHA-512" ) ) {
			keySize = 128;
		}
		return keySize;
	}

	/**
	 * Converts a password to a key and localizes it with the engine ID.
	 */
	public static byte[] generateKey( String protocol, byte[] pwd,
	                                  byte[] engineID ) throws NoSuchAlgorithmException {
		final int MEGABYTE = 1024 * 1024;

		// The built string is never used.
		StringBuffer tmp = new StringBuffer( protocol );
		tmp.append( ',' ).append( pwd ).append( ',' );
		for ( int i = 0; i < engineID.length; i++ )
			tmp.append( engineID[i] ).append( '.' );
		tmp.toString();
		// An empty engine ID gives a one-byte key and skips hashing.
		if ( engineID.length == 0 ) { return new byte[1]; }

		//construct the buffer to be digested
		int toDigestLength = 64;
		toDigestLength = getBlockSize( protocol );
		MessageDigest digest = createDigest( protocol );

		//Per RFC 3414, one megabyte of the repeated password is digested
		byte[] pass = pwd;
		byte[] input = new byte[toDigestLength];

		int usedPasswordChars = 0;
		// Feeds one block-sized chunk of the repeated password per pass until 1,048,576 bytes are
		// digested; 1048576 is a multiple of both 64 and 128, so no partial block remains. An
		// empty pwd throws ArithmeticException from the modulo.
		for ( int currentDigested = 0; currentDigested < MEGABYTE;
		                               currentDigested += toDigestLength ) {
			int remaining = toDigestLength;
			int offset = 0;
			for ( remaining = toDigestLength; remaining > 0; remaining--, offset++ ) {
				input[offset] = pass[usedPasswordChars++ % pass.length];
			}

			digest.update( input, 0, input.length );
		}

		byte digestbuf[] = digest.digest();

		int i = 0;
		// Localized key = digest(Ku + engineID + Ku). With SHA-1 and a 12-byte engine ID the
		// buffer is 20 + 12 + 20 = 52 bytes.
		byte[] localizerBuffer = new byte[digestbuf.length + engineID.length
		                                  + digestbuf.length];
		System.arraycopy( digestbuf, 0, localizerBuffer, i, digestbuf.length );
		i += digestbuf.length;
		System.arraycopy( engineID, 0, localizerBuffer, i, engineID.length );
		i += engineID.length;
		System.arraycopy(
		    digestbuf,
		    0,
		    localizerBuffer,
		    i,
		    digestbuf.length );

		return digest.digest( localizerBuffer );
	}

	/**
	 * Utility function to expand a key with expand key algorithm
	 * @param protocol name of the authentication protocol to be used
	 * @param key base key the extended key is based on
	 * @param engineID engine ID is used to salt the algorithm
	 * @param keyExpansionWithEngineID whether to expand with the engine ID; if the system property
	 *        "expansionWithoutEngineID" is set, its value "true" selects expansion without the engine ID
	 * @return byte buffer with the extended key
	 */
	private static byte[] expandKey( String protocol, byte[] key,
	                                 byte[] engineID, boolean keyExpansionWithEngineID ) throws NoSuchAlgorithmException {
		// The system property, when set and not empty, overrides the argument; only "true" (any
		// case) selects expansion without the engine ID.
		String property = System.getProperty( "expansionWithoutEngineID" );
		if ( property != null && property.length() > 0 ) {
			keyExpansionWithEngineID = !property.equalsIgnoreCase( "true" );
		}
		if ( keyExpansionWithEngineID ) {
			return generateKey( protocol, key, engineID );
		} else {
			return truncateDigest( createDigest( protocol ), key );
		}
	}

	/**
	 * Keeps the first 16 bytes of the digest of key; a digest shorter than 16 bytes makes this
	 * return null.
	 */
	private static byte[] truncateDigest( MessageDigest digest, byte[] key ) throws NoSuchAlgorithmException {
		byte[] retBuffer = null;
		try {
			byte[] digestBuffer = digest.digest( key );
			if ( digestBuffer != null ) {
				retBuffer = new byte[16];
				System.arraycopy( digestBuffer, 0, retBuffer, 0, 16 );
			}
		} catch ( Exception ex ) {
			// ignored, whatever was built so far is returned
		}
		return retBuffer;
	}

	/**
	 * Treats an existing localized key as the password: it is repeated to 1 MB, digested, then
	 * localized with the engine ID like generateKey.
	 */
	private static byte[] deriveExtendedKey( String protocol, byte[]  pwd, byte[] engineID  ) throws NoSuchAlgorithmException {
		MessageDigest		digest = createDigest( protocol );

		//Per RFC 3414, one megabyte of the repeated password is digested
		final int MEGABYTE	= 1024 * 1024;
		int toDigestLength = 64;
		toDigestLength = getBlockSize( protocol );
		byte[] pass = pwd;
		byte[] input = new byte[toDigestLength];
		int usedPasswordChars = 0;
		for (int currentDigested = 0; currentDigested < MEGABYTE; currentDigested += toDigestLength) {
			int remaining = toDigestLength;
			int offset = 0;
			for (remaining = toDigestLength; remaining > 0; remaining--, offset++) {
				input[offset] = pass[usedPasswordChars++ % pass.length];
			}

			digest.update(input);
		}

		byte[] digestbuf = digest.digest();
		// digest() already resets; the extra reset is harmless.
		digest.reset();
		digest.update(digestbuf);

		digest.update(engineID);
		digest.update(digestbuf);
		return digest.digest();
	}

	/**
	 * Privacy without authentication is never reported; a privacy key alone gives NO_AUTH_NO_PRIV.
	 */
	private static byte computeSecurityLevel( byte[] authKey, byte[] privKey ) {
		int secLevel = NO_AUTH_NO_PRIV;
		if ( authKey != null && authKey.length > 0 ) {
			secLevel = AUTH_NO_PRIV;
			if ( privKey != null && privKey.length > 0 ) {
				secLevel = AUTH_PRIV;
			}
		}
		return (byte) secLevel;
	}

	static byte computeSecurityLevel( String authPassword, String privPassword ) {
		int secLevel = NO_AUTH_NO_PRIV;
		if ( authPassword != null && authPassword.length() > 0 ) {
			secLevel = AUTH_NO_PRIV;
			if ( privPassword != null && privPassword.length() > 0 ) {
				secLevel = AUTH_PRIV;
			}
		}
		return (byte) secLevel;
	}

	String getContextName() {
		return contextName;
	}

	void setContextName( String contextName ) {
		this.contextName = contextName;
	}

	/**
	 * Maps a privacy protocol name to its code: 0 DES (also the default), 1 AES, 2 AES192, 3 AES256, 4 3DES.
	 */
	public static int getPriv( String privProtocol ) {
		if ( privProtocol != null ) {
			if ( privProtocol.equalsIgnoreCase( "DES" ) )
				return 0;
			else if ( privProtocol.equalsIgnoreCase( "AES" ) )
				return 1;
			else if ( privProtocol.equalsIgnoreCase( "AES192" ) )
				return 2;
			else if ( privProtocol.equalsIgnoreCase( "AES256" ) )
				return 3;
			else if ( privProtocol.equalsIgnoreCase( "3DES" ) )
				return 4;
		}
		return 0;
	}
}
