package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
 * Menu item that supports "repeat" mode.
 * Normally a menu item performs its action after it is hit by the cursor.
 * RepeatMenuItem performs the menu item action repeatedly while the item is armed
 * (the cursor is pointing on it).
 * To control speed of iterations use setInterval() method.
 *
 */
class RepeatMenuItem extends JMenuItem implements MouseListener, ChangeListener {

    private ScheduledTimer timer;

    private MouseListener[] mouseListeners;

    final MenuScroller menuScroller;

    /**
     * Disabled icon matches the normal one so the arrow looks the same either way.
     */
    public RepeatMenuItem(MenuScroller menuScroller, ScrollArrowIcon icon, int increment) {
        super();
        this.menuScroller = menuScroller;
        setIcon(icon);
        setDisabledIcon(icon);
        timer = new ScheduledTimer(menuScroller, increment, MenuScroller.getInterval(menuScroller));
        // Listeners installed by the superclass are captured and removed before this one is
        // added, so they get only the enter and exit events forwarded below.
        mouseListeners = getMouseListeners();
        for (int i = 0; i < mouseListeners.length; i++) {
            removeMouseListener(mouseListeners[i]);
        }
        addMouseListener(this);

        addChangeListener(this);
    }

    public void setInterval(int i) {
        timer.setDelay(i);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Only enter and exit events are forwarded; press, release and click are swallowed, so the
     * item never fires on click.
     */
    public void mouseEntered(MouseEvent e) {
        for (int i = 0; i < mouseListeners.length; i++) {
            mouseListeners[i].mouseEntered(e);
        }
    }

    public void mouseExited(MouseEvent e) {
        for (int i = 0; i < mouseListeners.length; i++) {
            mouseListeners[i].mouseExited(e);
        }
    }

    /**
     * Arming starts the repeating timer and disarming stops it; the isRunning checks avoid
     * restarting a running timer.
     */
    public void stateChanged(ChangeEvent e) {
        if (isArmed()) { // cursor is over
            if (!timer.isRunning()) {
                timer.start();
            }
        } else {
            // stop scheduled timer only if it is started
            if (timer.isRunning()) {
                timer.stop();
            }
        }
    }

}
