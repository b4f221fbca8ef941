/*
 * Shows a host snapshot in a white panel: the constructor stores the agent properties and starts
 * an InitThread, and the package-level static accessors let other code store the session and six
 * sub-panels before buildPanels lays them out through createBody. The session is closed through
 * endAllSessions or closeSession, and setException swaps the laid-out view for an error message.
 * Some branches depend on the shared ContentPanel.mode.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.BaseTablePanel;
import com.fenbetix.app.mibbrowser.chart2.SessionEnder;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.CloseOperationListener;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class InfoPanels extends BaseTablePanel implements SessionEnder
{
	private AgentProperties _agentProp;
	/**
	 * Stays null until setSession is called; closeSession relies on this null check while mode is
	 * 0.
	 */
	private SnmpSession _session = null;

	private BasicInfoPanel _basicPanel = null;
	private InterfaceInfoPanel _interfacepanel = null;
	private StorageInfoPanel _storagePanel = null;
	private DeviceInfoPanel _devicePanel = null;
	private ProcessInfoPanel _processPanel = null;
	private SoftwareInfoPanel _installPanel = null;

	/**
	 * Null until createBody runs, which is how setException tells whether there is a built view to
	 * remove.
	 */
	private JScrollPane _scrollPanel;

	public InfoPanels(AgentProperties props) throws Exception
	{
		_agentProp = props;
		this.setBackground(Color.white);
		// The thread receives this panel before the constructor returns; no body is built here.
		InitThread initThread = new InitThread(this);
		initThread.start();
		
	}

	/**
	 * Reads all six sub-panel fields, so each setter must run before buildPanels calls this.
	 */
	private void createBody()
	{
		JPanel mainPanel = new JPanel();

		// Content sits in column 2 at rows 2, 4, 6, 8 and 10 between 10px gaps; row 4, which holds
		// the device panel, is fixed at 200px.
		FormLayout layout = new FormLayout("FILL:10PX:NONE,FILL:DEFAULT:NONE,FILL:5PX:NONE","CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:200PX:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE");
		mainPanel.setLayout(layout);
		CellConstraints cc = new CellConstraints();
		JPanel subPanel = new JPanel();
		// The basic and interface panels share the first content row in two 400px columns with a
		// 20px gap.
		FormLayout subLayout = new FormLayout("FILL:400PX:NONE,FILL:20PX:NONE,FILL:400PX:NONE","TOP:200PX:NONE");
		subPanel.setLayout(subLayout);

		subPanel.add(this._basicPanel, cc.xy(1, 1));
		subPanel.add(this._interfacepanel, cc.xy(3, 1));

		mainPanel.add(subPanel,cc.xy(2, 2));
		mainPanel.add(this._devicePanel,cc.xy(2, 4));
		mainPanel.add(this._storagePanel,cc.xy(2, 6));
		mainPanel.add(this._processPanel,cc.xy(2, 8));
		mainPanel.add(this._installPanel,cc.xy(2, 10));

		this._scrollPanel = new JScrollPane(mainPanel);
		this._scrollPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this._scrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// Keeping this reference lets setException remove the view later.
		this.add(this._scrollPanel);
	}

	public void setException(String msg)
	{
		int b=ContentPanel.mode;
		// Removing the scroll pane first, when it exists and mode is 0, makes the message replace
		// the built view instead of joining it.
		if(b==0){if(this._scrollPanel != null) {this.remove(this._scrollPanel);}}
		MibBrowserUtil.showErrorMessage(this, msg);
	}

	public BasicInfoPanel getBasicPanel()
	{
		return _basicPanel;
	}

	public InterfaceInfoPanel getInterfacePanel()
	{
		return _interfacepanel;
	}

	public StorageInfoPanel getStoragePanel()
	{
		return _storagePanel;
	}

	public DeviceInfoPanel getDevicePanel()
	{
		return _devicePanel;
	}

	public ProcessInfoPanel getProcessPanel()
	{
		return _processPanel;
	}

	public SoftwareInfoPanel getInstallPanel()
	{
		return _installPanel;
	}

	public void closeSession()
	{
		int b=ContentPanel.mode;
		if(b==0){if(_session == null) return;}
		_session.close();
	}

	/**
	 * Resolved once at class initialization, not on each use.
	 */
	public static final String LOADMIB_MSG = MibBrowserUtil.getString("Please load the HOST-RESOURCE-MIB first.");

	@Override
	public void endAllSessions()
	{
		closeSession();
	}

	@Override
	public CloseOperationListener getCloseListener()
	{
		// A new listener wrapping this panel is created on each call.
		return new SnapshotCloseListener(this);
	}

	@Override
	protected String getAction()
	{
		return MibBrowserUtil.getString("Device Snapshot");
	}

	@Override
	protected AgentProperties getAgentProperties()
	{
		return _agentProp;
	}

	// Accessors used by the InitThread that fills this panel
	static void setSession(InfoPanels panels, SnmpSession session)
	{
		panels._session = session;
	}

	static SnmpSession getSession(InfoPanels panels)
	{
		return panels._session;
	}

	static AgentProperties getAgentProperties(InfoPanels panels)
	{
		return panels._agentProp;
	}

	static void setBasicInfoPanel(InfoPanels panels, BasicInfoPanel panel)
	{
		panels._basicPanel = panel;
	}

	static void setInterfaceInfoPanel(InfoPanels panels, InterfaceInfoPanel panel)
	{
		panels._interfacepanel = panel;
	}

	static void setStorageInfoPanel(InfoPanels panels, StorageInfoPanel panel)
	{
		panels._storagePanel = panel;
	}

	static void setDeviceInfoPanel(InfoPanels panels, DeviceInfoPanel panel)
	{
		panels._devicePanel = panel;
	}

	static void setProcessInfoPanel(InfoPanels panels, ProcessInfoPanel panel)
	{
		panels._processPanel = panel;
	}

	static void setSoftwareInfoPanel(InfoPanels panels, SoftwareInfoPanel panel)
	{
		panels._installPanel = panel;
	}

	/**
	 * Package-level entry for building the body once the session and all sub-panels are in place.
	 */
	static void buildPanels(InfoPanels panels)
	{
		panels.createBody();
	}
}
