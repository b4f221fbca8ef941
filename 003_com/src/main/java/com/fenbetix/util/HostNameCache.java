/*
 * Resolves an IP string to a trimmed, lower-cased host name through InetAddress. Each result is
 * kept in a static Hashtable keyed by the input string, so repeat calls skip the lookup. A failed
 * lookup throws UnknownHostException and stores nothing.
 */
package com.fenbetix.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;

public class HostNameCache
{
    private static Hashtable _ipMap = new Hashtable();

    /** 
     * The method to get the host name by the given ip
     */
    public static String getHostName(String aIp) throws UnknownHostException
    {
        String cache = (String)_ipMap.get(aIp);

        if (cache != null)
        {
            return cache;
        }

        String hostName =
            InetAddress.getByName(aIp).getHostName().trim().toLowerCase();

        _ipMap.put(aIp, hostName);
        return hostName;
    }

}
