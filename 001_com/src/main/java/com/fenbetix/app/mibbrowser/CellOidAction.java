/*
 * Action listener that, when fired with a non-null OID, adds that OID to the shared OID combo box,
 * selects it and then starts the graph operation. A null OID makes it do nothing.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CellOidAction implements ActionListener {

    final TableView tableView;
    final String cellOid;

    CellOidAction( TableView table, String cellOid ) {
        this.tableView = table;
        this.cellOid = cellOid;
    }

    @Override
    public void actionPerformed( ActionEvent ae ) {
        if ( cellOid != null ) {
            SnmpOperation.getOIDCombo().addItem( cellOid );
            SnmpOperation.getOIDCombo().setSelectedItem( cellOid );
            MainController.goAction( SnmpOperation.GRAPH );
        }
    }

}
