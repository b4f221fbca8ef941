/*
 * Panel that charts the stored results of one watch row over a chosen time range, with a toolbar
 * to load another range, export the data to CSV, save the chart as PNG, print it, and toggle
 * crosshair traces and gridlines. The constructor builds a WatchChart around a one-element list
 * holding the monitor, lays out toolbar, chart and table, then loads data. Each load clears every
 * series, fetches rows from ConfigStore by the monitor's ID, and feeds each row through
 * updateGraph into the chart. Every toolbar button reports to this panel's actionPerformed, which
 * dispatches on the event source.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.grid.ButtonPart;
import com.grid.ToggleButton;
import com.fenbetix.app.mibbrowser.BaseTablePanel;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.database.TimeRangeDialog;
import com.fenbetix.app.mibbrowser.database.TimeRangePanel;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.ChooserState;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.DateRangeDialog;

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

public class MonitorChartPanel extends BaseTablePanel
	implements ActionListener
{
	/**
	 * Cap on points loaded per import, also used by WatchChart as each series' maximum item count;
	 * with 60000 stored results, import starts at index 10000 and loads the last 50000.
	 */
	public static final int MAX_DATA_COUNT = 50000;

	private ButtonPart _importBtn;
	private ButtonPart _exportBtn;

	private ToggleButton _traceBtn;
	private ToggleButton _gridBtn;

	private ButtonPart _saveAsPngBtn;
	private ButtonPart _printBtn = null;

	private WatchChart _chartPanel;

	private JTable _table = null;

	/**
	 * Taken from the monitor's getID() and used as the key for ConfigStore.getResults.
	 */
	private int _scheduleID;

	//perfList only has one elements in this situation
	private List _singlePerformanceList = new ArrayList();

	/**
	 * Its name and agent IP form the chart title, and it is the only entry of the chart's series
	 * list, so the chart has one series.
	 */
	private WatchTableRow _monitor;


	public MonitorChartPanel(WatchTableRow monitor)
	{
		// Default range is the last four hours: 4 * 3600 * 1000 = 14,400,000 ms before now, which
		// fits in int arithmetic.
		this(monitor, System.currentTimeMillis() - 4 * 3600 * 1000,
			System.currentTimeMillis());
	}

	/**
	 * Order matters: initChart creates _chartPanel before initContentPane adds it, and doImport
	 * runs last because it clears and fills the chart's dataset and sets its subtitles.
	 */
	public MonitorChartPanel(WatchTableRow monitor, long from, long to)
	{
		setLayout(new BorderLayout());
		_monitor = monitor;
		String agent = monitor.getName() + " - " + monitor.getAgentIP();
		_scheduleID = monitor.getID();
		initChart(agent);
		initContentPane();

		doImport(from, to);
	}

	public String getTitle()
	{
		return "Chart";
	}

	private JToolBar createToolBar()
	{
		_importBtn = new ButtonPart(MibBrowserUtil.getImage("validate.gif"));
		_exportBtn = new ButtonPart(MibBrowserUtil.getImage("export.gif"));
		_saveAsPngBtn = new ButtonPart(MibBrowserUtil.getImage("save.gif"));
		_printBtn = new ButtonPart(MibBrowserUtil.getImage("print.gif"));
		_traceBtn = new ToggleButton(null,
			MibBrowserUtil.getImage("trace.gif"));
		_gridBtn = new ToggleButton(null,
			MibBrowserUtil.getImage("grid.gif"), true);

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

		// doGrid hides gridlines when this state reads true and shows them otherwise.
		_gridBtn.setState(false);

		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		toolbar.add(_importBtn);
		toolbar.add(_exportBtn);
		toolbar.add(_saveAsPngBtn);
		toolbar.add(_printBtn);
		toolbar.addSeparator();
		toolbar.add(_traceBtn);
		toolbar.add(_gridBtn);

		toolbar.setFloatable(false);
		return toolbar;
	}

	private void initChart(String title)
	{
		// The monitor must be in the list before WatchChart is built, since WatchChart creates one
		// series per list entry.
		_singlePerformanceList.add(_monitor);
		_chartPanel = new WatchChart(title, _singlePerformanceList);
		_chartPanel.setPreferredSize(new Dimension(500, 270));
	}

	public String preferredID()
	{
		return "monitorGraph";
	}

	private void initContentPane()
	{
		add(createToolBar(), BorderLayout.NORTH);
		add(_chartPanel, BorderLayout.CENTER);
		add(new JScrollPane(_table), BorderLayout.SOUTH);
	}

	public WatchChart getChartPane()
	{
		return _chartPanel;
	}

	/**
	 * Sources are compared by identity against the six toolbar buttons; any other source is
	 * ignored.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();

		if (source == _importBtn)
		{
			doImport();
		}

		else if (source == _exportBtn)
		{
			doExport();
		}

		else if (source == _saveAsPngBtn)
		{
			doSaveAsPng();
		}

		else if (source == _printBtn)
		{
			doPrint();
		}

		else if (source == _traceBtn)
		{
			doTrace();
		}

		else if (source == _gridBtn)
		{
			doGrid();
		}
	}

	private void doImport()
	{
		TimeRangeDialog trd = new TimeRangeDialog(MainFrame.getFrame(), true,
			"Select Time Range");
		com.grid.Flags.centerOnFrame(MainFrame.getFrame(), trd);
		trd.setVisible(true);

		// A cancelled dialog leaves the chart and its current data untouched.
		if (!trd.isOk())
		{
			return;
		}

		TimeRangePanel trp = trd.getTimeRange();
		long from = trp.getFrom();
		long to = trp.getTo();

		doImport(from, to);
	}

	public void doImport(long from, long to)
	{
		// Clearing first keeps points from an earlier range out of the new one; a null result from
		// ConfigStore still leaves an empty chart with the new subtitle.
		doRestart();

		ArrayList data = ConfigStore.getResults(_scheduleID, from, to);
		if (data != null)
		{
			int count = data.size();
			AppLogger2.info("Import data count:" + count);

			int start = 0;
			if (count > MAX_DATA_COUNT)
			{
				JOptionPane.showMessageDialog(this,
					"Too many data to import.");
				// Over the cap, the user is warned and the leading count - MAX_DATA_COUNT rows are
				// skipped, so only the trailing rows are charted.
				start = count - MAX_DATA_COUNT;
			}

			for (int i = start; i < count; i++)
			{
				updateGraph((WatchTableRow)data.get(i));
			}
		}

		ArrayList subtitles = new ArrayList();

		//add a subtitle, which describes the exact import date range
		TextTitle subtitle = new TextTitle("Data from: "
			+ DateRangeDialog.getTimeText(new java.util.Date(from)) + "  to: "
			+ DateRangeDialog.getTimeText(new java.util.Date(to)));
		Font font = subtitle.getFont();
		// The subtitle uses a plain font two points smaller than the default TextTitle font.
		font = new Font(font.getFontName(), Font.PLAIN, font.getSize() - 2);
		subtitle.setFont(font);
		subtitles.add(subtitle);
		// setSubtitles replaces the whole list, so repeated imports do not stack range subtitles.
		WatchChart.chartOf(_chartPanel).setSubtitles(subtitles);
	}

	private void doExport()
	{
		String dest = null;

		// On Mac an AWT FileDialog is used; a null file name means the user cancelled, so export
		// stops.
		if (MainFrame.IS_MAC)
		{
			FileDialog fd = ChooserState.createFileChooser(
				MainFrame.getFrame(), true);
			fd.setVisible(true);

			String file = fd.getFile();
			if (file == null)
			{
				return;
			}

			dest = fd.getDirectory() + file;
		}
		else
		{
			CsvFileFilter filter = new CsvFileFilter(this);

			JFileChooser fc = ChooserState.createJFileChooser();
			fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			fc.setSelectedFile(new File("*.csv"));
			fc.setFileFilter(filter);

			// Cancelling the Swing chooser leaves dest null, which skips the write below.
			if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
			{
				dest = fc.getSelectedFile().getAbsolutePath();
			}
		}

		if (dest != null)
		{
			FileWriter fw = null;

			try
			{
				fw = new FileWriter(dest);

				List seriesList = _chartPanel.getDataset().getSeries();
				int seriesCount = seriesList.size();

				TimeSeries[] series = new TimeSeries[seriesCount];

				for (int i = 0; i < seriesCount; i++)
				{
					series[i] = (TimeSeries)seriesList.get(i);
				}

				// Write head "Date/Time"
				fw.write("Date/Time");

				for (int i = 0; i < seriesCount; i++)
				{
					fw.write("," + series[i].getKey());
				}

				// Rows end with CRLF; the header is "Date/Time" followed by each series key.
				fw.write("\r\n");

				SimpleDateFormat sdf = DateRangeDialog.getDateFormat();

				// Rows are driven by the first series: its item count sets the row count and its
				// item start time, formatted with the shared date format, leads each row, while
				// every series is read at the same index.
				for (int i = 0, l = series[0].getItemCount(); i < l; i++)
				{
					fw.write(sdf.format(series[0].getTimePeriod(i).getStart()));

					for (int j = 0; j < seriesCount; j++)
					{
						fw.write("," + series[j].getValue(i));
					}

					fw.write("\r\n");
				}

				fw.flush();
			}
			catch (IOException ex)
			{
				// Write errors are shown to the user; errors while closing the writer are ignored.
				JOptionPane.showMessageDialog(this, ex);
			}
			finally
			{
				try
				{
					if (fw != null)
					{
						fw.close();
					}
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	private void doSaveAsPng()
	{
		String dest = null;

		if (MainFrame.IS_MAC)
		{
			FileDialog fd = ChooserState.createFileChooser(
				MainFrame.getFrame(), true);
			fd.setVisible(true);

			String file = fd.getFile();
			if (file == null)
			{
				return;
			}

			dest = fd.getDirectory() + file;
		}

		else
		{
			PngFileFilter filter = new PngFileFilter(this);

			JFileChooser fc = ChooserState.createJFileChooser();
			fc.setSelectedFile(new File("*.png"));
			fc.setFileFilter(filter);

			if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
			{
				// The PNG is rendered at the chart panel's current on-screen width and height.
				dest = fc.getSelectedFile().getPath();
			}

		}

		if (dest != null)
		{
			try
			{
				ChartUtilities.saveChartAsPNG(new File(dest),
					_chartPanel.getChart(), _chartPanel.getWidth(),
					_chartPanel.getHeight());
			}
			catch (IOException ex)
			{
				JOptionPane.showMessageDialog(this, ex);
			}
		}
	}

	private void doGrid()
	{
		XYPlot plot = _chartPanel.getChart().getXYPlot();

		if (_gridBtn.getState())
		{
			plot.setDomainGridlinesVisible(false);
			plot.setRangeGridlinesVisible(false);
		}
		else
		{
			plot.setDomainGridlinesVisible(true);
			plot.setRangeGridlinesVisible(true);
		}
	}

	private void doPrint()
	{
		PrinterJob printerJob = PrinterJob.getPrinterJob();

		PageFormat defaultPage = printerJob.defaultPage();
		PageFormat pf = printerJob.pageDialog(defaultPage);

		// PrinterJob.pageDialog returns the original page object when the user cancels, so an
		// identical reference means stop without printing.
		if (pf == defaultPage)
		{
			return;
		}

		// The JFreeChart ChartPanel serves as the Printable; nothing prints unless the print
		// dialog is confirmed.
		printerJob.setPrintable(_chartPanel.getChartPanel(), pf);

		try
		{
			if (printerJob.printDialog())
			{
				printerJob.print();
			}
		}
		catch (PrinterException pe)
		{
			JOptionPane.showMessageDialog(this, pe);
		}
	}

	private void doRestart()
	{
		// Empties every series of the dataset while keeping the series themselves, so later
		// updates reuse them.
		List seriesList = _chartPanel.getDataset().getSeries();
		for (Iterator iter = seriesList.iterator(); iter.hasNext();)
		{
			((TimeSeries)iter.next()).clear();
		}
	}

	private void doTrace()
	{
		// Both crosshair axis traces are turned off when the toggle state reads true and on
		// otherwise.
		if (_traceBtn.getState())
		{
			_chartPanel.getChartPanel().setHorizontalAxisTrace(false);
			_chartPanel.getChartPanel().setVerticalAxisTrace(false);
		}
		else
		{
			_chartPanel.getChartPanel().setHorizontalAxisTrace(true);
			_chartPanel.getChartPanel().setVerticalAxisTrace(true);
		}
	}

	public void updateGraph(WatchTableRow event)
	{
		// The name is passed along to WatchChart.update, which adds every point to its first
		// series regardless of name.
		String name = _monitor.getName();
		long timestamp = event.getQueryTime();

		String valueStr = event.getValue();

		// A null value is logged and charted as 0; a non-numeric string makes Double.parseDouble
		// throw NumberFormatException out of this method.
		if (valueStr == null)
		{
			AppLogger2.warn("null value");
			valueStr = "0";
		}

		double value = Double.parseDouble(valueStr);
		// The value travels with the row's status code, and the query time becomes a millisecond
		// time period.
		ChartDataItem item = new ChartDataItem(value,
			event.getValueStatusCode());
		_chartPanel.update(name, new Millisecond(new Date(timestamp)), item);
	}
}
