/*
 * Opens the suffix dialog for the trap sender's variable-binding table, but only when that table
 * exists and has at least one row. Otherwise it shows a "No variable binding present." message
 * instead.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class AddSuffixListener implements ActionListener
{
    final TrapSender trapSender;
    
    AddSuffixListener(TrapSender trapSender)
    {
        this.trapSender = trapSender;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        // The null check has to come first, because the row-count test below calls getRowCount on
        // the same table. A missing table and an empty table produce the same message.
        if (TrapSender.getVarBindTable(trapSender) == null)
        {
            JOptionPane.showMessageDialog(null, MibBrowserUtil.getString("No variable binding present."));
            return;
    }
        if(TrapSender.getVarBindTable(trapSender).getRowCount() > 0)
        {
            // The dialog gets the table model rather than the table, and it is centred on the main
            // frame before it is made visible.
            SuffixDialog suffixDlg  = new SuffixDialog(MainFrame.getFrame(), TrapSender.getVarBindTableModel(trapSender));
            suffixDlg.setTitle("Add/Update Suffix");
            Flags.centerOnFrame(MainFrame.getFrame(), suffixDlg);
            suffixDlg.setResizable(false);
            suffixDlg.setVisible(true);
        }
        else
        {
            JOptionPane.showMessageDialog(null, MibBrowserUtil.getString("No variable binding present."));
        }
    }
    
    
    
}
