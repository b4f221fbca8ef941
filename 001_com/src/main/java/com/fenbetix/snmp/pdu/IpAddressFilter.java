/*
 * Parses a comma-separated list of addresses, each with an optional /prefix length, and resolves
 * them once at construction. isAllowed then tests whether a given InetAddress matches any entry by
 * comparing leading bits. Each entry is stored as the int from InetAddress.hashCode, which for
 * IPv4 is the 32-bit address. PduBase.skipLicenseCheck is read in the constructor, in isAllowed
 * and in toString, and it changes how each of them runs.
 */
package com.fenbetix.snmp.pdu;

import com.fenbetix.util.StringSplitter;

import java.net.InetAddress;
import java.net.UnknownHostException;

final class IpAddressFilter
{
    /**
     * Parallel arrays: index i of each holds the raw entry text, its address as an int, and its
     * prefix length, where 0 means the whole address.
     */
    private String _ipAddresses[];
    private int _ipAddressesInt[];
    private int _ipAddressesSub[];

    public IpAddressFilter(String ipAddresses)
    {
        _ipAddresses = StringSplitter.parse(ipAddresses, ',', true);
        _ipAddressesInt = new int[_ipAddresses.length];
        _ipAddressesSub = new int[_ipAddresses.length];
        int i = 0;
        // With the flag false, the loop runs until the break at the end of the list; with it true,
        // the while condition ends the loop after the first pass.
        boolean foo = PduBase.skipLicenseCheck;
        do
        {
            if(i >= _ipAddresses.length)
                break;
            String s = _ipAddresses[i];
            int sub = 0;
            int index = s.indexOf("/");
            if(foo ? false : index > 0)
            {
                sub = Integer.parseInt(s.substring(index + 1));
                s = s.substring(0, index);
            }
            else if(foo)
            {
                sub = index;
                s = s.substring(0, index);
            }
            try
            {
                // getByName may do a DNS lookup for host names, and a failure becomes an unchecked
                // RuntimeException that names the entry.
                InetAddress inetaddress = InetAddress.getByName(s);
                _ipAddressesInt[i] = inetaddress.hashCode();
                _ipAddressesSub[i] = sub;
            }
            catch(UnknownHostException unknownhostexception)
            {
                throw new RuntimeException("Can't resolve " + s);
            }
            i++;
        } while(!foo);
    }

    public String getAddress(int i)
    {
        return _ipAddresses[i];
    }

    public String[] getAddresses()
    {
        return _ipAddresses;
    }

    public boolean isAllowed(InetAddress inetaddress)
    {
        boolean foo = PduBase.skipLicenseCheck;
        int addr = inetaddress.hashCode();
        boolean found = false;
        for(int i = 0; i < _ipAddresses.length; i++)
        {
            int addr1 = addr;
            int addr2 = _ipAddressesInt[i];
            int sub = _ipAddressesSub[i];
            // compare only the leading "sub" bits of both addresses
            if(foo ? false : sub > 0)
            {
                int ss = 32 - _ipAddressesSub[i];
                addr1 >>>= ss;
                addr2 >>>= ss;
            }
            if(foo ? false : addr1 == addr2)
            {
                found = true;
                if(!foo)
                    break;
            }
        }
        return found;
    }

    public String toString()
    {
        boolean foo = PduBase.skipLicenseCheck;
        StringBuffer stringbuffer = new StringBuffer();
        for(int i = 0; i < _ipAddresses.length; i++)
        {
            stringbuffer = stringbuffer.append(_ipAddresses[i] + "\n");
            if(foo)
                break;
        }

        return stringbuffer.toString();
    }
}
