/*
 * Builds the Port View: a toolbar over five bottom tabs for bandwidth, input and output
 * utilization, and input and output error percentage, fed by a ChartUpdateThread. The constructor
 * only stores the toolbar listeners and starts a SessionConnectThread with this pane.
 * Package-level static hooks let other classes set the agent properties and traffic collector,
 * build the components and start the update thread. initComponent needs the collector to be set
 * first, because the ChartPaneManager and every chart pane are built from it.
 */
package com.fenbetix.app.mibbrowser.chart2;

import com.fenbetix.app.mibbrowser.BaseTablePanel;
import com.fenbetix.app.mibbrowser.SnmpOperation;
import com.fenbetix.app.mibbrowser.SwitchPortPane;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.CloseOperationListener;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.jfree.data.time.Millisecond;

/**
 * PortViewPane is the main panel for Port View, which includes different sub
 * chart panel.
 */
@SuppressWarnings("serial")
public class PortViewPane extends BaseTablePanel implements SessionEnder
{
    /**
     * AbstractPortPanel tabs, filled by initPieChartPaneListeners; the update and clear loops walk
     * this list.
     */
    private List _allPortPaneList = new ArrayList();
    /**
     * Stays null until startUpdateThread runs; endUpdateThread checks for that.
     */
    private ChartUpdateThread _updateThread;
    private JTabbedPane _tabPane;
    private IfTrafficMonitor _portDataCollector;
    private ActionListener[] _actionListeners;
    
    private AgentProperties _agentProp;
    
    /**
     * Pause and continue labels and icons are loaded once and shared by all instances.
     */
    private static final String PAUSE_COMMAND = MibBrowserUtil.getString("Pause Chart");
    private static final String CONTINUE_COMMAND = MibBrowserUtil.getString("Continue");
    
    private static final Icon PAUSE_ICON = MibBrowserUtil.getImage("pause.gif");
    private static final Icon CONTINUE_ICON = MibBrowserUtil.getImage("continue.gif");
    
     
    /**
     * Global flag that initComponent sets to true while setting SwitchPortPane._isSwitchPortView
     * to false, marking the port view as the active kind.
     */
    public static boolean _isPortViewPane = false;
  
    /**
     * Creates a new PortViewPane object.
     * 
     * @param agentProp The AgentProperties for the connection.
     * @param actionListeners Action listeners used in the tool bar of the tab
     *            panel
     * @throws Exception
     */
    public PortViewPane(AgentProperties agentProp, ActionListener[] actionListeners) throws Exception {
        // the session is set up on a separate thread
        _actionListeners = actionListeners;
        new SessionConnectThread(this,agentProp).start();
   
    }
  
    private void initComponent() throws Exception {
        _tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
        PortToolBar toolBar = new PortToolBar(this, _tabPane, _actionListeners);
        ChartPaneManager chartPaneManager = new ChartPaneManager(_portDataCollector);
        // Registered before the tabs are added, so it also sees the selection changes caused by
        // adding and selecting tabs.
        _tabPane.addChangeListener(new PortTabChangeListener(this, chartPaneManager, toolBar));
       
        _isPortViewPane = true;
        SwitchPortPane._isSwitchPortView = false;
     
        // All five panes share the manager's checker-to-chart-pane map and the same collector.
        BandwidthChartPane bandwidthChartPane = new BandwidthChartPane(
                chartPaneManager.getChecker2ChartPaneMap(),_portDataCollector);
        InputUtilChartPane inputUtilChartPane = new InputUtilChartPane(
                chartPaneManager.getChecker2ChartPaneMap(),_portDataCollector);
        OutputUtilChartPane outputUtilChartPane = new OutputUtilChartPane(
                chartPaneManager.getChecker2ChartPaneMap(),_portDataCollector);
        InputErrorChartPane inputErrorChartPane = new InputErrorChartPane(
                chartPaneManager.getChecker2ChartPaneMap(),_portDataCollector);
        OutputErrorChartPane outputErrorChartPane = new OutputErrorChartPane(
                chartPaneManager.getChecker2ChartPaneMap(),_portDataCollector);
        
        _tabPane.addTab(MibBrowserUtil.getString("BandwidthUtilization", "Bandwidth Util"),
                bandwidthChartPane);
        _tabPane.addTab(MibBrowserUtil.getString("InputUtilization", "Input Util"),
                inputUtilChartPane);
        _tabPane.addTab(MibBrowserUtil.getString("OutputUtilization", "Output Util"),
                outputUtilChartPane);
        _tabPane.addTab(MibBrowserUtil.getString("InputErrorPercentage", "Input Error %"),
                inputErrorChartPane);
        _tabPane.addTab(MibBrowserUtil.getString("OutputErrorPercentage", "Output Error %"),
                outputErrorChartPane);
        
        _tabPane.setSelectedIndex(0);
        // Only the first tab starts updating, which matches the selection just made.
        bandwidthChartPane.setUpdateStatus(true);
      
        // Must follow the addTab calls, because it scans the tabs.
        initPieChartPaneListeners(chartPaneManager);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(_tabPane, BorderLayout.CENTER);
        panel.add(toolBar.getToolBar(), BorderLayout.NORTH);
        add(new JScrollPane(panel), BorderLayout.CENTER);
        
    }

    /**
     * Appends each AbstractPortPanel tab to _allPortPaneList and hands all of their time-series
     * panes to the manager in one call. Each call appends, so a second call would list every panel
     * twice.
     */
    public void initPieChartPaneListeners(ChartPaneManager chartPaneManager)
    {
         boolean flag = AbstractPortPanel.guardFlag;
         List list = new ArrayList();
        int i = 0;
        for (int maxIx = _tabPane.getTabCount(); i < maxIx; ++i)
        {
            Component comp = _tabPane.getComponentAt(i);
          if (flag) {
            return;
          }
            if (! flag) {
              if ((comp instanceof AbstractPortPanel) )
              {
                AbstractPortPanel panel = (AbstractPortPanel)comp;
                _allPortPaneList.add(panel);
                list.addAll(panel.getAllTimeSeiresPanes());
              }
            }
            if (flag) {
              break;
            }
        }
        chartPaneManager.initPortPieChartListeners(list);
    }
    
    private void initUpdateThread(SnmpSession session ,AgentProperties agentProp) throws Exception
    {
        // The thread gets this pane, so each cycle calls back into updateAllPieAndXYChartData.
        _updateThread = new ChartUpdateThread(this, _portDataCollector,session, agentProp);
        _updateThread.start();
    }


	
    protected boolean isSelectedComponent(AbstractPortPanel panel)
    {
        return _tabPane.getSelectedComponent().equals(panel);
    }
    
    /**
     * For one port, panes that are not started or are waiting are skipped. The selected tab also
     * refreshes its pie chart, and every started, non-waiting pane adds a time-series point at
     * time. Example: with the Input Util tab shown, only that tab updates its pie, while started
     * tabs in the background still add points.
     */
    public void updateAllPieAndXYChartData(Integer port, Millisecond time)
    {
         boolean flag = AbstractPortPanel.guardFlag;
        int i = 0;
        for (; i < _allPortPaneList.size(); ++i)
        {
            AbstractPortPanel pane = (AbstractPortPanel)_allPortPaneList.get(i);
            if (! flag) {
              if (pane.isStartUpdate()) {
                if (! flag) {
                  if (pane.isWaiting()) {
                      continue;
                  }
                } 
                if (! flag) {
                  if (isSelectedComponent(pane)) {
                      pane.updatePieDataset(port);
                  }
                }
                pane.updateTimeSeriesData(port, time);    
              }
            }
            if (flag) {
              break;
            }
        }
    }
    
    /**
     * Clears every collected pane, started or not.
     */
    public void clearAllPieAndXYChartData()
    {
         boolean flag = AbstractPortPanel.guardFlag;
        int i = 0;
        int maxIx = _allPortPaneList.size();

        for (; i < maxIx; ++i) 
        {
            ((AbstractPortPanel)_allPortPaneList.get(i)).clearChartData();
            if (flag) {
              break;
            }
        }
    }
   
    protected boolean isSelectedComponent(JComponent component)
    {
        return _tabPane.getSelectedComponent().equals(component);
    }

    @Override
    public void endAllSessions()
    {
               endUpdateThread();
    }
    
    /**
     * Returns a new listener bound to this pane on each call.
     */
    @Override
    public CloseOperationListener getCloseListener() {
     return new MonitorCloseListener(this);
    }
    
    /**
     * Does nothing when the update thread was never started; otherwise it only sets the thread's
     * stop flag and does not wait for the thread to finish.
     */
    public void endUpdateThread()
    {
         boolean flag = AbstractPortPanel.guardFlag;
        ChartUpdateThread thread = _updateThread;
        if (! flag) {
          if (thread == null)
          {
              return;
          }
          thread = _updateThread;
        }
        thread.endUpdate();     
    }

  
    @Override
    protected String getAction() {
    	
    	return SnmpOperation.PORTVIEW;
    	
    }
	
	/**
	 * Each setter returns the value it assigned.
	 */
	static AgentProperties setAgentProps(PortViewPane pane, AgentProperties agentProp) {
		return pane._agentProp = agentProp;
	}

	static AgentProperties getAgentProps(PortViewPane pane) {
		return pane._agentProp;
	}

	static IfTrafficMonitor setPortDataCollector(PortViewPane pane, IfTrafficMonitor collector) {
		return pane._portDataCollector = collector;
	}

	static IfTrafficMonitor getPortDataCollector(PortViewPane pane) {
		return pane._portDataCollector;
	}

	static void callInitComponent(PortViewPane pane) throws Exception {
		pane.initComponent();
	}

	static void startUpdateThread(PortViewPane pane, SnmpSession session, AgentProperties agentProp) throws Exception {
		pane.initUpdateThread(session, agentProp);
	}

	@Override
	protected AgentProperties getAgentProperties() {
		return _agentProp;
	}

	static JTabbedPane getTabPane(PortViewPane pane) {
		return pane._tabPane;
	}

	static String getContinueCommand() {
		return CONTINUE_COMMAND;
	}

	static Icon getContinueIcon() {
		return CONTINUE_ICON;
	}

	static String getPauseCommand() {
		return PAUSE_COMMAND;
	}

	static Icon getPauseIcon() {
		return PAUSE_ICON;
	}

	static ActionListener[] getActionListeners(PortViewPane pane) {
		return pane._actionListeners;
	}
	
	

}
