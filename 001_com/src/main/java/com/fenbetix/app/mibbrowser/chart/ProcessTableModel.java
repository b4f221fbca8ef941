/*
 * Read-only Swing table model over a list of ProcessInfo with six fixed columns. A null list is
 * replaced by an empty one, which gives zero rows.
 */
package com.fenbetix.app.mibbrowser.chart;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ProcessTableModel extends AbstractTableModel {
    private String[] _columnNames = { "Index", "Name", "Type", "Status", "CPU Time", "Memory( byte )" };
    private List _processInfos;
    final ProcessInfoPanel panel;

    public ProcessTableModel(ProcessInfoPanel panel, List processInfos) {
        super();
        this.panel = panel;
        // The caller's list is kept by reference, not copied.
        if (processInfos != null) {
            this._processInfos = processInfos;
        } else {
            this._processInfos = new ArrayList();
        }
    }

    @Override
    public int getColumnCount() {
        return this._columnNames.length;
    }

    @Override
    public String getColumnName(int c) {
        // c must be between 0 and 5.
        return this._columnNames[c];
    }

    @Override
    public int getRowCount() {
        return this._processInfos.size();
    }

    @Override
    public Object getValueAt(int r, int c) {
        // r must be a valid index into the list; each element is cast to ProcessInfo.
        ProcessInfo process = (ProcessInfo) this._processInfos.get(r);
        switch (c) {
            case 0:
                return Integer.valueOf(process.getIndex());
            case 1:
                return process.getName();
            case 2:
                return process.getType();
            case 3:
                return process.getStatus();
            case 4:
                // CPU time and memory arrive as strings. An empty string stays blank, and any
                // other value is parsed: "1250" becomes Integer 1250, while a non-numeric value
                // throws NumberFormatException.
                String perfCPU = process.getPerfCPU();
                return !perfCPU.equals("") ? (Object) Integer.valueOf(process.getPerfCPU()) : "";
            case 5:
                String perfMem = process.getPerfMem();
                return !perfMem.equals("") ? (Object) Integer.valueOf(process.getPerfMem()) : "";
            default:
                return null;
        }
    }
}
