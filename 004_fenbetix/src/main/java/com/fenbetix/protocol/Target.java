package com.fenbetix.protocol;

import java.io.Serializable;

/**
 * The Target abstract class represents a basic network target.
 */
public abstract class Target implements Serializable
{
    /**
     * The host name or IP
     */
    protected String _host;
    /**
     * the target port
     */
    protected int _port;

    /**
     * constuct a default target
     */
    protected Target() { }

    /**
     * get the host name or IP address for the target
     *
     * @return the host name or IP address depending on the construtor used
     */
    public String getHost()
    {
        return _host;
    }

    /**
     * set the host name or IP address
     *
     * @param hostName the host name or IP address
     */
    public void setHost(String hostName)
    {
        _host = hostName;
    }

    /**
     * get the target port
     *
     * @return the target port
     */
    public int getPort()
    {
        return _port;
    }

    /**
     * set the target port
     * @param port the target port
     */
    public void setPort(int port)
    {
        _port = port;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("Host=").append(_host).append(", Port=").append(_port);
        return sb.toString();
    }
}
