/*
 * Runs when the selected tab changes. If the new tab is an AbstractPortPanel, the shared chart
 * pane manager moves into it, every port's pie is redrawn from that panel's metric, the panel is
 * marked as updating and given the title, and the pause button is set from its wait flag. Then the
 * monitor tool button is bound to the action listener at the selected tab's index, or disabled
 * when there is none.
 */
package com.fenbetix.app.mibbrowser.chart2;

import com.grid.ButtonPart;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PortTabChangeListener
implements ChangeListener
{
	final ChartPaneManager chartPaneManager;
	final PortToolBar toolBar;
	final PortViewPane portViewPane;

	PortTabChangeListener(final PortViewPane portViewPane, final ChartPaneManager chartPaneManager, final PortToolBar toolBar) {
		this.portViewPane = portViewPane;
		this.chartPaneManager = chartPaneManager;
		this.toolBar = toolBar;
	}

	public void stateChanged(ChangeEvent e) {
		if ((PortViewPane.getTabPane(this.portViewPane).getSelectedComponent() instanceof AbstractPortPanel)) {
			AbstractPortPanel absPortPane = (AbstractPortPanel) PortViewPane.getTabPane(this.portViewPane).getSelectedComponent();

			List portList = PortViewPane.getPortDataCollector(this.portViewPane).getIfIndex2CheckerMapKeys();

			// A Swing component has only one parent, so adding the shared manager here takes it
			// out of the previously selected panel.
			absPortPane.addPortPieChartComponent(this.chartPaneManager);
			// Redraws each port with the new panel's getResult, so the pies show this tab's metric
			// at once.
			for (int i = 0, n = portList.size(); i < n; i++) {
				Integer ifIndex = (Integer) portList.get(i);
				absPortPane.updatePieDataset(ifIndex);
			}

			absPortPane.setUpdateStatus(true);
			this.chartPaneManager.setPortPieChartPaneTitle(absPortPane.getTitle());

			// A waiting panel gets the continue command and icon; a running panel gets pause.
			if (absPortPane.isWaiting()) {
				this.toolBar.setToolBarButtonCommandAndIcon(this.toolBar.getPauseButton(),
						PortViewPane.getContinueCommand(),
						PortViewPane.getContinueIcon());
			} else {
				this.toolBar.setToolBarButtonCommandAndIcon(this.toolBar.getPauseButton(),
						PortViewPane.getPauseCommand(),
						PortViewPane.getPauseIcon());
			}
		}

		ButtonPart monitorToolButton = this.toolBar.getMonitorToolButton();
		if (monitorToolButton != null) {
			int selectedIndex = PortViewPane.getTabPane(this.portViewPane).getSelectedIndex();
			for (int i = 0, n = monitorToolButton.getActionListeners().length; i < n; i++) {
				monitorToolButton.removeActionListener(monitorToolButton.getActionListeners()[i]);
			}
			// Tabs with no entry in the listener array leave the button disabled. For example,
			// with 3 listeners, tab index 3 disables it.
			if (selectedIndex < PortViewPane.getActionListeners(this.portViewPane).length) {
				monitorToolButton.setEnabled(true);
				monitorToolButton.addActionListener(PortViewPane.getActionListeners(this.portViewPane)[selectedIndex]);
			} else {
				monitorToolButton.setEnabled(false); }
		}
	}
}
