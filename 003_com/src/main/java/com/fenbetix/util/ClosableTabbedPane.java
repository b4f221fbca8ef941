package com.fenbetix.util;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Tabbed pane whose tabs carry a close button and scroll in one row (UI delegate ClosableTabbedPaneUI). One tab,
 * given to the constructor, has no close button.
 */
public class ClosableTabbedPane extends JTabbedPane {
    /**
     * Index of the tab without a close button; a value outside the tab range leaves every tab
     * closable.
     */
    private int _fixedTab;

    public ClosableTabbedPane(int fixedTab) {
        _fixedTab = fixedTab;
    }

    /**
     * A look-and-feel change keeps the closable tab UI.
     */
    public void updateUI() {
        setUI(new ClosableTabbedPaneUI());
    }

    public int getFixedTab() {
        return _fixedTab;
    }

    /**
     * Subclasses keep the listener that runs when the tab at index is closed.
     */
    public void addCloseListener(Integer index, CloseOperationListener listener) {
    }

    /**
     * Called when the close button of a tab is clicked, or a popup action closes it.
     */
    public void fireCloseTabEvent(MouseEvent event, int index) {
        // The index must be a current tab; removeTabAt throws for an index outside 0 to tabCount -
        // 1.
        removeTabAt(index);
    }

    /**
     * Called on a double click on a tab; the pane does nothing more than select it.
     */
    public void fireDoubleClickTabEvent(MouseEvent event, int index) {
    }

    /**
     * A popup trigger beside the tabs goes to the pane's own mouse listeners, in pane coordinates.
     */
    public void firePopupOutsideTabEvent(MouseEvent event) {
        // The event comes from the tab panel, so its point is converted to the pane's coordinates
        // before the listeners see it.
        MouseEvent paneEvent = SwingUtilities.convertMouseEvent(event.getComponent(), event, this);
        MouseListener[] listeners = getMouseListeners();
        for (int i = 0; i < listeners.length; i++) {
            // Delivered as a release, so listeners must check for the popup trigger in
            // mouseReleased.
            listeners[i].mouseReleased(paneEvent);
        }
    }
}
