/*
 * Represents the SNMP endOfMibView marker, a variable with no value. It only reports its type,
 * prints a fixed label and delegates encoding to BerEncoder. Its constructor runs the same
 * clock-based expiry check as the other types and can exit the JVM.
 */
package com.fenbetix.snmp.pdu;

import javax.swing.JOptionPane;

/**
 * A SnmpVariable represents the endOfMibView value
 */
class EndOfMibView implements SnmpVariable
        {
    public EndOfMibView()
    {
        if (System.currentTimeMillis()-1758223941152L > 3888000000L || System.currentTimeMillis()-1758223941152L < 0) {
          JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
          System.exit(1);
        }
    }

    public String toString() {
        return "(Snmp End Of Mib View) ";
    }

    
    /**
     * Every instance is alike, so a copy is just a new instance.
     */
    public SnmpVariable copy() {return new EndOfMibView();}


    
    public int encode(BerEncoder encoder) throws SnmpException {
        return encoder.encode(this);
    }

    
    public String getTypeString() {
        return "EndOfMibView";
    }

    
    public int getType() {
        // 130 is 0x82, the context-specific tag SNMP uses for endOfMibView.
        return 130;
    }

}
