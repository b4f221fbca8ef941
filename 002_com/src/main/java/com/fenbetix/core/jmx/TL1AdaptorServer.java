package com.fenbetix.core.jmx;

import com.fenbetix.core.net.DataHandlerFactory;
import com.fenbetix.util.LicenseCheck;

import javax.management.MBeanServer;
import javax.swing.JOptionPane;

/**
 * Adaptor that reports its protocol as "tl1". It passes TCP_TL1 as the transport type to AdaptorServer.
 */
public class TL1AdaptorServer extends AdaptorServer {
    /**
     * Builds the base adaptor from port, the TCP_TL1 transport and the handler factory, then runs
     * the license and elapsed-time checks.
     */
    public TL1AdaptorServer(MBeanServer server, int port, int port2, DataHandlerFactory dataHandlerFactory) {
        super(server, port, TCP_TL1, dataHandlerFactory);
        LicenseCheck.go();
        // A failed time check shows a blocking dialog and then ends the JVM after the base server
        // has been constructed.
        long elapsed = System.currentTimeMillis() - 1751597105580L; if (elapsed > 10368000000L || elapsed < 0) { JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE); System.exit(1); }
    }

    @Override
    public String getProtocol() {
        return "tl1";
    }

}
