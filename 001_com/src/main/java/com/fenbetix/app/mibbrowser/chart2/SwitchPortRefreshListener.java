/*
 * Handles the refresh button click for a switch port tool bar: it refreshes the switch port pane,
 * then redraws each of its time series chart panels. Any exception from these steps is logged and
 * shown to the user in a message dialog rather than left to reach the event thread.
 */
package com.fenbetix.app.mibbrowser.chart2;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Attached only to the refresh button that PortToolBar adds when built with a SwitchPortPane, so
 * _switchPortPane is set when this runs.
 */
class SwitchPortRefreshListener implements ActionListener {
    final PortToolBar portToolBar;

    SwitchPortRefreshListener(PortToolBar portToolBar) {
        this.portToolBar = portToolBar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // With no tab pane the click does nothing, the same guard that
        // PortToolBar.updateThreadOperation applies.
        if (portToolBar._tabPane == null)
            return;
        try {
            portToolBar._switchPortPane.refresh();
            List allTimeSeriesPanes = portToolBar._switchPortPane.getAllTimeSeriesPanes();
            int size = allTimeSeriesPanes.size();
            // Items that are not TimeSeriesChartPanel instances are skipped instead of failing the
            // cast.
            for (int i = 0; i < size; i++) {
                Object o = allTimeSeriesPanes.get(i);
                if (o instanceof TimeSeriesChartPanel) {
                    TimeSeriesChartPanel rr = (TimeSeriesChartPanel) o;
                    rr.refreshChart();
                }
            }
        } catch (Exception ex) {
            AppLogger2.error(ex);
            JOptionPane.showMessageDialog(
                MainFrame.getFrame(),
                MibBrowserUtil.getString("Failed to refresh."));
        }
    }
}
