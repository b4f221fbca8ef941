/*
 * Builds the trap receiver's menu bar with Operations, Tools and Database menus and wires each
 * item to its listener. Accelerators use Meta on Mac and Ctrl elsewhere. The Start and Stop items
 * are static, so other code toggles them through the static enable methods. restartTrapReceiver
 * treats a disabled Start item as meaning the receiver is running. addTrapRule opens a rule
 * dialog, prefilled from the selected trap row if there is one. On confirmation it saves the rule
 * and has TrapProcessor reload its rules.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.fenbetix.app.mibbrowser.trapaction.ConfigFlags;
import com.fenbetix.app.mibbrowser.trapaction.RuleStore;
import com.fenbetix.app.mibbrowser.trapaction.TrapFilter;
import com.fenbetix.app.mibbrowser.trapaction.TrapRuleDialog;
import com.fenbetix.protocol.snmp.VarBindContainer;
import com.fenbetix.protocol.snmp.SnmpV2Notification;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.InputEvent;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class TrapMenuBar extends JMenuBar
{
    /**
     * Created once when the class loads; the static enable and query methods act on these single
     * instances.
     */
    private static final JMenuItem _startTrapdMenuItem = BrowserMenus.createMenuItem("Start Trap Receiver", "start.gif");
    private static final JMenuItem _stopTrapdMenuItem = BrowserMenus.createMenuItem("Stop Trap Receiver", "stop.gif");

    private JMenu _toolsMenu;

    public TrapMenuBar() {
        setBorderPainted(false);
        putClientProperty("jgoodies.headerStyle", Boolean.TRUE);


        // Trap Operations                
        JMenu trapOpMenu = add(new JMenu(MibBrowserUtil.getString("Operations  ")));
        trapOpMenu.add(_startTrapdMenuItem);
        trapOpMenu.add(_stopTrapdMenuItem);
        // Accelerator and listener setup for the static items runs on each construction.
        addStartTrapMenuItemListener();
        addStopTrapMenuItemListener();

        // trap tools
        _toolsMenu = new JMenu(MibBrowserUtil.getString("Tools"));
        JMenu trapToolsMenu = add(_toolsMenu);

        JMenuItem addRuleItem = BrowserMenus.createMenuItem(trapToolsMenu, "Add Trap Rule");
        JMenuItem manageRuleItem = BrowserMenus.createMenuItem(trapToolsMenu, "Manage Rules");

        trapToolsMenu.add(addRuleItem);
        trapToolsMenu.add(manageRuleItem);

        trapToolsMenu.add(new JSeparator());

        // The trap table is looked up at click time, so the selection current at that moment is
        // used.
        addRuleItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                addTrapRule(TrapReceiverPanel.getTable());
            }
        });
        manageRuleItem.addActionListener(new ShowRulesListener(this));

        JMenuItem clearTrapMenuItem = BrowserMenus.createMenuItem(trapToolsMenu, "Clear Table");

        JMenuItem exportTrapTableMenuItem = BrowserMenus.createMenuItem(trapToolsMenu, "Export Table to CSV");
        exportTrapTableMenuItem.addActionListener(new TrapTableExporter());

        trapToolsMenu.add(new JSeparator());
        JMenuItem filterTrapMenuItem = BrowserMenus.createMenuItem(trapToolsMenu, "Filter");
        JMenuItem settingTrapMenuItem = BrowserMenus.createMenuItem(trapToolsMenu, "Options", "settings.png");

        addClearTableMenuItemListener(clearTrapMenuItem);
        addFilterTrapMenuItemListener(filterTrapMenuItem);
        addSettingTrapOptionsMenuItemListener(settingTrapMenuItem);

        // trap database
        JMenu dbMenu = add(new JMenu(MibBrowserUtil.getString("Database")));

        // import
        JMenuItem importMenuItem = BrowserMenus.createMenuItem(dbMenu, "Import Historical Traps");

        //delete
        JMenuItem deleteMenuItem = BrowserMenus.createMenuItem(dbMenu, "Delete Historical Traps");


        addImportTrapRecordMenuItemListener(importMenuItem);
        addDeleteTrapRecordMenuItemListener(deleteMenuItem);
        
    }

    /**
     * With a valid selected row, a rule is prefilled with that trap's OID and, when known, its
     * source IP. Otherwise the dialog gets null. A null from getRule ends the method without
     * saving.
     */
    public static void addTrapRule(JTable table) {
        int selectedRow = table.getSelectedRow();
        TrapTableModel tableModel = (TrapTableModel) table.getModel();
        String trapOID;
        ConfigFlags rule = null;
        // getSelectedRow returns -1 with no selection, and the upper check keeps the index within
        // the model's row count.
        if (selectedRow >= 0 && selectedRow < tableModel.getRowCount()) {
            TrapContext selectedTrap = tableModel.getTrap(selectedRow);
            rule = new ConfigFlags();
            TrapFilter conds = new TrapFilter();
            // A v1 trap is converted to v2 form so the OID condition is always written in
            // snmpTrapOID form; any PDU that is not a SnmpV2Notification is cast to SnmpV1Trap.
            VarBindContainer trapPdu = selectedTrap.getTrap();
            // A v1 trap is first converted to v2 form, so the OID condition is always in
            // snmpTrapOID form. Any PDU that is not a SnmpV2Notification is assumed to be a SnmpV1Trap.
            if (trapPdu instanceof SnmpV2Notification) {
                trapOID = ((SnmpV2Notification) trapPdu).getSnmpTrapOID().toString();
            } else {
                trapOID = ((SnmpV1Trap) trapPdu).toV2Trap().getSnmpTrapOID().toString();
            }
            conds.setTrapOID(trapOID);

            Vector<String> sourceIPs = new Vector<String>();
            // The source-IP condition is set only when the trap has an address; otherwise the
            // filter carries just the trap OID.
            if (selectedTrap.getIpAddress() != null) {
                sourceIPs.add(selectedTrap.getIpAddress());
                conds.setSourceIPs(sourceIPs);
            }
            rule.setConditions(conds);

        }
        TrapRuleDialog trapRuleDialog = new TrapRuleDialog(MainFrame.getFrame(), rule);
        trapRuleDialog.setSize(780, 880);
        Flags.centerOnFrame(MainFrame.getFrame(),trapRuleDialog);
        trapRuleDialog.setVisible(true);
        rule = trapRuleDialog.getRule();
        if (rule == null) {
            return;
        }
        // The rule is saved before the refresh so TrapProcessor picks it up when it reloads.
        RuleStore.saveRule(rule);
        TrapProcessor.refreshRules();

    }


    public JMenu getToolsMenu() {
        return _toolsMenu;
    }

    public static void enableStartTrapdMenuItem(boolean isEnabled) {
        _startTrapdMenuItem.setEnabled(isEnabled);
    }

    /**
     * restartTrapReceiver uses this as its "receiver is running" test: a disabled Start item means
     * running.
     */
    public static boolean isStartTrapMenuEnabled() {
        return _startTrapdMenuItem.isEnabled();
    }

    public static void enableStopTrapdMenuItem(boolean isEnabled) {
        _stopTrapdMenuItem.setEnabled(isEnabled);
    }

    public static void startTrapReceiver() {
        TrapReceiverPanel.startTrapReceiver();
    }

    /**
     * Returns quietly when there is no controller, and logs any exception from closing rather than
     * throwing it.
     */
    public static void stopTrapReceiver() {
        try {
            TrapController trapControl = TrapReceiverPanel.getTrapdGUI();
            if (trapControl == null) {
                return;
            }
            trapControl = TrapReceiverPanel.getTrapdGUI();
            trapControl.close();
        } catch (Exception e) {
            AppLogger2.error(e);
        }
    }

    /**
     * Does nothing unless the Start item is disabled. The stop, one-second sleep and start all run
     * on the calling thread, so that thread is blocked for at least a second. An interrupted sleep
     * is ignored and the restart goes ahead.
     */
    public static void restartTrapReceiver() {
        try {
            // Only restart trapd when it is running otherwise return.
            if (!isStartTrapMenuEnabled()) {
                stopTrapReceiver();

                // Wait for a second to allow the trap port to be released
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }

                // Restart the trapd if it is running before
                startTrapReceiver();
            }

        } catch (Exception e) {
            AppLogger2.error("Restart trap receiver.", e);
        }

    }

    private static void addStartTrapMenuItemListener() {
        // 'S' with Meta on Mac or Ctrl elsewhere; the other menu accelerators below follow the
        // same pattern with their own letters.
        _startTrapdMenuItem.setAccelerator(KeyStroke.getKeyStroke('S',
                (MainFrame.IS_MAC) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK));

        _startTrapdMenuItem.addActionListener(new StartTrapReceiverMenuListener());
    }

    private static void addStopTrapMenuItemListener() {
        _stopTrapdMenuItem.setAccelerator(KeyStroke.getKeyStroke('P',
                (MainFrame.IS_MAC) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK));


        _stopTrapdMenuItem.addActionListener(new StopTrapReceiverListener());
    }

    private static void addClearTableMenuItemListener(JMenuItem clearTrapMenuItem) {
        clearTrapMenuItem.setAccelerator(KeyStroke.getKeyStroke('C', (MainFrame.IS_MAC) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK));
        clearTrapMenuItem.addActionListener(new ClearTrapTableListener());
    }

    private static void addImportTrapRecordMenuItemListener(JMenuItem importMenuItem) {
        importMenuItem.setAccelerator(KeyStroke.getKeyStroke('I', (MainFrame.IS_MAC) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK));
        importMenuItem.addActionListener(new ImportTrapsAction());
    }

    private static void addDeleteTrapRecordMenuItemListener(JMenuItem deleteMenuItem) {
        deleteMenuItem.setAccelerator(KeyStroke.getKeyStroke('D', (MainFrame.IS_MAC) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK));
        deleteMenuItem.addActionListener(new DeleteTrapsAction());
    }

    private static void addFilterTrapMenuItemListener(JMenuItem filterTrapMenuItem) {
        filterTrapMenuItem.setAccelerator(KeyStroke.getKeyStroke('F', (MainFrame.IS_MAC) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK));
        filterTrapMenuItem.addActionListener(new FilterFrameAction(null));
    }

    private static void addSettingTrapOptionsMenuItemListener(JMenuItem settingTrapMenuItem) {
        settingTrapMenuItem.setAccelerator(KeyStroke.getKeyStroke('O', (MainFrame.IS_MAC) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK));
        settingTrapMenuItem.addActionListener(new OpenDialogListener(null));
    }

}
