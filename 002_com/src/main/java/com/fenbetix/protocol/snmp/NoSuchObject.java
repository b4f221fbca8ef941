/*
 * SNMP data type for a missing object: it reports type 128 and the name NoSuchObject, hands
 * encoding to the BerEncoder, and copies itself by building a new instance.
 */
package com.fenbetix.protocol.snmp;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;

class NoSuchObject implements SnmpDataType {
    public NoSuchObject() {
        // Every construction, including each copy, runs the license check and the trial-time
        // check, and exits the process with code 1 if the time test fails.
        LicenseCheck.go();

        // the trial ends 120 days after the fixed start time
        long elapsed = System.currentTimeMillis() - 1751597105580L;
    	if (elapsed > 120 * 24 * 3600000L 
    		|| elapsed < 0)
    	{
    		JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
            System.exit(1);
    	}
    	
    }
    public int getType() {
        return 128;
    }

    public String getTypeString() {
        return "NoSuchObject";
    }

    public int encode(BerEncoder enc) throws SnmpEncodingException {
        return enc.encodeNoSuchObject(this);
    }

    public SnmpDataType copy() {
        return new NoSuchObject();
    }

    public String toString() { return "(Snmp No Such Object) "; }
}
