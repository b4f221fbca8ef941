/*
 * Shows device facts as a two-column label/value table. Until then it shows a "getting data"
 * message under a wait cursor. The constructor installs that placeholder through initContent. A
 * later buildContent call replaces it with the table and restores the default cursor.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Cursor;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BasicInfoPanel extends ContentPanel {

    public static final String TITLE = MibBrowserUtil.getString("Basic Information");
    /**
     * Holds the current content scroll pane: the placeholder until buildContent runs, then the
     * table's pane.
     */
    private JScrollPane _scroll = null;

    public BasicInfoPanel() {
        super(TITLE);
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        initContent();
        setContent(_scroll);
    }

    public void initContent() {
        JPanel panel = new JPanel();
        MibBrowserUtil.showErrorMessage(
                panel, "<BR>" + MibBrowserUtil.GETTING_DATA + "<BR><BR>");
        _scroll = new JScrollPane(panel);
        _scroll.getViewport().setOpaque(false);
        _scroll.setOpaque(false);
        _scroll.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _scroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
    }

    /**
     * Each entry of title becomes one row: column 0 gets the label and column 1 the value that
     * data maps it to. A three-label list gives three rows, and an empty list gives a table with
     * no rows.
     */
    public void buildContent(List title, Map data) {
        _scroll.removeAll();
        int count = title.size();
        ToolTipTable overTable = new ToolTipTable(count, 2);
        overTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        overTable.getColumnModel().getColumn(1).setPreferredWidth(200);
        overTable.setShowGrid(true);
        overTable.setRowHeight(MainFrame.getConfig().getTableRowHeight());
        // The table has no header row; the label column takes that role.
        overTable.setTableHeader(null);
        for (int i = 0; i < count; i++) {
            String unit = (String) title.get(i);
            overTable.setValueAt(unit, i, 0);
            overTable.setValueAt(data.get(unit), i, 1);
        }
        _scroll = new JScrollPane(overTable);
        _scroll.getViewport().setOpaque(false);
        _scroll.setOpaque(false);
        _scroll.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _scroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        setContent(_scroll);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

}
