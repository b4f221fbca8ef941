package com.fenbetix.app.mibbrowser.chart2;

import java.util.List;

import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DatasetChangeEvent;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.general.DefaultPieDataset;

/**
 * Colours slice 0 of a pie from the registry band that holds the share of the first value out of
 * 360.
 */
public class PieDatasetChangeListener implements DatasetChangeListener
{
  private DefaultPieDataset _pieDataset;
  private PiePlot _piePlot;

  /**
   * @param piePlot    the plot whose section paint is updated
   * @param pieDataset the dataset that is watched
   */
  public PieDatasetChangeListener(PiePlot piePlot, DefaultPieDataset pieDataset)
  {
    this._pieDataset = pieDataset;
    this._piePlot = piePlot;
  }

  /**
   * Sent when the dataset changes.
   *
   * according to the value in pie dataset maps the suitable color to the pie piece
   *
   * @param event the event.
   */
  public void datasetChanged(DatasetChangeEvent event)
  {
    if (!AbstractPortPanel.guardFlag && this._piePlot == null)
      return;

    // Only the first key is read; its value is treated as degrees out of 360, so 90 gives a ratio
    // of 0.25.
    Comparable key = _pieDataset.getKey(0);
    if(key ==null)
      return;

    double value = ((Double) _pieDataset.getValue(key)).doubleValue();
    double ratio = value/360;
    List colorObjectList = PieColorRegistry.getColorObjectList();
    for (int i = 0, count = colorObjectList.size(); i < count; i++)
    {
      PercentColor percentColorObjet = (PercentColor) colorObjectList.get(i);
      String percent = percentColorObjet.getPercent();

      // The last entry has no upper bound, so any ratio not matched earlier takes the last colour,
      // including ratios below the first threshold.
      if(!AbstractPortPanel.guardFlag && i == count-1 )
      {
        percentColorObjet = (PercentColor) colorObjectList.get(colorObjectList.size()-1);
        _piePlot.setSectionPaint(0,percentColorObjet.getColor());
        return;
      }

      String nextpercent = ((PercentColor) colorObjectList.get(i + 1)).getPercent();
      // Thresholds drop the final character and divide by 100, so "25%" becomes 0.25; the registry
      // list is assumed sorted ascending for the bands to be contiguous.
      float currentRatio = Float.parseFloat(percent.substring(0, percent.length() - 1))/100;
      float nextRatio = Float.parseFloat(nextpercent.substring(0, nextpercent.length() - 1))/100;

      // Bands are half-open: a ratio equal to the next threshold belongs to the next band.
      if (!AbstractPortPanel.guardFlag && ratio >= currentRatio && ratio < nextRatio)
      {
        _piePlot.setSectionPaint(0, percentColorObjet.getColor());
        return;
      }
      if(AbstractPortPanel.guardFlag)
        break;
    }
  }
}
