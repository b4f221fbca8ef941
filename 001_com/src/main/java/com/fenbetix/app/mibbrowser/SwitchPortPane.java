/*
 * Shows a switch's ports as a tree table beside tabbed traffic charts, fed by a background update
 * thread. The constructor only starts an SnmpConnectThread. Session, agent properties, links and
 * IfTrafficMonitor arrive through package-private setters, and the panel is built when
 * buildMainPanel is called. ChartUpdateThread pushes samples to updateXYChartData, which forwards
 * them to the chart panes from initPortPaneList, but only for ifIndexes gathered by
 * collectIfIndexes. refresh re-reads links and restarts the thread, and endAllSessions or the
 * close listener ends it.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.MultiPaneBase;
import com.fenbetix.app.mibbrowser.chart2.AbstractPortPanel;
import com.fenbetix.app.mibbrowser.chart2.BandwidthChartPane;
import com.fenbetix.app.mibbrowser.chart2.ChartDataListener;
import com.fenbetix.app.mibbrowser.chart2.ChartUpdateThread;
import com.fenbetix.app.mibbrowser.chart2.IfTrafficMonitor;
import com.fenbetix.app.mibbrowser.chart2.InputErrorChartPane;
import com.fenbetix.app.mibbrowser.chart2.InputUtilChartPane;
import com.fenbetix.app.mibbrowser.chart2.OutputErrorChartPane;
import com.fenbetix.app.mibbrowser.chart2.OutputUtilChartPane;
import com.fenbetix.app.mibbrowser.chart2.PortToolBar;
import com.fenbetix.app.mibbrowser.chart2.PortViewPane;
import com.fenbetix.protocol.LicenseException;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.CloseOperationListener;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import org.jfree.data.time.Millisecond;
import org.netbeans.swing.etable.ETableColumnModel;
import org.netbeans.swing.outline.DefaultOutlineModel;
import org.netbeans.swing.outline.Outline;
import org.netbeans.swing.outline.OutlineModel;

public class SwitchPortPane extends BaseTablePanel implements ChartDataListener
{
    private ChartUpdateThread _updateThread;
    private LinkTreeModel _model;
    private Outline _table;
    private JTabbedPane _tabPane;
    /**
     * Panes that receive chart samples; initPortPaneList appends to it without clearing it.
     */
    private List _allPortPaneList = new ArrayList();
    private List _links = new ArrayList();
    private static final String FIRST_COLUMN_NAME = "Switch Port";
    /**
     * Static and public, so the value is shared by every instance; portUtilizationPane sets it to
     * true.
     */
    public static boolean _isSwitchPortView = false;
    /**
     * Holds ifIndex values as strings, which updateXYChartData uses to filter incoming samples.
     */
    HashSet _ifIndexSet = new HashSet();
    private IfTrafficMonitor _portDataCollector;
    private SnmpSession _session;
    private AgentProperties _agentProp;
    /**
     * Time-series panes of all chart tabs; each initPortPaneList call replaces it with a new list.
     */
    private List _allTimeSeriesPanes;

    public SwitchPortPane(AgentProperties agentProp) throws Exception
    {
        // Returns before any UI exists; the pane stays empty until buildMainPanel runs.
        new SnmpConnectThread(this, agentProp).start();
    }

    /**
     * Builds the split pane with the tree table and the utilization charts.
     */
    private void createMainPanel(SnmpSession session) throws Exception
    {
        MultiPaneBase splitPane = new MultiPaneBase(false);
        splitPane.setDividerSize(5);
        // Runs before portUtilizationPane because it sets this panel's BorderLayout, which the
        // toolbar added at NORTH depends on.
        splitPane.addFirst(initTreeTablePanel(), 4.0F);
        splitPane.addLast(portUtilizationPane(), 6.0F);
        // Started after the chart panes exist, so samples are not dropped against an empty pane
        // list. The chart panes and the thread capture _portDataCollector and _agentProp here, so
        // values set later don't reach them.
        initUpdateThread(session);
        JScrollPane pane = new JScrollPane(splitPane);
        pane.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        pane.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        add(pane, BorderLayout.CENTER);
    }

    public void refresh()
    {
        InterfaceLinkRegistry ilr = new InterfaceLinkRegistry();
        try {
            // If this throws, nothing below runs, and the old links, model and update thread stay
            // as they were.
            _links = ilr.createSwitchPortView(_session);
            _model.refreshTable(_links);
            setHostNames();
    
            OutlineModel otlModel =
                    DefaultOutlineModel.createOutlineModel(_model,
                            new InterfaceRowModel(), true, FIRST_COLUMN_NAME);
            // Uses the local setModel so the column widths are applied again to the new model's
            // columns.
            setModel(_table, otlModel);
            // The running thread is ended before a replacement is started with the same session.
            endUpdateThread();
            initUpdateThread(_session);
        }catch(LicenseException e1) {
        	// A LicenseException is reported as an SNMP timeout and any other exception as a
        	// generic error; both are logged.
        	JOptionPane.showMessageDialog(
                    MainFrame.getFrame(),
                    "SNMP requests timed out.");
        	AppLogger2.error(e1);
        }catch(Exception e2) {
        	JOptionPane.showMessageDialog(
                    MainFrame.getFrame(),
                    "Error occurred.");
        	AppLogger2.error(e2);
        }
    }

    private void setHostNames() {
        // Starts one HostNameResolver per link with a non-null IP and does not wait for them;
        // links without an IP are skipped.
        for(int i = 0, size = _links.size(); i < size; i++) {
            InterfaceLink link = (InterfaceLink) _links.get(i);
            String ip = link.getIP();
            if(ip == null)
                continue;
            HostNameResolver resolver = new HostNameResolver(_model, link);
            resolver.start();
        }
    }

    /**
     * Initiate tree table.
     */
    private JScrollPane initTreeTablePanel()
    {
        setLayout(new BorderLayout());
        // Built from whatever setLinks stored before the build, or the initial empty list.
        _model = new LinkTreeModel(_links);
        setHostNames();

        OutlineModel otlModel =
            DefaultOutlineModel.createOutlineModel(_model,
                                                   new InterfaceRowModel(), true, FIRST_COLUMN_NAME);
        // tree table
        Outline otl = new TooltipOutline(this);
        otl.setRenderDataProvider(new PortRenderDataProvider(this));
        _table = otl;
        otl.setRootVisible(false);
        setModel(otl, otlModel);

        JScrollPane pane = new JScrollPane();
        pane.setViewportView(otl);
        pane.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        return pane;
    }

    private void setModel(Outline otl, OutlineModel otlModel) {
        otl.setModel(otlModel);

        // The widths total 760 pixels; the model must supply at least nine columns, or getColumn
        // fails.
        ETableColumnModel columnModel = (ETableColumnModel)otl.getColumnModel();
        columnModel.getColumn(0).setPreferredWidth(150);
        columnModel.getColumn(1).setPreferredWidth(100);
        columnModel.getColumn(2).setPreferredWidth(60);
        columnModel.getColumn(3).setPreferredWidth(40);
        columnModel.getColumn(4).setPreferredWidth(40);
        columnModel.getColumn(5).setPreferredWidth(120);
        columnModel.getColumn(6).setPreferredWidth(100);
        columnModel.getColumn(7).setPreferredWidth(100);
        columnModel.getColumn(8).setPreferredWidth(50);

    }

    private JPanel portUtilizationPane() throws Exception{
		_tabPane = new JTabbedPane(SwingConstants.BOTTOM);
		this.add(new PortToolBar(this, _tabPane).getToolBar(),
				BorderLayout.NORTH);
		// Static flags shared across views: the switch-port view is marked active and the
		// port-view pane inactive.
		this._isSwitchPortView = true;
		PortViewPane._isPortViewPane = false;
		// All five chart panes read from the same IfTrafficMonitor captured at this point.
		AbstractPortPanel bandwidthPane = new BandwidthChartPane(
				this._portDataCollector);
		AbstractPortPanel inutilPane = new InputUtilChartPane(
				this._portDataCollector);
		AbstractPortPanel oututilPane = new OutputUtilChartPane(
				this._portDataCollector);
		AbstractPortPanel inerrorPane = new InputErrorChartPane(
				this._portDataCollector);
		AbstractPortPanel outerrorPane = new OutputErrorChartPane(
				this._portDataCollector);

		// Registered before any tab exists, so adding the first tab, which becomes selected,
		// already notifies the listener.
		_tabPane.addChangeListener(new TabChangeListener(this));
		_tabPane.addTab(MibBrowserUtil.getString("BandwidthUtilization",
				"Bandwidth Utilization"), bandwidthPane);
		_tabPane.addTab(MibBrowserUtil.getString("InputUtilization",
				"Input Utilization"), inutilPane);
		_tabPane.addTab(MibBrowserUtil.getString("OutputUtilization",
				"Output Utilization"), oututilPane);
		_tabPane.addTab(MibBrowserUtil.getString("InputErrorPercentage",
				"Input Error Percentage"), inerrorPane);
		_tabPane.addTab(MibBrowserUtil.getString("OutputErrorPercentage",
				"Output Error Percentage"), outerrorPane);
		// Only the bandwidth pane starts with updates on; the other four begin with updates off.
		bandwidthPane.setUpdateStatus(true);
		_tabPane.setSelectedIndex(0);
		JPanel utilizationpPanel = new JPanel(new BorderLayout());
		utilizationpPanel.add(_tabPane, BorderLayout.CENTER);
		initPortPaneList();
		return utilizationpPanel;
	}

    public void initPortPaneList() {
        _allTimeSeriesPanes = new ArrayList();
        // Only AbstractPortPanel tabs are collected, and all five tabs added above qualify.
        for(int i = 0; i < _tabPane.getTabCount(); i++) {
            Component c = _tabPane.getComponentAt(i);
            if(c instanceof AbstractPortPanel) {
                AbstractPortPanel portPane = (AbstractPortPanel) c;
                _allPortPaneList.add(portPane);
                _allTimeSeriesPanes.addAll(portPane.getAllTimeSeiresPanes());
            }
        }
    }

    public List getAllTimeSeriesPanes() {
        return _allTimeSeriesPanes;
    }

	public void updateXYChartData(Integer snmpIfIndex, Millisecond millisecond) {
		// The Integer is converted to its decimal string to match the set: ifIndex 3 looks up "3",
		// and a null index looks up "null".
		if (!_ifIndexSet.contains(String.valueOf(snmpIfIndex))) {
			return;
		}
		for (int i = 0, size = _allPortPaneList.size(); i < size; i++) {
			AbstractPortPanel portPane = (AbstractPortPanel) _allPortPaneList
					.get(i);
			// A pane takes the sample only when its update has started and it is not waiting.
			if (portPane.isStartUpdate() && !portPane.isWaiting())
				portPane.updateTimeSeriesData(snmpIfIndex, millisecond);
		}
	}
	
    private void initUpdateThread(SnmpSession session) throws Exception {
        _updateThread = new ChartUpdateThread(this, _portDataCollector, session, _agentProp);
        _updateThread.start();
    }
    
    public void collectIfIndexes(){
		// Adds each non-null ifIndex; the set drops duplicates, and nothing in this class clears
		// it, so earlier indexes remain.
		for (int i = 0, size = _links.size(); i < size; i++) {
			InterfaceLink link = (InterfaceLink) _links.get(i);
			String ifIndex = link.getIfIndex();
			if (ifIndex != null)
				_ifIndexSet.add(ifIndex);
		}
    }

    /**
     * End all sessions.
     */
    public void endAllSessions()
    {
        endUpdateThread();
    }

    /**
     * Get the CloseOperationListener.
     */
    public CloseOperationListener getCloseListener()
    {
        // Returns a new listener object on each call.
        return new PortViewCloseListener(this);
    }
    
    public void endUpdateThread(){
    	// Before the first thread exists this does nothing. The reference is kept after endUpdate,
    	// so repeated calls reach endUpdate again on the same thread.
    	if(_updateThread == null)
    		return;
    	else{
    		_updateThread.endUpdate();
    	}
    }

    protected String getAction() {
        return SnmpOperation.SWITCHPORT;
    }

    protected AgentProperties getAgentProperties() {
        return _agentProp;
    }

    void setAgentProperties(AgentProperties agentProp) {
        _agentProp = agentProp;
    }

    /**
     * Package-level twin of getAgentProperties that returns the same field.
     */
    AgentProperties agentProperties() {
        return _agentProp;
    }

    void setSession(SnmpSession session) {
        _session = session;
    }

    void setLinks(List links) {
        _links = links;
    }

    List getLinks() {
        return _links;
    }

    void setPortDataCollector(IfTrafficMonitor collector) {
        _portDataCollector = collector;
    }

    void buildMainPanel(SnmpSession session) throws Exception {
        createMainPanel(session);
    }

    /**
     * These static accessors let other classes in this package read and write a given instance's
     * session and tab pane.
     */
    static SnmpSession getSession(SwitchPortPane view) {
        return view._session;
    }

    static void setSession(SwitchPortPane view, SnmpSession session) {
        view._session = session;
    }

    static JTabbedPane getTabbedPane(SwitchPortPane view) {
        return view._tabPane;
    }
}
