package com.fenbetix.protocol;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

/**
 * This is the end point, defined by an 
 * IP address and a port.<br>
 */
@SuppressWarnings("serial")
public abstract class Endpoint implements Serializable
{
	/**
	 * host, ip or domain name
	 */
    protected String _host;
    /**
     * inetAddress
     */
    protected InetAddress _inetAddress;
    /**
     * port
     */
    protected int _port;

    /**
     * Constructor
     */
    protected Endpoint() {
    	// Evaluation period check
    	boolean licensed = BaseProtocol.licensed;
    	// Endpoint subclasses pass through this check when they are built, including during
    	// deserialization only if a non-serializable superclass constructor runs.
    	long diff = System.currentTimeMillis() - 1758223941152L;
    	int licenseState = Long.compare(diff, 3888000000L);
    	if(!licensed) {
			if(licenseState <= 0) {
				licenseState = Long.compare(diff, 0L);
				if(licenseState >= 0) {
					return;
				}
			}
			JOptionPane.showMessageDialog(null,"License expired. Please contact sales@licensing.example for more information.",
					"Error",JOptionPane.ERROR_MESSAGE);
			licenseState = 1;
		}
    	System.exit(licenseState);
    }

    /**
     * Get the host name.
     * @return The host name.
     */
    public String getHost() {
        return _host;
    }

    /**
     * Set the host name.
     * @param host The host name.
     */
    public void setHost(String host) {
        _host = host;
        // setHost stores the name before resolving it. If the host is unknown, the earlier
        // InetAddress is kept.
        try {
            // Resolve and keep the address; an unknown host leaves it unchanged
            _inetAddress = InetAddress.getByName(host);
        } catch (UnknownHostException ex) {
        }
    }

    /**
     * Get the port
     * @return port
     */
    public int getPort() {
        return _port;
    }

    /**
     * Return the <code>InetAddress</code> represented by this Endpoint.
     * @return inetAddress The <code>InetAddress</code>
     */
     public InetAddress getInetAddress() {
         return _inetAddress;
     }

     /**
     * Set the port
     * @param port port
     */
    public void setPort(int port) {
        _port = port;
    }
    
    /**
     * Return string descriptions.
     * @return description
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // The string shows the host as stored, not the resolved address.
        return "Host=" + _host + ", Port=" + _port;
    }

}
