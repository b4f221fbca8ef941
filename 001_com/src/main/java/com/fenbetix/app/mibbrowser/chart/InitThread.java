package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.SnmpSessionFactory;
import com.fenbetix.protocol.LicenseException;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Cursor;
import java.io.IOException;

/**
 * Opens the session, builds the panels, then loads their data; failures are reported through
 * setException on the panel.
 */
class InitThread extends Thread {
    final InfoPanels this$0;

    public InitThread(InfoPanels this$0) {
        super();
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        this.this$0.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            InfoPanels.setSession(this.this$0, SnmpSessionFactory.createSnmpSession(MainFrame.getConfig(), InfoPanels.getAgentProperties(this.this$0)));
            InfoPanels.setBasicInfoPanel(this.this$0, new BasicInfoPanel());
            InfoPanels.setInterfaceInfoPanel(this.this$0, new InterfaceInfoPanel(InfoPanels.getAgentProperties(this.this$0)));
            InfoPanels.setStorageInfoPanel(this.this$0, new StorageInfoPanel());
            InfoPanels.setDeviceInfoPanel(this.this$0, new DeviceInfoPanel());
            InfoPanels.setProcessInfoPanel(this.this$0, new ProcessInfoPanel());
            InfoPanels.setSoftwareInfoPanel(this.this$0, new SoftwareInfoPanel());
            // The panels are built and the cursor is reset before data loading, so the layout
            // shows while initData runs.
            InfoPanels.buildPanels(this.this$0);
            this.this$0.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            this.this$0.revalidate();
            DataInitializer dataInitializer = new DataInitializer(InfoPanels.getSession(this.this$0), this.this$0);
            dataInitializer.initData();
        } catch (LicenseException orb) {
            // A license failure is reported as the connect timeout message.
            this.this$0.setException(MibBrowserUtil.CONNECT_TIME_OUT_MSG);
            return;
        } catch (IOException e) {
            this.this$0.setException(MibBrowserUtil.CONNECT_ERROR_MSG);
            return;
        } catch (Exception e) {
            this.this$0.setException(MibBrowserUtil.NO_DATA_AVAILABLE);
            AppLogger2.error(e);
            return;
        } finally {
            // The cursor is reset and the layout revalidated on every path.
            this.this$0.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            this.this$0.revalidate();
            // Calls close on the session stored on the panel, including when it was never set
            // because createSnmpSession threw.
            InfoPanels.getSession(this.this$0).close();
        }
    }
}
