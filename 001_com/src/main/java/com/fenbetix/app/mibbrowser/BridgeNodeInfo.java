/*
 * A serializable value holder for one bridge forwarding entry: its dot1d forwarding-table address
 * and port, the matching ipNetToMedia network address, and a host name. All four are plain strings
 * set and read through setters and getters with no checks. Any field stays null until it is set.
 */
package com.fenbetix.app.mibbrowser;

import java.io.Serializable;

public class BridgeNodeInfo implements Serializable {

    private String _dot1dTpFdbAddress;
    private String _dot1dTpFdbPort;
    private String _ipNetToMediaNetAddress;
    private String _hostName;

    public void setDot1dTpFdbAddress(String dot1dTpFdbAddress) {
        _dot1dTpFdbAddress = dot1dTpFdbAddress;
    }
    public void setIpNetToMediaNetAddress(String ipNetToMediaNetAddress) {
        _ipNetToMediaNetAddress = ipNetToMediaNetAddress;
    }
    public void setDot1dTpFdbPort(String dot1dTpFdbPort) {
        _dot1dTpFdbPort = dot1dTpFdbPort;
    }
    public void setHostName(String hostName) {
        _hostName = hostName;
    }

    public String getDot1dTpFdbAddress() {
        return _dot1dTpFdbAddress;
    }
    public String getDot1dTpFdbPort() {
        return _dot1dTpFdbPort;
    }
    public String getIpNetToMediaNetAddress() {
        return _ipNetToMediaNetAddress;
    }
    public String getHostName() {
        return _hostName;
    }
}
