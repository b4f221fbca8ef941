/*
 * Runs one refresh pass for ConnectPanel in the background. The new session is stored on the
 * panel, and a single DeviceData built from it feeds all four panels, so they all show the same
 * poll.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.SnmpSessionFactory;
import com.fenbetix.util.AppLogger2;

import java.awt.Cursor;

/**
 * Reopens the session and refreshes the basic, memory, CPU and temperature panels from one
 * DeviceData snapshot.
 */
class RefreshThread extends Thread {
    final ConnectPanel panel;

    public RefreshThread(ConnectPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void run() {
        this.panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        
        try {
            ConnectPanel.setSession(this.panel, SnmpSessionFactory.createSnmpSession(MainFrame.getConfig(), ConnectPanel.getAgentProperties(this.panel)));
            DeviceData deviceSnmp = new DeviceData(ConnectPanel.getSession(this.panel));
            ConnectPanel.getBasicPanel(this.panel).refresh(deviceSnmp);
            ConnectPanel.getMemoryPanel(this.panel).refresh(deviceSnmp);
            ConnectPanel.getCpuPanel(this.panel).refresh(deviceSnmp);
            ConnectPanel.getTemperaturePanel(this.panel).refresh(deviceSnmp);
        } catch (Exception e) {
            AppLogger2.error(e);
        } finally {
            this.panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            ConnectPanel.finishRefresh(this.panel);
        }
    }
}
