/*
 * Dialog that edits the CPU and memory threshold bands, the chart type for each, and a table of
 * custom OID entries, all taken from CiscoSettingStore. The constructor first builds the input
 * fields from the stored settings, then lays them out and creates the table model from the stored
 * custom list. Listeners reach back into the dialog through the static accessors at the end. apply
 * runs applySettingData, which validates every field, resolves each custom name to an OID, saves
 * through CiscoSettingStore, passes the new settings to the CPU and memory panels, refreshes the
 * basic panel over a new SNMP session and closes the dialog.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.FindDialog;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.SnmpSessionFactory;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.StringUtil;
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

public class CiscoSettingsDialog extends JDialog implements Serializable {
    public static final String TO = MibBrowserUtil.getString("to");
    public static final String CPU_SETTING = MibBrowserUtil.getString("CPU Settings");
    public static final String MEMORY_SETTING = MibBrowserUtil.getString("Memory Settings");
    public static final String TEMPERATURE_SETTING = MibBrowserUtil.getString("Temperature Settings");
    public static final String METER_CHART = MibBrowserUtil.getString("Meter Chart");
    public static final String PIE_CHART = MibBrowserUtil.getString("Pie Chart");

    private static final String CHECK_MSG = MibBrowserUtil.getString("invalid data.");

    /**
     * The twelve threshold fields and the two combo boxes are created in initCPUData and
     * initMemoryData, not where they are declared. They stay null until initData has run.
     */
    private JTextField _cpuNormalStart;
    private JTextField _cpuNormalEnd;
    private JTextField _cpuWarningStart;
    private JTextField _cpuWarningEnd;
    private JTextField _cpuCriticalStart;
    private JTextField _cpuCriticalEnd;
    private JComboBox _cpuChart;

    private JTextField _memNormalStart;
    private JTextField _memNormalEnd;
    private JTextField _memWarningStart;
    private JTextField _memWarningEnd;
    private JTextField _memCriticalStart;
    private JTextField _memCriticalEnd;
    private JComboBox _memChart;

    /**
     * The buttons are built when the fields are initialized, before the constructor body runs.
     * That is what lets initListener attach listeners to them.
     */
    private JButton _okBtn = new JButton(MibBrowserUtil.getString("OK"));
    private JButton _cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));
    private CpuUsagePanel _cpuPanel;
    private MemoryUsagePanel _memPanel;
    private BasicSettingsPanel _basicPanel;

    private JButton _addBtn = new JButton(MibBrowserUtil.getString("Add"));
    private JButton _modifyBtn = new JButton(MibBrowserUtil.getString("Modify"));
    private JButton _deleteBtn = new JButton(MibBrowserUtil.getString("Delete"));
    private CustomDataTableModel _model;
    private JTable _customTable;
    private AgentProperties _agentProp;

    /**
     * initData must run before initComponents, because the layout methods add the text fields and
     * combo boxes that initData creates. initComponents in turn creates _model, which check and
     * the table listeners depend on.
     */
    public CiscoSettingsDialog(Frame parent, boolean modal, BasicSettingsPanel basicPanel, CpuUsagePanel cpuPanel, MemoryUsagePanel memoryPanel, AgentProperties agentProp) {
        super(parent, MibBrowserUtil.getString("Settings"), modal);
        _basicPanel = basicPanel;
        _cpuPanel = cpuPanel;
        _memPanel = memoryPanel;
        _agentProp = agentProp;
        initData();
        initComponents();
        setSize(470, 350);
    }

    private void initData() {
        initListener();
        ThresholdSettings cpuSettingData = CiscoSettingStore.getCPUSettingData();
        initCPUData(cpuSettingData);
        ThresholdSettings memorySettingData = CiscoSettingStore.getMemorySettingData();
        initMemoryData(memorySettingData);
    }

    private void initListener() {
        _okBtn.addActionListener(new CiscoSettingsOkListener(this));
        _cancelBtn.addActionListener(new CancelButtonListener(this));
        _deleteBtn.addActionListener(new DeleteSelectedRowsListener(this));
    }

    private void initCPUData(ThresholdSettings cpuSettingData) {
        _cpuNormalStart = new JTextField(cpuSettingData.getNormalStart());
        _cpuNormalEnd = new JTextField(cpuSettingData.getNormalEnd());
        _cpuWarningStart = new JTextField(cpuSettingData.getWarningStart());
        _cpuWarningEnd = new JTextField(cpuSettingData.getWarningEnd());
        _cpuCriticalStart = new JTextField(cpuSettingData.getCriticalStart());
        _cpuCriticalEnd = new JTextField(cpuSettingData.getCriticalEnd());
        _cpuChart = new JComboBox();
        _cpuChart.addItem(METER_CHART);
        _cpuChart.addItem(PIE_CHART);
        // The chart type is used directly as the combo index: 0 selects METER_CHART and 1 selects
        // PIE_CHART, because of the order the items are added above. A value outside -1 to 1 makes
        // setSelectedIndex throw IllegalArgumentException.
        _cpuChart.setSelectedIndex(cpuSettingData.getChartType());
    }

    private void initMemoryData(ThresholdSettings memorySettingData) {
        _memNormalStart = new JTextField(memorySettingData.getNormalStart());
        _memNormalEnd = new JTextField(memorySettingData.getNormalEnd());
        _memWarningStart = new JTextField(memorySettingData.getWarningStart());
        _memWarningEnd = new JTextField(memorySettingData.getWarningEnd());
        _memCriticalStart = new JTextField(memorySettingData.getCriticalStart());
        _memCriticalEnd = new JTextField(memorySettingData.getCriticalEnd());
        _memChart = new JComboBox();
        _memChart.addItem(METER_CHART);
        _memChart.addItem(PIE_CHART);
        _memChart.setSelectedIndex(memorySettingData.getChartType());
    }

    /**
     * On the first failure the method focuses the field at fault, shows a message and returns
     * false. As a side effect it writes the resolved OID into each custom entry, so entries
     * checked before a failing name keep their new OID.
     */
    private boolean check() {
        // The order of this array sets the chain that is compared: each CPU value must be at least
        // the one before it, and the same holds for memory. For example, 0, 50, 50, 80, 80, 100
        // passes. A normal end of 50 with a warning start of 40 fails at index 1 and focuses the
        // normal end field.
        JTextField[] textFields = new JTextField[]{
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
        String start;
        String end;
        double startDoub;
        double endDoub;

        int i = 0, len = textFields.length;
        // i only advances inside the inner block. That block runs exactly once per pass because
        // its condition is always false, so the indices 0 to 11 are each visited in order.
        for (; i < len; ) {
            start = textFields[i].getText();
            if (!StringUtil.isNumeric(start)) {
                textFields[i].requestFocus();
                JOptionPane.showMessageDialog(this, CHECK_MSG);
                return false;
            }
            do {
                // each field must not be smaller than the one before it; the last CPU and memory fields end their group
                if (!(i == 5 || i == 11)) {
                    end = textFields[i + 1].getText();

                    if (!StringUtil.isNumeric(end)) {
                        textFields[i + 1].requestFocus();
                        JOptionPane.showMessageDialog(this, CHECK_MSG);
                        return false;
                    }
                    end = textFields[i + 1].getText();
                    // Both texts are parsed as doubles before comparing, so "50" and "50.0" count
                    // as equal and pass.
                    endDoub = Double.parseDouble(end);
                    startDoub = Double.parseDouble(start);
                    if (endDoub < startDoub) {
                        textFields[i].requestFocus();
                        JOptionPane.showMessageDialog(this, CHECK_MSG);
                        return false;
                    }
                }
                i++;
            } while (0 != 0);
        }

        // The entries are read from the table model, and the OIDs set below go onto those same
        // objects, which applySettingData then passes to the store.
        List customDatas = this._model.getCustomDatas();
        CiscoCustomData customData;
        String name;
        i = 0;
        len = customDatas.size();
        do {
            // An empty list returns true at once without touching any entry.
            if (!(i < len)) {
                return true;
            }

            customData = (CiscoCustomData) customDatas.get(i);
            name = customData.getName();
            // A numeric name is taken as a dotted OID; anything else must be known to
            // SnmpMibUtil, or the check fails with the name in the message.
            if (!FindDialog.isNumeric(name)) {
                SnmpOID oid = SnmpMibUtil.lookupOID(name);
                if (oid == null) {
                    JOptionPane.showMessageDialog(this, ("name ( " + name + " )" + MibBrowserUtil.getString(" can't be translated to OID")));
                    return false;
                }
                customData.setOid(oid);
            } else {
                customData.setOid(new SnmpOID(name));
            }
            i++;
        } while (ContentPanel.flag == 0);

        return true;
    }

    /**
     * If the check fails, nothing is saved and the dialog stays open with the user's input still
     * in place.
     */
    private void applySettingData() {
        if (!check()) {
            return;
        }
        // New objects are built instead of editing the stored ones, so the store keeps the
        // previous settings until the save below. These objects are given no CPU time value.
        ThresholdSettings tmpCpuSetting = new ThresholdSettings();
        ThresholdSettings tmpMemorySetting = new ThresholdSettings();
        tmpCpuSetting.setNormalStart(_cpuNormalStart.getText().trim());
        tmpCpuSetting.setNormalEnd(_cpuNormalEnd.getText().trim());
        tmpCpuSetting.setWarningStart(_cpuWarningStart.getText().trim());
        tmpCpuSetting.setWarningEnd(_cpuWarningEnd.getText().trim());
        tmpCpuSetting.setCriticalStart(_cpuCriticalStart.getText().trim());
        tmpCpuSetting.setCriticalEnd(_cpuCriticalEnd.getText().trim());
        tmpCpuSetting.setChartType(_cpuChart.getSelectedIndex());

        tmpMemorySetting.setNormalStart(_memNormalStart.getText().trim());
        tmpMemorySetting.setNormalEnd(_memNormalEnd.getText().trim());
        tmpMemorySetting.setWarningStart(_memWarningStart.getText().trim());
        tmpMemorySetting.setWarningEnd(_memWarningEnd.getText().trim());
        tmpMemorySetting.setCriticalStart(_memCriticalStart.getText().trim());
        tmpMemorySetting.setCriticalEnd(_memCriticalEnd.getText().trim());
        tmpMemorySetting.setChartType(_memChart.getSelectedIndex());

        List customData = this._model.getCustomDatas();
        // The previous chart types are read before saveCiscoSettingData replaces the stored
        // settings. Each reSetting call therefore gets the new settings together with the chart
        // type that was in effect before.
        int memoryChart = CiscoSettingStore.getMemorySettingData().getChartType();
        int cpuChart = CiscoSettingStore.getCPUSettingData().getChartType();
        CiscoSettingStore.saveCiscoSettingData(tmpCpuSetting, tmpMemorySetting, customData);
        this._cpuPanel.reSetting(tmpCpuSetting, cpuChart);
        this._memPanel.reSetting(tmpMemorySetting, memoryChart);
        refreshBasicPanel();
        // The dialog is disposed even when the refresh failed, because refreshBasicPanel catches
        // every Exception.
        dispose();
    }

    /**
     * Opens a session from the main frame config and this dialog's agent properties, builds a
     * DeviceData from it and passes that to the basic panel. The finally block closes the session
     * whether or not the refresh worked. If creating the session fails, snmpSession stays null and
     * nothing is closed.
     */
    private void refreshBasicPanel() {
        SnmpSession snmpSession = null;
        try {
            snmpSession = SnmpSessionFactory.createSnmpSession(MainFrame.getConfig(), _agentProp);
            DeviceData deviceData = new DeviceData(snmpSession);
            _basicPanel.refresh(deviceData);
        } catch (Exception e) {
            // refresh failures are ignored
        } finally {
            if (snmpSession != null) {
                snmpSession.close();
            }
        }
    }


    public void initComponents() {
        Container contentPane = getContentPane();

        CellConstraints cc = new CellConstraints();
        // Row 1 holds the CPU and memory panels side by side with a 10dlu gap. Row 3 holds the
        // custom table, which spans all three columns.
        FormLayout layout = new FormLayout("left:pref:grow,10dlu, p",
                "p,5dlu,p");
        PanelBuilder pb = new PanelBuilder(layout);
        pb.setDefaultDialogBorder();

        pb.add(createCPUSettingPanel(), cc.xy(1, 1));
        pb.add(createMemorySettingPanel(), cc.xy(3, 1));
        JPanel customPane = createTablePanel();
        customPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),AdditionalOidDialog.TITLE));
        pb.add(customPane,cc.xywh(1,3,3,1));



        JPanel btnPanel = new JPanel();
        btnPanel.add(_okBtn);
        btnPanel.add(_cancelBtn);
		// Pressing Enter in the dialog fires the OK button, whose listener was attached in
		// initListener.
		getRootPane().setDefaultButton(_okBtn);

        contentPane.add(pb.getPanel(), BorderLayout.CENTER);
        contentPane.add(btnPanel, BorderLayout.SOUTH);

    }

    public JPanel createMemorySettingPanel() {
        // The odd columns hold the label, start field, "to" text, end field and "%" sign for each
        // band on rows 1, 3 and 5. Row 7 holds the chart type selector, spanning columns 1 to 9.
        // The CPU panel below uses the same grid.
        FormLayout layout = new FormLayout("left:pref, 5dlu, 30dlu, 2dlu, pref, 2dlu, 30dlu, 2dlu, 5dlu, 5dlu",
                "p, 5dlu, p, 5dlu, p, 5dlu, p, 5dlu");
        PanelBuilder pb = new PanelBuilder(layout);
        pb.setBorder(new TitledBorder(MEMORY_SETTING));
        CellConstraints cc = new CellConstraints();

        pb.addLabel(CiscoSettingStore.NORMAL, cc.xy(1, 1));
        pb.add(_memNormalStart, cc.xy(3, 1));
        pb.addLabel(TO, cc.xy(5, 1));
        pb.add(_memNormalEnd, cc.xy(7, 1));
        pb.addLabel(MibBrowserUtil.getString("%"), cc.xy(9, 1));

        pb.addLabel(CiscoSettingStore.WARNING, cc.xy(1, 3));
        pb.add(_memWarningStart, cc.xy(3, 3));
        pb.addLabel(TO, cc.xy(5, 3));
        pb.add(_memWarningEnd, cc.xy(7, 3));
        pb.addLabel(MibBrowserUtil.getString("%"), cc.xy(9, 3));

        pb.addLabel(CiscoSettingStore.CRITICAL, cc.xy(1, 5));
        pb.add(_memCriticalStart, cc.xy(3, 5));
        pb.addLabel(TO, cc.xy(5, 5));
        pb.add(_memCriticalEnd, cc.xy(7, 5));
        pb.addLabel(MibBrowserUtil.getString("%"), cc.xy(9, 5));

        pb.add(this.chartTypePanel("memory"), cc.xywh(1, 7, 9, 1));
        return pb.getPanel();
    }

    private JPanel chartTypePanel(String type) {
        FormLayout layout = new FormLayout("pref, 5dlu, p:g",
                "p");
        CellConstraints cc = new CellConstraints();
        PanelBuilder pb = new PanelBuilder(layout);

        pb.add(new JLabel(MibBrowserUtil.getString("Chart Type")), cc.xy(1, 1));

        // Any type other than exactly "memory" selects the CPU combo box, so the CPU panel does
        // not depend on the exact text it passes.
        if (type.equals("memory")) {
            pb.add(_memChart, cc.xy(3, 1));
        } else
            pb.add(_cpuChart, cc.xy(3, 1));

        return pb.getPanel();
    }


    public JPanel createCPUSettingPanel() {
        FormLayout layout = new FormLayout("left:pref, 5dlu, 30dlu, 2dlu, pref, 2dlu, 30dlu, 2dlu, 5dlu, 5dlu",
                "p, 5dlu, p, 5dlu, p, 5dlu, p, 5dlu");
        PanelBuilder pb = new PanelBuilder(layout);
        pb.setBorder(new TitledBorder(CPU_SETTING));
        CellConstraints cc = new CellConstraints();

        pb.addLabel(CiscoSettingStore.NORMAL, cc.xy(1, 1));
        pb.add(_cpuNormalStart, cc.xy(3, 1));
        pb.addLabel(TO, cc.xy(5, 1));
        pb.add(_cpuNormalEnd, cc.xy(7, 1));
        pb.addLabel(MibBrowserUtil.getString("%"), cc.xy(9, 1));

        pb.addLabel(CiscoSettingStore.WARNING, cc.xy(1, 3));
        pb.add(_cpuWarningStart, cc.xy(3, 3));
        pb.addLabel(TO, cc.xy(5, 3));
        pb.add(_cpuWarningEnd, cc.xy(7, 3));
        pb.addLabel(MibBrowserUtil.getString("%"), cc.xy(9, 3));

        pb.addLabel(CiscoSettingStore.CRITICAL, cc.xy(1, 5));
        pb.add(_cpuCriticalStart, cc.xy(3, 5));
        pb.addLabel(TO, cc.xy(5, 5));
        pb.add(_cpuCriticalEnd, cc.xy(7, 5));
        pb.addLabel(MibBrowserUtil.getString("%"), cc.xy(9, 5));

        pb.add(this.chartTypePanel("CPU"), cc.xywh(1, 7, 9, 1));
        return pb.getPanel();
    }

    public JPanel createTablePanel() {
        List customs = CiscoSettingStore.getCustomDatas();
        // _model is assigned here, during initComponents, so check, the accessors and the table
        // listeners only work once the constructor has finished.
        this._model = new CustomDataTableModel(customs);
        this._customTable = new JTable();
        _customTable.setModel(this._model);
        // layout
        FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:10PX:NONE,FILL:DEFAULT:NONE",
                "FILL:DEFAULT:NONE,FILL:5PX:NONE:NONE,FILL:DEFAULT:NONE,FILL:5PX:NONE,FILL:DEFAULT:NONE,FILL:20PX:NONE");

        CellConstraints cc = new CellConstraints();
        PanelBuilder pb = new PanelBuilder(layout);
        pb.setDefaultDialogBorder();
        // customData

        JScrollPane jsp = new JScrollPane(_customTable);
        // The scroll pane spans all six rows of column 1. The Add, Modify and Delete buttons are
        // stacked in column 3, separated by 5px rows.
        pb.add(jsp, cc.xywh(1, 1, 1, 6));
        pb.add(_addBtn, cc.xy(3, 1));
        pb.add(_modifyBtn, cc.xy(3, 3));
        pb.add(_deleteBtn, cc.xy(3, 5));
        initCustomPaneListener();
        return pb.getPanel();
    }

    /**
     * The table mouse listener and the Add and Modify listeners are attached here because
     * _customTable only exists once createTablePanel has built it. The Delete listener was already
     * attached in initListener.
     */
    public void initCustomPaneListener() {
        this._customTable.addMouseListener(new CustomTableMouseListener(this));
        _addBtn.addActionListener(new AddButtonListener(this));
        _modifyBtn.addActionListener(new DetailsActionListener(this));
    }

    // Accessors used by the button and table listeners of this dialog
    static JTable getCustomTable(CiscoSettingsDialog dialog) {
        return dialog._customTable;
    }

    static CustomDataTableModel getTableModel(CiscoSettingsDialog dialog) {
        return dialog._model;
    }

    static JButton getModifyButton(CiscoSettingsDialog dialog) {
        return dialog._modifyBtn;
    }

    /**
     * Lets code outside the dialog run the full sequence of validating, saving and closing. The
     * dialog stays open if check fails.
     */
    static void apply(CiscoSettingsDialog dialog) {
        dialog.applySettingData();
    }
}
