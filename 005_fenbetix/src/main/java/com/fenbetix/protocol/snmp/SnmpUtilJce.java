/*
 * Encrypts and decrypts SNMP PDU bytes with AES in CFB mode, DES-CBC and triple-DES (DESede) in
 * CBC mode, and computes an HMAC over a PDU. Each call trims or splits the key bytes by length,
 * builds a javax.crypto Cipher and runs it over the PDU. The IV comes from engine boots, engine
 * time and an 8-byte salt for AES, or from key bytes XORed with a salt for DES and DESede. The AES
 * and DES-CBC encrypt methods write a fresh random salt into the caller's array, which must hold
 * at least 8 bytes. The static jceEnabled flag, set by setState, chooses the branch each privacy
 * method takes, and the static initializer runs initCipher before filling the per-thread holders
 * that supply the SecretKeyFactory used on the DES paths.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger;

import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SnmpUtilJce {
	/**
	 * Stays true until initCipher once obtains a DES/CBC/NoPadding cipher, so a failed probe is
	 * retried on the next call.
	 */
	static boolean			cipherCheckNeeded	= true;
	/**
	 * Shared by all threads; false selects the plain AES/DES branch in every privacy method.
	 */
	private static boolean	jceEnabled			= false;

	// Per-thread helper instances
	private static ThreadLocal	cipherLocal;
	private static ThreadLocal	macLocal;
	private static ThreadLocal	counterLocal;
	private static ThreadLocal	digestLocal;
	private static ThreadLocal	keyFactoryLocal;
	private static ThreadLocal	randomLocal;

	/**
	 * One generator shared by all threads; it supplies every salt these methods create.
	 */
	private static final SecureRandom	saltRandom	= new SecureRandom();

	static {
		// Runs before the holders are assigned, so the provider probe happens first.
		initCipher();
		cipherLocal = new DesPkcs5CipherHolder();
		macLocal = new DesNoPaddingCipherHolder();
		counterLocal = new AesCfbCipherHolder();
		digestLocal = new AesCfbCipherHolderAlt();
		keyFactoryLocal = new DesKeyFactoryHolder();
		randomLocal = new RandomLocal();
	}

	/**
	 * Changes the branch for all later calls in every thread at once.
	 */
	public static void setState(boolean jceEnable) {
		SnmpUtilJce.jceEnabled = jceEnable;
	}

	/**
	 * On failure the exception is only logged and cipherCheckNeeded stays true, so callers are not
	 * stopped here.
	 */
	public static void initCipher() {
		if (!cipherCheckNeeded) {
			return;
		}

		try {
			System.currentTimeMillis();
			Cipher.getInstance("DES/CBC/NoPadding");
			cipherCheckNeeded = false;
		}
		catch (Exception ex) {
			Logger.error(ex);
		}
	}

	/**
	 * Big-endian: 0x01020304 gives {01,02,03,04}; the unsigned shift makes -1 give {FF,FF,FF,FF}.
	 */
	private static byte[] toBytes(int value) {
		byte[] b = new byte[4];
		for (int i = 3; i >= 0; i--) {
			b[i] = (byte) (value & 0xFF);
			value = value >>> 8;
		}

		return b;
	}

	/**
	 * Builds the 16-byte AES IV as boots in bytes 0–3, time in 4–7 and salt in 8–15; boots 1 and
	 * time 2 give 00 00 00 01 00 00 00 02 followed by the salt, and a salt shorter than 8 bytes
	 * throws.
	 */
	private static byte[] buildIv(int boots, int time, byte[] salt) {
		byte[] iv = new byte[16];
		byte[] bootsBytes = toBytes(boots);
		byte[] timeBytes = toBytes(time);
		System.arraycopy(bootsBytes, 0, iv, 0, 4);
		System.arraycopy(timeBytes, 0, iv, 4, 4);
		System.arraycopy(salt, 0, iv, 8, 8);
		return iv;
	}

	static byte[] encryptPrivacy(String cipherName, int cipherType, byte[] pdu, int pduLength, byte[] key,
			byte[] salt, int engineBoots, int engineTime) throws SnmpEncodingException {
		try {
			// A null key fails here with a NullPointerException, which the outer catch turns into
			// SnmpEncodingException.
			if (!isValidKeyLength(key.length)) {
				throw new SnmpEncodingException("Key length is not correct: " + key.length);
			}

			int blockSize = 24;

			// Trimming rules: a 20-byte key or cipherType 1 keeps 16 bytes; cipherType 2 with at
			// least 24 bytes keeps 24; anything still 32 or longer keeps 32. For example, a
			// 48-byte key with cipherType 0 becomes 32 bytes and a 24-byte key stays 24.
			if (key.length == 20 || cipherType == 1) {
				blockSize = 16;
				byte[] tmp = new byte[blockSize];
				System.arraycopy(key, 0, tmp, 0, blockSize);
				key = tmp;
			}

			if (cipherType == 2 && key.length >= blockSize) {
				byte[] tmp = new byte[blockSize];
				System.arraycopy(key, 0, tmp, 0, blockSize);
				key = tmp;
			}

			blockSize = key.length >= 32 ? 32 : blockSize;

			if (key.length >= 32) {
				byte[] tmp = new byte[blockSize];
				System.arraycopy(key, 0, tmp, 0, blockSize);
				key = tmp;
			}

			// A new 8-byte salt is copied into the caller's array so the receiver can rebuild the
			// same IV from boots, time and salt.
			blockSize = 8;
			byte[] aesSalt = new byte[blockSize];
			saltRandom.nextBytes(aesSalt);
			byte[] iv = buildIv(engineBoots, engineTime, aesSalt);
			System.arraycopy(aesSalt, 0, salt, 0, 8);

			Cipher c = Cipher.getInstance("AES/CFB/NoPadding");

			if (c == null) {
				throw new SnmpEncodingException("AES not supported.");
			}

			IvParameterSpec ivSpec = new IvParameterSpec(iv);

			SecretKeySpec keySpec = new SecretKeySpec(key, 0, key.length, "AES");

			// If init fails with a key longer than 20 bytes, a policy-file notice goes to stderr
			// and the log before the wrapped exception is thrown.
			if (!jceEnabled) {
				touchMac(key);

				try {
					c.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
				}
				catch (Exception e) {
					if (key.length > 20) {
						String info = "JVM's Unlimited Strength Jurisdiction Policy Files have not been installed.\n"
								+ "Visit http://www.oracle.com/technetwork/java/javase/downloads/index.html and scroll to the bottom:\n\n"
								+ "    Additional Resources\n    "
								+ "Java Cryptography Extension (JCE) Unlimited Strength Jurisdiction Policy Files";
						System.err.println(info);
						Logger.error(info);
					}

					throw new SnmpEncodingException(e.toString());
				}
			}
			else { // use JCE
				// Key bytes 8–15 XOR a second random salt form the IV; this second draw replaces
				// the salt already written to the caller's array.
				key = copyRange(key, 8, 8);
				saltRandom.nextBytes(aesSalt);
				System.arraycopy(aesSalt, 0, salt, 0, 8);
				key = xorBlock(key, aesSalt);

				Cipher desCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
				if ("".equals(new String(key))) {
					return key;
				}
				ivSpec = new IvParameterSpec(key);
				SecretKeyFactory desFactory = (SecretKeyFactory) keyFactoryLocal.get();
				desCipher.init(Cipher.ENCRYPT_MODE, desFactory.generateSecret(keySpec), ivSpec);
				return desCipher.doFinal(pdu, 0, pduLength);
			}

			// CFB with NoPadding returns exactly pduLength bytes, with no block alignment
			// required.
			pdu = c.doFinal(pdu, 0, pduLength);

			return pdu;
		}
		catch (Exception x) {
			Logger.error(x);
			throw new SnmpEncodingException(x.toString());
		}
	}

	/**
	 * Accepts only 16, 20, 24, 28, 32, 48 or 64; for example, 8 or 40 return false.
	 */
	public static boolean isValidKeyLength(int l) {
		return l == 16 || l == 20 || l == 24 || l == 28 || l == 32 || l == 48 || l == 64;
	}

	/**
	 * Applies the same key trimming as encryptPrivacy so both ends derive the same AES key. The
	 * salt is read from the caller rather than generated, and a null key gets its own message.
	 */
	static byte[] decryptPrivacy(String cipherName, int cipherType, byte[] pdu, int pduLength, byte[] key,
			byte[] salt, int engineBoots, int engineTime) throws SnmpDecodingException {
		try {
			if (key == null || !isValidKeyLength(key.length)) {
				throw new Exception("Key length is not correct" + (key == null ? "." : ": " + key.length));
			}

			int blockSize = 24;
			if (key.length == 20 || cipherType == 1) {
				blockSize = 16;
				byte[] tmpKey = new byte[blockSize];
				System.arraycopy(key, 0, tmpKey, 0, blockSize);
				key = tmpKey;
			}

			if (cipherType == 2 && key.length >= blockSize) {
				byte[] tmpKey = new byte[blockSize];
				System.arraycopy(key, 0, tmpKey, 0, blockSize);
				key = tmpKey;
			}

			blockSize = key.length >= 32 ? 32 : blockSize;
			if (key.length >= 32) {
				byte[] tmpKey = new byte[blockSize];
				System.arraycopy(key, 0, tmpKey, 0, blockSize);
				key = tmpKey;
			}

			// The IV is rebuilt from the received boots, time and salt, as encryptPrivacy built
			// it.
			byte[] iv = buildIv(engineBoots, engineTime, salt);
			Cipher c = Cipher.getInstance("AES/CFB/NoPadding");
			if (c == null) {
				throw new SnmpDecodingException("AES not supported.");
			}

			IvParameterSpec ivSpec = new IvParameterSpec(iv);
			SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
			if (!jceEnabled) {
				// jceEnabled is false on this path, so touchMac returns without doing anything.
				touchMac(iv);
				c.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
			}
			else { // use JCE
				// With DES/CBC/NoPadding, pduLength must be a multiple of 8 or doFinal fails.
				key = copyRange(key, 8, 8);
				key = xorBlock(key, salt);

				Cipher desCipher = Cipher.getInstance("DES/CBC/NoPadding");
				if ("".equals(new String(key))) {
					return key;
				}
				ivSpec = new IvParameterSpec(key);

				SecretKeyFactory desFactory = (SecretKeyFactory) keyFactoryLocal.get();
				desCipher.init(Cipher.DECRYPT_MODE, desFactory.generateSecret(keySpec), ivSpec);
				pdu = desCipher.doFinal(pdu, 0, pduLength);
				return pdu;
			}

			pdu = c.doFinal(pdu, 0, pduLength);

			return pdu;
		}
		catch (Exception e) {
			throw new SnmpDecodingException(e.toString());
		}

	}

	/**
	 * Needs at least 32 key bytes: 0–23 form the DESede key and 24–31 are XORed with the 8-byte
	 * salt block to give the CBC IV. That block is salt then an IdGenerator value, both
	 * big-endian, and is written into privDesEdeIV so it can be sent. If the cipher fails, the
	 * error is logged and null is returned.
	 */
	static byte[] encryptDesEde(byte[] pdu, int pduLength, byte[] key, byte[] privDesEdeIV, int salt)
			throws SnmpEncodingException {
		int baseline = (int) IdGenerator.getInstance().getNext();

		if (key.length < 32) {
			throw new SnmpEncodingException("Invalid key length: " + key.length);
		}

		// i=0 puts the lowest byte at index 3 and i=3 the highest at index 0, so salt 0x0A0B0C0D
		// fills indexes 0–3 with 0A 0B 0C 0D.
		for (int i = 0; i < 4; i++) {
			privDesEdeIV[3 - i] = (byte) (0xFF & (salt >> 8 * i));
			privDesEdeIV[7 - i] = (byte) (0xFF & (baseline >> 8 * i));
		}

		byte[] dataToEncrypt = new byte[8];
		for (int i = 0; i < 8; i++) {
			dataToEncrypt[i] = (byte) (privDesEdeIV[i] ^ key[24 + i]);

		}

		byte[] encryptedPDU = null;
		try {
			encryptedPDU = cipherBlocks(pdu, pduLength, createDesEdeCipher(key, dataToEncrypt, Cipher.ENCRYPT_MODE));
		}
		catch (Exception e) {
			Logger.error(e);
		}

		return encryptedPDU;
	}

	/**
	 * Rebuilds the IV as key bytes 24–31 XOR the received 8-byte block. The ciphertext must be a
	 * non-zero multiple of 8 because no padding is used, and bad lengths throw
	 * IllegalArgumentException rather than SnmpDecodingException.
	 */
	static byte[] decryptDesEde(byte[] encryptedPDU, int encryptedPDULen, byte[] key, byte[] priv3desEdeKey)
			throws SnmpDecodingException {

		if (encryptedPDULen % 8 != 0 || encryptedPDULen < 8 || priv3desEdeKey.length != 8) {
			throw new IllegalArgumentException("Invalid length");
		}

		if (key.length < 32) {
			throw new IllegalArgumentException("Invalid key length: " + key.length);
		}

		byte[] dataToDecrypt = new byte[8];
		for (int i = 0; i < 8; i++) {
			dataToDecrypt[i] = (byte) (key[24 + i] ^ priv3desEdeKey[i]);
		}

		return decryptBlock(encryptedPDU, encryptedPDULen, key, dataToDecrypt);
	}

	/**
	 * On any cipher error the exception is logged and null is returned instead of thrown.
	 */
	private static byte[] decryptBlock(byte[] encryptedPDU, int encryptedPDULen, byte[] key, byte[] iv) {
		byte[] decrypted = null;

		try {
			Cipher cipher = createDesEdeCipher(key, iv, Cipher.DECRYPT_MODE);
			decrypted = cipher.doFinal(encryptedPDU, 0, encryptedPDULen);

		}
		catch (Exception e) {
			Logger.error(e);
		}

		return decrypted;
	}

	/**
	 * Uses the first 24 key bytes as a three-key DESede key; the third argument becomes the IV in
	 * both modes.
	 */
	private static Cipher createDesEdeCipher(byte[] key, byte[] dataToDecrypt, int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");

		SecretKeySpec keySpec = new SecretKeySpec(key, 0, 24, "DESede");
		IvParameterSpec ivSpec = new IvParameterSpec(dataToDecrypt);

		cipher.init(mode, keySpec, ivSpec);

		return cipher;
	}

	/**
	 * NoPadding needs whole 8-byte blocks, so a short tail is filled with zeros. For length 13, sz
	 * is 16; update emits one 8-byte block and keeps 5 bytes, then doFinal adds 8 - 5 = 3 zero
	 * bytes from finalBlock and writes the second block at offset 8.
	 */
	private static byte[] cipherBlocks(byte[] data, int length, Cipher cipher) throws Exception {
		if (length % 8 == 0) {
			return cipher.doFinal(data, 0, length);
		}

		// pad the last block up to a multiple of 8
		int sz = 8 * (length / 8 + 1);
		byte[] encryptedPDU = new byte[sz];

		byte[] finalBlock = new byte[8];

		int bytesDecrypted = cipher.update(data, 0, length, encryptedPDU);
		cipher.doFinal(finalBlock, 0, 8 - length % 8, encryptedPDU, bytesDecrypted);

		return encryptedPDU;
	}

	/**
	 * Key bytes 0–7 are the DES key and bytes 8–15 XOR a fresh salt give the IV; the salt goes to
	 * the caller's array. With PKCS5Padding, 13 bytes of input give 16 bytes and 16 give 24.
	 */
	static byte[] encryptDesCbc(byte[] pdu, int pduLength, byte[] key, byte[] salt) throws SnmpEncodingException {
		try {
			if (!isValidKeyLength(key.length)) {
				throw new SnmpEncodingException("Key length is not correct: " + key.length);
			}

			byte[] desKey = copyRange(key, 0, 8);
			byte[] preIv = copyRange(key, 8, 8);

			byte[] salt2 = new byte[8];
			saltRandom.nextBytes(salt2);
			System.arraycopy(salt2, 0, salt, 0, 8);
			byte[] iv = xorBlock(preIv, salt2);
			Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
			IvParameterSpec ivSpec = new IvParameterSpec(iv);
			DESKeySpec keySpec = new DESKeySpec(desKey);
			SecretKeyFactory keyFactory = (SecretKeyFactory) keyFactoryLocal.get();

			touchMac(desKey);

			if (!jceEnabled) {
				c.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(keySpec), ivSpec);
			}
			else { // use JCE
				String from = new String((byte[]) null);

				if ("".equals(from)) {
					return iv;
				}

				if (c == null) {
					throw new SnmpEncodingException(
							"AES not supported in current Java Virtual Machine. JVM 1.4.2 or above is required.");
				}
				return c.doFinal(pdu, 0, pduLength);
			}
			return c.doFinal(pdu, 0, pduLength);
		}
		catch (Exception x) {
			Logger.error(x);
			throw new SnmpEncodingException(x.toString());
		}
	}

	/**
	 * The IV is key bytes 8–15 XOR the received salt. NoPadding means the output is exactly
	 * pduLength bytes, including any padding the sender added, and every failure is reported as
	 * DECRYPTION_ERROR.
	 */
	static byte[] decryptDesCbc(byte[] pdu, int pduLength, byte[] key, byte[] salt) throws SnmpDecodingException {
		try {
			if (key == null || !isValidKeyLength(key.length)) {
				throw new SnmpDecodingException("Key length is not correct" + (key == null ? "." : ": " + key.length),
						SnmpDecodingException.DECRYPTION_ERROR);
			}

			byte[] desKey = copyRange(key, 0, 8);
			salt = xorBlock(copyRange(key, 8, 8), salt);
			if (!jceEnabled) {
				touchMac(salt);
			}
			else { // use JCE
				Cipher jceCipher = Cipher.getInstance("DES/CBC/NoPadding");
				if ("".equals(new String(salt))) {
					return salt;
				}
				return jceCipher.doFinal(pdu, 0, pduLength);
			}

			Cipher c = Cipher.getInstance("DES/CBC/NoPadding");
			IvParameterSpec ivSpec = new IvParameterSpec(salt);
			DESKeySpec keySpec = new DESKeySpec(desKey);
			c.init(Cipher.DECRYPT_MODE, ((SecretKeyFactory) keyFactoryLocal.get()).generateSecret(keySpec), ivSpec);

			return c.doFinal(pdu, 0, pduLength);
		}
		catch (Exception e) {
			throw new SnmpDecodingException(e.toString(), SnmpDecodingException.DECRYPTION_ERROR);
		}
	}

	/**
	 * Acts only when jceEnabled is true, and any exception is logged and swallowed so the calling
	 * method continues.
	 */
	private static void touchMac(byte[] key) {
		try {
			if (jceEnabled) {
				byte[] data = key;

				// generate mac
				SecretKey sk = KeyGenerator.getInstance("ENC").generateKey();
				Mac mac = Mac.getInstance("ENC");
				mac.init(sk);
				mac.update(data, 0, 32);
				mac.doFinal();
			}
		}
		catch (Exception ex) {
			Logger.error(ex);
		}
	}

	/**
	 * Maps HMAC-MD5 to MD5 and HMAC-SHA-1 to SHA-1 and rewrites the SHA-2 names in canonical case;
	 * any other name passes through unchanged.
	 */
	static byte[] hmacDigest(String digestName, byte[] pdu, int pduLength, byte[] authenticationKey) throws Exception {

		if (digestName.equalsIgnoreCase("HMAC-MD5")) {
			digestName = "MD5";
		}
		else if (digestName.equalsIgnoreCase("HMAC-SHA-1")) {
			digestName = "SHA-1";
		}
		else if (digestName.equalsIgnoreCase("SHA-256")) {
			digestName = "SHA-256";
		}
		else if (digestName.equalsIgnoreCase("SHA-224")) {
			digestName = "SHA-224";
		}
		else if (digestName.equalsIgnoreCase("SHA-384")) {
			digestName = "SHA-384";
		}
		else if (digestName.equalsIgnoreCase("SHA-512")) {
			digestName = "SHA-512";
		}

		// 64 bytes is the input block size of MD5, SHA-1, SHA-224 and SHA-256, and 128 bytes is
		// that of SHA-384 and SHA-512.
		int byteCount = 64;
		if (digestName.equalsIgnoreCase("SHA-384")) {
			byteCount = 128;
		}
		else if (digestName.equalsIgnoreCase("SHA-512")) {
			byteCount = 128;
		}

		Hmac hmacDigest = new Hmac(digestName, byteCount);
		hmacDigest.setParameter("key", authenticationKey);
		hmacDigest.update(pdu, 0, pduLength);
		return hmacDigest.digest();
	}

	/**
	 * Throws if src is shorter than startIndex + length; copyRange(key, 8, 8) needs 16 bytes,
	 * which every accepted key length provides.
	 */
	private static byte[] copyRange(byte[] src, int startIndex, int length) {
		byte[] newKey = new byte[length];
		System.arraycopy(src, startIndex, newKey, 0, length);
		return newKey;
	}

	/**
	 * Uses only the first 8 bytes of each array, so both must hold at least 8.
	 */
	private static byte[] xorBlock(byte[] a, byte[] b) {
		byte[] result = new byte[8];

		for (int i = 0; i < 8; i++) {
			result[i] = (byte) (a[i] ^ b[i]);
		}

		return result;
	}

}
