/*
 * Swing dialog that edits an Agent's name, IP address, SNMP port, data files, trap file and trap
 * sink. The form grid of device fields sits above a DataFilesPanel, an optional HTML description
 * and OK/Close buttons. Construction first lays out the components and then fills them from the
 * agent. The listener classes reach back into the dialog through the static accessors at the end
 * to run save or cancel. save writes the fields back only after validateInput passes and sets the
 * flag that isOk reports, while cancel clears it; both dispose the dialog. Many branches test
 * SimMainFrame.stubbed, and when it is set, loading and writing agent data are skipped.
 */
package com.fenbetix.ui;

import com.fenbetix.util.Agent;
import com.fenbetix.util.ArgumentList;
import com.fenbetix.util.ClassPaths;
import com.fenbetix.util.DeviceInfo;
import com.fenbetix.util.DeviceLibrary;
import com.fenbetix.util.HintTextField;
import com.fenbetix.util.IntegerTextField;
import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.SnmpConfig;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.TrapSink;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Dialog for editing agent settings. The agent settings include data file,
 * trap file and trap sink.
 * 
 */
public class AgentSettingsDialog extends JDialog {
	/**
	 * Set true only by save after validation passes; callers read it through isOk once the dialog
	 * closes.
	 */
	private boolean accepted = false;
	/**
	 * Copied from the agent in loadAgentData and written back to it in save; stays null when no
	 * agent is given.
	 */
	private SnmpConfig snmpConfig = null;

	/**
	 * The agent being edited; null when the dialog is built through either three-argument
	 * constructor.
	 */
	private Agent agentSimulator;
	private HintTextField ipField = new HintTextField();
	private JTextField deviceTypeField = new JTextField();
	private JTextField agentNameField = new JTextField();
	/**
	 * Starts at Agent.DEFAULT_PORT; loadAgentData replaces it with the agent's own port.
	 */
	private PortNumberField portField = new PortNumberField(Agent.DEFAULT_PORT);
	/**
	 * Defaults to 1 and is added to the form only when showTotalAgents is true; getAgentNum reads
	 * it.
	 */
	private IntegerTextField agentCountField = new IntegerTextField(1);
	private DataFilesPanel dataFilePanel;
	/**
	 * Decides whether the Total Agents row is shown, and with it whether the device form has 11 or
	 * 9 rows.
	 */
	private boolean showTotalAgents=true;
	
	/**
	 * Chains to the five-argument constructor with no agent. createDescriptionPanel then shows
	 * no description.
	 */
	public AgentSettingsDialog(JFrame frame, String title, boolean modal) {
		this(frame, title, modal, null, true);
		// Once the dialog is built, LicenseCheck.go runs and the current time is compared with a
		// fixed reference; if the elapsed milliseconds are negative or beyond the allowed window,
		// an error dialog is shown and the JVM exits with status 1.
		LicenseCheck.go();
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		if(elapsed > 10368000000L || elapsed < 0L)
		{
			JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

	/**
	 * Same as the frame-owned variant: no agent, Total Agents row shown.
	 */
	public AgentSettingsDialog(JDialog dialog, String title, boolean modal) {
		this(dialog, title, modal, null, true);
		// Same license check as the frame-owned constructor, with the same exit on failure.
		LicenseCheck.go();
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		if(elapsed > 10368000000L || elapsed < 0L)
		{
			JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

	/**
	 * layoutComponents must run before loadAgentData, because createDescriptionPanel is what
	 * creates dataFilePanel, which loadAgentData then fills.
	 */
	public AgentSettingsDialog(JFrame frame, String title, boolean modal,
			Agent agentSimulator, boolean showTotal) {
		super(frame, title, modal);
		this.agentSimulator = agentSimulator;//要修改的simulatedAgent
		this.showTotalAgents = showTotal;
		layoutComponents();
		initFields();
		loadAgentData();
	}

	/**
	 * Same steps as the frame-owned constructor, but with a dialog as owner and loadAgentData run
	 * before initFields.
	 */
	public AgentSettingsDialog(JDialog dialog, String title, boolean modal,
			Agent agentSimulator, boolean showTotal) {
		super(dialog, title, modal);
		this.agentSimulator = agentSimulator;
		this.showTotalAgents = showTotal;
		layoutComponents();
		loadAgentData();
		initFields();
	}

	/**
	 * Replaces the usual pack behaviour with a plain setSize at 110% of the preferred size; for
	 * example a preferred 500x300 gives 550x330.
	 */
	public void pack() {
		Dimension size = getPreferredSize();	//接着设置对话框大小	
		setSize(new Dimension((int) (size.width * 1.1),(int) (size.height * 1.1))); //设置对话框显示的大小	
	}

	/**
	 * Layout all components of this dialog.
	 */
	private void layoutComponents() {
		Container contentPane = getContentPane();
		// Ten-pixel gaps separate the device form (north), the data files and description (centre)
		// and the buttons (south).
		contentPane.setLayout(new BorderLayout(10, 10));
		// device panel
		JPanel devicePanel = createDevicePanel();	
		contentPane.add(devicePanel, BorderLayout.NORTH);
		// data file panel
		JPanel descPanel = createDescriptionPanel();
		contentPane.add(descPanel, BorderLayout.CENTER);
		// button panel
		JPanel buttonPanel = createButtonPanel();
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		
	}

	/**
	 * Initialize gui fields.
	 */
	private void initFields() {
		// Display only; loadAgentData fills it with the device's display name.
		deviceTypeField.setEnabled(false);
		// The hint shows while the field is empty; validateInput accepts an empty IP only when the
		// agent count is not above 1.
		ipField.setHint(" Empty value means all local IP addresses");
		ipField.addFocusListener(new SettingsIpFocusSelector(this));
	}

	/**
	 * Create device panel.
	 * 
	 * @return device panel.
	 */
	private JPanel createDevicePanel() {
		JPanel panel = new JPanel();
		FormLayout layout;
		// Columns 1, 3 and 5 are spacers around the 180DLU label column and the 160DLU field
		// column. Rows alternate spacer and content, so content sits on even rows: 11 rows hold
		// five content rows (2 to 10) and 9 rows hold four.
		if(showTotalAgents)
		{
			 layout =new FormLayout("FILL:DEFAULT:NONE,FILL:180DLU:NONE,FILL:DEFAULT:NONE,FILL:160DLU:NONE,FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		}
		else
		{
			 layout =new FormLayout("FILL:DEFAULT:NONE,FILL:180DLU:NONE,FILL:DEFAULT:NONE,FILL:160DLU:NONE,FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		}
		CellConstraints cc = new CellConstraints();
		panel.setLayout(layout);

		panel.add(new JLabel("Device Type:"), cc.xy(2, 2));
		panel.add(deviceTypeField, cc.xy(4, 2));
		panel.add(new JLabel("Agent Name:"), cc.xy(2, 4));
		panel.add(agentNameField, cc.xy(4, 4));
		panel.add(new JLabel("IP Address:"), cc.xy(2, 6));
		panel.add(ipField, cc.xy(4, 6));
		panel.add(new JLabel("SNMP Port:"), cc.xy(2, 8));
		panel.add(portField, cc.xy(4, 8));
		if (showTotalAgents) {
			panel.add(new JLabel("Total Agents:"), cc.xy(2, 10));
			panel.add(agentCountField, cc.xy(4, 10));
		}

		//设置小组件之间的空隙
		if(showTotalAgents)
		{
			// The index lists cover every column and row of the chosen layout (1 to 5 and 1 to 11
			// or 1 to 9), so they must be kept in step with the row specs above.
			ClassPaths.addFillComponents(panel, new int[] { 1, 2, 3, 4, 5 },
					new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 });
		}
		else
		{
			ClassPaths.addFillComponents(panel, new int[] { 1, 2, 3, 4, 5 },
					new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 });
		}
		panel.setBorder(BorderFactory.createTitledBorder("Device Info"));
		return panel;
	}

	/**
	 * Create description panel.
	 * 
	 * @return description panel.
	 */
	private JPanel createDescriptionPanel() {
		JPanel panel = new JPanel();
		// One growing column with four rows; only row 1 (data files) and row 2 (description) are
		// filled.
		FormLayout layout = new FormLayout(
				"FILL:DEFAULT:GROW(1.0)",//列
				 "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE"); //行
		CellConstraints cc = new CellConstraints();
		panel.setLayout(layout);

		// The only place dataFilePanel is created; loadAgentData, save and validateInput all
		// depend on it existing.
		dataFilePanel = new DataFilesPanel();
	
		panel.add(dataFilePanel, cc.xy(1, 1));//放置组件到格子上

		// With no agent there is no description to show.
		String description = this.agentSimulator == null ? "" : this.agentSimulator.getDescription();//获取decription
		// The description is rendered as read-only HTML in a scroll pane only when it is
		// non-empty, so an agent without one adds nothing to row 2.
		if (!StringUtil.isEmpty(description)) {
			JEditorPane descEditor = new JEditorPane();
			descEditor.setContentType("text/html");//组件中的内容格式
			descEditor.setText(description);// 文本内容
			descEditor.setEditable(false);
			descEditor.setMargin(new Insets(2, 10, 10, 10));
			descEditor.setPreferredSize(new Dimension(400, 200));//设置组件的大小

			// Moves the caret back to the start after setText, so the scroll pane opens at the top
			// of the text.
			descEditor.setCaretPosition(0);
			TitledBorder titledBorder = BorderFactory
					.createTitledBorder("Description");

			JScrollPane scrollPane = new JScrollPane(descEditor);
			scrollPane.setBorder(titledBorder);
			panel.add(scrollPane, cc.xy(1, 2));
		}

		ClassPaths.addFillComponents(panel, new int[] {}, new int[] {});

		return panel;
	}

	/**
	 * Create the bottom button panel.
	 * 
	 * @return the button panel.
	 */
	private JPanel createButtonPanel() {
		// Create bottom panel.
		JPanel buttonPanel = new JPanel();
		JButton okButton = new JButton("OK");
		buttonPanel.add(okButton);
		// Each listener is handed this dialog so it can call back into save or cancel.
		okButton.addActionListener(new SaveSettingsListener(this));
		JButton cancelButton = new JButton("Close");
		buttonPanel.add(cancelButton);
		cancelButton.addActionListener(new CancelSettingsListener(this));
		// Set the size for two buttons at the bottom.
		okButton.setPreferredSize(new Dimension(100, 30));
		// Close takes OK's 100x30 preferred size, so both buttons match.
		cancelButton.setPreferredSize(okButton.getPreferredSize());
		return buttonPanel;
	}

	/**
	 * Load agent data from the agent being edited.
	 */
	private void loadAgentData() {
		// When stubbed, or when there is no agent, the fields keep their defaults.
		if(!SimMainFrame.stubbed)
			if(agentSimulator != null) {
				snmpConfig = agentSimulator.getSnmpConfig();
	
				// Set values into gui components.
				DeviceInfo device = DeviceLibrary.getDeviceByName(agentSimulator
						.getDeviceName());
				// An unknown device name, or stubbed mode, shows "Unknow Device" rather than a
				// display name.
				if(SimMainFrame.stubbed||device == null)
					deviceTypeField.setText("Unknow Device");
				else
					deviceTypeField.setText(device.getDisplayName());
				if(SimMainFrame.stubbed)
					deviceTypeField.setText("Unknow Device");
				agentNameField.setText(agentSimulator.getName());
				ipField.setText(agentSimulator.getIPAddress());
				portField.setText(String.valueOf(agentSimulator.getPort()));
				ArgumentList dataFileNames = agentSimulator
						.getDataFileNames();
				// Data files are added only when the agent's list is non-null and has at least one
				// entry.
				if(SimMainFrame.stubbed||dataFileNames != null&&!SimMainFrame.stubbed)
					if(SimMainFrame.stubbed||dataFileNames.size() > 0)
						dataFilePanel.addDataFiles(dataFileNames);
				String trapFileName = agentSimulator.getTrapFileName();
				dataFilePanel.setTrapFile(trapFileName);
			}
		// Returns early when no config was found, either because there is no agent or because its
		// getSnmpConfig returned null.
		if(SimMainFrame.stubbed||this.snmpConfig == null){
			return;
		}
		// Writes the same config back to the agent and shows its trap sink in the data panel.
		this.agentSimulator.setSnmpConfig(this.snmpConfig);
		dataFilePanel.setTrapSink(snmpConfig.getTrapSink());
	}

	/**
	 * Whether the Ok button is pressed.
	 */
	public boolean isOk() {
		return accepted;
	}

	/**
	 * Save agent data to the agent being edited.
	 */
	private void save() {
		// On failed validation the dialog stays open and accepted stays false.
		if(SimMainFrame.stubbed||!validateInput()) {
			return;
		}
		accepted = true;

		// Save values into agent data
		this.agentSimulator.setName(agentNameField.getText().trim());
		// Builds a fresh list of absolute paths, which replaces the agent's previous data file
		// list below.
		ArgumentList list = new ArgumentList();
		File[] dataFiles = dataFilePanel.getDataFiles();
		if(SimMainFrame.stubbed||(dataFiles != null)&&!SimMainFrame.stubbed) {
			if(SimMainFrame.stubbed||dataFiles.length > 0)	
				for(File dataf : dataFiles)
				{ 
					list.add(dataf.getAbsolutePath());
					if(SimMainFrame.stubbed)
						break;
				}
		}
		
		if(!SimMainFrame.stubbed){
			agentSimulator.setDataFileNames(list);
			String trapFile = dataFilePanel.getTrapFile();
			TrapSink trapSink = dataFilePanel.getTrapSink();
			// The trap file is overwritten only when non-empty, so clearing it in the panel keeps
			// the agent's earlier trap file.
			if(SimMainFrame.stubbed||trapFile != null && trapFile.length() > 0) {
				agentSimulator.setTrapFileName(trapFile);
			}
			// The IP is stored as typed; an empty value has already passed the agent-count check
			// in validateInput.
			agentSimulator.setIPAddress(ipField.getText());
			agentSimulator.setPort(portField.getValue());
			agentSimulator.setSnmpConfig(snmpConfig);
			snmpConfig.setTrapSink(trapSink);
		}
		dispose();
	}

	private void cancel() {
		// Clears the flag so isOk reports false after a Close.
		accepted = false;
		dispose();
	}

	/**
	 * Validate all user inputs
	 * 
	 * @return true if all inputs are valid, false otherwise.
	 */
	private boolean validateInput() {
		// Checks run in order, and the first failure shows a message and returns false: IP syntax
		// through validIP, the agent-IP rule through validAgentIP, the agent-count limit for an
		// empty IP, a non-empty data file list, and then that each file exists.
		String ip = ipField.getText();
		boolean IpValidFlag = ClassPaths.validIP(ip);
		if(SimMainFrame.stubbed||IpValidFlag) {
			IpValidFlag = ClassPaths.validAgentIP(ip);
		} else {
			JOptionPane.showMessageDialog(this,
					"Please specify a valid IP address.", "Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if(SimMainFrame.stubbed||IpValidFlag) {
			// An empty IP is rejected only when more than one agent is requested; for example a
			// count of 2 with an empty IP fails here.
			if(ip == null || ip.length() == 0) {
				if(getAgentNum() > 1&&!SimMainFrame.stubbed) {
					JOptionPane
							.showMessageDialog(
									this,
									"Total agent number can't be greater than 1 when IP address is empty.",
									"Message", JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
			}
		} else {
			JOptionPane.showMessageDialog(this,
					"The last OCTET of IP address cannot be 0 or 255.", "Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		String dataFiles = dataFilePanel.getDataFilesString();
		// In stubbed mode this branch always shows "Data file required." and fails.
		if(SimMainFrame.stubbed||dataFiles == null||dataFiles.length() == 0) {
			JOptionPane.showMessageDialog(this, "Data file required.", "Message", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		
		File[] listFiles = dataFilePanel.getDataFiles();
		// Every listed file must exist on disk; the first missing one is reported by its absolute
		// path.
		for(File file : listFiles) {
			if(SimMainFrame.stubbed||file == null||!file.exists()) {
				JOptionPane.showMessageDialog(this, file.getAbsolutePath()
						+ " doesn't exist.", "Message",
						JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
		}

		return true;
	}


	/**
	 * Get the revised Agent.
	 */
	public Agent getAgentSimulator() {
		return agentSimulator;
	}

	/**
	 * Get the revised SnmpConfig.
	 */
	public SnmpConfig getSnmpConfig() {
		return snmpConfig;
	}

	public int getAgentNum() {
		// Falls back to 1 when getValue throws NumberFormatException on unparsable text.
		int num = 1;
		try {
			num = agentCountField.getValue();
		} catch(NumberFormatException e) {
		}
		return num;
	}


	// Accessors for the listeners of this dialog.
	static HintTextField getIpField(AgentSettingsDialog dialog) {
		return dialog.ipField;
	}

	static void invokeSave(AgentSettingsDialog dialog) {
		dialog.save();
	}

	static void invokeCancel(AgentSettingsDialog dialog) {
		dialog.cancel();
	}
}
