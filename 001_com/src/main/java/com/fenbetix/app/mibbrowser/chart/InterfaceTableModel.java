/*
 * Swing table model that shows a list of InterfaceEntry rows in three columns with localised
 * headers: interface index, IP address and physical address. The list is stored as given, not
 * copied, so later changes to it show in the table. A null list, or a non-zero ContentPanel.flag,
 * is replaced by an empty list, giving zero rows.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class InterfaceTableModel extends AbstractTableModel
{

    private List _interfaceInfos;
    private String _columnNames[] = {
        MibBrowserUtil.getString("ifIndex"), MibBrowserUtil.getString("IP Address"), MibBrowserUtil.getString("MAC Address")
    };
    final InterfaceInfoPanel panel;

    public InterfaceTableModel(InterfaceInfoPanel interfaceinfopanel, List list)
    {
        super();
        int j = ContentPanel.flag;
        panel = interfaceinfopanel;
        _interfaceInfos = list;
        if(j != 0 || list == null)
            _interfaceInfos = new ArrayList();
    }

    public int getColumnCount()
    {
        return _columnNames.length;
    }

    public int getRowCount()
    {
        return _interfaceInfos.size();
    }

    public String getColumnName(int i)
    {
        return _columnNames[i];
    }

    /**
     * Rows are read by position in the list; column indexes other than 0 to 2 return null.
     */
    public Object getValueAt(int i, int j)
    {
        InterfaceEntry interfaceentry = (InterfaceEntry)_interfaceInfos.get(i);
        switch(j)
        {
        case 0: // '\0'
            return interfaceentry.getIfIndex();

        case 1: // '\001'
            return interfaceentry.getIPAddress();

        case 2: // '\002'
            return interfaceentry.getPhyAddress();
        }
        return null;
    }
}
