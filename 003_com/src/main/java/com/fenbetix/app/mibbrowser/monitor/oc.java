/*
 * Shows a table of SNMP watch items in a Swing panel, with a toolbar to refresh, poll, import,
 * export and filter the rows. There is one panel, created on first use by getInstance. The item
 * list, table model, table and filter code are static fields that this panel and the helper
 * classes share. Adding or removing an item changes both the list of y items and the pc model,
 * which are matched by item ID. The row header is then renumbered and a bc is started to rebuild
 * the center panel. getWatchResultCSVData writes rows as string arrays, and
 * convertCSVDataToWatchItem reads them back with the same column indices.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.a.ad;
import com.a.ed;
import com.a.ne;
import com.a.qe;
import com.a.wd;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.qd;
import com.fenbetix.app.mibbrowser.rd;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.thoughtworks.xstream.XStream;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class oc extends JPanel implements Serializable {

    public static final String WATCH_TITLE = MibBrowserUtil.getString("Watches");
    public static final String[] SHOW_VALUES_CONDITION = new String[]{w.SHOW_ALL_VALUES_CBX_ITEM, w.SHOW_NORMAL_VALUES_CBX_ITEM, w.SHOW_WARNING_VALUES_CBX_ITEM};
    /**
     * Created by getInstance on first use. setWatchPanel can replace it.
     */
    private static oc _watchPanel = null;
    /**
     * Replaced each time initTable runs and null before the first run. setColumnWidth and
     * initTableHeader act on whichever table is current.
     */
    static ne _watchTable;
    /**
     * Shared model that tb.execute fills and tb.removeMultiRow and tb.removeRowByID empty.
     * setWatchTableModel can replace it.
     */
    private static pc _tbModel = new pc();
    private JScrollPane _scrollPanel;
    /**
     * Replaced by x.getWatchItems() in initWatchItems. Entries are linked to model rows through
     * getID.
     */
    private static ArrayList _watchItems = new ArrayList();
    private ad _refreshBtn;
    private ed _pollBtn;
    private JComboBox _customShowValuesCBX;
    private boolean _isReady = false;
    private vb _watchTablePollAction = null;
    /**
     * Starts at 16 and changes only in filterNormalValues, which also passes it to the model.
     */
    private static int _showValuesCode = 16;
    private com.fenbetix.server.bb _listener;
    /**
     * When null, setColumnWidth applies fixed default widths. Otherwise entry i becomes the
     * minimum width of column i.
     */
    private int[] _columnWidth;

    /**
     * Loads the items and builds the toolbar before any table exists. The table itself comes later
     * through initTable.
     */
    private oc() {
        setLayout(new BorderLayout());
        this.initWatchItems();
    }

    public boolean isReady() {
        return _isReady;
    }

    /**
     * Waits at most 5 seconds on this panel's monitor, or less if another thread notifies it. The
     * interrupt is swallowed, so a caller cannot tell a timeout from an interrupt or a notify.
     */
    public void wait2() {
        synchronized (this) {
            try {
                this.wait(5000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public com.fenbetix.util.s getCloseListener() {
        return new eb(this);
    }

    /**
     * Copies the list into a new array, so callers can loop over it while the list changes. The y
     * objects themselves are shared, not copied.
     */
    public static y[] getWatchItems() {
        return (y[]) ((y[]) _watchItems.toArray(new y[_watchItems.size()]));
    }

    public static pc getWatchTableModel() {
        return _tbModel;
    }

    /**
     * Compares with y.equals, not by ID, so an item with a different ID can still count as the
     * same.
     */
    public boolean hasSameWatchItem(y item) {
        y[] items = getWatchItems();

        for (int i = 0; i < items.length; ++i) {
            boolean same = items[i].equals(item);
            if (y.z != 0) {
                return same;
            }

            if (y.z != 0) {
                return same;
            }

            if (same) {
                return true;
            }

            if (y.z != 0) {
                break;
            }
        }

        return false;
    }

    /**
     * Returns the stored instance that equals the argument, not the argument itself, or null when
     * none matches.
     */
    public y getSameWatchItem(y item) {
        y[] items = getWatchItems();

        for (int i = 0; i < items.length; ++i) {
            y candidate = items[i];
            if (y.z != 0) {
                return candidate;
            }

            if (candidate.equals(item)) {
                return items[i];
            }

            if (y.z != 0) {
                break;
            }
        }

        return null;
    }

    /**
     * Linear scan that returns the first item with this ID, or null.
     */
    public y getWatchItemByID(int id) {
        y[] items = getWatchItems();

        for (int i = 0; i < items.length; ++i) {
            y candidate = items[i];
            if (y.z != 0) {
                return candidate;
            }

            if (candidate.getID() == id) {
                return items[i];
            }

            if (y.z != 0) {
                break;
            }
        }

        return null;
    }

    /**
     * tb.removeMultiRow takes the rows out of the model and returns their IDs. The matching items
     * are then taken out of the list. A null result leaves the list and the table untouched.
     */
    public int[] removeWatchItemBySelectedRow(int[] selectedRows) {
        int[] removedIds = tb.removeMultiRow(_tbModel, selectedRows);
        if (removedIds == null) {
            return null;
        } else {
            for (int i = 0; i < removedIds.length; ++i) {
                if (y.z != 0) {
                    return removedIds;
                }

                // Only positive IDs are looked up in the list. Any other value skips straight to
                // the next ID.
                if (removedIds[i] > 0) {
                    Iterator iterator = _watchItems.iterator();

                    while (iterator.hasNext()) {
                        y item = (y) iterator.next();
                        if (item.getID() == removedIds[i]) {
                            iterator.remove();
                            // items with operation 3 may share an ID, so keep looking for more
                            if (item.getOperation() != 3) {
                                break;
                            }
                        }

                        if (y.z != 0) {
                            break;
                        }
                    }
                }

                if (y.z != 0) {
                    break;
                }
            }

            // Once the list is updated, header 2 is dropped and the row header is rebuilt, so the
            // numbers follow the smaller row count before the center panel is rebuilt.
            _watchTable.removeHeader(2);
            _watchTable.recreateRowHeader();
            this.repaintWatchTableContainer(_tbModel);
            return removedIds;
        }
    }

    private void setWatchTableRowHeaderWidth(int width) {
        // The header is switched on before it is fetched, so the width applies as soon as the
        // header exists.
        _watchTable.setRowHeaderEnabled(true);
        wd rowHeader = _watchTable.getCTableRowHeader();
        if (y.z == 0 && rowHeader == null) {
            return;
        }

        rowHeader.setWidth(width);
    }

    private void repaintWatchTableContainer(pc model) {
        this.createCenterPanel(model);
    }

    /**
     * Each call starts a new bc with this panel and the model. createToolbar and
     * recreateCenterPanel pass a null model.
     */
    private void createCenterPanel(pc model) {
        (new bc(this, model)).start();
    }

    /**
     * The id argument only chooses what to remove from the list and the model. The new entry keeps
     * whatever ID the item carries.
     */
    public void updateWatchItem(y item, int id) {
        this.removeWatchItemByID(id);
        tb.removeRowByID(_tbModel, id);
        this.addWatchItem(item, true);
        this.validate();
        this.repaint();
        this.enableBtnFunction();
    }

    /**
     * Removes only the first item with this ID. removeWatchItemBySelectedRow keeps scanning for
     * items with operation 3.
     */
    public void removeWatchItemByID(int id) {
        ArrayList items = _watchItems;
        if (y.z == 0 && items == null) {
            return;
        }

        items = _watchItems;
        if (y.z == 0 && items.size() == 0) {
            return;
        }

        items = _watchItems;
        Iterator iterator = items.iterator();

        while (iterator.hasNext()) {
            y item = (y) iterator.next();
            if (y.z != 0) {
                return;
            }

            if (item.getID() == id) {
                iterator.remove();
                return;
            }

            if (y.z != 0) {
                return;
            }
        }

    }

    /**
     * The item is added to the list first, so enableBtnFunction sees a non-empty list and enables
     * the controls.
     */
    public void addWatchItem(y item, boolean repaint) {
        _watchItems.add(item);
        this.enableBtnFunction();
        HashMap expressions = new HashMap();
        String oid = item.getOid();
        if (y.z == 0) {
            // A plain OID gets an empty expression map. An "IDX:" OID passes the matching
            // expression, keyed by its name, to tb.execute.
            if (!oid.startsWith("IDX:")) {
                tb.execute(_tbModel, item, expressions);
            } else {
                qd expression = rd.getExpressionByOID(item.getOid());
                if (y.z == 0) {
                    if (expression != null) {
                        expressions.put(expression.getExpressionName(), expression);
                    }

                    tb.execute(_tbModel, item, expressions);
                }
            }
        }

        if (y.z == 0) {
            // With repaint false the method returns here, so the panel is not rebuilt and the row
            // numbers stay as they were until a later call.
            if (!repaint) {
                return;
            }

            this.enableBtnFunction();
            this.repaintWatchTableContainer(_tbModel);
        }

        // Renumbers the row header from the model's row count. Three rows become "1", "2", "3".
        initTableHeader(_watchTable, _tbModel);
    }

    public static ne getWatchTable() {
        return _watchTable;
    }

    /**
     * The poll button, the refresh button and the filter combo box are all disabled when the list
     * is null or empty and enabled otherwise. Each is null-checked because none exists until
     * createToolbar runs.
     */
    private void enableBtnFunction() {
        ArrayList items = _watchItems;
        if (y.z == 0 && items == null) {
            if (this._pollBtn != null) {
                this._pollBtn.setEnabled(false);
            }

            if (this._refreshBtn != null) {
                this._refreshBtn.setEnabled(false);
            }

            if (this._customShowValuesCBX == null && y.z == 0) {
                return;
            }

            this._customShowValuesCBX.setEnabled(false);
        } else {
            items = _watchItems;
            if (y.z == 0 && items.size() == 0) {
                if (this._pollBtn != null) {
                    this._pollBtn.setEnabled(false);
                }

                if (this._refreshBtn != null) {
                    this._refreshBtn.setEnabled(false);
                }

                if (this._customShowValuesCBX == null && y.z == 0) {
                    return;
                }

                this._customShowValuesCBX.setEnabled(false);
            } else {
                if (this._pollBtn != null) {
                    this._pollBtn.setEnabled(true);
                }

                if (this._refreshBtn != null) {
                    this._refreshBtn.setEnabled(true);
                }

                if (this._customShowValuesCBX == null && y.z == 0) {
                    return;
                }

                this._customShowValuesCBX.setEnabled(true);
            }
        }
    }

    /**
     * Needs at least 7 fields, because convertCSVDataToWatchItem reads indices 0 to 6 without
     * checking. Index 7, the actions, is optional.
     */
    private boolean validateCSVData(String[] fields) {
        boolean invalid = fields == null;
        if (y.z == 0 && invalid) {
            return false;
        } else {
            invalid = fields.length < 7;
            if (y.z == 0 && invalid) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Field 0 holds the agent and field 1 holds "oid:name" or just a name. Fields 4, 5 and 6 hold
     * the operation, threshold and condition, and field 7 optionally holds actions XML. Fields 2
     * and 3 (value and data type) are ignored.
     */
    private y convertCSVDataToWatchItem(String[] fields) {
        if (y.z == 0 && !this.validateCSVData(fields)) {
            JOptionPane.showMessageDialog(MainFrame.getFrame(), "File format is not correct. ", "Error", 0);
            return null;
        }

        y item = new y();
        AgentProperties agent = null;
        String separator = ":";
        String agentField = fields[0];
        boolean fromXml = false;
        XStream stream = x.createXStream();
        String[] parts;
        // A field starting with "<" is read as XStream XML. Anything else is read as "host:port".
        if (y.z != 0 || agentField.startsWith("<")) {
            // Deserialization is limited to types under com.fenbetix before fromXML runs on file
            // content.
            XStream.setupDefaultSecurity(stream);
            stream.allowTypesByWildcard(new String[]{"com.fenbetix.**"});
            AgentProperties parsed = (AgentProperties) stream.fromXML(fields[0]);
            agent = parsed;
            fromXml = true;
        } else {
            // For example "router:161" splits into {"router", "161"}, which gives
            // AgentProperties("router", 161). A port that is not a number throws
            // NumberFormatException here.
            parts = fields[0].split(separator);
            agent = new AgentProperties(parts[0], Integer.parseInt(parts[1]));
        }

        // "1.3.6.1.2.1.1.1.0:sysDescr" gives that OID and the name sysDescr. With no colon the
        // single part is used as the name and its OID is found by lookupOID.
        parts = fields[1].split(":");
        String oid = null;
        String name = null;
        if (y.z == 0 && parts.length <= 1) {
            oid = com.fenbetix.c.a.gb.lookupOID(parts[0]).toString();
            name = parts[0];
        } else {
            name = parts[1];
            oid = parts[0];
        }

        item.setOid(oid);
        item.setName(name);
        item.setOperation(l.convertOperationToInt(fields[4]));
        item.setThreshold(fields[5]);
        item.setCondition(l.convertConditionToInt(fields[6]));
        // length is reused for the length of the actions field, so an empty eighth field leaves
        // the actions unset.
        int length = fields.length;
        if (length > 7) {
            String actionsXml = fields[7];
            length = actionsXml.length();
            if (y.z == 0 && length > 0) {
                item.setActions(Actions.fromXML(actionsXml));
            }
        }

        if (!fromXml) {
            // reuse the configured agent that matches the host and port
            AgentProperties[] agents = com.fenbetix.app.mibbrowser.tb.getInstance().getAgents();

            for (int i = 0; i < agents.length; ++i) {
                // Matching uses AgentProperties.equals. The first configured agent that matches
                // replaces the parsed one, and an agent read from XML is kept as parsed.
                if (y.z != 0 || agent.equals(agents[i])) {
                    agent = agents[i];
                    if (y.z == 0) {
                        break;
                    }
                }

                if (y.z != 0) {
                    break;
                }
            }
        }

        item.setAgentProperties(agent);
        return item;
    }

    /**
     * Rejects a null list with a "select file" dialog. A list of fewer than two lines gets a
     * format error, so an exported file with no watch rows, which holds only its header line, is
     * rejected.
     */
    private boolean validateWatchItemStrList(List lines) {
        boolean invalid = lines == null;
        if (y.z == 0 && invalid) {
            JOptionPane.showMessageDialog(MainFrame.getFrame(), "please select file.", "Error", 0);
            return false;
        }

        invalid = lines.size() < 2;
        if (y.z == 0 && invalid) {
            JOptionPane.showMessageDialog(MainFrame.getFrame(), "File format is not correct.", "Error", 0);
            return false;
        } else {
            return true;
        }
    }

    /**
     * The center panel is requested with a null model before any button exists. Components are
     * placed left to right as Refresh, Import, Export, Poll and the filter combo box, with
     * separators between them.
     */
    private void createToolbar() {
        qe toolbar = new qe();
        this.add(toolbar, "North");
        toolbar.setFloatable(false);
        this.createCenterPanel(null);
        this._customShowValuesCBX = new JComboBox(SHOW_VALUES_CONDITION);
        // JToolBar's box layout follows the maximum size, so the combo box stops growing at 150 by
        // 26 pixels.
        this._customShowValuesCBX.setMaximumSize(new Dimension(150, 26));
        // Index 0 is selected first, matching the show-all entry at the head of
        // SHOW_VALUES_CONDITION.
        this._customShowValuesCBX.setSelectedItem(SHOW_VALUES_CONDITION[0]);
        this._refreshBtn = new ad(MibBrowserUtil.getString("Refresh"), MibBrowserUtil.getImage("refresh.gif"));
        // Width is the caption's font width plus 20 pixels, and height is the configured table row
        // height.
        this._refreshBtn.setDimension(new Dimension(MainFrame.getConfig().getFontWidth(this._refreshBtn.getText()) + 20, MainFrame.getConfig().getTableRowHeight()));
        this._pollBtn = new ed(MibBrowserUtil.getString("Poll"));
        this._refreshBtn.setToolTipText(MibBrowserUtil.getString("refreshTip", "Refresh results."));
        this._pollBtn.setToolTipText(MibBrowserUtil.getString("pollTip", "Periodically refresh results."));
        this._customShowValuesCBX.addActionListener(new sb(this._customShowValuesCBX));
        this._refreshBtn.addActionListener(new xb(this));
        // Kept in a field so that the static accessors can reach the poll action later.
        this._watchTablePollAction = new vb(this);
        this._pollBtn.addActionListener(this._watchTablePollAction);
        ad importBtn = new ad(MibBrowserUtil.getString("Import"), null);
        importBtn.setToolTipText(MibBrowserUtil.getString("importTip", "Import from CVS file."));
        importBtn.addActionListener(new gb(this));
        ad exportBtn = new ad(MibBrowserUtil.getString("Export"), null);
        exportBtn.setToolTipText(MibBrowserUtil.getString("exportTip", "Export values to a CSV file."));
        exportBtn.addActionListener(new hb(this));
        ad loadDataBtn = new ad(MibBrowserUtil.getString("Load Data"), null);
        loadDataBtn.setToolTipText(MibBrowserUtil.getString("exportTip", "Load collected data to chart"));
        loadDataBtn.addActionListener(new ib(this));
        toolbar.add(this._refreshBtn);
        toolbar.addSeparator();
        toolbar.add(importBtn);
        toolbar.addSeparator();
        toolbar.add(exportBtn);
        toolbar.addSeparator();
        toolbar.add(this._pollBtn);
        toolbar.addSeparator();
        toolbar.add(this._customShowValuesCBX);
    }

    /**
     * Returns a header array followed by one array per model row. The result is empty when there
     * is no table or no model.
     */
    public List getWatchResultCSVData() {
        List rows = new ArrayList();
        ne table = _watchTable;
        if (y.z == 0 && table == null) {
            return rows;
        } else {
            if (y.z == 0 && _tbModel == null) {
                return rows;
            }

            int rowCount = _tbModel.getRowCount();
            rowCount += 1;
            int columnCount = _tbModel.getColumnCount();
            // Three slots are added for Threshold, Condition and Actions. With a 5-column model
            // each array has 8 slots: the header copies columns 0 to 3 and puts the three labels
            // at 4, 5 and 6.
            columnCount += 3;
            String[] header = new String[columnCount];

            int col;
            for (col = 0; col < _tbModel.getColumnCount() - 1; ++col) {
                header[col] = table.getColumnName(col);

                if (y.z != 0) {
                    break;
                }
            }

            header[col] = "Threshold";
            header[col + 1] = "Condition";
            header[col + 2] = "Actions";
            rows.add(header);
            XStream stream = x.createXStream();

            // rowIndex starts at 1 because list index 0 holds the header, so model row rowIndex -
            // 1 is read.
            for (int rowIndex = 1; rowIndex < rowCount; ++rowIndex) {
                String[] row = new String[columnCount];
                yb rowObject = _tbModel.getRowObject(rowIndex - 1);
                Object items = _watchItems;
                if (y.z != 0) {
                    return (List) items;
                }

                // Carriage returns and line feeds in the agent XML become spaces, keeping each
                // agent on one CSV line. Import then treats the leading "<" as XML.
                row[0] = stream.toXML(this.getWatchItemByID(rowObject.getID()).getAgentProperties()).replace('\r', ' ').replace('\n', ' ');
                // Columns 1, 4, 5, 6 and 7 match the indices convertCSVDataToWatchItem reads back.
                // Columns 2 and 3 carry the value and data type, which import ignores.
                row[1] = rowObject.getOID() + ":" + rowObject.getName();
                row[2] = rowObject.getValue();
                row[3] = rowObject.getDataType();
                row[4] = rowObject.getOperation();
                row[5] = rowObject.getThreshold();
                row[6] = l.convertConditionToString(rowObject.getCondition());
                Actions actions = rowObject.getActions();
                String actionsText;
                if (y.z == 0 && actions == null) {
                    actionsText = "";
                } else {
                    actionsText = actions.toString();
                }

                row[7] = actionsText;
                rows.add(row);
                if (y.z != 0) {
                    break;
                }
            }

            return rows;
        }
    }

    public void recreateCenterPanel() {
        this.createCenterPanel(null);
    }

    /**
     * Does nothing when the table is null. Otherwise it labels the rows "1" up to the model's row
     * count.
     */
    public static void initTableHeader(ne table, pc model) {
        if (table != null || y.z != 0) {
            LinkedList headerValues = new LinkedList();

            for (int i = 0; i < model.getRowCount(); ++i) {
                headerValues.add("" + (i + 1));
                if (y.z != 0) {
                    return;
                }

                if (y.z != 0) {
                    break;
                }
            }

            table.setRowHeaderValues(headerValues);
        }
    }

    private void setColumnWidth() {
        JTable table = _watchTable;
        int i;
        // Default widths by title: column 0 is 80 wide (min 40), column 1 is 150 and column 2 is
        // 200. Column 3 is 60 (40 to 160) and column 4 is 75 (45 to 165).
        if (y.z == 0 && this._columnWidth == null) {
            table.getColumn(pc.TITLE[0]).setPreferredWidth(80);
            table.getColumn(pc.TITLE[0]).setMinWidth(40);
            table.getColumn(pc.TITLE[1]).setPreferredWidth(150);
            table.getColumn(pc.TITLE[2]).setPreferredWidth(200);
            table.getColumn(pc.TITLE[3]).setPreferredWidth(60);
            table.getColumn(pc.TITLE[3]).setMaxWidth(160);
            table.getColumn(pc.TITLE[3]).setMinWidth(40);
            table.getColumn(pc.TITLE[4]).setPreferredWidth(75);
            table.getColumn(pc.TITLE[4]).setMaxWidth(165);
            table.getColumn(pc.TITLE[4]).setMinWidth(45);
        } else {
            // Stored widths are set only as minimums and applied by position. An array longer than
            // the column count would make getColumn throw.
            for (i = 0; i < this._columnWidth.length; ++i) {
                int width = this._columnWidth[i];
                _watchTable.getColumnModel().getColumn(i).setMinWidth(width);
                if (y.z != 0) {
                    break;
                }
            }

        }
    }

    /**
     * The new table goes into the static field before setColumnWidth, which reads that field and
     * not the local.
     */
    private void initTable(pc model) {
        ne table = new ne(model);
        _watchTable = table;
        table.setCellSelectionEnabled(true);
        table.setRowHeaderEnabled(true);
        table.setRowHeight(MainFrame.getConfig().getTableRowHeight());
        initTableHeader(table, model);
        table.setAlternate(Color.white, new Color(233, 233, 233), true);
        this.setColumnWidth();
        // The same jb instance listens to property changes on every column of the new table.
        jb widthListener = new jb(this);
        Enumeration columns = table.getColumnModel().getColumns();

        while (columns.hasMoreElements()) {
            TableColumn column = (TableColumn) columns.nextElement();
            column.addPropertyChangeListener(widthListener);
            if (y.z != 0) {
                break;
            }
        }

    }

    /**
     * synchronized, so concurrent first calls build only one panel. Construction loads the items
     * and the toolbar.
     */
    public static synchronized oc getInstance() {
        if (y.z == 0 && _watchPanel == null) {
            _watchPanel = new oc();
        }

        return _watchPanel;
    }

    private void initWatchItems() {
        // Replaces the shared list, then builds the toolbar. The button state is set after that
        // because enableBtnFunction needs the buttons to exist.
        _watchItems = x.getWatchItems();
        this.createToolbar();
        this.enableBtnFunction();
    }

    /**
     * Saves the code, hands it to the model, rebuilds the model's filtered list and then requests
     * a rebuild of the center panel. This creates the panel if it does not exist yet.
     */
    public static void filterNormalValues(int showValuesCode) {
        _showValuesCode = showValuesCode;
        getWatchTableModel().setShowValuesCode(_showValuesCode);
        getWatchTableModel().generatePartialWatchItemList();
        getInstance().repaintWatchTableContainer(getWatchTableModel());
    }

    /**
     * The static methods below let helper classes in this package read and write the panel's
     * private and static state. Each setter returns the value it stored.
     */
    static oc getWatchPanel() {
        return _watchPanel;
    }

    static oc setWatchPanel(oc panel) {
        _watchPanel = panel;
        return _watchPanel;
    }

    static vb getWatchTablePollAction(oc panel) {
        return panel._watchTablePollAction;
    }

    static vb setWatchTablePollAction(oc panel, vb action) {
        panel._watchTablePollAction = action;
        return action;
    }

    /**
     * Replaces the shared model, so getWatchTableModel and getTbModel return the new one
     * afterwards.
     */
    static pc setWatchTableModel(pc model) {
        _tbModel = model;
        return _tbModel;
    }

    static ArrayList getWatchItemList() {
        return _watchItems;
    }

    static com.fenbetix.server.bb getListener(oc panel) {
        return panel._listener;
    }

    static com.fenbetix.server.bb setListener(oc panel, com.fenbetix.server.bb listener) {
        panel._listener = listener;
        return panel._listener;
    }

    static pc getTbModel() {
        return _tbModel;
    }

    static int getShowValuesCode() {
        return _showValuesCode;
    }

    static void initTable(oc panel, pc model) {
        panel.initTable(model);
    }

    static JScrollPane setScrollPanel(oc panel, JScrollPane scrollPanel) {
        panel._scrollPanel = scrollPanel;
        return panel._scrollPanel;
    }

    static void setWatchTableRowHeaderWidth(oc panel, int width) {
        panel.setWatchTableRowHeaderWidth(width);
    }

    static JScrollPane getScrollPanel(oc panel) {
        return panel._scrollPanel;
    }

    static void setColumnWidth(oc panel) {
        panel.setColumnWidth();
    }

    static void enableBtnFunction(oc panel) {
        panel.enableBtnFunction();
    }

    /**
     * Sets the flag that isReady reports.
     */
    static boolean setReady(oc panel, boolean ready) {
        panel._isReady = ready;
        return panel._isReady;
    }

    static boolean validateWatchItemStrList(oc panel, List lines) {
        return panel.validateWatchItemStrList(lines);
    }

    static y convertCSVDataToWatchItem(oc panel, String[] fields) {
        return panel.convertCSVDataToWatchItem(fields);
    }

    static void initWatchItems(oc panel) {
        panel.initWatchItems();
    }

    static void repaintWatchTableContainer(oc panel, pc model) {
        panel.repaintWatchTableContainer(model);
    }

    /**
     * Stores widths that setColumnWidth will apply as column minimums on its next run.
     */
    static int[] setColumnWidth(oc panel, int[] columnWidth) {
        panel._columnWidth = columnWidth;
        return panel._columnWidth;
    }

}
