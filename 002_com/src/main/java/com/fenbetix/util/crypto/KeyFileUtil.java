package com.fenbetix.util.crypto;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.EncodedKeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class KeyFileUtil {
  public static final String ISO = "ISO-8859-1";
  public static final String DELIMITER_STR = "<!--NEXT-->";
  /**
   * Bytes of "<!--NEXT-->" plus a newline: 12 bytes, since ISO-8859-1 maps each character to one
   * byte and every Java platform must support it.
   */
  public static byte[] DELIMITER;
  
  static { 
      try {
          DELIMITER = (DELIMITER_STR + "\n").getBytes(ISO);
      } catch(Exception e) {
          DELIMITER = null;
      }
  }
  
  /**
   * Loads either public or private key from file.
   * @param fileName name of the file containing key
   * @param publicKey flag indicating whether public key or private key is loaded
   */
  public static Key loadKey(String fileName, boolean publicKey) {
    // Any failure, including a missing file or a malformed key, returns null without logging.
    try {
      byte keyBytes[] = loadBinFile(fileName);
      return loadKey(keyBytes, publicKey);
    } catch (Exception e) {
    }
    return null;
  }

  public static Key loadKey(byte[] keyBytes, boolean publicKey) {
    try {
      EncodedKeySpec spec = null;
      KeyFactory keyFact = null;
      // Public keys are read as X.509 SubjectPublicKeyInfo and private keys as PKCS#8, both DSA
      // only.
      if (publicKey)
        spec = new X509EncodedKeySpec(keyBytes);
      else
        spec = new PKCS8EncodedKeySpec(keyBytes);
      keyFact = KeyFactory.getInstance("DSA");
      return (publicKey) ? keyFact.generatePublic(spec) : keyFact.generatePrivate(spec);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }

  /** generates a public key/private key pair */
  public static KeyPair generateKeys() {
    try {
      // 1024-bit DSA seeded from SHA1PRNG. Returns null if either algorithm is unavailable.
      KeyPairGenerator keyGen = KeyPairGenerator.getInstance("DSA");
      SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
      keyGen.initialize(1024, random);
      return keyGen.generateKeyPair();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }

  /** base64 encodes given bytes */
  public static byte[] base64Encode(byte[] data) {
    try {
      // ISO-8859-1 keeps the base64 text at one byte per character.
      return new Base64Encoder(data).processString().getBytes(ISO);
    } catch (Exception e) {}
    return null;
  }

  /** base64 decodes given bytes */
  public static byte[] base64Decode(byte[] data) {
    try {
      return new Base64Decoder(data).processString().getBytes(ISO);
    } catch (Exception e) {}
    return null;
  }

  /** save data to the fileName using base 64 encoding */
  public static void saveBinFile(String fileName, byte[] data) throws IOException {
    FileOutputStream ofs = new FileOutputStream(fileName);
    byte[] base64Data = base64Encode(data);
    ofs.write(base64Data, 0, base64Data.length);
    ofs.close();
  }

  /**
   * loads binary file using base 64 decoding
   * @param fileName name of the file
   */
  public static byte[] loadBinFile(String fileName) throws IOException {
    // The file holds base64 text as written by saveBinFile. The content is read in one call and
    // decoded.
    FileInputStream ifs = new FileInputStream(fileName);
    byte[] p = new byte[ifs.available()];
    ifs.read(p);
    ifs.close();
    return base64Decode(p);
  }
  
  public static void saveKey(Key key, String fileName) throws IOException {
    // getEncoded gives X.509 for DSA public keys and PKCS#8 for private ones, the formats loadKey
    // expects.
    saveBinFile(fileName, key.getEncoded());
  }
  
}
