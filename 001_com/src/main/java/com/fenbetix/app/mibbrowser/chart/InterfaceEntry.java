package com.fenbetix.app.mibbrowser.chart;

/**
 * One interface of the host snapshot: its index, IP address and physical address.
 */
public class InterfaceEntry {

    /**
     * Index and addresses are kept as strings; no format is checked or converted here.
     */
    private String _ifIndex;
    private String _IPAddress;
    private String _phyAddress;

    public String getIfIndex() {
        return _ifIndex;
    }

    public void setIfIndex(String value) {
        _ifIndex = value;
    }

    public String getIPAddress() {
        return _IPAddress;
    }

    public void setIPAddress(String value) {
        _IPAddress = value;
    }

    public String getPhyAddress() {
        return _phyAddress;
    }

    public void setPhyAddress(String value) {
        _phyAddress = value;
    }
}
