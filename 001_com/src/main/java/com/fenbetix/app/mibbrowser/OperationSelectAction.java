/*
 * Maps the operation chosen in the operations combo box to a MainController.goAction command. With
 * flag zero, a null selection or an event carrying the "noAction" command does nothing. Otherwise
 * the selected name is compared with the SnmpOperation constants in turn, and only the first match
 * is dispatched.
 */
package com.fenbetix.app.mibbrowser;

import static com.fenbetix.app.mibbrowser.Globals.flag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

/**
 * Runs the operation that is selected in the operations combo box.
 */

class OperationSelectAction extends AbstractAction implements ActionListener {
    public void actionPerformed(ActionEvent ev) {
        // The selected item is cast to String, so a combo holding other types would fail here.
        String sOper = (String) SnmpOperation.getOperationsCombo().getSelectedItem();
        if (flag == 0 && sOper == null)
            return;
        String command = flag == 0 ? ev.getActionCommand() : sOper;
        // When the event's command is "noAction", the current selection is ignored, so firing with
        // that command runs no operation when flag is zero.
        boolean bNoAction = "noAction".equals(command);
        if (flag == 0 && bNoAction) {
        } else if (flag == 0 && sOper.equals(SnmpOperation.GET)) {
            // The first six operations map to fixed lowercase commands, and table view maps to
            // "Table View". The last three pass their SnmpOperation constant through unchanged.
            MainController.goAction("get");
        } else if (flag == 0 && sOper.equals(SnmpOperation.GETNEXT)) {
            MainController.goAction("getnext");
        } else if (flag == 0 && sOper.equals(SnmpOperation.GETBULK)) {
            MainController.goAction("getbulk");
        } else if (flag == 0 && sOper.equals(SnmpOperation.GETSUBTREE)) {
            MainController.goAction("getsubtree");
        } else if (flag == 0 && sOper.equals(SnmpOperation.SET)) {
            MainController.goAction("set");
        } else if (flag == 0 && sOper.equals(SnmpOperation.WALK)) {
            MainController.goAction("walk");
        } else if (flag == 0 && sOper.equals(SnmpOperation.TABLEVIEW)) {
            MainController.goAction("Table View");
        } else if (flag == 0 && sOper.equals(SnmpOperation.PORTVIEW)) {
            MainController.goAction(SnmpOperation.PORTVIEW);
        } else if (flag == 0 && sOper.equals(SnmpOperation.GRAPH)) {
            MainController.goAction(SnmpOperation.GRAPH);
        } else if (flag == 0 && sOper.equals(SnmpOperation.SWITCHPORT)) {
            MainController.goAction(SnmpOperation.SWITCHPORT);
        } else if (flag != 0 && bNoAction) {
            MainController.goAction(SnmpOperation.SWITCHPORT);
        }
    }
}
