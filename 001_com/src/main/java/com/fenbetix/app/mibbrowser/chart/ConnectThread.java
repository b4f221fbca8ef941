/*
 * Background thread that opens an SNMP session for an agent, reads one DeviceData snapshot and
 * passes it to ConnectPanel.createBody, with a wait cursor shown during the work. The constructor
 * stores the agent properties on the panel before the thread starts, and run reads them back from
 * there.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.SnmpSessionFactory;
import com.fenbetix.protocol.LicenseException;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Cursor;
import java.io.IOException;

class ConnectThread extends Thread {

    final ConnectPanel panel;

    public ConnectThread(ConnectPanel panel, AgentProperties agentProperties) {
        super();
        this.panel = panel;
        // Stored on the panel, where run and RefreshThread later read them.
        ConnectPanel.setAgentProperties(this.panel, agentProperties);
    }

    @Override
    public void run() {
        this.panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        SnmpSession session = null;
        try {
            session = SnmpSessionFactory.createSnmpSession(MainFrame.getConfig(), ConnectPanel.getAgentProperties(this.panel));
            DeviceData deviceData = new DeviceData(session);
            this.panel.createBody(deviceData);

        } catch (LicenseException orb) {
            MibBrowserUtil.showErrorMessage(this.panel, MibBrowserUtil.CONNECT_TIME_OUT_MSG);
            return;
        } catch (IOException e) {
            MibBrowserUtil.showErrorMessage(this.panel, MibBrowserUtil.CONNECT_ERROR_MSG);
            return;
        } catch (Exception e) {
            MibBrowserUtil.showErrorMessage(this.panel, MibBrowserUtil.NO_DATA_AVAILABLE);
            AppLogger2.error(e);
            return;
        } finally {
            if (session != null) {
                session.close();
            }
            this.panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            this.panel.revalidate();
        }
    }
}
