/*
 * Drives the watch table's context menu and status line. One static popup with Modify and Delete
 * items is shared by every instance. A press or selection change shows the selected row's
 * translated OID in the status bar. A right press outside the current selection is re-sent as a
 * left press so that row becomes selected. A right-button release then shows the popup at the
 * pointer, and any other release hides it.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.grid.SortableTable;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputListener;

public class WatchTablePopupListener implements MouseInputListener, ListSelectionListener
{
	/**
	 * Built once in the static block below, so all listeners and tables share these items and
	 * their action listeners.
	 */
	final static JPopupMenu _watchPopMenu = new JPopupMenu();
	private static JMenuItem _delItem = new JMenuItem(MibBrowserUtil.getString("Delete"),KeyEvent.VK_D);
	private static JMenuItem _modifyItem = new JMenuItem(MibBrowserUtil.getString("Modify"),KeyEvent.VK_M);
	
	static
	{
		_delItem.setHorizontalAlignment(SwingConstants.LEFT);
		_delItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		_modifyItem.setHorizontalAlignment(SwingConstants.LEFT);
		_modifyItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		_watchPopMenu.add(_modifyItem);
		_watchPopMenu.add(_delItem);
		_delItem.addActionListener(new RemoveWatchRowsListener());
		_modifyItem.addActionListener(new EditWatchItemAction());
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
		SortableTable watchTab = WatchPanel.getWatchTable();
		if (watchTab != null)
		{
			if (WatchPanel.getWatchTable().getSelectedRow() > -1)
			{
				MainFrame.setStatusMessage(SnmpMibUtil
						.translateOID(
								((WatchTableRow) ((WatchItemTableModel) WatchPanel
										.getWatchTable().getModel())
										.getRowObject(WatchPanel.getWatchTable()
												.getSelectedRow())).getOID(), true));
			}
		}
		// valueChanged calls this with null, so a selection change only updates the status
		// message.
		if (e == null)
			return;
		int[] selRows = WatchPanel.getWatchTable().getSelectedRows();
		int currRow = WatchPanel.getWatchTable().rowAtPoint(e.getPoint());
		// A press on an already selected row returns early, keeping a multi-row selection intact
		// for the popup.
		for (int i = 0; i < selRows.length; ++i) {
			if (currRow == selRows[i]) {
				return;
			}
		}
		processEvent(e);
		return;
	}

	public void mouseReleased(MouseEvent e)
	{
		if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) != MouseEvent.BUTTON3_MASK)	{
			_watchPopMenu.setVisible(false);
			return;
		}
		_watchPopMenu.show(WatchPanel.getWatchTable(), e.getX(), e.getY());
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mouseDragged(MouseEvent e)
	{
	}

	// Re-dispatches a right-button press as a left-button press so the row under the cursor gets selected
	private void processEvent(MouseEvent e)
	{
		// Only right-button presses are re-sent; other presses already select rows through the
		// table's own handling.
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == 0)
			return;
		
		int modifs = e.getModifiers();
		// Subtracting is valid because the check above proved the right-button bit is set; the
		// left-button bit then takes its place.
		modifs -= InputEvent.BUTTON3_MASK;
		modifs |= InputEvent.BUTTON1_MASK;
		
		// The popup-trigger flag is false so the re-sent event acts as a plain selection click.
		MouseEvent evt = new MouseEvent(e.getComponent(), 
				e.getID(), e.getWhen(), modifs, e.getX(), e.getY(),
				e.getClickCount(), false);
		
		WatchPanel.getWatchTable().dispatchEvent(evt);
	}

	public void mouseMoved(MouseEvent e)
	{
	}

	public void valueChanged(ListSelectionEvent e)
	{
		mousePressed(null);
	}

}
