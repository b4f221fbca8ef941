package com.fenbetix.app.mibbrowser.chart;

import java.awt.Paint;

import org.jfree.chart.renderer.category.BarRenderer;

/**
 * Bar renderer of the temperature chart: each bar gets its own colour, in category order, from
 * the probe's status.
 */
public class TemperatureBarRenderer extends BarRenderer {
    private Paint[] _colors;

    public TemperatureBarRenderer(Paint[] colors) {
        _colors = colors;
    }

    @Override
    public Paint getItemPaint(int row, int column) {
        // The colour follows the column, not the row; with fewer colours than bars they repeat, so
        // with two colours the third bar takes the first. The array must not be empty, or the
        // modulo throws ArithmeticException.
        return _colors[column % _colors.length];
    }
}
