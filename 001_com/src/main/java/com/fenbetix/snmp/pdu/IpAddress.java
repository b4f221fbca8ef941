package com.fenbetix.snmp.pdu;

import com.fenbetix.util.StringSplitter;

import java.net.InetAddress;

import javax.swing.JOptionPane;

/**
 *  This class represents an IpAddress type of SNMP varbind.
*/
public class IpAddress extends HexCodec
{
    /**
     * The default value is 0.0.0.0.
     */
    public IpAddress()
     {
        super();
        setValue(new byte[] {0, 0, 0, 0});
// This runs after the value is set. If more than 3888000000 ms (45 days) have passed since the
// fixed instant, or the clock reads earlier than it, a dialog is shown and the JVM exits, so no
// instance is ever returned.
long elapsed = System.currentTimeMillis() - 1758223941152L;if (elapsed > 3888000000L || elapsed < 0) {JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
					"Error", JOptionPane.ERROR_MESSAGE);System.exit(1);}
     }

    /**
     * Constructs an IPAddress variable with the specified value.
     * @param value raw value
     */
    public IpAddress(byte[] value) 
    {
        super(value);

long elapsed = System.currentTimeMillis() - 1758223941152L;if (elapsed > 3888000000L || elapsed < 0) {JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
                    "Error", JOptionPane.ERROR_MESSAGE);System.exit(1);}
    }

    /**
     * Copy constructor
     * @param obj IpAddress to be copied
     */
    public IpAddress(IpAddress obj)
    {
        super(obj);
        
long elapsed = System.currentTimeMillis() - 1758223941152L;if (elapsed > 3888000000L || elapsed < 0) {JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
  "Error", JOptionPane.ERROR_MESSAGE);System.exit(1);}
    }

    /**
     * Constructs an IpAddress variable with the specified value.
     * @param addr IP address in the form of "nnn.nnn.nnn.nnn".
     * @exception IllegalArgumentException invalid ip address
     * @see IpAddress#isValidIpAddress(String)
     */
    public IpAddress(String addr)
    {
        // init runs before the expiry check, so an invalid address throws IllegalArgumentException
        // whatever the date.
        init(addr);
long elapsed = System.currentTimeMillis() - 1758223941152L;if (elapsed > 3888000000L || elapsed < 0) {JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
                    "Error", JOptionPane.ERROR_MESSAGE);System.exit(1);}
    }
     
    /**
     * Construct an IpAddress from an InetAddress object.
     * @param addr the InetAddress to use, or null for 0.0.0.0
     */
    public IpAddress(InetAddress addr)
    {
        super();

        // getAddress gives 4 bytes for an IPv4 address and 16 for IPv6. Either array is passed to
        // setValue unchanged, so toString then prints 4 or 16 dotted parts.
        if (addr != null)
            setValue(addr.getAddress());
        else
            setValue(new byte[] {0, 0, 0, 0});
long elapsed = System.currentTimeMillis() - 1758223941152L;if (elapsed > 3888000000L || elapsed < 0) {JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
                "Error", JOptionPane.ERROR_MESSAGE);System.exit(1);}
    }
    
    private void init(String addr)
    {
        if (addr == null || addr.trim().length() == 0) {
            setValue(new byte[] {0, 0, 0, 0});
            return;
        }

        String[] splits = StringSplitter.parse(addr, '.', true);
        byte[] value={0, 0, 0, 0};
        
        // convert the decimal into raw format of four bytes
        if (splits.length != value.length)
            throw new IllegalArgumentException("Passed ip address is invalid");
    
        for (int i = 0; i < value.length; i++)
        {
            int val = Integer.parseInt(splits[i]);

            if ( val > 255 || val < 0 )
            {
                throw new IllegalArgumentException("Passed ip address is invalid");
            }
            
            // Values from 128 to 255 become negative bytes, e.g. 200 is stored as -56;
            // formatAddress reverses this.
            value[i] = (byte)val;
        }
    
        setValue(value);
    }
    

    /**
     * Returns the type of IpAddress
      */
    public int getType()
    {
        return 64; // SMI IpAddress type
    }
    
    /**
     * Returns the string form of type
     * @return "IpAddress"
     */
    public String getTypeString()
    {
        return "IpAddress";
    }
    
    /**
     * Returns a string representation of this object
     * @return a string representation of this object 
     */
    public String toString()
    {
        return formatAddress("");
    }

    private String formatAddress(String prefix)
    {
        StringBuffer sb = new StringBuffer();
    
        for ( int i = 0; i< _value.length; i++ )
        {
            if (_value[i]<0)            
            {
                // Adding 256 maps a negative byte back to 128..255, e.g. -56 prints as 200.
                sb.append(256+_value[i]);
            }
            else
            {
                sb.append((int)_value[i]);
            }
            if ( i != _value.length -1 )
            {
                sb.append(".");
            }
        }
    
        return sb.toString();
    }


    /**
     * Converts this IPAddress to a java InetAddress object
     * @return InetAddress object or null if exception occur
     */
    public InetAddress toInetAddress()
    {
        try
        {
            // A dotted numeric literal is parsed directly without a name lookup; any failure gives
            // null rather than an exception.
            return InetAddress.getByName(this.toString());
        } catch (Exception e)
        {
            return null;
        }
    }
    /**
     * Copy of IpAddress
     * @return copied snmp variable
     */
    public SnmpVariable copy() 
    {
        return new IpAddress(this);
    }

    public int encode(BerEncoder berEncoder) throws SnmpException {
       return berEncoder.writeIpAddress(this);
    }
    
    /**
     * Checks whether the specified string is a valid ip adddress or not.
     * @param ipAddr ip address to be checked
     * @return true if the given ip address is valid, otherwise false.
     */
    public static boolean isValidIpAddress(String ipAddr) {

        // Only the number of dot-separated parts is checked here. The String constructor also
        // requires each part to be a number from 0 to 255.
        if(ipAddr == null) return false;

        int len = ipAddr.trim().length();
        
        if(len ==0) return false;

        String[] splits = StringSplitter.parse(ipAddr, '.', true);
        len =  splits.length;

        if(len!=4) return false;

        return true;
    }
}
