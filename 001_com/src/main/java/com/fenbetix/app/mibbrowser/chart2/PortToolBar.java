/*
 * Builds the chart tool bar used by port view panes and switch port panes, and sends its button
 * clicks to whichever AbstractPortPanel is the selected tab. Pause, clear and settings buttons are
 * always present. A refresh button is added only by the switch port constructor, and an
 * add-monitor button only when a PortViewPane and at least one listener are given. Each click
 * first applies the button's current command to the selected panel. For the pause button it then
 * swaps the command, text and icon between pause and continue, so the next click does the
 * opposite.
 */
package com.fenbetix.app.mibbrowser.chart2;

import com.grid.ButtonPart;
import com.grid.DockToolBar;
import com.grid.Flags;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.SwitchPortPane;
import com.fenbetix.app.mibbrowser.SettingsDialog;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

public class PortToolBar implements ActionListener {
    private static final Icon PAUSE_ICON = MibBrowserUtil.getImage("pause.gif");
    private static final Icon CLEAR_ICON = MibBrowserUtil.getImage("cleartable.gif");
    public static final Icon SETTING_ICON = MibBrowserUtil.getImage("set.gif");
    private static final Icon CONTINUE_ICON = MibBrowserUtil.getImage("continue.gif");
    public static final Icon REFRESH_ICON = MibBrowserUtil.getImage("refresh.gif");
    private static final Icon ADDMONITOR_ICON = MibBrowserUtil.getImage("addmonitor.gif");

    private static final String PAUSE_COMMAND = MibBrowserUtil.getString("Pause Chart");
    private static final String CONTINUE_COMMAND = MibBrowserUtil.getString("Continue");
    private static final String CLEARDATA_COMMAND = MibBrowserUtil.getString("clear", "Clear Chart Data");
    private static final String SETTING_COMMAND = MibBrowserUtil.getString("Settings");

    private DockToolBar _toolBar;
    private ButtonPart _pauseBtn;
    private ButtonPart _monitorToolBtn;
    JTabbedPane _tabPane;
    private PortViewPane _portViewPane;
    SwitchPortPane _switchPortPane;
    /**
     * Only the first element is used, as the add-monitor button's listener.
     */
    private ActionListener[] _actionListeners;

    public PortToolBar(PortViewPane portViewPane, JTabbedPane tabPane, ActionListener[] l) {
        _portViewPane = portViewPane;
        _tabPane = tabPane;
        _actionListeners = l;
        initToolBar();
    }

    public PortToolBar(SwitchPortPane switchPortPane, JTabbedPane tabPane) {
        _switchPortPane = switchPortPane;
        _tabPane = tabPane;
        initToolBar();
    }

    private void initToolBar() {
        _toolBar = new DockToolBar();
        _toolBar.setFloatable(false);

        _pauseBtn = new ButtonPart(PAUSE_ICON);
        ButtonPart clearBtn = new ButtonPart(CLEAR_ICON);
        ButtonPart settingBtn = new ButtonPart(SETTING_ICON);

        // The command string is also the button text and tooltip, and actionPerformed tells
        // buttons apart by comparing it.
        setToolBarButtonCommandAndIcon(_pauseBtn, PAUSE_COMMAND, _pauseBtn.getIcon());
        setToolBarButtonCommandAndIcon(clearBtn, CLEARDATA_COMMAND, clearBtn.getIcon());
        setToolBarButtonCommandAndIcon(settingBtn, SETTING_COMMAND, settingBtn.getIcon());

        _pauseBtn.addActionListener(this);
        clearBtn.addActionListener(this);
        settingBtn.addActionListener(this);

        _toolBar.add(_pauseBtn);
        _toolBar.add(clearBtn);
        _toolBar.add(settingBtn);
        // The refresh button exists only for the constructor that takes a SwitchPortPane.
        // SwitchPortRefreshListener relies on _switchPortPane being non-null.
        if (_switchPortPane != null) {
            ButtonPart refreshBtn = new ButtonPart(REFRESH_ICON);
            refreshBtn.setToolTipText(MibBrowserUtil.getString("refreshTip", "Refresh"));
            refreshBtn.addActionListener(new SwitchPortRefreshListener(this));
            _toolBar.add(refreshBtn);
        }
        // The monitor button needs both a PortViewPane and a listener; otherwise
        // getMonitorToolButton returns null.
        if (_portViewPane == null)
            return;
        if (_actionListeners == null||_actionListeners.length <= 0)
            return;

        _monitorToolBtn = new ButtonPart(ADDMONITOR_ICON);
        _monitorToolBtn.setToolTipText(MibBrowserUtil.getString("AddMonitor", "Add Performance Monitor"));
        _monitorToolBtn.addActionListener(_actionListeners[0]);
        _toolBar.add(_monitorToolBtn);
    }

    /**
     * @return Returns the _toolBar.
     */
    public DockToolBar getToolBar() {
        return _toolBar;
    }

    /**
     * Keeping the action command equal to the text lets actionPerformed pick the next state from
     * what the button currently shows.
     */
    public void setToolBarButtonCommandAndIcon(ButtonPart btn, String command, Icon icon) {
        btn.setText(command);
        btn.setActionCommand(command);
        btn.setToolTipText(command);
        btn.setIcon(icon);
    }

    public ButtonPart getPauseButton() {
        return _pauseBtn;
    }

    public ButtonPart getMonitorToolButton() {
        return _monitorToolBtn;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        String actionCommand = e.getActionCommand();
        // Runs before the button is relabelled, so a click on a button showing Pause pauses the
        // panel and only then switches the button to Continue.
        updateThreadOperation(actionCommand);
        if (actionCommand.equals(PAUSE_COMMAND)) {
            // The cast holds because only _pauseBtn carries the pause and continue commands.
            setToolBarButtonCommandAndIcon((ButtonPart) source, CONTINUE_COMMAND, CONTINUE_ICON);
        } else if (actionCommand.equals(CONTINUE_COMMAND)) {
            setToolBarButtonCommandAndIcon((ButtonPart) source, PAUSE_COMMAND, PAUSE_ICON);
        } else if (actionCommand.equals(SETTING_COMMAND)) {
            // Which settings dialog opens depends on the constructor used: a ChartSettingsDialog
            // for a port view, a SettingsDialog for a switch port pane.
            if (_portViewPane != null) {
                ChartSettingsDialog processinfo = new ChartSettingsDialog(MainFrame.getFrame(), true);
                processinfo.setSize(new Dimension(380, 400));
                Flags.centerOnFrame(MainFrame.getFrame(), processinfo);
                processinfo.setVisible(true);
            }
            if (_switchPortPane != null) {
                SettingsDialog couDialog = new SettingsDialog(MainFrame.getFrame());
                couDialog.setSize(new Dimension(580, 200));
                Flags.centerOnFrame(MainFrame.getFrame(), couDialog);
                couDialog.setVisible(true);
            }
        }
    }

    private void updateThreadOperation(String btnCommand) {
        // Without a tab pane, or when the selected tab is not an AbstractPortPanel, pause,
        // continue and clear change nothing, but actionPerformed still toggles the pause button's
        // label.
        if (_tabPane == null)
            return;
        Component component = _tabPane.getSelectedComponent();
        if (!(component instanceof AbstractPortPanel))
            return;
        AbstractPortPanel portPanel = (AbstractPortPanel) component;
        if (btnCommand.equals(PAUSE_COMMAND)) {
            portPanel.setWaitStatus(true);
        } else if (btnCommand.equals(CONTINUE_COMMAND)) {
            portPanel.setWaitStatus(false);
        } else if (btnCommand.equals(CLEARDATA_COMMAND)) {
            portPanel.clearChartData();
        }
    }
}
