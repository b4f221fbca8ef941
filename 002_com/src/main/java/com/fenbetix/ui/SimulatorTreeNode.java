/*
 * A project tree node for a simulator. It starts with the down.gif image, a tooltip saying the
 * simulator is down, and a popup of start, stop, pause, rename and delete items. Only Start,
 * Rename and Delete begin enabled. The start, stop and pause items are registered with the
 * SimulatedAgent passed in.
 */
package com.fenbetix.ui;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

class SimulatorTreeNode extends SimImageNode {

    JMenuItem startItem;
    JMenuItem stopItem;
    JMenuItem pauseItem;

    /**
     * Must not be null, since the constructor calls register on it.
     */
    SimulatedAgent simulatorRegistry;

    public SimulatorTreeNode(Object parentNode, String address, SimulatedAgent simulatorRegistry) {
        super(parentNode);
        this.simulatorRegistry = simulatorRegistry;
        this._imageName = "down.gif";
        this._tooltip = "Simulator is down";
        this._popup = new JPopupMenu();

        startItem = new JMenuItem(SimMainFrame.getString("Start Simulator"));
        _popup.add(startItem);
        startItem.setEnabled(true);

        stopItem = new JMenuItem(SimMainFrame.getString("Stop Simulator"));
        _popup.add(stopItem);
        stopItem.setEnabled(false);

        pauseItem = new JMenuItem(SimMainFrame.getString("Pause Simulator"));
        this._popup.add(pauseItem);

        this._popup.add(new JSeparator());

        JMenuItem item = new JMenuItem(SimMainFrame.getString("Rename"));
        item.addActionListener(new RenameActionListener(this));
        _popup.add(item);
        item.setEnabled(true);

        item = new JMenuItem(SimMainFrame.getString("Delete"));
        item.addActionListener(new NoOpActionListener(this));
        _popup.add(item);
        item.setEnabled(true);

        // Pause stays disabled, like Stop, until the simulator has been started.
        pauseItem.setEnabled(false);

        // 1 = start, 2 = stop, 3 = pause
        simulatorRegistry.register(startItem, 1);
        simulatorRegistry.register(stopItem, 2);
        simulatorRegistry.register(pauseItem, 3);
    }


}
