/*
 * Builds a scrollable grid of per-port pie chart panes, one for each interface index the
 * IfTrafficMonitor reports, placed six to a row. The constructor does all the building: it reads
 * and sorts the index list, sizes a FormLayout from the count, and places one PortPieChartPane per
 * index with a tooltip built from the monitor's interface data. Each pane is also recorded in a
 * map keyed by its index. Later calls that set listeners or titles walk that map, so they reach
 * only the panes created at construction time.
 */
package com.fenbetix.app.mibbrowser.chart2;

import com.fenbetix.util.ClassPaths;
import com.fenbetix.util.InterfaceTypes;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ChartPaneManager extends JPanel {
    private IfTrafficMonitor _collector;
    /**
     * Maps each interface index (Integer) to its PortPieChartPane; filled once in
     * createPortPieChartPane and left empty when the monitor reports no indexes.
     */
    private Map _checker2ChartPaneMap = new HashMap();
    /**
     * Each pane takes two layout columns and two layout rows, so this value also fixes how many
     * column specs a full row needs.
     */
    public static final int NUM_OF_NODES_PER_ROW = 6;

    public ChartPaneManager(IfTrafficMonitor collector) {
        super(new BorderLayout());
        _collector = collector;
        add(createPortPieChartPane(), BorderLayout.CENTER);
    }

    private JScrollPane createPortPieChartPane() {
        List ifIndex2CheckerMapKeys = _collector.getIfIndex2CheckerMapKeys();
        JScrollPane scrollPane;
        // With no indexes, a heading label is shown instead of the grid, and the map stays empty.
        if (ifIndex2CheckerMapKeys.size() == 0) {
            JLabel nodataLabel = new JLabel("<html><h1>No data available.</h1></html>");
            scrollPane = new JScrollPane(nodataLabel);
            return scrollPane;
        }
        // Sorting ascending puts the panes in ifIndex order, left to right and then top to bottom.
        Collections.sort(ifIndex2CheckerMapKeys);
        JPanel panelContainer = new JPanel();
        FormLayout flayout = getFormLayout(ifIndex2CheckerMapKeys.size());
        CellConstraints cellc = new CellConstraints();
        panelContainer.setLayout(flayout);
        for (int i = 0, k = ifIndex2CheckerMapKeys.size(); i < k; i++) {
            Integer ifIndex = (Integer) ifIndex2CheckerMapKeys.get(i);
            PortPieChartPane pie = new PortPieChartPane(
                MibBrowserUtil.getString(
                    "BandwidthUtilTitle",
                    "Bandwidth Utilization"),
                ifIndex,
                _collector.getIpAddress(ifIndex),
                getPortToolTip(ifIndex));
            // Panes sit in even-numbered cells: pane i goes to column 2*(i%6+1), row 2*(i/6+1).
            // For i=7 that is column 4, row 4, the second pane of the second row.
            panelContainer.add(
                pie,
                cellc.xy(2 * (i % NUM_OF_NODES_PER_ROW + 1), 2 * (i / NUM_OF_NODES_PER_ROW + 1)));
            _checker2ChartPaneMap.put(ifIndex, pie);
        }
        // The group arrays built here count the same two-specs-per-pane columns and rows that
        // getFormLayout declared, so both must use the same pane count.
        fillComponents(panelContainer, ifIndex2CheckerMapKeys.size());
        scrollPane = new JScrollPane(panelContainer);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        return scrollPane;
    }

    /**
     * Passes the same checker list to every pane made at construction; it does nothing when there
     * were no indexes.
     */
    public void initPortPieChartListeners(List checkers) {
        for (Iterator it = _checker2ChartPaneMap.values().iterator(); it.hasNext();) {
            PortPieChartPane pane = (PortPieChartPane) it.next();
            pane.initListeners(checkers);
        }
    }

    public void setPortPieChartPaneTitle(String titleString) {
        for (Iterator it = _checker2ChartPaneMap.values().iterator(); it.hasNext();) {
            PortPieChartPane chartPane = (PortPieChartPane) it.next();
            chartPane.setTitleLabelText(titleString);
        }
    }

    private void fillComponents(JPanel panel, int sizeOfChecker) {
        int[] columnGroups;
        // Both arrays hold 1..n, one entry per layout spec. With 8 panes the quotient is 1, so the
        // grid is 6 panes wide (12 columns) and 8/6+1=2 pane rows give 4 rows.
        int remainder = sizeOfChecker / NUM_OF_NODES_PER_ROW;
        int numberOfLastPiePanes =
            remainder > 0 ? NUM_OF_NODES_PER_ROW : sizeOfChecker % NUM_OF_NODES_PER_ROW;
        columnGroups = new int[numberOfLastPiePanes * 2];
        for (int i = 0; i < columnGroups.length; i++) {
            columnGroups[i] = i + 1;
        }
        int[] rowGroups;
        rowGroups = new int[((sizeOfChecker / NUM_OF_NODES_PER_ROW) + 1) * 2];
        for (int i = 0; i < rowGroups.length; i++) {
            rowGroups[i] = i + 1;
        }
        ClassPaths.addFillComponents(panel, columnGroups, rowGroups);
    }

    private FormLayout getFormLayout(int sizeOfChecker) {
        StringBuilder colBuilder = new StringBuilder();
        StringBuilder rowBuilder = new StringBuilder();
        // Each pane slot uses two column specs and two row specs, which matches the even-numbered
        // cells chosen in createPortPieChartPane.
        String colBasic = "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE";
        String rowBasic = "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE";
        int remainder = sizeOfChecker / NUM_OF_NODES_PER_ROW;
        int numberOfLastPiePanes;
        // Any full row makes the grid six panes wide; otherwise it is as wide as the pane count.
        // With 3 panes this gives 6 column specs and, from 3/6+1=1, 2 row specs.
        numberOfLastPiePanes =
            remainder > 0 ? NUM_OF_NODES_PER_ROW : sizeOfChecker % NUM_OF_NODES_PER_ROW;
        int numCol = numberOfLastPiePanes;
        int numRow = sizeOfChecker / NUM_OF_NODES_PER_ROW + 1;
        for (int i = 0; i < numCol; i++) {
            colBuilder.append(colBasic);
            if (i != numCol - 1) {
                colBuilder.append(",");
            }
        }
        for (int i = 0; i < numRow; i++) {
            rowBuilder.append(rowBasic);
            if (i != numRow - 1) {
                rowBuilder.append(",");
            }
        }
        return new FormLayout(colBuilder.toString(), rowBuilder.toString());
    }

    private String getPortToolTip(Integer ifIndex) {
        StringBuffer sb = new StringBuffer();
        // ifSpeed arrives as a string and is divided by 1,000,000 to give Mbps, so "100000000"
        // becomes 100.0. A non-numeric value throws NumberFormatException out of the constructor.
        double speed_mbps = Double.parseDouble((_collector.getIfSpeed(ifIndex))) / 1000000;
        sb.append("<html>").append("<font color=green>");
        sb.append("&nbsp;");
        sb.append("IP Address").append(":").append("&nbsp;");
        sb.append(_collector.getIpAdderss(ifIndex)).append("<br>");
        sb.append("&nbsp;");
        sb.append("ifIndex").append(":").append("&nbsp;");
        sb.append(ifIndex).append("<br>");
        sb.append("&nbsp;");
        sb.append("ifDescr").append(":").append("&nbsp;");
        sb.append(_collector.getIfDescr(ifIndex)).append("<br>");
        sb.append("&nbsp;");
        sb.append("ifType").append(":").append("&nbsp;");
        // The numeric ifType is shown as text through InterfaceTypes.
        sb.append(InterfaceTypes.getTypeString(_collector.getIfType(ifIndex))).append("<br>");
        sb.append("&nbsp;");
        sb.append("ifSpeed").append(":").append("&nbsp;");
        sb.append(String.valueOf(speed_mbps)).append(" Mbps").append("<br>");
        sb.append("&nbsp;");
        sb.append("ifPhysAdress").append(":").append("&nbsp;");
        sb.append(_collector.getIfPhysAddress(ifIndex));
        sb.append("&nbsp;").append("</font>").append("</html>");
        return sb.toString();
    }

    /**
     * @return Returns the _checker2ChartPaneMap.
     */
    public Map getChecker2ChartPaneMap() {
        // Returns the live map, not a copy, so callers that change it also change which panes the
        // title and listener methods reach.
        return _checker2ChartPaneMap;
    }
}
