/*
 * Builds the Swing form shared by the add and modify watch-item dialogs: agent address, OID, name,
 * SNMP operation, a condition with one or two thresholds, actions, interval, and for new items a
 * list of other agent IPs. The constructor first creates every widget in initField. For an
 * existing item it then fills the widgets from the row selected in the watch table, and only then
 * lays them out. Because createBottomPanel calls getOkBtnActionListener during construction, an
 * override may use only fields the base class has already set. The condition combo decides,
 * through onCondition, whether the second threshold is shown.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.ExpressionNode;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.ClassPaths;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class WatchItemDialog extends JDialog
{
    /**
     * Typed agent address for an existing item; the add dialog hides this row.
     */
    JTextField _agentIP;
    JComboBox _operatorCbx;
    JTextField _oidTf;
    JLabel _oidName = new JLabel();
    JTextField _otherAgents = new JTextField();
    JTextField _threshold;
    JTextField _threshold2;
    JComboBox _conditions;
    JTextField _interval;
    JTextField _nameTf;
    /**
     * Documents installed into the two threshold fields; they carry the numbers-only switch that
     * onCondition sets.
     */
    FloatDocument _thresholdDocument;
    FloatDocument _threshold2Document;
    /**
     * Stored item being edited, found by the selected row's ID in setFieldValues; it stays null
     * when there are no initial values.
     */
    WatchItem _watchItem;
    JButton _agentSettingBtn;
    JLabel _agentLabel;
    JLabel _betweenLabel = new JLabel("<html> <b>-</b> ");
    /**
     * Starts empty; setFieldValues replaces it with the stored item's actions, or with a fresh
     * empty set when there are none.
     */
    Actions _actions = new Actions();
    /**
     * Controls both whether a table row is loaded and whether the other-agents row is offered; it
     * is true only when modifying.
     */
    boolean _hasInitialValue = false;
    ExpressionNode _expression = null;

    public WatchItemDialog(Frame owner, boolean modal, boolean hasInitialValue, ExpressionNode expression)
    {
        super(owner, modal);
        _expression = expression;
        _hasInitialValue = hasInitialValue;
        initField();
        // When the forced flag is set, construction stops once the widgets exist, with nothing
        // loaded or laid out.
        if( WatchPanel.forceFlag ) return;
        if( hasInitialValue )
        {
            setFieldValues();
        }
        // Runs after setFieldValues, so the OK listener built here receives the loaded _watchItem
        // and _actions rather than the initial defaults.
        createContent();
    }

    /**
     * Modify form: it loads the selected table row and has no expression.
     */
    public WatchItemDialog(Frame owner, boolean modal)
    {
        this(owner, modal, true, null);
    }

    private void createContent()
    {
        JPanel mainPanel = createPanel();
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        JPanel buttonPanel = createBottomPanel();
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    private JPanel createAgentSettingPanel()
    {
        JPanel panel = new JPanel();
        // The agent IP field takes the growing first column, the Advanced button the fixed 80 DLU
        // third column, and the middle column is a gap.
        String COL = "FILL:150DLU:GROW(1.0),FILL:DEFAULT:NONE,FILL:80DLU:NONE";
        String ROW = "CENTER:DEFAULT:NONE";

        FormLayout layout = new FormLayout(COL, ROW);
        CellConstraints cc = new CellConstraints();
        panel.setLayout(layout);

        panel.add(_agentIP, cc.xy(1, 1));
        _agentSettingBtn.setHorizontalTextPosition(SwingConstants.LEFT);
        panel.add(_agentSettingBtn, cc.xy(3, 1));

        ClassPaths.addFillComponents(panel, new int[]{1, 2, 3}, new int[]{1});

        return panel;
    }

    private JPanel createOidPanel()
    {
        JPanel panel = new JPanel();
        // Uses the same columns as the agent row so the OID field lines up with the agent IP field
        // above it.
        String COL = "FILL:150DLU:GROW(1.0),FILL:DEFAULT:NONE,FILL:80DLU:NONE";
        String ROW = "CENTER:DEFAULT:NONE";

        FormLayout layout = new FormLayout(COL, ROW);
        CellConstraints cc = new CellConstraints();
        panel.setLayout(layout);
        panel.add(_oidTf, cc.xy(1, 1));

        ClassPaths.addFillComponents(panel, new int[]{1, 2, 3}, new int[]{1});
        return panel;
    }

    /**
     * create the whole panel contained all widgets in one column
     *
     * @return panel
     */
    public JPanel createPanel()
    {
        boolean paraTrue = WatchPanel.forceFlag;
        JPanel panel = new JPanel();
        // Labels sit in column 2 (right-aligned, 180 px) and inputs in column 4, which grows. Rows
        // 2 to 14 use even rows with odd rows as spacing, and rows 16 and 17 hold the other-agents
        // label and field.
        String COL = "FILL:DEFAULT:NONE,RIGHT:180PX:NONE,FILL:DEFAULT:NONE,FILL:MIN(250PX;DEFAULT):GROW(1.0),FILL:DEFAULT:NONE,FILL:2PX:NONE";
        String ROW = "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE";

        FormLayout layout = new FormLayout(COL, ROW);
        CellConstraints cc = new CellConstraints();
        panel.setLayout(layout);
        JLabel agentLabel = new JLabel();
        // Stored so the add dialog can hide this label together with the agent row.
        _agentLabel = agentLabel;
        agentLabel.setText("<html><b>Agent Address <sup><font color=red>*</font></sup>");
        panel.add(agentLabel, cc.xy(2, 2));

        panel.add(createAgentSettingPanel(), cc.xy(4, 2));
        JLabel nameLabel = new JLabel();
        nameLabel.setText("<html><b>Name <sup><font color=red>*</font></sup>");
        panel.add(nameLabel, cc.xy(2, 6));

        JLabel operLabel = new JLabel();
        operLabel.setText("<html><b>SNMP Operation <sup><font color=red>*</font></sup>");
        panel.add(operLabel, cc.xy(2, 8));

        JLabel alertLabel = new JLabel();
        alertLabel.setText("<html><b>Normal state if raw result");
        panel.add(alertLabel, cc.xy(2, 10));
        _oidName.setText("<html><b>OID <sup><font color=red>*</font></sup>");
        panel.add(_oidName, cc.xy(2, 4));
        panel.add(createOidPanel(), cc.xy(4, 4));
        panel.add(_nameTf, cc.xy(4, 6));  //Name textfield
        panel.add(_operatorCbx, cc.xy(4, 8)); //SNMP operation ComboBox

        JPanel conditionPanel = new JPanel();
        conditionPanel.setLayout(new BorderLayout());
        conditionPanel.add(_conditions, BorderLayout.WEST);

        JPanel thresholdPanel = new JPanel();
        thresholdPanel.setLayout(new BorderLayout());
        // Threshold, dash, threshold 2 from left to right; the dash and the second field show only
        // for range conditions.
        thresholdPanel.add(_threshold, BorderLayout.WEST);
        thresholdPanel.add(_betweenLabel, BorderLayout.CENTER);
        thresholdPanel.add(_threshold2, BorderLayout.EAST);
        conditionPanel.add(thresholdPanel);
        panel.add(conditionPanel, cc.xy(4, 10));

        JLabel actionLabel = new JLabel();
        int actionsRow = 12;
        actionLabel.setText("<html><b>Actions");
        panel.add(actionLabel, cc.xy(2, actionsRow));

        JPanel configureActionsPanel = new JPanel();
        JButton configureActions = new JButton("Configure actions");
        configureActionsPanel.setLayout(new BorderLayout());
        configureActionsPanel.add(configureActions, BorderLayout.WEST);

        configureActions.addActionListener(new ConfigureActionsListener(this));
        panel.add(configureActionsPanel, cc.xy(4, actionsRow));

        panel.add(new JLabel("Interval (seconds): "), cc.xy(2, 14));

        panel.add(_interval, cc.xy(4, 14));

        int otherAgentsRow = 16;
        if( !paraTrue )
        {

            // The other-agents prompt and field span columns 2 to 4 (width 3) and appear only when
            // creating an item.
            if( !_hasInitialValue )
            {
                panel.add(new JLabel("<html><b>Create watches for other agents with similar SNMP parameters (enter IPs separated by comma):</b>"),
                        cc.xywh(2, otherAgentsRow, 3, 1));
                panel.add(_otherAgents, cc.xywh(2, otherAgentsRow + 1, 3, 1));
            }

            ClassPaths.addFillComponents(panel, new int[]{1, 2, 3, 4, 5, 6}, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18});
        }

        if( paraTrue ) AppLogger2.licensed = !AppLogger2.licensed;

        return panel;
    }

    /**
     * If the condition is between, two textfield will be showed
     *
     * @param selected selected condition
     */
    private void onCondition(String selected)
    {
        boolean paraTrue = WatchPanel.forceFlag;
        if( !paraTrue )
        {
            // Any item containing "between", which includes "not between", shows the second
            // threshold and the dash; every other condition hides them.
            if( selected.indexOf("between") > -1 )
            {
                _threshold2.setVisible(true);
                _betweenLabel.setVisible(true);
                if( paraTrue )
                {
                    _threshold2.setVisible(false);
                    _betweenLabel.setVisible(false);
                }
            }
            else
            {
                _threshold2.setVisible(false);
                _betweenLabel.setVisible(false);
            }
        }
        else
        {
            _betweenLabel.setVisible(false);
        }
        // Turns numbers-only input off on both threshold documents after every condition change,
        // whatever the condition.
        setThresholdOnlyAllowNumber(false);
    }

    /**
     * Applies one setting to both documents so the two ends of a range always accept the same
     * input.
     */
    private void setThresholdOnlyAllowNumber(boolean onlyNumbers)
    {
        _thresholdDocument.setOnlyNumberAllowed(onlyNumbers);
        _threshold2Document.setOnlyNumberAllowed(onlyNumbers);
    }

    private void cleanThreshold()
    {
        _threshold.setText("");
        _threshold2.setText("");
    }

    protected ActionListener getOkBtnActionListener()
    {
        // The modify listener receives the object references held in _watchItem and _actions at
        // this call.
        return new WatchItemOkListener(this, _agentIP, _oidTf, _nameTf, _operatorCbx, _threshold,
                _threshold2, _conditions, _watchItem, _actions, _interval);
    }

    /**
     * create panel contained Ok and cancel button
     *
     * @return the button panel
     */
    private JPanel createBottomPanel()
    {
        JPanel buttonPanel = new JPanel();
        JButton okBtn = new JButton(MibBrowserUtil.getString("Ok"));
        JButton cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));
        okBtn.addActionListener(getOkBtnActionListener());
        // Makes Enter in any field trigger OK.
        getRootPane().setDefaultButton(okBtn);
        cancelBtn.addActionListener(new CancelListener(this));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        return buttonPanel;
    }

    private void initField()
    {
        // Default title; the add dialog replaces it with its own.
        setTitle(MibBrowserUtil.getString("Modify Watch Item"));
        getContentPane().setLayout(new BorderLayout());
        setSize(new Dimension(920, 400));
        _threshold = new JTextField();
        _threshold.setPreferredSize(new Dimension(150, 20));
        _thresholdDocument = new FloatDocument();
        _threshold.setDocument(_thresholdDocument);
        _threshold2 = new JTextField();
        _threshold2.setPreferredSize(new Dimension(150, 20));
        _threshold2Document = new FloatDocument();
        _threshold2.setDocument(_threshold2Document);
        _betweenLabel.setHorizontalAlignment(JLabel.CENTER);
        _interval = new JTextField();
        // Interval comes from the stored "interval" property, or 300 seconds when it is unset.
        _interval.setText(ConfigStore.getProperties().getProperty("interval", "300"));
        _agentIP = new JTextField();
        _agentSettingBtn = new JButton(MibBrowserUtil.getString("Advanced..."));
        _oidTf = new JTextField();
        _nameTf = new JTextField();
        _operatorCbx = new JComboBox();
        _operatorCbx.addItem(MibBrowserUtil.getString("Get"));
        _operatorCbx.addItem(MibBrowserUtil.getString("Get Next"));
        _conditions = new JComboBox();
        _conditions.addItem(MibBrowserUtil.getString("<"));
        _conditions.addItem(MibBrowserUtil.getString(">"));
        _conditions.addItem(MibBrowserUtil.getString("="));
        _conditions.addItem(MibBrowserUtil.getString("<>"));
        _conditions.addItem(MibBrowserUtil.getString("include"));
        _conditions.addItem(MibBrowserUtil.getString("not include"));
        _conditions.addItem(MibBrowserUtil.getString("between"));
        _conditions.addItem(MibBrowserUtil.getString("not between"));
        // Added after the items so that filling the combo does not run onCondition before the form
        // is ready.
        _conditions.addActionListener(new ConditionComboListener(this));
        // The first added item, "<", is selected, so the second threshold and the dash start
        // hidden.
        onCondition(_conditions.getSelectedItem().toString()); //init textfield display
    }

    private void setFieldValues()
    {
        boolean paraTrue = WatchPanel.forceFlag;
        JTable table = WatchPanel.getWatchTable();
        // Assumes a row is selected; with none, getSelectedRow returns -1 and the row lookup
        // throws.
        int selectedRow = table.getSelectedRow();
        // Maps the selected view row to its table row object, whose ID locates the stored
        // WatchItem.
        WatchTableRow wtr = WatchPanel.getWatchTableModel().getRowObject(selectedRow);
        WatchPanel panel = WatchPanel.getInstance();
        _watchItem = panel.getWatchItemByID(wtr.getID());
        _agentIP.setText(wtr.getAgentIP());
        String oid = wtr.getParentOID();
        _oidTf.setText(oid);

        // An OID starting with "IDX:" sets varSelected to 1. That hides the OID field and locks
        // the operation combo, just as the add dialog does for expressions.
        int varSelected = oid.startsWith("IDX:") ? 1 : 0;
        if( !paraTrue && varSelected != 0 )
        {
            _oidTf.setVisible(false);
            _oidName.setVisible(false);
            _operatorCbx.setEditable(false);
            _operatorCbx.setEnabled(false);
        }

        if( !paraTrue )
        {
            _nameTf.setText(wtr.getName());
            _interval.setText(String.valueOf(_watchItem.getInterval()));
            _operatorCbx.setSelectedItem(wtr.getOperation());
            // From here on, varSelected holds the stored condition code, which is converted to the
            // combo text and selected.
            varSelected = _watchItem.getCondition();
        }
        String cond = UnitConverter.convertConditionToString(varSelected);
        _conditions.setSelectedItem(cond);
        // Called directly so the second threshold's visibility matches the loaded condition.
        onCondition(cond);
        String threshold = _watchItem.getThreshold();
        if( paraTrue || threshold.indexOf('~') > -1 )
        {
            // Range thresholds are stored as "low~high": "10~20" yields 10 and 20. The -1 limit
            // keeps an empty trailing part, so "10~" yields "10" and "".
            String[] thresholds = threshold.split("~", -1);
            _threshold.setText(thresholds[0]);
            _threshold2.setText(thresholds[1]);
            if( paraTrue )
            {
                _threshold.setText(threshold);
            }
        }
        else
        {
            _threshold.setText(threshold);
        }
        _actions = _watchItem.getActions();
        if( paraTrue || _actions == null )
        {
            _actions = new Actions();
        }
        // The Advanced button gets a listener only here, so it acts only when an existing item was
        // loaded.
        AgentPropertiesAction action = new AgentPropertiesAction(this, _agentIP, _watchItem);
        _agentSettingBtn.addActionListener(action);
    }

    /**
     * Package-level static route into the private onCondition for helper listeners.
     */
    static void applyCondition(WatchItemDialog dialog, String condItem)
    {
        dialog.onCondition(condItem);
    }
}
