/*
 * Runnable that calls waitForTrap on the given UDP trap session. Any exception it throws is
 * logged, and run then returns instead of passing the exception to the thread.
 */
package com.fenbetix.app.mibbrowser;

class UdpTrapTask implements Runnable {
    final TrapReceiver recvr;
    final com.fenbetix.protocol.snmp.TrapReceiver udpSession;

    /**
     * creates a new instance of UdpTrapTask
     */
    UdpTrapTask(TrapReceiver recver, com.fenbetix.protocol.snmp.TrapReceiver udpSession) {
        this.recvr = recver;
        this.udpSession = udpSession;
    }

    @Override
    public void run() {
        try {
            this.udpSession.waitForTrap();
        } catch (Exception ex) {
            com.fenbetix.util.AppLogger2.error(ex);
        }
    }
}
