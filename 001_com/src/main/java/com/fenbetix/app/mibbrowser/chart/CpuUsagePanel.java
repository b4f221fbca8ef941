/*
 * Shows CPU load as two side-by-side usage charts, one for the last minute and one for the last
 * five minutes. Both come from the map DeviceData.getCPUValue returns under the keys last_1minute
 * and last_5minutes. buildContent turns that map into the charts, or into a no-data panel when
 * reading or parsing fails. refresh pushes new readings into existing meter charts and rebuilds
 * when either chart is missing. reSetting applies changed thresholds in place or rebuilds from the
 * stored map. The chart array and the stored map are the state these methods share.
 */
package com.fenbetix.app.mibbrowser.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GridLayout;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.MeterInterval;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.data.Range;
import org.jfree.data.general.DefaultValueDataset;

public class CpuUsagePanel extends ContentPanel implements Serializable {


    /**
     * Slot 0 holds the one-minute chart and slot 1 the five-minute chart. Both slots return to
     * null whenever refresh shows the no-data panel, which makes the next meter refresh rebuild.
     */
    private UsageChartPanel[] _ciscoCPUChart = new UsageChartPanel[2];
    /**
     * Last map read from the device; reSetting rebuilds from it without querying again.
     */
    private Map _cpuUtilization = new HashMap();

    public CpuUsagePanel(String title, DeviceData data) throws Exception {
        super(title);
        setContent(buildContent(data));
    }

    /**
     * Any exception from reading the map or building the charts, such as a missing key or a
     * non-numeric value, ends in the no-data panel instead of reaching the caller.
     */
    public JComponent buildContent(DeviceData data) {
        try {
            _cpuUtilization = data.getCPUValue();
            return buildContent(_cpuUtilization);
        } catch (Exception e) {

            return ConnectPanel.buildNoDataPanel();
        }
    }

    /**
     * Each reading is taken with toString and parsed as a double, so "12" becomes 12.0. A missing
     * key throws here, and only the DeviceData overload catches it. Chart type and bands come from
     * the CPU settings stored at the time of the call.
     */
    public JComponent buildContent(Map cpuUtilization) {

        double cpuOneMin = 00d;
        double cpuFiveMin = 0d;
        ThresholdSettings selData = CiscoSettingStore.getCPUSettingData();
        cpuOneMin = Double.parseDouble(cpuUtilization.get("last_1minute").toString());
        cpuFiveMin = Double.parseDouble(cpuUtilization.get("last_5minutes").toString());
        JScrollPane jsp = new JScrollPane(createCPUChart(cpuOneMin, cpuFiveMin, selData));
        jsp.getViewport().setOpaque(false);
        jsp.setOpaque(false);
        jsp.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jsp.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        return jsp;
    }

    public JPanel createCPUChart(double cpuOneMin, double cpuFiveMin, ThresholdSettings selData) {
        JPanel cpu = new JPanel();
        // One row of two cells, 20 pixels apart, one cell per chart.
        cpu.setLayout(new GridLayout(1, 2, 20, 10));
        _ciscoCPUChart[0] = new UsageChartPanel("CPU", cpuOneMin, selData, UsageChartPanel.LAST_1MIN);
        cpu.add(_ciscoCPUChart[0].getCpanel());
        _ciscoCPUChart[1] = new UsageChartPanel("CPU", cpuFiveMin, selData, UsageChartPanel.LAST_5MIN);
        cpu.add(_ciscoCPUChart[1].getCpanel());
        return cpu;
    }


    /**
     * With type 0 and a settings chart type of 0, the meters keep their values and only get new
     * bands. The dial spans normal start to critical end; normal 0–60, warning 60–80 and critical
     * 80–100 give a 0–100 dial. Otherwise a rebuild happens only when type differs from the
     * settings' chart type and both readings are stored. Threshold parse errors reach the caller.
     */
    public void reSetting(ThresholdSettings selData, int type) {
        if (type == 0) {
            if (selData.getChartType() == 0) {
                double minVal = Double.parseDouble(selData.getNormalStart());
                double maxVal = Double.parseDouble(selData.getNormalEnd());
                double minWarning = Double.parseDouble(selData.getWarningStart());
                double maxWarning = Double.parseDouble(selData.getWarningEnd());
                double minCritical = Double.parseDouble(selData.getCriticalStart());
                double maxCritical = Double.parseDouble(selData.getCriticalEnd());
                for (UsageChartPanel uchart : _ciscoCPUChart) {
                    // After a no-data state the slots are null and are skipped.
                    if (uchart == null) {
                        continue;
                    }
                    JFreeChart chart = uchart.getCiscoChart();
                    MeterPlot plot = (MeterPlot) chart.getPlot();
                    // Clearing first makes the new bands replace the old ones instead of adding to
                    // them.
                    plot.clearIntervals();
                    plot.setRange(new Range(minVal, maxCritical));
                    plot.addInterval(new MeterInterval(CiscoSettingStore.NORMAL, new Range(minVal, maxVal), Color.GREEN, new BasicStroke(2.0F), null));
                    plot.addInterval(new MeterInterval(CiscoSettingStore.WARNING, new Range(minWarning, maxWarning), Color.YELLOW, new BasicStroke(2.0F), null));
                    plot.addInterval(new MeterInterval(CiscoSettingStore.CRITICAL, new Range(minCritical, maxCritical), Color.RED, new BasicStroke(2.0F), null));
                    chart.fireChartChanged();
                }
                return;
            }
        }
        // chart type changed: rebuild the charts from the last values
        if (type != selData.getChartType()) {
            // Without both stored readings there is nothing to rebuild from, so the current
            // content stays.
            if (_cpuUtilization.get("last_1minute") == null) {
                return;
            }
            if (_cpuUtilization.get("last_5minutes") == null) {
                return;
            }
            setContent(buildContent(_cpuUtilization));
        }

    }

    /**
     * The new map is stored before it is checked, so a later reSetting uses these readings. With a
     * meter chart type, the meters get fresh value datasets. With any other chart type, only the
     * stored map changes. Any failure clears the chart array and shows the no-data panel.
     */
    public void refresh(DeviceData data) {
        try {
            _cpuUtilization = data.getCPUValue();
            ThresholdSettings selData = CiscoSettingStore.getCPUSettingData();
            if (_cpuUtilization.get("last_1minute") == null || _cpuUtilization.get("last_5minutes") == null) {

                _ciscoCPUChart = new UsageChartPanel[2];
                setContent(ConnectPanel.buildNoDataPanel());
                return;
            }
            double cpuOneMin = 00d;
            double cpuFiveMin = 0d;
            if (selData.getChartType() == 0) {
                cpuOneMin = Double.parseDouble(_cpuUtilization.get("last_1minute").toString());
                cpuFiveMin = Double.parseDouble(_cpuUtilization.get("last_5minutes").toString());
                // After a no-data state the slots are null, so the charts are built anew instead
                // of updated.
                if (_ciscoCPUChart[0] == null || _ciscoCPUChart[1] == null) {
                    setContent(buildContent(_cpuUtilization));
                    return;
                }
                for (int i = 0, n = _ciscoCPUChart.length; i < n; i++) {
                    // Both charts exist here; if one is not a meter, the exception is caught and
                    // the no-data panel is shown.
                    JFreeChart chart = _ciscoCPUChart[i].getCiscoChart();
                    MeterPlot plot = (MeterPlot) chart.getPlot();
                    DefaultValueDataset dataset = null;
                    if (i == 0) {
                        // Slot 0 gets the one-minute value and slot 1 the five-minute value,
                        // matching the order in createCPUChart.
                        dataset = new DefaultValueDataset(cpuOneMin);
                    }
                    if (i == 1) {
                        dataset = new DefaultValueDataset(cpuFiveMin);
                    }
                    plot.setDataset(dataset);
                    chart.fireChartChanged();
                }
            }
        } catch (Exception e) {
            _ciscoCPUChart = new UsageChartPanel[2];
            setContent(ConnectPanel.buildNoDataPanel());
        }

    }


}
