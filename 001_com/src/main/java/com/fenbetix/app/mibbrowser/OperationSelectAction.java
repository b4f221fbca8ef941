package com.fenbetix.app.mibbrowser;

import static com.fenbetix.app.mibbrowser.Globals.flag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

/**
 * Runs the operation that is selected in the operations combo box.
 */

class OperationSelectAction extends AbstractAction implements ActionListener {
    /**
     * Looks up the selected combo entry and maps it to the name passed to MainController.goAction;
     * the "noAction" command leaves the selection untouched.
     */
    public void actionPerformed(ActionEvent ev) {
        String sOper = (String) BrowserComboBars.getOperationsCombo().getSelectedItem();
        // With nothing selected there is no operation to run, and the equals calls below would
        // dereference null.
        if (flag == 0 && sOper == null)
            return;
        String command = flag == 0 ? ev.getActionCommand() : sOper;
        boolean bNoAction = "noAction".equals(command);
        // A "noAction" command (for example when the combo is updated programmatically) must not
        // trigger a request.
        if (flag == 0 && bNoAction) {
        } else if (flag == 0 && sOper.equals(BrowserComboBars.GET)) {
            MainController.goAction("get");
        } else if (flag == 0 && sOper.equals(BrowserComboBars.GETNEXT)) {
            MainController.goAction("getnext");
        } else if (flag == 0 && sOper.equals(BrowserComboBars.GETBULK)) {
            MainController.goAction("getbulk");
        } else if (flag == 0 && sOper.equals(BrowserComboBars.GETSUBTREE)) {
            MainController.goAction("getsubtree");
        } else if (flag == 0 && sOper.equals(BrowserComboBars.SET)) {
            MainController.goAction("set");
        } else if (flag == 0 && sOper.equals(BrowserComboBars.WALK)) {
            MainController.goAction("walk");
        } else if (flag == 0 && sOper.equals(BrowserComboBars.TABLEVIEW)) {
            // The table view is dispatched under its display name "Table View" rather than a
            // lower-case verb.
            MainController.goAction("Table View");
        } else if (flag == 0 && sOper.equals(BrowserComboBars.PORTVIEW)) {
            MainController.goAction(BrowserComboBars.PORTVIEW);
        } else if (flag == 0 && sOper.equals(BrowserComboBars.GRAPH)) {
            MainController.goAction(BrowserComboBars.GRAPH);
        } else if (flag == 0 && sOper.equals(BrowserComboBars.SWITCHPORT)) {
            MainController.goAction(BrowserComboBars.SWITCHPORT);
        } else if (flag != 0 && bNoAction) {
            MainController.goAction(BrowserComboBars.SWITCHPORT);
        }
    }
}
