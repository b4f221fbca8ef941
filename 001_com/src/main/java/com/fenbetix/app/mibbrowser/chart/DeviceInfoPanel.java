/*
 * Shows device information in a titled content panel that starts with a "getting data" message
 * until buildContent rebuilds it. buildContent turns the device list into a sortable tooltip
 * table, or into a no-data message when the list is empty or the shared flag is nonzero. Every
 * state goes through setScroll, which installs the current _scroll as the panel's content.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DeviceInfoPanel extends ContentPanel {
    private static final String TITLE = MibBrowserUtil.getString("Device Information");
    private JScrollPane _scroll = null;

    public DeviceInfoPanel() throws java.lang.Exception {
        super(TITLE);
        initContent();
    }

    /**
     * sets the properties of the scrollPane 
     */
    private void setScroll() {
        _scroll.getViewport().setOpaque(false);
        _scroll.setOpaque(false);
        _scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        _scroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        // setContent receives whatever _scroll holds at this moment, so _scroll must be assigned
        // before each call or this method throws.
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
    * @param devList List of General Device Info
    * @param showMsg true to show only the no-data message, false to add the MIB loading hint
    */
    public void buildContent(List devList, boolean showMsg) {
        if (devList.size() > 0) {
            DeviceTableModel dim = new DeviceTableModel(this, devList);
            SortedTableModel sortedModel = new SortedTableModel(dim);
            ToolTipTable ttt = new ToolTipTable(sortedModel);
            // The header only exists once the table is built, so it is handed to the sorted model
            // afterwards.
            sortedModel.setTableHeader(ttt.getTableHeader());
            // These widths assume the model has at least three columns; a missing column makes
            // getColumn throw.
            ttt.getColumnModel().getColumn(0).setPreferredWidth(350);
            ttt.getColumnModel().getColumn(1).setPreferredWidth(50);
            ttt.getColumnModel().getColumn(2).setPreferredWidth(30);
            _scroll = new JScrollPane(ttt);
            // With a nonzero flag the table built above is dropped and the no-data panel below
            // replaces it.
            if (flag == 0) {
                setScroll();
                return;
            }
        }
        JPanel noDataPanel = new JPanel();
        if (showMsg) {
            String msg = "<BR>" + MibBrowserUtil.NO_DATA_AVAILABLE + "<BR><BR>";
            MibBrowserUtil.showErrorMessage(noDataPanel, msg);
        } else {
            String msg = "<BR>" + MibBrowserUtil.NO_DATA_AVAILABLE + "<BR>" + InfoPanels.LOADMIB_MSG + "<BR>";
            MibBrowserUtil.showErrorMessage(noDataPanel, msg);
        }
        _scroll = new JScrollPane(noDataPanel);
        setScroll();
    }
}
