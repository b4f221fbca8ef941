/*
 * Shows a sortable table of interfaces for one agent, starting with a wait cursor and a "getting
 * data" message until buildContent replaces it. When the interface list is empty, buildContent
 * adds a single fallback row from the agent's IP address and the MAC found for it by an ARP scan.
 * It then builds the table regardless of the shared flag and restores the default cursor.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.ArpScanner;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Cursor;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class InterfaceInfoPanel extends ContentPanel {
    private static final String TITLE = MibBrowserUtil.getString("Interface Information");
    /**
     * Agent whose IP address fills the fallback row when no interfaces are reported.
     */
    private AgentProperties _agentProp;
    private JScrollPane _scroll = null;

    public InterfaceInfoPanel(AgentProperties agentProp) throws java.lang.Exception {
        super(TITLE);
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        _agentProp = agentProp;
        initContent();
    }

    /**
     * Initiates the content by putting "Getting data..." message  
     */
    private void initContent() {
        JPanel gettingDataPanel = new JPanel();
        String msg = "<BR>" + MibBrowserUtil.GETTING_DATA + "<BR><BR>";
        MibBrowserUtil.showErrorMessage(gettingDataPanel, msg);
        _scroll = new JScrollPane(gettingDataPanel);
        setScroll();
    }

    /**
    * Builds the content panel 
    * @param intrfList List of General Interface Info
    */
    public void buildContent(List intrfList) throws Exception {
        String phyAddress = "";

        // With no interface data, fall back to a single entry for the agent's address
        if (intrfList.size() == 0) {
            // The scan runs before the map is read; a null map or a missing entry for the IP
            // leaves the physical address as an empty string.
            ArpScanner.runArp();
            Map ipNmap = ArpScanner.getIp2MacMap();
            InterfaceEntry intrfEn = new InterfaceEntry();
            String ipAddr = _agentProp.getIpAddress();

            if (ipNmap != null) {
                Object value = ipNmap.get(ipAddr);
                if (value != null) {
                    value = ipNmap.get(ipAddr);
                    phyAddress = value.toString();
                }
            }
            intrfEn.setIfIndex("");
            intrfEn.setIPAddress(ipAddr);
            intrfEn.setPhyAddress(phyAddress);
            // The fallback row is added to the caller's list, so that list must be modifiable and
            // the caller sees the extra entry afterwards.
            intrfList.add(intrfEn);
        }
        InterfaceTableModel dim = new InterfaceTableModel(this, intrfList);
        SortedTableModel sortedModel = new SortedTableModel(dim);
        ToolTipTable ttt = new ToolTipTable(sortedModel);
        sortedModel.setTableHeader(ttt.getTableHeader());
        ttt.getColumnModel().getColumn(0).setPreferredWidth(100);
        ttt.getColumnModel().getColumn(1).setPreferredWidth(100);
        ttt.getColumnModel().getColumn(2).setPreferredWidth(200);
        _scroll = new JScrollPane(ttt);
        setScroll();
        // The cursor is reset only here, so an exception earlier in this method leaves the wait
        // cursor in place.
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * set the properties of the scrollPane and set the content
     */
    private void setScroll() {
        _scroll.getViewport().setOpaque(false);
        _scroll.setOpaque(false);
        _scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        _scroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        setContent(_scroll);
    }
}
