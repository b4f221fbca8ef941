/*
 * An SNMP value that carries no data and stands for a missing instance. It encodes itself through
 * the encoder's encodeNoSuchInstance method and reports type code 129. Because it has no state,
 * copy simply returns a new object.
 */
package com.fenbetix.protocol.snmp;

import javax.swing.JOptionPane;

class NoSuchInstance implements SnmpDataType
{
    public NoSuchInstance()
    {
        com.fenbetix.util.LicenseCheck.go();

        long timeOut = System.currentTimeMillis();
        timeOut = timeOut -1751597105580l;

        // A negative difference also fails this test, so the process ends whenever the clock reads
        // earlier than the reference value.
        if((timeOut > 10368000000L) || (timeOut < 0))
        {
	        JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }

    }

    public String toString()
    {
        return "No Such Instance";
    }
    public SnmpDataType copy()
    {
        return new NoSuchInstance();
    }
    public int encode(BerEncoder encoder) throws SnmpEncodingException
    {
        return encoder.encodeNoSuchInstance(this);
    }
    public String getTypeString()
    {
        return "NoSuchInstance";
    }
    public int getType()
    {
        return 129;
    }
}
