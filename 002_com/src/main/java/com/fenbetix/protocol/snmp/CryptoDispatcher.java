package com.fenbetix.protocol.snmp;

import com.fenbetix.core.net.UdpRequest;

/**
 * This class selects between the JCE based and the built-in cipher module. No built-in module
 * ships, so both selections run the JCE based CipherSupport.
 */
class CryptoDispatcher {
	/**
	 * Defaults to the built-in module unless the static block below selects JCE.
	 */
	private static boolean useJce = false;
	static {
		String env = System.getProperty("java.specification.name");
		// Matches "J2ME" anywhere in the specification name, in any case.
		if (env != null && (env.toUpperCase().indexOf("J2ME") >= 0)) {
			useJce = true;
		}else if(UdpRequest.isJDK14){
			useJce = true;
		}
	}

	/**
	 * Set whether to use JCE or the built-in implementation.
	 * <p>
	 * Please do not change this if you are not familiar with cryptography. 
	 * JCE is used by default on J2ME or when UdpRequest.isJDK14 is set;
	 * otherwise the built-in implementation is used. You can set this
	 * to override if appropriate.
	 *  
	 * @param flag
	 */
	public static void setToUseJCE(boolean flag) {
		// Every method reads the flag per call, so the change applies from the next call on.
		useJce = flag;
	}
	
    /**
     * Encrypt the PDU byte array.
     */
    static byte[] encrypt(String privProtocol, int initVectorLen, 
    	byte[] priv, int privLen, byte[] engineBoots, byte[] engineTime, int off, int len) throws SnmpEncodingException {
        if (useJce) {
            return CipherSupport.encryptAes(privProtocol, initVectorLen, 
            	priv, privLen, engineBoots, engineTime, off, len);
        } else {
            return CipherSupport.encryptAes(privProtocol, initVectorLen, 
            	priv, privLen, engineBoots, engineTime, off, len);
        }
    }

    /**
     * Decrypt the PDU byte array.
     */
    static byte[] decrypt(String privProtocol, int initVectorLen, 
    	byte[] priv, int privLen, byte[] engineBoots, byte[] engineTime, int off, int len) throws SnmpDecodingException {
        if (useJce) {
            return CipherSupport.decryptAes(privProtocol, initVectorLen,
            	priv, privLen, engineBoots, engineTime, off, len);
        } else {
            return CipherSupport.decryptAes(privProtocol, initVectorLen,
            	priv, privLen, engineBoots, engineTime, off, len);
        }
    }

    static byte[] encryptWithKey(byte[] key, int len, byte[] clearstream, byte[] mask) throws SnmpEncodingException {
        if (useJce) {
        	return CipherSupport.encryptDesCbc(key, len, clearstream, mask);
        } else {
        	return CipherSupport.encryptDesCbc(key, len, clearstream, mask);
        }
    }

    static byte[] decryptWithKey(byte[] key, int len, byte[] ciphertext, byte[] mask) throws SnmpDecodingException {
        if (useJce) {
        	return CipherSupport.decryptDesCbc(key, len, ciphertext, mask);
        } else {
        	return CipherSupport.decryptDesCbc(key, len, ciphertext, mask);
        }
    }

    /**
     * Both block methods always use CipherSupport, whatever useJce is set to.
     */
    static byte[] encryptBlocks(byte[] datablock, int datablock_len, byte[] initblock, byte[] key, int privacyMode)throws SnmpEncodingException {
    	return CipherSupport.encryptDes(datablock, datablock_len, initblock, key, privacyMode);
    }

    static byte[] decryptBlocks(byte[] datablock, int datablock_len, byte[] initblock, byte[] key) throws SnmpDecodingException {
    	return CipherSupport.decryptDes(datablock, datablock_len, initblock, key);
    }

    static byte[] authenticate(String authProtocol, byte[] authkey, int keyLen, byte[] data) throws Exception {
        if (useJce) {
        	return CipherSupport.hmacDigest(authProtocol, authkey, keyLen, data);
        } else {
        	return CipherSupport.hmacDigest(authProtocol, authkey, keyLen, data);
        }
    }
    
    /**
     * Does nothing itself; calling it makes sure the cipher selection
     * above has been made.
     */
    static void initialize() {
    }
}
