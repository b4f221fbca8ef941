/*
 * Builds a Swing panel for choosing a time range, either from presets in a combo box or as a
 * custom From/To pair picked through date dialogs. Constructors pick a horizontal or vertical
 * FormLayout, hide the custom fields and wire listeners, including an item listener on the combo
 * box that is handed this panel. The two picker buttons route through actionPerformed, which
 * stores each picked date twice: as display text in a field and as epoch milliseconds in _tfrom or
 * _tto. Callers read the range through getFrom and getTo, which compute preset bounds from the
 * current clock and fall back to the stored custom values.
 */
package com.fenbetix.app.mibbrowser.database;

import com.grid.Flags;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.ClassPaths;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class TimeRangePanel extends JPanel implements ActionListener {

    public static final String _last4h = "Last 4 hours";
    public static final String _custom = "Custom";
    public static final String _last8h = "Last 8 hours";
    public static final String _today = "Today";
    public static final String _yesterday = "Yesterday";
    public static final String _last7d = "Last 7 days";
    /**
     * The order of this array drives the switch statements in getFrom and getTo. Index 0 is four
     * hours, 1 custom, 2 eight hours, 3 today, 4 yesterday and 5 the last seven days, so
     * reordering or inserting entries changes which range each selection returns.
     */
    public static final String[] _combobox_time_range = {
            _last4h, _custom, _last8h, _today, _yesterday, _last7d
    };

    private JLabel _fromLabel = new JLabel("From : ");
    private JLabel _toLabel = new JLabel("To : ");
    private JButton _fromBtn = new JButton("...");
    private JButton _toBtn = new JButton("...");
    public JComboBox _timeRangeBox = new JComboBox(_combobox_time_range);
    public JTextField _from = new JTextField();
    public JTextField _to;
    /**
     * Epoch milliseconds of the custom bounds, written only by actionPerformed and returned for
     * the custom selection. They stay 0 until a date is picked.
     */
    private long _tfrom, _tto;

    /**
     * Owner for the date chooser dialogs. When it is null, actionPerformed creates a new JDialog
     * and keeps it for later picks.
     */
    private JDialog _parent;

    public TimeRangePanel() {
        // _to must exist before create() runs, because create adds it to the layout.
        _to = new JTextField();
        create();
        initVisibility(false);
        initDefault();
    }

    public TimeRangePanel(boolean vertical) {
        // Uses the vertical layout only when vertical is true and DatabaseManager.guardFlag is
        // zero; otherwise it uses the horizontal form.
        if (DatabaseManager.guardFlag == 0)
        {
            _to = new JTextField();
            if (vertical) {
                createPanelVertical();
                if (DatabaseManager.guardFlag != 0)
                {
                    create();
                }
            } else {
                create();
            }
        } else
        {
            create();
        }
        initVisibility(false);
        initDefault();
        if (AppLogger2.licensed)
        {
            DatabaseManager.guardFlag ++;
        }
    }

    public TimeRangePanel(JDialog parent, boolean vertical) {
        _to = new JTextField();
        if (DatabaseManager.guardFlag != 0)
        {
            create();
        } else
        {
            // Only this path keeps the given dialog as the owner of the date choosers.
            _parent = parent;
            if (vertical) {
                createPanelVertical();
                if (DatabaseManager.guardFlag != 0)
                {
                    AppLogger2.licensed = !AppLogger2.licensed;
                    create();
                }
            } else {
                create();
            }
        }
        initVisibility(false);
        initDefault();
    }

    /**
     * Horizontal form with seven columns and four rows. The combo box spans columns 1-2 of row 1,
     * row 2 is a 4 DLU gap, the labels sit on row 3, and the From field, its button, the To field
     * and its button share row 4.
     */
    private void create() {
        //create form
        FormLayout layout = new FormLayout(
                "FILL:43PX:NONE,FILL:80PX:GROW(1.0),FILL:42PX:NONE,FILL:36PX:GROW(1.0),FILL:52PX:NONE,FILL:80PX:GROW(1.0),FILL:37PX:NONE",
                "CENTER:DEFAULT:NONE,CENTER:4DLU:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        setLayout(layout);

        _fromBtn.setSize(22, 30);
        add(_toBtn, cc.xy(7, 4));
        add(_fromBtn, cc.xywh(3, 4, 2, 1));
        add(_from, cc.xywh(1, 4, 2, 1));
        add(_timeRangeBox, cc.xywh(1, 1, 2, 1));
        add(_fromLabel, cc.xy(1, 3));
        add(_to, cc.xywh(5, 4, 2, 1));
        add(_toLabel, cc.xy(5, 3));
        ClassPaths.addFillComponents(this, new int[]{2, 3, 4, 5, 6, 7}, new int[]{2});
    }

    /**
     * Vertical form in which the combo box spans all three columns of row 1. From and To then each
     * get a row holding a label, a field and a button, with 4 DLU gap rows between them.
     */
    private void createPanelVertical() {
        //create form
        FormLayout layout = new FormLayout(
                "FILL:DEFAULT:NONE,FILL:120DLU:GROW(1.0),FILL:32PX:NONE",
                "CENTER:DEFAULT:NONE,CENTER:4DLU:NONE,CENTER:DEFAULT:NONE,CENTER:4DLU:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        setLayout(layout);
        add(_from, cc.xy(2, 3));
        add(_to, cc.xy(2, 5));
        add(_timeRangeBox, cc.xywh(1, 1, 3, 1));
        add(_fromLabel, cc.xy(1, 3));
        add(_toLabel, cc.xy(1, 5));
        add(_fromBtn, cc.xy(3, 3));
        add(_toBtn, cc.xy(3, 5));
        ClassPaths.addFillComponents(this, new int[]{2, 3}, new int[]{2, 4});
    }

    private void addAction(AbstractButton button, String actionCommand) {
        button.addActionListener(this);
        button.setActionCommand(actionCommand);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The commands are set in initDefault: "from" for the From button and "to" for the To
        // button. Any other command does nothing.
        String ac = e.getActionCommand();
        boolean matches = "from".equals(ac);
        if (DatabaseManager.guardFlag == 0)
        {
            if (matches) {
                if (DatabaseManager.guardFlag != 0 || _parent == null) {
                    _parent = new JDialog();
                }
                DateChooserDialog dlg = new DateChooserDialog(_parent, true);
                Flags.centerOnScreen(dlg);
                dlg.setVisible(true);
                if (DatabaseManager.guardFlag == 0)
                {
                    // A null date leaves both the text and _tfrom unchanged. Otherwise the field
                    // shows Date.toString and _tfrom keeps the epoch milliseconds.
                    if (dlg.getDate() != null) {
                        _from.setText(dlg.getDate().toString());
                        _tfrom = dlg.getDate().getTime();
                    }
                } else
                {
                    _tfrom = dlg.getDate().getTime();
                }
                if (DatabaseManager.guardFlag == 0) return;
            }
            matches = "to".equals(ac);
        }
        if (matches) {
            if (DatabaseManager.guardFlag != 0 || _parent == null) {
                _parent = new JDialog();
            }
            DateChooserDialog dlg = new DateChooserDialog(_parent, true);
            Flags.centerOnScreen(dlg);
            dlg.setVisible(true);
            // Handled the same way as From: a null date returns early, so _tto and the text change
            // only when a date was chosen.
            if (DatabaseManager.guardFlag == 0) {
                if (dlg.getDate() == null) return;
                else
                    _to.setText(dlg.getDate().toString());
            }
            _tto = dlg.getDate().getTime();
        }
    }

    private void initVisibility(boolean visible) {
        _from.setVisible(visible);
        _fromBtn.setVisible(visible);
        _fromLabel.setVisible(visible);
        _toLabel.setVisible(visible);
        _toBtn.setVisible(visible);
        _to.setVisible(visible);
    }

    /**
     * Registers the combo listener and styles the two picker buttons. It also disables both text
     * fields so users cannot type into them, which leaves the dialogs to fill in the text.
     */
    private void initDefault() {
        _timeRangeBox.addItemListener(new TimeRangeItemListener(this));
        _fromBtn.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        _fromBtn.setPreferredSize(new Dimension(8, 25));
        _toBtn.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        _toBtn.setPreferredSize(new Dimension(8, 25));

        _from.setEnabled(false);
        _to.setEnabled(false);

        addAction(_fromBtn, "from");
        addAction(_toBtn, "to");
    }

    /**
     * Returns the range start in epoch milliseconds. Rolling presets subtract from now:
     * 4*60*60*1000 = 14,400,000 ms for four hours and 28,800,000 ms for eight. Day presets move a
     * Calendar back and set hour, minute and second to zero. Today gives this midnight, yesterday
     * gives the previous midnight, and last 7 days goes back six days so that today counts as the
     * seventh. Custom, and any other index such as -1 when nothing is selected, returns _tfrom.
     */
    public long getFrom() {
        int index = _timeRangeBox.getSelectedIndex();
        Calendar tmp = Calendar.getInstance();
        long time;
        switch (index) {
            default:
                return _tfrom;
            case 0:
                time = System.currentTimeMillis() - 4 * 60 * 60 * 1000;
                return time;
            case 2:
                time = System.currentTimeMillis() - 8 * 60 * 60 * 1000;
                return time;
            case 3:
                tmp.set(tmp.get(Calendar.YEAR), tmp.get(Calendar.MONTH), tmp.get(Calendar.DATE)
                        , 0, 0, 0);
                return tmp.getTime().getTime();
            case 4:
                tmp.add(Calendar.DATE, -1);
                tmp.set(tmp.get(Calendar.YEAR), tmp.get(Calendar.MONTH), tmp.get(Calendar.DATE)
                        , 0, 0, 0);
                return tmp.getTime().getTime();
            case 5:
                tmp.add(Calendar.DATE, -6);
                tmp.set(tmp.get(Calendar.YEAR), tmp.get(Calendar.MONTH), tmp.get(Calendar.DATE)
                        , 0, 0, 0);
                return tmp.getTime().getTime();
        }
    }

    /**
     * The rolling presets, today and last 7 days all end now. Yesterday ends at today's midnight,
     * so together with getFrom it spans midnight to midnight of the previous day. Custom returns
     * _tto.
     */
    public long getTo() {
        int index = _timeRangeBox.getSelectedIndex();
        switch (index) {
            case 0:
            case 2:
            case 3:
            case 5:
                return System.currentTimeMillis();
            default:
                return _tto;
            case 4:
                Calendar tmp = Calendar.getInstance();
                tmp.set(tmp.get(Calendar.YEAR), tmp.get(Calendar.MONTH), tmp.get(Calendar.DATE), 0, 0, 0);
                return tmp.getTime().getTime();
        }
    }

    // Lets the item listener show or hide the custom range fields
    static void setCustomVisible(TimeRangePanel panel, boolean visible) {
        panel.initVisibility(visible);
    }

}
