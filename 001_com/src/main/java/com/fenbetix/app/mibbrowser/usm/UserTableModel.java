package com.fenbetix.app.mibbrowser.usm;

import com.fenbetix.protocol.snmp.SnmpTableModel;

/**
 * The USM user table as shown: user name, protocols, storage and status, read only; changes go
 * through the panel's actions.
 */
class UserTableModel extends SnmpTableModel {
   final UsmUserPanel panel;

   UserTableModel(UsmUserPanel panel) {
      this.panel = panel;
   }

   /**
    * No cell is ever editable, so any change has to go through the panel's actions.
    */
   public boolean isCellEditable(int row, int column) {
      return false;
   }
}
