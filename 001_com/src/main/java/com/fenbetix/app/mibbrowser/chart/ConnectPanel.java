/*
 * Shows a device snapshot panel: the constructor only starts a ConnectThread, and the
 * package-level static accessors at the end let other code store the agent properties and SNMP
 * session, then call createBody with a DeviceData. createBody builds the basic, memory, CPU and
 * temperature sub-panels and a toolbar with settings and refresh buttons. The sub-panels and the
 * session are fields shared by this panel, the settings dialog and the close path, and
 * endAllSessions closes the session through closeSession. Several methods branch on the shared
 * static ContentPanel.mode.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.grid.ButtonPart;
import com.grid.DockToolBar;
import com.grid.Flags;
import com.fenbetix.app.mibbrowser.BaseTablePanel;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.chart2.PortToolBar;
import com.fenbetix.app.mibbrowser.chart2.SessionEnder;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.CloseOperationListener;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ConnectPanel extends BaseTablePanel implements SessionEnder
{
	/**
	 * Only assigned through setAgentProperties; the constructor hands its argument to the thread
	 * without storing it, so getAgentProperties returns null until then.
	 */
	private AgentProperties _agentProp;
	private CpuUsagePanel _cpuPanel;
	private TemperaturePanel _temperaturePanel;
	private MemoryUsagePanel _memPanel;
	private BasicSettingsPanel _basicPanel;
	private SnmpSession _session;

	public ConnectPanel(AgentProperties agentProp)
	{
		// The thread receives this panel before the constructor returns; no body is built here.
		ConnectThread t = new ConnectThread(this, agentProp);
		t.start();
	}

	public void createBody(DeviceData deviceData) throws Exception
	{
		// Snapshot of the shared mode value, which is written back raised by one at the end of
		// this method when AppLogger2.licensed is set.
		int b=ContentPanel.mode;

		JPanel infoPanel = new JPanel();
		// Three columns (10px margin, content, 5px margin) and seven rows in which 10px gaps
		// alternate with content rows 2, 4 and 6, holding the basic/memory row, the CPU panel and
		// the temperature panel.
		infoPanel.setLayout(new FormLayout("FILL:10PX:NONE,FILL:DEFAULT:NONE,FILL:5PX:NONE","CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE"));
		CellConstraints cc = new CellConstraints();
		//base and memory panel
		JPanel basePanel = new JPanel();
		// Two fixed 400px columns split by a 20px gap in one 250px row: basic information in
		// column 1, memory in column 3; all four sub-panels are built from the same DeviceData.
		basePanel.setLayout(new FormLayout("FILL:400PX:NONE,FILL:20PX:NONE,FILL:400PX:NONE","TOP:250PX:NONE"));
		_basicPanel = new BasicSettingsPanel(MibBrowserUtil.getString("Basic Information"), deviceData);
		_memPanel = new MemoryUsagePanel(MibBrowserUtil.getString("Memory Utilization"), deviceData);
		basePanel.add(_memPanel,cc.xy(3, 1));
		basePanel.add(_basicPanel,cc.xy(1, 1));

		//cpu and temperature panels
		_cpuPanel = new CpuUsagePanel(MibBrowserUtil.getString("CPU Utilization"), deviceData);
		_temperaturePanel = new TemperaturePanel(MibBrowserUtil.getString("Temperature Information"),deviceData);

		infoPanel.add(basePanel,cc.xy(2,2));
		infoPanel.add(_cpuPanel,cc.xy(2,4));
		infoPanel.add(_temperaturePanel,cc.xy(2,6));

		// construct a toolbar
		DockToolBar tb = new DockToolBar();

		ButtonPart setBtn = new ButtonPart(PortToolBar.SETTING_ICON);
		setBtn.setToolTipText(MibBrowserUtil.getString("Settings"));
		setBtn.addActionListener(new SettingsAction(this));

		ButtonPart fshBtn = new ButtonPart(PortToolBar.REFRESH_ICON);
		fshBtn.setToolTipText(MibBrowserUtil.getString("Refresh"));
		fshBtn.addActionListener(new RefreshAction(this));

		tb.add(setBtn);
		tb.add(fshBtn);

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(tb, BorderLayout.NORTH);
		mainPanel.add(infoPanel, BorderLayout.CENTER);
		// The toolbar sits above the info panel, and both scroll together inside one scroll pane.
		add(new JScrollPane(mainPanel), BorderLayout.CENTER);
		if(AppLogger2.licensed){b++;ContentPanel.mode=b;}
	}

	public static JPanel createNoDataPanel()
	{
		JPanel p = new JPanel();
		// The message is padded with HTML line breaks for vertical space, so showErrorMessage
		// receives markup rather than plain text.
		String msg = "<BR><BR>" + MibBrowserUtil.NO_DATA_AVAILABLE + "<BR><BR><BR>";
		MibBrowserUtil.showErrorMessage(p, msg);
		return p;
	}

	public static JComponent buildNoDataPanel()
	{
		JPanel noDataPanal= createNoDataPanel();

		JScrollPane sp = new JScrollPane(noDataPanal);
		// The viewport and the scroll pane are both made transparent so the parent background
		// shows through, with a 20px empty margin at the bottom only.
		sp.getViewport().setOpaque(false);
		sp.setOpaque(false);
		sp.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
		return sp;
	}

	public void openSettingDialog()
	{
		// The dialog gets the basic, CPU and memory panels and the agent properties; the
		// temperature panel is not passed.
		CiscoSettingsDialog dlg = new CiscoSettingsDialog(MainFrame.getFrame(), true, _basicPanel, _cpuPanel, _memPanel, _agentProp);
		Flags.centerOnFrame(MainFrame.getFrame(), dlg);
		dlg.setVisible(true);
	}

	@Override
	public void endAllSessions()
	{
		closeSession();
	}

	@Override
	public CloseOperationListener getCloseListener()
	{
		return new SnapshotCloseListener(this);
	}

	private void closeSession()
	{
		int a=ContentPanel.mode;
		// With mode 0, a missing session makes this a no-op; otherwise close is called directly on
		// the stored session.
		if(a==0){if(_session == null) return;}
		_session.close();
	}

	@Override
	protected String getAction()
	{
		return MibBrowserUtil.getString("Cisco Device Snapshot");
	}

	@Override
	protected AgentProperties getAgentProperties()
	{
		return _agentProp;
	}

	// Accessors used by the connect and refresh threads of this panel
	static void setAgentProperties(ConnectPanel panel, AgentProperties agentProp)
	{
		panel._agentProp = agentProp;
	}

	static AgentProperties getAgentProperties(ConnectPanel panel)
	{
		return panel._agentProp;
	}

	static void setSession(ConnectPanel panel, SnmpSession session)
	{
		panel._session = session;
	}

	static SnmpSession getSession(ConnectPanel panel)
	{
		return panel._session;
	}

	static BasicSettingsPanel getBasicPanel(ConnectPanel panel)
	{
		return panel._basicPanel;
	}

	static MemoryUsagePanel getMemoryPanel(ConnectPanel panel)
	{
		return panel._memPanel;
	}

	static CpuUsagePanel getCpuPanel(ConnectPanel panel)
	{
		return panel._cpuPanel;
	}

	static TemperaturePanel getTemperaturePanel(ConnectPanel panel)
	{
		return panel._temperaturePanel;
	}

	static void finishRefresh(ConnectPanel panel)
	{
		// Revalidating after a refresh makes Swing lay out again the sub-panels whose content
		// changed.
		panel.revalidate();
	}
}
