/*
 * Read-only Swing table model over a list of SoftwareInfo for the software panel, with four
 * columns whose headers are localized. A null list is replaced by an empty one, which gives zero
 * rows.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SwInstallTableModel extends AbstractTableModel {
    /**
     * The headers are resolved through MibBrowserUtil.getString once for each model instance, when
     * it is constructed.
     */
    private String[] _columnNames = {MibBrowserUtil.getString("Index"),
            MibBrowserUtil.getString("Name"), MibBrowserUtil.getString("Status"),
            MibBrowserUtil.getString("Date")};
    private List _swInstallInfos;
    final SoftwareInfoPanel panel;

    public SwInstallTableModel(SoftwareInfoPanel panel, List swInstallInfos) {
        super();
        this.panel = panel;
        // The caller's list is kept by reference, not copied.
        if (swInstallInfos != null) {
            this._swInstallInfos = swInstallInfos;
        } else {
            this._swInstallInfos = new ArrayList();
        }
    }

    @Override
    public int getColumnCount() {
        return this._columnNames.length;
    }

    @Override
    public int getRowCount() {
        return this._swInstallInfos.size();
    }

    @Override
    public String getColumnName(int c) {
        // c must be between 0 and 3.
        return this._columnNames[c];
    }

    @Override
    public Object getValueAt(int r, int c) {
        // r must be a valid index into the list; each element is cast to SoftwareInfo, and unknown
        // columns give null.
        SoftwareInfo info = (SoftwareInfo) this._swInstallInfos.get(r);
        switch (c) {
            case 0:
                return Integer.valueOf(info.getIndex());
            case 1:
                return info.getName();
            case 2:
                return info.getType();
            case 3:
                return info.getDate();
            default:
                return null;
        }
    }
}
