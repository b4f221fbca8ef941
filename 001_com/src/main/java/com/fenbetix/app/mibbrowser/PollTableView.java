/*
 * Panel that shows a PollJob as a table with an "Agent" column followed by one column per polled
 * variable, one row per agent. The constructor stores the frame and job, then init builds a
 * toolbar with Refresh and Poll, starts a PollTableLoadThread given this view, and adds an HTML
 * details pane at the bottom. getTableModel sends an SNMP get or get-next for each agent and
 * variable, opening and closing a session for every cell. Package listener and loader classes
 * reach the private helpers through the static access methods. endAllSessions stops the poll timer
 * and closes the held session.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.ButtonPart;
import com.grid.SortableTable;
import com.grid.DockToolBar;
import com.grid.ToggleButton;
import com.fenbetix.app.mibbrowser.usm.PasswordDialog;
import com.fenbetix.app.mibbrowser.view.PopupMenuProvider;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.CloseOperationListener;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.SyntaxDescriptor;
import com.fenbetix.util.SnmpValueFormatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table panel showing the polled values of a PollJob's variables for each agent.
 */

class PollTableView extends BaseTablePanel implements PopupMenuProvider, com.fenbetix.app.mibbrowser.chart2.SessionEnder  {
    /**
     * Package-visible so other classes can assign it; endAllSessions closes it.
     */
    SnmpSession _session;  
    /**
     * Chooses which of the two scroll panes getCurrentScroll returns; starts on _scroll1 and flip
     * toggles it.
     */
    boolean _isOriginal = true;
    /**
     * Set through setModel; init clears it with removeAll only when a model is already present.
     */
    RowTableModel _model;
    SortableTable  _table ;    
    JScrollPane _scroll1,_scroll2;
    Frame _frame;
    ButtonPart _exportBtn, _refreshBtn;
    ToggleButton _pollBtn;
    /**
     * When present and holding a timer, endAllSessions ends that timer.
     */
    PollActionListener _pollListener;  
    PollJob _pollData ;
    private JEditorPane _cellDetails = new JEditorPane();
    /**
     * Widths handed in through setColumnWidth.
     */
    int[] _columnWidth = null;
    
    public PollTableView(Frame w, PollJob data) {
		
        super();
        _frame = w;
        _pollData = data;
       
        // Runs after _frame and _pollData are assigned, because the load thread it starts is given
        // this view.
        init();                
        updateUI();
    }
    
    public void flip() {
        _isOriginal = !_isOriginal;
    }
    
    public JScrollPane getCurrentScroll() {
         return (_isOriginal)?_scroll1:_scroll2;     
    }
	
    public void setModel(RowTableModel model) {
        this._model = model;        
    }
   
  
    private void init() {
        setLayout(new BorderLayout());
        
        DockToolBar toolBar = new DockToolBar();
        toolBar.setFloatable(false);
        ButtonPart refreshBtn = new ButtonPart(MibBrowserUtil.getString("Refresh"),MibBrowserUtil.getImage("refresh.gif"));
        refreshBtn.setToolTipText(MibBrowserUtil.getString("refreshTip", "Refresh table contents."));
        ButtonPart exportBtn = new ButtonPart(MibBrowserUtil.getString("Export"),MibBrowserUtil.getImage("export.gif"));
        exportBtn.setToolTipText(MibBrowserUtil.getString("exportTip", "Export values to a CSV file."));
        
        ToggleButton pollBtn = new ToggleButton(MibBrowserUtil.getString("Poll"));
        pollBtn.setToolTipText(MibBrowserUtil.getString("pollTip", "Periodically refreshes table contents."));
        
        this._pollBtn = pollBtn;        
        this._exportBtn = exportBtn;
        this._refreshBtn = refreshBtn;
        // Only Refresh and Poll are placed on the toolbar; the export button is kept in a field
        // and starts disabled.
        exportBtn.setEnabled(false);        
        refreshBtn.setEnabled(true);
        _pollBtn.setEnabled(true);
                
        if(_model != null)
            _model.removeAll();
        // The load thread gets this view and a default cursor.
        PollTableLoadThread loadThread = new PollTableLoadThread(this, new Cursor(Cursor.DEFAULT_CURSOR)); 
        loadThread.start(); 	    
        toolBar.add(refreshBtn);  
        toolBar.add(pollBtn);         
        this.add(toolBar, BorderLayout.NORTH);
        
        JPanel southPanel = createSouthPanel();        
        this.add(southPanel, BorderLayout.SOUTH);
    }
    
    public String getTitle() {        
        // The title is the job name followed by two spaces.
        return this._pollData.getName() + "  ";
    }    
    
    private void updateDetails() {}

    
    private JPanel createSouthPanel() {
        JPanel detailsPanel = new JPanel();
        detailsPanel.setLayout(new BorderLayout());
        
        detailsPanel.setBackground(Color.white);
        _cellDetails.setBackground(Color.white);
        _cellDetails.setEditable(false);        
        _cellDetails.setContentType("text/html");  
         
        detailsPanel.add(new JScrollPane(_cellDetails), BorderLayout.CENTER);
        // Details pane has a preferred size of 600 by 80 pixels.
        int ph = 80;
        detailsPanel.setPreferredSize(new Dimension(600, ph));
                        
        return detailsPanel;
    }

    
    public JPopupMenu getPopupMenu(Point point) {
        JPopupMenu cellPop = new JPopupMenu();
        JMenuItem graphMenu = new JMenuItem(MibBrowserUtil.getString("Graph View")); 
        
        String cellOID = getCellOid(point);
        AppLogger2.info("CellOID:" + cellOID);
        // The Graph View item is disabled for a cell with no OID, but still gets an
        // OidCellActionListener holding that OID, which may be null.
        if(cellOID == null) graphMenu.setEnabled(false);       
        graphMenu.addActionListener(new OidCellActionListener(this, cellOID));  
        cellPop.add(graphMenu);
        
        return cellPop;
    }
    
    
    /**
     * Assumes the table model is an SnmpTableModel. The point must lie on a cell, because rowAtPoint
     * and columnAtPoint return -1 otherwise. Returns null for a zero-length OID.
     */
    public String getCellOid(Point point) {
        int row = _table.rowAtPoint(point);
        int column = _table.columnAtPoint(point);
        
        SnmpVarBind vb = ((SnmpTableModel)_table.getModel()).get(row, column);
        SnmpOID oid =  vb.getName();
        // A zero-length name marks an empty cell; returning null makes the popup disable Graph
        // View.
        if(oid.getLength() == 0) return null;
        oid = vb.getName();
        return oid.toString();
    } 
    
  
    /**
     * Selects exactly the one cell under the point; the point must lie on a cell, as rowAtPoint
     * and columnAtPoint give -1 otherwise.
     */
    public void setSelectCell(Point point) {        
        _table.clearSelection();
        int row = _table.rowAtPoint(point);
        int column = _table.columnAtPoint(point);
        _table.setRowSelectionInterval(row, row);
        _table.setColumnSelectionInterval(column, column);
    }
        
    private void showPopupMenu(MouseEvent e) {
        // Only popup-trigger events continue; the menu is built for the click point, shown there,
        // and then the cell under it is selected.
        if(!e.isPopupTrigger())
            return;
        JPopupMenu menu = getPopupMenu(e.getPoint());
        menu.show(e.getComponent(),e.getX(),e.getY());
        setSelectCell(e.getPoint());
    }
    
    @Override
    protected String getAction() {      
        return SnmpOperation.TABLEVIEW;
    }

   
    @Override
    protected List getOIDs() {        
        // This view has no single OID list or agent, so getOIDs and getAgentProperties both return
        // null.
        return null;
    }

    @Override
    public AgentProperties getAgentProperties() {        
        return null;
    }
    
    public void setColumnWidth(int[] cwidth) {
        _columnWidth = cwidth;
    }
  
    /**
     * Builds the ToolTipTable for a model. One TableSelectionListener watches both the row and the
     * column selection models, so a change in either direction calls updateDetails. Rows use the
     * configured height and alternate white and light grey. The table is returned without being
     * stored in _table.
     */
    private SortableTable initTable(TableModel model) {
        SortableTable  table = new ToolTipTable(this, model);
        table.addMouseListener(new PollTablePopupAdapter(this));
        
        table.setCellSelectionEnabled(true);
        ListSelectionModel listSelectionModel = table.getSelectionModel();
        TableSelectionListener selListener = new TableSelectionListener(this);
        listSelectionModel.addListSelectionListener(selListener);
        TableColumnModel colModel = table.getColumnModel();
        listSelectionModel = colModel.getSelectionModel();  
        listSelectionModel.addListSelectionListener(selListener);
        
        table.setRowHeight(MainFrame.getConfig().getTableRowHeight());
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // no automatic column resizing
        table.setAlternate(Color.white, new Color(233,233,233), true);
        return table;
    }
    
    protected void showErrorMessage(String msg) {
        MibBrowserUtil.showErrorMessage(this, msg);
    }
    
    @Override
    public void endAllSessions() {
        
        // The poll timer, if any, is ended before the session; a null session or one whose state
        // is 3 is not closed.
        if (_pollListener != null && _pollListener.getTimer() !=null)                
                _pollListener.getTimer().end();
       
        if (_session == null || _session.getState() == 3)
            return;
        
            _session.close();   
    }         
    
    @Override
    public CloseOperationListener getCloseListener() {
        // Each call returns a new PollTableCloseListener bound to this view.
        return new PollTableCloseListener(this);
    }
    
    
    public void setWidth() {
        
        // hceil is the panel width split evenly across the columns and is the floor for each
        // cell's width; every column ends at least 150 wide. Example: a 900-pixel panel with 3
        // columns gives hceil 300, so a cell with preferred width 120 gives max(121, 300) = 300.
        // With 4 columns in 300 pixels, hceil is 75 and a 100-wide cell gives 101, then raised to
        // 150.
        int hceil = getWidth() / _table.getColumnCount();
        TableColumnModel colModel = _table.getColumnModel();
        for (int col = 0; col < _table.getColumnCount(); col++) {
            int maxWidth = 15;
            for (int row = 0; row < _table.getRowCount(); row++) {
                TableCellRenderer cellRenderer = _table.getCellRenderer(row, col);
                maxWidth = Math.max(_table.prepareRenderer(cellRenderer, row, col).getPreferredSize().width + 1, hceil);

            }
            
            if (maxWidth < 150) {
                maxWidth = 150;
            }
            
            colModel.getColumn(col).setPreferredWidth(maxWidth);
        }
    }
    
    private void enableToolbarButtons(boolean b) {  
       
    }
    
   //convert PollJob to RowTableModel for TableView
    public static RowTableModel getTableModel(PollJob pollData) {
        // Columns are "Agent" followed by each variable's name in job order; each row starts with
        // the agent's string form and adds one value per variable.
        RowTableModel result = new RowTableModel();
        result.columnNames.add("Agent");
        for (int j = 0; j <pollData.getVars().size(); j++){
            OidRequest oidinfo = pollData.getVars().get(j);
            result.columnNames.add(oidinfo.name);
        }
        
        for (Iterator i = pollData.getAgents().iterator(); i.hasNext();) {
            AgentProperties agent = (AgentProperties) i.next();
            List oidInfoList;
            RowData rowdata = new RowData();
            oidInfoList = pollData.getVars();
            rowdata.columns.add(agent.toString());
             for (Iterator iterator = oidInfoList.iterator(); iterator.hasNext();) {
                    OidRequest oidinfo = (OidRequest) iterator.next();
                    String value = null;
                  
                    SnmpSession session = null;
                    try {
                        // A new session is opened for each agent and variable and closed in
                        // finally, so 3 agents and 4 variables open 12 sessions.
                        session = PasswordDialog.createSnmpSession(agent);
                        // op 0 sends a get request and any other op sends a get-next; only the
                        // first varbind of the response is used.
                        SnmpVarBind vb = (oidinfo.op == 0 ? session.snmpGetRequest(oidinfo.oid)
                                : session.snmpGetNextRequest(oidinfo.oid)).getFirstVarBind();
                        SnmpDataType snmpvar = vb.getValue();
                        SnmpOID oid = vb.getName();                        
                        String oids = SnmpMibUtil.translateOID(oid, true);
                        if (oids != null) {
                            // keep the name parts before the first numeric index
                            StringBuffer sb = new StringBuffer();
                            // Example: if the translated name were "ifTable.ifEntry.ifDescr.3",
                            // parts up to the first part StringUtil.isDigit accepts give
                            // "ifTable.ifEntry.ifDescr", which lookupOID turns back into an OID
                            // for the node search.
                            String[] parts = StringSplitter.parse(oids, '.', true, true);
                            for (int j = 0; j < parts.length; j++) {
                                String part = parts[j];
                                if (StringUtil.isDigit(part)) {
                                    break;
                                }
                                if (sb.length() > 0) {
                                    sb.append(".");
                                }
                                sb.append(part);
                            }
                            oid = SnmpMibUtil.lookupOID(sb.toString(), false);
                        }
                       
                        // With a MIB node found, the value is formatted using the node's syntax
                        // type; without one, the raw value's toString is used.
                        MibNode node = FindDialog.find(oid);
                        if(node != null) {
                            SyntaxDescriptor info = new SyntaxDescriptor();
                            info.setType(node.getSyntaxType());
                            value = SnmpValueFormatter.processValue(vb, null, info, true, false); 
                            rowdata.columns.add(value);
                        } else
                                rowdata.columns.add(snmpvar.toString());
                        
                    } catch (IOException ex) {
                        // An IOException fills that cell with "N/A" and moves on to the next
                        // variable, so every row keeps the header's column count.
                        rowdata.columns.add("N/A");
                    } finally {
                        if (session != null)
                            session.close();
                    }
                }
                result.rows.add(rowdata);
        }
        return result;
    }  

    // accessors used by the listener and loader classes
    static void accessUpdateDetails(PollTableView view) {
        // TableSelectionListener calls this on every row or column selection change.
        view.updateDetails();
    }

    static void accessEnableToolbarButtons(PollTableView view, boolean enabled) {
        view.enableToolbarButtons(enabled);
    }

    static SortableTable accessInitTable(PollTableView view, TableModel model) {
        // Returns the configured table without assigning _table; the caller decides where it goes.
        return view.initTable(model);
    }

    static void accessShowPopupMenu(PollTableView view, MouseEvent event) {
        view.showPopupMenu(event);
    }

}
