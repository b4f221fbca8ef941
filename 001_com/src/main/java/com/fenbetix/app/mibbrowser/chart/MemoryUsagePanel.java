/*
 * Shows memory usage as one chart, a meter or a 3D pie depending on the stored memory settings.
 * The value is the percentage that DeviceData.getMemValStr returns. buildContent creates the chart
 * panel or falls back to a no-data panel, and refresh swaps new data into the existing chart.
 * reSetting applies new thresholds in place or rebuilds from the last stored value. refresh and
 * reSetting work on the chart held in the chart field.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.MeterInterval;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.data.Range;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.DefaultValueDataset;

public class MemoryUsagePanel extends ContentPanel implements Serializable {

    /**
     * Set on each successful buildContent; refresh and reSetting take the chart from it.
     */
    private UsageChartPanel _ciscoMemoryChart;
    /**
     * Last memory reading, kept so reSetting can rebuild without a new query.
     */
    private double _memoryUtilization;

    public MemoryUsagePanel(String title, DeviceData data) {
        super(title);
        setContent(buildContent(data));
    }

    public JComponent buildContent(DeviceData data) {
        try {
            _memoryUtilization = data.getMemValStr();
            return buildContent(_memoryUtilization);
        } catch (Exception e) {

            return ConnectPanel.buildNoDataPanel();
        }
    }

    /**
     * The chart itself gets an empty title; the "Memory" header labels the panel's border instead.
     */
    public JComponent buildContent(double memoryUtilization) {

        ThresholdSettings selData = CiscoSettingStore.getMemorySettingData();
        String header = MibBrowserUtil.getString("Memory");
        _ciscoMemoryChart = new UsageChartPanel(header, memoryUtilization, selData, "");
        JScrollPane jsp = new JScrollPane(_ciscoMemoryChart.getCpanel());
        jsp.getViewport().setOpaque(false);
        jsp.setOpaque(false);
        jsp.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jsp.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        return jsp;
    }

    public UsageChartPanel getCiscoMemoryChart() {
        return _ciscoMemoryChart;
    }

    /**
     * With type 0 and a settings chart type of 0, the meter keeps its value and only its bands are
     * redrawn. Otherwise the chart is rebuilt from the stored reading only when type differs from
     * the settings' chart type.
     */
    public void reSetting(ThresholdSettings selData, int type) {
        JFreeChart chart = _ciscoMemoryChart.getCiscoChart();
        if (type == 0) {
            if (selData.getChartType() == 0) {
                double minVal = Double.parseDouble(selData.getNormalStart());
                double maxVal = Double.parseDouble(selData.getNormalEnd());
                double minWarning = Double.parseDouble(selData.getWarningStart());
                double maxWarning = Double.parseDouble(selData.getWarningEnd());
                double minCritical = Double.parseDouble(selData.getCriticalStart());
                double maxCritical = Double.parseDouble(selData.getCriticalEnd());
                MeterPlot plot = (MeterPlot) chart.getPlot();
                plot.clearIntervals();
                // The dial runs from normal start to critical end, so normal 0–70, warning 70–90
                // and critical 90–100 give a 0–100 dial.
                plot.setRange(new Range(minVal, maxCritical));
                plot.addInterval(new MeterInterval(CiscoSettingStore.NORMAL, new Range(minVal, maxVal), Color.GREEN, new BasicStroke(2.0F), null));
                plot.addInterval(new MeterInterval(CiscoSettingStore.WARNING, new Range(minWarning, maxWarning), Color.YELLOW, new BasicStroke(2.0F), null));
                plot.addInterval(new MeterInterval(CiscoSettingStore.CRITICAL, new Range(minCritical, maxCritical), Color.RED, new BasicStroke(2.0F), null));
                chart.fireChartChanged();
                return;
            }
        }
        // chart type changed: rebuild the chart from the last value
        if (type != selData.getChartType()) {
            setContent(buildContent(_memoryUtilization));
        }
    }

    /**
     * Updates the existing chart instead of rebuilding it: a meter gets a new value dataset and a
     * pie gets new used and free slices. The plot is cast to the class the current settings name.
     * A cast or read failure is caught and its stack trace printed.
     */
    public void refresh(DeviceData data) {
        try {
            _memoryUtilization = data.getMemValStr();
            JFreeChart chart = _ciscoMemoryChart.getCiscoChart();
            if (CiscoSettingStore.getMemorySettingData().getChartType() == 0) {
                MeterPlot plot = (MeterPlot) chart.getPlot();

                DefaultValueDataset dataset = new DefaultValueDataset(_memoryUtilization);
                plot.setDataset(dataset);
            } else {
                PiePlot3D plot = (PiePlot3D) chart.getPlot();
                DefaultPieDataset data1 = new DefaultPieDataset();
                data1.setValue(UsageChartPanel.USED, _memoryUtilization);
                // The free slice is 100 minus the reading, so 37.5 used gives 62.5 free.
                data1.setValue(UsageChartPanel.FREE, 100 - _memoryUtilization);
                plot.setDataset(data1);

            }
            // Notifies listeners so the chart repaints with the new data.
            chart.fireChartChanged();
        } catch (Exception e) {
            e.printStackTrace();
            ConnectPanel.buildNoDataPanel();
        }

    }

}
