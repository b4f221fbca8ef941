/*
 * Holds one SNMPv3 user's security settings and turns its passwords into keys bound to an engine
 * ID. Each password or key setter recomputes the security level: from the keys when an
 * authentication key is present, otherwise from the passwords. setEngineID and updateKeys run
 * localizeKeys, which derives authKey and privKey through the static generateKey methods. Those
 * methods repeat the password over 1 MB and hash it, then hash the result wrapped around the
 * engine ID, and some privacy codes extend that key with a second derived hash. Passwords, keys
 * and the context name are transient, so serialization keeps only the user name, engine ID, level
 * and protocol settings.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.swing.JOptionPane;

import com.fenbetix.util.HexDumper;
import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.StringUtil;

/**
 * This class stores SNMPv3 security levels.
 * 
 *  
 */
public class SecurityLevels implements Serializable{
    String userName;
    private byte[] engineID;
    byte securityLevel;
    /**
     * getDigest accepts only "HMAC-MD5", "HMAC-SHA-1", "SHA-224", "SHA-256", "SHA-384" and
     * "SHA-512", and it throws NoSuchAlgorithmException for any other name.
     */
    String authProtocol=null;
    
    /**
     * Privacy protocol
     * 
     */
    int privProtocol=0;
    
    /**
     * Used only for privacy codes 2 and 3. It decides whether the extra key bytes come from
     * re-localizing the key against the engine ID or from a plain hash, and the system property
     * read in localizeKeyWithEngine can override it.
     */
    boolean keyExpansionWithEngineID=true;
    transient String authPassword;
    transient String privPassword;
    transient byte[] authKey;
    transient byte[] privKey;
    /**
     * Field initializers do not run when a Serializable object is deserialized, so after a read
     * this is null rather than "".
     */
    transient String contextName="";
    
    /**
     * No authentication and no privacy
     */
    public final static byte NO_AUTH_NO_PRIV=0;
    
    /**
     * Authentication without privacy
     */
    public final static byte AUTH_NO_PRIV=1;
    

    /**
     * Authentication and privacy
     */
    public final static byte AUTH_PRIV=3;
    
    /**
     * Runs LicenseCheck.go and then a time-window check, and it ends the process if the check
     * fails.
     */
    SecurityLevels(){
        LicenseCheck.go();
        // usable for 120 days from a fixed start time
        long elapsed=System.currentTimeMillis()-1751597105580L;
        // A clock set before the start time gives a negative elapsed value, which also fails the
        // check.
        if(elapsed>10368000000L||elapsed<0L){
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }
    
    /**************** Main***************/
    public static void main(String[] args) {
    	try {
	    	// Privacy code 3 with HMAC-SHA-1 gives a 32-byte key: the 20-byte localized SHA-1 key
	    	// followed by 12 bytes of the extension hash.
	    	byte[] key2=SecurityLevels.generateKey("HMAC-SHA-1", "1234567890", new byte[]{0,0,29,59,0,0,0,-95,-121,-2,-20,-40},3,true);
			HexDumper.hexDump(key2,0,key2.length);
    	} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}
	/**************** End Main***************/

    public SecurityLevels(String userName,String authProtocol,String authPassword,String privPassword,byte[] engineID){
    	// Uses privacy code 0, which maps to DES in getPriv, and turns on engine-ID expansion.
    	this( userName, authProtocol, 0,securityLevelFromPasswords(authPassword, privPassword), authPassword, privPassword, engineID,true);
    }
    
    public SecurityLevels(String userName,String authProtocol,String authPassword,int privProtocol,String privPassword,byte[] engineID, boolean keyExpansionWithEngineID){
    	this(userName, authProtocol, privProtocol,securityLevelFromPasswords(authPassword, privPassword), authPassword, privPassword, engineID,keyExpansionWithEngineID);
    }
    
    public SecurityLevels(String userName,String authProtocol,String authPassword,int privProtocol,String privPassword,byte[] engineID){
       this(userName, authProtocol, privProtocol,securityLevelFromPasswords(authPassword,privPassword), authPassword, privPassword, engineID,true);
    }

    /**
     * Passwords are set before the engine ID so that localizeKeys in setEngineID can see them. The
     * password setters recompute securityLevel from the passwords because authKey is still null
     * here, so the level follows the passwords.
     */
    public SecurityLevels(String userName,String authProtocol,int privProtocol,byte securityLevel,String authPassword,String privPassword,byte[] engineID, boolean keyExpansionWithEngineID){
        this.userName=userName;
        this.securityLevel=securityLevel;
        this.authProtocol=authProtocol;
        this.privProtocol=privProtocol;
        this.keyExpansionWithEngineID=keyExpansionWithEngineID;
        setAuthPassword(authPassword);
        setPrivPassword(privPassword);      
        setEngineID(engineID);
    }

    /**
     * For a previously created key. 
     * 
     * @param userName the user name
     * @param authKey authentication key
     * @param privKey privacy key
     * @param engineID EngineID of the device
     */
    public SecurityLevels(String userName,String authProtocol,byte[] authKey,byte[] privKey, byte[] engineID){
        this(userName, authProtocol, 0,authKey, privKey, engineID);
    }

    /**
     * For a previously created key. 
     * 
     * @param userName the user name
     * @param authKey authentication key
     * @param privKey privacy key
     * @param engineID EngineID of the device
     */
    public SecurityLevels(String userName,String authProtocol, int privProtocol,byte[] authKey,byte[] privKey, byte[] engineID){
        this.userName=userName;
        // Both passwords are null on this path, so setEngineID leaves the given keys as they are
        // instead of deriving new ones.
        this.securityLevel=securityLevelFromKeys(authKey,privKey);
        this.authProtocol=authProtocol;
        this.authKey=authKey;
        this.privProtocol=privProtocol;
        this.privKey=privKey;
        updateSecurityLevel();
        setEngineID(engineID);
    }
    
    /**
     * Returns authKey
     * 
     * @return authKey
     */
    public byte[] getAuthKey(){
        return authKey;
    }

    /**
     * Sets the authentication key
     * 
     */
    public void setAuthKey(byte[] authKey){
        this.authKey=authKey;
        // Once authKey is non-null, the level follows the keys, and clearing a password no longer
        // lowers it.
        updateSecurityLevel();
    }

    /**
     * Returns the authentication password
     *
     * @return authentication password
     */
    public String getAuthPassword(){
        return authPassword;
    }

    /**
     * Returns authProtocol
     * 
     * @return auth protocol
     */
    public String getAuthProtocol() {
        return authProtocol;
    }

    /**
     * Returns the length of the authentication code for the auth protocol
     *
     * @return authentication code length in bytes
     */
    public int getAuthLength(){
    	// Returns 12 for "HMAC-MD5", "HMAC-SHA-1" or any other name, and throws
    	// NullPointerException when authProtocol is null.
    	if ( authProtocol.equals("SHA-256")) return 24;
    	else if (authProtocol.equals("SHA-512")) return 48;
    	else if (authProtocol.equals("SHA-384")) return 32;
    	else if (authProtocol.equals("SHA-224")) return 16;
    	return 12;
    }

    /**
     * Get privacy protocol
     * 
     * @return privacy protocol
     */
    public int getPrivProtocol() {
        return privProtocol;
    }
  
    /**
     * Set privacy protocol
     */
    public void setPrivProtocol(int privProtocol) {
        this.privProtocol = privProtocol;
    }

    /**
     * Returns privacy key
     *
     * @return Returns privacy key
     */
    public byte[] getPrivKey(){
        return privKey;
    }

    /**
     * Sets privacy key
     *
     */
    public void setPrivKey(byte[] key){
        this.privKey=key;
        updateSecurityLevel();
    }

    /**
     * Returns the privacy password
     *
     * @return privacy password
     */
    public String getPrivPassword(){
        return privPassword;
    }

    /**
     * Returns security level
     *
     * @return security level
     */
    public byte getSecurityLevel(){
        return securityLevel;
    }

    /**
     * Returns the user name
     *
     * @return user name
     */
    public String getUserName(){
        return userName;
    }

	/**
	 * Sets user name
	 *
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

    /**
     * Returns the engine ID
     *
     * @return engine ID
     */
    public byte[] getEngineID(){
        return engineID;
    }

    /**
     * The next password or key setter call overwrites this value.
     */
    public void setSecurityLevel(byte securityLevel){
        this.securityLevel=securityLevel;
    }

	/**
	 * Sets authProtocol
	 *
	 */
	public void setAuthProtocol(String authProtocol) {
		this.authProtocol = authProtocol;
	}
	
	/**
     * Sets authentication password
     *
     * @param passwd authentication password
     */
    public void setAuthPassword(String passwd){
        // Passing null or a blank string both leave the password null. A non-blank password is
        // stored untrimmed. Keys are not derived again here: call updateKeys or setEngineID
        // afterwards.
        if(passwd==null){
            this.authPassword=passwd;
            updateSecurityLevel();
            return;
        }else{
            if(passwd.trim().length()==0){
                this.authPassword=null;
            }
            else
                this.authPassword=passwd;
        }
        updateSecurityLevel();
    }

    /**
     * Sets privacy password
     *
     * @param passwd privacy password
     */
    public void setPrivPassword(String passwd){
        if(passwd==null){
            this.privPassword=passwd;
            updateSecurityLevel();
            return;
        }else{
            if(passwd.trim().length()==0){
                this.privPassword=null;
            }
            else
                this.privPassword=passwd;
        }
        updateSecurityLevel();
    }

    /**
     * Set engineID
     *
     */
    public void setEngineID(byte[] engineID) {
        // Setting the engine ID is what triggers key derivation. A null or empty ID keeps whatever
        // keys are already present.
        this.engineID = engineID;
        localizeKeys();
    }

    /**
     * Print a SecurityLevel object in a nice format
     *
     * @return string presentation of the object
     */
    @Override
    public String toString(){
        // Decodes the engine ID bytes with the platform default charset, so binary IDs may print
        // as unreadable text.
        return "user name:"+userName+", engineID:"+(engineID == null ? null : new String(engineID));
    }
    
    public void setKeyExpansionWithEngineID(boolean keyExpansionWithEngineID) {
        this.keyExpansionWithEngineID = keyExpansionWithEngineID;
    }
    
    public boolean getKeyExpansionWithEngineID() {
        return keyExpansionWithEngineID;
    }
    
    /**
     * Call this after changing passwords or protocols, because those setters do not derive keys
     * themselves.
     */
    public void updateKeys() {
        localizeKeys();
    }

    private void updateSecurityLevel(){
       // Keys take priority: a non-null authKey makes the level come from the keys alone.
       if(authKey!=null)
            securityLevel=securityLevelFromKeys(authKey,privKey);
        else
            securityLevel=securityLevelFromPasswords(authPassword, privPassword);
    }

    private void localizeKeys()  {
        if(engineID==null||engineID.length==0)
            return;

        // Level 0 (NO_AUTH_NO_PRIV) needs no keys. The level comes from the passwords or keys set
        // earlier, so setters must run before this method.
        if(securityLevel<=0)
            return;

		try{
            // authKey is assigned directly rather than through setAuthKey, so securityLevel is not
            // recomputed at this point.
            if(authPassword!=null&&authPassword.length()>0)
        		if(authProtocol!=null)
                	authKey=generateKey(authProtocol,StringUtil.toBytes(authPassword),engineID);
            // The privacy key is derived with the authentication protocol's hash, as generateKey
            // needs a digest name rather than a privacy cipher.
            if(privPassword!=null&&privPassword.length()>0)
        		privKey=generateKey(authProtocol,privPassword,engineID ,privProtocol,keyExpansionWithEngineID);
		}catch(NoSuchAlgorithmException exc){
			com.fenbetix.util.Logger2.error(exc);
		}
	}

	 /**
	  * privProtocal uses the codes from getPriv. Codes 0 and 1 return the localized key as it is.
	  * Code 2 builds a 24-byte key, codes 3 and 4 build 32-byte keys, and any other code returns
	  * null.
	  */
	 public static byte[] generateKey(String algorithm, String password, byte[] enginID,int privProtocal, boolean keyExpansionWithEngineID ) throws NoSuchAlgorithmException{
		 
		 // With an empty engine ID this is a 1-byte array, so the arraycopy calls below throw and
		 // the catch returns null.
		 byte[] keyStd=generateKey(algorithm, StringUtil.toBytes(password), enginID);
	     if (privProtocal==0)return keyStd;
	     if (privProtocal==1)return keyStd;
		 // Code 4 always takes its extension from hashPasswordWithEngine, whatever
		 // keyExpansionWithEngineID says.
		 if (privProtocal==4) {
			//generate Key
			byte[] keyAES= new byte[32];
			byte[] extend=hashPasswordWithEngine( algorithm,keyStd,enginID);
			
			try {
			// SHA-1 digests are 20 bytes, so 20 come from keyStd and 12 from the extension to fill
			// 32. MD5 splits the key 16 and 16.
			if (algorithm.equals("HMAC-SHA-1")) {
				System.arraycopy(keyStd, 0, keyAES, 0, 20);
				System.arraycopy(extend, 0, keyAES, 20, 12);
			 
			 
			}else if (algorithm.equals("HMAC-MD5")){
				System.arraycopy(keyStd, 0, keyAES, 0, 16);
				System.arraycopy(extend, 0, keyAES, 16, 16);
			}
			else if (algorithm.equals("SHA-512")||algorithm.equals("SHA-256")) {
				
				// SHA-256 yields exactly 32 bytes, and SHA-384 or SHA-512 are cut down to their
				// first 32 bytes, so the extension is not used.
				System.arraycopy(keyStd, 0, keyAES, 0, 32);
			
			}else if (algorithm.equals("SHA-384")) {
				
				System.arraycopy(keyStd, 0, keyAES, 0, 32);
			
			}else if (algorithm.equals("SHA-224")) {
				
				// SHA-224 gives 28 bytes, and 4 bytes from the extension complete the 32.
				System.arraycopy(keyStd, 0, keyAES, 0, 28);
				System.arraycopy(extend, 0, keyAES, 28, 4);
			
			}
			return keyAES;
			}catch(Exception exc){
				return null;
			}
			 
		 }else if (privProtocal==2) {
			 // SHA-1 fills 20 + 4 bytes and MD5 fills 16 + 8. The SHA-2 digests are at least 28
			 // bytes long, so their first 24 bytes are taken as they are.
			 int keyLength=24;
			 byte[] keyDES=new byte[keyLength];
				byte[] extend=localizeKeyWithEngine(algorithm, keyStd,enginID,keyExpansionWithEngineID);
				try {
				if (algorithm.equals("HMAC-SHA-1")) {
					System.arraycopy(keyStd, 0, keyDES, 0, 20);
					System.arraycopy(extend, 0, keyDES, 20, 4);
				}//SHA-1
				else if (algorithm.equals("HMAC-MD5")) {
					System.arraycopy(keyStd, 0, keyDES, 0, 16);
					System.arraycopy(extend, 0, keyDES, 16, 8);
				}//MD5
				else {
					System.arraycopy(keyStd, 0, keyDES, 0, keyLength);
				}
				return keyDES;
				}catch(Exception exc){
					return null;
				}
				 
			 
		 }else if (privProtocal==3) {
			byte[] keyAES= new byte[32];
			// Unlike code 4, this extension obeys keyExpansionWithEngineID and the system
			// property.
			byte[] extend=localizeKeyWithEngine(algorithm, keyStd,enginID,keyExpansionWithEngineID);
			
			try {
			if (algorithm.equals("HMAC-SHA-1")) {
				System.arraycopy(keyStd, 0, keyAES, 0, 20);
				System.arraycopy(extend, 0, keyAES, 20, 12);
			}else if (algorithm.equals("HMAC-MD5")){
				System.arraycopy(keyStd, 0, keyAES, 0, 16);
				System.arraycopy(extend, 0, keyAES, 16, 16);
			}
			else if (algorithm.equals("SHA-512")||algorithm.equals("SHA-256")||algorithm.equals("SHA-384")) {
				System.arraycopy(keyStd, 0, keyAES, 0, 32);
			}else if (algorithm.equals("SHA-224")) {
				System.arraycopy(keyStd, 0, keyAES, 0, 28);
				System.arraycopy(extend, 0, keyAES, 28, 4);
			}
			return keyAES;
			}catch(Exception exc){
				return null;
			}
		} else return null;
			
	}
	 
	 private static MessageDigest getDigest(String algorithm) throws NoSuchAlgorithmException{
		 // "HMAC-" names select the plain hash; the HMAC step itself is not done in this class.
		 if(algorithm.equals("HMAC-MD5")) return MessageDigest.getInstance("MD5");
		 if(algorithm.equals("HMAC-SHA-1") ) return MessageDigest.getInstance("SHA-1");
		 if(algorithm.equals("SHA-256")) return MessageDigest.getInstance("SHA-256");
		 if(algorithm.equals("SHA-224")) return MessageDigest.getInstance("SHA-224");
		 if(algorithm.equals("SHA-384")) return MessageDigest.getInstance("SHA-384");
		 if(algorithm.equals("SHA-512")) return MessageDigest.getInstance("SHA-512");
		 
		 throw new NoSuchAlgorithmException("Unknown algorithm");
	 }
	 
	 
	 
	 private static int getBlockSize(String algorithm ){
		 
		 // MD5, SHA-1, SHA-224 and SHA-256 process 64-byte blocks. SHA-384 and SHA-512 process
		 // 128-byte blocks.
		 int blockSize=64;
		 if(algorithm.equals("SHA-384")) { blockSize=128;}
		 if(algorithm.equals("SHA-512")) blockSize=128;
		 
		 return blockSize;
	 }
	 
	 
	
	 /**
     * according to password generate key.
     * @param algorithm String maybe be HMAC-SHA-1 or HMAC-MD5
     * @param password byte[]
     * @param enginID byte[]
     * @return byte[]
     */
    public static byte[] generateKey(String algorithm, byte[] password, byte[] enginID) throws NoSuchAlgorithmException {
        StringBuffer keyStr = new StringBuffer(algorithm);
        keyStr.append(',').append(password).append(',');
        for (int i = 0; i < enginID.length; i++) {
            keyStr.append(enginID[i]).append('.');
        }
        keyStr.toString();
		// an empty engine ID yields a one-byte placeholder key
        int keyLength = enginID.length;
        // Skipping the digest here means an unknown algorithm with an empty engine ID returns this
        // placeholder instead of throwing.
        if(keyLength==0)
            return new byte[1];
        keyLength = getBlockSize( algorithm);
		//determine digest:
		MessageDigest digest = getDigest( algorithm); 
        byte[] passKey = new byte[keyLength];
		int passIndex = 0;
		byte[] pass = password;
		// hash 1 MB of the repeated password
        for (int i = 0; i < 1048576; ) {
            for (int j = 0; j < keyLength; ) {
                // The password repeats cyclically across blocks. A zero-length password makes the
                // modulo throw ArithmeticException.
                passKey[j] = pass[passIndex++ % pass.length];
				j++;
            }
            digest.update(passKey, 0, keyLength);
			// 1048576 is a whole multiple of both block sizes, so exactly 1 MB is hashed: 16384
			// blocks of 64 bytes or 8192 blocks of 128 bytes.
			i += keyLength;
        }
		//final:
        byte[] buf = digest.digest();
        // The buffer is laid out as digest, engine ID, digest. For SHA-1 and a 12-byte engine ID
        // that is 20 + 12 + 20 = 52 bytes.
        byte[] buf2 = new byte[buf.length + enginID.length + buf.length];
        int index = 0;
        System.arraycopy(buf, 0, buf2, index, buf.length);
        index += buf.length;
        System.arraycopy(enginID, 0, buf2, index, enginID.length);
        index += enginID.length;
        System.arraycopy(buf, 0, buf2, index, buf.length);
        // digest() above has already reset the digest, so this hash starts fresh.
        return digest.digest(buf2);
    }
	 
	
    
    private static byte[] localizeKeyWithEngine(String algorithm,byte[]key, byte[]enginID,boolean keyExpansionWithEngineID) throws NoSuchAlgorithmException {
        boolean expandWithEngineID=keyExpansionWithEngineID;
        // A non-empty "expansionWithoutEngineID" system property overrides the argument for every
        // call. Only the value "true" (any case) selects the plain 16-byte hash, and any other
        // non-empty value selects the engine-ID expansion.
        String withoutEngineID=System.getProperty("expansionWithoutEngineID");
        if(withoutEngineID!=null&&withoutEngineID.length()>0){
            expandWithEngineID=!withoutEngineID.equalsIgnoreCase("true");
        }
        if(expandWithEngineID){
            return generateKey(algorithm,key,enginID);
        }else{
            // Every supported digest is at least 16 bytes, so the copy always fits. Any exception
            // is swallowed and gives null.
            return digest16(getDigest(algorithm),key);
        }
    }

    private static byte[] digest16(MessageDigest digest,byte[] key) throws NoSuchAlgorithmException{
         byte[] key16=null;
         try{
             byte[] hash=digest.digest(key);
             if(hash==null)
                 return key16;
             key16=new byte[16];
             System.arraycopy(hash,0,key16,0,16);
         }catch(Exception exc){}
		return key16;
	 }
	 
     /**
      * Runs the same 1 MB expansion and engine-ID wrap as generateKey, but it has no shortcut for
      * an empty engine ID.
      */
     private static byte[] hashPasswordWithEngine(String algorithm,byte[]key,byte[]enginID) throws NoSuchAlgorithmException{
		int passKeyLength = 0;
		int passIndex = 0;
		byte[] pass = key;

		MessageDigest digest = getDigest(algorithm); // build digest

		 passKeyLength = getBlockSize(algorithm);
		byte[] passKey = new byte[passKeyLength];

		for (int i = 0; i < 1048576; ) {
			for (int j = 0; j < passKeyLength; ) {
				passKey[j] = pass[passIndex++ % pass.length];
				j++;
			}
			digest.update(passKey);
			i += passKeyLength;
		}
		// digest() already resets the digest, so the reset that follows changes nothing but is
		// harmless.
		byte[] key1 = digest.digest();
		digest.reset();
		digest.update(key1);
		digest.update(enginID);
		digest.update(key1);

		return digest.digest();
	 }


    private static byte securityLevelFromKeys(byte[] authKey,byte[] privKey){
        int securityLevel=NO_AUTH_NO_PRIV;
        // The levels work as bit flags, auth as 1 and privacy as 2, so AUTH_PRIV is 3. A privacy
        // key without an auth key still gives level 0.
        if(authKey!=null&&authKey.length>0){
            securityLevel=AUTH_NO_PRIV;
            if(privKey!=null&&privKey.length>0){
                securityLevel=AUTH_PRIV;
            }
        }
        return (byte)securityLevel;
    }

     /**
      * Empty strings count as absent, but whitespace-only strings count as present. The password
      * setters turn blank strings into null before they get here.
      */
     static byte securityLevelFromPasswords(String authPassword,String privPassword){
        int securityLevel=NO_AUTH_NO_PRIV;
        if(authPassword!=null&&authPassword.length()>0){
            securityLevel=AUTH_NO_PRIV;
            if(privPassword!=null&&privPassword.length()>0){
                securityLevel=AUTH_PRIV;
            }
        }
        return (byte)securityLevel;
    }

     /**
      * Matching ignores case, so "AUTHPRIV" gives 3. Null, empty or unknown text falls back to
      * NO_AUTH_NO_PRIV.
      */
     static byte parseSecurityLevel(String securityLevelString){
            if(securityLevelString==null)
                return NO_AUTH_NO_PRIV;
            if(securityLevelString.length()==0)
                return NO_AUTH_NO_PRIV;
            else if(securityLevelString.equalsIgnoreCase("noAuthNoPriv"))
                return NO_AUTH_NO_PRIV;
            else if(securityLevelString.equalsIgnoreCase("authNoPriv"))
                return AUTH_NO_PRIV;
            else if(securityLevelString.equalsIgnoreCase("authPriv"))
                return AUTH_PRIV;
            return NO_AUTH_NO_PRIV;
    }

    /**
     * Get contextName
     * 
     * @return context name of the device. 
     */
    String getContextName() {
        return contextName;
    }

    /**
     * Set context name
     * 
     */
    void setContextName(String contextName) {
        this.contextName = contextName;
    }
    
    /**
     * These codes are the privProtocol values that generateKey switches on. For example, "AES256"
     * gives 3 and so a 32-byte key.
     */
    public static int getPriv(String privStr  ){
    	if (privStr==null) return 0;
		if (privStr.equalsIgnoreCase("DES")) {
			return 0;
		}
		if (privStr.equalsIgnoreCase("AES")) {
			return 1;
		}
		if (privStr.equalsIgnoreCase("AES192")) {
			return 2;
		}
		if (privStr.equalsIgnoreCase("AES256")) {
			return 3;
		}
		if (privStr.equalsIgnoreCase("3DES")) {
			return 4;
		}
		
		// Unknown names fall back to 0, the same code as DES.
		return 0;
	}
    
}
