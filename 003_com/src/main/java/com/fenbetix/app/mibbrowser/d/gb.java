/*
 * Modal settings dialog that edits the CPU and memory threshold ranges, their chart types and a
 * table of custom entries, then saves them and pushes them into the live snapshot panels. The
 * constructor creates the input components from the stored h data, lays them out and wires
 * listeners. OK leads to applySettingData, which validates through check, saves through
 * h.saveCiscoSettingData, re-sets the CPU and memory panels, refreshes the basic panel over a new
 * SNMP session and disposes the dialog. The shared kb.z flag chooses which branches check and
 * chartTypePanel take.
 */
package com.fenbetix.app.mibbrowser.d;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.er;
import com.fenbetix.app.mibbrowser.fl;
import com.fenbetix.c.a.tc;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.ce;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.io.Serializable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class gb extends JDialog implements Serializable
{
	/**
	 * Localized through MibBrowserUtil.getString: TO sits between each start and end field, the
	 * *_SETTING strings title the range panels, and METER_CHART and PIE_CHART fill both chart
	 * combos.
	 */
	public static final String TO = MibBrowserUtil.getString("to");
	public final static String CPU_SETTING =	MibBrowserUtil.getString("CPU Settings");
	public final static String MEMORY_SETTING =	MibBrowserUtil.getString("Memory Settings");
	public final static String TEMPERATURE_SETTING =	MibBrowserUtil.getString("Temperature Settings");

	public final static String METER_CHART =	MibBrowserUtil.getString("Meter Chart");
	public final static String PIE_CHART =		MibBrowserUtil.getString("Pie Chart");
	

	/**
	 * Shown for every failed numeric or ordering test in check, after focus moves to the offending
	 * field.
	 */
	private final static String CHECK_MSG = MibBrowserUtil.getString("invalid data.");
	//CPU Utilization configuration
	private JTextField _cpuNormalStart;
	private JTextField _cpuNormalEnd;
	private JTextField _cpuWarningStart;
	private JTextField _cpuWarningEnd;
	private JTextField _cpuCriticalStart;
	private JTextField _cpuCriticalEnd;
	private JComboBox _cpuChart;

	//Memory Utilization configuration
	private JTextField _memNormalStart;
	private JTextField _memNormalEnd;
	private JTextField _memWarningStart;
	private JTextField _memWarningEnd;
	private JTextField _memCriticalStart;
	private JTextField _memCriticalEnd;
	private JComboBox _memChart;

	private JButton _okBtn = new JButton(MibBrowserUtil.getString("OK"));
	private JButton _cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));
	
	private nb _cpuPanel;
	private ob _memPanel;
	private mb _basicPanel;

	private JButton _addBtn = new JButton(MibBrowserUtil.getString("Add"));
	private JButton _modifyBtn = new JButton(MibBrowserUtil.getString("Modify"));
	private JButton _deleteBtn = new JButton(MibBrowserUtil.getString("Delete"));
	/**
	 * Only createTablePanel sets _model and _customTable; check and applySettingData read _model,
	 * so the table panel must be built before OK is used.
	 */
	private xb _model;
	private JTable _customTable;

	private AgentProperties _agentProp;

	public gb(Frame parent, boolean modal,
			mb basicPanel, nb cpuPanel, 
			ob memPanel,
			AgentProperties agentProp)
	{
		super(parent, MibBrowserUtil.getString("Settings"), modal);

		this._basicPanel = basicPanel;
		this._cpuPanel = cpuPanel;
		this._memPanel = memPanel;
		this._agentProp = agentProp;

		// initData must run first because it creates the text fields and combo boxes that
		// initComponents places; swapping the calls would hand null components to the layout
		// builders.
		initData();
		initComponents();
		setSize(470, 350);
	}

	private void initData()
	{
		initListener();
		initCPUData(h.getCPUSettingData());
		initMemoryData(h.getMemorySettingData());
	}

	private void initListener()
	{
		// OK, Cancel and Delete are wired here; Add, Modify and the table's mouse listener are
		// wired in initCustomPaneListener once the table exists.
		_okBtn.addActionListener(new m(this));
		_cancelBtn.addActionListener(new n(this));
		_deleteBtn.addActionListener(new o(this));
	}

	private void initCPUData(e cpuData)
	{
		_cpuNormalStart= new JTextField(cpuData.getNormalStart());
		_cpuNormalEnd = new JTextField(cpuData.getNormalEnd());
		_cpuWarningStart = new JTextField(cpuData.getWarningStart());
		_cpuWarningEnd = new JTextField(cpuData.getWarningEnd());
		_cpuCriticalStart = new JTextField(cpuData.getCriticalStart());
		_cpuCriticalEnd = new JTextField(cpuData.getCriticalEnd());
		
		_cpuChart = new JComboBox();
		_cpuChart.addItem(METER_CHART);
		_cpuChart.addItem(PIE_CHART);
		// The chart type is kept as a combo index, 0 for METER_CHART and 1 for PIE_CHART by the
		// addItem order, and applySettingData stores getSelectedIndex, so the order must stay; an
		// index outside -1..1 makes JComboBox throw IllegalArgumentException.
		_cpuChart.setSelectedIndex(cpuData.getChartType());
	}

	private void initMemoryData(e memoryData)
	{
		_memNormalStart= new JTextField(memoryData.getNormalStart());
		_memNormalEnd = new JTextField(memoryData.getNormalEnd());
		_memWarningStart = new JTextField(memoryData.getWarningStart());
		_memWarningEnd = new JTextField(memoryData.getWarningEnd());
		_memCriticalStart = new JTextField(memoryData.getCriticalStart());
		_memCriticalEnd = new JTextField(memoryData.getCriticalEnd());

		_memChart = new JComboBox();
		_memChart.addItem(METER_CHART);
		_memChart.addItem(PIE_CHART);
		_memChart.setSelectedIndex(memoryData.getChartType());
	}

	/**
	 * With kb.z false, every one of the twelve fields must pass ce.isNumeric and each group's six
	 * values must not decrease in the order normal start, normal end, warning start, warning end,
	 * critical start, critical end; then every custom row name is resolved to an OID stored on the
	 * row. Returns false at the first failure after showing a message.
	 */
	private boolean check()
	{
		boolean z = kb.z;
		// Indices 0-5 are the CPU group and 6-11 the memory group; each entry is compared with the
		// one after it, so this order defines the ranking.
		JTextField[] tfs = new JTextField[]{
				_cpuNormalStart,
				_cpuNormalEnd,
				_cpuWarningStart,
				_cpuWarningEnd,
				_cpuCriticalStart,
				_cpuCriticalEnd,
				_memNormalStart,
				_memNormalEnd,
				_memWarningStart,
				_memWarningEnd,
				_memCriticalStart,
				_memCriticalEnd
		};

		String text;
		for(int j=0,len=tfs.length;j<len;){
			text = tfs[j].getText();
			
			boolean numeric = ce.isNumeric(text);
			
			if ( !z ) {
				if (!numeric) {
					tfs[j].requestFocus();
					JOptionPane.showMessageDialog(this, CHECK_MSG);
					return false;
				}
			}
			
			// each value must not exceed the next one; fields 5 and 11 are the last of their group
			if ( !z && ((j==5) || (j==11))) { 
				// Skipping the comparison at index 5 keeps the CPU critical end from being
				// compared with the memory normal start, and at index 11 it avoids reading past
				// the array.
				j++;
			} else {
				JTextField tf2 = tfs[j+1];
				String text2 = tf2.getText();
				
				if ( !z ) {
					if (!ce.isNumeric(text2)){
						tfs[j+1].requestFocus();
						JOptionPane.showMessageDialog(this, CHECK_MSG);
						return false;
					}
					text2 = tf2.getText();
				}

				// Example: CPU values 0, 60, 50, 80, 80, 100 fail at j=1 because 50 < 60, and
				// focus goes to the normal end field (tfs[j]); 0, 60, 60, 80, 80, 100 pass because
				// equal neighbours are allowed.
				double value = Double.parseDouble(text2);
				double value1 = Double.parseDouble(text);
				
				if ( !z ) {
					if (value < value1) {
						tfs[j].requestFocus();
						JOptionPane.showMessageDialog(this, CHECK_MSG);
						return false;
					}
					j++;
				}
			}

			if ( z ) { 
				break;
			}
		}

		// Rows are updated in place, so a row resolved before a later row fails keeps its new OID
		// although false is returned.
		List values = _model.getCustomDatas();
		for(int k=0,len=values.size();k<len;){
			d data = (d)values.get(k);
			String name = data.getName();

			// A name accepted by er.isNumeric is wrapped directly in a tc; any other name must
			// resolve through lookupOID, and a null result stops the check with a message naming
			// the row.
			if ( !z && er.isNumeric(name) ) {
				data.setOid(new tc(name));
			} else {
				tc oid = com.fenbetix.c.a.gb.lookupOID(name);
				
				if ( !z ) {
					if (oid == null) {
						JOptionPane.showMessageDialog(this, "name ( "+name+" )"+MibBrowserUtil.getString(" can't be translated to OID"));
						return false;
					}
					data.setOid(oid);
				} else {
					data.setOid(new tc(name));
				}
			}
			k++;
			if ( z ) { 
				break;
			}
		}

		return true;
	}

	private void applySettingData()
	{
		// When check fails nothing is saved and the dialog stays open with the entered values so
		// they can be corrected.
		if (check()){
			e cpuData = new e();
			e memoryData = new e();

			cpuData.setNormalStart(_cpuNormalStart.getText().trim());
			cpuData.setNormalEnd(_cpuNormalEnd.getText().trim());
			cpuData.setWarningStart(_cpuWarningStart.getText().trim());
			cpuData.setWarningEnd(_cpuWarningEnd.getText().trim());
			cpuData.setCriticalStart(_cpuCriticalStart.getText().trim());
			cpuData.setCriticalEnd(_cpuCriticalEnd.getText().trim());
			cpuData.setChartType(_cpuChart.getSelectedIndex());

			memoryData.setNormalStart(_memNormalStart.getText().trim());
			memoryData.setNormalEnd(_memNormalEnd.getText().trim());
			memoryData.setWarningStart(_memWarningStart.getText().trim());
			memoryData.setWarningEnd(_memWarningEnd.getText().trim());
			memoryData.setCriticalStart(_memCriticalStart.getText().trim());
			memoryData.setCriticalEnd(_memCriticalEnd.getText().trim());
			memoryData.setChartType(_memChart.getSelectedIndex());

			List values = _model.getCustomDatas();
			
			// The previous chart types are read before saveCiscoSettingData so that reSetting gets
			// the type in effect before this save together with the new data.
			int oldMemChartType = h.getMemorySettingData().getChartType();
			int oldCpuChartType = h.getCPUSettingData().getChartType();
			h.saveCiscoSettingData(cpuData,memoryData,values); 
			_cpuPanel.reSetting(cpuData,oldCpuChartType);       
			_memPanel.reSetting(memoryData,oldMemChartType);   
			
			// Runs after the save so the basic panel is read from the device; disposal follows
			// whether or not that refresh succeeded.
			refreshBasicPanel();
			this.dispose();            
		}
	}
	
	/**
	 * Opens its own SNMP session from the main config and this agent's properties, wraps it in an
	 * i and refreshes the basic panel; exceptions are ignored, and the finally block closes the
	 * session whenever one was created.
	 */
	private void refreshBasicPanel(){
		com.fenbetix.c.a.m session = null;
		try {
			session = fl.createSnmpSession(MainFrame.getConfig(), _agentProp);
			i ciscoDevice = new i(session);
			_basicPanel.refresh(ciscoDevice);
		} catch (Exception e2){
			
		}finally{
			if (session != null) {
				session.close();
			}
		}
	}

	/**
	 * CPU settings sit in column 1 and memory in column 3 of the first row, the custom table spans
	 * all three columns of row 3, and OK/Cancel go to the south edge; making OK the default button
	 * lets Enter trigger the save.
	 */
	public void initComponents(){
		Container c = getContentPane();

		//layout parent
		FormLayout parentLayout = new FormLayout("left:pref:grow,10dlu, p", "p,5dlu,p");
		PanelBuilder parentBuilder = new PanelBuilder(parentLayout);
		parentBuilder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
	
		parentBuilder.add(createCPUSettingPanel(), cc.xy(1, 1));
		parentBuilder.add(createMemorySettingPanel(), cc.xy(3, 1));
		
		JPanel tablePanel = createTablePanel();
		tablePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), fb.TITLE));
		parentBuilder.add(tablePanel, cc.xywh(1, 3, 3, 1));
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(_okBtn);
		buttonPanel.add(_cancelBtn);
		this.getRootPane().setDefaultButton(_okBtn);

		c.add(parentBuilder.getPanel(), BorderLayout.CENTER);
		c.add(buttonPanel, BorderLayout.SOUTH);
	}

	public JPanel createMemorySettingPanel(){
		// Rows 1, 3 and 5 hold the normal, warning and critical ranges as label, start field,
		// "to", end field and "%" in columns 1, 3, 5, 7 and 9 with small gaps between; row 7 holds
		// the chart type across columns 1-9.
		FormLayout layout = new FormLayout(
				"left:pref, 5dlu, 30dlu, 2dlu, pref, 2dlu, 30dlu, 2dlu, 5dlu, 5dlu",
				"p, 5dlu, p, 5dlu, p, 5dlu, p, 5dlu"
				);

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setBorder(new TitledBorder(MEMORY_SETTING));
		CellConstraints cc = new CellConstraints();

		//----------first line

		builder.addLabel(h.NORMAL, cc.xy(1, 1));
		builder.add(_memNormalStart, cc.xy(3, 1));
		builder.addLabel(TO, cc.xy(5, 1));
		builder.add(_memNormalEnd, cc.xy(7, 1));
		builder.addLabel(MibBrowserUtil.getString("%"), cc.xy(9, 1));

		//---------second line

		builder.addLabel(h.WARNING, cc.xy(1, 3));
		builder.add(_memWarningStart, cc.xy(3, 3));
		builder.addLabel(TO, cc.xy(5, 3));
		builder.add(_memWarningEnd, cc.xy(7, 3));
		builder.addLabel(MibBrowserUtil.getString("%"), cc.xy(9, 3));
	
		//---------third line

		builder.addLabel(h.CRITICAL, cc.xy(1, 5));
		builder.add(_memCriticalStart, cc.xy(3, 5));
		builder.addLabel(TO, cc.xy(5, 5));
		builder.add(_memCriticalEnd, cc.xy(7, 5));
		builder.addLabel(MibBrowserUtil.getString("%"), cc.xy(9, 5));

		//---------chart type line

		builder.add(chartTypePanel("memory"), cc.xywh(1, 7, 9, 1));
		return builder.getPanel();
	}

	/**
	 * Builds the Chart Type row: with kb.z false, the argument "memory" places _memChart and any
	 * other string places _cpuChart; with kb.z true only the label is added.
	 */
	private JPanel chartTypePanel(String index){
		boolean z = kb.z;
		FormLayout buttomLayout = new FormLayout(
				"pref, 5dlu, p:g",
				"p"
				);
		CellConstraints cc = new CellConstraints();
		PanelBuilder builder = new PanelBuilder(buttomLayout);
		builder.add(new JLabel(MibBrowserUtil.getString("Chart Type")),cc.xy(1,1));
		if ( !z ) {
			if (index.equals("memory")) {
				builder.add(_memChart,cc.xy(3,1));
				if ( z ) { 
					builder.add(_cpuChart,  cc.xy(3, 1));
				}
			}else {
				builder.add(_cpuChart,cc.xy(3,1));
			}
		}
		return builder.getPanel();
	}
	
	public JPanel createCPUSettingPanel(){
		
		// Same grid as createMemorySettingPanel, filled with the CPU fields and combo.
		FormLayout layout = new FormLayout(
				"left:pref, 5dlu, 30dlu, 2dlu, pref, 2dlu, 30dlu, 2dlu, 5dlu, 5dlu",
				"p, 5dlu, p, 5dlu, p, 5dlu, p, 5dlu"
				);

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setBorder(new TitledBorder(CPU_SETTING));
		CellConstraints cc = new CellConstraints();

		//----------first line

		builder.addLabel(h.NORMAL, cc.xy(1, 1));
		builder.add(_cpuNormalStart, cc.xy(3, 1));
		builder.addLabel(TO, cc.xy(5, 1));
		builder.add(_cpuNormalEnd, cc.xy(7, 1));
		builder.addLabel(MibBrowserUtil.getString("%"), cc.xy(9, 1));

		//---------second line

		builder.addLabel(h.WARNING, cc.xy(1, 3));
		builder.add(_cpuWarningStart, cc.xy(3, 3));
		builder.addLabel(TO, cc.xy(5, 3));
		builder.add(_cpuWarningEnd, cc.xy(7, 3));
		builder.addLabel(MibBrowserUtil.getString("%"), cc.xy(9, 3));

		//---------third line

		builder.addLabel(h.CRITICAL, cc.xy(1, 5));
		builder.add(_cpuCriticalStart, cc.xy(3, 5));
		builder.addLabel(TO, cc.xy(5, 5));
		builder.add(_cpuCriticalEnd, cc.xy(7, 5));
		builder.addLabel(MibBrowserUtil.getString("%"), cc.xy(9, 5));

		//---------chart type line

		builder.add(chartTypePanel("CPU"), cc.xywh(1, 7, 9, 1));
		return builder.getPanel();
	}

	public JPanel createTablePanel(){

		// Builds _model from the stored h custom data; this must happen before
		// initCustomPaneListener, which attaches listeners to _customTable.
		List values = h.getCustomDatas();
		_model = new xb(values);
		_customTable = new JTable();
		_customTable.setModel(_model);

		FormLayout layout = new FormLayout(
				"FILL:DEFAULT:NONE,FILL:10PX:NONE,FILL:DEFAULT:NONE",
				"FILL:DEFAULT:NONE,"+
				"FILL:5PX:NONE:NONE,"+
				"FILL:DEFAULT:NONE,"+
				"FILL:5PX:NONE,"+
				"FILL:DEFAULT:NONE,"+
				"FILL:20PX:NONE");
		
		CellConstraints cc = new CellConstraints();
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		// The table's scroll pane spans all six rows of column 1, while Add, Modify and Delete sit
		// in rows 1, 3 and 5 of column 3 with 5px spacers between them.
		builder.add(new JScrollPane(_customTable),cc.xywh(1, 1, 1, 6));
		builder.add(_addBtn,cc.xy(3, 1));
		builder.add(_modifyBtn,cc.xy(3, 3));
		builder.add(_deleteBtn,cc.xy(3, 5));

		initCustomPaneListener();
		return builder.getPanel();
	}

	public void initCustomPaneListener(){
		_customTable.addMouseListener(new a(this));
		_addBtn.addActionListener(new p(this));
		_modifyBtn.addActionListener(new q(this));
	}

	/**
	 * Package-private static accessors through which other classes in this package reach the
	 * dialog's private save routine, table, model and Modify button.
	 */
	static void applySettings(gb dialog) {
		dialog.applySettingData();
	}

	static JTable getCustomTable(gb dialog) {
		return dialog._customTable;
	}

	static xb getModel(gb dialog) {
		return dialog._model;
	}

	static JButton getModifyButton(gb dialog) {
		return dialog._modifyBtn;
	}

}
