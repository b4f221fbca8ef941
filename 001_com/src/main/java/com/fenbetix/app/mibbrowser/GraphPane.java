/*
 * Polls SNMP values on a background thread and plots them as time series, with a statistics table
 * for each variable. Construction checks the OIDs, builds the toolbar and the chart panel (which
 * supplies the connector), and fixes a tab name. It then builds the table, starts the polling
 * thread with a CSV writer, lays out the panel and applies the interval. Toolbar and interval
 * events go through one actionPerformed to do* methods that pause or resume polling, clear data,
 * toggle the grid, trace and time window, or export, import, print and save the chart. Importing
 * stops live polling and replaces the chart series and table model with the file's data, and
 * removeData ends the thread, unregisters the pane and closes the writer and connector.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.JComboBox;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.CloseOperationListener;
import com.grid.CsvFile;
import com.fenbetix.util.FileUtil;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.MibTreeManager;

import com.fenbetix.protocol.snmp.SnmpOID;

import com.grid.ButtonPart;
import com.grid.MultiPaneBase;
import com.grid.SortableTableModel;
import com.grid.ToggleButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.general.SeriesChangeEvent;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;

import com.fenbetix.app.mibbrowser.chart2.SessionEnder;

/**
 This tab will show a pane for (graph, stats)
 */
public class GraphPane extends BaseTablePanel implements ActionListener, SessionEnder {
    /**
     * Shared by exportFromChart, which writes timestamps, and createTimeSeriesDataItem, which
     * parses them, so a file this pane exports can be imported again: month/day/two-digit year, a
     * dash, then 24-hour time to the second.
     */
    static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd/yy-HH:mm:ss");

    private JToolBar _toolBar = null;

    private ButtonPart _btn_export = null;
    private ButtonPart _btn_restart = null;
    private ButtonPart _btn_pause = null;
    /**
     * doSwitch reads this state: false shows every polled point, and true fixes the domain axis to
     * a 60-second window.
     */
    private ToggleButton _btn_switch = null;    //whole or part
    private ToggleButton _btn_trace = null;
    private ToggleButton _btn_grid = null;
    private ButtonPart _btn_import = null;
    private ButtonPart _btn_save_as_png = null;
    private ButtonPart _btn_print = null;

    private TimeSeriesChartPanel _chartPanel;

    private JLabel _intervalLabel = new JLabel(MibBrowserUtil.getString("<html><b>Interval:</b> "));
    /**
     * The text is parsed as a whole number of seconds, starts as "5", and is multiplied by 1000
     * before it reaches the polling thread.
     */
    private JTextField _intervalField = new JTextField(); //second
    private JLabel _secondLabel = new JLabel(MibBrowserUtil.getString("second"));
    private JButton _setInterval = new JButton(MibBrowserUtil.getString("Apply"));

    /**
     * Flipped only by doPause, which also swaps the pause/continue icon. importSetData pauses the
     * thread directly without touching this flag.
     */
    boolean _pause_flag = false;

    private JTable _table = null;

    private JComboBox _addressCombo;

    private String _paneName; //the pane name in chart tab title

    /**
     * Created and started in initUpdate. Stopped through end() by endAllSessions or removeData,
     * and paused or resumed by doPause, importSetData and setUpdateGo.
     */
    private PollingThread _update;

    /**
     * The same writer is handed to the polling thread. doExport copies its temp file when one
     * exists, and importSetData and removeData close it.
     */
    private CsvFileWriter _csvFileWriter;  //used In doExport

    /**
     * The order matters. checkOID can throw before any UI is built, and setPaneName must come
     * after initChart because it reads the chart's connector. If addressCombo is null, init gets
     * null, so no IP panel is added and doSwitch is not applied at start.
     */
    public GraphPane(JComboBox addressCombo, final AgentProperties ap, List oids) throws Exception {
        if (oids != null) {
            checkOID(oids);
        }

        _addressCombo = addressCombo;

        _intervalField.setText("5");
        _intervalField.setColumns(4);
        initToolBar();
        initChart(ap, oids);
        if (ap != null)
            setPaneName(ap);
        init(addressCombo != null ? addressCombo.getSelectedItem() : null);
    }

    /**
     * Wraps a single OID in a list and passes isLeaf through to the chart panel. The agent
     * properties themselves go to init, so a non-null ap gets an IP panel showing its address.
     */
    public GraphPane(AgentProperties ap, String oid, boolean isLeaf) throws Exception {
        List oids = new ArrayList();
        if (oid != null) {
            oids.add(oid);
            checkOID(oids);
        }

        _intervalField.setText(String.valueOf(5));
        _intervalField.setColumns(4);
        initToolBar();
        initChart(ap, oids, isLeaf);
        if (ap != null)
            setPaneName(ap);
        init(ap);
    }

    /**
     * The cast assumes the table holds a VariableStatsTableModel. initTable installs one only when
     * a connector exists, and doImport replaces it with a new one.
     */
    public VariableStatsTableModel getTableModel() {
        return (VariableStatsTableModel) _table.getModel();
    }

    public void setModel(VariableStatsTableModel tableModel) {
        _table.setModel(tableModel);
    }

    /**
     * Both delegates need _csvFileWriter, which exists only once initUpdate has run during
     * construction.
     */
    public void initFileWriter() throws IOException {
        _csvFileWriter.initFileWriter();
    }

    public void writeName() throws IOException {
        _csvFileWriter.writeName();
    }

    /**
     * Each entry is turned into text with toString, looked up in the MIB tree, and searched again
     * through searchOther on a miss. The RuntimeException aborts the constructor before any
     * toolbar, chart or thread is created.
     */
    private void checkOID(List oids) {
        MibNode mn;
        String oid;
        int size = oids.size();
        for (int i = 0; i < size; i++) {
            oid = oids.get(i).toString();
            mn = MibTreeManager.get(oid);
            if (mn == null) {
                mn = MibTreeManager.searchOther(new SnmpOID(oid));
            }
            // unknown nodes are skipped; known nodes without syntax cannot be plotted
            if (mn != null && mn.getSyntax() == null) {
                throw new RuntimeException("Can't plot graph for this OID.");
            }
        }//for
    }

    /**
     * initTable must run before initContentPane, which puts _table in a scroll pane. initUpdate
     * must run before doSetInterval, which calls _update.setInterval. With the default "5" the
     * thread gets 5000 ms.
     */
    private void init(Object ip) {
        initTable();

        initUpdate();

        initContentPane(ip);

        doSetInterval();

        // The switch starts as false, so this clears any fixed range on the domain axis.
        if (ip != null)
            doSwitch();
    }

    /**
     * The toggle states set here are read when the buttons fire. doGrid and doTrace turn their
     * feature off when the state is true, and doSwitch uses the 60-second window when it is true.
     */
    private void initToolBar() {
        _btn_export = new ButtonPart(MibBrowserUtil.getImage("save.gif"));
        _btn_import = new ButtonPart(MibBrowserUtil.getImage("open.gif"));
        _btn_pause = new ButtonPart(MibBrowserUtil.getImage("pause.gif"));
        _btn_restart = new ButtonPart(MibBrowserUtil.getImage("reload.png"));
        _btn_switch = new ToggleButton(null, MibBrowserUtil.getImage("switch.png"));
        _btn_save_as_png = new ButtonPart(MibBrowserUtil.getImage("chart.png"));
        _btn_print = new ButtonPart(MibBrowserUtil.getImage("print.gif"));
        _btn_trace = new ToggleButton(null, MibBrowserUtil.getImage("trace.png"));
        _btn_grid = new ToggleButton(null, MibBrowserUtil.getImage("grid.png"), true);

        _btn_export.addActionListener(this);
        _btn_pause.addActionListener(this);
        _btn_restart.addActionListener(this);
        _btn_switch.addActionListener(this);
        _btn_save_as_png.addActionListener(this);
        _btn_print.addActionListener(this);
        _btn_trace.addActionListener(this);
        _btn_grid.addActionListener(this);
        _btn_import.addActionListener(this);

        _toolBar = new JToolBar();
        _toolBar.setFloatable(false);
        _toolBar.add(_btn_export);
        _toolBar.add(_btn_import);
        _toolBar.add(_btn_save_as_png);
        _toolBar.add(_btn_print);
        _toolBar.addSeparator();
        _toolBar.add(_btn_restart);
        _toolBar.add(_btn_pause);
        _toolBar.add(_btn_switch);
        _toolBar.add(_btn_trace);
        _toolBar.add(_btn_grid);
        // The rate button gets its own action object and is not routed through actionPerformed.
        ToggleButton btnRate = createRateButton();
        _toolBar.add(btnRate);

        _btn_export.setToolTipText(MibBrowserUtil.getString("Export to CSV file"));
        _btn_import.setToolTipText(MibBrowserUtil.getString("Import from CSV file"));
        _btn_pause.setToolTipText(MibBrowserUtil.getString("Pause"));
        _btn_restart.setToolTipText(MibBrowserUtil.getString("Restart"));
        _btn_switch.setToolTipText(MibBrowserUtil.getString("Switch between whole and part"));
        _btn_save_as_png.setToolTipText(MibBrowserUtil.getString("Save chart as png file"));
        _btn_print.setToolTipText(MibBrowserUtil.getString("Print the chart"));
        _btn_trace.setToolTipText(MibBrowserUtil.getString("Display the trace or not"));
        _btn_grid.setToolTipText(MibBrowserUtil.getString("Display the grid or not"));
        btnRate.setToolTipText(MibBrowserUtil.getString("grahpRate", "Rate or delta value. Value = (Data2 - Data1) / (Time2 - Time1)"));

        //set switch button state: false means whole,true means part
        _btn_switch.setState(false);

        _btn_grid.setState(false);
    }

    /**
     * The ToggleRateAction holds both this pane and the button it is attached to.
     */
    private ToggleButton createRateButton() {
        ToggleButton btn = new ToggleButton(null, MibBrowserUtil.getImage("rate.gif"));

        btn.setAction(new ToggleRateAction(this, btn));

        return btn;
    }

    /**
     * Both overloads give the chart the same 500 by 350 preferred size and differ only in whether
     * isLeaf is forwarded.
     */
    private void initChart(AgentProperties ap, List oids) throws Exception {
        _chartPanel = new TimeSeriesChartPanel(ap, oids);

        _chartPanel.setPreferredSize(new Dimension(500, 350));
    }

    private void initChart(AgentProperties ap, List oids, boolean isLeaf) throws Exception {
        _chartPanel = new TimeSeriesChartPanel(ap, oids, isLeaf);

        _chartPanel.setPreferredSize(new Dimension(500, 350));
    }

    /**
     * Builds "ip - connectionName", then counts registered panes whose names contain that text.
     * For example, with "A - C" and "A - C(1)" already open, count is 2 and this pane becomes "A -
     * C(2)".
     */
    private void setPaneName(AgentProperties ap) {
        if (ap != null) {
            _paneName = ap.getIpAddress() + " - " + _chartPanel.getConnector().getConnectName();
        } else {
            String url = String.valueOf(_addressCombo.getSelectedItem());
            _paneName = url + " - " + _chartPanel.getConnector().getConnectName();
        }

        List graphPanes = GraphDialogOpener.getGraphPanes();
        GraphPane gp;
        int count = 0;
        for (int i = 0, size = graphPanes.size(); i < size; i++) {
            gp = (GraphPane) graphPanes.get(i);
            // A substring match, so suffixed names such as "A - C(1)" are counted as well, which
            // keeps each new suffix one past the number of matching panes.
            if (gp.getPaneName().indexOf(_paneName) > -1)
                count++;
        }
        if (count > 0)
            _paneName = _paneName + "(" + count + ")";
    }

    /**
     * The writer is created first because the thread receives it. The thread starts at once,
     * before the content pane exists, and gets its first interval from doSetInterval later in
     * init.
     */
    private void initUpdate() {
        _csvFileWriter = new CsvFileWriter(_chartPanel.getConnector(), null);
        _update = new PollingThread(this, _chartPanel, _chartPanel.getConnector(), _csvFileWriter);
        _update.start();
    }

    /**
     * Returns null only before initChart has assigned the chart panel.
     */
    public SnmpConnector getConnector() {
        if (_chartPanel == null)
            return null;
        return _chartPanel.getConnector();
    }

    /**
     * The model's rows are the connector's variable names. If there is no connector, the table
     * keeps its default model and no sizing is done.
     */
    private void initTable() {
        _table = new JTable();
        _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        VariableStatsTableModel tableModel = null;

        SnmpConnector connector = getConnector();
        if (connector != null) {
            List varNames = connector.getNames();
            tableModel = new VariableStatsTableModel(varNames, _chartPanel);
        }

        //set preferred size
        if (tableModel != null) {
            _table.setModel(tableModel);
            // Column 0 holds the per-row Boolean that setRowsVisible writes, so a narrow width is
            // enough.
            _table.getColumnModel().getColumn(0).setPreferredWidth(40);

            // Height grows 16 pixels per row up to three rows: 1 row gives 16, 2 rows give 32, and
            // any other count, including 0 or more than 3, gives 48.
            int rowCount = _table.getModel().getRowCount();
            switch (rowCount) {
                case 1:
                    _table.setPreferredScrollableViewportSize(new Dimension(500, 16));
                    break;
                case 2:
                    _table.setPreferredScrollableViewportSize(new Dimension(500, 32));
                    break;
                default:
                    _table.setPreferredScrollableViewportSize(new Dimension(500, 48));
            }
        }
        _table.getTableHeader().setDefaultRenderer(new HeaderRenderer());
    }

    /**
     * The toolbar goes on top. The center is a split of the chart pane (with its bottom controls)
     * and the table, each in its own scroll pane. The IP panel appears only when an entity was
     * passed, and listeners are attached after the layout is built.
     */
    private void initContentPane(Object entity) {
        setLayout(new BorderLayout());
        add(_toolBar, BorderLayout.NORTH);

        JPanel pane = new JPanel(new BorderLayout());

        JPanel p = new JPanel(new FlowLayout());
        if (entity != null) //if ip
            p.add(initIpPanel(entity));
        p.add(_intervalLabel);
        p.add(_intervalField);
        p.add(_secondLabel);
        p.add(_setInterval);

        pane.add(_chartPanel, BorderLayout.CENTER);

        MultiPaneBase multipane = new MultiPaneBase(false);
        multipane.setDividerSize(5);
        multipane.addFirst(new JScrollPane(pane), 9);
        multipane.addLast(new JScrollPane(_table), 1);
        add(multipane, BorderLayout.CENTER);

        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(p, BorderLayout.CENTER);

        JPanel selectPanel = new JPanel();

        JButton selectAll = new JButton("Select All");
        JButton clear = new JButton("Clear");
        selectPanel.add(selectAll);
        selectPanel.add(clear);
        bottomPanel.add(selectPanel, BorderLayout.WEST);
        pane.add(bottomPanel, BorderLayout.SOUTH);

        _setInterval.addActionListener(this);
        // Pressing Enter in the field triggers the same doSetInterval as the Apply button.
        _intervalField.addActionListener(this);
        selectAll.addActionListener(new SelectAllRowsListener(this));
        clear.addActionListener(new DeselectAllRowsListener(this));
    }

    /**
     * Writes the same Boolean into column 0 of every row, then fires a single data-changed event
     * instead of one event per row.
     */
    private void setRowsVisible(Boolean value) {
        VariableStatsTableModel model = getTableModel();
        int rowCount = model.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            model.setValueAt(value, i, 0);
        }
        model.fireTableDataChanged();
    }

    /**
     * The entity is either the combo's selected item, used as text, or an AgentProperties, whose
     * address is used. Any other type leaves ip null, and the label shows "null".
     */
    private JPanel initIpPanel(Object entity) {
        JPanel panel = new JPanel(new BorderLayout());

        String ip = null;
        if (entity instanceof String)
            ip = String.valueOf(entity);
        else if (entity instanceof AgentProperties)
            ip = ((AgentProperties) entity).getIpAddress();

        panel.add(new JLabel("<html><b>IP:</b> " + ip + ".  "), BorderLayout.WEST);
        final JCheckBox check = new JCheckBox("Show shape.");
        check.setSelected(true);
        // The check box starts selected, and its listener gets both this pane and the box so it
        // can read the current selection.
        check.addActionListener(new ShapesVisibleToggleListener(this, check));
        panel.add(check, BorderLayout.EAST);

        return panel;
    }

    /**
     * Matches each event by source identity. The rate button and the Select All and Clear buttons
     * have their own listeners and never reach here.
     */
    @Override
    public void actionPerformed(java.awt.event.ActionEvent evt) {
        if (evt.getSource() == _btn_pause) {
            doPause();
        } else if (evt.getSource() == _btn_restart) {
            doRestart();
        } else if (evt.getSource() == _btn_export) {
            doExport();
        } else if (evt.getSource() == _btn_import) {
            doImport();
        } else if (evt.getSource() == _btn_switch) {
            doSwitch();
        } else if (evt.getSource() == _btn_save_as_png) {
            doSaveAsPng();
        } else if (evt.getSource() == _btn_print) {
            doPrint();
        } else if (evt.getSource() == _btn_trace) {
            doTrace();
        } else if (evt.getSource() == _btn_grid) {
            doGrid();
        } else if (evt.getSource() == _setInterval || evt.getSource() == _intervalField) {
            doSetInterval();
        }
    }

    /**
     * On Mac an AWT FileDialog is used, otherwise a JFileChooser. A cancelled dialog leaves
     * filePath null and returns without writing.
     */
    private void doExport() {
        String filePath = null;
        if (MainFrame.IS_MAC) {
            FileDialog openFile = com.fenbetix.util.ChooserState.createFileChooser(MainFrame.getFrame(), true); //AWT FileDialog is used for Mac
            openFile.setVisible(true);
            String file = openFile.getFile();
            if (file == null)
                return;
            filePath = openFile.getDirectory() + file;
        } else {
            JFileChooser jfc = com.fenbetix.util.ChooserState.createJFileChooser();
            if (jfc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)//if select a file
                filePath = jfc.getSelectedFile().getAbsolutePath();
        }
        if (filePath == null)
            return;

        // lastIndexOf matches ".csv" anywhere in the path: "out" becomes "out.csv", while
        // "out.csv.bak" is left as it is.
        int ipos = filePath.lastIndexOf(".csv");
        if (ipos == -1)
            filePath += ".csv";

        try {
            // When the polling thread has written a temp file, that file is copied. Otherwise the
            // data currently held in the chart dataset is written.
            boolean fileExists = _csvFileWriter.tempFileExists();
            if (fileExists)
            {
                MibBrowserUtil.copyFile(_csvFileWriter.getTempFilePath(), filePath); //copy the temp file to this new file
            } else //export from chart
            {
                exportFromChart(filePath);
            }
        } catch (IOException io) {
            AppLogger2.error(io);
            JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("Failed to export to csv file (I/O error). Please check if disk is full or destination directory is unwriteable."));
        } catch (Exception e) {
            AppLogger2.error(e);
            JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("Failed to export to csv file"));
        }
    }

    /**
     * Writes a "Date-Time" header plus one column per series key, then one CRLF-terminated row per
     * item of the first series. Each row takes its time from series 0 and the value at the same
     * index from every series, so it expects every series to have at least as many items as the
     * first. With no series at all, series[0] throws, and doExport shows its generic failure
     * message.
     */
    private void exportFromChart(String filePath) throws IOException {
        FileWriter fw = new FileWriter(filePath);

        // store all the series, so I don't need to retrieve it each time.
        // (will call size() each time if I use getSeries())
        java.util.List allSeries = _chartPanel.getDataset().getSeries();
        int size = allSeries.size();
        TimeSeries[] series = new TimeSeries[size];
        int startPos = 0;
        for (int i = startPos; i < size; i++) {
            series[i] = (TimeSeries) allSeries.get(i);
        }

        // write header
        fw.write("Date-Time");
        for (int i = startPos; i < size; i++) {
            fw.write("," + series[i].getKey());
        }
        fw.write("\r\n");
        // print out data
        for (int i = 0; i < series[0].getItemCount(); i++) {
            // write timestamp
            fw.write(DATE_FORMAT.format(series[0].getTimePeriod(i).getStart()));

            // write all variable values in order to export end with "\r\n".
            for (int j = startPos; j < size; j++) {
                fw.write("," + series[j].getValue(i));
            }
            fw.write("\r\n");
        }

        fw.flush();
        fw.close();
    }

    /**
     * The Mac path builds the file from directory plus name. The chooser path preselects "*.csv"
     * with a CSV filter, and a cancel returns before any data is touched.
     */
    private void doImport() {
        String filePath;
        if (MainFrame.IS_MAC) {
            FileDialog openFile = com.fenbetix.util.ChooserState.createFileChooser(MainFrame.getFrame(), false); //AWT FileDialog is used for Mac
            openFile.setVisible(true);
            String file = openFile.getFile();
            if (file == null)
                return;
            filePath = openFile.getDirectory() + file;
        } else {
            CsvFileFilter filter = new CsvFileFilter(null);
            JFileChooser jfc = new JFileChooser();
            jfc.setSelectedFile(new File("*.csv"));
            jfc.setFileFilter(filter);
            if (jfc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
                filePath = jfc.getSelectedFile().getAbsolutePath();
            else
                return;
        }
        doImport(new File(filePath));
    }

    /**
     * The loaded model holds the header in row 0 and timestamps in column 0. A file with header
     * "Date-Time,a,b" and 3 data rows gives 3 columns and 4 rows, so colSize is 2 and rowSize is
     * 3.
     */
    public void doImport(File filePath) {
        if (filePath.exists()) {
            try {
                CsvFile csvLoader = new CsvFile(false, true);
                SortableTableModel model = csvLoader.load(filePath.getAbsolutePath());

                //clear variables.
                importSetData();

                TimeSeriesCollection dataset = _chartPanel.getDataset();

                int colSize = model.getColumnCount() - 1;
                int rowSize = model.getRowCount() - 1;

                List varList = new ArrayList();
                for (int i = 1; i <= colSize; i++) {
                    varList.add(model.getValueAt(0, i).toString());
                }
                VariableStatsTableModel tableModel = new VariableStatsTableModel(varList, _chartPanel);
                setModel(tableModel);
                for (int i = 1; i <= colSize; i++) {
                    String varName = model.getValueAt(0, i).toString();
                    getTableModel().fireTableDataChanged();
                    TimeSeries tmpTimeSeries = new TimeSeries(varName, Millisecond.class);
                    // Each column becomes one series, added to the dataset only after all of its
                    // rows parse. An early return keeps the columns that were already added.
                    for (int j = 1; j <= rowSize; j++) {
                        String timeStamp = model.getValueAt(j, 0).toString();
                        String value = model.getValueAt(j, i).toString().trim();
                        // If the timestamp does not match DATE_FORMAT, createTimeSeriesDataItem
                        // returns null and the import stops with a message. A non-numeric value
                        // throws NumberFormatException, which stops the import with the same
                        // message.
                        TimeSeriesDataItem item = createTimeSeriesDataItem(timeStamp, Double.valueOf(value));
                        if (item == null) {
                            JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("Failed to import dta from csv file."));
                            return;
                        }
                        tmpTimeSeries.add(item);//add to tmpTimeSeries

                        // The value string is parsed once for the chart item and again here for
                        // the statistics, so both see the same number.
                        tableModel.update(varName, Double.parseDouble(value), false);//save data to VariableStatsTableModel
                    }
                    dataset.addSeries(tmpTimeSeries);
                    // The name-to-series map is kept in step with the dataset so later lookups by
                    // variable name find the imported series.
                    _chartPanel.getTimeSeriesMap().put(varName, tmpTimeSeries);
                }
            } catch (IOException | NumberFormatException e) {
                JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("Failed to import dta from csv file."));
            }
        } else {
            JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("File does not exist."));
        }
    }//doImport

    /**
     * Parses the timestamp with DATE_FORMAT into a Millisecond period. A ParseException is printed
     * and gives null, which doImport treats as a failed import. DateFormat.parse reads from the
     * start of the text, so trailing characters after a valid time are ignored.
     */
    private TimeSeriesDataItem createTimeSeriesDataItem(String timeStamp, Number data) {
        TimeSeriesDataItem tmpTimeSeriesItem = null;
        try {
            Date date = DATE_FORMAT.parse(timeStamp);
            Millisecond millisecond = new Millisecond(date);
            tmpTimeSeriesItem = new TimeSeriesDataItem(millisecond, data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return tmpTimeSeriesItem;
    }

    /**
     * The PNG uses the chart panel's current on-screen width and height, so the image matches what
     * the user sees.
     */
    private void doSaveAsPng() {
        String filePath;
        if (MainFrame.IS_MAC) {
            FileDialog openFile = com.fenbetix.util.ChooserState.createFileChooser(MainFrame.getFrame(), true); //AWT FileDialog is used for Mac
            openFile.setVisible(true);
            String file = openFile.getFile();
            if (file == null)
                return;
            filePath = openFile.getDirectory() + file;
        } else {
            PngFileFilter filter = new PngFileFilter(this);
            JFileChooser jfc = new JFileChooser();
            jfc.setSelectedFile(new File("*.png"));
            jfc.setFileFilter(filter);
            if (jfc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
                filePath = jfc.getSelectedFile().getAbsolutePath();
            else
                return;
        }
        if (filePath == null)
            return;

        try {
            ChartUtilities.saveChartAsPNG(
                    new File(filePath),
                    _chartPanel.getChart(),
                    _chartPanel.getWidth(),
                    _chartPanel.getHeight()
            );
        } catch (IOException ioe) {
            JOptionPane.showMessageDialog(this, ioe);
        }
    }

    /**
     * Alternates between pausing and resuming the thread, and swaps the icon and tooltip to show
     * the action the next click will take.
     */
    private void doPause() {
        if (!_pause_flag) {
            _btn_pause.setIcon(MibBrowserUtil.getImage("continue.gif"));
            _btn_pause.setToolTipText(MibBrowserUtil.getString("Continue"));
            _pause_flag = true;

            _update.pause();
        } else {
            _btn_pause.setIcon(MibBrowserUtil.getImage("pause.gif"));
            _btn_pause.setToolTipText(MibBrowserUtil.getString("Pause"));
            _pause_flag = false;

            _update.go();
        }
    }

    /**
     * A true state hides both domain and range gridlines, and false shows them.
     */
    private void doGrid() {
        XYPlot xyPlot = _chartPanel.getChart().getXYPlot();
        if (_btn_grid.getState()) {
            xyPlot.setDomainGridlinesVisible(false);
            xyPlot.setRangeGridlinesVisible(false);
        } else {
            xyPlot.setDomainGridlinesVisible(true);
            xyPlot.setRangeGridlinesVisible(true);
        }
    }

    /**
     * pageDialog hands back its argument unchanged when the user cancels, so an identity match
     * with defaultPage means cancel, and nothing is printed.
     */
    private void doPrint() {
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        PageFormat defaultPage = printerJob.defaultPage();
        PageFormat pf = printerJob.pageDialog(defaultPage);
        if (pf == defaultPage) {
            return;
        }
        printerJob.setPrintable(_chartPanel.getChartPanel(), pf);
        if (printerJob.printDialog()) {
            try {
                printerJob.print();
            } catch (PrinterException e) {
                JOptionPane.showMessageDialog(this, e);
            }
        }
    }

    /**
     * Empties the chart and resets the table statistics. The polling thread keeps running and
     * refills both.
     */
    private void doRestart() {
        _chartPanel.clear();

        VariableStatsTableModel tableModel = (VariableStatsTableModel) _table.getModel();
        tableModel.initData();
        tableModel.fireTableDataChanged();
    }

    /**
     * A fixed auto range of 0 lets the axis span all the data, and 60000.0 ms keeps only the
     * latest 60 seconds. The seriesChanged event makes the chart redraw at once instead of waiting
     * for the next poll.
     */
    private void doSwitch() {
        ValueAxis valueAxis = _chartPanel.getChart().getXYPlot().getDomainAxis();
        if (!_btn_switch.getState())//update whole
        {
            valueAxis.setFixedAutoRange(0);
        } else {
            valueAxis.setFixedAutoRange(60000.0);
        }
        _chartPanel.getDataset().seriesChanged(new SeriesChangeEvent(_chartPanel.getDataset()));
    }

    /**
     * Switches the mouse-following horizontal and vertical axis trace lines on the chart.
     */
    private void doTrace() {
        if (_btn_trace.getState()) {
            _chartPanel.getChartPanel().setHorizontalAxisTrace(false);
            _chartPanel.getChartPanel().setVerticalAxisTrace(false);
        } else {
            _chartPanel.getChartPanel().setHorizontalAxisTrace(true);
            _chartPanel.getChartPanel().setVerticalAxisTrace(true);
        }
    }

    /**
     * Text that is not a whole number, such as "1.5", or a value at or below zero, shows an error
     * and keeps the previous interval. "5" becomes 5000 ms. During construction the field holds
     * "5", so the error dialogs are not reached there.
     */
    private void doSetInterval() {
        long interval;
        try {
            interval = Long.parseLong(_intervalField.getText());
            if (interval <= 0) {
                JOptionPane.showMessageDialog(getRootPane().getParent(),
                        MibBrowserUtil.getString("msgIntervalInvalidNumber", "Invalid value.\nInterval should be a positive number."),
                        MibBrowserUtil.getString("Error"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
        } catch (NumberFormatException ne) {
            JOptionPane.showMessageDialog(getRootPane().getParent(),
                    MibBrowserUtil.getString("msgIntervalInvalidNumber", "Invalid value.\nInterval should be a positive number."),
                    MibBrowserUtil.getString("Error"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        _update.setInterval(interval * 1000);
    }

    public TimeSeriesChartPanel getChartPane() {
        return _chartPanel;
    }

    /**
     * Ends only the polling thread; the writer and connector stay open.
     */
    @Override
    public void endAllSessions() {
        _update.end();
    }

    /**
     * Each call returns a new listener bound to this pane.
     */
    @Override
    public CloseOperationListener getCloseListener() {
        return new RemoveDataCloseListener(this);
    }

    /**
     * The polling thread is ended before the CSV writer it writes to is closed and before its
     * connector is stopped. Removing the pane from the registry also keeps it out of later
     * setPaneName counts.
     */
    public void removeData() {
        _update.end();

        removeGraphPane();

        if (_csvFileWriter != null)
            _csvFileWriter.close();

        SnmpConnector connector = _chartPanel.getConnector();
        if (connector != null) {
            _chartPanel.getConnector().stopAction();
        }
    }

    /**
     * Pauses polling and hides pause and restart, since imported data has no live source. It then
     * clears the variable names, series and name map and stops the connector. The instanceof guard
     * skips the name clearing when the table never received a statistics model.
     */
    private void importSetData() {
        _csvFileWriter.close();

        _update.pause();

        //now from importing data
        _btn_pause.setVisible(false);
        _btn_restart.setVisible(false);
        if (_table.getModel() instanceof VariableStatsTableModel)
            getTableModel().getVarNames().clear();

        if (_chartPanel == null)
            return;

        if (_chartPanel.getDataset() != null)
            _chartPanel.getDataset().removeAllSeries();

        if (_chartPanel.getTimeSeriesMap() != null)
            _chartPanel.getTimeSeriesMap().clear();

        SnmpConnector connector = _chartPanel.getConnector();
        if (connector != null) {
            _chartPanel.getConnector().stopAction();
        }
    }

    /**
     * Reverses importSetData's UI changes: resumes the thread, shows pause and restart again, and
     * resets the icon to pause.
     */
    public void setUpdateGo() {
        _update.go();
        _btn_pause.setVisible(true);
        _btn_restart.setVisible(true);
        _btn_pause.setIcon(MibBrowserUtil.getImage("pause.gif"));
    }

    /**
     * GraphDialogOpener's list is the same registry that setPaneName scans when it numbers
     * duplicate names.
     */
    public void removeGraphPane() {
        GraphDialogOpener.removeGraphPane(this);
    }

    public String getPaneName() {
        return _paneName;
    }

    @Override
    protected String getAction() {
        return SnmpOperation.GRAPH;
    }

    /**
     * Both hooks read from the chart's connector, so they need a pane built with a connector.
     */
    @Override
    protected AgentProperties getAgentProperties() {
        return getConnector().getAgentProperties();
    }

    @Override
    protected List getOIDs() {
        return getConnector().getOIDs();
    }

    /**
     * These static helpers give other classes in the package access to this pane's private state
     * and actions by taking the pane as an argument.
     */
    static void applyRowsVisible(GraphPane pane, Boolean value) {
        pane.setRowsVisible(value);
    }

    static TimeSeriesChartPanel getChartPanel(GraphPane pane) {
        return pane._chartPanel;
    }

    static void restart(GraphPane pane) {
        pane.doRestart();
    }

    static PollingThread getPollingThread(GraphPane pane) {
        return pane._update;
    }
}
