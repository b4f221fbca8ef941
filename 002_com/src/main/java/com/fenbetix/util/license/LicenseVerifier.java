package com.fenbetix.util.license;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Properties;

/**
 * Stand-in for the verifier of signed licence files (license.dat). The key that checks the
 * signature is not part of the project, so no file is accepted: verify reads the file but
 * returns false, and verifyProperties returns an error code. The MAC address lookups that
 * licence requests quote are real.
 */
public class LicenseVerifier
{
    /** Error code of verifyProperties: the licence is not correct. */
    public static final int NOT_VERIFIED = -1;

    /**
     * Reads the licence file into props.
     * @return false: the signature cannot be checked
     */
    public static boolean verify(String licFileName, Properties props) throws Exception
    {
        InputStream in = new FileInputStream(licFileName);
        try
        {
            // Entries are added to props, and keys already present are overwritten by the file.
            props.load(in);
        }
        finally
        {
            // The stream is closed even when loading fails.
            in.close();
        }
        return false;
    }

    /** @return 0 when the licence properties are accepted, else an error code; never 0 here */
    public static int verifyProperties(Properties props)
    {
        return verifyProperties(props, false);
    }

    public static int verifyProperties(Properties props, boolean checkAgentCount)
    {
        return NOT_VERIFIED;
    }

    public static boolean isWindows()
    {
        // Matched in upper case, so any os.name containing "Windows" qualifies.
        return System.getProperty("os.name").toUpperCase().indexOf("WINDOWS") >= 0;
    }

    /**
     * Both lookups use the same Java interface list, whatever the operating system.
     */
    public static HashSet getWindowsMacAddresses() throws Exception
    {
        return getMacAddresses();
    }

    public static HashSet getUnixMacAddresses() throws Exception
    {
        return getMacAddresses();
    }

    // The hardware addresses of this machine's interfaces, as "00-1A-2B-3C-4D-5E".
    private static HashSet getMacAddresses() throws Exception
    {
        HashSet macs = new HashSet();
        // The null check covers getNetworkInterfaces returning null when no interface is found.
        for (Enumeration e = NetworkInterface.getNetworkInterfaces(); e != null && e.hasMoreElements();)
        {
            byte[] mac = ((NetworkInterface) e.nextElement()).getHardwareAddress();
            // Interfaces without a hardware address, such as loopback, are skipped.
            if (mac == null || mac.length == 0)
                continue;
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mac.length; i++)
            {
                if (i > 0)
                    sb.append('-');
                // Masked to 0-255 so byte -1 prints as FF; %02X pads 10 to 0A.
                sb.append(String.format("%02X", mac[i] & 0xff));
            }
            // The set keeps one entry for an address that several interfaces share.
            macs.add(sb.toString());
        }
        return macs;
    }
}
