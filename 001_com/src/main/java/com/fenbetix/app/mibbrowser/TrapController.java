/*
 * Manages the trap receiver session behind a panel's start and stop buttons. start creates or
 * reuses a ServerTrapReceiver; send and addV3Params forward to it; close shuts it down and clears
 * it. Static helpers show a timed tip popup and an error dialog.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.server.Message;

import java.awt.Component;
import java.util.Timer;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Utility class used to start, stop trapd.
 */
public class TrapController {
    public TrapController(Component parentWindow, TrapTableModel trapTableModel, JButton stBtn, JButton spBtn) {
        _parentWindow = parentWindow;

        _startBtn = stBtn;
        _stopBtn = spBtn;
        _config = MainFrame.getConfig();

        _listner = new TrapProcessor(trapTableModel, true);
    }

    public void start() {
        // A receiver that is still running is reused by calling its run method on the calling
        // thread; otherwise a new receiver is created and started.
        if (_trapdSession != null && ((ServerTrapReceiver) _trapdSession).isRunning()) {
            _trapdSession.run();
            return;
        }
        _trapdSession = new ServerTrapReceiver(_parentWindow);
        _trapdSession.start();
    }

    public void send(Message msg) {
        ((ServerTrapReceiver) _trapdSession).send(msg);
    }

    /**
     * start must come first, since _trapdSession is null before start and after close.
     */
    public void close() {
        _trapdSession.close();
        _trapdSession = null;
    }

    /**
     * Ignored while no session exists, that is, before start or after close.
     */
    public void addV3Params(String userName, String authKey, String privKey, int securityLevel, String engineId, byte se[]) {
        if (_trapdSession == null) {
            return;
        }
        _trapdSession.addV3Params(userName, authKey, privKey, securityLevel, engineId, se);
    }

    public static void showTrapTips(String msg) {
        PopupTipWindow ptw = new PopupTipWindow(msg);
        ptw.setVisible(true);
        //show a animation
        Timer t = new Timer();
        // The hide task first runs after 100 ms and then every 10 ms, and it receives its own
        // Timer.
        t.schedule(new TrapTipsHideTask(t, ptw), 100, 10);
    }

    public static void showErrorMessage(String msg) {
        JOptionPane.showMessageDialog(_parentWindow, msg, "Error Information", JOptionPane.ERROR_MESSAGE);
    }

    private TrapReceiver _trapdSession;
    private TrapProcessor _listner;
    /**
     * Static, so each new controller overwrites it and showErrorMessage uses the most recently
     * built controller's window.
     */
    static Component _parentWindow;
    JButton _startBtn;
    JButton _stopBtn;
    BrowserConfig _config;
}
