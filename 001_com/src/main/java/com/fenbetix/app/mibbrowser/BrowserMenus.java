/*
 * Builds and maintains the application's menu bar and context menus, using only static methods and
 * static state. createMenus first adds the top-level menus and records each one in a map keyed by
 * name, and only then fills them. Later calls, such as the bookmark, poll and expression
 * rebuilders, find their menu by that name. The three-argument createMenuItem overload also
 * records each item by its label, so setMenuItemEnabled can toggle it later. The other public
 * methods open tabs or dialogs in the main window, such as port views, snapshots, USM user
 * management, the watch tab and the trap receiver, and per-agent actions repeat once for each
 * agent chosen in the address combo.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.grid.VerticalLabel;
import com.fenbetix.app.mibbrowser.chart.InfoPanels;
import com.fenbetix.app.mibbrowser.chart.ConnectPanel;
import com.fenbetix.app.mibbrowser.chart2.PortViewPane;
import com.fenbetix.app.mibbrowser.monitor.OidPropertiesAction;
import com.fenbetix.app.mibbrowser.monitor.WatchPanel;
import com.fenbetix.app.mibbrowser.usm.UsmUserPanel;
import com.fenbetix.protocol.LicenseException;
import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/**
 * All members are static, so the process has one menu set, and the flags below are shared by every
 * reader of the getters.
 */
public class BrowserMenus {
    /**
     * Top-level menus keyed by lowercase name: file, edit, operation, tools, bookmarks, polls,
     * expressions, and help only when that menu is created. Every create*Menu method and rebuilder
     * reads its menu from here, so createMenus must run first.
     */
    private static Hashtable _menuMap = new Hashtable();
    /**
     * One shared listener instance, attached to the User Guide item in createHelpMenu.
     */
    private static HelpAction _helpAction = new HelpAction();
    /**
     * Keys passed to MibBrowserUtil.show; each one decides whether an optional Tools menu entry is
     * built.
     */
    public static final String SHOW_TRAP_RECEIVER = "browser.showTrapReceiver";
    public static final String SHOW_TRAP_SENDER = "browser.showTrapSender";
    public static final String SHOW_CONFIG = "browser.showConfig";
    public static final String SHOW_LOG_WIN = "browser.showLogWin";
    public static final String SHOW_DISCOVERY = "browser.showDiscovery";
    public static final String NO = "no";
    public static final String YES = "yes";
    /**
     * Written by both operation-menu builders and by the setters below, so it reflects whichever
     * menu was built or selected last.
     */
    private static boolean _isResultTable = false;
    /**
     * Reset to false each time setIsResultTableMenu runs, whatever mode it switches to.
     */
    private static boolean _isBookmark = false;
    private static boolean _isGraphMode = false;
    /**
     * Stored by setSelectedTrapNode and handed back by getSelectedTrapNode; no other method here
     * reads it.
     */
    private static MibNode _selectedTrapNode = null;
    /**
     * Kept so createRecentScriptsMenu can attach its submenu after createToolsMenu has returned.
     */
    private static JMenu _toolsMenu;
    /**
     * Null until recent scripts are first shown; later calls reuse and refill this same submenu.
     */
    private static JMenu _recentScripts;
    static List<Expression> _currentExpressions;
    static List<PollJob> _currentPolls;
    public static final int MAX_BOOKMARK_NUM = 15;
    /**
     * Items built by the three-argument createMenuItem, keyed by label text. A second item with
     * the same label replaces the first, so setMenuItemEnabled reaches only the latest one.
     */
    private static Hashtable _menuItems = new Hashtable();
    public static final String URL = "http://mibbrowser.example/browser/help.shtml";	

    public static void setSelectedTrapNode(MibNode node) {
        _selectedTrapNode = node;
    }

    /**
     * Every menu is added to the bar and registered in _menuMap before any is filled, because each
     * create*Menu method fetches its JMenu from the map and would get null otherwise. The bar's
     * left-to-right order follows the add calls, not the order of the fill calls below.
     */
    public static JMenuBar createMenus() {
        JMenuBar menubar = new JMenuBar();
        menubar.putClientProperty("jgoodies.headerStyle", Boolean.TRUE);
        JMenu menuFile = menubar.add(
                new JMenu(MibBrowserUtil.getString("File")));
        _menuMap.put("file", menuFile);

        JMenu menuEdit = menubar.add(
                new JMenu(MibBrowserUtil.getString("Edit")));
        _menuMap.put("edit", menuEdit);

        JMenu menuOperation = menubar.add(
                new JMenu(MibBrowserUtil.getString("Operations")));
        _menuMap.put("operation", menuOperation);

        JMenu menuTools = menubar.add(
                new JMenu(MibBrowserUtil.getString("Tools")));
        _menuMap.put("tools", menuTools);

        JMenu menuBookmarks = menubar.add(
                new JMenu(MibBrowserUtil.getString("Bookmarks")));
        _menuMap.put("bookmarks", menuBookmarks);
        
        JMenu menuPolls = menubar.add(
                new JMenu(MibBrowserUtil.getString("Polls")));
        _menuMap.put("polls", menuPolls);

        JMenu menuExpressions = menubar.add(
                new JMenu(MibBrowserUtil.getString("Expressions")));
        _menuMap.put("expressions", menuExpressions);
        
        // The Help menu exists only when this returns true. createHelpMenu is guarded the same way
        // below because it reads the help entry from the map.
        boolean isRegister = MainFrame.hasHelpMenu();

        if (isRegister) {
            JMenu menuHelp = menubar.add(
                    new JMenu(MibBrowserUtil.getString("Help")));
            _menuMap.put("help", menuHelp);
        }
        createOperationMenu();
        createFileMenu();
        createEditMenu();
        createToolsMenu();
        createBookmarksMenu();
        createPollsMenu();
        createExpressionsMenu();

        isRegister = MainFrame.hasHelpMenu();

        if (isRegister) {
            createHelpMenu();
        }
		
        return menubar;
    }

    /**
     * Fills the given component with SNMP operations for one tree node. Get and Set appear only
     * for scalar nodes. Get Next, Get Bulk, Get Subtree, Walk, Add Watch and Table View always
     * appear, with Graph and a separator first when MainController.isJDK14() holds. Items come
     * from the one-argument createMenuItem, so their labels are localized but the items are not
     * recorded in _menuItems.
     */
    public static void createTreeNodePopupMenu(JComponent menu,
                                               boolean isResultTable,
                                               MibNode node) {
        // The flag is shared state, so isResultTableMenu reports the mode of whichever menu was
        // built last.
        _isResultTable = isResultTable;
        JMenuItem item;
        

        if (MainController.isJDK14()) {
            item = createMenuItem(SnmpOperation.GRAPH);
            // Command key on Mac, Ctrl elsewhere
            int mask = MainFrame.IS_MAC ? InputEvent.META_DOWN_MASK
                                        :
                               ActionEvent.CTRL_MASK;

            item.setAccelerator(
                    KeyStroke.getKeyStroke(KeyEvent.VK_R,
                                           mask));
            item.addActionListener(new GraphActionListener());
            menu.add(item);
            menu.add(new JSeparator());
        }

        if (node.isScalarNode()) {
            item = createMenuItem(SnmpOperation.GET);

            int mask = (MainFrame.IS_MAC) ? InputEvent.META_DOWN_MASK
                                          :
                               ActionEvent.CTRL_MASK;

            item.setAccelerator(
                    KeyStroke.getKeyStroke(KeyEvent.VK_G,
                                           mask));
            item.addActionListener(new GetListener());
            menu.add(item);
        }

        // Every shortcut uses Command on Mac and Ctrl elsewhere, with letters R graph, G get, N
        // next, B bulk, E subtree, S set, W walk, D add watch and T table view.
        item = createMenuItem(SnmpOperation.GETNEXT);
        int mask;
        

        mask = MainFrame.IS_MAC ? InputEvent.META_DOWN_MASK : ActionEvent.CTRL_MASK;

        item.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_N, mask));
        item.addActionListener(new GetNextListener());
        menu.add(item);
			
        item = createMenuItem(SnmpOperation.GETBULK);
        mask = MainFrame.IS_MAC ? InputEvent.META_DOWN_MASK : ActionEvent.CTRL_MASK;

        item.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_B, mask));
        item.addActionListener(new GetBulkActionListener());
        menu.add(item);

        item = createMenuItem(SnmpOperation.GETSUBTREE);
        mask = (MainFrame.IS_MAC ) ? InputEvent.META_DOWN_MASK :
                               ActionEvent.CTRL_MASK;

        item.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_E, mask));
        item.addActionListener(new GetSubtreeListener());
        menu.add(item);

        if (node.isScalarNode()) {
            item = createMenuItem(SnmpOperation.SET);

            mask = MainFrame.IS_MAC ? InputEvent.META_DOWN_MASK :
                    ActionEvent.CTRL_MASK;

            item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
                    mask));
            item.addActionListener(new GoSetAction());
            menu.add(item);
        }

        item = createMenuItem(SnmpOperation.WALK);

        mask = MainFrame.IS_MAC ? InputEvent.META_DOWN_MASK : ActionEvent.CTRL_MASK;

        item.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_W, mask));
        item.addActionListener(new WalkAction());
        menu.add(item);

        item = createMenuItem(SnmpOperation.ADD_WATCH);
        // This popup passes false to OidPropertiesAction, while the result-table list in
        // createOperationsMenuItems passes true.
        item.addActionListener(new OidPropertiesAction(false));

        mask = MainFrame.IS_MAC ? InputEvent.META_DOWN_MASK : ActionEvent.CTRL_MASK;

        item.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_D,
                                       mask));
        menu.add(item);

        item = createMenuItem(SnmpOperation.TABLEVIEW);
        mask = MainFrame.IS_MAC ? InputEvent.META_DOWN_MASK : ActionEvent.CTRL_MASK;

        item.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_T, mask));
        item.addActionListener(new TableViewAction());
        // Added in a disabled state; unlike createOperationsMenuItems, this item is not placed in
        // MainController's table-view item list.
        item.setEnabled(false);
        menu.add(item);
    }

    /**
     * Opens one Port View tab per agent chosen in the address combo and selects each tab as it is
     * added. If building a panel throws, the loop still moves on to the next agent, and a tab
     * holding a large error label takes that panel's place. The message is picked by the
     * exception's type, and the generic no-data text covers any type not tested. Error tabs get no
     * close listener.
     */
    public static void doPortView() {
        MainTabbedPane tabPane = MainController.getMainTabbedPane();

        AgentProperties[] aps =
                MainController.getAgentProp(SnmpOperation.getAddressCombo());

        for (int i = 0; i < aps.length; i++) {
            AgentProperties ap = aps[i];
            try {
					
                PortViewPane panel =
                        new PortViewPane(ap, null);
                // The title is the agent's IP address, a dash, then the localized Port View label.
                tabPane.addTab(ap.getIpAddress() + " - " +
                               MibBrowserUtil.getString("PortViewTitle","Port View"),
                               panel, panel.getCloseListener());
                tabPane.setSelectedComponent(panel);
            } catch (Exception ex) {
                
                String msg;
                if (ex instanceof LicenseException) {
                    msg = MibBrowserUtil.getString("TimeoutError","Time out occurred.");
                } else if (ex instanceof IOException) {
                    msg = MibBrowserUtil.getString("OperationNotPermitted","Operation not permitted. ");
					
                } else {
                    msg = MibBrowserUtil.getString("NoDataAvailable",MibBrowserUtil.NO_DATA_AVAILABLE);
                }
                

                // A null ap fails at ap.getIpAddress() inside the try and ends up here, so this
                // branch titles the error tab without an address.
                if (ap != null) {
                    tabPane.addTab(ap.getIpAddress() + " - " +
                                   MibBrowserUtil.getString("PortViewTitle", "Port View"),
                                   getErrorMessagePanel(msg));
                } else {
                    tabPane.addTab(MibBrowserUtil.getString("PortViewTitle", "Port View"),
                                   getErrorMessagePanel(msg));
                }
            }
        }

    }

    /**
     * Opens a USM user tab per selected agent once the usmUserTable OID resolves. If the OID does
     * not resolve, it tries to load usm.mib from the mibs folder under the application home into
     * both MIB utilities. If that file is missing, it shows an error dialog and opens no tab.
     */
    private static void manageSnmpV3User() {
        String key = "usmUserTable";
        boolean isMibLoaded = true;

        // A null lookup means no loaded MIB defines usmUserTable yet; key is then reused to hold
        // the MIB file path.
        if (SnmpMibUtil.lookupOID(key) == null) {
            
            key = MibBrowserUtil.getAppHomeDirectory() +
                  File.separator + "mibs" + "/usm.mib";

            File file = new File(key);

            if (file.exists()) {
                try {
                    SnmpMibUtil.loadMib(key);
                    MibUtil.loadMib(key);
                    isMibLoaded = true;
                } catch (Exception ex) {
                    // a failed load is only logged; the USM panels are opened anyway
                    AppLogger2.error("Can't load USM mib");
                }
            } else {
                isMibLoaded = false;

            }
        }

        if (isMibLoaded) {

            MainTabbedPane tabPane = MainController.getMainTabbedPane();

            AgentProperties[] aps =
					MainController.getAgentProp(SnmpOperation.getAddressCombo());
			
			for (int i = 0; i < aps.length; i++) {
				AgentProperties ap = aps[i];
				// Each agent gets its own session built from the frame's configuration, and the
				// panel receives that session along with the agent and the frame.
				SnmpSession session = SnmpSessionFactory.createSnmpSession(MainFrame.
                        getConfig(), ap);

            UsmUserPanel panel = new UsmUserPanel(session, MainFrame.getFrame(),ap);

            tabPane.addTab(panel.getTitle(), panel,
                               panel.getCloseListener());

            tabPane.setSelectedComponent(panel);
			}

        } else {
            JOptionPane.showMessageDialog(MainFrame.getFrame(),
                                          MibBrowserUtil.getString("SNMP-USER-BASED-SM-MIB must be loaded first"),
                                          "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Opens a Device Snapshot tab per selected agent. The fixed OID is translated inside the loop,
     * and a null result means its MIB is not loaded. In that case the user sees the load-MIB
     * message and the method returns, so no further agents get tabs. A panel that fails to build
     * is logged and reported in a dialog, and the loop goes on with the next agent.
     */
    public static void doSnapshot() {
        MainTabbedPane tabPane = MainController.getMainTabbedPane();
        AgentProperties[] aps =
					MainController.getAgentProp(SnmpOperation.getAddressCombo());
			
			for (int i = 0; i < aps.length; i++) {
				AgentProperties ap = aps[i];
				String ret = SnmpMibUtil.translateOID(".1.3.6.1.2.1.25", false);
            if (ret == null) {
                JOptionPane.showMessageDialog(MainFrame.getFrame(), InfoPanels.LOADMIB_MSG);
                return;
            } else {
                try {
						
                    InfoPanels panel = new
                            InfoPanels(ap);

                    tabPane.addTab(ap.getIpAddress() + "-" +
                            MibBrowserUtil.getString("Snapshot"), panel, panel.getCloseListener());
                    tabPane.setSelectedComponent(panel);

                } catch (Exception ex) {
                    AppLogger2.error(ex);
                    JOptionPane.showMessageDialog(MainFrame.getFrame(),
                                                  MibBrowserUtil.getString("Not enough data to create snapshot"));
                }

            }
			}
    }

    /**
     * Follows the same per-agent tab flow as doSnapshot, but builds a ConnectPanel, checks no MIB
     * first, and only logs failures without showing a dialog before moving to the next agent.
     */
    public static void doCiscoDeviceSnapshot() {
        MainTabbedPane tabPane = MainController.getMainTabbedPane();

        AgentProperties[] aps =
					MainController.getAgentProp(SnmpOperation.getAddressCombo());
			
			for (int i = 0; i < aps.length; i++) {
				AgentProperties ap = aps[i];
				try {

            		ConnectPanel panel = new ConnectPanel(ap);
            	

            		tabPane.addTab(ap.getIpAddress() + "-" +
                    MibBrowserUtil.getString("Cisco Device Snapshot"), panel, panel.getCloseListener());
					tabPane.setSelectedComponent(panel);

        		} catch (Exception ex) {
            		AppLogger2.error(ex);
        		}
			}

    }

    /**
     * Returns the operation items and separators in menu order; callers add JMenuItem entries and
     * turn any other entry into a separator. isRecent drops Get, Get Next, Get Bulk, Get Subtree,
     * Set, Walk and Table View, leaving only Graph and, for result tables, Add Watch. Example:
     * isResultTable true, isRecent false and isJDK14 true give Graph, separator, Get, Get Next,
     * Get Bulk, Set, Walk and Add Watch, eight entries in all; Get Subtree and Table View are left
     * out.
     */
    public static ArrayList createOperationsMenuItems(boolean isResultTable,
                                                      boolean isRecent) {
        // Same shared flag that createTreeNodePopupMenu writes.
        _isResultTable = isResultTable;

        JMenuItem item;
        ArrayList menuList = new ArrayList();

        int mask;

        if (MainController.isJDK14()) {
            item = createMenuItem(SnmpOperation.GRAPH);
            mask = MainFrame.IS_MAC ? InputEvent.META_DOWN_MASK :
                   ActionEvent.CTRL_MASK;

            item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,
                    mask));
            item.addActionListener(new ShowGraphListener());
            menuList.add(item);
            menuList.add(new JSeparator());
        }

        // Items kept out of the returned list are still built and wired, but nothing adds them to
        // a menu.
        item = createMenuItem(SnmpOperation.GET);
        mask = MainFrame.IS_MAC ? InputEvent.META_DOWN_MASK : ActionEvent.CTRL_MASK;

        item.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_G, mask));
        item.addActionListener(new GetListener());
        if (!isRecent) {
            menuList.add(item);
        }

        item = createMenuItem(SnmpOperation.GETNEXT);
        mask = MainFrame.IS_MAC ? InputEvent.META_DOWN_MASK : ActionEvent.CTRL_MASK;

        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, mask));
        item.addActionListener(new GetNextListener());
        if (!isRecent) {
            menuList.add(item);
        }

        item = createMenuItem(SnmpOperation.GETBULK);
        mask = MainFrame.IS_MAC ? InputEvent.META_DOWN_MASK : ActionEvent.CTRL_MASK;

        item.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_B, mask));
        item.addActionListener(new GetBulkActionListener());
        if (!isRecent) {
            menuList.add(item);
        }

        item = createMenuItem(SnmpOperation.GETSUBTREE);
        mask = (MainFrame.IS_MAC) ? InputEvent.META_DOWN_MASK :
               ActionEvent.CTRL_MASK;

        item.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_E,
                                       mask));
        item.addActionListener(new GetSubtreeListener());
        if (!isResultTable && !isRecent) {
            menuList.add(item);
        }

        item = createMenuItem(SnmpOperation.SET);

        mask = MainFrame.IS_MAC ? InputEvent.META_DOWN_MASK :
               ActionEvent.CTRL_MASK;

        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, mask));
        item.addActionListener(new GoSetAction());

        if (!isRecent) {
            menuList.add(item);
        }

        item = createMenuItem(SnmpOperation.WALK);

        mask = MainFrame.IS_MAC ? InputEvent.META_DOWN_MASK : ActionEvent.CTRL_MASK;

        item.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_W, mask));
        item.addActionListener(new WalkAction());
        if (!isRecent) {
            menuList.add(item);
        }

        if (isResultTable) {
            item = createMenuItem(SnmpOperation.ADD_WATCH);
            item.addActionListener(new OidPropertiesAction(true));

            mask = MainFrame.IS_MAC ? InputEvent.META_DOWN_MASK : ActionEvent.CTRL_MASK;

            item.setAccelerator(
                    KeyStroke.getKeyStroke(
                            KeyEvent.VK_D,
                            mask));
            menuList.add(item);
        }

        item = createMenuItem(SnmpOperation.TABLEVIEW);
        mask = MainFrame.IS_MAC ? InputEvent.META_DOWN_MASK : ActionEvent.CTRL_MASK;

        item.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_T,
                                       mask));
        item.addActionListener(new TableViewAction());
        item.setEnabled(false);
        // Registered with MainController's table-view list on every call, even when isResultTable
        // or isRecent keeps it out of the returned list; it starts disabled.
        MainController.getListTableViewItem().add(item);
        if (!isResultTable && !isRecent) {
            menuList.add(item);
        }

        return menuList;
    }

    /**
     * Wraps msg in HTML as a large dark-red heading indented by four non-breaking spaces, and pins
     * the label to the top of a BorderLayout panel. msg is inserted as given, so any markup inside
     * it is rendered.
     */
    private static JPanel getErrorMessagePanel(String msg) {
        VerticalLabel verticalLabel = new VerticalLabel(
                "<HTML><H1><FONT COLOR=\"#800000\">&nbsp;&nbsp;&nbsp;&nbsp;" +
                msg +
                "</FONT></H1>");

        verticalLabel.setAntiAlias(true);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(verticalLabel, BorderLayout.NORTH);
        return panel;
    }

    public static boolean isResultTableMenu() {
        return _isResultTable;
    }

    /**
     * Any call leaves bookmark mode. Switching away from the result table also clears
     * MainController's result-table section, which does not happen when switching to it.
     */
    public static void setIsResultTableMenu(boolean isResultTable) {
        _isBookmark = false;
        _isResultTable = isResultTable;
        if (!_isResultTable) {
            MainController.clearResultTableSection();
        }
    }

    public static boolean isBookmark() {
        return _isBookmark;
    }

    public static void setIsBookmark(boolean isBookmark) {
        _isBookmark = isBookmark;
    }

    static void setGraphMode(boolean isGraphMode) {
        _isGraphMode = isGraphMode;
    }

    /**
     * Uses the main-menu variant, with neither result table nor recent set, and converts each
     * non-item entry to a menu separator. In practice that is the separator after Graph. It then
     * appends Stop with the P shortcut after one more separator.
     */
    private static void createOperationMenu() {
        JMenu menu = (JMenu) _menuMap.get("operation");

        JMenuItem item;

        ArrayList menuList = createOperationsMenuItems(false, false);

        for (int i = 0, len = menuList.size(); i < len; i++) {
            Object entry = menuList.get(i);

            if (entry instanceof JMenuItem) {
                entry = menuList.get(i);
                menu.add( (JMenuItem) entry);
            } else {
                menu.addSeparator();
            }
        }

        menu.addSeparator();

        item = createMenuItem(menu, MibBrowserUtil.getString("Stop"),
                              "stop.png");

        int mask = MainFrame.IS_MAC ? InputEvent.META_DOWN_MASK : ActionEvent.CTRL_MASK;

        item.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_P,
                                       mask));
        item.addActionListener(new StopAction());
        menu.add(item);

    }

    /**
     * Builds the File menu in this order: MIB load, unload and modules; a separator; Connect to
     * Server with its own trailing separator; graph data and session items; a separator; then
     * Exit.
     */
    private static void createFileMenu() {

        JMenu menu = (JMenu) _menuMap.get("file");
        JMenuItem item = createMenuItem(menu, MibBrowserUtil.getString("Load MIBs"),
                                        MainFrame.IS_MAC ? null : "open.png");

        int mask = (MainFrame.IS_MAC) ? InputEvent.META_DOWN_MASK :
                   ActionEvent.CTRL_MASK;

        item.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_L,
                                       mask));
        // Only Load MIBs gets a shortcut here, L with Command or Ctrl.
        item.addActionListener(new LoadMibsListener());

        item = createMenuItem(menu, MibBrowserUtil.getString("UnLoad MIBs"), null);
        item.addActionListener(new ShowUnloadMibsDialogListener());

        item = createMenuItem(menu, "MIB Modules", null);
        item.addActionListener(new MibModulesAction());

        menu.addSeparator();

        addServerAddressMenu(menu);

        item = createMenuItem(menu, MibBrowserUtil.getString("Open Graph Data"), null);
        item.addActionListener(new OpenFileAction());

        item = createMenuItem(menu, MibBrowserUtil.getString("Open Session"), null);
        item.addActionListener(new OpenSessionListener());

        item = createMenuItem(menu, MibBrowserUtil.getString("Save Session"), null);
        item.addActionListener(new SaveSessionListener());

        menu.addSeparator();

        item = createMenuItem(menu,MibBrowserUtil.getString("Exit"), null);
        item.addActionListener(new ExitAction());
    }

    /**
     * Launches server.sh from the application home directory as a separate process and returns
     * without waiting for it. An IOException from exec, such as when the process cannot start, is
     * only logged.
     */
    public static void startLocalServer() {
        String com = MibBrowserUtil.getAppHomeDirectory() + "server.sh";
        try {
            AppLogger2.info("To start server");
            Runtime rt = Runtime.getRuntime();
            rt.exec(new String[] {com});
        } catch (IOException ex) {
            AppLogger2.error(ex);
        }
    }

    /**
     * Adds the Connect to Server item and a separator after it, so callers need not add their own
     * divider.
     */
    public static void addServerAddressMenu(JMenu menu) {
        JMenuItem item = null;
        item = createMenuItem(menu, "Connect to Server", null);
        item.addActionListener(new ConnectAction());
        menu.addSeparator();
    }

    /**
     * Find in MIB Tree carries the F shortcut; Find in Result Table has none.
     */
    private static void createEditMenu() {

        JMenu menu = (JMenu) _menuMap.get("edit");

        JMenuItem item = createMenuItem(menu, MibBrowserUtil.getString("Find in MIB Tree"),
                                        "find.png");

        int mask = (MainFrame.IS_MAC) ? InputEvent.META_DOWN_MASK : ActionEvent.CTRL_MASK;

        item.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_F,
                                       mask));
        item.addActionListener(new OpenFindDialogAction());

        item = createMenuItem(menu, MibBrowserUtil.getString("Find in Result Table"),
                              null);
        item.addActionListener(new FindResultAction());
    }

    /**
     * Trap Receiver, Trap Sender, Network Discovery, Log Window and Options appear only when
     * MibBrowserUtil.show returns true for their keys, and the other entries are always built. The
     * menu is stored in _toolsMenu before any item is added, because createRecentScriptsMenu
     * depends on it.
     */
    private static void createToolsMenu() {
        JMenu menu = (JMenu) _menuMap.get("tools");
        _toolsMenu = menu;
        JMenuItem item;

        if (MibBrowserUtil.show(SHOW_TRAP_RECEIVER)) {
            item = createMenuItem(menu, MibBrowserUtil.getString("Trap Receiver"), "v1trap.png");

            int mask = (MainFrame.IS_MAC) ? InputEvent.META_DOWN_MASK :
                       ActionEvent.CTRL_MASK;

            item.setAccelerator(
                    KeyStroke.getKeyStroke(KeyEvent.VK_I,
                                           mask));
            // Underlines the character at index 5 of the label text; this sets no mnemonic key.
            item.setDisplayedMnemonicIndex(5);

            item.addActionListener(new OpenTrapViewerAction());
        }

        if (MibBrowserUtil.show(SHOW_TRAP_SENDER)) {
            item = createMenuItem(menu, MibBrowserUtil.getString("Trap Sender"), null);
            item.addActionListener(new OpenTrapSenderListener());
        }

        item = createMenuItem(menu, MibBrowserUtil.getString("Ping"), null);
        item.addActionListener(new OpenPingListener());

        item = createMenuItem(menu, MibBrowserUtil.getString("Trace Route"), null);
        item.addActionListener(new OpenTraceRouteListener());

        menu.addSeparator();

        // Registered in _menuItems under the ADD_WATCH label, unlike the popup and operation-list
        // copies, which are never stored.
        item = createMenuItem(menu, SnmpOperation.ADD_WATCH, null);
        item.addActionListener(new OidPropertiesAction(false));

        int mask = MainFrame.IS_MAC ? InputEvent.META_DOWN_MASK : ActionEvent.CTRL_MASK;

        item.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_D,
                                       mask));

        item = createMenuItem(menu, WatchPanel.WATCH_TITLE, "watches.png");
        mask = (MainFrame.IS_MAC) ? InputEvent.META_DOWN_MASK : ActionEvent.CTRL_MASK;

        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, mask));

        item.addActionListener(new OpenWatchTabListener());

        menu.addSeparator();

        item = createMenuItem(menu, "Run Script", null); 
        // Passes null where the recent-script items pass a script path.
        item.addActionListener(new RunScriptListener(null));
		
        String[] scripts = MibBrowserUtil.getRecentScriptFiles();
        // The Run Recent submenu is built here only when at least one recent script exists, and it
        // then sits right after Run Script. If it is first built by a later call, it is appended
        // at the end of the Tools menu.
        if (scripts.length > 0) {
            createRecentScriptsMenu(scripts);
        }

        menu.addSeparator();

        boolean showDiscovery = MibBrowserUtil.show(SHOW_DISCOVERY);
        if (showDiscovery) {
            item = createMenuItem(menu, MibBrowserUtil.getString("Network Discovery"), null); 
            item.addActionListener(new OpenDiscoveryListener());
        }

        item = createMenuItem(menu, MibBrowserUtil.getString("Manage SNMPv3 USM Users"), null);
        item.addActionListener(new OpenUsmUsersListener());

        item = createMenuItem(menu, MibBrowserUtil.getString("Compare Devices"), null); 
        item.addActionListener(new DeviceCompareAction());

        menu.addSeparator();
			
        item = createMenuItem(menu, SnmpOperation.PORTVIEW, null);
        item.addActionListener(new PortViewActionListener());

        item = createMenuItem(menu, SnmpOperation.SWITCHPORT, "switch.png");

        item.addActionListener(new SwitchPortActionListener());

        menu.addSeparator();

        item = createMenuItem(menu, MibBrowserUtil.getString("Device Snapshot"), null); 
        item.addActionListener(new SnapshotAction());

        item = createMenuItem(menu, MibBrowserUtil.getString("Cisco Device Snapshot"), null); 
        item.addActionListener(new CiscoSnapshotAction());

        // Log Window and Options each get a leading separator only when they are shown, so a
        // hidden entry leaves no empty divider.
        boolean showLog = MibBrowserUtil.show(SHOW_LOG_WIN);
        if (showLog) {
            menu.addSeparator();
            createLogWindowMenuItem(menu, MainFrame.getFrame());
        }
        boolean showConfig = MibBrowserUtil.show(SHOW_CONFIG);
        if (showConfig) {
            menu.addSeparator();
            createOptionsMenuItem(menu);
        }
    }

    /**
     * The first call creates the submenu and appends it to _toolsMenu, so createToolsMenu must
     * have run first. Later calls empty and refill the same submenu instead of adding a second
     * one. Each script string serves as both the item label and the listener's argument.
     */
    public static void createRecentScriptsMenu(String[] scripts){
        	
        if (_recentScripts == null) {
            _recentScripts = new JMenu("Run Recent");
            _toolsMenu.add(_recentScripts);
        } else {
            _recentScripts.removeAll();
        }

        for (String script : scripts) {
            JMenuItem item = createMenuItem(_recentScripts, script, null);
            item.addActionListener(new RunScriptListener(script));
        }	
    }
	
    /**
     * WatchPanel provides one shared instance. It is added as a tab only when the pane does not
     * already hold it, and it is selected either way, so repeated calls never open duplicate watch
     * tabs.
     */
    public static void openWatchTab() {
        MainTabbedPane tabPane = MainController.getMainTabbedPane();
        if (tabPane.indexOfComponent(WatchPanel.getInstance()) < 0) {
            WatchPanel panel = WatchPanel.getInstance();
            tabPane.addTab(WatchPanel.WATCH_TITLE,panel,panel.getCloseListener());
        }
        tabPane.setSelectedComponent(WatchPanel.getInstance());
    }

    public static JMenuItem createOptionsMenuItem(JMenu menu) {

        JMenuItem item = createMenuItem(menu, MibBrowserUtil.getString("Options"), "settings.png");
        item.addActionListener(new OpenOptionsDialogListener());
        return item;
    }

    public static JMenuItem createLogWindowMenuItem(JMenu menu, Frame frame) {
        JMenuItem item = createMenuItem(menu, MibBrowserUtil.getString("Log Window"), null);
        item.addActionListener(new OpenLogWindowListener(frame));
        return item;
    }

    /**
     * Adds the two fixed poll items and a separator, then hands the menu to a PollMenuPopulator,
     * whose start() supplies the saved poll entries.
     */
    private static void createPollsMenu() {
        JMenu menu = (JMenu) _menuMap.get("polls");
        JMenuItem item = createMenuItem(menu, "Create Poll", null); 
        item.addActionListener(new PollsDialogAction());

        item = createMenuItem(menu, "Manage Polls", null); 
        item.addActionListener(new ManagePollsAction());

        menu.addSeparator();

        loadPollsMenu(menu);
    }

    private static void loadPollsMenu(JMenu menu) {
        PollMenuPopulator pmp = new PollMenuPopulator(menu);
        pmp.start();
    }

    /**
     * Same layout as the polls menu: two fixed items, a separator, then entries supplied by
     * ExpressionMenuLoader.start().
     */
    private static void createExpressionsMenu() {
        JMenu menu = (JMenu) _menuMap.get("expressions");
        JMenuItem item = createMenuItem(menu, MibBrowserUtil.getString("Create Expression"), "bookmark.png");
        item.addActionListener(new ExpressionEditorListener());
        item = createMenuItem(menu, MibBrowserUtil.getString("Manage Expressions"), null); 
        item.addActionListener(new ManageExpressionsListener());
        menu.addSeparator();
        loadSubExpressionsMenu(menu);
    }

    /**
     * Removes everything, fixed items included, before rebuilding, so the fixed entries are never
     * duplicated.
     */
    public static void rebuildExpressionsMenu() {
        JMenu menu = (JMenu) _menuMap.get("expressions");
        menu.removeAll();
        createExpressionsMenu();	
    }

    /**
     * Same clear-then-rebuild pattern as rebuildExpressionsMenu, applied to the polls menu.
     */
    public static void rebuildPollsMenu() {
        JMenu menu = (JMenu) _menuMap.get("polls");
        menu.removeAll();
        createPollsMenu();	
    }

    private static void loadSubExpressionsMenu(JMenu menu) {
        ExpressionMenuLoader eml = new ExpressionMenuLoader(menu);
        eml.start();
    }

    /**
     * Lays out two fixed items and a separator at indices 0 to 2, which removeSubBookmarkMenu
     * relies on, followed by one item per stored bookmark.
     */
    private static void createBookmarksMenu() {
        JMenu menu = (JMenu) _menuMap.get("bookmarks");

        JMenuItem item = createMenuItem(menu, MibBrowserUtil.getString("Bookmark this OID"), "bookmark.png");
        item.addActionListener(new OpenBookmarkDialogListener());
        item = createMenuItem(menu, MibBrowserUtil.getString("Manage Bookmarks"), null); 
        item.addActionListener(new ManageBookmarksListener());
        menu.addSeparator();
        // The item argument serves only as a scratch variable inside the loader; its incoming
        // value is overwritten.
        loadSubBookmarksMenu(menu, item);
    }

    /**
     * Reads all bookmarks from a new BookmarkStore. Each label is the bookmark name, or the name
     * plus the operation in parentheses when the bookmark records an operation; for example,
     * sysDescr with operation GET becomes "sysDescr (GET)" before being passed to getString.
     */
    private static void loadSubBookmarksMenu(JMenu menu, JMenuItem item) {

        BookmarkStore bookmarkStore = new BookmarkStore();
        List<Bookmark> bookmarksList = bookmarkStore.getBookmarks();
        int size = bookmarksList.size();
        Bookmark bookmarkItem;

        for (int i = 0; i < size; i++) {
            bookmarkItem = bookmarksList.get(i);
            if (!bookmarkItem.getIsOperation()) {
                item = createMenuItem(menu, MibBrowserUtil.getString(bookmarkItem.getBookmarkName()), null);
            } else {
                item = createMenuItem(menu, MibBrowserUtil.getString(bookmarkItem.getBookmarkName() +
                    " (" + bookmarkItem.getOperation() + ")"), null);
            }
            item.addActionListener(new BookmarkAction(bookmarkItem));
        }
    }

    /**
     * Appends one bookmark item after the existing entries, using the same label rule as
     * loadSubBookmarksMenu and without reading the store.
     */
    public static void addSubBookmarksMenu(Bookmark bookmarkItem) {
        JMenuItem item = null;
        JMenu menu = (JMenu) _menuMap.get("bookmarks");

        if (!bookmarkItem.getIsOperation()) {
            item = createMenuItem(menu, MibBrowserUtil.getString(bookmarkItem.getBookmarkName()), null);
        } else {
            item = createMenuItem(menu, MibBrowserUtil.getString(bookmarkItem.getBookmarkName() +
                " (" + bookmarkItem.getOperation() + ")"), null);
        }
        item.addActionListener(new BookmarkAction(bookmarkItem));
    }

    /**
     * Starting after the fixed items matters because getItem returns null for the separator at
     * index 2, and calling getText on it would fail. The method removes the first entry whose text
     * matches the bookmark's label and stops, so a duplicate label leaves later copies in place.
     * With no match, the menu is unchanged.
     */
    public static void removeSubBookmarkMenu(Bookmark bookmark) {
        JMenuItem item = null;
        JMenu menu = (JMenu) _menuMap.get("bookmarks");

        // the first three entries are the fixed items and their separator
        for (int i = 3, len = menu.getItemCount(); i < len; i++) {
            item = menu.getItem(i);

            if (bookmark.getIsOperation()) {
                if (item.getText().equals(bookmark.getBookmarkName() + " (" +
                    bookmark.getOperation() + ")")) {

                    menu.remove(item);
                    return;
                }
            } else if (Objects.equals(item.getText(), bookmark.getBookmarkName())) {

                menu.remove(item);
                return;
            }
        }
    }

    
    /**
     * User Guide is always present, and the three license items are added only when
     * MainFrame.isPaidProf() is true. About is added as an Action, from which JMenu builds the
     * menu item itself.
     */
    private static void createHelpMenu() {

        JMenu menu = (JMenu) _menuMap.get("help");
        JMenuItem item = createMenuItem(menu, MibBrowserUtil.getString("User Guide"), "help.gif");
        item.addActionListener(_helpAction);

        if (MainFrame.isPaidProf()) {
            item = createMenuItem(menu, MibBrowserUtil.getString("Request License File"), null); 
            item.addActionListener(new DoItListener());
            item = createMenuItem(menu, MibBrowserUtil.getString("Apply License File"), null);
            item.addActionListener(new LicenseAction());

            item = createMenuItem(menu, MibBrowserUtil.getString("Revoke License File"), null);
            item.addActionListener(new DoItAction());
        }

        menu.addSeparator();

        AboutAction _aboutAction = new AboutAction(MainFrame.getFrame());

        menu.add(_aboutAction);
    }

    /**
     * Localizes key and appends the item, but unlike the three-argument overload it does not
     * record the item in _menuItems.
     */
    public static JMenuItem createMenuItem(JMenu menu, String key) {
        return menu.add(createMenuItem(key));
    }

    /**
     * Creates a detached item with a localized label; the caller decides where it goes.
     */
    public static JMenuItem createMenuItem(String key) {
        return new JMenuItem(MibBrowserUtil.getString(key));
    }

    /**
     * Unknown keys are ignored, so the call does nothing for items built by the one- and
     * two-argument overloads, which are never stored.
     */
    public static void setMenuItemEnabled(String key, boolean isEnabled) {
        JMenuItem item = (JMenuItem) _menuItems.get(key);
        if (item == null) {
            return;
        }
        item.setEnabled(isEnabled);

    }

    /**
     * The label is used as given, not localized, so callers pass text that is already translated;
     * that same text becomes the _menuItems key.
     */
    public static JMenuItem createMenuItem(JMenu menu, String key,
                                           String iconName) {

        JMenuItem item = menu.add(createMenuItem(key, iconName));
        _menuItems.put(key, item);

        return item;
    }

    /**
     * Uses key directly as the label, without passing it through MibBrowserUtil.getString.
     */
    public static JMenuItem createMenuItem(String key, String iconName) {

        return new JMenuItem(key);
    }

    /**
     * Sizes the options dialog to 900 by 850, centers it on the main frame when one exists and on
     * the screen otherwise, then shows it.
     */
    private static void showOptionsDialog() {
        OptionsDialog optionsDialog = new OptionsDialog(MainFrame.getFrame(), true);
        optionsDialog.setSize(new Dimension(900, 850));
        if (MainFrame.getFrame() != null) {
            Flags.centerOnFrame(MainFrame.getFrame(), optionsDialog);
        } else {
            Flags.centerOnScreen(optionsDialog);
        }
        optionsDialog.setVisible(true);
    }

    /**
     * Loads the bookmarks from a new BookmarkStore on each call, so the dialog always starts from
     * the stored list.
     */
    private static void showManageBookmarksDialog() {
        BookmarkStore bmk = new BookmarkStore();
        java.util.List<Bookmark> bookmarksList = bmk.getBookmarks();
        BookmarksDialog bookmarksDialog =
                new BookmarksDialog(MainFrame.getFrame(), MibBrowserUtil.getString(" Manage Bookmarks"),
                                    bookmarksList, MainFrame.isDialog());

        Flags.centerOnFrame(MainFrame.getFrame(), bookmarksDialog);
        bookmarksDialog.setVisible(true);

    }

    /**
     * Builds the single-bookmark dialog, centers it on the main frame and shows it.
     */
    private static void showBookmarksDialog() {
        BookmarkDialog bookmarkDialog =
                new BookmarkDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Bookmark OID"), MainFrame.isDialog());
        
        Flags.centerOnFrame(MainFrame.getFrame(), bookmarkDialog);
        bookmarkDialog.setVisible(true);
    }

    /**
     * A non-null parent means the panel already sits in a container, so it is only selected and
     * the receiver is not started again. Otherwise the panel is added as a tab and selected, and
     * then the receiver is started. Any exception along the way is logged and nothing else
     * happens.
     */
    public static void showTrapReceiver() {
        try {
            MainTabbedPane tabs = MainController.getMainTabbedPane();
            TrapReceiverPanel panel = TrapReceiverPanel.getInstance(MainFrame.getFrame());

            if (panel.getParent() != null) {
                // already shown in a tab: just bring it to front
                tabs.setSelectedComponent(panel);
                return;
            } else {
                tabs.addTab(panel.getTitle(),panel,panel.getCloseListener());
                tabs.setSelectedComponent(panel);
            }
            TrapReceiverPanel.startTrapReceiver();
        } catch (Exception ex) {
            AppLogger2.error(ex);
        }
    }

    /**
     * Forwards the trap context to TrapReceiverPanel's static addTrap.
     */
    public static void addTrap(TrapContext context) {
        TrapReceiverPanel.addTrap(context);
    }

    /**
     * Stores the shared flag and returns the value just stored, so a caller can set and test it in
     * one expression.
     */
    static boolean setResultTableFlag(boolean isResultTable) {
        _isResultTable = isResultTable;
        return _isResultTable;
    }

    static MibNode getSelectedTrapNode() {
        return _selectedTrapNode;
    }

    /**
     * Like the openers below it, this package-level method exposes a private builder from this
     * class to the rest of the package.
     */
    static void openManageSnmpV3Users() {
        manageSnmpV3User();
    }

    static void openOptionsDialog() {
        showOptionsDialog();
    }

    static void openBookmarksDialog() {
        showBookmarksDialog();
    }

    static void openManageBookmarksDialog() {
        showManageBookmarksDialog();
    }  
}
