/*
 * Shows process information as a six-column sortable tooltip table, starting with a wait cursor
 * and a "getting data" message set in the constructor. buildContent installs the table when the
 * list is non-empty and the shared flag is zero. Otherwise it shows a no-data message whose text
 * depends on the bitmap argument; both paths reset the cursor to default.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Cursor;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ProcessInfoPanel extends ContentPanel {
    private static final String TITLE = MibBrowserUtil.getString("Process Information");
    private JScrollPane _scroll = null;

    public ProcessInfoPanel() throws java.lang.Exception {
        super(TITLE);
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        initContent();
    }

    /**
     * Sets the properties of the scrollPane     
     */
    private void setScroll() {
        _scroll.getViewport().setOpaque(false);
        _scroll.setOpaque(false);
        _scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        _scroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        // The viewport and pane are made non-opaque so the panel's own background shows through,
        // with a 20-pixel empty gap at the bottom.
        setContent(_scroll);
    }

    /**     
     * Initiates the content by putting "Getting data..." message  
     * @throws java.lang.Exception
     */
    private void initContent() throws java.lang.Exception {
        JPanel gettingDataPanel = new JPanel();
        String msg = "<BR>" + MibBrowserUtil.GETTING_DATA + "<BR><BR>";
        MibBrowserUtil.showErrorMessage(gettingDataPanel, msg);
        _scroll = new JScrollPane(gettingDataPanel);
        setScroll();
    }

    /**
    * Builds the content panel 
    * @param proList List of General Processes Info
    * @param bitmap true to show only the no-data message, false to add the MIB loading hint
    */
    public void buildContent(List proList, boolean bitmap) {
        if (proList.size() > 0) {
            ProcessTableModel ptm = new ProcessTableModel(this, proList);
            SortedTableModel sortedModel = new SortedTableModel(ptm);
            ToolTipTable ttt = new ToolTipTable(sortedModel);
            // The header exists only after the table is built, so the sorted model receives it
            // here.
            sortedModel.setTableHeader(ttt.getTableHeader());
            // Six preferred widths are set, so the process model must provide at least six columns
            // or getColumn throws.
            ttt.getColumnModel().getColumn(0).setPreferredWidth(80);
            ttt.getColumnModel().getColumn(1).setPreferredWidth(250);
            ttt.getColumnModel().getColumn(2).setPreferredWidth(180);
            ttt.getColumnModel().getColumn(3).setPreferredWidth(120);
            ttt.getColumnModel().getColumn(4).setPreferredWidth(100);
            ttt.getColumnModel().getColumn(5).setPreferredWidth(150);
            _scroll = new JScrollPane(ttt);
            // If the flag is nonzero this branch falls through and the table is replaced by the
            // no-data panel.
            if (flag == 0) {
                setScroll();
                this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                return;
            }
        }
        JPanel noDataPanel = new JPanel();
        // True shows the bare no-data text; false wraps it in line breaks and appends the MIB
        // loading hint.
        if (bitmap) {
            MibBrowserUtil.showErrorMessage(noDataPanel, MibBrowserUtil.NO_DATA_AVAILABLE);
        } else {
            String msg = "<BR>" + MibBrowserUtil.NO_DATA_AVAILABLE + "<BR>" + InfoPanels.LOADMIB_MSG;
            MibBrowserUtil.showErrorMessage(noDataPanel, msg);
        }
        _scroll = new JScrollPane(noDataPanel);
        setScroll();
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
