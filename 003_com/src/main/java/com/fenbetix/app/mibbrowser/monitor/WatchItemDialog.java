/*
 * Builds the form used to create or modify a watch item: agent address with an Advanced button,
 * OID, name, SNMP operation, a condition with one or two thresholds, and, when creating, a field
 * for other agents. The constructor creates the widgets in initField, fills them from the selected
 * watch table row in setFieldValues when hasInitialValue is true, then lays them out in
 * createContent. Subclasses change what OK does by overriding getOkBtnActionListener, which is
 * called during construction. The condition combo decides whether the second threshold and the
 * dash label show.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.so;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.xc;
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
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class WatchItemDialog extends JDialog {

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
   * Documents installed on the two threshold fields in initField; onCondition calls
   * setOnlyNumberAllowed(false) on both after every condition change.
   */
  qc _thresholdDocument;
  qc _threshold2Document;

  /**
   * Set only by setFieldValues, looked up by the selected row's ID; for a new item it stays null
   * and is passed as is to the OK listener.
   */
  y _watchItem;

  JButton _agentSettingBtn;
  JLabel _agentLabel;

  /**
   * Dash placed between the two thresholds; it is visible only for conditions whose text contains
   * "between".
   */
  JLabel _betweenLabel = new JLabel("<html> <b>-</b> ");

  /**
   * Replaced in setFieldValues by the item's actions, with a fresh Actions used when those are
   * null.
   */
  Actions _actions = new Actions();
  boolean _hasInitialValue = false;
  so _expression;

  /**
   * The order matters: _expression and _hasInitialValue are stored first because createPanel and
   * the OK listener read them, initField creates every component, setFieldValues fills them, and
   * createContent lays them out and wires the OK button.
   */
  public WatchItemDialog(Frame f, boolean modal , boolean hasInitialValue, so expression) {
    super(f, modal);
    _expression = expression;
    _hasInitialValue = hasInitialValue;

    initField();
    if(y.z == 0) {

      if(hasInitialValue) {
        setFieldValues();
      }
      createContent();
    }
  }

  public WatchItemDialog(Frame f, boolean modal) {
    // The two-argument form edits the selected row: hasInitialValue is true and there is no
    // expression.
    this(f,modal,true,null);
  }

  private void createContent()
  {

    JPanel panel = createPanel();

    // Uses the BorderLayout set in initField: the form goes in the centre and the OK and Cancel
    // buttons go south.
    getContentPane().add(panel, "Center");
    getContentPane().add(createBottomPanel(), BorderLayout.SOUTH);
  }

  /**
   * The agent field fills column 1 (150 dialog units, growing), and the Advanced button sits in
   * column 3 (80 units) with its text to the left of any icon.
   */
  private JPanel createAgentSettingPanel(){
    JPanel panel = new JPanel();
    FormLayout layout = new FormLayout(
        "FILL:150DLU:GROW(1.0),FILL:DEFAULT:NONE,FILL:80DLU:NONE",
        "CENTER:DEFAULT:NONE");

    CellConstraints cc = new CellConstraints();
    panel.setLayout(layout);
    panel.add(_agentIP, cc.xy(1, 1));
    _agentSettingBtn.setHorizontalTextPosition(SwingConstants.LEFT);
    panel.add(_agentSettingBtn, cc.xy(3, 1));
    com.fenbetix.util.tb.addFillComponents(panel, new int[]{1,2,3}, new int[]{1});

    return panel;
  }

  /**
   * Uses the same three-column layout as the agent row so the OID field lines up with the agent
   * field; column 3 stays empty.
   */
  private JPanel createOidPanel(){
    JPanel panel = new JPanel();
    FormLayout layout = new FormLayout(
        "FILL:150DLU:GROW(1.0),FILL:DEFAULT:NONE,FILL:80DLU:NONE",
        "CENTER:DEFAULT:NONE");

    CellConstraints cc = new CellConstraints();
    panel.setLayout(layout);
    panel.add(_oidTf, cc.xy(1, 1));

    com.fenbetix.util.tb.addFillComponents(panel, new int[]{1,2,3}, new int[]{1});

    return panel;
  }

  public JPanel createPanel()
  {
    int flag = y.z;
    JPanel jpanel = new JPanel();
    // Six columns and eighteen rows: labels go right-aligned in the 180 px column 2 and inputs in
    // column 4, on even rows 2 to 10, which leaves the odd rows between them as spacing.
    FormLayout formlayout = new FormLayout(
        "FILL:DEFAULT:NONE,RIGHT:180PX:NONE,FILL:DEFAULT:NONE,FILL:MIN(250PX;DEFAULT):GROW(1.0),FILL:DEFAULT:NONE,FILL:2PX:NONE",
        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
    CellConstraints cellconstraints = new CellConstraints();
    jpanel.setLayout(formlayout);

    JLabel jlabel;
    jlabel = new JLabel();
    // Kept in a field so AddWatchItemDialog can hide the agent label.
    _agentLabel = jlabel;
    jlabel.setText("<html><b>Agent Address <sup><font color=red>*</font></sup>");
    jpanel.add(jlabel, cellconstraints.xy(2, 2));

    jpanel.add(createAgentSettingPanel(), cellconstraints.xy(4, 2));

    jlabel = new JLabel();
    jlabel.setText("<html><b>Name <sup><font color=red>*</font></sup>");
    jpanel.add(jlabel, cellconstraints.xy(2, 6));
    jlabel = new JLabel();
    jlabel.setText("<html><b>SNMP Operation <sup><font color=red>*</font></sup>");
    jpanel.add(jlabel, cellconstraints.xy(2, 8));
    jlabel = new JLabel();
    jlabel.setText("<html><b>Normal state if raw result");

    jpanel.add(jlabel, cellconstraints.xy(2, 10));

    // Unlike the other labels, the OID label is a field, so setFieldValues and AddWatchItemDialog
    // can hide it.
    _oidName.setText("<html><b>OID <sup><font color=red>*</font></sup>");
    jpanel.add(_oidName, cellconstraints.xy(2, 4));

    jpanel.add(createOidPanel(), cellconstraints.xy(4, 4));

    jpanel.add(_nameTf, cellconstraints.xy(4, 6));
    jpanel.add(_operatorCbx, cellconstraints.xy(4, 8));

    // The condition combo sits to the west, and the first threshold, the dash and the second
    // threshold sit west, centre and east in the panel beside it.
    JPanel thresholdPanel = new JPanel();
    thresholdPanel.setLayout(new BorderLayout());
    thresholdPanel.add(_conditions, BorderLayout.WEST);
    JPanel conditionPanel = new JPanel();
    conditionPanel.setLayout(new BorderLayout());
    conditionPanel.add(_threshold, BorderLayout.WEST);
    conditionPanel.add(_betweenLabel, BorderLayout.CENTER);
    conditionPanel.add(_threshold2, BorderLayout.EAST);
    thresholdPanel.add(conditionPanel);
    jpanel.add(thresholdPanel, cellconstraints.xy(4, 10));

    // Rows 12 and 13 hold the other-agents prompt and field, each spanning columns 2 to 4; they
    // are added only when creating an item, that is, when hasInitialValue is false.
    int i = 12;
    if(flag == 0) {
      if(!_hasInitialValue) {
        jpanel.add(new JLabel("<html><b>Create watches for other agents with similar SNMP parameters (enter IPs separated by comma):</b>"), cellconstraints.xywh(2, i, 3, 1));
        jpanel.add(_otherAgents, cellconstraints.xywh(2, i + 1, 3, 1));
      }

      com.fenbetix.util.tb.addFillComponents(jpanel, new int[]{1,2,3,4,5,6}, new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18});
    }

    if(flag != 0) {
      int counter = xc.z;
      ++counter;
      xc.z = counter;
    }

    return jpanel;
  }

  private void onCondition(String condition)
  {
    int flag = y.z;
    if(flag == 0) {
      // The test is a substring match, so both "between" and "not between" show the second
      // threshold and the dash, while ">" for example hides them.
      if(condition.indexOf("between") > -1)
      {
        this._threshold2.setVisible(true);
        this._betweenLabel.setVisible(true);
        if(flag != 0) {
          this._threshold2.setVisible(false);
          this._betweenLabel.setVisible(false);
        }
      }
      else
      {
        this._threshold2.setVisible(false);
        this._betweenLabel.setVisible(false);
      }
    } else {
      this._betweenLabel.setVisible(false);
    }

    // Number-only input is switched off on both threshold documents after every condition change.
    this.setThresholdOnlyAllowNumber(false);
  }

  private void setThresholdOnlyAllowNumber(boolean flag)
  {
    this._thresholdDocument.setOnlyNumberAllowed(flag);
    this._threshold2Document.setOnlyNumberAllowed(flag);
  }

  private void cleanThreshold()
  {
    this._threshold.setText("");
    this._threshold2.setText("");
  }

  protected ActionListener getOkBtnActionListener()
  {
    // The base OK listener receives the agent field and _watchItem for editing. Because this runs
    // after setFieldValues, the loaded _watchItem and _actions are the ones passed in.
    return new p(this, _agentIP, _oidTf, _nameTf,_operatorCbx, _threshold, _threshold2, _conditions, _watchItem, _actions, _interval);
  }

  private JPanel createBottomPanel()
  {
    JPanel panel = new JPanel();

    JButton okButton = new JButton(MibBrowserUtil.getString("Ok"));
    JButton cancelButton = new JButton(MibBrowserUtil.getString("Cancel"));
    okButton.addActionListener(getOkBtnActionListener());

    // Making OK the root pane's default button lets Enter in a field trigger it.
    getRootPane().setDefaultButton(okButton);

    cancelButton.addActionListener(new z(this));

    panel.add(okButton);
    panel.add(cancelButton);
    return panel;
  }

  /**
   * Init field information and action event listeners.
   */
  private void initField()
  {
    // The title defaults to Modify Watch Item; AddWatchItemDialog replaces it once this
    // constructor has finished.
    setTitle(MibBrowserUtil.getString("Modify Watch Item"));
    getContentPane().setLayout(new BorderLayout());
    this.setSize(new Dimension(920, 400));

    _threshold = new JTextField();
    _threshold.setPreferredSize(new Dimension(150, 20));
    _thresholdDocument = new qc();
    _threshold.setDocument(_thresholdDocument);

    _threshold2 = new JTextField();
    _threshold2.setPreferredSize(new Dimension(150, 20));
    _threshold2Document = new qc();
    _threshold2.setDocument(_threshold2Document);
    _betweenLabel.setHorizontalAlignment(SwingConstants.CENTER);

    _interval = new JTextField();
    // The interval defaults to the "interval" property from x.getProperties(), or "300" when that
    // is unset; setFieldValues overwrites it for an existing item.
    _interval.setText(x.getProperties().getProperty("interval","300"));
    _agentIP = new JTextField();
    _agentSettingBtn = new JButton(MibBrowserUtil.getString("Advanced..."));

    _oidTf = new JTextField();
    _nameTf = new JTextField();

    _operatorCbx = new JComboBox();
    _operatorCbx.addItem(MibBrowserUtil.getString("Get"));
    _operatorCbx.addItem(MibBrowserUtil.getString("Get Next"));
    _operatorCbx.addItem(MibBrowserUtil.getString("Get Subtree"));

    // Items in order: <, >, =, <>, include, not include, between, not between. Because the combo
    // is not editable, setSelectedItem with a text not among them leaves the selection unchanged.
    _conditions = new JComboBox();
    _conditions.addItem(MibBrowserUtil.getString("<"));
    _conditions.addItem(MibBrowserUtil.getString(">"));
    _conditions.addItem(MibBrowserUtil.getString("="));
    _conditions.addItem(MibBrowserUtil.getString("<>"));
    _conditions.addItem(MibBrowserUtil.getString("include"));
    _conditions.addItem(MibBrowserUtil.getString("not include"));
    _conditions.addItem(MibBrowserUtil.getString("between"));
    _conditions.addItem(MibBrowserUtil.getString("not between"));
    // All items are added before this listener, so their initial selection reaches no listener;
    // the direct onCondition call below sets visibility for the first item.
    _conditions.addActionListener(new ab(this));

    onCondition(_conditions.getSelectedItem().toString());
  }

  private void setFieldValues() {
    int flag = y.z;
    // Needs a selected row in the static watch table: getSelectedRow returns -1 otherwise, and
    // get(-1) on the list throws.
    int row = oc.getWatchTable().getSelectedRow();
    yb watchItemBean = (yb)oc.getWatchTableModel().getWatchItemList().get(row);
    _watchItem = oc.getInstance().getWatchItemByID(watchItemBean.getID());
    _agentIP.setText(watchItemBean.getAgentIP());
    String oid = watchItemBean.getParentOID();
    _oidTf.setText(oid);

    // holds the "IDX:" flag first, then the watch item's condition
    int condition = oid.startsWith("IDX:") ? 1 : 0;
    if(flag == 0) {
      // For an OID that starts with "IDX:", the OID field and label are hidden and the operation
      // combo is locked, as AddWatchItemDialog does when it has an expression.
      if (condition != 0) {
        _oidTf.setVisible(false);
        _oidName.setVisible(false);
        _operatorCbx.setEditable(false);
        _operatorCbx.setEnabled(false);
      }

      _nameTf.setText(watchItemBean.getName());
      _interval.setText(String.valueOf(_watchItem.getInterval()));

      // The bean's operation text is selected only if it equals one of the Get, Get Next or Get
      // Subtree items; otherwise the first item stays selected.
      _operatorCbx.setSelectedItem(watchItemBean.getOperation());

      condition = _watchItem.getCondition();
    }

    String conditionText = l.convertConditionToString(condition);
    _conditions.setSelectedItem(conditionText);
    // Calling onCondition directly sets threshold visibility from the loaded condition text.
    onCondition(conditionText);

    String threshold = _watchItem.getThreshold();
    String thresholdText = threshold;
    // a "between" threshold is stored as "low~high"
    thresholds: {
      if(flag == 0) {
        // 126 is the character code of '~'. For example, "10~20" puts 10 in the first field and 20
        // in the second, while a value without '~' goes whole into the first field and leaves the
        // second empty.
        if(thresholdText.indexOf(126) <= -1)
        {
          _threshold.setText(threshold);
          break thresholds;
        }

        thresholdText = threshold;
      }

      // The -1 limit keeps an empty value after '~', so bounds has at least two elements.
      String[] bounds = thresholdText.split("~", -1);
      // When the value holds more than one '~', only the first two parts are shown.
      _threshold.setText(bounds[0]);
      _threshold2.setText(bounds[1]);
      if(flag != 0) {
        _threshold.setText(threshold);
      }
    }

    // Whatever ends up in _actions here is what the OK listener built later in createBottomPanel
    // receives.
    _actions = _watchItem.getActions();
    WatchItemDialog dialog = this;
    actions: {
      if(flag == 0) {
        if (dialog._actions != null) {
          break actions;
        }

        dialog = this;
      }

      dialog._actions = new Actions();
    }

    // Only this method wires the Advanced button, so in add mode the button has no listener, and
    // AddWatchItemDialog hides it.
    u editAgentListener = new u(this, _agentIP, _watchItem);
    _agentSettingBtn.addActionListener(editAgentListener);

  }

  /**
   * Lets other classes in this package run the private onCondition for a given dialog.
   */
  static void updateCondition(WatchItemDialog dialog, String condition)
  {
    dialog.onCondition(condition);
  }

}
