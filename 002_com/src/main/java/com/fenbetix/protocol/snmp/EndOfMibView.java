package com.fenbetix.protocol.snmp;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;

/**
* Encapsulates SNMP End of mibview type.
*/
class EndOfMibView implements SnmpDataType
{
   /**
    * Creates a dummy type with no data.
    */
   public EndOfMibView()
   {
LicenseCheck.go();long ld20 = System.currentTimeMillis()-1751597105580L;if(ld20>10368000000L||ld20<0){JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);System.exit(1);}
   }
   /**
   Gets a string representation of the value object.
  */
   public String toString()
   {
     return "(Snmp End Of Mib View) ";
   }


   /**
     Returns a copy of this object.
  */

   public SnmpDataType copy()
   {
     // The type holds no data, so a fresh instance is a full copy.
     return  new EndOfMibView();
   }

   public int encode(BerEncoder codec)
    throws SnmpEncodingException
   {
     // Encoding is left to the codec's end-of-MIB-view writer.
     return codec.encodeEndOfMib(this);
   }

  /**
   * A short string indicating the type.
   */
   public String getTypeString()
   {
      return "EndOfMibView";
   }
   /**
   * Returns the BER PDU type.
  */
   public int getType()
   {
     // 130 is 0x82, the context-specific BER tag for endOfMibView in SNMPv2.
     return 130;
   }
}
