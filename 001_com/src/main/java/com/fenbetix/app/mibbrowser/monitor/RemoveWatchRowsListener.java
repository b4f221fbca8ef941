/*
 * Deletes the watch rows selected in the watch table after a yes/no confirmation: an empty
 * selection shows an error and stops, otherwise WatchPanel removes the selected rows and
 * ConfigStore removes the watch items with the IDs it returns.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class RemoveWatchRowsListener
	implements ActionListener
{

	public RemoveWatchRowsListener()
	{}

	public void actionPerformed(ActionEvent e)
	{
		removeMultiRows();
	}

	//remove one or more selected rows
	private void removeMultiRows()
	{
		int[] selectedRows = WatchPanel.getWatchTable().getSelectedRows();
		int rowCount = selectedRows.length;
		if (rowCount == 0)
		{
			JOptionPane.showMessageDialog(WatchPanel.getWatchTable(),
				MibBrowserUtil.getString("Please select one row first."),
				MibBrowserUtil.getString("No Row Selected"),
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		int isDelete = JOptionPane.showConfirmDialog(MainFrame.getFrame(),
			"Are you sure to delete?",
			MibBrowserUtil.getString("Confirmation"),
			JOptionPane.YES_NO_OPTION);
		if (isDelete != JOptionPane.YES_OPTION)
		{
			return;
		}
		int[] ids = WatchPanel.getInstance().removeWatchItemBySelectedRow(
			selectedRows);
		// A null ID array from WatchPanel ends the action without calling ConfigStore.
		if (ids == null)
		{
			return;
		}
		ConfigStore.removeWatchItemByIDArray(ids);
	}
}
