/*
 * Keeps the point markers on the graph's line chart in step with a check box: each action event
 * applies the box's selected state to the plot's renderer.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

/**
 * Event Listener for GraphPane to toggle
 * showing shapes or not.
 *
 */
class ShapesVisibleToggleListener implements ActionListener
{
	ShapesVisibleToggleListener(GraphPane graphPane, JCheckBox checkBox) {
		this.showShape = checkBox;
        this.graphPane = graphPane;		
	}

    /**
     * toggle button action performed.
     */
    public void actionPerformed(ActionEvent e)
    {
        // The cast expects the XY plot's renderer to be an XYLineAndShapeRenderer; any other
        // renderer type throws ClassCastException.
        XYLineAndShapeRenderer lsr = (XYLineAndShapeRenderer)GraphPane.getChartPanel(graphPane).getChart().getXYPlot().getRenderer();
        lsr.setBaseShapesVisible(showShape.isSelected());
    }
    final JCheckBox showShape;
    final GraphPane graphPane;
}
