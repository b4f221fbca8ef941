/*
 * Loads data for InfoPanels in the background. It stores a new session and six new panels on
 * InfoPanels through static setters, then lets DataInitializer fill them from that session. The
 * panels must exist before buildPanels places them, and the session must be set before
 * DataInitializer reads it back.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.SnmpSessionFactory;
import com.fenbetix.protocol.LicenseException;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Cursor;
import java.io.IOException;

import javax.swing.SwingUtilities;

/**
 * Opens the session, builds the panels, then loads their data; failures are reported through
 * setException on the panel, on the event thread.
 */
class InitThread extends Thread {
    final InfoPanels panels;

    public InitThread(InfoPanels panels) {
        super();
        this.panels = panels;
    }

    @Override
    public void run() {
        this.panels.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            // The session is built from MainFrame.getConfig and the agent properties that
            // InfoPanels already holds.
            InfoPanels.setSession(this.panels, SnmpSessionFactory.createSnmpSession(MainFrame.getConfig(), InfoPanels.getAgentProperties(this.panels)));
            InfoPanels.setBasicInfoPanel(this.panels, new BasicInfoPanel());
            // The interface panel is the only panel that takes the agent properties.
            InfoPanels.setInterfaceInfoPanel(this.panels, new InterfaceInfoPanel(InfoPanels.getAgentProperties(this.panels)));
            InfoPanels.setStorageInfoPanel(this.panels, new StorageInfoPanel());
            InfoPanels.setDeviceInfoPanel(this.panels, new DeviceInfoPanel());
            InfoPanels.setProcessInfoPanel(this.panels, new ProcessInfoPanel());
            InfoPanels.setSoftwareInfoPanel(this.panels, new SoftwareInfoPanel());
            // The panels are added on the event thread and the cursor is reset before data
            // loading, so the layout shows while initData runs.
            SwingUtilities.invokeAndWait(() -> InfoPanels.buildPanels(this.panels));
            this.panels.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            this.panels.revalidate();
            // Data loading runs on this background thread after the layout is visible, not on the
            // event thread.
            DataInitializer dataInitializer = new DataInitializer(InfoPanels.getSession(this.panels), this.panels);
            dataInitializer.initData();
        } catch (LicenseException orb) {
            SwingUtilities.invokeLater(() -> this.panels.setException(MibBrowserUtil.CONNECT_TIME_OUT_MSG));
            return;
        } catch (IOException e) {
            SwingUtilities.invokeLater(() -> this.panels.setException(MibBrowserUtil.CONNECT_ERROR_MSG));
            return;
        } catch (Exception e) {
            SwingUtilities.invokeLater(() -> this.panels.setException(MibBrowserUtil.NO_DATA_AVAILABLE));
            AppLogger2.error(e);
            return;
        } finally {
            // Resets the cursor again to cover failures that happen before the earlier reset, and
            // closes the session after data loading finishes.
            this.panels.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            this.panels.revalidate();
            InfoPanels.getSession(this.panels).close();
        }
    }
}
