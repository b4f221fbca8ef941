/*
 * Builds and drives the main MIB browser window, which holds a MIB tree with a node detail panel
 * beside a tabbed result area, inside either a Frame or a JDialog. initFrame must run first: it
 * stores the window and builds the tree and the result table, and most other methods read the
 * static fields it fills. goAction is the entry point for an operation: getAgentProp turns the
 * address combo into agents, getOidObject collects the OIDs, and each agent gets a table view,
 * port view, graph or SnmpRequestThread. Each started thread is kept in _actionList so that
 * stopResultTableOperation can stop it, and the result table model can be shown as plain text or
 * CSV.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.StringUtil;
import com.fenbetix.protocol.snmp.SnmpOctetString;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.protocol.snmp.SnmpEngine;
import com.fenbetix.protocol.snmp.UsmUser;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.grid.ButtonPart;
import com.grid.StatusBar;
import com.grid.StatusFrame;
import com.grid.Flags;
import com.grid.DockToolBar;
import com.grid.VerticalToolBar;
import com.grid.MultiPaneBase;
import com.grid.SortableTable;
import com.grid.StyledTable;
import com.jgoodies.uif_lite.component.Factory;
import com.jgoodies.uif_lite.panel.SimpleInternalFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class MainController {    
    
    /**
     * Upper bound on the OID history combo; updateOIDCombo drops the oldest entry once the combo
     * already holds this many.
     */
    private static final int MAX_OID_COMBO_ITEM_COUNT = 10;

    private static boolean isJDK14 = false;
    
    static {
    	// Class.getMethod either returns the method or throws NoSuchMethodException, so the flag
    	// is true exactly when the running JList has this method.
    	try {
    		// JList.getLayoutOrientation() exists only from JDK 1.4 on
    		java.lang.reflect.Method m = JList.class.getMethod("getLayoutOrientation", null);
    		isJDK14 = m != null;
    	} catch(NoSuchMethodException nsme) {
    		isJDK14 = false;
    	}
    }
    
    /**
     * The MIB tree, set by createMibTreePane or setTree; updateMibTableColumnNames, getOidObject
     * and findInTree read it.
     */
    private static com.fenbetix.util.NodeTree _tree = null;
    private static List _listTableViewItem = new ArrayList();  // Components that are enabled or disabled together with the table view
    /**
     * Request threads started by the most recent goAction call; goAction clears the list at the
     * start of each run, so Stop reaches only that run's threads.
     */
    private static List _actionList = new ArrayList();
    
    private static JPanel _resultPane;
    private static StyledTable _resultTable;
    private static ResultTableModel _resultModel;
    private static ButtonPart _saveBtn, _openBtn;
    private static Window _frame;
	
	public static final String TO_CSV = "To CSV format";
    	
	/**
	 * All members are static, so this class is never instantiated.
	 */
	private MainController() {
    }
	
	public static boolean isJDK14() {
		return isJDK14;
	}
    
	public static List getListTableViewItem() {
		return _listTableViewItem;
	}
	
    /**
     * Does nothing until initFrame has stored the window. For a Frame it also resets the icon; a
     * dialog gets only the title.
     */
    public static void setFrameTitle(String title) {
    	if (_frame == null) {
    		return;
    	}
    	if (_frame instanceof Frame) {
    		((Frame)_frame).setTitle(title);
    		((Frame)_frame).setIconImage(MainFrame.getAppImage());
    	}
    	else {
    		((JDialog)_frame).setTitle(title);
    	}
    }
    
    /**
     * The window must be a JFrame that is also a StatusFrame, or else a JDialog, because the casts
     * below assume one of these. The content pane is set before the main window is added to it,
     * and the menu bar and combo toolbar are added only in keep-menu-bar mode.
     */
    static void initFrame(Window frame) throws Exception {
    	_frame = frame;
    	if (frame instanceof Frame) {
    		((Frame)frame).setTitle(MibBrowserUtil.getString("fenbeTix MIB Browser"));
    		((Frame)frame).setIconImage(MainFrame.getAppImage());
    	}
    	else {
    		((JDialog)frame).setTitle(MibBrowserUtil.getString("MIB Browser"));
    	}
        
        // Writes the runtime Java version and OS name and version to the log, which helps when
        // reading logs from other machines.
        String appInfo = "MIB browser:15.5020. Enterprise:true. Professional:true. Jversion:" + System.getProperty("java.version") + "; OS:" + System.getProperty("os.name") + "-" + System.getProperty("os.version");
        AppLogger2.info(appInfo);

        AppLogger2.info("start creating frame");
        
        JPanel mp = new JPanel();
        mp.setLayout(new BorderLayout());
        if (frame instanceof Frame) {
        	((JFrame)frame).setContentPane(mp);
        	StatusBar statusBar = new StatusBar(new JComponent[]{StatusBar.INDICATOR_STATUS}, true);
        	((StatusFrame)frame).addStatusBar(statusBar);
        }
        else {
        	((JDialog)frame).setContentPane(mp);
        }
        AppLogger2.info("To create main window");
            
        
		// createMainWindow also fills _tree, and in keep-menu-bar mode it fills _resultTable,
		// _resultModel and _tabPane, so the other methods can use them only after this line.
		mp.add(createMainWindow(), BorderLayout.CENTER);            
		boolean keep = MainFrame.isKeepMenuBar();
		if (keep) {            	
			JMenuBar menuBar = BrowserMenus.createMenus();
			if (frame instanceof Frame) {
				((StatusFrame)frame).setJMenuBar(menuBar);
			}
			else {
				((JDialog)frame).setJMenuBar(menuBar);
			}
			menuBar.setBorder(Flags.createOneSidedBorder(new int[] {3}, 1));
			DockToolBar jq = SnmpOperation.createComboBar();
			jq.setFloatable(false);
	        
	        // Copies the default button background onto the toolbar so the bar matches ordinary
	        // buttons under the current look and feel.
	        jq.setBackground(new JButton().getBackground());
	        jq.putClientProperty("jgoodies.headerStyle", Boolean.TRUE);
	
			mp.add(jq, BorderLayout.NORTH);
		}

		// Only dialogs get the south panel
		if (!(frame instanceof Frame) && MainFrame._southPanel != null) {
			mp.add(MainFrame._southPanel, BorderLayout.SOUTH);
		}
			
        AppLogger2.info("frame created");
    }
    
    /**
     * The tree gets 80% of the vertical split and the node detail panel below it gets the rest.
     * The detail panel is passed to the tree factory, which lets the tree update that panel.
     */
    public static JPanel createMibTreePane() throws Exception {
    	SimpleInternalFrame vbc = new SimpleInternalFrame(MibBrowserUtil.getString("SNMP MIBs"));
        vbc.setPreferredSize(new Dimension(300, 100));

        NodeDetailPanel bs = new NodeDetailPanel(MainFrame.getFrame());

        JScrollPane spRV = bs.buildPanel();
        AppLogger2.info("To create MIB tree");
        MibTreeRoot rt = new MibTreeRoot(MibBrowserUtil.getString("MIB Tree"));
        _tree = MibTreeFactory.create(bs, rt, new MibTreeItemFactory());
        vbc.add(Factory.createStrippedSplitPane(JSplitPane.VERTICAL_SPLIT,new JScrollPane(_tree),spRV, 0.8f));       
        return vbc;
    }
    
    /**
     * Enables or disables every registered table-view component together.
     */
    public static void setTableView(boolean en){
    	for (int i=0;i<getListTableViewItem().size();i++){
    		((JComponent) getListTableViewItem().get(i)).setEnabled(en);;
    	}
    }
    
    /**
     * Returns true only when every registered component is enabled; it stops at the first disabled
     * one and returns true for an empty list.
     */
    public static boolean getTableViewStatus()
	{
		boolean	isTableViewEnable = true; 
		for (int i=0, maxCount = getListTableViewItem().size(); i<maxCount; i++)
		{
			JComponent tableViewItem = (JComponent)getListTableViewItem().get(i);
			isTableViewEnable = tableViewItem.isEnabled(); 
			if (!isTableViewEnable)
				return false;
		}
		return isTableViewEnable;
	}    

    /**
     * Clears the stored column names before adding those of each selected tree item. With no
     * selection the names stay empty. If a selected path does not end in a MibTreeItem, the loop
     * stops there and keeps only the names gathered from earlier paths.
     */
    public static  void updateMibTableColumnNames(){
		TableColumnNames.cleanColumnNames();
		TreePath[] selections = _tree.getSelectionPaths();
		if (selections == null){return;}
		for (int i = 0, length = selections.length;i<length;i++){
			TreePath path = selections[i];
			Object lastComponent = path.getLastPathComponent(); 
			if(!(lastComponent instanceof MibTreeItem)){
				return;
			}
			TableColumnNames.updateColumnNames(((MibTreeItem)lastComponent).getMibTreeNode());
		}
    }
    
    /**
     * Runs one operation against every agent picked in the address combo. Table View, port view,
     * switch port and graph open their own views, and every other action type starts an
     * SnmpRequestThread that writes into the shared result table. Earlier row colouring is cleared
     * first so that only rows from this run are highlighted.
     */
    public static void goAction(final String actionType) {
    	if (_resultTable != null) {
			_resultTable.removeRowForegroundColor();
		}

        AgentProperties[] apList = getAgentProp(SnmpOperation.getAddressCombo());
        // null means getAgentProp already showed an error; an empty array runs the loop zero
        // times.
        if (apList == null) {
        	return;
        }
        
        _actionList.clear();
                
        boolean isSet = actionType.equals("set");
        SnmpVarBind[] vbOfSet = null;
        // The set dialog is shown once before the loop, so the same variable bindings go to every
        // selected agent.
        if (isSet) {
        	List oidList = getOidObject();
            com.fenbetix.util.MutableBoolean allowEditOidOnly = new com.fenbetix.util.MutableBoolean(false);
            
            Object[] oidArray = oidList.toArray(new Object[oidList.size()]);
        	vbOfSet = SnmpRequestThread.showSetDialog(MainFrame.getFrame(), oidArray, allowEditOidOnly);
        }

        for (int i = 0; i < apList.length; i++) {
            final AgentProperties ap = apList[i];
            // The OID is read from the combo again for each agent, but only the table view uses
            // it.
            final String oid = SnmpOperation.getOID();
            
            if (actionType.equals("Table View")) {
            	tableViewOperation(ap, oid);
            	continue;
			} else if (actionType.equals(SnmpOperation.PORTVIEW)) {
				// Port view does not depend on the agent, so it runs once for each selected agent.
				BrowserMenus.doPortView();
				continue;
			} else if (actionType.equals(SnmpOperation.SWITCHPORT)) {
				switchPortViewOperation(ap);
				continue;
			} else if (actionType.equals(SnmpOperation.GRAPH)) {  
	        	doGraphView(ap, getOidObject(), true);
	        	continue;
	        } else if (ap != null) {	        		
	        	List oidList = getOidObject();        	
	            
	        	SnmpRequestThread t = new SnmpRequestThread(MainFrame.getFrame(), 
	        			actionType, MainFrame.getConfig(), ap, oidList);
	        	if (isSet) {
	        		t._vbOfSet = vbOfSet;
	        	}
	            
	        	t.setTable(_resultTable);
	            t.setModel(_resultModel);
	            // A get-style request always starts. A set starts only when the dialog returned
	            // bindings, which a null result rules out; each started thread is recorded so Stop
	            // can reach it.
	            if (!isSet) {
	            	t.start();
	            	_actionList.add(t);
	            }
	            else if (vbOfSet != null){
	            	t.start();
	            	_actionList.add(t);
	            }
            }
        }
    }

	/**
	 * Refreshes the column names from the tree selection before it returns on a missing agent or
	 * OID, so those names are updated in every case. It then opens the table view as a new tab in
	 * the result area and selects it.
	 */
	private static void tableViewOperation(final AgentProperties ap,
			final String oid) {
		updateMibTableColumnNames();
		if (ap == null || oid == null){
			return;
		}
		TableViewFactory fac = new TableViewFactory(MainFrame.getConfig(), ap);
		MainTabbedPane resultPane = getMainTabbedPane();	                			
		TableView tv = (TableView)(fac.createTableView(oid, TableColumnNames.getColumnNames(), MainFrame.getFrame()));
		resultPane.addTab(tv.getTitle(), tv, tv.getCloseListener());
		resultPane.setSelectedComponent(tv);
	}
    
    /**
     * Opens a switch port mapper tab titled with the agent IP followed by the SWITCHPORT label.
     * Any exception while building it is printed and reported as not enough data.
     */
    public static void switchPortViewOperation(AgentProperties ap) {
    	if (ap == null) 
    		return;
    	try {
    		MainTabbedPane resultPane = getMainTabbedPane();
			SwitchPortPane switchPortPane = new SwitchPortPane(ap);
			resultPane.addTab(ap.getIpAddress() + "-" + SnmpOperation.SWITCHPORT, switchPortPane, switchPortPane.getCloseListener());	                				
			resultPane.setSelectedComponent(switchPortPane);
		} catch (Exception exp) {
			exp.printStackTrace();
			JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil
					.getString("Not enough data to create switch port mapper"));
		}		
    }    
    
    /**
     * Opens the graph in the tabbed pane by default.
     */
    public static void	doGraphView(AgentProperties ap, List oidList, boolean prompt) {
    	doGraphView(ap, oidList, prompt, true);
    }
    
    /**
     * Checks first that the OIDs hold numerical values. If they do not, the status line is cleared
     * and a warning is shown; otherwise the select dialog opens with the prompt and tab flags
     * passed on.
     */
    public static void doGraphView(AgentProperties ap, List oidList, boolean prompt, boolean openInTabbedPane) {
    	if (!NumericalChecker.checkNumerical(oidList)) {
			MainFrame.setStatusMessage("");
			JOptionPane.showMessageDialog(MainFrame.getFrame(),
					"Cannot plot graph for the selected node. Its value is  unavailable or non-numerical.", MibBrowserUtil.getString("Error"), JOptionPane.WARNING_MESSAGE);
    	}
    	else {
    		GraphDialogOpener go = new GraphDialogOpener();
			go.openSelectDialog(ap, oidList, prompt, openInTabbedPane);
    	}
    }
    
    public static void clearResultTableSection() {
    	if (_resultTable == null) {
    		return;
    	}
    	_resultTable.clearSelection();
    }
    
    /**
     * Chooses the OIDs for an operation in this order. In bookmark mode it uses only the combo
     * OID. Otherwise it uses column 0 of the selected result rows; then, if the tree menu is
     * active and more than one tree path is selected, the selected tree nodes; then the single
     * combo OID. With at most one path it returns the combo OID alone, or an empty list when that
     * text is null or empty.
     */
    public static List getOidObject() {
        List oidList = new ArrayList();
        String oidStr = SnmpOperation.getOID();
        
        if (!BrowserMenus.isBookmark()) {
	        int[] selectedRow = _resultTable.getSelectedRows();
	        int selectedRowCnt = selectedRow.length;

	        if (selectedRowCnt > 0) {
	            for (int i = 0; i < selectedRowCnt; i++) {
	                // Column 0 of the result model holds the OID of each row.
	                oidList.add(_resultModel.getValueAt(selectedRow[i], 0));
	            }
	        }
	        else {
		        boolean isTreeMenu = BrowserMenus.isResultTableMenu();
		        if (!isTreeMenu) {
			        TreePath[] selectedPath = null;
					if (_tree != null) {
						selectedPath = _tree.getSelectionPaths();
					}
			
					if (selectedPath == null || selectedPath.length <= 1) {
					    if (oidStr == null)
					        return oidList;
			
					    if (oidStr.length() > 0)
					        oidList.add(oidStr);
					    return oidList;
					} else {
					    for (int i = 0; i < selectedPath.length; i++) {
					    	// These are tree node objects, not strings, so callers must accept
					    	// both kinds of element.
					    	oidList.add(selectedPath[i].getLastPathComponent());
					    }
					}
	        	}
	        	// Reached when the result-table menu is active and no row is selected, so the
	        	// combo OID is used.
	        	if (oidList.size() == 0) {
	        		oidList.add(oidStr);
	        	}
	        }
        }
        else {
        	oidList.add(oidStr);
        }
        
        return oidList;
    }

    /**
     * For a group address such as "g core", dropping the first character and trimming gives the
     * group name "core". A bare "g " gives an empty name, so an empty list comes back and no
     * request runs. The registry may return null for an unknown group name.
     */
    private static List getAddresses(String addrStr) {
        List list = new ArrayList();
        boolean isGroup = isGroupAddress(addrStr);

         if (isGroup) {
            String groupName = addrStr.substring(1).trim();
            if (groupName.length() == 0)
                return list;

            return AgentRegistry.getInstance().getAgentsInGroup(groupName);
        } else
            list.add(addrStr);

        return list;
    }

    /**
     * Group addresses are marked by a leading "g " (a g and a space) in the combo text.
     */
    public static boolean isGroupAddress(String address) {
        if (address.startsWith("g "))
            return true;

        return false;
    }

    /**
     * Turns the address combo into one AgentProperties per target. An empty array means nothing to
     * do: no combo, no selection, an empty group name or an unknown group. null means an error
     * message was shown for a port that is not a number or for an empty IP address.
     */
    public static AgentProperties[] getAgentProp(javax.swing.JComboBox addrCombo) {
        if (addrCombo == null)
            return new AgentProperties[0];

        Object addrObj = addrCombo.getSelectedItem();
        if (addrObj == null) {
            JOptionPane.showMessageDialog(MainFrame.getFrame(), "Address of agent cannot be empty.",
                    "Error", JOptionPane.ERROR_MESSAGE);
            return new AgentProperties[0];
        }
        // The editor text is read because the user may have typed a new address that is not yet
        // the selected item.
        String addrStr = ((JTextField) addrCombo.getEditor().getEditorComponent())
                .getText();

        
        boolean isGroup = isGroupAddress(addrStr);
        List addrList = getAddresses(addrStr);
        if (isGroup && addrList == null) {
                                //Group name does not exist.
                                JOptionPane.showMessageDialog(MainFrame.getFrame(), "Group name does not exist.", "Error",
                                        JOptionPane.ERROR_MESSAGE);

                                return new AgentProperties[0];        		
        }

        AgentProperties[] apList = new AgentProperties[addrList.size()];
        int c = 0;        
        for (Iterator iter = addrList.iterator(); iter.hasNext(); c++) {            
            Object addr = iter.next();
            AgentProperties ap = null;
            addrStr = addr.toString();
            if (isGroup) {
            	// Group members may be stored agents, which are looked up again in the registry,
            	// or plain strings, which are filled with defaults but not added to the combo.
            	if (addr instanceof AgentProperties) {
            		ap = AgentRegistry.getInstance().getAgent((AgentProperties)addr);
            	}
            	else {
	            	ap = new AgentProperties(addrStr);
	            	ap = AgentDefaults.getInstance().fillAgentPropWithDefault(ap);
            	}
            } else {
                // The stored agent is reused only when the selected item is not a plain string and
                // the typed text still equals its label; otherwise a new agent is parsed from the
                // text.
                if (!(addrObj instanceof String) && addrStr.equals(addrObj.toString())) {
                    // an agent already in the combo box is selected
                    ap = (AgentProperties) addrObj;
                } else {
                    try {
                        if (!addrStr.equals(addrObj.toString())) {
                            ap = new AgentProperties(addrStr);
                        } else {
                            ap = new AgentProperties(addrObj.toString());
                        }
                    } catch (NumberFormatException e) {
                            //Port must be a number.
                            JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Invalid value.\nPort must be a number."), "Error",
                                    JOptionPane.ERROR_MESSAGE);
                            return null;
                    }
        	        // A non-group agent is always filled with defaults, added to the combo,
        	        // selected and saved, even when it was reused.
        	        ap = newAgent(addrCombo, ap);
            	}
            }

            // This check runs for every entry, so one empty address in a group cancels the whole
            // run with null.
            if (ap.getIpAddress() == null || ap.getIpAddress().trim().length() < 1) {
                    //Address is empty. Please input an IP address or host name.
                    JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Address is empty. Please input an IP address or host name."));
                    addrCombo.requestFocus();
                    return null;
            }
            apList[c] = ap;
        }

        return apList;
    }

	/**
	 * The object that addToAddressCombo returns is selected and returned, and the registry is then
	 * saved with the combo contents.
	 */
	private static AgentProperties newAgent(javax.swing.JComboBox addrCombo,
			AgentProperties ap) {
		ap = AgentDefaults.getInstance().fillAgentPropWithDefault(ap);
        ap = MibBrowserUtil.addToAddressCombo(SnmpOperation.getAddressCombo(), ap);
    	addrCombo.setSelectedItem(ap);
    	AgentRegistry.getInstance().save(addrCombo);
    	return ap;
	}

    /**
     * Only for an SNMPv3 session and an agent with no engine ID yet: the engine ID and the current
     * user's auth and priv keys are copied onto the agent as hex text, and the agent is added to
     * the config. Without a current user, only the engine ID is stored.
     */
    public static void setEngineAndUsmUser(SnmpSession req, AgentProperties ap) {
        if (ap.getEngineID() == null || ap.getEngineID().length()==0)
            if (null != req) {
                if (req.getVersion() == 3) {
                    SnmpEngine snmpV3Engine = req.getSnmpV3Engine();
                    if (snmpV3Engine != null)
                        ap.setEngineID(
                                byte2String(snmpV3Engine.getEngineID()));
                    UsmUser snmpV3User = req.getCurrentUser();
                    if (snmpV3User == null) {
                        MainFrame.getConfig().addAgent(ap);
                        return;
                    }
                    byte[] authKey = snmpV3User.getAuthKey();
                    byte[] privKey = snmpV3User.getPrivKey();
                    ap.setAuthKey(byte2String(authKey));
                    ap.setPrivKey(byte2String(privKey));

                    MainFrame.getConfig().addAgent(ap);
                }
            }
    }

    /**
     * Converts bytes to hex text through SnmpOctetString, removes every "0x" in it and then adds a
     * single "0x " (with a space) at the front. A null array gives null.
     */
    public static String byte2String(byte[] eid) {
        if (null == eid)
            return null;

        SnmpOctetString ec = new SnmpOctetString(eid);

        String eidStr = ec.toHexString();
        eidStr = StringUtil.replaceString(eidStr, "0x", "");
        eidStr = "0x " + eidStr;

        return eidStr;
    }

    /**
     * Index 0 is the tab pane that createResultPane added.
     */
    public static Component getComponentFromResultPane(int pos) {
        return _resultPane.getComponent(pos);
    }
    
    private static MainTabbedPane _tabPane;
    public static MainTabbedPane getMainTabbedPane() {
    	return _tabPane;
    }

    /**
     * Column 0 gets at least 100 pixels, columns 2 and 3 are held between 65 and 115 or 120
     * pixels, and column 1 takes the remaining width. The table must have at least four columns.
     */
    private static void setColumnsWidth(JTable table) {
        table.getColumnModel().getColumn(0).setMinWidth(100);
        table.getColumnModel().getColumn(2).setMinWidth(65);
        table.getColumnModel().getColumn(2).setMaxWidth(115);
        table.getColumnModel().getColumn(3).setMinWidth(65);
        table.getColumnModel().getColumn(3).setMaxWidth(120);
    }
    
    public static ResultTableModel getResultTableModel() {
    	return _resultModel;
    }

    /**
     * Builds the result table with sorting and alternating white and light grey rows, a selection
     * listener and mouse listeners, plus a vertical toolbar for stop, clear, raw data, find, save
     * and load. The table becomes the first tab, "Result Table", of the tab pane that the other
     * views add tabs to.
     */
    private static JComponent createResultPane() {
    	ResultTableModel resultModel = new ResultTableModel();
    	_resultModel = resultModel;

        StyledTable resultTable = new StyledTable(resultModel);
        setColumnsWidth(resultTable);
        _resultTable = resultTable;

        resultTable.setRowHeight(MainFrame.getConfig().getTableRowHeight());
        resultTable.addMouseMotionListener(new ResultMouseAdapter());
        resultTable.addMouseListener(new ResultMouseAdapter());
        resultTable.setSortingEnabled(true);
        resultTable.setAlternate(Color.white, new Color(233,233,233), true);
        ResultSelectionListener selectionListener = new ResultSelectionListener(resultTable, resultModel);
		resultTable.getSelectionModel().addListSelectionListener(selectionListener);
		resultTable.addMouseListener(new ResultClickListener());
        
        VerticalToolBar resultBar = new VerticalToolBar();
        resultBar.setBorder(Flags.createOneSidedBorder(new int[] {1,3}, 0));
        
        ButtonPart menu = new ButtonPart(MibBrowserUtil.getImage("stop20.png"));
        menu.addActionListener(new StopAction());
        menu.setToolTipText(MibBrowserUtil.getString("Stop operation"));
        resultBar.add(menu);
        
        menu = new ButtonPart(MibBrowserUtil.getImage("cleartable.gif"));
        menu.addActionListener(new ClearTableListener());
        menu.setToolTipText(MibBrowserUtil.getString("Clear Table"));
        resultBar.add(menu);
        
        menu = new ButtonPart(MibBrowserUtil.getImage("rawdata.gif"));
        menu.addActionListener(new RawDataListener());
        menu.setToolTipText(MibBrowserUtil.getString("Raw Data"));
        resultBar.add(menu);

        
        menu = new ButtonPart(MibBrowserUtil.getImage("findmenu.gif"));
        menu.addActionListener(new FindResultAction());
        menu.setToolTipText(MibBrowserUtil.getString("Find in Result Table"));
        resultBar.add(menu);
        
        JSeparator js = new JSeparator();
        js.setOrientation(JSeparator.HORIZONTAL);
        js.setMaximumSize(new Dimension(60, 2));
        resultBar.add(js);

        // The save and open buttons are kept in fields so other classes in this package can reach
        // them through getSaveButton and getOpenButton.
        _saveBtn = menu = new ButtonPart(MibBrowserUtil.getImage("saveas.gif"));
        menu.addActionListener(new SaveResultTableListener());
        menu.setToolTipText(MibBrowserUtil.getString("Save Result Table"));
        resultBar.add(menu);

        _openBtn = menu = new ButtonPart(MibBrowserUtil.getImage("open.gif"));
        menu.addActionListener(new LoadDataFileListener());
        menu.setToolTipText(MibBrowserUtil.getString("Load XML File to Result Table"));        
        resultBar.add(menu);
        
        resultModel.addTableModelListener(new ResultModelListener());

        JPanel resultPane = new JPanel();
        JPanel pne = new JPanel(new BorderLayout());
        resultPane.setLayout(new BorderLayout());
        pne.add(new JScrollPane(resultTable), BorderLayout.CENTER);
        pne.add(resultBar, BorderLayout.EAST);
        
        _tabPane = new MainTabbedPane();
        _tabPane.addTab(MibBrowserUtil.getString("Result Table"), pne);
        resultPane.add(_tabPane, BorderLayout.CENTER);

        _resultPane = resultPane;

        return resultPane;
    }

    /**
     * The tree pane gets weight 1 and the result pane weight 2 inside the inner split, so the
     * results take about two thirds of the width. Without keep-menu-bar mode there is no result
     * pane. Any failure is logged and null is returned.
     */
    private static JComponent createMainWindow() {
        MultiPaneBase split1 = new MultiPaneBase(false);

        try {
            MultiPaneBase split2 = new MultiPaneBase(true);
            JPanel tree = createMibTreePane();
            
            split2.addPane(tree, 1);            
            if (MainFrame.isKeepMenuBar()) {
            	split2.addPane(createResultPane(), 2.0F);
            }
            split2.setFlat();
            split1.addPane(split2, 3.0F);
            split1.setFlat();
            return split1;
        } catch (Exception ex) {
            AppLogger2.error(ex);
            return null;
        }
    }
        
    /**
     * Asks each thread started by the last goAction call to stop; it does not wait for them to
     * end.
     */
    public static void stopResultTableOperation() {
        for (Iterator i = _actionList.iterator(); i.hasNext();) {
            SnmpRequestThread t = (SnmpRequestThread)i.next();            
            t.stopAction();
        }
    }
    
    /**
     * Uses the visibility of the OID combo as the toolbar's visibility; with no combo it is false.
     */
    public static boolean isToolbarVisible() {
    	JComboBox cmb = SnmpOperation.getOIDCombo();
    	if (cmb == null) {
    		return false;
    	}
    	return cmb.isVisible();
    }
    
    public static void findResultTable() {
    	FindDialog dlg = new FindDialog(_resultTable, _resultModel);
    	Flags.centerOnFrame(MainFrame.getFrame(), dlg);
    	dlg.setVisible(true);    	    
    }
    
    /**
     * Puts the given binding at the top of the OID history and selects it, unless the selected
     * item already has the same OID. For example, with 10 items present the new one goes to index
     * 0 and the old last item, now at index 10, is removed, which keeps the count at 10. The
     * status line shows the translated name, or the raw OID when translation fails.
     */
    public static synchronized void updateOIDCombo(VariableBinding vb) {
    	
    	if (SnmpOperation.getOIDCombo() == null) {
    		return;
    	}
    	
        int size = SnmpOperation.getOIDCombo().getItemCount();

        String o = vb._oid.toString();
        if (size > 0) {
        	Object firstObj = SnmpOperation.getOIDCombo().getSelectedItem();
            if (firstObj instanceof VariableBinding) {
                VariableBinding vb0 = (VariableBinding) firstObj;
                if (vb0._oid.equals(vb._oid))
                    return;
            }
            
        }
        SnmpOperation.getOIDCombo().insertItemAt(vb, 0);
        SnmpOperation.getOIDCombo().setSelectedIndex(0);
        
        if (size >= MAX_OID_COMBO_ITEM_COUNT) {
            SnmpOperation.getOIDCombo().removeItemAt(size);
        }
        
        String tip = SnmpMibUtil.translateOID(o, true);
        if (tip == null) {
        	tip = o;
        }
        
        MainFrame.setStatusMessage(tip);

    }

	/**
	 * One block per row: the OID as resolved by lookupOID, column 1 printed as Value and column 2
	 * as Type, with a blank line after each row.
	 */
	private static String getResultAsText() {
		int rowCount = _resultModel.getRowCount();
	
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < rowCount; i++) {
		    String oid = SnmpMibUtil.lookupOID(
		            _resultModel.getValueAt(i, 0).toString()).toString();
		    sb.append("OID: ").append(oid).append("\n");
	
		    String type = _resultModel.getValueAt(i, 1).toString();
		    sb.append("Value: ").append(type).append("\n");
	
		    String value = _resultModel.getValueAt(i, 2).toString();
		    sb.append("Type: ").append(value).append("\n\n");
		}
		
		return sb.toString();
	}
	
	/**
	 * Writes a header line and then one line per row: the translated name, the resolved OID, the
	 * type from column 2 and the value from column 1, separated by a comma and a space. Fields are
	 * written as they are, without quoting.
	 */
	private static String getResultAsCsv() {
		int rowCount = _resultModel.getRowCount();
	
		StringBuffer sb = new StringBuffer();
		sb.append("Name, OID, Type, Value\n");
		for (int i = 0; i < rowCount; i++) {
		    String oid = SnmpMibUtil.lookupOID(
		            _resultModel.getValueAt(i, 0).toString()).toString();
		    String name = SnmpMibUtil.translateOID(oid, false);
		    sb.append(name).append(", ").append(oid).append(", ");
	
		    String type = _resultModel.getValueAt(i, 2).toString();
		    String value = _resultModel.getValueAt(i, 1).toString();
		    sb.append(type).append(", ").append(value).append("\n");
		}
		
		return sb.toString();
	}
	
	/**
	 * Opens a 600 by 400 dialog that shows the results as text first, with its modality taken from
	 * MainFrame.isDialog(). The caret is moved to 0 so the view starts at the top. The toggle
	 * button switches the pane to the other format, and the copy button copies the pane's text.
	 */
	private static void showRawData() {		
		JEditorPane dataPane = null;
	
	    final JDialog dlg = new JDialog(MainFrame.getFrame(), MainFrame.isDialog());
	    dlg.setTitle("Raw Data");
	
	    dataPane = new JEditorPane();
	    dataPane.setText(getResultAsText());
	    dataPane.setCaretPosition(0);
	
	    JPanel dlgPane = new JPanel();
	    dlgPane.setLayout(new BorderLayout());
	    dlgPane.add(new JScrollPane(dataPane), BorderLayout.CENTER);
	    JPanel buttonPane = new JPanel();
	    
	    final JButton toCsvButton = new JButton(TO_CSV);	    
	    toCsvButton.addActionListener(new ToggleFormatListener(toCsvButton, dataPane));
	    JButton copyButton = new JButton("Copy to clipboard");
	    copyButton.addActionListener(new CopyClipboardListener(dataPane));
	    buttonPane.add(copyButton);	    
	    buttonPane.add(toCsvButton);
	    
	    dlgPane.add(buttonPane, BorderLayout.SOUTH);
	    dlg.getContentPane().add(dlgPane);
	
	    dlg.setSize(600, 400);
	    Flags.centerOnFrame(MainFrame.getFrame(), dlg);
	    dlg.setVisible(true);
	}
	
    public static com.fenbetix.util.NodeTree getTree() {
        return _tree;
    }

    public static void setTree(com.fenbetix.util.NodeTree tree) {
        _tree = tree;
    }
	
    /**
     * Uses only the part of the row's OID before its first dot, in upper case, as the search key.
     * For example "sysDescr.0" becomes "SYSDESCR". A leading dot (position 0) leaves the text as
     * it is. The search starts at the tree's root.
     */
    private static void findInTree(int rowIdx) {
        String oid = _resultModel.getValueAt(rowIdx, 0).toString();
        int pos = oid.indexOf(".");
        if (pos > 0)
            oid = oid.substring(0, pos);

        DefaultMutableTreeNode root = null;
        root = (DefaultMutableTreeNode) getTree().getModel().getRoot();
        new FindDialog((Frame)null, false, root).findNode(
                oid.toUpperCase(), false);
    }

    /**
     * These package-private wrappers give other classes in this package the result table, buttons
     * and exports without making the private members public.
     */
    static ResultTableModel getResultModel() {
    	return _resultModel;
    }
    
    static SortableTable getResultTable() {
    	return _resultTable;
    }
    
    static void runShowRawData() {
    	showRawData();
    }
    
    static ButtonPart getSaveButton() {
    	return _saveBtn;
    }

    static ButtonPart getOpenButton() {
    	return _openBtn;
    }
    
    static void setResultColumnsWidth(JTable table) {
    	setColumnsWidth(table);
    }
    
    static String exportCsv() {
    	return getResultAsCsv();
    }
    
    static String exportText() {
    	return getResultAsText();
    }
    
    static void findResultInTree(int rowIdx) {
    	findInTree(rowIdx);
    }
}
