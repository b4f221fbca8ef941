/*
 * Picks each chart point's marker: a point whose ChartDataItem type is not '0' gets WatchChart's
 * unavailable shape, and any other point gets the normal shape.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.awt.Shape;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

class ItemShapeRenderer extends XYLineAndShapeRenderer {
    final WatchChart chart;

    ItemShapeRenderer(WatchChart chart) {
        this.chart = chart;
    }


    public Shape getItemShape(int series, int item) {
        ChartDataItem rc = (ChartDataItem) WatchChart.datasetOf(chart).getSeries(series).getValue(item);
        if (rc.getType() != '0') {
            return WatchChart.unavailableShape();
        }
        return WatchChart.normalShape();
    }
}
