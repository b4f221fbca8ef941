/*
 * Sends each packet over a fresh connection: send opens the shared SocketConnection to the host
 * name and port, sends the bytes wrapped in a RawPacket, and then closes it.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.net.InetAddress;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;

public class UdpSender implements PacketSender {
    public void send(InetAddress destHost, int destPort, byte[] data, int length) throws IOException {
        connection.open(destHost.getHostName(), destPort, null, 0, 10000);
        connection.send(new com.fenbetix.core.net.RawPacket(data, length));
        close();
    }

    public void close() {
        connection.close();
    }

    public UdpSender() {
        // Construction runs the license check and the trial-time check, and exits the process with
        // code 1 if the time test fails.
        LicenseCheck.go();

        // the trial ends 120 days after the fixed start time
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        if (elapsed > 120 * 24 * 3600000L || elapsed < 0) {
            JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    com.fenbetix.core.net.SocketConnection connection = new com.fenbetix.core.net.SocketConnection();
}
