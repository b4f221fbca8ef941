/*
 * Shows or hides the custom start and end time fields of a TimeRangePanel as its range combo box
 * changes; only index 1 shows them.
 */
package com.fenbetix.app.mibbrowser.database;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

class TimeRangeItemListener implements ItemListener {

    final TimeRangePanel timeRangePanel;

    TimeRangeItemListener(TimeRangePanel timeRangePanel) {
        this.timeRangePanel = timeRangePanel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getItemSelectable();
        // Events from any component other than the panel's range box are ignored.
        if (!source.equals(this.timeRangePanel._timeRangeBox)) {
            return;
        }
        JComboBox box = this.timeRangePanel._timeRangeBox;
        int selectedIndex = box.getSelectedIndex();
        boolean showStartEndTime = (selectedIndex == 1);
        TimeRangePanel.setCustomVisible(this.timeRangePanel, showStartEndTime);
    }
}
