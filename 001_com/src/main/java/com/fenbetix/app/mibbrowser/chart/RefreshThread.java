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
    final ConnectPanel this$0;

    public RefreshThread(ConnectPanel this$0) {
        super();
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        this.this$0.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        
        try {
            // A new session is stored on the panel on every refresh; this code does not close it.
            ConnectPanel.setSession(this.this$0, SnmpSessionFactory.createSnmpSession(MainFrame.getConfig(), ConnectPanel.getAgentProperties(this.this$0)));
            DeviceData deviceSnmp = new DeviceData(ConnectPanel.getSession(this.this$0));
            ConnectPanel.getBasicPanel(this.this$0).refresh(deviceSnmp);
            ConnectPanel.getMemoryPanel(this.this$0).refresh(deviceSnmp);
            ConnectPanel.getCpuPanel(this.this$0).refresh(deviceSnmp);
            ConnectPanel.getTemperaturePanel(this.this$0).refresh(deviceSnmp);
        } catch (Exception e) {
            AppLogger2.error(e);
        } finally {
            this.this$0.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            // Always called, so the refresh is ended even after an error.
            ConnectPanel.finishRefresh(this.this$0);
        }
    }
}
