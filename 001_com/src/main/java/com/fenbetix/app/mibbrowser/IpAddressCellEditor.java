/*
 * Table cell editor that accepts an edit only if InetAddress.getByName accepts the typed text;
 * otherwise it shows an error, cancels the edit and returns false.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class IpAddressCellEditor extends DefaultCellEditor {

      final OptionsDialog dialog;


      IpAddressCellEditor(OptionsDialog dialog, JTextField textField) {
        super(textField);
        this.dialog = dialog;
      }

      public boolean stopCellEditing() {
        String v = (String) getCellEditorValue();
        try {
          // Resolvable host names also pass, because getByName looks names up rather than checking
          // only the address format.
          InetAddress.getByName(v);
        } catch (UnknownHostException uhe) {
          JOptionPane.showMessageDialog(dialog,
              MibBrowserUtil.getString("Invalid value.\nAn IP address is expected."),
              "Error", JOptionPane.ERROR_MESSAGE);
          cancelCellEditing();
          return false;
        }
        return super.stopCellEditing();
      }
    }
