/*
 * Panel that shows the SNMPv3 user credentials from the browser configuration as a six-column
 * table, with Add and Delete buttons below it. The constructor reads the config from MainFrame and
 * builds everything in createSNMPSettingTab. There, createTrapTable turns each credential into a
 * row and converts the privacy index to a protocol name. The protocol, password and security-level
 * columns then get their own editors and renderers. The add and delete listeners receive this
 * panel and the table, and getOwnerDialog returns the dialog the panel was created for.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.SortableTable;
import com.fenbetix.util.MibBrowserUtil;
import javax.swing.JPasswordField;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class SnmpSettingPanel extends JPanel {

    private Dialog _parent;
    private BrowserConfig _config;
    private SortableTable _trapTable;
    /**
     * Choices for the auth protocol column's combo box editor and renderer.
     */
    static final String[] AUTHITEMS = {"MD5", "SHA", "SHA224", "SHA256", "SHA384", "SHA512"};
    /**
     * Same names, in the same order, as the index-to-name mapping in createTrapTable, so a
     * converted cell matches one of these choices.
     */
    static final String[] PRIVITEMS = {"DES", "AES", "AES192", "AES256", "3DES"};
    /**
     * Choices for the SecLevel column's combo box editor and renderer.
     */
    static final String[] SECURITYLEVEL = {"no auth, no priv", "auth, no priv", "auth, priv"};
    /**
     * The column order here fixes the indexes 1 to 5 used when editors are installed in
     * createSNMPSettingTab; reordering it means changing those indexes too.
     */
    static final Vector TRAPCOLUMNNAMES = new Vector();

    static {
        TRAPCOLUMNNAMES.add("Username");
        TRAPCOLUMNNAMES.add("Auth Protocol");
        TRAPCOLUMNNAMES.add("Auth Password");
        TRAPCOLUMNNAMES.add("Priv Protocol");
        TRAPCOLUMNNAMES.add("Priv Password");
        TRAPCOLUMNNAMES.add("SecLevel");
    }

    public SnmpSettingPanel(Dialog parent) {
        _parent = parent;
        _config = MainFrame.getConfig();
        createSNMPSettingTab();
    }

    private void createSNMPSettingTab() {
        setLayout(new BorderLayout());
        JButton addTrapButton = new JButton(MibBrowserUtil.getString("Add"));
        JButton deleteTrapButton = new JButton(MibBrowserUtil.getString("Delete"));
        // The table is built from the config's credentials array; an empty array gives a table
        // with no rows.
        _trapTable = createTrapTable(_config.getTraps(), TRAPCOLUMNNAMES);
        _trapTable.setEditable(false);
        TableColumn authColumn = _trapTable.getColumnModel().getColumn(1);
        authColumn.setCellEditor(new ComboBoxCellEditor(AUTHITEMS));
        authColumn.setCellRenderer(new ComboBoxCellRenderer(AUTHITEMS));
        TableColumn encColumn = _trapTable.getColumnModel().getColumn(3);
        encColumn.setCellEditor(new ComboBoxCellEditor(PRIVITEMS));
        encColumn.setCellRenderer(new ComboBoxCellRenderer(PRIVITEMS));
        TableColumn securityColumn = _trapTable.getColumnModel().getColumn(5);
        securityColumn.setCellEditor(new ComboBoxCellEditor(SECURITYLEVEL));
        securityColumn.setCellRenderer(new ComboBoxCellRenderer(SECURITYLEVEL));
        // Password columns edit through a JPasswordField and display through MaskedCellRenderer.
        TableColumn authPasswdColumn = _trapTable.getColumnModel().getColumn(2);
        authPasswdColumn.setCellEditor(new DefaultCellEditor(new JPasswordField()));
        authPasswdColumn.setCellRenderer(new MaskedCellRenderer());
        TableColumn encPasswdColumn = _trapTable.getColumnModel().getColumn(4);
        encPasswdColumn.setCellEditor(new DefaultCellEditor(new JPasswordField()));
        encPasswdColumn.setCellRenderer(new MaskedCellRenderer());
        addTrapButton.addActionListener(new AddV3UserAction(this, _trapTable));
        deleteTrapButton.addActionListener(new RowRemoveListener(this, _trapTable));
        JScrollPane scrollPane = new JScrollPane(_trapTable);
        // Added without a constraint, so BorderLayout places the scroll pane in the center, with
        // the button row to the south.
        add(scrollPane);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(addTrapButton);
        buttonPanel.add(deleteTrapButton);
        add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Each credential becomes one row, in TRAPCOLUMNNAMES order: username, auth value, auth
     * password, privacy protocol name, privacy password and security level. For example, a
     * credential with priv 2 gets "AES192" in the fourth cell.
     */
    private static SortableTable createTrapTable(SnmpV3Credentials[] credentials, Vector columnNames) {
        int mibBrowserFlag = AppFlags.flag;
        Vector rows = new Vector();
        int i = 0;
        while (i < credentials.length) {
            Vector row = new Vector();
            row.add(credentials[i].getUsername());
            row.add(credentials[i].getAuth());
            row.add(credentials[i].getAuthPasswd());
            // Priv index maps by position: 0 DES, 1 AES, 2 AES192, 3 AES256, 4 3DES. Any other value adds
            // no name cell, so later cells in that row shift one column left.
            int priv = credentials[i].getPriv();
            l2:
            {
                l3:
                {
                    // priv index -> protocol name
                    if (mibBrowserFlag == 0) {
                        if (priv == 0) {
                            row.add("DES");
                            if (mibBrowserFlag == 0) break l3;
                        }
                        priv = credentials[i].getPriv();
                    }
                    // privValue holds the index under test at each step: 1, then 2, then 3, with 4
                    // tested last.
                    int privValue = 1;
                    if (mibBrowserFlag == 0) {
                        if (priv == privValue) {
                            row.add("AES");
                            if (mibBrowserFlag == 0) break l3;
                        }
                        priv = credentials[i].getPriv();
                        privValue = 2;
                    }
                    if (mibBrowserFlag == 0) {
                        if (priv == privValue) {
                            row.add("AES192");
                            if (mibBrowserFlag == 0) break l3;
                        }
                        priv = credentials[i].getPriv();
                        if (mibBrowserFlag != 0) break l2;
                        privValue = 3;
                    }
                    if (priv == privValue)
                        row.add("AES256");
                    else if (priv == 4)
                        row.add("3DES");
                }
                // The privacy password and security level are added exactly as the credential
                // returns them, with no conversion.
                row.add(credentials[i].getPrivPasswd());
                row.add(credentials[i].getSecurityLevel());
                rows.add(row);
            }
            i++;
            if (mibBrowserFlag != 0) break;
        }
        // DefaultTableModel sizes every row to the column count, so a row without a protocol name
        // is padded with null at its end.
        DefaultTableModel trapModel = new DefaultTableModel(rows, columnNames);
        SortableTable trapTable = new SortableTable(trapModel);
        // Row height comes from the config; the 400 by 98 viewport sets the table's preferred
        // visible area inside the scroll pane.
        trapTable.setRowHeight(MainFrame.getConfig().getTableRowHeight());
        trapTable.setPreferredScrollableViewportSize(new Dimension(400, 98));
        return trapTable;
    }


    public SortableTable getTrapTable() {
        return _trapTable;
    }


    /**
     * Static accessor for the dialog passed to the constructor.
     */
    static Dialog getOwnerDialog(SnmpSettingPanel panel) {
        return panel._parent;
    }
}
