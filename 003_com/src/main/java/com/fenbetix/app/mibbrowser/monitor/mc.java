/*
 * A chart panel for a single monitor that loads stored results for a time range and plots them
 * over time, with toolbar buttons to change the range, export to CSV, save as PNG, print, and
 * toggle the crosshair trace and the gridlines. The constructor builds an nc chart panel from a
 * one-element list holding the monitor, lays out the toolbar above the chart, and then imports the
 * chosen range. Every import first clears every series in nc's dataset, feeds each fetched result
 * through updateGraph into nc.update, and then replaces the chart subtitle with the range. Toolbar
 * clicks arrive through actionPerformed and are routed by comparing the event source with each
 * button.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.a.ad;
import com.a.ed;
import com.a.jc;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.ks;
import com.fenbetix.app.mibbrowser.a.k;
import com.fenbetix.app.mibbrowser.a.m;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.kg;
import com.fenbetix.util.xb;
import com.fenbetix.util.xc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;

public class mc extends ks
  implements ActionListener
{
  /**
   * doImport and nc's series cap both use the literal 50000 rather than this constant, so changing
   * it alone changes neither limit.
   */
  public static final int MAX_DATA_COUNT = 50000;
  private ad _importBtn;
  private ad _exportBtn;
  private ed _traceBtn;
  private ed _gridBtn;
  private ad _saveAsPngBtn;
  private ad _printBtn = null;

  private nc _chartPanel;
  private JTable _table = null;

  private int _scheduleID;
  /**
   * Holds exactly one element, the monitor added in initChart, so nc builds exactly one series for
   * this panel.
   */
  private List _singlePerformanceList = new ArrayList();

  private yb _monitor;

  public mc(yb performance)
  {
    // 14400000 ms is 4 × 60 × 60 × 1000, so the first view covers the four hours up to now.
    this(performance, System.currentTimeMillis() - 14400000L, System.currentTimeMillis());
  }

  /**
   * The order matters: initChart must create _chartPanel before initContentPane adds it to the
   * layout, and doImport needs that panel's dataset to exist.
   */
  public mc(yb monitor, long from, long to) {
    setLayout(new BorderLayout());

    _monitor = monitor;
    String deviceName = monitor.getName();
    String deviceIP = monitor.getAgentIP();
    _scheduleID = monitor.getID();
    initChart(deviceName + " - " + deviceIP);
    initContentPane();
    doImport(from, to);
  }

  public String getTitle() {
    return "Chart";
  }

  private JToolBar createToolBar() {
    _importBtn = new ad(MibBrowserUtil.getImage("validate.gif"));

    _exportBtn = new ad(MibBrowserUtil.getImage("export.gif"));
    _saveAsPngBtn = new ad(MibBrowserUtil.getImage("save.gif"));
    _printBtn = new ad(MibBrowserUtil.getImage("print.gif"));
    _traceBtn = new ed(null, MibBrowserUtil.getImage("trace.gif"));
    _gridBtn = new ed(null, MibBrowserUtil
      .getImage("grid.gif"), 
      true);
    _importBtn.addActionListener(this);
    _exportBtn.addActionListener(this);
    _saveAsPngBtn.addActionListener(this);
    _printBtn.addActionListener(this);
    _traceBtn.addActionListener(this);
    _gridBtn.addActionListener(this);
    _importBtn.setToolTipText("Change Time Range");
    _exportBtn.setToolTipText("Export to csv file");
    _saveAsPngBtn.setToolTipText("Save chart as png file");
    _printBtn.setToolTipText("Print the chart");
    _traceBtn.setToolTipText("Display the trace or not");
    _gridBtn.setToolTipText("Display the grid or not");
    _gridBtn.setState(false);
    JToolBar toolBar = new JToolBar();
    toolBar.setFloatable(false);
    toolBar.add(_importBtn);
    toolBar.add(_exportBtn);
    toolBar.add(_saveAsPngBtn);
    toolBar.add(_printBtn);
    toolBar.addSeparator();
    toolBar.add(_traceBtn);
    toolBar.add(_gridBtn);
    toolBar.setFloatable(false);
    return toolBar;
  }

  private void initChart(String deviceName) {
    _singlePerformanceList.add(_monitor);

    _chartPanel = new nc(deviceName, _singlePerformanceList);
    _chartPanel.setPreferredSize(new Dimension(500, 270));
  }

  public String preferredID() {
    return "monitorGraph";
  }

  private void initContentPane() {
    add(createToolBar(), "North");
    add(_chartPanel, "Center");
    add(new JScrollPane(_table), "South");
  }

  public nc getChartPane() {
    return _chartPanel;
  }

  /**
   * Buttons are matched by object identity, so a source that is none of the six buttons is
   * ignored.
   */
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source == _importBtn) {
      doImport();
    } else if (source == _exportBtn) {
      doExport();
    } else if (source == _saveAsPngBtn) {
      doSaveAsPng();
    } else if (source == _printBtn) {
      doPrint();
    } else if (source == _traceBtn) {
      doTrace();
    } else if (source == _gridBtn) {
      doGrid();
    }
  }

  /**
   * The dialog is created modal, so setVisible blocks until it closes; on cancel the current data
   * is left untouched.
   */
  private void doImport() {
    k dialog = 
      new k(MainFrame.getFrame(), true, 
      "Select Time Range");
    jc.centerOnFrame(MainFrame.getFrame(), dialog);
    dialog.setVisible(true);
    if (!dialog.isOk()) {
      return;
    }
    m timeRange = dialog.getTimeRange();
    doImport(timeRange.getFrom(), timeRange.getTo());
  }

  /**
   * Clears the existing series first, so each import replaces the plotted data rather than
   * appending to it; if getResults returns null, the chart stays empty but the subtitle still
   * shows the requested range.
   */
  public void doImport(long from, long to) {
    doRestart();
    List tmp;
    if ((tmp = x.getResults(_scheduleID, from, to)) != null) {
      int listSize = tmp.size();
      xc.info("Import data count:" + listSize);
      int count = 0;
      // Only the most recent MAX_DATA_COUNT entries are shown
      if (listSize > 50000) {
        JOptionPane.showMessageDialog(this, "Too many data to import.");
        // For example, 60000 results give count = 10000, so the loop plots indices 10000 to 59999,
        // which are the last 50000 in list order.
        count = listSize - 50000;
      }
      for (int i = count; i < listSize; i++) {
        yb performance = (yb)tmp.get(i);
        updateGraph(performance);
      }
    }
    // setSubtitles replaces all earlier subtitles, so repeated imports never pile up range lines.
    List subTitles = new ArrayList();

    TextTitle subTitle = new TextTitle("Data from: " + 
      kg.getTimeText(new Date(from)) + "  to: " + 
      kg.getTimeText(new Date(to)));
    Font f = subTitle.getFont();
    // Style 0 is Font.PLAIN, and the size is two points smaller than the default subtitle font.
    subTitle.setFont(new Font(f.getFontName(), 0, f.getSize() - 2));
    subTitles.add(subTitle);
    _chartPanel.getChart().setSubtitles(subTitles);
  }

  /**
   * On macOS a native AWT FileDialog is used and getFile returns null on cancel; elsewhere a
   * JFileChooser is used, and fileName stays null unless the user approves.
   */
  private void doExport() {
    String fileName = null;
    if (MainFrame.IS_MAC) {
      FileDialog fd = xb
        .createFileChooser(MainFrame.getFrame(), true);
      fd.setVisible(true);
      String fileName1 = fd.getFile();
      if (fileName1 == null) {
        return;
      }

      fileName = fd.getDirectory() + fileName1;
    }
    else {
      ec fileFilter = new ec(this);
      JFileChooser fileChooser = xb.createJFileChooser();
      // Mode 2 is JFileChooser.FILES_AND_DIRECTORIES; 0 in the test below is APPROVE_OPTION.
      fileChooser.setFileSelectionMode(2);
      fileChooser.setSelectedFile(new File("*.csv"));
      fileChooser.setFileFilter(fileFilter);
      if (fileChooser.showSaveDialog(this) == 0) {
        fileName = fileChooser.getSelectedFile().getAbsolutePath();
      }
    }
    if (fileName == null) {
      return;
    }

    FileWriter out = null;
    try {
      out = new FileWriter(fileName);
      List seriesList = _chartPanel.getDataset().getSeries();
      int seriesCount = seriesList.size();
      TimeSeries[] series = new TimeSeries[seriesCount];
      for (int i = 0; i < seriesCount; 
        i++) {
        series[i] = ((TimeSeries)seriesList.get(i));
      }
      // The header is "Date/Time" followed by one column per series key, which is the agent IP set
      // in nc.
      out.write("Date/Time");
      for (int i = 0; i < seriesCount; 
        i++) {
        out.write("," + series[i].getKey());
      }
      // Rows end with CRLF whatever the platform.
      out.write("\r\n");
      SimpleDateFormat df = kg.getDateFormat();
      // The row count and timestamps come from series[0], and each row reads index i from every
      // series; with the single series this panel holds, the rows match that series one to one.
      for (int i = 0; i < series[0].getItemCount(); i++) {
        out.write(df.format(
          series[0].getTimePeriod(i).
          getStart()));
        for (int j = 0; j < seriesCount; 
          j++) {
          out.write("," + series[j].getValue(i));
        }
        out.write("\r\n");
      }
      out.flush();
    } catch (IOException ex) {
      JOptionPane.showMessageDialog(this, ex);
    } finally {
      try {
        if (out != null)
          out.close(); 
      }
      catch (Exception ignored) {
      }
    }
  }

  private void doSaveAsPng() {
    String fileName = null;
    if (MainFrame.IS_MAC) {
      FileDialog fd = xb
        .createFileChooser(MainFrame.getFrame(), true);
      fd.setVisible(true);
      String fileName1 = fd.getFile();
      if (fileName1 == null) {
        return;
      }

      fileName = fd.getDirectory() + fileName1;
    }
    else {
      fc fileFilter = new fc(this);
      JFileChooser fileChooser = xb.createJFileChooser();
      fileChooser.setSelectedFile(new File("*.png"));
      fileChooser.setFileFilter(fileFilter);
      if (fileChooser.showSaveDialog(this) == 0) {
        fileName = fileChooser.getSelectedFile().getPath();
      }
    }
    if (fileName == null) {
      return;
    }
    try {
      // The image is written at the panel's current width and height in pixels, so it has the same
      // size as the chart on screen.
      ChartUtilities.saveChartAsPNG(new File(fileName), _chartPanel.getChart(), _chartPanel.getWidth(), 
        _chartPanel.getHeight());
    } catch (IOException ex) {
      JOptionPane.showMessageDialog(this, ex);
    }
  }

  /**
   * Gridlines are hidden when the button reports true and shown when it reports false; the domain
   * and range gridlines always switch together.
   */
  private void doGrid() {
    XYPlot plot = _chartPanel.getChart().getXYPlot();
    if (_gridBtn.getState()) {
      plot.setDomainGridlinesVisible(false);
      plot.setRangeGridlinesVisible(false);
    } else {
      plot.setDomainGridlinesVisible(true);
      plot.setRangeGridlinesVisible(true);
    }
  }

  private void doPrint() {
    PrinterJob pj = PrinterJob.getPrinterJob();
    PageFormat defaultFormat = pj.defaultPage();
    PageFormat format = pj.pageDialog(defaultFormat);
    // PrinterJob.pageDialog returns the very object passed in when the user cancels, so the
    // identity test stops printing on cancel.
    if (format == defaultFormat) return;

    pj.setPrintable(_chartPanel.getChartPanel(), format);
    if (!pj.printDialog()) return;
    try {
      pj.print();
    } catch (PrinterException ex) {
      JOptionPane.showMessageDialog(this, ex);
    }
  }

  /**
   * Clears the items but keeps the series objects, so their keys and renderer paints remain in
   * place for the next import.
   */
  private void doRestart() {
    Iterator iter = _chartPanel.getDataset().getSeries().iterator();
    while (iter.hasNext()) {
      TimeSeries series = (TimeSeries)iter.next();
      series.clear();
    }
  }

  /**
   * Like doGrid, this turns both crosshair traces off when the button reports true and on
   * otherwise.
   */
  private void doTrace() {
    if (_traceBtn.getState()) {
      _chartPanel.getChartPanel().setHorizontalAxisTrace(false);
      _chartPanel.getChartPanel().setVerticalAxisTrace(false);
    } else {
      _chartPanel.getChartPanel().setHorizontalAxisTrace(true);
      _chartPanel.getChartPanel().setVerticalAxisTrace(true);
    }
  }

  /**
   * The series name comes from the panel's own monitor, not from the argument; each argument
   * supplies only the query time, the value and the status code.
   */
  public void updateGraph(yb monitor) {
    String seriesName = _monitor.getName();
    long queryTime = monitor.getQueryTime();
    String valueString = monitor.getValue();
    if (valueString == null) {
      xc.warn("null value");
      // A missing value is plotted as 0 after a warning; a non-numeric string makes parseDouble
      // throw NumberFormatException, which is not caught here and ends the import loop.
      valueString = "0";
    }
    double value = Double.parseDouble(valueString);
    a chartItem = new a(value, monitor.getValueStatusCode());

    _chartPanel.update(seriesName, new Millisecond(new Date(queryTime)), chartItem);
  }
}
