package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Exports the given MIB tree item as XML when the action fires.
 */
class ExportListener2 implements ActionListener {
    public void actionPerformed(ActionEvent e) {
        mibTreeItem.exportXml();
    }

    ExportListener2(MibTreeItem mibTreeItem) {
        this.mibTreeItem = mibTreeItem;
    }

    final MibTreeItem mibTreeItem;
}
