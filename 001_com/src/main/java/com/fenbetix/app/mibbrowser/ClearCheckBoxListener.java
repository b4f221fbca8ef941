package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearCheckBoxListener implements ActionListener {
    final CheckBoxPanel panel;

    ClearCheckBoxListener(CheckBoxPanel checkBoxPanel) {
        this.panel = checkBoxPanel;
    }

    /**
     * Only ever clears the check box, so repeated actions leave it cleared.
     */
    public void actionPerformed(ActionEvent ev) {
        if (CheckBoxPanel.getCheckBox(panel).isSelected()) {
            CheckBoxPanel.getCheckBox(panel).setSelected(false);
        }
    }
}
