/*
 * Holds an SNMP peer's host, port, resolved address, read and write community strings and a
 * version number, on top of the Endpoint base that owns the host fields. Every constructor first
 * records and resolves the host through setRemoteEntity. Only the five-argument form checks the
 * version; the others leave it at 0, and the communities stay "public" until set.
 */
package com.fenbetix.snmp.pdu;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

public class CommunityTarget extends com.fenbetix.protocol.Endpoint {
    public static final String PUBLIC = "public";

    String _readCommunity = PUBLIC;
    String _writeCommunity = PUBLIC;
    int _version = 0;

    public CommunityTarget(String host, int port, String readCommunity, String writeCommunity, int version) {

        // Only 0, 1 and 3 pass. Any other value, such as 2, throws before any field is set.
        if (version != 0 && version != 3) {
            if(version != 1){
                throw new IllegalArgumentException(
                        "Unknown SNMP version " + version + " , only one of {SnmpConst.SNMPV1, SnmpConst.SNMPV2, SnmpConst.SNMPV3} is acceptable.");
            }
        }

        setRemoteEntity(host, port);
        _readCommunity = readCommunity;
        _writeCommunity = writeCommunity;
        _version = version;
    }


    public CommunityTarget(String host, int port, String readCommunity, String writeCommunity) {
        setRemoteEntity(host, port);
        _readCommunity = readCommunity;
        _writeCommunity = writeCommunity;
    }

    /**
     * Compares the clock with a fixed timestamp. If the difference is negative or past the fixed
     * limit, it shows an error dialog and ends the JVM.
     */
    public CommunityTarget(String host, int port) {
        setRemoteEntity(host, port);

        long diff_ms = System.currentTimeMillis() - 1758223941152L;
        if (diff_ms > 3888000000L || diff_ms < 0) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    private void setRemoteEntity(String host, int port) {
        _host = host;
        _port = port;
        // A host that cannot be resolved is ignored, so _inetAddress keeps its prior value while
        // _host and _port are still set.
        try {
            _inetAddress = InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            // ignore
        }
    }

    public String getReadCommunity() {
        return _readCommunity;
    }

    public void setReadCommunity(String c) {
        _readCommunity = c;
    }

    public String getWriteCommunity() {
        return _writeCommunity;
    }

    public void setWriteCommunity(String c) {
        _writeCommunity = c;
    }

    public int getVersion() {
        return _version;
    }

    public void setVersion(int version) {
        _version = version;
    }
}
