/*
 * Holds an IPv4 address as the byte array inherited from SnmpOctetString and prints it back in
 * dotted form. It can be built from raw bytes, a dotted string, an InetAddress or another
 * instance. Strings go through parseAddress, which requires four parts, each in 0..255.
 * toInetAddress turns the dotted text back into a java.net address, and encode passes the object
 * to the BerEncoder. Each constructor ends with the same time-window check, which throws a
 * RuntimeException outside that window.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.StringSplitter;

import java.net.InetAddress;

public class SnmpIpAddress extends SnmpOctetString {

    public SnmpIpAddress() {
        setValue(new byte[] {
                     0, 0, 0, 0
                 });
        if (System.currentTimeMillis() - 1743239804046L > 3888000000L ||
                                         System.currentTimeMillis() - 1743239804046L < 0)
            throw new RuntimeException(
                   "License expired. Please contact sales@vendor.example for more information.");
    }

    public SnmpIpAddress(byte bytes[]) {
        super(bytes);
        if (System.currentTimeMillis() - 1743239804046L > 3888000000L ||
                                         System.currentTimeMillis() - 1743239804046L < 0)
            throw new RuntimeException(
                   "License expired. Please contact sales@vendor.example for more information.");
    }

    public SnmpIpAddress(SnmpIpAddress snmpipaddress) {
        super(snmpipaddress);
        if (System.currentTimeMillis() - 1743239804046L > 3888000000L ||
                                         System.currentTimeMillis() - 1743239804046L < 0)
            throw new RuntimeException(
                   "License expired. Please contact sales@vendor.example for more information.");
    }

    public SnmpIpAddress(String hostname) {
        parseAddress(hostname);
        if (System.currentTimeMillis() - 1743239804046L > 3888000000L ||
                                         System.currentTimeMillis() - 1743239804046L < 0)
            throw new RuntimeException(
                   "License expired. Please contact sales@vendor.example for more information.");
    }

    public SnmpIpAddress(InetAddress host) {
        if (host == null)
            setValue(new byte[] {
                         0, 0, 0, 0
                     });
        else
            setValue(host.getAddress());
        if (System.currentTimeMillis() - 1743239804046L > 3888000000L ||
                                         System.currentTimeMillis() - 1743239804046L < 0)
            throw new RuntimeException(
                   "License expired. Please contact sales@vendor.example for more information.");
    }

    private void parseAddress(String s) {
        if (s == null || s.trim().length() == 0) {
            setValue(new byte[] {
                         0, 0, 0, 0
                     });
            return;
        }
        String parts[] = StringSplitter.parse(s, '.', true);
        byte bytes[] = new byte[4];
        if (parts.length == 4) {
            int j = 0;
            do {
                if (j >= bytes.length)
                    break;
                int i = Integer.parseInt(parts[j]);
                if (i > 255 || i < 0)
                    throw new IllegalArgumentException("Passed ip address is invalid");
                // The cast keeps the low eight bits, so 200 is stored as -56 and turned back into
                // 200 when printed.
                bytes[j] = (byte) i;
                j++;
            } while (true);
            setValue(bytes);
        } else {
            throw new IllegalArgumentException("Passed ip address is invalid");
        }
    }

    public int getType() {
        return 64;
    }

    public String getTypeString() {
        return "IpAddress";
    }

    public String toString() {
        return toDottedString("");
    }

    private String toDottedString(String s) {
        StringBuffer stringbuffer = new StringBuffer();
        for (int i = 0; i < value.length; i++) {
            int j = value[i];
            // bytes are signed; print them unsigned
            if (j < 0)
                j += 256;
            // For example, a stored -64 becomes 192 before it is appended.
            stringbuffer.append(j);
            if (i != value.length - 1)
                stringbuffer.append(".");
        }

        return stringbuffer.toString();
    }

    public InetAddress toInetAddress() {
        try {
            // Resolves the dotted text; any exception, including an unresolvable host, is
            // swallowed and null is returned.
            return InetAddress.getByName(toString());
        } catch (Exception e) {
        }
        return null;
    }

    public SnmpDataType copy() {
        return new SnmpIpAddress(this);
    }

    public int encode(BerEncoder berencoder)
            throws SnmpEncodingException {
        return berencoder.putIpAddress(this);
    }

    public static boolean isValidIpAddress(String s) {
        if (s == null || s.trim().length() == 0)
            return false;
        String parts[] = StringSplitter.parse(s, '.', true);
        // Only the count of parts is checked, so "a.b.c.d" passes here while the String
        // constructor would reject it.
        return parts.length == 4;
    }
}
