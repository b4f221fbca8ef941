/*
 * Forwards every action event to the held MibTreeItem's exportXml method; the event itself is
 * ignored.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportXmlAction implements ActionListener {
    public void actionPerformed(ActionEvent e) {
        mibTreeItem.exportXml();
    }

    ExportXmlAction(MibTreeItem mibTreeItem) {
        this.mibTreeItem = mibTreeItem;
    }

    final MibTreeItem mibTreeItem;
}
