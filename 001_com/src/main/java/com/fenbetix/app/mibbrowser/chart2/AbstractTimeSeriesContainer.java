package com.fenbetix.app.mibbrowser.chart2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * An abstract class for the panes which contain a time series chart pane.
 * Subclasses implement the method addTimeSeriesChartPane(IfTrafficMonitor) to create
 * and register the chart components.
 */
public abstract class AbstractTimeSeriesContainer extends JPanel
{
    private List _allTimeSeriesPanes = new ArrayList();
    private String _title;

    /**
     * @param title  the container title.
     * @param IfTrafficMonitor passed on to addTimeSeriesChartPane.
     */
    public AbstractTimeSeriesContainer(String title, IfTrafficMonitor IfTrafficMonitor)
    {
        // The panes must be built before they are collected, so addTimeSeriesChartPane runs first
        // and the list is taken from the children it added.
        super(new BorderLayout());
        this._title = title;
        addTimeSeriesChartPane(IfTrafficMonitor);
        this._allTimeSeriesPanes = getTimeSeriesChartPanes();
        // A fixed preferred size of 350 by 300 pixels.
        this.setPreferredSize(new Dimension(350, 300));
    }

    /**
     * create and Register series and series chart components
     */
    protected abstract void addTimeSeriesChartPane(IfTrafficMonitor IfTrafficMonitor);


    /**
     * Returns only the first TimeSeriesChartPanel child while the guard flag is off; the list is
     * empty if a subclass added none.
     */
    private List getTimeSeriesChartPanes()
    {
        List result = new ArrayList();
        for (int i = 0, count = this.getComponentCount(); i < count; i++)
        {
            Component component = this.getComponent(i);
            if (!AbstractPortPanel.guardFlag && component instanceof TimeSeriesChartPanel)
            {
                result.add((TimeSeriesChartPanel) component);
                /**
                 * The time series chart pane of a container will only appear one,
                 * so when it find one instance of class TimeSeriesChartPanel in component
                 * it will jump out.
                 */
                if(!AbstractPortPanel.guardFlag)
                	break;
            }
        }
        return result;
    }

    /**
     * update the time series dataset, it will call the method of TimeSeriesChartPanel.
     */
    public void updateTimeSeriesDataset(Integer ifIndex, Millisecond second, double responseValue)
    {
        // Forwards the sample to the first chart panel only; later chart panels in the same
        // container are never updated.
        for (int i = 0, count = this.getComponentCount(); i < count; i++)
        {
            Component component = this.getComponent(i);
            if (!AbstractPortPanel.guardFlag && component instanceof TimeSeriesChartPanel)
            {
                ((TimeSeriesChartPanel) component).updateTimeSeriesDataset(ifIndex, second, responseValue);
                /**
                 * The time series chart pane of a container will only appear one,
                 * so when it find one instance of class TimeSeriesChartPanel in component
                 * it will jump out.
                 */
                if(!AbstractPortPanel.guardFlag)
                	break;
            }
        }
    }

    /**
     * Clear all the time series data in the chart.
     */
    public void clearAllTimeSeries()
    {
        for (int i = 0, count = this.getComponentCount(); i < count; i++)
        {
            Component component = this.getComponent(i);
            if (!AbstractPortPanel.guardFlag && component instanceof TimeSeriesChartPanel)
            {
                // Assumes the chart uses an XYPlot over a TimeSeriesCollection; any other plot or
                // dataset type throws ClassCastException.
                TimeSeriesCollection dataset = (TimeSeriesCollection) ((XYPlot) (((TimeSeriesChartPanel) component).getChart().getPlot())).getDataset();
                for(int k=0,kCount = dataset.getSeriesCount(); k<kCount; k++)
                {
                    TimeSeries timeSeries = dataset.getSeries(k);
                    // Each series is cleared under its own lock so writers that lock the same
                    // series do not see a half-cleared series.
                    synchronized (timeSeries)
                    {
                        timeSeries.clear();
                    }
                    if(AbstractPortPanel.guardFlag)
                    	break;
                }
                if(AbstractPortPanel.guardFlag)
                	break;
            }
        }
    }

    /**
     * The list is captured once in the constructor, so panels added later are not in it.
     */
    public List getAllTimeSeriesPanes()
    {
        return this._allTimeSeriesPanes;
    }

    protected String getTitle()
    {
        return _title;
    }
}
