/*
 * Shows SNMP watch items in a sortable table inside a single shared Swing panel, with a toolbar
 * for import, export, refresh, polling, charts, settings and a value filter. The first getInstance
 * call builds the panel: it connects through ConnectionManager, registers a WatchMessageHandler,
 * then loads the stored items from ConfigStore and builds the toolbar. The item list, table model
 * and table are static, so every caller works on the same state. Table rebuilding is done by a
 * WatchTableLoader thread, and the package-level static accessors at the end let the loader, close
 * handler and listeners read and set the panel's fields. getWatchResultCSVData writes rows in the
 * layout that convertCSVDataToWatchItem reads back.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.grid.ButtonPart;
import com.grid.RowHeader;
import com.grid.SortableTable;
import com.grid.DockToolBar;
import com.grid.ToggleButton;
import com.fenbetix.app.mibbrowser.AgentRegistry;
import com.fenbetix.app.mibbrowser.ConnectionManager;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.CloseOperationListener;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.server.ServerListener;
import com.thoughtworks.xstream.XStream;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * @exclude
 * Implements the watch panel.
 */
public class WatchPanel extends JPanel implements Serializable {

    /**
     * Entries of the value filter combo box, in display order; createToolbar selects index 0
     * first.
     */
    public static final String[] SHOW_VALUES_CONDITION = new String[]{
            MonitorConstants.SHOW_ALL_VALUES_CBX_ITEM,
            MonitorConstants.SHOW_NORMAL_VALUES_CBX_ITEM,
            MonitorConstants.SHOW_WARNING_VALUES_CBX_ITEM
    };
    /**
     * Localized title, looked up once when the class loads.
     */
    public static final String WATCH_TITLE =
            MibBrowserUtil.getString("Watches");

    /**
     * The single panel, created lazily by getInstance and replaceable through setWatchPanel.
     */
    private static com.fenbetix.app.mibbrowser.monitor.WatchPanel _watchPanel = null;
    /**
     * Replaced by each initTable call; static so getWatchTable and initTableHeader work without an
     * instance.
     */
    static SortableTable _watchTable;


    /**
     * Shared model that setTableModel can swap; methods read the field at call time, so they
     * follow a swapped model.
     */
    private static WatchItemTableModel _tbModel =
            new WatchItemTableModel();

    /**
     * Replaced by ConfigStore.getWatchItems in initWatchItems, so this empty list is only seen
     * before the panel is built.
     */
    private static ArrayList _watchItems =
            new ArrayList();

    private PollToggleListener _watchTablePollAction = null;
    /**
     * Filter code kept for getShowValuesCode; filterNormalValues overwrites it and passes it to
     * the model.
     */
    private static int _showValuesCode = 16;
    private ServerListener _listener;
    private JScrollPane _scrollPanel;
    private ButtonPart _refreshBtn;
    private ToggleButton _pollBtn;
    /**
     * Set only through setReady; waitUntilReady never reads it.
     */
    private boolean _isReady = false;
    private JComboBox _customShowValuesCBX;


    /**
     * Null means setColumnWidth applies its built-in widths; otherwise each entry is the minimum
     * width of the column at that index.
     */
    private int[] _columnWidth;

    /**
     * When true, every `forced ||` test in this class passes whatever its other operand, and the
     * search and removal loops stop after their first pass.
     */
    public static boolean forceFlag;

    /**
     * Connects before building any UI, so a failed connection leaves an empty panel that
     * getInstance still stores and returns.
     */
    private WatchPanel() {
        ConnectionManager connectionmanager = ConnectionManager.getInstance();
        try {
            connectionmanager.connect();
            _listener = new WatchMessageHandler(this);
            connectionmanager.addListener(_listener);
        } catch (Exception exception) {
            JOptionPane.showMessageDialog(MainFrame.getFrame(),
                    "Couldn't connect to the service. No data retrieved.",
                    MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
            AppLogger2.warn("cannot connect to server to update watch table");
            // Skips setLayout and initWatchItems, so there is no toolbar, no table and no reload
            // of the static item list.
            return;
        }
        setLayout(new BorderLayout());
        initWatchItems();
    }

    public boolean isReady() {
        return _isReady;
    }

    /**
     * Blocks for at most 5 seconds or until notify is called on this panel, then returns without
     * checking _isReady; an interrupt ends the wait early and is swallowed.
     */
    public void waitUntilReady() {
        synchronized (this) {
            try {
                wait(5000L);
            } catch (InterruptedException ex) {
                //do nothing
            }
        }
    }

    /**
     * A new handler is created on each call.
     */
    public CloseOperationListener getCloseListener() {
        return new WatchCloseHandler(this);
    }


    /**
     * Returns a new array each time, so later list changes do not show in an array already
     * returned.
     */
    public static WatchItem[] getWatchItems() {
        return (WatchItem[]) _watchItems.toArray(new WatchItem[_watchItems.size()]);
    }

    public static WatchItemTableModel getWatchTableModel() {
        return _tbModel;
    }

    /**
     * Linear search by WatchItem.equals over a snapshot; an empty list gives false, and with
     * forceFlag set only the first item is compared.
     */
    public boolean hasSameWatchItem(WatchItem watchitem) {
        boolean forced = forceFlag;
        WatchItem items[] = getWatchItems();
        for (int i = 0; i < items.length; i++) {
            boolean matches = items[i].equals(watchitem);
            if (forced) {
                return matches;
            }
            if (matches) {
                return true;
            }
            if (forced) {
                break;
            }
        }

        return false;
    }

    /**
     * Returns the stored instance rather than the argument, so the caller gets the ID and state of
     * the item already kept; null when none is equal.
     */
    public WatchItem getSameWatchItem(WatchItem watchitem) {
        boolean forced = forceFlag;
        WatchItem items[] = getWatchItems();
        for (int i = 0; i < items.length; i++) {
            WatchItem item = items[i];
            if (forced) {
                return item;
            }
            if (item.equals(watchitem))
                return items[i];
            if (forced) {
                break;
            }
        }

        return null;
    }

    /**
     * Returns the first item whose getID equals id, or null; with forceFlag set it returns the
     * first item whatever its ID.
     */
    public WatchItem getWatchItemByID(int id) {
        boolean forced = forceFlag;
        WatchItem items[] = getWatchItems();
        for (int j = 0; j < items.length; j++) {
            WatchItem watchitem = items[j];
            if (forced) {
                return watchitem;
            }
            if (watchitem.getID() == id)
                return items[j];
            if (forced) {
                break;
            }
        }

        return null;
    }

    /**
     * WatchTableHelper removes the rows from the model and returns their IDs; each positive ID is
     * then removed from _watchItems. A null result returns null before the list or table is
     * touched.
     */
    public int[] removeWatchItemBySelectedRow(int[] selectedRows) {
        boolean flag = forceFlag;
        int[] removedIds = WatchTableHelper.removeMultiRow(_tbModel, selectedRows);
        if (removedIds == null)
            return null;
        for (int j = 0; j < removedIds.length; j++) {
            if (flag) {
                return removedIds;
            }
            if (removedIds[j] > 0) {
                // Removing through the iterator lets entries be dropped while the list is being
                // walked.
                Iterator iterator = _watchItems.iterator();
                do {
                    if (!iterator.hasNext())
                        break;
                    WatchItem watchitem = (WatchItem) iterator.next();
                    if (watchitem.getID() != removedIds[j])
                        continue;
                    iterator.remove();
                    // for operation 3 the search goes on for further items with this ID
                    if (watchitem.getOperation() != 3) {
                        break;
                    }
                }
                while (!flag);
            }
            if (flag) {
                break;
            }
        }

        // Once the list matches the model, the row header is rebuilt and a loader thread redraws
        // the table.
        _watchTable.removeHeader(2);
        _watchTable.recreateRowHeader();
        repaintWatchTableContainer(_tbModel);
        return removedIds;
    }

    /**
     * Enables the row header before fetching it so that getCTableRowHeader has one to return; a
     * null header is skipped.
     */
    private void setWatchTableRowHeaderWidth(int width) {
        _watchTable.setRowHeaderEnabled(true);
        RowHeader ctableheader = _watchTable.getCTableRowHeader();
        if (forceFlag || ctableheader != null) {
            ctableheader.setWidth(width);
        }
    }

    private void repaintWatchTableContainer(WatchItemTableModel watchitemtablemodel) {
        createCenterPanel(watchitemtablemodel);
    }

    /**
     * Starts a new WatchTableLoader thread on each call; toolbar building and recreateCenterPanel
     * pass a null model.
     */
    private void createCenterPanel(WatchItemTableModel watchitemtablemodel) {
        new WatchTableLoader(this, watchitemtablemodel).start();
    }

    /**
     * Done as remove then add, so the new item goes to the end of the list and is drawn after a
     * table reload; it keeps whatever ID it carries.
     */
    public void updateWatchItem(WatchItem watchitem, int id) {
        removeWatchItemByID(id);
        WatchTableHelper.removeRowByID(_tbModel, id);
        addWatchItem(watchitem, true);
        validate();
        repaint();
        enableBtnFunction();
    }

    /**
     * Removes at most the first entry with this ID; an empty list is left as is.
     */
    public void removeWatchItemByID(int id) {
        boolean forced = forceFlag;
        ArrayList arraylist = _watchItems;
        if (forced || arraylist != null && _watchItems.size() != 0) {
            arraylist = _watchItems;
            for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); ) {
                WatchItem watchitem = (WatchItem) iterator.next();
                if (forced) {
                    break;
                }
                if (watchitem.getID() == id) {
                    iterator.remove();
                    break;
                }
                if (forced) {
                    break;
                }
            }

        }
    }

    /**
     * With refreshTable false only the list and button state change; with true a loader is started
     * and initTableHeader then numbers the rows of whatever table _watchTable holds at that
     * moment.
     */
    public void addWatchItem(WatchItem watchitem, boolean refreshTable) {
        _watchItems.add(watchitem);

        enableBtnFunction();
        if (refreshTable || forceFlag) {
            enableBtnFunction();
            repaintWatchTableContainer(_tbModel);
        } else {
            return;
        }
        initTableHeader(_watchTable, _tbModel);
    }

    public static SortableTable getWatchTable() {
        return _watchTable;
    }

    /**
     * Buttons and the filter are disabled when the list is empty and enabled otherwise; the null
     * checks let this run before createToolbar has made them.
     */
    private void enableBtnFunction() {
        boolean flag = forceFlag;
        ArrayList arraylist = _watchItems;
        if (flag || arraylist == null || _watchItems.size() == 0) {
            WatchPanel watchpanel = this;
            if (flag || watchpanel._pollBtn != null)
                _pollBtn.setEnabled(false);
            watchpanel = this;
            if (flag || watchpanel._refreshBtn != null)
                _refreshBtn.setEnabled(false);
            watchpanel = this;
            JComboBox jcombobox = watchpanel._customShowValuesCBX;
            if (flag || jcombobox != null)
                _customShowValuesCBX.setEnabled(false);
        } else {

            WatchPanel watchpanel = this;
            if (flag || watchpanel._pollBtn != null)
                _pollBtn.setEnabled(true);
            watchpanel = this;
            if (flag || watchpanel._refreshBtn != null)
                _refreshBtn.setEnabled(true);
            watchpanel = this;
            JComboBox jcombobox = watchpanel._customShowValuesCBX;
            if (flag || jcombobox != null)
                _customShowValuesCBX.setEnabled(true);
        }
    }


    /**
     * Import reads fields 0 to 6, so a row needs at least 7; the eighth field is optional.
     */
    private boolean validateCSVData(String[] fields) {
        boolean flag = forceFlag;
        String[] checkedFields = fields;
        if (flag || checkedFields != null) {
            int count = fields.length;
            if (flag || count >= 7) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads one CSV row: field 0 is the agent, 1 the OID and name, 4 the operation, 5 the
     * threshold, 6 the condition, 7 the actions XML; fields 2 and 3, the exported value and data
     * type, are ignored.
     */
    private WatchItem convertCSVDataToWatchItem(String[] units) {
        boolean forced = forceFlag;
        if (forced || validateCSVData(units)) {
            WatchItem watchItem1 = new WatchItem();
            String agentField = units[0];
            AgentProperties agentProperties = null;
            boolean istransform = false;
            XStream xStream = ConfigStore.createXStream();
            String xmlNamePrefix = "<";
            // Agents exported by getWatchResultCSVData start with "<" and are read back with
            // XStream; otherwise "host:161" splits into host "host" and port 161, and a port that
            // is not a number makes parseInt throw.
            if (forced || agentField.startsWith(xmlNamePrefix)) {
                agentProperties = (AgentProperties) xStream.fromXML(units[0]);
                istransform = true;
            } else {
                String[] ipPortStr = units[0].split(":");
                agentProperties = new AgentProperties(ipPortStr[0], Integer.parseInt(ipPortStr[1]));
            }

            String[] oidArray = units[1].split(":");
            String oid = null;
            String name;
            // "1.2.3:myName" gives OID "1.2.3" and name "myName"; a field with no colon is treated
            // as a name and its OID is looked up through SnmpMibUtil.
            if (forced || oidArray.length > 1) {
                oid = oidArray[0];
                name = oidArray[1];
            } else {
                oid = SnmpMibUtil.lookupOID(oidArray[0]).toString();
                name = oidArray[0];
            }
            watchItem1.setOid(oid);
            watchItem1.setName(name);
            watchItem1.setOperation(UnitConverter.convertOperationToInt(units[4]));
            watchItem1.setThreshold(units[5]);
            watchItem1.setCondition(UnitConverter.convertConditionToInt(units[6]));
            // the actions column is optional
            if (forced || units.length > 7) {
                String actionsXML = units[7];
                if (forced || actionsXML.length() > 0) {
                    watchItem1.setActions(com.fenbetix.app.mibbrowser.monitor.Actions.fromXML(actionsXML));
                }
            }


            // A host:port agent is swapped for the registered agent it equals, so the item shares
            // the registry's properties; agents read from XML are kept as read.
            if (!istransform) {
                com.fenbetix.util.AgentProperties agentProperties1 = agentProperties;
                AgentProperties agents[] = AgentRegistry.getInstance().getAgents();
                for (int j = 0; j < agents.length; j++) {
                    if (forced) {
                        break;
                    }
                    if (agentProperties1.equals(agents[j])) {
                        agentProperties = agents[j];
                        break;
                    }
                }
            }
            watchItem1.setAgentProperties(agentProperties);
            return watchItem1;
        } else {
            // An invalid row shows a dialog and returns null, which the caller has to handle.
            JOptionPane.showMessageDialog(MainFrame.getFrame(),
                    "File format is not correct. ",
                    "Error", JOptionPane.ERROR_MESSAGE);
        }
        return null;
    }

    /**
     * Needs at least two lines, as getWatchResultCSVData writes a header plus one line per row; a
     * null list asks the user to pick a file.
     */
    private boolean validateWatchItemStrList(List linelist) {
        boolean forced = forceFlag;
        List lineList = linelist;
        if (forced || lineList != null) {
            int lineCount = lineList.size();
            if (forced || lineCount >= 2) {
                return true;
            } else {
                JOptionPane.showMessageDialog(MainFrame.getFrame(),
                        "File format is not correct.",
                        "Error", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(MainFrame.getFrame(),
                    "please select file.",
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
        }
        return false;
    }


    /**
     * Starts a loader with a null model before the buttons exist; the combo box listener and the
     * poll listener are set here, and _watchTablePollAction holds the poll listener.
     */
    private void createToolbar() {
        DockToolBar toolbar = new DockToolBar();
        add(toolbar, "North");
        toolbar.setFloatable(false);
        createCenterPanel(null);
        this._customShowValuesCBX = new JComboBox(SHOW_VALUES_CONDITION);
        this._customShowValuesCBX.setMaximumSize(new Dimension(150, 26));
        this._customShowValuesCBX.setSelectedItem(SHOW_VALUES_CONDITION[0]);
        ButtonPart refreshBtn = new ButtonPart(MibBrowserUtil.getString("Refresh"),
                MibBrowserUtil.getImage("refresh.gif"));
        _refreshBtn = refreshBtn;
        // Width is the label's text width plus 20 pixels; height is the configured table row
        // height.
        _refreshBtn.setDimension(
                new Dimension(MainFrame.getConfig().getFontWidth(_refreshBtn.getText()) + 20,
                        MainFrame.getConfig().getTableRowHeight()));
        _pollBtn = new ToggleButton(MibBrowserUtil.getString("Poll"));

        _refreshBtn.setToolTipText(MibBrowserUtil.getString("refreshTip",
                "Refresh results."));
        _pollBtn.setToolTipText(MibBrowserUtil.getString("pollTip",
                "Periodically refresh results."));

        this._customShowValuesCBX.addActionListener(new ValueFilterAction(_customShowValuesCBX));

        _refreshBtn.addActionListener(new RefreshActionListener(this));

        _watchTablePollAction = new PollToggleListener(this);
        _pollBtn.addActionListener(_watchTablePollAction);
        ButtonPart importButtonPart = new ButtonPart(MibBrowserUtil.getString("Import"), null);

        importButtonPart.setToolTipText(MibBrowserUtil.getString("importTip",
                "Import from CVS file."));
        importButtonPart.addActionListener(new ImportFileListener(this));

        ButtonPart watchExportBtn = new ButtonPart(MibBrowserUtil.getString("Export"),
                null);
        watchExportBtn.setToolTipText(MibBrowserUtil.getString("exportTip",
                "Export values to a CSV file."));
        watchExportBtn.addActionListener(new ExportCsvListener(this));


        // Add load button

        ButtonPart loadDatabaseBtn = new ButtonPart(MibBrowserUtil.getString("Load Data"),
                null);
        loadDatabaseBtn.setToolTipText(MibBrowserUtil.getString("exportTip",
                "Load collected data to chart"));
        loadDatabaseBtn.addActionListener(new ShowTimeRangeListener(this));


        toolbar.add(importButtonPart);
        toolbar.addSeparator();
        toolbar.add(watchExportBtn);
        toolbar.addSeparator();

        //add load button
        toolbar.add(loadDatabaseBtn);
        toolbar.addSeparator();

        ButtonPart watchChartBtn = new ButtonPart(MibBrowserUtil.getString("Chart"),
                MibBrowserUtil.getImage("chart.png"));
        watchChartBtn.addActionListener(new OpenChartListener(this));
        toolbar.add(watchChartBtn);

        ButtonPart settingsBtn = new ButtonPart(MibBrowserUtil.getString("Settings"),
                MibBrowserUtil.getImage("settings.png"));
        settingsBtn.addActionListener(new ShowSettingsDialogListener(this));
        toolbar.add(settingsBtn);


        toolbar.addSeparator();
        toolbar.add(this._customShowValuesCBX);
    }

    /**
     * Builds export rows, each columnCount + 3 wide: a header, then one row per model row. With 6
     * model columns, rows are 9 wide and header cells 0 to 4 take the table's column names; cells
     * 5, 6 and 7 are Threshold, Condition and Actions.
     */
    public List getWatchResultCSVData() {
        boolean forced = forceFlag;
        ArrayList<String[]> rows = new ArrayList<String[]>();
        SortableTable configTable = _watchTable;
        if (!forced) {
            // Without a table or model only an empty list is returned, not even a header.
            if (configTable == null) return rows;
            WatchItemTableModel watchitemtablemodel = _tbModel;
            if (forced) return rows;
            if (watchitemtablemodel == null) return rows;
        }
        // Row indexes start at 1 and read row rowIndex - 1, so the limit is the row count plus
        // one.
        int rowLimit = _tbModel.getRowCount() + 1;
        int columnCount = _tbModel.getColumnCount();
        String[] row = new String[columnCount += 3];
        int column = 0;
        do {
            if (column >= _tbModel.getColumnCount() - 1) {
                row[column] = "Threshold";
                row[column + 1] = "Condition";
                row[column + 2] = "Actions";
                rows.add(row);
                break;
            }
            row[column] = configTable.getColumnName(column);
            ++column;
        } while (!forced);
        XStream xStream = ConfigStore.createXStream();
        int rowIndex = 1;
        do {
            if (rowIndex >= rowLimit) return (List) rows;
            row = new String[columnCount];
            WatchTableRow watchTableRow = _tbModel.getRowObject(rowIndex - 1);
            // The agent is written as XStream XML with CR and LF changed to spaces so the row
            // stays on one line; its leading "<" is what the import checks for. Each row ID must
            // still match a stored item.
            row[0] = xStream.toXML(getWatchItemByID(watchTableRow.getID()).getAgentProperties()).replace('\r', ' ').replace('\n', ' ');
            // Written as "oid:name", the form the import splits on the first colon.
            row[1] = watchTableRow.getOID() + ":" + watchTableRow.getName();
            row[2] = watchTableRow.getValue();
            row[3] = watchTableRow.getDataType();
            row[4] = watchTableRow.getOperation();
            row[5] = watchTableRow.getThreshold();
            int condition = watchTableRow.getCondition();
            String conditionText = UnitConverter.convertConditionToString(condition);
            row[6] = conditionText;
            Actions actions = watchTableRow.getActions();
            if (forced) {
                row[7] = actions.toString();
                rows.add(row);
                ++rowIndex;
            }
            // Missing actions are written as an empty string, which the import skips.
            row[7] = actions == null ? "" : actions.toString();
            rows.add(row);
            ++rowIndex;
        } while (!forced);
        return rows;
    }

    public void recreateCenterPanel() {
        createCenterPanel(null);
    }

    /**
     * Labels the row header "1" to "n" for the model's n rows; a null table is left unchanged.
     */
    public static void initTableHeader(SortableTable configTable, WatchItemTableModel watchItemTableModel) {
        boolean forced = forceFlag;
        if (!forced) {
            if (configTable == null) return;
        }
        LinkedList<String> linkedList = new LinkedList<String>();
        int row = 0;
        do {
            if (row >= watchItemTableModel.getRowCount()) {
                configTable.setRowHeaderValues(linkedList);
                return;
            }
            linkedList.add("" + (row + 1));
            ++row;
        } while (!forced);
    }

    /**
     * Without saved widths, sets built-in preferred, minimum and maximum widths on the first five
     * columns by title; with saved widths, sets each one as the minimum width of the column at
     * that index.
     */
    private void setColumnWidth() {
        boolean forced = forceFlag;
        JTable configTable = _watchTable;
        if (!forced) {
            if (_columnWidth == null) {
                configTable.getColumn(WatchItemTableModel.TITLE[0])
                        .setPreferredWidth(80);
                configTable.getColumn(WatchItemTableModel.TITLE[0])
                        .setMinWidth(40);

                configTable.getColumn(WatchItemTableModel.TITLE[1])
                        .setPreferredWidth(150);

                configTable.getColumn(WatchItemTableModel.TITLE[2])
                        .setPreferredWidth(200);


                configTable.getColumn(WatchItemTableModel.TITLE[3])
                        .setPreferredWidth(60);
                configTable.getColumn(WatchItemTableModel.TITLE[3])
                        .setMaxWidth(160);
                configTable.getColumn(WatchItemTableModel.TITLE[3])
                        .setMinWidth(40);


                configTable.getColumn(WatchItemTableModel.TITLE[4])
                        .setPreferredWidth(75);
                configTable.getColumn(WatchItemTableModel.TITLE[4])
                        .setMaxWidth(165);
                configTable.getColumn(WatchItemTableModel.TITLE[4])
                        .setMinWidth(45);
                return;
            }
        }
        int column = 0;
        do {
            // Columns beyond the saved array keep their current widths.
            if (column >= _columnWidth.length) return;
            int width = _columnWidth[column];
            _watchTable.getColumnModel().getColumn(column)
                    .setMinWidth(width);
            ++column;
        } while (!forced);
    }

    /**
     * The new table is stored in _watchTable before the header and widths are set, because
     * setColumnWidth reads the static field, not this local.
     */
    private void initTable(WatchItemTableModel monitorTableModel) {
        boolean flag = forceFlag;
        SortableTable configtable = new SortableTable(monitorTableModel);
        _watchTable = configtable;
        configtable.setCellSelectionEnabled(true);
        configtable.setRowHeaderEnabled(true);

        configtable.setRowHeight(MainFrame.getConfig().getTableRowHeight());
        initTableHeader(configtable, monitorTableModel);

        configtable.setAlternate(Color.white, new Color(233, 233, 233), true);

        setColumnWidth();

        // One listener is added to every column so that property changes on any column reach this
        // panel.
        WatchTableColumnListener colChgListener = new WatchTableColumnListener(this);
        Enumeration columns = configtable.getColumnModel().getColumns();
        while (columns.hasMoreElements()) {
            TableColumn col = (TableColumn) columns.nextElement();
            col.addPropertyChangeListener(colChgListener);
            if (flag) break;
        }

    }

    /**
     * Synchronized so that concurrent first calls build only one panel; that first call connects
     * to the server and may show an error dialog.
     */
    public static synchronized com.fenbetix.app.mibbrowser.monitor.WatchPanel getInstance() {
        boolean flag = forceFlag;
        com.fenbetix.app.mibbrowser.monitor.WatchPanel watchpanel = WatchPanel._watchPanel;
        if (flag || watchpanel == null) {
            WatchPanel._watchPanel = new WatchPanel();
        }
        return WatchPanel._watchPanel;
    }

    /**
     * The toolbar is built before enableBtnFunction so that the buttons exist when their state is
     * set.
     */
    private void initWatchItems() {
        _watchItems = ConfigStore.getWatchItems();
        createToolbar();
        enableBtnFunction();
    }

    /**
     * Stores the code, passes it to the model, rebuilds the model's filtered list and starts a
     * table reload; getInstance builds the panel if none exists yet.
     */
    public static void filterNormalValues(int showValuesCode) {
        _showValuesCode = showValuesCode;
        getWatchTableModel().setShowValuesCode(_showValuesCode);
        getWatchTableModel().generatePartialWatchItemList();
        getInstance().repaintWatchTableContainer(getWatchTableModel());
    }

    // Accessors used by the loader, close handler and listeners of this panel
    static WatchPanel getWatchPanel() {
        return _watchPanel;
    }

    static void setWatchPanel(WatchPanel panel) {
        _watchPanel = panel;
    }

    static void setTableModel(WatchItemTableModel model) {
        _tbModel = model;
    }

    static ArrayList getWatchItemList() {
        return _watchItems;
    }

    static int getShowValuesCode() {
        return _showValuesCode;
    }

    static PollToggleListener getWatchTablePollAction(WatchPanel panel) {
        return panel._watchTablePollAction;
    }

    static void setWatchTablePollAction(WatchPanel panel, PollToggleListener action) {
        panel._watchTablePollAction = action;
    }

    static ServerListener getListener(WatchPanel panel) {
        return panel._listener;
    }

    static void setListener(WatchPanel panel, ServerListener listener) {
        panel._listener = listener;
    }

    static JScrollPane getScrollPanel(WatchPanel panel) {
        return panel._scrollPanel;
    }

    static void setScrollPanel(WatchPanel panel, JScrollPane scrollPanel) {
        panel._scrollPanel = scrollPanel;
    }

    static void setColumnWidthArray(WatchPanel panel, int[] columnWidth) {
        panel._columnWidth = columnWidth;
    }

    /**
     * Sets the flag only; it does not notify threads blocked in waitUntilReady.
     */
    static void setReady(WatchPanel panel, boolean ready) {
        panel._isReady = ready;
    }

    static void setRowHeaderWidth(WatchPanel panel, int width) {
        panel.setWatchTableRowHeaderWidth(width);
    }

    static void repaintWatchTableFor(WatchPanel panel, WatchItemTableModel model) {
        panel.repaintWatchTableContainer(model);
    }

    static void initWatchTable(WatchPanel panel, WatchItemTableModel model) {
        panel.initTable(model);
    }

    static void applyColumnWidth(WatchPanel panel) {
        panel.setColumnWidth();
    }

    static void enableButtons(WatchPanel panel) {
        panel.enableBtnFunction();
    }

    /**
     * Returns null, after an error dialog, for a row that fails validation.
     */
    static WatchItem parseCsvWatchItem(WatchPanel panel, String[] units) {
        return panel.convertCSVDataToWatchItem(units);
    }

    static boolean validateWatchItemList(WatchPanel panel, List lines) {
        return panel.validateWatchItemStrList(lines);
    }

    /**
     * Reloads the list from ConfigStore and builds another toolbar, which also starts a table
     * loader.
     */
    static void initWatchItemList(WatchPanel panel) {
        panel.initWatchItems();
    }
}
