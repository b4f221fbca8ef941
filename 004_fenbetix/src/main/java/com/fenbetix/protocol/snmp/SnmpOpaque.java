/*
 * Octet string variant for the Opaque type, with its own type code and name, printing as hex
 * unless the bytes hold the seven-byte float layout.
 */
package com.fenbetix.protocol.snmp;

public class SnmpOpaque extends SnmpOctetString {
   public SnmpOpaque() {
   }

   public SnmpOpaque(byte[] bytes) {
      super(bytes);
   }

   public SnmpOpaque(SnmpOpaque opaque) {
      super(opaque);
   }

   public int getType() {
      return 68;
   }

   public String getTypeString() {
      return "Opaque";
   }

   public String toString() {
      // Opaque-wrapped float: tag 0x9f 0x78 followed by four bytes of IEEE float bits
      if (super.value.length == 7 && super.value[0] == -97 && super.value[1] == 120) {
         int bits = 0;
         for (int i = 0; i < 4; ++i) {
            bits <<= 8;
            bits |= super.value[i + 3] & 255;
         }
         float floatValue = Float.intBitsToFloat(bits);
         return new StringBuffer().append("").append(floatValue).toString();
      }
      return this.toHexString();
   }

   public SnmpDataType copy() {
      return new SnmpOpaque(this);
   }

   /**
    * The overload is chosen by the static type SnmpOpaque, so this call is repeated here instead
    * of inherited.
    */
   public int encode(BerEncoder encoder) throws SnmpEncodingException {
      return encoder.encode(this);
   }
}
