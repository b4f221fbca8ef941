/*
 * Swing table model that shows a list of DeviceInfo rows in three columns with localised Descr,
 * Status and Errors headers. The given list is used as is, not copied. A null list, or a non-zero
 * ContentPanel.flag, is replaced by an empty list, giving zero rows.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class DeviceTableModel extends AbstractTableModel
{

    private List _deviceInfos;
    private String _columnNames[] = {
        MibBrowserUtil.getString("Descr"), MibBrowserUtil.getString("Status"), MibBrowserUtil.getString("Errors")
    };
    final DeviceInfoPanel panel;

    public DeviceTableModel(DeviceInfoPanel deviceinfopanel, List list)
    {
        super();
        int j = ContentPanel.flag;
        panel = deviceinfopanel;
        _deviceInfos = list;
        if(j != 0 || list == null)
            _deviceInfos = new ArrayList();
    }

    public int getColumnCount()
    {
        return _columnNames.length;
    }

    public int getRowCount()
    {
        return _deviceInfos.size();
    }

    public String getColumnName(int i)
    {
        return _columnNames[i];
    }

    /**
     * Rows are read by position in the list. Column 2 is returned wrapped in an Integer, and
     * column indexes outside 0 to 2 return null.
     */
    public Object getValueAt(int i, int j)
    {
        DeviceInfo deviceinfo = (DeviceInfo)_deviceInfos.get(i);
        switch(j)
        {
        case 0: // '\0'
            return deviceinfo.getDescr();

        case 1: // '\001'
            return deviceinfo.getStatus();

        case 2: // '\002'
            return new Integer(deviceinfo.getErrors());
        }
        return null;
    }
}
