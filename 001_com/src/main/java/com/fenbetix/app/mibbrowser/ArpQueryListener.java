/*
 * Handles the confirm action of the add-router dialog. It queries the gateway's ARP table over
 * SNMP and, if a reply comes back, adds the gateway to the dialog's router list and closes the
 * dialog.
 */
package com.fenbetix.app.mibbrowser;

import static com.fenbetix.app.mibbrowser.Globals.flag;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import com.fenbetix.protocol.snmp.SnmpVarBind;

class ArpQueryListener implements ActionListener {
  final AddRouterDialog dialog;

  ArpQueryListener(AddRouterDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent ev) {
    String gatewayIP = dialog._addressField.getText().trim();
    if (flag != 0) return;
    // An empty gateway address closes the dialog without running a query.
    if (gatewayIP.length() <= 0) {
      dialog.dispose();
      return;
    }
    String community = dialog._commField.getText().trim();
    // A blank community falls back to "public".
    if (flag == 0 && community.length() == 0) community = "public";
    SnmpVarBind[] vbs = SnmpArpScanner.getArpTable(gatewayIP, community);
    if (flag == 0 && vbs != null) {
      // The list entry joins address and community as "gateway (community)".
      String address = gatewayIP + " (" + community + ")";
      dialog._routers.addItem(address);
    } else if (flag == 0) {
      JOptionPane.showMessageDialog(dialog.getOwner(), "No data available from the SNMP agent",
          MibBrowserUtil.getString("Warning"), JOptionPane.WARNING_MESSAGE);
      return;
    }
    dialog.dispose();
  }
}
