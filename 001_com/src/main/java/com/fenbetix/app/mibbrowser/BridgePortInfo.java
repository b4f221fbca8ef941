package com.fenbetix.app.mibbrowser;

import java.io.Serializable;

/**
 * This class is designed for corresponding a bridge port and a network port.
 */
public class BridgePortInfo implements Serializable
{
    public void setDot1dBasePort(String dot1dBasePort)
    {
        _dot1dBasePort = dot1dBasePort;
    }

    public void setNetworkInterface(InterfaceInfo ni)
    {
        _networkInterface = ni;
    }

    public String getDot1dBasePort()
    {
        return _dot1dBasePort;
    }

    public InterfaceInfo getNetworkInterface()
    {
        return _networkInterface;
    }

    /**
     * Both fields stay null until their setters run, so a getter called earlier returns null.
     */
    private String _dot1dBasePort;
    private InterfaceInfo _networkInterface;
}
