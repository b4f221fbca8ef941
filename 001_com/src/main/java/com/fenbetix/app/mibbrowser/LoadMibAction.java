/*
 * Lets the user pick a MIB file and appends its path as a one-cell row to the table of MIBs,
 * unless that exact path is already listed. When MainFrame.IS_MAC is set it uses an AWT
 * FileDialog. Otherwise it uses a JFileChooser whose directory is kept in OptionsDialog between
 * calls.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.SortableTable;
import com.fenbetix.util.ChooserState;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/**
 * Action listener that adds a chosen MIB file to the table of MIBs.
 */
class LoadMibAction implements ActionListener {
    private SortableTable _table;

    final OptionsDialog optionsDialog;

    public LoadMibAction(OptionsDialog optionsDialog, SortableTable table) {
        this.optionsDialog = optionsDialog;
        _table = table;
    }

    public void actionPerformed(ActionEvent e) {
        String file = null;
        if (MainFrame.IS_MAC) {
            FileDialog fd = ChooserState.createFileChooser(MainFrame.getFrame(), false);
            fd.setVisible(true);
            String name = fd.getFile();
            // A null name means the dialog was cancelled.
            if (name == null) {
                return;
            }
            name = fd.getDirectory() + name;
            file = name;
        } else {
            JFileChooser jfc = ChooserState.createJFileChooser();
            jfc.setCurrentDirectory(OptionsDialog.getCurrentDir());
            if (jfc.showOpenDialog(optionsDialog) == JFileChooser.APPROVE_OPTION) {

                // The directory is saved only when the user approves a file; if the user cancels,
                // file stays null and nothing is added.
                OptionsDialog.setCurrentDir(jfc.getCurrentDirectory());
                file = jfc.getSelectedFile().getAbsolutePath();
            }
        }

        if (file != null) {
            // A duplicate path is rejected with an error dialog instead of being silently skipped.
            if (!isLoaded(file)) {
                DefaultTableModel model = (DefaultTableModel) _table.getModel();
                Vector vRow = new Vector();
                vRow.add(file);
                model.addRow(vRow);
            } else {
                JOptionPane.showMessageDialog(optionsDialog,
                        MibBrowserUtil.getString("Loading MIB Error!\nThe MIB has already been loaded."), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Check whether the MIB has already loaded.
     *
     * @param mibFile the path of the MIB file
     * @return true if the mib file already is in <code>_table</code>
     */
    private boolean isLoaded(String mibFile) {
        // Vector.contains compares rows with equals, so only a row that holds exactly this one
        // path string matches. Another spelling of the same file counts as new.
        Vector vTableData = ((DefaultTableModel) _table.getModel()).getDataVector();

        Vector vRow = new Vector();
        vRow.add(mibFile);

        return vTableData.contains(vRow);
    }

}
