package com.fenbetix.app.mibbrowser.chart;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * Basic information of the device snapshot: system group values, power supply and fan states and
 * the additional OIDs, as a name/value table.
 */
public class BasicSettingsPanel extends ContentPanel {

    public BasicSettingsPanel(String title, DeviceData data) {
        super(title);
        setContent(buildContent(data));
    }

    /**
     * Returns the no-data panel when the list is null or empty, so a refresh of a device without
     * basic information still replaces the old table.
     */
    public JComponent buildContent(DeviceData data) {
        List entries = data.getBasicInfos();
        if (entries == null || entries.size() == 0) {
            return ConnectPanel.buildNoDataPanel();
        }
        OidTableModel model = new OidTableModel(entries);
        ToolTipTable table = new ToolTipTable(model);
        // Header clicks sort the rows, so the model needs the header of this very table.
        model.setTableHeader(table.getTableHeader());
        table.getColumnModel().getColumn(0).setPreferredWidth(150);
        table.getColumnModel().getColumn(1).setPreferredWidth(250);
        JScrollPane jsp = new JScrollPane(table);
        jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jsp.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        return jsp;
    }

    /**
     * Builds a new table from the data on every refresh instead of updating the old one.
     */
    public void refresh(DeviceData data) {
        setContent(buildContent(data));
    }
}
