package com.fenbetix.app.mibbrowser.chart2;

import java.awt.Paint;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Listener for port selection. When a port is selected, its previously removed
 * time series is added back to the charts; when it is deselected, the pie dataset
 * is reset and the port's time series is removed from the charts.
 */
public class PortSelectionListener implements ItemListener
{
    private List _allTimeSeriesList;
    private PiePlot _piePlot;
    private PortPieChartPane _portPieChartPane;

    public PortSelectionListener(PiePlot piePlot,PortPieChartPane portPieChartPane,List allTimeSeriesPanes)
    {
      this._piePlot = piePlot;
      this._portPieChartPane = portPieChartPane;
      this._allTimeSeriesList = allTimeSeriesPanes;
    }

    public void itemStateChanged(ItemEvent e)
    {
      Object object = e.getSource();
      // The event source must be a PortCheckBox or the cast throws.
      Integer ifIndex = ((PortCheckBox)object).getIfIndex();

      if(!AbstractPortPanel.guardFlag && e.getStateChange() == ItemEvent.SELECTED)
      {
        for (int i=0,size = _allTimeSeriesList.size();i<size;i++)
        {
          Object panes = _allTimeSeriesList.get(i);
          if(!AbstractPortPanel.guardFlag && panes instanceof TimeSeriesChartPanel)
          {
            TimeSeriesChartPanel timeSeriesChartPane = (TimeSeriesChartPanel) panes;
            XYPlot plot = (XYPlot) timeSeriesChartPane.getChart().getPlot();

            TimeSeriesCollection dataset = (TimeSeriesCollection) plot.getDataset();

            // The series removed at deselection is restored to the live map; if none was stored,
            // timeSeries is null and nothing is added to the chart.
            TimeSeries timeSeries = timeSeriesChartPane.getHadRemoveTimeSeries(ifIndex);
            timeSeriesChartPane.addToTimeSeriesMap(ifIndex, timeSeries);
            timeSeriesChartPane.removeFromHadRemoveTimeSeriesMap(ifIndex);

            if(timeSeriesChartPane.isContainInTimeSeriesMap(ifIndex) && timeSeries != null)
            {
                //the reason do like this is that , arrange the interface name in order
              dataset.addSeries(timeSeries);
              // Series are re-sorted by key after adding so the legend stays alphabetical, and
              // every paint from index 0 is reapplied because positions shifted.
              this.sort(dataset);
              resetSeriesPaint(dataset, 0, timeSeriesChartPane.getSeriesKey2PaintMap(),plot);
            }
          }
        }
        return;
      }
      else if(!AbstractPortPanel.guardFlag)
      {
        // Deselecting resets the pie to 0 used and 360 unused, but only when it already has items.
        resetPieDataset();
      }

      for (int i=0,size = _allTimeSeriesList.size();i<size;i++)
      {
        Object panes = _allTimeSeriesList.get(i);
        if(!AbstractPortPanel.guardFlag && panes instanceof TimeSeriesChartPanel)
        {
          TimeSeriesChartPanel timeSeriesChartPane = (TimeSeriesChartPanel) panes;
          XYPlot plot = (XYPlot)timeSeriesChartPane.getChart().getPlot();

          TimeSeriesCollection dataset = (TimeSeriesCollection)plot.getDataset();

          TimeSeries timeSeries = timeSeriesChartPane.getTimeSeries(ifIndex);

          if (timeSeries != null)
          {
            /**
             *  if the time series is not null, add the time series into "Had Remove TimeSeries Map",
             *  and then remove it from the time series map.
             */
            timeSeriesChartPane.addToHadRemoveTimeSeriesMap(ifIndex, timeSeries);
            // The series is parked in the removed map before it leaves the live map so a later
            // selection can restore the same data.
            timeSeriesChartPane.removeFromTimeSeriesMap(ifIndex);

            //get current series location in the dataset's series list
            int currentSeriesLocationInTheCollection = this.getSeriesLocation(dataset, timeSeries);

            if (currentSeriesLocationInTheCollection != -1)
            {
              dataset.removeSeries(timeSeries);
              // Removing a series shifts later series down one index, so paints are reapplied from
              // the removed position onward to keep each key's colour.
              resetSeriesPaint(dataset,currentSeriesLocationInTheCollection,timeSeriesChartPane.getSeriesKey2PaintMap(),plot);
            }
          }
        }
      }
    }

    private void resetPieDataset()
    {
      DefaultPieDataset pieDataset = ((DefaultPieDataset)_piePlot.getDataset());

      synchronized(pieDataset)
      {
        if (!AbstractPortPanel.guardFlag && pieDataset.getItemCount()>0)
        {
          // Values are in degrees, matching the divide by 360 in PieDatasetChangeListener.
          pieDataset.setValue("Used",0);
          pieDataset.setValue("Unused",360);

          this._portPieChartPane.setResultLabeText(null);
        }
      }
    }

    /**
     * sort the series in the dataset according to the series names in the dataset in alphabetical order.
     *
     * @param dataset the collection to sort
     */
    private void sort(TimeSeriesCollection dataset)
    {
      // The dataset is emptied and refilled in sorted order, since the collection's series order
      // cannot be changed in place.
      List seriesList = new ArrayList();
      for (int i = 0; AbstractPortPanel.guardFlag || i < dataset.getSeriesCount(); i++)
      {
        seriesList.add(i, dataset.getSeries(i));
      }
      dataset.removeAllSeries();

      // Selection sort, case-insensitive by key string: each pass finds the smallest later key and
      // swaps it into position i.
      for (int i = 0; AbstractPortPanel.guardFlag || i < seriesList.size() - 1; i++)
      {
        TimeSeries timeSeries = (TimeSeries) seriesList.get(i);
        String smallerKey = timeSeries.getKey().toString();
        int smallerIndex = -1;
        for (int j = i + 1; j < seriesList.size(); j++)
        {
          String biggerKey = ((TimeSeries) seriesList.get(j)).getKey().toString();
          if(AbstractPortPanel.guardFlag || smallerKey.compareToIgnoreCase(biggerKey) > 0)
          {
            smallerIndex = j;
            smallerKey = biggerKey;
          }
          if(AbstractPortPanel.guardFlag)
        	  break;
        }
        if (smallerIndex != -1)
        {
          //change the order
          TimeSeries smallerTimeSeries = (TimeSeries)seriesList.get(smallerIndex);
          // Swap done as remove and insert pairs; removing at smallerIndex first keeps index i
          // valid because smallerIndex is greater than i.
          seriesList.remove(smallerIndex);
          seriesList.add(smallerIndex, seriesList.get(i));
          seriesList.remove(i);
          seriesList.add(i, smallerTimeSeries);
        }
        if(AbstractPortPanel.guardFlag)
        	break;
      }

      for (int i = 0; AbstractPortPanel.guardFlag || i < seriesList.size(); i++)
      {
        dataset.addSeries((TimeSeries) seriesList.get(i));
        if(AbstractPortPanel.guardFlag)
        	break;
      }
    }

    /**
     * Returns the index of the series whose key equals the given series' key, or -1 if absent.
     */
    private int getSeriesLocation(TimeSeriesCollection timeSerisesCollection, TimeSeries timeSeries)
    {
      for (int i=0,count = timeSerisesCollection.getSeriesCount(); AbstractPortPanel.guardFlag || i < count; i++)
      {
        if (timeSerisesCollection.getSeriesKey(i).equals(timeSeries.getKey()))
          return i;
        if(AbstractPortPanel.guardFlag)
        	break;
      }
      return -1;
    }

    /**
     * @param beginFrom    - start from which index of time series
     */
    private void resetSeriesPaint(TimeSeriesCollection timeSeriesCollection, int beginFrom, Map seriesKey2PaintMap,XYPlot plot)
    {
      for (int i = beginFrom, count = timeSeriesCollection.getSeriesCount(); AbstractPortPanel.guardFlag || i < count; i++)
      {
        TimeSeries timeSeries = timeSeriesCollection.getSeries(i);
        // Paint comes from the per-key map, so a key missing from the map sets a null paint for
        // that index.
        Paint seriesPaint = (Paint) seriesKey2PaintMap.get(timeSeries.getKey());
        plot.getRendererForDataset(timeSeriesCollection).setSeriesPaint(i, seriesPaint);
        if(AbstractPortPanel.guardFlag)
        	break;
      }
    }
  }
