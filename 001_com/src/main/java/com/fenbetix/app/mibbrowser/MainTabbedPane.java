/*
 * A closable tab pane that pairs tabs with close callbacks keyed by tab index. addTab with a
 * listener registers the callback under the new tab's index. Closing through fireCloseTabEvent or
 * removeTabAt runs that callback once, removes the tab, and shifts the keys of later tabs so the
 * map keeps matching tab positions. A popup menu with a "Close Other Tabs" item is opened through
 * a mouse listener, and a stored x and y position is read and written through static accessors.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.CloseOperationListener;
import com.fenbetix.util.ClosableTabbedPane;
import com.fenbetix.util.MibBrowserUtil;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class MainTabbedPane extends ClosableTabbedPane {

    /**
     * Maps an Integer tab index to its CloseOperationListener; it must be re-keyed whenever a tab
     * is removed, or callbacks would run for the wrong tab.
     */
    private Map _tabIndex2CloseListener = new HashMap();
    private JPopupMenu _popupMenu;
    private int _x;
    private int _y;
    
    public static void setTabbedPaneProperties(JideTabbedPane ttp)
    {
    	setTabbedPaneProperties(ttp, true);
    }

    /**
     * Makes the JideTabbedPane opaque with a bold active tab and per-tab colours, and shows a
     * close button on each tab only when showCloseButton is true; the one-argument overload passes
     * true.
     */
    public static void setTabbedPaneProperties(JideTabbedPane ttp, boolean showCloseButton)
    {
    	ttp.setOpaque(true);
    	ttp.setUseDefaultShowCloseButtonOnTab(false);
    	ttp.setShowCloseButtonOnTab(showCloseButton);
    	ttp.setBoldActiveTab(true);
    	ttp.setTabColorProvider(new TabColorProvider((ttp)));
    	ttp.setTabShape(4);
    }
    
    public MainTabbedPane()
    {
        super(0);
        this._popupMenu = new JPopupMenu();
        setTabLayoutPolicy(1);
        JMenuItem item = new JMenuItem(MibBrowserUtil.getString("Close Other Tabs"));
        item.addActionListener(new CloseOtherTabsListener(this));
        this._popupMenu.add(item);
        addMouseListener(new PopupTriggerListener(this));
        
      }

    public void addTab(String tabName, JComponent component, CloseOperationListener listener) {
        addTab(tabName, component);
        // The new tab is last, so its index is getTabCount() - 1; adding to a pane of three tabs
        // registers the listener under 3.
        addCloseListener(new Integer(getTabCount() - 1), listener);
    }

    // tabs after the removed index move down by one
    public synchronized void removeCloseListener(Integer index) {
    	// With listeners keyed 0, 1, 2 and 3 and index 1, the entry for 1 is dropped, 0 stays, and
    	// 2 and 3 become 1 and 2. Rebuilding into a new map avoids changing keys while iterating
    	// the old key set.
    	int flag = AppFlags.flag;
    	this._tabIndex2CloseListener.remove(index);
        Map remapped = new HashMap();
        for(Object key: this._tabIndex2CloseListener.keySet()) {
            CloseOperationListener listener = (CloseOperationListener)this._tabIndex2CloseListener.get(((Integer)key));
            if(flag != 0) {
                return;
            }

            if(((Integer)key) < index) {
                remapped.put(((Integer)key), listener);
                if(flag == 0) {
                    continue;
                }
            }

            if(((Integer)key) > index) {
                remapped.put(new Integer(String.valueOf(((Integer)key) - 1)), listener);
            }
        }

        this._tabIndex2CloseListener.clear();
        this._tabIndex2CloseListener.putAll(remapped);
    }

    @Override
    public synchronized void addCloseListener(Integer index, CloseOperationListener listener) {
        this._tabIndex2CloseListener.put(index, listener);
    }

    @Override
    public void removeTabAt(int index) {
        // Runs the tab's close callback with a null event, removes the tab, then drops its entry
        // and re-keys the later tabs.
        Integer key = new Integer(index);
        CloseOperationListener listener = (CloseOperationListener)this._tabIndex2CloseListener.get(key);
        if(AppFlags.flag == 0) {
          
        	if(listener != null) {
                listener.closeOperation(null);
            }

            super.removeTabAt(index);
            this.removeCloseListener(key);
        }
    }

    @Override
    public void fireCloseTabEvent(MouseEvent event, int index) {
        Integer key = new Integer(index);
        CloseOperationListener listener = (CloseOperationListener)this._tabIndex2CloseListener.get(key);
        if(AppFlags.flag == 0) {
            if(listener != null) {
                listener.closeOperation(event);
                // Dropping the entry keeps removeTabAt from running it again; keys shift there.
                this._tabIndex2CloseListener.remove(key);
            }

            this.removeTabAt(index);
        }
    }

    /**
     * Closes every tab except the one at index 0, then stops the result table operation.
     */
    public void endAllOperation() {
    	int flag = AppFlags.flag;
    	int i = 1;
    	// The tab count is read again on each pass because closing shifts later tabs down. The
    	// index advances only when no tab was removed, so with tabs 0 to 3, closing tab 1 leaves i
    	// at 1 for the former tab 2.
    	while(i < this.getTabCount()) {
            int count = this.getTabCount();
            this.fireCloseTabEvent(null, i);
            if(this.getTabCount() == count) {
                ++i;
            }
            if(flag != 0) {
                return;
            }

            if(flag != 0) {
                break;
            }
        }

        MainController.stopResultTableOperation();
    }

    /**
     * Each setter stores the position field and returns the value it stored.
     */
    static int setX(MainTabbedPane mainTabbedPane, int x) {
        mainTabbedPane._x = x;
        return x;
    }

    static int setY(MainTabbedPane mainTabbedPane, int y) {
        mainTabbedPane._y = y;
       return y;
    }

    static int getX(MainTabbedPane mainTabbedPane) {
        return mainTabbedPane._x;
    }

    static int getY(MainTabbedPane mainTabbedPane) {
        return mainTabbedPane._y;
    }

    static JPopupMenu getPopupMenu(MainTabbedPane mainTabbedPane) {
        return mainTabbedPane._popupMenu;
    }
}
