/*
 * Shows one SNMP table read from an agent in a Swing panel with a toolbar, a grid and an HTML pane
 * describing the selected cell. The constructor resolves the table node and copies the column
 * nodes, then init lays out the toolbar with every button disabled and starts a TableLoadThread on
 * this view; getSnmpTableModel turns per-column walks into row-major data. createTableScroll
 * builds the plain grid or, after flip, a transposed one whose row headers are the column names.
 * SET, row creation and row deletion build varbinds, send them through sendSetRequest, then click
 * the refresh button.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.ButtonPart;
import com.grid.SortableTable;
import com.grid.DockToolBar;
import com.grid.Flags;
import com.grid.RowHeader;
import com.grid.ToggleButton;
import com.fenbetix.app.mibbrowser.chart2.SessionEnder;
import com.fenbetix.protocol.snmp.SnmpInt;
import com.fenbetix.protocol.snmp.SnmpUInt;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpOctetString;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.CloseOperationListener;
import com.fenbetix.util.Logger;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.SyntaxDescriptor;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.StringSplitter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Display the content of SNMP table in it.
 * It saves the AgentProperties into field _agentProp.
 */
public class TableView extends BaseTablePanel implements SessionEnder{
	/**
	 * Builds a table model by retrieving each column of the table from the agent.
	 * @param session The session used to query the agent.
	 * @param tables The column nodes of the table.
	 * @return The table model holding the retrieved values.
	 */
	public static SnmpTableModel getSnmpTableModel(SnmpSession session, Vector tables){
		// Rows are the outer index and columns the inner one. The row count is the largest number
		// of rows of any column retrieved.
		DynamicSnmpTable retTable = null;
		//use run-time table to retrieve data columns
		retTable = new DynamicSnmpTable();
		int numColumn = tables.size();
		//each column is an array of SnmpVarBind
		SnmpVarBind[][] columns = null;
		// vColumns keeps one array per column node, in the same order as tables, so later loops
		// can pair vColumns.get(i) with tables.get(i).
		Vector vColumns = new Vector(numColumn);
		//walk to retrieve all the columns of the table
		for(int i=0; i<numColumn; i++){
			MibNode tableNode = (MibNode)tables.get(i);
			try{
				SnmpVarBind[] column = session.snmpGetTableColumn(tableNode.getOID());
				// A null column ends the walk at once and returns the model as it stands; no
				// column has been added to it yet, so columns fetched earlier are dropped.
				if(column == null){
					return retTable;
				}

				// The first column creates the grid, which is enlarged later if another column has
				// more rows. If it has zero rows, the grid stays null and an empty model is
				// returned without translation turned on.
				if(columns == null){
					// This branch runs while the grid is still null, so when the first column is
					// empty the next column with rows sizes the grid; the grid stays null only if
					// every column fetched is empty.
					int nrows = column.length;
					if(nrows > 0) {
						columns = new SnmpVarBind[column.length][numColumn];
					}
					vColumns.add(column);
				}
				else {
					vColumns.add(column);
				}
			}catch(IOException e){
				Logger.error(e);
				// A failed column still gets an entry, an empty array, so the alignment with
				// tables holds and the fill loop leaves that column null in every row.
				vColumns.add(new SnmpVarBind[0]);
			}
		}
		if(columns != null){
			// The grid is resized to the longest column: for columns of 3, 5 and 4 rows it starts
			// at 3 rows and is reallocated to 5, and the shorter columns leave nulls at the
			// bottom. Reallocating loses nothing because no cell has been stored yet.
			int maxRows = columns.length;
			for(int i=0; i<vColumns.size(); i++){
				maxRows = Math.max(maxRows, ((SnmpVarBind[])vColumns.get(i)).length);
			}
			if(maxRows > columns.length){
				columns = new SnmpVarBind[maxRows][numColumn];
			}
			int rowNum = 0;
			String typeString = "";
			SnmpOID oid = new SnmpOID();
			for(int i=0; i<numColumn; i++){
				String colName = ((MibNode)tables.get(i)).getName().toString();
				boolean shouldSetTypeString = true;
				SnmpVarBind[] wClm = (SnmpVarBind[])vColumns.get(i);
				for(int j=0; j <wClm.length; j++){
					// Type string and OID are taken once per column from its first element, as
					// soon as a non-null entry is seen.
					if(wClm[j] != null && shouldSetTypeString){
						typeString = wClm[0].getValue().getTypeString();
						oid = wClm[0].getName();
						shouldSetTypeString = false;
					}
					// Transposes the data: element j of column i becomes cell i of row j.
					columns[j][i] = wClm[j];
			}
				retTable.addColumn(colName, typeString, oid);
				// Resetting lets a column with only null entries be added with an empty type and
				// OID instead of the previous column's.
				typeString = "";
				oid = new SnmpOID();
			}
			for(int i=0; i<columns.length; i++){
				retTable.addRow(columns[i]);
			}
			//add at least one row
			if(retTable.getRowCount() == 0){
				retTable.addRow(new SnmpVarBind[numColumn]);
			}
			// Value translation is turned on only when a grid was built; the early return and the
			// all-empty case leave it off.
			retTable.setTranslateValue(true);
		}
		return retTable;
	}

	/**
	 * Dotted OID and name of the table node, after an entry node has been replaced by its parent;
	 * getOIDs, getTitle, deleteRow and createRow use them.
	 */
	String _tableOID;
	String _tableName;
	MibNode _tableNode;
	SnmpSession _session;
	AgentProperties _agentProp;

  	/**
  	 * True while the table is shown in its original orientation.
  	 * @see #flip()
  	 * @see #getCurrentScroll()
  	 */
  	boolean _isOriginal = true;

  	/**
  	 * _model is the unwrapped table data; _table shows either _model or, when rotated, a
  	 * TableModelWrapper around it, so code reading cells goes through _table.getModel().
  	 */
  	SnmpTableModel _model;
  	SortableTable _table;
  	/**
  	 * _scroll1 holds the grid in original orientation and _scroll2 the rotated one;
  	 * getCurrentScroll picks between them by _isOriginal.
  	 */
  	JScrollPane _scroll1;
  	JScrollPane _scroll2;
  	Frame _frame;

    /**
     * Toolbar buttons, assigned in init from locals of the same names; enableToolbarButtons
     * switches all seven together.
     */
    ButtonPart _exportBtn;
    ButtonPart _refreshBtn;
    ButtonPart _rotateBtn;
    ButtonPart _deleteBtn;
    ButtonPart _createBtn;
    ButtonPart _setBtn;
    ToggleButton _pollBtn;

    private JEditorPane _cellDetails = new JEditorPane();

	SnmpTablePollListener _pollListener;

  	Vector _columnNodes;

  	// support for manually set column width for certain columns
  	int[] _columnWidth = null;

  	/**
  	 * Leaves every field at its default; init is not run, so no toolbar or load thread exists.
  	 */
  	public TableView(){}

  	/**
  	 * Constructs a table view. It looks up the table node through SnmpSessions
  	 * and initializes the fields including:
  	 * <ul>
  	 * 	<li>_tableNode from oid</li>
  	 * 	<li>_tableName from oid</li>
  	 * 	<li>_columnNodes from columns</li>
  	 * 	<li>_session from session</li>
  	 * 	<li>_agentProp from agentProperties</li>
  	 *  <li>_frame from frame</li>
  	 * </ul>
  	 * @param oid An oid string of the table.
  	 * @param columns Columns of the table depicted by the vector.
  	 * @param session The session used to query the agent.
  	 * @param frame The owner frame.
  	 * @param agentProperties Related agent properties.
  	 */
  	public TableView(String oid, Vector columns, SnmpSession session,
  			Frame frame, AgentProperties agentProperties) {
  		_tableNode = SnmpSessionFactory.getTableObject(new SnmpOID(oid));
  		// An unknown OID returns before init, leaving an empty panel with null table fields.
  		if(_tableNode == null){
  			return;
  		}
  		// An entry node is replaced by its parent so that the OID and name stored are the table's.
  		if(_tableNode.isTableEntryNode()){
  			_tableNode = (MibNode)_tableNode.getParent();
  		}
  		_tableOID = _tableNode.getOID().toString();
  		_tableName = _tableNode.getName().toString();

  		_columnNodes = new Vector();
  		if(columns != null) {
  			_columnNodes.addAll(columns);
  		}
  		_session = session;
  		_agentProp = agentProperties;
  		_frame = frame;

  		// All fields are set before init because init starts the load thread with this view.
  		init();
  		updateUI();
  	}

  	public void flip(){
            // Only the flag changes; the grid is rebuilt in the new orientation when
            // createTableScroll or recreateTable runs next.
            _isOriginal = !_isOriginal;
  	}

  	public JScrollPane getCurrentScroll(){
  		return _isOriginal ? _scroll1: _scroll2;
  	}

  	public void setModel(SnmpTableModel model){
  		_model = model;
  	}

  	public void recreateTable(JScrollPane scroll){
  		// The new scroll pane is built before the old one is removed, and the width array is
  		// cleared afterwards so widths from setColumnWidth apply to this one rebuild only.
  		JScrollPane sc = createTableScroll();
  		if(scroll != null){
  			remove(scroll);
  		}
  		this.add(sc, BorderLayout.CENTER);
		this.validate();
  		this.repaint();
  		_columnWidth = null;
  	}

  	public JScrollPane createTableScroll(){
  		if(_isOriginal){
  			// In original orientation a ComputedIndexTable is switched to index mode, which adds
  			// the index column that updateDetails and snmpSetPressed leave out.
  			if(_model instanceof ComputedIndexTable){
				((ComputedIndexTable)_model).setIndexMode(true);
			}
  			_table = initTable(_model);
            _scroll1 = new JScrollPane(_table);
            return _scroll1;
        }
        else{
        	// Index mode is turned off before the column count is read, so the rotated grid gets
        	// one row header per data column and no index row.
        	if(_model instanceof ComputedIndexTable){
        		((ComputedIndexTable)_model).setIndexMode(false);
        	}
            //write a wrapper table model to change the setting and getting operation
        	//maxLength below is used to change the width of row header column
            List rowheaders = new ArrayList();
            int displayCount = _model.getColumnCount();
            SnmpTableModel _tm = new TableModelWrapper(_model);
            _table = this.initTable(_tm);
            _scroll2 = new JScrollPane(_table);

            // Header width is 7 pixels per character of the longest column name, but at least 220:
            // a 40-character name gives 280, a 20-character one keeps 220.
            int maxLength = 220;
            for(int i=0; i<displayCount; i++){
            	//each column name becomes a row header
            	rowheaders.add(_model.getColumnName(i));
                int len = _model.getColumnName(i).length()*7;
                maxLength = maxLength > len ? maxLength : _model.getColumnName(i).length()*7;
            }
    		_table.setRowHeaderValues(rowheaders);
    		_table.setRowHeaderEnabled(true);
    		RowHeader rp = _table.getCTableRowHeader();
    		if(rp != null){
    			rp.setWidth(maxLength);
    		}
    		// A new adjustment listener bound to this view is added each time the rotated pane is
    		// built.
    		_scroll2.getVerticalScrollBar().addAdjustmentListener(new RowHeaderAdjustmentListener(this));
    		return _scroll2;
        }
  	}

    private void init(){
        this.setLayout(new BorderLayout());

        DockToolBar tb = new DockToolBar();
        tb.setFloatable(false);

        // Each button is created in a local that shadows its field and copied to the field after
        // its listener is attached.
        ButtonPart _rotateBtn = new com.grid.ButtonPart(MibBrowserUtil.getString("Rotate"),
        													MibBrowserUtil.getImage("rotate.gif"));
        _rotateBtn.setToolTipText(MibBrowserUtil.getString("rotateTip", "Rotate table 90 degrees."));

        ButtonPart _refreshBtn = new ButtonPart(MibBrowserUtil.getString("Refresh"),
        										MibBrowserUtil.getImage("refresh.gif"));
        _refreshBtn.setToolTipText(MibBrowserUtil.getString("refreshTip", "Refresh table contents."));

        ButtonPart _exportBtn = new ButtonPart(MibBrowserUtil.getString("Export"),
        										MibBrowserUtil.getImage("export.gif"));
        _exportBtn.setToolTipText(MibBrowserUtil.getString("exportTip", "Export values to a CSV file."));

        ToggleButton _pollBtn = new ToggleButton(MibBrowserUtil.getString("Poll"));
        _pollBtn.setToolTipText(MibBrowserUtil.getString("pollTip",
        									"Periodically refreshes table contents."));

        ButtonPart _setBtn = new ButtonPart(MibBrowserUtil.getString("snmpSetValues", "SNMP SET"));
        _setBtn.setToolTipText(MibBrowserUtil.getString("snmpSetValuesTip",
        						"Perform SNMP SET for selected table cells. Hold CTRL key to select mutliple cells."));
        _setBtn.addActionListener(new SnmpSetListener(this));

        ButtonPart _createBtn = new com.grid.ButtonPart(MibBrowserUtil.getString("createRow", "Create Row"));
        _createBtn.setButtonSize(ButtonPart.TEXT_ONLY_STYLE, false, new Dimension(120, 30));
        _createBtn.setStyle(ButtonPart.TEXT_ONLY_STYLE);
        _createBtn.setToolTipText(MibBrowserUtil.getString("snmpCreateRowTip", "Dynamically create a row"));
        _createBtn.addActionListener(new CreateRowListener(this));

        ButtonPart _deleteBtn = new com.grid.ButtonPart(MibBrowserUtil.getString("deleteRow", "Delete Row"));
        _deleteBtn.setButtonSize(ButtonPart.TEXT_ONLY_STYLE, false, new Dimension(120, 30));
        _deleteBtn.setStyle(ButtonPart.TEXT_ONLY_STYLE);
        _deleteBtn.setToolTipText(MibBrowserUtil.getString("snmpDeleteRowTip", "Dynamically delete the selected row"));
        _deleteBtn.addActionListener(new DeleteRowListener(this));

        this._pollBtn = _pollBtn;
        this._exportBtn = _exportBtn;
        this._refreshBtn = _refreshBtn;
        this._rotateBtn = _rotateBtn;
        this._createBtn = _createBtn;
        this._setBtn = _setBtn;
        this._deleteBtn = _deleteBtn;

        // All seven buttons start disabled, before the load thread is started.
        _createBtn.setEnabled(false);
        _setBtn.setEnabled(false);
        _deleteBtn.setEnabled(false);
        _exportBtn.setEnabled(false);
        _rotateBtn.setEnabled(false);
        _refreshBtn.setEnabled(false);
        _pollBtn.setEnabled(false);

       if(_model != null){
    	   _model.removeAll();
       }
        // The loader gets this view and a default cursor; it is started before the toolbar and
        // south panel are added.
        new TableLoadThread(this, new Cursor(Cursor.DEFAULT_CURSOR)).start();

        tb.add(_rotateBtn);
        tb.add(_refreshBtn);
        tb.add(_exportBtn);
        tb.add(_pollBtn);
        tb.add(_setBtn);
        tb.add(_createBtn);
        tb.add(_deleteBtn);

        this.add(tb, BorderLayout.NORTH);

        this.add(createSouthPanel(), BorderLayout.SOUTH);
    }

    public String getTitle(){
    	if(_session != null){
    		return _session.getTarget().getHost() + " - " + _tableName;
    	}
    	else{
    		return _tableName;
    	}
    }

	private void updateDetails(){
		// Both a row and a column must be selected and the cell must hold a value, otherwise the
		// pane is blanked.
		int row = _table.getSelectedRow();
        int col = _table.getSelectedColumn();
        if(row < 0 || col < 0){
         	_cellDetails.setText("");
         	return;
        }

        Object val = _table.getValueAt(row, col);
        if(val == null){
        	_cellDetails.setText("");
        	return;
        }

       String strValue = "";
       String oidValue = "";
       String dataType = "";
       SnmpDataType value = null;
       SnmpTableModel _model;
       // The table's model is read, not the field, so in rotated view this is the wrapper.
       _model = (SnmpTableModel) _table.getModel();
       int columnCount = _model.getColumnCount();

	   String rawValue;

	   // In index mode the last column is the computed index, which has no varbind; it is kept out
	   // of the count so such cells get the type Index Value and no OID.
	   if( _model instanceof ComputedIndexTable){
		   boolean indexMode = (((ComputedIndexTable)_model).isIndexMode());
		   if(indexMode){
			   columnCount--;
		   }
	   }

       if(columnCount > col){
           dataType = _model.getColumnDataType(row,col);
           SnmpVarBind[] rowVarBinds = _model.getRow(row);
           if(col < rowVarBinds.length) {
               SnmpVarBind varBind = rowVarBinds[col];
               oidValue = varBind.getName().toString();
               value = varBind.getValue();
           }
       }else{
    	   dataType = "Index Value";
       }

       strValue = val.toString();

       	// Raw value: an unsigned integer is shown as its numeric value, any other varbind by
       	// toString, and a cell without a varbind by its displayed text.
       	if(value != null) {
       	   if(value instanceof SnmpUInt) {
       		   rawValue = "" + ((SnmpUInt)value).getValue();
       	   }
                   else {
                       rawValue = value.toString();
                   }
         }
                else
                   rawValue = strValue;

        if(rawValue == null){
        	rawValue = "";
        }

        // A hex dump is detected when the text starts with 0x and characters 5 and 6 are 0x too;
        // then every 0x is removed and HEX is prefixed, so 0x01 0x02 becomes HEX: 01 02.
        if(rawValue.startsWith("0x")) {
       	 if(rawValue.length()>7) {
       		 String prefix = rawValue.substring(5, 7);
       		 if(prefix.equals("0x")) {
       			rawValue = "HEX: " + StringUtil.replaceString(rawValue,"0x", "");
       		 }
       	 }
        }

        // Every inserted value goes through escapeHtml, so characters such as < and & in agent
        // data show as text rather than being parsed as markup.
        String details =
        "<html><table border=0 cellpadding=2 ><tr><td align=right><font color=blue><b>OID</b>:</font></td><td><font color=blue>" +
       	escapeHtml(oidValue)  + "</font></td>";
       	details	 	+= "<tr><td align=right valign=top><font color=blue><b>Value</b> [" +
       	escapeHtml(dataType)	+ "]</font>:</td><td valign=top><font color=blue>" + escapeHtml(val.toString()) + "</font></td></tr>"
                + "<tr><td align=right valign=top><font color=blue><b>Raw Value</b> ["+ escapeHtml(dataType) +"]:</font></td><td valign=top><font color=blue>" + escapeHtml(rawValue) + "</font></td></tr>"
                +  "</table></font></html>";

        _cellDetails.setText(details);
        _cellDetails.setCaretPosition(0);
  	}

    private static String escapeHtml(String text) {
        // String.valueOf turns null into the text null; the five characters special in HTML are
        // replaced by entities, so a<b becomes a&lt;b.
        String s = String.valueOf(text);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public void setDetailsText(String text) {
        // Unlike updateDetails, the text is set as given, without escaping, into the HTML pane.
        _cellDetails.setText(text);
        _cellDetails.setCaretPosition(0);
    }

    private JPanel createSouthPanel(){
         JPanel panel = new JPanel();
         panel.setLayout(new BorderLayout());
         panel.setBackground(Color.white);
         _cellDetails.setBackground(Color.white);
         _cellDetails.setEditable(false);
         _cellDetails.setContentType("text/html");

         panel.add(new JScrollPane(_cellDetails), BorderLayout.CENTER);
         panel.setPreferredSize(new Dimension(600,80));

         return panel;
    }

    public JPopupMenu getPopupMenu(Point point){
    	JPopupMenu popup = new JPopupMenu();
    	JMenuItem oidTraceMenuItem = new JMenuItem(MibBrowserUtil.getString("Graph View"));
    	String oid = getCellOid(point);
    	Logger.info("CellOID:" + oid);
    	// A cell without an OID gets a disabled item; the action is still attached, with a null
    	// OID.
    	if(oid == null){
    		oidTraceMenuItem.setEnabled(false);
    	}
    	oidTraceMenuItem.addActionListener(new CellOidAction(this, oid));
    	popup.add(oidTraceMenuItem);
    	return popup;
    }

    private void deleteRow(){
    	if(JOptionPane.showConfirmDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Do you want to delete?"),
    			"Confirm", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION){
    		return;
    	}

    	//find the row status oid on the fly.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)MainController.getTree().getModel().getRoot();
		// The table item is found by name by traversing the MIB tree from its root; no match
		// returns without a message.
		MibTreeItem tableItem = (MibTreeItem)FindDialog.traverse(root, _tableName, true, true, true);
		if(tableItem == null)
			return;

		// The RowStatus column OID comes from the tree node; tables without one get an error
		// dialog.
		SnmpOID rowStatusOID = tableItem.getMibTreeNode().getRowStatusOID();
		if(rowStatusOID != null){
    	int sRow =  _table.getSelectedRow();
	       if(sRow >= 0){
                // The index suffix of the selected row is appended to the RowStatus OID to address
                // that row's instance.
                String rowIndex = getIndexSuffix((SnmpTableModel)_table.getModel(), sRow);

                SnmpOID setOID= new SnmpOID(rowStatusOID).append(rowIndex);
				SnmpVarBind[] _varBinds = new SnmpVarBind[1];
                // RowStatus destroy(6)
                _varBinds[0]= new SnmpVarBind(setOID, new SnmpInt(6));
				// A failed SET returns before the refresh, so the grid keeps its old rows.
				if(!sendSetRequest(_varBinds)){
					return;
				}

	       	// Refresh is triggered by clicking the toolbar button, so it runs the same path as a
	       	// user click.
	       	_refreshBtn.doClick();
		   }else{
			   JOptionPane.showMessageDialog(_frame, MibBrowserUtil.getString(
					   "A cell must be selected first."),
                       "Error",
                       JOptionPane.ERROR_MESSAGE);
	       }

		}else{
			JOptionPane.showMessageDialog(_frame, MibBrowserUtil.getString(
                    "This table does NOT support dynamic row deletion."),
                    "Error",
                    JOptionPane.ERROR_MESSAGE);

		}
    }

    //Method used to create one single row to the table.
    private void createRow(){
    	//find the row status oid on the fly.
    	MibNode tableNode = FindDialog.find(_tableName);
    	if(tableNode == null)
    		return;

    	MibNode entryNode = (MibNode)tableNode.getFirstChild();
    	SnmpOID rowStatusOID = tableNode.getRowStatusOID();
    	if(rowStatusOID != null){
    		//Table's index names
    		String[] string_indice = entryNode.getIndice();
    		// When the entry lists no index names, those of the node named by its augments value
    		// are used; with neither, the method returns without a message.
    		if(string_indice == null){
    			String augments = entryNode.getAugments();
    			if(augments != null)
    				string_indice = FindDialog.find(augments).getIndice();
    		}
    		if(string_indice == null)
    			return;

    		MibNode[] indiceNodes = new MibNode[string_indice.length];
    		// Each index name must resolve to a node, since its implied flag and syntax drive the
    		// encoding below.
    		for (int i = 0; i < string_indice.length; i++) {
				indiceNodes[i] = FindDialog.find(string_indice[i]);
				if(indiceNodes[i] == null){
					JOptionPane.showMessageDialog(_frame, MibBrowserUtil.getString(
		            "Index of the table is not found."), "Error", JOptionPane.ERROR_MESSAGE );
					return;
				}
			}

			RowCreateDialog rcd =  new RowCreateDialog(MainFrame.getFrame(),
        											  rowStatusOID, indiceNodes, _agentProp, tableNode);
			Flags.centerOnFrame(MainFrame.getFrame(),rcd);
			rcd.setVisible(true);

			if(!rcd.isOk())
	               return;

			ArrayList values = rcd.getValues();
			ArrayList dataTypes = rcd.getDataTypes();

			String rcdRowIndex = "";
			try{
				// Each entered value is encoded with its data type and index node, and the results
				// are concatenated in index order into the instance suffix; a null result, as for
				// a bad IPv6 address, aborts.
				for (int i = 0, size = values.size(); i< size; i++) {
					String index = getIndexString(values.get(i).toString(),
                                                                          dataTypes.get(i).toString(),indiceNodes[i].isImplied(), indiceNodes[i]);
					if(index == null)
						return;
					rcdRowIndex += index;
				}

				rowStatusOID = new SnmpOID(rowStatusOID).append(rcdRowIndex);
				SnmpVarBind [] _varBinds = SnmpRequestBaseDialog.getVarBinds(rcd.getVarbinds(), true, rcdRowIndex);
				SnmpVarBind varbind = new SnmpVarBind(rowStatusOID, new SnmpInt(rcd.getAction()));
				// Slot 0 is reserved for the RowStatus binding carrying the dialog's action value:
				// null or empty bindings give a one-element array, and two bindings are shifted to
				// slots 1 and 2 of a three-element array.
				if (_varBinds == null) {
					_varBinds = new SnmpVarBind[1];
				} else if (_varBinds.length > 0) {
					SnmpVarBind[] shifted = new SnmpVarBind[_varBinds.length + 1];
					System.arraycopy(_varBinds, 0, shifted, 1, _varBinds.length);
					_varBinds = shifted;
				} else {
					_varBinds = new SnmpVarBind[1];
				}

				_varBinds[0] = varbind;
				if(!sendSetRequest(_varBinds)){
					return;
				}

		       _refreshBtn.doClick();

			}catch(Exception e){
				// Any exception, including a parse failure in getIndexString, is logged and
				// reported with a generic dialog.
				Logger.error("CreateRow processing", e);
				 JOptionPane.showMessageDialog(_frame, MibBrowserUtil.getString(
				            "Exception occurred."), "Error", JOptionPane.ERROR_MESSAGE );
			}
    	}else{
			JOptionPane.showMessageDialog(_frame, MibBrowserUtil.getString(
	                    "This table does NOT support dynamic row creation."),
	                    "Error",
	                    JOptionPane.ERROR_MESSAGE);

		}

    }

    private static String stringToDigits(String value, boolean implied){
    	return stringToDigits(value, implied, 0);
    }

    private static String stringToDigits(String value, boolean implied,  int size){
    	int len = value.length();
    	// An empty value gives 0 when size is 0, otherwise a dot and size zero characters, so size
    	// 3 gives .000.
    	if(len == 0){
    		if(size == 0){
    			return "0";
    		}
    		StringBuffer sb = new StringBuffer();
    		for(int j=0; j<size; j++)
    			sb.append("0");
    		return "."+sb.toString();
    	}
    	else if(!value.startsWith("0x")){
    		// A plain string becomes its character codes joined by dots, prefixed by the count of
    		// parts unless implied: ab gives .2.97.98, or .97.98 when implied. Size has no effect
    		// here.
    		StringBuffer sb = new StringBuffer();
    		int maxLen = value.length() - 1;
			for(int i=0; i<value.length();i++){
				sb.append((int)value.charAt(i));
				//the last character doesn't need "." following it
				if(i!= maxLen)
					sb.append('.');
			}
			value = sb.toString();
			int indexCount = StringSplitter.parse(value, '.', true, true).length;
			//a non-implied index is prefixed with its length
    		if (implied)
				value = "." + value;
			else {
				value = "." + indexCount + "." + value;
			}
			return value;
		}
		//hex string: length followed by the byte values
		byte[] byteN = SnmpOctetString.getBytes(value);
		value = "." + byteN.length;
		for(int i=0; i<byteN.length; i++){
			value = value + "." + (byteN[i] & 0xFF);
		}
		return value;
    }

    public static String getIndexString(String value, String dataType, boolean implied, MibNode index){
    	// Numeric types, TimeTicks and OID values are already dotted numbers and only get a
    	// leading dot, so 42 gives .42.
    	if("Integer".equals(dataType) ||
    			"Gauge".equals(dataType) ||
    			"Counter32".equals(dataType) ||
    			"Counter64".equals(dataType) ||
    			"UnsignedInteger".equals(dataType))
    		value = "." + value;
    	else if("TimeTicks".equals(dataType))
    		value = "." + value;
    	else if("IpAddress".equals(dataType)){
    		// A value without a colon is taken as IPv4 and dot-prefixed; otherwise it is parsed as
    		// an IPv6 literal and each of its bytes is written unsigned.
    		if(value.indexOf(":") < 0){
    			value = "." + value;
    		}else{//IPV6 address
    			try{
    				InetAddress addr = InetAddress.getByName(value);
    				byte[] address = addr.getAddress();
    				StringBuffer buf = new StringBuffer();
    				for(byte oneByte : address){
    					buf.append(".").append(oneByte & 0xff);
    				}
    				System.out.println("buf:"+buf);
    				value = buf.toString();
    			}catch(Exception ex){
    				JOptionPane.showMessageDialog(MainFrame.getFrame(),
    		    			MibBrowserUtil.getString("Not a valid IPv6 address."),
    		    			"Error",
    		    			JOptionPane.ERROR_MESSAGE);
    		    	// Null tells the caller to stop; the user has already been shown the error.
    		    	return null;
    			}
    		}
    	}
    	else if("OID".equals(dataType))
    		value = "." + value;
    	else {
    		// Other types are encoded as strings; with an index node, the lower bound of
    		// SIZE(n..m) in its syntax becomes the fixed size, so SIZE(4..32) gives 4.
    		if(index == null)
    			return stringToDigits(value, implied);
    		int size = 0;
    		SyntaxDescriptor node = index.getSyntax();
    		if(node != null){
    			String sizeStr = node.getSize();
    			if(sizeStr != null && sizeStr.length() > 0){
    				int start = sizeStr.indexOf("SIZE(");
    				int end = start >= 0 ? sizeStr.indexOf("..", start) : -1;
    				// Without SIZE( the size stays 0, and likewise without .. after it; text
    				// between SIZE( and .. that is not plain digits makes parseInt throw
    				// NumberFormatException.
    				if(start < 0)
    					return stringToDigits(value, implied, size);
    				if(end > 0)
    					size = Integer.parseInt(sizeStr.substring(start+5, end));
    			}
    		}
    		value = stringToDigits(value, implied, size);
    	}
    	return value;
    }

    public static void main(String[] args){
    	System.out.println("Value is: <"+ stringToDigits("", false) + ">");
    }

    private boolean sendSetRequest(SnmpVarBind[] varbinds){
    	try{
			// The wait cursor is shown for the request and restored in finally on every path.
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			 // The boolean result is passed through; callers skip their refresh when it is false.
			 if(SnmpRequestThread.setValues(_session, varbinds, _frame))
				 return true;
				 else return false;
    	}catch(IOException ex){
    		Logger.error(ex);
			JOptionPane.showMessageDialog(_frame, MibBrowserUtil.getString(
		            "Exception occurred: " + ex.getMessage()), "Error", JOptionPane.ERROR_MESSAGE );
			return false;
		}finally{
	        setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		}
    }

    private void snmpSetPressed(){

    	// Rows and columns come from the table's current model; in index mode the last, computed
    	// index column is excluded so its cells are never sent.
    	SnmpTableModel _model = (SnmpTableModel) _table.getModel();
    	int rowCount = _model.getRowCount();
	    int columnCount = _model.getColumnCount();
    	boolean indexMode =false;
	    if( _model instanceof ComputedIndexTable)
	 	   	indexMode = (((ComputedIndexTable)_model).isIndexMode());

	    if(indexMode){
	 	   columnCount--;
	    }

		String rowIndex = "";
		ArrayList vbList = new ArrayList();
		for(int i=0; i<rowCount; i++){
			for(int j=0; j<columnCount; j++){

				//check selected all cells
			    if(!_table.isCellSelected(i, j))
			    	 continue;

		    	SnmpVarBind m = _model.getRow(i)[j];
		    	String objectName = m.getName().toString();
		    	// A cell whose varbind has an empty name gets an OID built from the column OID
		    	// plus the row's index suffix, with an empty octet string as value.
		    	if(objectName == null || objectName.trim().length() == 0){
		    		objectName = _model.getColumnOID(j);
		    		rowIndex = getIndexSuffix(_model, i);
		    		m = new SnmpVarBind(objectName + rowIndex, new SnmpOctetString());
		    	}

			    vbList.add(m);
		   }
	    }

		if(vbList.size() == 0){
		   JOptionPane.showMessageDialog(_frame, MibBrowserUtil.getString(
				   "No table cell selected for SET operaton.\n"+
				   "(Index Value's cells do not count.)"),
                   "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The bindings are turned into name and value pairs for the dialog, whose edited bindings
		// are what is sent.
		VariableBinding[] vb = new VariableBinding[vbList.size()];
		for (int i = 0; i < vb.length; i++) {
			SnmpVarBind varbind = (SnmpVarBind)vbList.get(i);
			vb[i] = new VariableBinding(varbind.getName().toString(), varbind.getValue());
		}

		SnmpVarBind [] _varBinds;
		SnmpRequestBaseDialog dialog = new SnmpRequestBaseDialog(_frame, true, vb);
	    com.grid.Flags.centerOnFrame(_frame, dialog);
	    dialog.setVisible(true);
	    if(!dialog.isOk())
	               return;

	    _varBinds = dialog.getVarBinds();

	    // A null result from an accepted dialog is reported as an exception and nothing is sent.
	    if(_varBinds == null){
	           JOptionPane.showMessageDialog(_frame, MibBrowserUtil.getString(
	            "Exception occurred."), "Error", JOptionPane.ERROR_MESSAGE );
	       				return;
	    }

		if(!sendSetRequest(_varBinds)){
			return;
		}

       _refreshBtn.doClick();

     }

     public String getCellOid(Point point) {
    	 SortableTable table = _table;
    	 SnmpTableModel _model = (SnmpTableModel) table.getModel();
    	 int row = table.rowAtPoint(point);
    	 int col = table.columnAtPoint(point);

    	 SnmpVarBind m = _model.get(row, col);
    	 SnmpOID oid = m.getName();

    	 String oidStr = null;
    	 // Cells whose varbind OID has zero length give null, which disables the popup item.
    	 if (oid.getLength() != 0) {
    		 oidStr = m.getName().toString();
    	 }
    	 return oidStr;
     }

     public void setSelectCell(Point point) {
    	 _table.clearSelection();
    	 int row = _table.rowAtPoint(point);
    	 int col = _table.columnAtPoint(point);
    	 _table.setRowSelectionInterval(row, row);
    	 _table.setColumnSelectionInterval(col, col);
     }

     private void showPopupMenu(MouseEvent evt) {
    	 if (evt.isPopupTrigger()) {
			 // The menu is built, reading the cell OID, before the clicked cell is selected.
			 getPopupMenu(evt.getPoint()).show(evt.getComponent(), evt.getX(), evt.getY());
			 setSelectCell(evt.getPoint());
    	 }
     }

    /******************************************************************************************************
     *    Override methods in parent.
     ******************************************************************************************************/
    @Override
    protected String getAction(){
	return SnmpOperation.TABLEVIEW;
    }

  	@Override
  	protected Vector getColumnNames()
  	{
  		return _columnNodes;
  	}

  	@Override
  	protected List getOIDs()
  	{
  		List oids = new ArrayList();
  		oids.add(_tableOID);
  		return oids;
  	}

    @Override
    public AgentProperties getAgentProperties()
    {
        return _agentProp;
    }

    public void setColumnWidth(int[] width){
    	this._columnWidth = width;
    }

    /**
     * Creates and configures a table for the given model.
     * @param model The table model to display.
     * @return The configured table.
     */
    private SortableTable initTable(SnmpTableModel model){
    	SortableTable _table = new TooltipTable(this, model);

    	_table.addMouseListener(new PopupMouseAdapter(this));
        _table.setCellSelectionEnabled(true);
        // The same listener watches row and column selection, so moving along a row or along a
        // column both refresh the details pane.
        CellDetailsSelectionListener detailsListener = new CellDetailsSelectionListener(this);
        _table.getSelectionModel().addListSelectionListener(detailsListener);
        _table.getColumnModel().getSelectionModel().addListSelectionListener(detailsListener);
        _table.setRowHeight(MainFrame.getConfig().getTableRowHeight());
        List colWidth =  new ArrayList();
        //set the good column width
        int tableColumnCount = _table.getColumnCount();
        // Without manual widths every column gets 100; with them only the first min(count, length)
        // columns are set, so 5 columns with 3 widths leave the last 2 at their defaults.
        if (_columnWidth == null) {
            // if manually set column width unavailable
            _table.setColumnPreferredWidth(100);
        } else {
            // use manually set column width
            int length = Math.min(tableColumnCount, _columnWidth.length);
            for (int i = 0; i < length; i++) {
                _table.getColumnModel().getColumn(i).setPreferredWidth(_columnWidth[i]);
            }
        }
        //widen the index value column and left-align its header
        for(int i=0; i<_table.getColumnCount(); i++){
        	TableColumn column = _table.getColumnModel().getColumn(i);
        	// The index column is found by its exact header text, widened to 800 and given a
        	// left-aligned header.
        	if("<html><font color=blue>Index Value".equals(_table.getColumnName(i))){
        		column.setPreferredWidth(800);
		    	((DefaultTableCellRenderer)column.getHeaderRenderer()).setHorizontalAlignment(SwingConstants.LEFT);
        	}
        }
        // With auto-resize off the preferred widths hold and wide tables scroll horizontally.
        _table.setAutoResizeMode(SortableTable.AUTO_RESIZE_OFF);

        _table.setAlternate(Color.white, new Color(233, 233, 233), true);
		return _table;
    }

    /**
     * Get the index of one table row inside a table model.
     * The return index suffix is in format of ".1.2.3".
     * @param model The table model.
     * @param row The row number.
     * @return The index suffix, or an empty string if none is found.
     */
    public static String getIndexSuffix(SnmpTableModel model, int row){
        SnmpOID tableOID = model.getTableOID();
        if(tableOID == null){
            return "";
        }
	      // The first cell in the row with a non-empty OID supplies the suffix: the arcs after the
	      // table OID's length plus two, the entry and column arcs, are kept. For table
	      // 1.3.6.1.2.1.2.2 and cell 1.3.6.1.2.1.2.2.1.2.5 that leaves the index 5.
	      int columnCount = model.getColumnCount();
	      for(int i=0; i<columnCount; i++){
	          SnmpOID oid = model.get(row, i).getName();
	          if(oid.getLength() == 0){
	              continue;
	          }
	          oid = oid.suboid(tableOID.getLength()+2);
	          return oid.toString();
	      }
	      return "";
    }

    /**
     * Displays an error message on this view.
     * @param message The message to show.
     */
    protected void showErrorMessage(String message){
        MibBrowserUtil.showErrorMessage(this, message);
    }

	@Override
	public void endAllSessions() {
		if(_pollListener != null && _pollListener.getTimer() != null){
			// The poll timer is ended first, even when there is no session.
			_pollListener.getTimer().end();
		}
		if (_session == null)
			return;
		if(_session.getState() != 3){
			_session.close();
		}
	}

	@Override
	public CloseOperationListener getCloseListener() {
		return new SessionCloseListener(this);
	}

	private void enableToolbarButtons(boolean isEnabled){
		// Every toolbar button is switched together, the counterpart of the disabling done in
		// init.
		_exportBtn.setEnabled(isEnabled);
		_rotateBtn.setEnabled(isEnabled);
		_refreshBtn.setEnabled(isEnabled);
		_setBtn.setEnabled(isEnabled);
		_pollBtn.setEnabled(isEnabled);
		_deleteBtn.setEnabled(isEnabled);
		_createBtn.setEnabled(isEnabled);
	}

	/**
	 * Static invoke methods give other classes in this package access to the private methods; each
	 * passes straight through to the given view.
	 */
	static void invokeEnableToolbarButtons(TableView view, boolean isEnabled) {
		view.enableToolbarButtons(isEnabled);
	}

	static SortableTable invokeInitTable(TableView view, SnmpTableModel model) {
		return view.initTable(model);
	}

	static void invokeCreateRow(TableView view) {
		view.createRow();
	}

	static void invokeDeleteRow(TableView view) {
		view.deleteRow();
	}

	static void invokeSnmpSet(TableView view) {
		view.snmpSetPressed();
	}

	static void invokeShowPopupMenu(TableView view, MouseEvent evt) {
		view.showPopupMenu(evt);
	}

	static void invokeUpdateDetails(TableView view) {
		view.updateDetails();
	}
}
