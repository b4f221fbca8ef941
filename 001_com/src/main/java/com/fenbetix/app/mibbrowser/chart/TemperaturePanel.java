/*
 * Charts temperature readings as a bar chart inside a scrollable content panel and can refresh
 * that chart in place. The constructor builds the content once; buildContent keeps the chart in a
 * field, and refresh later swaps that chart's dataset and renderer using a new temperature map. If
 * the first build produced no chart, because the map was empty or an exception occurred, refresh
 * does nothing.
 */
package com.fenbetix.app.mibbrowser.chart;

import java.awt.Paint;
import java.io.Serializable;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class TemperaturePanel extends ContentPanel implements Serializable {
    /**
     * Set only when buildContent charts a non-empty map; refresh checks it for null.
     */
    private JFreeChart _ciscoTempeChart;

    /**
     * Constructor 
     * @param title the panel title
     * @param data the device data to chart
     */
    public TemperaturePanel(String title, DeviceData data) {
        super(title);
        setContent(buildContent(data));
    }

    /**
     * Builds the content panel 
     * @param data the device data
     */
    public JComponent buildContent(DeviceData data) {
        JScrollPane scrollPane = null;
        try {
            Map tempeMap = data.getTemperature();
            if (tempeMap.size() <= 0) {
                JPanel noDataPanel = ConnectPanel.createNoDataPanel();
                scrollPane = new JScrollPane(noDataPanel);
            } else {
                _ciscoTempeChart = UsageChartPanel.createTempeChart(tempeMap);
                ChartPanel tempPanel = new ChartPanel(_ciscoTempeChart);
                tempPanel.setMouseZoomable(false);
                scrollPane = new JScrollPane(tempPanel);
            }
        } catch (Exception e) {
            // Any failure, including a null data argument or map, is printed and falls back to the
            // no-data panel, so scrollPane is never null below.
            e.printStackTrace();
            JPanel noDataPanel = ConnectPanel.createNoDataPanel();
            scrollPane = new JScrollPane(noDataPanel);
        }
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setOpaque(false);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));

        return scrollPane;
    }

    /**
     * Refresh the data
     * @param data the device data
     */
    public void refresh(DeviceData data) {
        if (_ciscoTempeChart != null) {
            try {
                Map tempeMap = data.getTemperature();
                CategoryPlot plot = (CategoryPlot) _ciscoTempeChart.getPlot();
                CategoryDataset dtst = plot.getDataset();
                // The plot's current dataset is replaced with one built from the new map; the
                // tooltip generator and item labels below use this same dataset.
                dtst = UsageChartPanel.createDefaultDataset(tempeMap);
                plot.setDataset(dtst);

                Paint[] category = UsageChartPanel.createPaint(tempeMap);
                // A new renderer is created each refresh because the bar paints passed to it come
                // from the new map.
                TemperatureBarRenderer renderer = new TemperatureBarRenderer(category);
                renderer.setSeriesToolTipGenerator(0, new TemperatureToolTipGenerator(dtst, tempeMap));
                renderer.setSeriesItemLabelGenerator(0, new DatasetLabelGenerator((DefaultCategoryDataset) dtst));
                renderer.setSeriesItemLabelsVisible(0, Boolean.TRUE);
                // JFreeChart reads this as a fraction of the available width, capping each bar at
                // 10%.
                renderer.setMaximumBarWidth(0.10);
                plot.setRenderer(renderer);
                // Notifies listeners so the chart panel redraws with the new dataset and renderer.
                _ciscoTempeChart.fireChartChanged();
            } catch (Exception e) {
            }
        }
    }
}
