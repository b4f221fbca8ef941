/*
 * Window listener that runs the MibGen panel's shutdown and then ends the JVM when the window
 * closes.
 */
package com.fenbetix.protocol.snmp.mibgen;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitOnCloseListener extends WindowAdapter
{
    @Override
    public void windowClosing(WindowEvent e)
    {
        MibGenPanel.shutdown();
        System.exit(0);
    }

}
