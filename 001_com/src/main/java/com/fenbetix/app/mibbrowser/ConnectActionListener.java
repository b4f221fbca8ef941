/*
 * Starts a NumericalChecker for the dialog's agent and OIDs, either in a new graph pane or in the
 * existing pane chosen in the combo, and then disposes of the chooser dialog.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

class ConnectActionListener implements ActionListener {
    ConnectActionListener(GraphPaneChooserDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent ae) {
        boolean T = AppFlags.flag==0;
        JRadioButton newPaneRadio = GraphPaneChooserDialog.getNewPaneRadio(dialog);
        // The new-pane branch is taken only when the flag is zero; otherwise control falls through
        // to the named-pane path.
        if (T&&newPaneRadio.isSelected()) {
            new NumericalChecker(SnmpOperation.getAddressCombo(), GraphPaneChooserDialog.getAgentProp(dialog), GraphPaneChooserDialog.getOids(dialog)).start();
            dialog.dispose();
            return;
        }
        Object item = GraphPaneChooserDialog.getGraphPaneCombo(dialog).getSelectedItem();
        // The pane is identified by the selected item's toString text.
        String tabName = item.toString();
        new NumericalChecker(SnmpOperation.getAddressCombo(), null, tabName, GraphPaneChooserDialog.getAgentProp(dialog), GraphPaneChooserDialog.getOids(dialog))
                .start();
        dialog.dispose();
    }

    final GraphPaneChooserDialog dialog;
}
