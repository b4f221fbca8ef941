/*
 * Holds the host, port, read and write community strings and SNMP version of an agent. Every
 * constructor routes host and port through setAddress, which also resolves the host name. Values a
 * constructor leaves unset fall back to "public" communities and version 0. Setters allow later
 * changes.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.Target;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class SnmpTarget extends Target {

	public static final String PUBLIC = "public";
	
    String readCommunity = PUBLIC;
    String writeCommunity = PUBLIC;

    int version = 0;

    public SnmpTarget(String host, int port, String readCommunity,
        String writeCommunity, int version) {
        // accepted versions: SNMPv1 (0), SNMPv2 (1), SNMPv3 (3)
        if (version != 0
            && version != 1 && version != 3) {
            throw new IllegalArgumentException("Unknown SNMP version " +
                                               version +
                                               " , only one of " +
                                               "{SnmpConst.SNMPV1, SnmpConst.SNMPV2, " +
                                               "SnmpConst.SNMPV3} is acceptable.");
        }
        setAddress(host, port);
        this.readCommunity = readCommunity;
        this.writeCommunity = writeCommunity;
        this.version = version;
    }

    /**
     * This constructor skips the version check, so the version stays at its default of 0.
     */
    public SnmpTarget(String host, int port, String readCommunity,
                      String writeCommunity) {
        setAddress(host, port);
        this.readCommunity = readCommunity;
        this.writeCommunity = writeCommunity;
    }

    /**
     * Both communities stay "public". Of the three constructors, only this one runs the
     * evaluation-period check, which throws when too much time has passed since a fixed reference
     * instant or the clock is behind it.
     */
    public SnmpTarget(String host, int port) {
        setAddress(host, port);
        // evaluation period check
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

    private void setAddress(String host, int port) {

        this._host = host;
        this._port = port;
        try {
            // An unresolvable host is silently ignored, so construction still succeeds with host
            // and port set but _inetAddress not assigned here.
            this._inetAddress = InetAddress.getByName(host);
        }
        catch (UnknownHostException e) {
        }
    }

    public String getReadCommunity() {
        return readCommunity;
    }

    public void setReadCommunity(String readCommunity) {
        this.readCommunity = readCommunity;
    }

    public String getWriteCommunity() {
        return writeCommunity;
    }

    public void setWriteCommunity(String writeCommunity) {
        this.writeCommunity = writeCommunity;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Unlike the five-argument constructor, this accepts any int without validation.
     */
    public void setVersion(int version) {
        this.version = version;
    }

}
