/*
 * Shows installed software as a four-column sortable tooltip table, replacing a "getting data"
 * placeholder and wait cursor set at construction. buildContent installs the table only for a
 * non-empty list with the shared flag at zero. Otherwise it shows a plain no-data message with no
 * MIB hint, and either way the cursor returns to default.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Cursor;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SoftwareInfoPanel extends ContentPanel {
    private static final String TITLE = MibBrowserUtil.getString("Installed Software Information");
    private JScrollPane _scroll = null;

    public SoftwareInfoPanel() throws java.lang.Exception {
        super(TITLE);
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        initContent();
    }

    /**
     * set the properties of the scrollPane 
     */
    public void setScroll() {
        _scroll.getViewport().setOpaque(false);
        _scroll.setOpaque(false);
        _scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        _scroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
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
    * @param swiList List of General Software Info
    */
    public void buildContent(List swiList) {
        if (swiList.size() > 0) {
            SwInstallTableModel sitm = new SwInstallTableModel(this, swiList);
            SortedTableModel sortedModel = new SortedTableModel(sitm);
            ToolTipTable ttt = new ToolTipTable(sortedModel);
            sortedModel.setTableHeader(ttt.getTableHeader());
            // Four widths are set, so the software model needs at least four columns.
            ttt.getColumnModel().getColumn(0).setPreferredWidth(80);
            ttt.getColumnModel().getColumn(1).setPreferredWidth(400);
            ttt.getColumnModel().getColumn(2).setPreferredWidth(150);
            ttt.getColumnModel().getColumn(3).setPreferredWidth(250);
            _scroll = new JScrollPane(ttt);
            // A nonzero flag discards the table and continues to the no-data panel.
            if (flag == 0) {
                setScroll();
                this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                return;
            }
        }
        JPanel noDataPanel = new JPanel();
        // The message is passed without the line breaks used in the placeholder text.
        MibBrowserUtil.showErrorMessage(noDataPanel, MibBrowserUtil.NO_DATA_AVAILABLE);
        _scroll = new JScrollPane(noDataPanel);
        setScroll();
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
