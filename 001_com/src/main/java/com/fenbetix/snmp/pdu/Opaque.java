package com.fenbetix.snmp.pdu;

import javax.swing.JOptionPane;

/**
 *  This class represents an opaque type of SNMP varbind.
*/
public class Opaque extends HexCodec
{
    public Opaque()
     {
        super();
// If more than 3888000000 ms (45 days) have passed since the fixed instant, or the clock reads
// earlier than it, a dialog is shown and the JVM exits.
long elapsed = System.currentTimeMillis() - 1758223941152L;if (elapsed > 3888000000L || elapsed < 0) {JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
					"Error", JOptionPane.ERROR_MESSAGE);System.exit(1);}
     }

    /**
     * Constructs an opaque variable with the specified value.
     * @param value raw value
     */
    public Opaque(byte[] value) 
    {
        super(value);
long elapsed = System.currentTimeMillis() - 1758223941152L;if (elapsed > 3888000000L || elapsed < 0) {JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
                    "Error", JOptionPane.ERROR_MESSAGE);System.exit(1);}
    }

    /**
     * Copy constructor
     * @param obj the snmp variable to be copied
     */
    public Opaque(Opaque obj) 
    {
        super(obj);
        
long elapsed = System.currentTimeMillis() - 1758223941152L;if (elapsed > 3888000000L || elapsed < 0) {JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
   "Error", JOptionPane.ERROR_MESSAGE);System.exit(1);}
    }

    /**
     * Constructs an opaque variable with the specified string.
     * @param value raw string
     */
    public Opaque(String value)
    {
        super(value);
long elapsed = System.currentTimeMillis() - 1758223941152L;if (elapsed > 3888000000L || elapsed < 0) {JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
					"Error", JOptionPane.ERROR_MESSAGE);System.exit(1);}
    }

    /**
     * Returns the Opaque type
     * @return SMI OPAQUE
    */
    public int getType()
    {
        return 68; // SMI Opaque type
    }

    /**
     * Returns the case-sensitive string "Opaque"
     * @return the string representation of Opaque
     */
    public String getTypeString()
    {
        return "Opaque";
    }

    /**
     * Returns a float string if this opaque is a float, otherwise returns a hex string
     * representation of this Opaque object.
     */
    public String toString()
    {
        // A 7-byte value that starts with 0x9f 0x78 is shown as a float. Bytes 3..6 hold its IEEE
        // 754 bits, big-endian, e.g. 3F 80 00 00 gives "1.0". Byte 2 is not checked.
        if (_value.length==7) // 4 +3
        {
            if ((_value[0]==(byte)0x9f)&&(_value[1]==(byte)0x78))
            {
                int ix=0;
                for ( int i =0; i<4;i++)
                {
                    ix <<= 8;
                    // The & 0xff mask stops a negative byte from sign-extending over the bits
                    // already shifted in.
                    ix |= _value[3+i] & 0xff;
                }
                float fv= Float.intBitsToFloat(ix);
    
                return ""+fv;
            } 
        }
    
        // Any other length or prefix falls back to hex.
        return toHexString();
    }

    /**
     * Copy of Opaque
     * @return copied snmp variable
     */
    public SnmpVariable copy() 
    {
        return new Opaque(this);
    }

    public int encode(BerEncoder berEncoder) throws SnmpException {
        return berEncoder.writeOpaque(this);
    }
}
