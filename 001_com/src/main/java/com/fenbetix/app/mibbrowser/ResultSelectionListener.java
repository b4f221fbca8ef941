package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpMibUtil;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ResultSelectionListener implements ListSelectionListener {
   JTable _table;
   ResultTableModel _model;

   ResultSelectionListener(JTable table, ResultTableModel model) {
      this._model = model;
      this._table = table;
   }

   /**
    * Reacts only to this table's own selection model. Does nothing when row selection is off or no
    * row is selected. Expression rows go to the OID combo unchanged. Other values are resolved
    * through SnmpMibUtil, and the combo gets a new binding with the resolved name and the
    * original type. An unresolved name leaves the combo as is.
    */
   public void valueChanged(ListSelectionEvent event) {
      int z = AppFlags.flag;
      if (event.getSource() == this._table.getSelectionModel()) {
         if (!this._table.getRowSelectionAllowed()) {
            return;
         }

         int row = this._table.getSelectedRow();
         if (row >= 0) {
            Object value = this._model.getValueAt(row, 0);
            if (z != 0 || value != null) {
               if (z == 0 && value instanceof VariableBinding) {
                  VariableBinding selected = (VariableBinding)value;
                  if (selected._type instanceof ExpressionNode) {
                     MainController.updateOIDCombo(selected);
                     return;
                  }
               }

               SnmpOID oid = SnmpMibUtil.lookupOID(value.toString());
               if (z != 0 || oid != null) {
                  String name = oid.toString();
                  VariableBinding updated = new VariableBinding(name, ((VariableBinding)value)._type);
                  MainController.updateOIDCombo(updated);
               }
            }
         }
      }
   }
}
