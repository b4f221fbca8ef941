/*
 * Provides an AdaptorServer that serves over the UDP transport and reports its protocol as "snmp".
 * Each constructor hands the port, the transport and either a handler factory or a single handler
 * to AdaptorServer, then runs the license and elapsed-time checks, which can end the JVM.
 */
package com.fenbetix.core.jmx;

import com.fenbetix.core.net.DataHandler;
import com.fenbetix.core.net.DataHandlerFactory;
import com.fenbetix.util.LicenseCheck;

import javax.management.MBeanServer;
import javax.swing.JOptionPane;

/**
 * Adaptor that reports its protocol as "snmp". It passes UDP as the transport type to AdaptorServer.
 */
public class SnmpAdaptorServer extends AdaptorServer {
        public SnmpAdaptorServer(MBeanServer server, int port, DataHandlerFactory dataHandlerFactory) {
                // The super call must come first in Java, so the base adaptor is already built
                // when the checks below run.
                super(server, port, UDP, dataHandlerFactory);
                LicenseCheck.go(); 
                long elapsed = System.currentTimeMillis() - 1751597105580L; if (elapsed > 10368000000L || elapsed < 0) { JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE); System.exit(1); }
        }

        public SnmpAdaptorServer(MBeanServer server, int port, DataHandler dataHandler) {
                super(server, port, UDP, dataHandler);
                LicenseCheck.go(); 
                long elapsed = System.currentTimeMillis() - 1751597105580L; if (elapsed > 10368000000L || elapsed < 0) { JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE); System.exit(1); }
        }

        @Override
        public String getProtocol() {
                return "snmp";
        }
}
