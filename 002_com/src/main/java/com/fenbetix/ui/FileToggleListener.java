package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FileToggleListener implements ActionListener {
    final MibFileEditor editor;
    FileToggleListener(MibFileEditor editor) {
        this.editor = editor;
    }

    /**
     * The event source must be a DataFileButton whose data is an Integer index into the editor's MIB
     * path list. That index selects the file that is then shown.
     */
    public void actionPerformed(ActionEvent event) {
        DataFileButton dn = (DataFileButton) event.getSource();
        int ind = ((Integer) dn.getData()).intValue();

        editor.selectedIndex = ind;
        editor.filePath = MibFileEditor.getMibPaths(editor).get(editor.selectedIndex);
        MibFileEditor.refreshFor(editor);
    }
}
