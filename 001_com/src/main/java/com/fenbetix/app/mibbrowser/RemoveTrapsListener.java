/*
 * Deletes the traps selected in a dialog's list from the shared TrapStore, then rebuilds the
 * sender's trap menu from the store and closes the dialog.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JList;

class RemoveTrapsListener implements ActionListener {
    final JList fileList;
    final JDialog dialog;
    final TrapSender sender;

    RemoveTrapsListener(TrapSender sender, JList list, JDialog dialog) {
        this.sender = sender;
        fileList = list;
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        Object[] objs = fileList.getSelectedValues();
        TrapStore store = TrapStore.getInstance();
        TrapData[] filesData = store.getTraps();
        ArrayList au = new ArrayList();
        for (int i = 0; i < filesData.length; ++i) {
            boolean remove = false;

            for (int j = 0; j < objs.length; ++j) {
                // List entries are matched to stored traps by their toString text, so every stored
                // trap whose text equals a selected entry is dropped, duplicates included.
                remove = objs[j].toString().equals(filesData[i].toString());
                if (remove)
                    break;
            }
            if (!remove)
                au.add(filesData[i]);
        }
        // Only the kept traps are passed to save; with nothing selected, all of them are.
        TrapData[] datas = new TrapData[au.size()];
        au.toArray(datas);
        store.save(datas);
        // The menu is emptied first and then refilled by createMenu.
        sender._menu.removeAll();
        sender.createMenu(sender._menu);
        dialog.dispose();
    }
}
