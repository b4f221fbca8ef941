/*
 * Holds an InetAddress paired with an SnmpDataType value, exposed through getters and joined as
 * "address; value" by toString. Constructing one also runs a license check.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.LicenseCheck;

import java.io.Serializable;
import java.net.InetAddress;

import javax.swing.JOptionPane;

public class AddressedValue implements Serializable
{
    InetAddress address;
    SnmpDataType value;
    
    public AddressedValue(InetAddress addr, SnmpDataType val)
    {
        this.address = addr;
        this.value = val;
        LicenseCheck.go();
        // d is the milliseconds elapsed since a fixed reference time. The process shows an error
        // dialog and exits when d is above the limit or negative, that is, when the clock reads
        // earlier than the reference.
        long d = System.currentTimeMillis() - 1751597105580L;
        if (d > 10368000000L)
        {
            JOptionPane.showMessageDialog(null, 
                    "License expired, please contact support@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
        else
        if (d < 0)
        {
            JOptionPane.showMessageDialog(null, 
                    "License expired, please contact support@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);        
        }
    }

    public InetAddress getAddress()
    {
        return address;
    }

    public SnmpDataType getValue()
    {
        return value;
    }
 
    @Override
    public String toString()
    {
        return address+"; "+value;
    }
    
}
