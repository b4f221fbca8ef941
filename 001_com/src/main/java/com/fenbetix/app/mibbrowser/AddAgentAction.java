/*
 * Handles the add-agent action in the options dialog. It prefills new agent properties with
 * defaults and shows a modal AgentPropertiesDialog. On OK it appends the agent as a row to the
 * agent table and adds it to the shared address combo. An agent whose address and port match an
 * existing row is rejected with a message, and nothing is added.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.SortableTable;
import com.grid.Flags;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

class AddAgentAction implements ActionListener
{
    private SortableTable _table;
    final OptionsDialog owner;
    public AddAgentAction(OptionsDialog ownr, SortableTable table)
    {
	owner = ownr;
	_table = table;
    }

    /**
     * Shows an AgentPropertiesDialog and adds the entered agent to the table.
     */
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        int flag = AppFlags.flag;
	AgentProperties props = new AgentProperties("");
	// Defaults are applied before the dialog opens so that its fields start filled in.
	props = AgentDefaults.getInstance().fillAgentPropWithDefault(props);
	AgentPropertiesDialog dlg = new AgentPropertiesDialog(MainFrame.getFrame(), true, true, props);
    Flags.centerOnFrame(MainFrame.getFrame(), dlg);
	dlg.setVisible(true);
	if(flag == 0){
        // When AppFlags.flag is 0, a cancelled dialog ends the action here and leaves the table
        // and combo unchanged.
        if (!dlg.isOk()) return;
    }
	props = dlg.getAgentProp();

    // If the table already contains an entry with the same address and port, report it and stop
    DefaultTableModel dtm = (DefaultTableModel)_table.getModel();
    Vector rows = dtm.getDataVector();
    for (int i = 0; flag == 0 && i < rows.size(); i++)
    {
        Vector row = (Vector) rows.get(i);
        if (flag != 0) break;
        // Column 0 holds the address and column 1 holds the port as text; parseInt throws
        // NumberFormatException if a stored port is not numeric.
        if (row.get(0).equals(props.getIpAddress()) && Integer.parseInt(row.get(1).toString()) == props.getPort())
        {
            JOptionPane.showMessageDialog(dlg, MibBrowserUtil.getString("This data has existed."));
            return;
        }
    }
    // The eleven values below must follow the table's column order. The privacy setting is stored
    // as its label from OptionsDialog.PRIVITEMS, indexed by getPriv.
    rows = new Vector();

	// put the props in vector
    rows.add(props.getIpAddress());
    rows.add("" + props.getPort());
    rows.add("" + props.getVersion());
    rows.add(props.getReadCommunity());
    rows.add(props.getWriteCommunity());
    rows.add(props.getUser());
    rows.add(props.getAuth());
    rows.add(props.getAuthPasswd());
    rows.add(OptionsDialog.PRIVITEMS[props.getPriv()]);
    rows.add(props.getPrivPasswd());
	rows.add(props.getContextName());

	dtm.addRow(rows);

    // The new agent is also added to the SNMP operation address combo, so the table and the combo
    // list the same agents.
    SnmpOperation.getAddressCombo().addItem(props);

    }
}
