/*
 * Maps the label selected in a filter combo box to a display code and passes it to
 * WatchPanel.filterNormalValues.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

// 响应根据值过滤显示的事件
public class ValueFilterAction implements ActionListener {
    /**
     * Static, so the combo box given to the most recent constructor is the one doFilterValues
     * reads, including when it is called statically without an event.
     */
    private static JComboBox _showCustomValues;

    public ValueFilterAction(JComboBox showCustomValues) {
        this._showCustomValues = showCustomValues;
    }

    private static void customShowValues(int showValuesCode) {
        WatchPanel.filterNormalValues(showValuesCode);
    }

    /**
     * With no combo box set it filters as Show All; the selected label is compared
     * case-insensitively with the MonitorConstants labels, and a label matching none of them
     * changes nothing.
     */
    public static void doFilterValues() {
        String selectItem = MonitorConstants.SHOW_ALL_VALUES_CBX_ITEM;
        if (_showCustomValues != null) {
            Object selectedObj = _showCustomValues.getSelectedItem();
            selectItem = selectedObj.toString();
        }
        if (MonitorConstants.SHOW_ALL_VALUES_CBX_ITEM
                .equalsIgnoreCase(selectItem)) {
            customShowValues(MonitorConstants.SHOW_ALL_VALUES);
        } else if (MonitorConstants.SHOW_NORMAL_VALUES_CBX_ITEM
                .equalsIgnoreCase(selectItem)) {
            customShowValues(MonitorConstants.SHOW_NORMAL_VALUES);
        } else if (MonitorConstants.SHOW_WARNING_VALUES_CBX_ITEM
                .equalsIgnoreCase(selectItem)) {
            customShowValues(MonitorConstants.SHOW_WARNING_VALUES);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        doFilterValues();
    }
}
