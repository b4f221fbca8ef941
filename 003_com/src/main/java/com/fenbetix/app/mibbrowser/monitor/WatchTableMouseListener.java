/*
 * Handles the watch table's mouse and selection events. A shared popup menu offers Modify and
 * Delete. A right press is turned into a left press so the row under the pointer gets selected,
 * and the popup opens on release. Every selection change also puts the selected row's translated
 * OID in the status bar.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.a.ne;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputListener;

public class WatchTableMouseListener implements MouseInputListener, ListSelectionListener {
    /**
     * Built once in the static block and shared by every listener instance; the int constructor
     * arguments are mnemonic key codes.
     */
    static final JPopupMenu _watchPopMenu = new JPopupMenu();
    private static JMenuItem _delItem = new JMenuItem(MibBrowserUtil.getString("Delete"), 68);
    private static JMenuItem _modifyItem = new JMenuItem(MibBrowserUtil.getString("Modify"), 77);

    static {
        _delItem.setHorizontalAlignment(2);
        _delItem.setHorizontalTextPosition(4);
        _modifyItem.setHorizontalAlignment(2);
        _modifyItem.setHorizontalTextPosition(4);
        _watchPopMenu.add(_modifyItem);
        _watchPopMenu.add(_delItem);
        _delItem.addActionListener(new s());
        _modifyItem.addActionListener(new ModifyWatchItemListener());
    }

    @Override
    public void mouseClicked(MouseEvent event) {
    }

    @Override
    public void mousePressed(MouseEvent event) {
        ne watchTable = oc.getWatchTable();
        // Uses the view's selected row index directly as an index into the model's watch item
        // list.
        if (watchTable != null && watchTable.getSelectedRow() > -1) {
            MainFrame.setStatusMessage(com.fenbetix.c.a.gb.translateOID(((yb) ((pc) watchTable.getModel()).getWatchItemList().get(oc.getWatchTable().getSelectedRow())).getOID(), true));
        }
        // valueChanged passes null, so a selection change only updates the status message.
        if (event != null) {
            int rows[] = oc.getWatchTable().getSelectedRows();
            // rowAtPoint returns -1 for a press below the last row; -1 never matches a selected
            // row, so such a press still reaches processEvent.
            int index = oc.getWatchTable().rowAtPoint(event.getPoint());
            // keep the current selection when clicking on an already selected row
            int i = 0;
            while (i < rows.length) {
                if (index == rows[i]) {
                    return;
                }
                i++;
            }
            processEvent(event);
        }
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        if (y.z == 0) {
            // Modifier bit 4 is the button-3 mask, so a right release shows the popup at the
            // pointer and any other release hides it.
            boolean isRightClick = (event.getModifiers() & 4) == 4;
            if (isRightClick) {
                _watchPopMenu.show(oc.getWatchTable(), event.getX(), event.getY());
                return;
            }
            _watchPopMenu.setVisible(false);
        }
        if (y.z == 0) {
            return;
        }
        _watchPopMenu.setVisible(false);
    }

    @Override
    public void mouseEntered(MouseEvent event) {
    }

    @Override
    public void mouseExited(MouseEvent event) {
    }

    @Override
    public void mouseDragged(MouseEvent event) {
    }

    @Override
    public void mouseMoved(MouseEvent event) {
    }

    // re-dispatches a right button press as a left button press so the row gets selected
    private void processEvent(MouseEvent event) {
        boolean isRightClick = (event.getModifiers() & 4) != 0;
        if (isRightClick) {
            // Dropping the button-3 bit and adding 16, the button-1 mask, turns modifiers 4 into
            // 16; the copy is marked as not a popup trigger.
            int modifiers = event.getModifiers() - 4;
            MouseEvent leftEvent = new MouseEvent(event.getComponent(), event.getID(), event.getWhen(), modifiers | 16, event.getX(), event.getY(), event.getClickCount(), false);
            oc.getWatchTable().dispatchEvent(leftEvent);
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        mousePressed(null);
    }
}
