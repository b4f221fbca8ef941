package com.fenbetix.snmp.pdu;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.swing.JOptionPane;

import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.HexDumper;
import com.fenbetix.util.NumberUtils;

/**
 * This is an SNMPv3 USM user. Passwords, keys and the context name are transient, so after
 * deserialization they are null, and keys cannot be derived again until the passwords are set.
 */
public class UsmUser implements Serializable {

    String _userName;
    private byte[] _engineID;
    byte _securityLevel;

    String _authProtocol = null;
    transient String _authPassword;

    int _privProtocol = 0;
    transient String _privPassword;

    boolean _keyExpansionWithEngineID = true;

    transient byte[] _authKey;

    transient byte[] _privKey;

    transient String _contextName = "";

    public static final byte NO_AUTH_NO_PRIV = 0;
    public static final byte AUTH_NO_PRIV = 1;
    public static final byte AUTH_PRIV = 3;

    UsmUser() {
        // The build may only be used within 45 days after its timestamp
        long elapsedMillis = System.currentTimeMillis() - 1758223941152L;
        if (elapsedMillis >= 0 && elapsedMillis <= 3888000000L) {
            return;
        }
        // Outside the window the process exits, so this constructor returns only inside it.
        JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
        System.exit(1);
    }

    /**
     * Prints one AES256 privacy key, privProtocol 3 expanded with the engine ID, as hex.
     */
    public static void main(String[] args) {
        try {
            byte[] key = generateKey("HMAC-SHA-1", "1234567890",
                    new byte[]{(byte) 0x00, (byte) 0x00, (byte) 0x1D,
                            (byte) 0x3B, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                            (byte) 0xA1, (byte) 0x87, (byte) 0xFE,
                            (byte) 0xEC, (byte) 0xD8}, 3, true);
            HexDumper.hexDump(key, 0, key.length);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Create a new user with specified parameters.
     *
     * @param userName     the security name
     * @param authProtocol the auth protocol
     * @param authPassword the authentication password
     * @param privPassword the privacy password
     * @param engineID     the security engine ID as byte array
     */
    public UsmUser(String userName, String authProtocol, String authPassword, String privPassword, byte[] engineID) {
        // privProtocol 0 selects DES.
        this(userName, authProtocol, 0, UsmUser.securityLevelFromPasswords(authPassword, privPassword), authPassword, privPassword, engineID, true);
    }

    /**
     * Create a new user with specified parameters.
     *
     * @param userName     the security name
     * @param authProtocol the auth protocol
     * @param authPassword the authentication password
     * @param privPassword the privacy password
     * @param engineID     the security engine ID as byte array
     * @param privProtocol one of 0 (DES), 1 (AES), 2 (AES192),
     *                     3 (AES256), 4 (3DES)
     */
    public UsmUser(String userName, String authProtocol, String authPassword, int privProtocol, String privPassword, byte[] engineID) {
        this(userName, authProtocol, privProtocol, UsmUser.securityLevelFromPasswords(authPassword, privPassword), authPassword, privPassword, engineID, true);
    }

    /**
     * Create a new user with specified parameters.
     *
     * @param userName                 the security name
     * @param authProtocol             the auth protocol
     * @param authPassword             the authentication password
     * @param privProtocol             one of 0 (DES), 1 (AES), 2 (AES192),
     *                                 3 (AES256), 4 (3DES)
     * @param privPassword             the privacy password
     * @param engineID                 the security engine ID as byte array
     * @param keyExpansionWithEngineID keyExpansionWithEngineID
     */
    public UsmUser(String userName, String authProtocol, String authPassword, int privProtocol, String privPassword, byte[] engineID, boolean keyExpansionWithEngineID) {
        this(userName, authProtocol, privProtocol, UsmUser.securityLevelFromPasswords(authPassword, privPassword), authPassword, privPassword, engineID, keyExpansionWithEngineID);
    }

    /**
     * Create a user with specified parameters.
     *
     * @param userName     the security name
     * @param authProtocol the authentication protocol
     * @param securityLevel the security level
     * @param authPassword the authentication password
     * @param privPassword the privacy password
     * @param engineID     the security engine ID as byte array
     */
    public UsmUser(String userName, String authProtocol, int privProtocol,
                   byte securityLevel, String authPassword, String privPassword,
                   byte[] engineID, boolean keyExpansionWithEngineID) {
        _userName = userName;
        _securityLevel = securityLevel;
        _authProtocol = authProtocol;
        _privProtocol = privProtocol;
        _keyExpansionWithEngineID = keyExpansionWithEngineID;

        setAuthPassword(authPassword);
        // Both password setters recompute the level from the passwords, replacing the
        // securityLevel argument. setEngineID must run last, because setKeys derives keys only
        // when that level is above NO_AUTH_NO_PRIV.
        setPrivPassword(privPassword);
        setEngineID(engineID);
    }

    /**
     * Construct a user with given parameters.
     *
     * @param userName     the security name
     * @param authProtocol the authentication protocol
     * @param authKey      the authentication key for authentication protocol
     * @param privKey      the encryption key for security protocol
     * @param engineID     the security engine ID as byte array
     */
    public UsmUser(String userName, String authProtocol, byte[] authKey,
                   byte[] privKey, byte[] engineID) {
        this(userName, authProtocol, 0, authKey, privKey, engineID);
    }

    /**
     * Construct a user with given parameters.
     *
     * @param userName     the security name
     * @param authProtocol the authentication protocol
     * @param authKey      the authentication key for authentication protocol
     * @param privKey      the encryption key for security protocol
     * @param engineID     the security engine ID as byte array
     * @param privProtocol one of 0 (DES), 1 (AES), 2 (AES192),
     *                     3 (AES256), 4 (3DES)
     */
    public UsmUser(String userName, String authProtocol, int privProtocol,
                   byte[] authKey, byte[] privKey, byte[] engineID) {
        _userName = userName;
        _securityLevel = getSecurityLevel(authKey, privKey);
        _authProtocol = authProtocol;
        _authKey = authKey;
        _privProtocol = privProtocol;
        _privKey = privKey;
        updateSecurityLevel();
        // The passwords are null here, so setKeys derives nothing and the given keys are kept.
        setEngineID(engineID);
    }

    /**
     * Get the auth key for this user.
     *
     * @return the auth key
     */
    public byte[] getAuthKey() {
        return _authKey;
    }

    /**
     * Sets the auth key for this user
     *
     * @param key the auth key
     */
    public void setAuthKey(byte[] key) {
        _authKey = key;
        updateSecurityLevel();
    }

    /**
     * Returns the auth password.
     *
     * @return the auth password.
     */
    public String getAuthPassword() {
        return _authPassword;
    }

    /**
     * Returns the auth protocol.
     *
     * @return the auth protocol.
     */
    public String getAuthProtocol() {
        return _authProtocol;
    }

    /**
     * These are the truncated HMAC lengths: 12 bytes for HMAC-MD5, HMAC-SHA-1 and any other name,
     * then 16, 24, 32 and 48 for SHA-224 up to SHA-512. A null protocol throws
     * NullPointerException.
     */
    public int getAuthLength() {
        if (_authProtocol.equals("SHA-256")) {
            return 24;
        }
        if (_authProtocol.equals("SHA-512")) {
            return 48;
        }
        if (_authProtocol.equals("SHA-384")) {
            return 32;
        }
        if (_authProtocol.equals("SHA-224")) {
            return 16;
        }
        return 12;
    }

    /**
     * Returns the privacy (encryption) protocol for this user
     *
     * @return one of 0 (DES), 1 (AES), 2 (AES192),
     * 3 (AES256), 4 (3DES)
     */
    public int getPrivProtocol() {
        return _privProtocol;
    }

    /**
     * Set the privacy (encryption) protocol for this user
     *
     * @param privProtocol one of 0 (DES), 1 (AES), 2 (AES192),
     *                     3 (AES256), 4 (3DES)
     */
    public void setPrivProtocol(int privProtocol) {
        _privProtocol = privProtocol;
    }

    /**
     * Get the encryption key for this user.
     *
     * @return the encryption key
     */
    public byte[] getPrivKey() {
        return _privKey;
    }

    /**
     * Sets the encryption key for this user.
     *
     * @param key the encryption key
     */
    public void setPrivKey(byte[] key) {
        _privKey = key;
        updateSecurityLevel();
    }

    /**
     * Returns the private password.
     *
     * @return the private password.
     */
    public String getPrivPassword() {
        return _privPassword;
    }

    /**
     * Get the security level.
     *
     * @return the level
     */
    public byte getSecurityLevel() {
        return _securityLevel;
    }

    /**
     * Returns the user name for this user.
     *
     * @return the user name
     */
    public String getUserName() {
        return _userName;
    }

    /**
     * Sets the user name.
     *
     * @param name the user name
     */
    public void setUserName(String name) {
        _userName = name;
    }

    /**
     * Returns the security engine ID for this user.
     *
     * @return the engine ID
     */
    public byte[] getEngineID() {
        return _engineID;
    }

    /**
     * Set the security level.
     *
     * @param b the level
     */
    public void setSecurityLevel(byte b) {
        _securityLevel = b;
    }

    /**
     * Set the authentication protocol
     *
     * @param s the authentication protocol
     */
    public void setAuthProtocol(String s) {
        _authProtocol = s;
    }

    /**
     * Set the auth password
     *
     * @param s the authentication password
     */
    public void setAuthPassword(String s) {
        // A blank password becomes null so the level drops, while a non-blank one is kept
        // untrimmed. Keys are not regenerated here; updateKeys or setEngineID does that.
        if (s == null || s.trim().length() == 0) {
            _authPassword = null;
        } else {
            _authPassword = s;
        }
        updateSecurityLevel();
    }

    /**
     * Sets the private password
     *
     * @param s the private password
     */
    public void setPrivPassword(String s) {
        if (s == null || s.trim().length() == 0) {
            _privPassword = null;
        } else {
            _privPassword = s;
        }
        updateSecurityLevel();
    }

    /**
     * Set the engine ID
     *
     * @param engineID the engine ID
     */
    public void setEngineID(byte[] engineID) {
        _engineID = engineID;
        setKeys();
    }

    /**
     * @return the user name and engine ID
     */
    @Override
    public String toString() {
        // The raw engine ID bytes are decoded with the platform charset. A null engine ID throws
        // NullPointerException.
        return "user name:" + _userName + ", engineID:" + new String(_engineID);
    }

    /**
     * Sets the keyExpansionWithEngineID flag
     *
     * @param keyExpansionWithEngineID flag
     */
    public void setKeyExpansionWithEngineID(boolean keyExpansionWithEngineID) {
        _keyExpansionWithEngineID = keyExpansionWithEngineID;
    }

    /**
     * Gets the keyExpansionWithEngineID flag
     *
     * @return the keyExpansionWithEngineID flag
     */
    public boolean getKeyExpansionWithEngineID() {
        return _keyExpansionWithEngineID;
    }

    /**
     * Update authorization and privacy keys for this user with new ones calculated based on
     * authorization and private passwords
     */
    public void updateKeys() {
        setKeys();
    }

    /**
     * Once an auth key exists, the level follows the keys and the passwords are ignored.
     */
    private void updateSecurityLevel() {
        if (_authKey != null) {
            _securityLevel = getSecurityLevel(_authKey, _privKey);
        } else {
            _securityLevel = UsmUser.securityLevelFromPasswords(_authPassword, _privPassword);
        }
    }

    private void setKeys() {
        // A null or empty engine ID, or a NO_AUTH_NO_PRIV level, leaves the keys untouched. The
        // priv key is hashed with the auth protocol. If the priv derivation throws, the error is
        // logged and the auth key may already be the new one.
        if (_engineID!=null && _engineID.length!=0 && _securityLevel> NO_AUTH_NO_PRIV){
            try {
                if (_authPassword!=null && _authPassword.length()>0){
                    if (_authProtocol!=null){
                        _authKey=generateKey(_authProtocol, NumberUtils.toBytes(_authPassword), _engineID);
                    }
                }
                if (_privPassword!=null && _privPassword.length()>0){
                    _privKey=generateKey(_authProtocol, _privPassword, _engineID, _privProtocol, _keyExpansionWithEngineID);
                }
            } catch (NoSuchAlgorithmException e) {
                AppLogger2.error(e);
            }
        }
    }

    public static byte[] generateKey(String authProtocol, String authPassword,
                                     byte[] engID, int privProtocol, boolean keyExpansionWithEngineID) throws NoSuchAlgorithmException {
        // generate the master key
        byte[] masterKey = generateKey(authProtocol,
                NumberUtils.toBytes(authPassword), engID);

        // generate the priv key based on the priv protocol
        byte[] localPrivKey = null;

        // DES and AES use the localized key as it is, so its length is the digest length, for
        // example 20 bytes with HMAC-SHA-1.
        if (privProtocol == 0) {
            // DES
            return masterKey;
        } else if (privProtocol == 1) {
            // AES
            return masterKey;
        } else if (privProtocol == 2) {
            // AES192
            localPrivKey = new byte[24];

            // The AES192 key is 24 bytes. HMAC-MD5 takes 16 bytes of the master key plus 8 of
            // temp, and HMAC-SHA-1 takes 20 plus 4. SHA-224 and longer digests have at least 24
            // bytes, so they fill the key from the master key alone.
            byte[] temp = expandKey(authProtocol, masterKey, engID,
                    keyExpansionWithEngineID);

            try {
                if ("HMAC-MD5".equals(authProtocol)) {
                    System.arraycopy(masterKey, 0, localPrivKey, 0, 16);
                    System.arraycopy(temp, 0, localPrivKey, 16, 8);
                } else if ("HMAC-SHA-1".equals(authProtocol)) {
                    System.arraycopy(masterKey, 0, localPrivKey, 0, 20);
                    System.arraycopy(temp, 0, localPrivKey, 20, 4);
                } else {
                    // No need here to check for 256 or 384, because the first
                    // line copies the entire key
                    System.arraycopy(masterKey, 0, localPrivKey, 0, 24);
                }
            } catch (Exception e) {
                // If temp is shorter than the bytes copied from it, arraycopy throws and the key
                // comes back as null.
                return null;
            }

        } else if (privProtocol == 3 ||
                privProtocol == 4) {
            // AES256 or 3DES
            localPrivKey = new byte[32];

            byte[] temp;
            if (privProtocol == 3) {
                temp = expandKey(authProtocol, masterKey, engID,
                        keyExpansionWithEngineID);
            } else {
                temp = expandKeyFor3DES(authProtocol, masterKey, engID);
            }

            // The AES256 and 3DES key is 32 bytes. HMAC-MD5 uses 16 + 16, HMAC-SHA-1 uses 20 + 12,
            // SHA-224 uses 28 + 4, and SHA-256, SHA-384 and SHA-512 use the first 32 bytes of the
            // master key.
            try {
                if ("HMAC-MD5".equals(authProtocol)) {
                    System.arraycopy(masterKey, 0, localPrivKey, 0, 16);
                    System.arraycopy(temp, 0, localPrivKey, 16, 16);
                } else if ("HMAC-SHA-1".equals(authProtocol)) {
                    System.arraycopy(masterKey, 0, localPrivKey, 0, 20);
                    System.arraycopy(temp, 0, localPrivKey, 20, 12);
                } else if ("SHA-256".equals(authProtocol) || "SHA-384".equals(authProtocol) || "SHA-512".equals(authProtocol)) {
                    System.arraycopy(masterKey, 0, localPrivKey, 0, 32);
                } else if ("SHA-224".equals(authProtocol)) {
                    System.arraycopy(masterKey, 0, localPrivKey, 0, 28);
                    System.arraycopy(temp, 0, localPrivKey, 28, 4);
                }
            } catch (Exception e) {
                return null;
            }
        } else {
            // An unknown privProtocol yields null, and setKeys stores that as the priv key.
            return null;
        }
        return localPrivKey;
    }

    /**
     * An unknown protocol name throws NoSuchAlgorithmException, which setKeys logs.
     */
    private static MessageDigest getDigestObject(String algorithm) throws NoSuchAlgorithmException {
        if (algorithm.equals("HMAC-MD5")) {
            return MessageDigest.getInstance("MD5");
        } else if (algorithm.equals("HMAC-SHA-1")) {
            return MessageDigest.getInstance("SHA-1");
        } else if (algorithm.equals("SHA-256")) {
            return MessageDigest.getInstance("SHA-256");
        } else if (algorithm.equals("SHA-224")) {
            return MessageDigest.getInstance("SHA-224");
        } else if (algorithm.equals("SHA-384")) {
            return MessageDigest.getInstance("SHA-384");
        } else if (algorithm.equals("SHA-512")) {
            return MessageDigest.getInstance("SHA-512");
        } else {
            throw new NoSuchAlgorithmException("Unknown algorithm");
        }
    }

    /**
     * This is the hash input block size: 128 bytes for SHA-384 and SHA-512 and 64 for the rest, so
     * each update in the stretch feeds whole blocks.
     */
    private static int getBlockSize(String algorithm) {
        if (algorithm.equals("SHA-384")) {
            return 128;
        } else if (algorithm.equals("SHA-512")) {
            return 128;
        } else {
            return 64;
        }
    }

    public static byte[] generateKey(String algorithm, byte[] password,
                                     byte[] engID) throws NoSuchAlgorithmException {
        StringBuffer key = new StringBuffer(algorithm);
        key.append(',').append(password).append(',');
        for (int i = 0; i < engID.length; i++) {
            key.append(engID[i]).append('.');
        }
        String generatedKeyID = key.toString();

        // An empty engine ID returns a one-byte array without any hashing. setKeys never reaches
        // this with an empty ID.
        if (engID.length == 0) {
            return new byte[1];
        }

        int digestSize = getBlockSize(algorithm);

        MessageDigest md = getDigestObject(algorithm);
        byte[] buf = password;
        int passwordIndex = 0;
        int i = 0;

        // Use while loop until we've done 1 Megabyte
        byte[] digest;
        int count = 0;
        byte[] ibuf = new byte[digestSize];
        // Exactly 1048576 bytes are hashed, with the password repeated cyclically. Since 1048576
        // is a multiple of both 64 and 128, no partial block is fed. An empty password makes the
        // modulo divide by zero and throw ArithmeticException.
        while (count < 1048576) {
            // Copy password into ibuf (one block)
            // and wrap around to beginning of password when necessary
            for (i = 0; i < digestSize; i++) {
                ibuf[i] = buf[passwordIndex++ % buf.length];
            }

            // Update loop variables
            md.update(ibuf, 0, digestSize);
            count += digestSize;
        }

        digest = md.digest();

        // And second-level key is:
        // H(first-level key concatenated with engine ID concatenated with first-level key)
        byte[] masterKey = new byte[digest.length + engID.length +
                digest.length];
        int offset = 0;
        System.arraycopy(digest, 0, masterKey, offset, digest.length);
        offset += digest.length;
        System.arraycopy(engID, 0, masterKey, offset, engID.length);
        offset += engID.length;
        System.arraycopy(digest, 0, masterKey, offset, digest.length);

        // md.digest() above has already reset md. The result has the digest length: 16 for
        // HMAC-MD5, 20 for HMAC-SHA-1, and 28, 32, 48 or 64 for SHA-224, SHA-256, SHA-384 or
        // SHA-512.
        digest = md.digest(masterKey);

        return digest;
    }

    /**
     * Expands the master key for the longer privacy keys.
     *
     * @param authProtocol             the authentication protocol
     * @param key                      the master key
     * @param engID                    the engine ID
     * @param keyExpansionWithEngineID whether the expansion uses the engine ID
     * @return the expanded key
     * @throws java.security.NoSuchAlgorithmException
     *
     */
    private static byte[] expandKey(String authProtocol, byte[] key,
                                    byte[] engID, boolean keyExpansionWithEngineID
    ) throws
            NoSuchAlgorithmException {
        boolean useEngID = keyExpansionWithEngineID;

        String o = System.getProperty("expansionWithoutEngineID");

        // A non-empty property value overrides the flag; "true" selects the expansion without the engine ID
        if (o != null && o.length() > 0) {
            useEngID = !o.equalsIgnoreCase("true");
        }
        // With the engine ID, the master key goes through the full stretch and localization again,
        // as if it were a password. Without it, the master key's plain digest is cut to 16 bytes.
        if (useEngID) {
            return generateKey(authProtocol, key, engID);
        } else {
            MessageDigest messageDigest = getDigestObject(authProtocol);

            //16 bytes
            return truncatedDigest(messageDigest, key);
        }
    }

    /**
     * Every supported digest is at least 16 bytes, so the copy fits. Any exception yields null.
     */
    private static byte[] truncatedDigest(MessageDigest md, byte[] key) throws NoSuchAlgorithmException {

        byte[] newDigest = null;
        try {
            byte[] digest = md.digest(key);
            if (digest == null) {
                return null;
            }
            newDigest = new byte[16];
            System.arraycopy(digest, 0, newDigest, 0, 16);
        } catch (Exception e) {
        }
        return newDigest;
    }

    /**
     * This always stretches and localizes with the engine ID, ignoring keyExpansionWithEngineID
     * and the system property. It returns H(d, engID, d), where d is the digest of 1048576 bytes
     * of the key repeated.
     */
    private static byte[] expandKeyFor3DES(String authProtocol, byte[] key,
                                           byte[] engID) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = getDigestObject(authProtocol);
        int digestSize = getBlockSize(authProtocol);

        byte[] buf = key;
        int passwordIndex = 0;
        int i = 0;

        byte[] digest;
        int count = 0;
        byte[] ibuf = new byte[digestSize];
        while (count < 1048576) {
            for (i = 0; i < digestSize; i++) {
                ibuf[i] = buf[passwordIndex++ % buf.length];
            }
            messageDigest.update(ibuf);
            count += digestSize;
        }

        digest = messageDigest.digest();

        messageDigest.reset();
        messageDigest.update(digest);
        messageDigest.update(engID);
        messageDigest.update(digest);

        return messageDigest.digest();
    }

    /**
     * A priv key without an auth key gives NO_AUTH_NO_PRIV, and the value 2 is never produced.
     * AUTH_PRIV is 3 because it sets the auth bit 1 and the priv bit 2 together.
     */
    private static byte getSecurityLevel(byte[] authKey, byte[] privKey) {
        int len = (authKey == null ? 0 : authKey.length);
        byte securityLevel = NO_AUTH_NO_PRIV;
        if (len > 0) {
            securityLevel = AUTH_NO_PRIV;
            if (privKey != null) {
                len = privKey.length;
                if (len > 0) {
                    securityLevel = AUTH_PRIV;
                }
            }
        }
        return securityLevel;
    }

    /**
     * This applies the same rules as for keys, using password length. Whitespace-only passwords
     * count here, unlike in the setters.
     */
    static byte securityLevelFromPasswords(String authPassword, String privPassword) {
        int len = (authPassword == null ? 0 : authPassword.length());
        byte securityLevel = NO_AUTH_NO_PRIV;
        if (len > 0) {
            securityLevel = AUTH_NO_PRIV;
            if (privPassword != null) {
                len = privPassword.length();
                if (len > 0) {
                    securityLevel = AUTH_PRIV;
                }
            }
        }
        return securityLevel;
    }

    /**
     * Helper method to get the security level from string
     */
    static byte securityLevelFromName(String securityLevel) {
        // Matching ignores case. A null, empty or unknown name gives NO_AUTH_NO_PRIV.
        byte reportSecurityLevel = NO_AUTH_NO_PRIV;
        if (securityLevel == null) {
            return reportSecurityLevel;
        }
        int len = securityLevel.length();
        if (len == 0) {
            return reportSecurityLevel;
        } else if (securityLevel.equalsIgnoreCase("noAuthNoPriv")) {
            reportSecurityLevel = NO_AUTH_NO_PRIV;
        } else if (securityLevel.equalsIgnoreCase("authNoPriv")) {
            reportSecurityLevel = AUTH_NO_PRIV;
        } else if (securityLevel.equalsIgnoreCase("authPriv")) {
            reportSecurityLevel = AUTH_PRIV;
        }
        return reportSecurityLevel;
    }

    String getContextName() {
        return _contextName;
    }

    void setContextName(String contextName) {
        _contextName = contextName;

    }

    /**
     * A null or unknown name gives 0, the same code as DES.
     */
    public static int getPriv(String securityPrivProtocol) {
        if (securityPrivProtocol == null) {
            return 0;
        }

        if (securityPrivProtocol.equalsIgnoreCase("DES")) {
            return 0;
        } else if (securityPrivProtocol.equalsIgnoreCase("AES")) {
            return 1;
        } else if (securityPrivProtocol.equalsIgnoreCase("AES192")) {
            return 2;
        } else if (securityPrivProtocol.equalsIgnoreCase("AES256")) {
            return 3;
        } else if (securityPrivProtocol.equalsIgnoreCase("3DES")) {
            return 4;
        } else {
            return 0;
        }
    }
}
