/*
 * Snapshot view of a Cisco device: createBody lays out basic information, memory, CPU and
 * temperature panels for an i device object under a toolbar whose settings button and refresh
 * button get listeners j and k. The constructor only starts a cb worker with this snapshot and the
 * agent properties; _agentProp, _session and the panels stay null until the static setters and
 * createBody fill them. Package-private static accessors expose those private fields to other
 * classes in the package, and endAllSessions closes the held SNMP session.
 */
package com.fenbetix.app.mibbrowser.d;

import com.a.ad;
import com.a.jc;
import com.a.qe;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.ks;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.xc;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class hb extends ks implements com.fenbetix.app.mibbrowser.e.r
{
    private AgentProperties _agentProp;

    private mb _basicPanel;
    private nb _cpuPanel;
    private ob _memPanel;
    private pb _temperaturePanel;
	
    private com.fenbetix.c.a.m _session;
    
    public hb(AgentProperties agentProp)
	{
		// _agentProp is not assigned here; it is set through setAgentProp, so getAgentProperties
		// returns null until then.
		new cb(this, agentProp).start();
	}

	public void createBody(i ciscoDevice) throws Exception
    {
		boolean z = kb.z;
		JPanel deviceBasicInfoPanel = new JPanel();
		FormLayout layout = new FormLayout(
				"FILL:10PX:NONE,FILL:DEFAULT:NONE,FILL:5PX:NONE",
				"CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE");
		deviceBasicInfoPanel.setLayout(layout);
		
		CellConstraints cc = new CellConstraints();

		JPanel topPanel = new JPanel();
		// Two 400px columns 20px apart, basic information left and memory right, in one 250px row.
		FormLayout layout2 = new FormLayout(
                "FILL:400PX:NONE,FILL:20PX:NONE,FILL:400PX:NONE",
                "TOP:250PX:NONE");
		topPanel.setLayout(layout2);

		
		_basicPanel = new mb(MibBrowserUtil.getString("Basic Information"), ciscoDevice);
		_memPanel = new ob(MibBrowserUtil.getString("Memory Utilization"), ciscoDevice);
			
		topPanel.add(_memPanel,cc.xy(3, 1));
		topPanel.add(_basicPanel,cc.xy(1, 1));

		_cpuPanel = new nb(MibBrowserUtil.getString("CPU Utilization"), ciscoDevice);
		_temperaturePanel = new pb(MibBrowserUtil.getString("Temperature Information"), ciscoDevice);

		// The outer grid alternates 10px spacer rows with content rows 2, 4 and 6 for the top
		// pair, CPU and temperature.
		deviceBasicInfoPanel.add(topPanel,cc.xy(2,2));
		deviceBasicInfoPanel.add(_cpuPanel,cc.xy(2,4));
		deviceBasicInfoPanel.add(_temperaturePanel,cc.xy(2,6));
		
		qe toolBar = new qe();

		ad settingsBtn = new ad(com.fenbetix.app.mibbrowser.e.f.SETTING_ICON);
		settingsBtn.setToolTipText(MibBrowserUtil.getString("Settings"));
		settingsBtn.addActionListener(new j(this));

		ad refreshBtn = new ad(com.fenbetix.app.mibbrowser.e.f.REFRESH_ICON);
		refreshBtn.setToolTipText(MibBrowserUtil.getString("Refresh"));
		refreshBtn.addActionListener(new k(this));

		toolBar.add(settingsBtn);
		toolBar.add(refreshBtn);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(toolBar, BorderLayout.NORTH);
		panel.add(deviceBasicInfoPanel, BorderLayout.CENTER);
		this.add(new JScrollPane(panel), BorderLayout.CENTER);
	    // When xc.z is nonzero, kb.z is set to the opposite of its value on entry, which changes
	    // the branches gb.check, gb.chartTypePanel and closeSession take from then on.
	    if ( xc.z != 0 ) { 
	    	kb.z = !z;
	    }
    }

	public static JPanel createNoDataPanel(){
		JPanel panel = new JPanel();
		// The HTML line breaks pad the no-data message vertically.
		String msg = "<BR><BR>" + MibBrowserUtil.NO_DATA_AVAILABLE + "<BR><BR><BR>";
		MibBrowserUtil.showErrorMessage(panel,msg);
		return panel;
	}

    public static JComponent buildNoDataPanel()
    {
        JPanel pp = createNoDataPanel();

        JScrollPane sp = new JScrollPane(pp);
        // Viewport and scroll pane are made non-opaque so the parent background shows through,
        // with a 20px bottom margin.
        sp.getViewport().setOpaque(false);
        sp.setOpaque(false);
        sp.setBorder(BorderFactory.createEmptyBorder(0,0,20,0));
        return sp;
    }

	public void openSettingDialog()
	{
		// Passes the panels built by createBody so the dialog can re-set CPU and memory and
		// refresh basic information; before createBody has run these fields are null.
		gb settingDialog = new gb(MainFrame.getFrame(),true,_basicPanel,_cpuPanel,_memPanel,_agentProp);
		jc.centerOnFrame(MainFrame.getFrame(), settingDialog);
		settingDialog.setVisible(true);
	}

	@Override
	public void endAllSessions() {
		closeSession();
	}

	@Override
	public com.fenbetix.util.s getCloseListener() {
		return new l(this);
	}
	private void closeSession(){
		// With kb.z false, returns when no session has been set; otherwise closes the session held
		// in _session.
		if ( !kb.z ) {
			if (_session == null){
				return;
			}
		}
		_session.close();
	}

	@Override
	protected String getAction() {
		return MibBrowserUtil.getString("Cisco Device Snapshot");
	}

	@Override
    protected AgentProperties getAgentProperties() {
		return _agentProp;
	}

	static AgentProperties setAgentProp(hb snapshot, AgentProperties agentProp) {
		snapshot._agentProp = agentProp;
		return agentProp;
	}

	static AgentProperties getAgentProp(hb snapshot) {
		return snapshot._agentProp;
	}

	static void endSession(hb snapshot) {
		snapshot.closeSession();
	}

	static com.fenbetix.c.a.m setSession(hb snapshot, com.fenbetix.c.a.m session) {
		snapshot._session = session;
		return session;
	}

	static com.fenbetix.c.a.m getSession(hb snapshot) {
		return snapshot._session;
	}

	static mb getBasicPanel(hb snapshot) {
		return snapshot._basicPanel;
	}

	static ob getMemPanel(hb snapshot) {
		return snapshot._memPanel;
	}

	static nb getCpuPanel(hb snapshot) {
		return snapshot._cpuPanel;
	}

	static pb getTemperaturePanel(hb snapshot) {
		return snapshot._temperaturePanel;
	}
}
