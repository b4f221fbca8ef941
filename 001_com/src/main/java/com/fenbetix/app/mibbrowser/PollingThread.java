/*
 * Polls an SnmpConnector in a background loop at a fixed interval. Each row of numeric results
 * goes to a live chart, a statistics table and a CSV writer. Each cycle sleeps, honours the pause
 * flag, requests fresh data, and can turn raw counters into rates. It then writes one CSV row and
 * updates the views. pause() and go() share this thread's monitor with the wait loop, and end()
 * only stops the loop at the next cycle check.
 */
package com.fenbetix.app.mibbrowser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

import org.jfree.data.time.Millisecond;

import com.fenbetix.util.AppLogger2;

class PollingThread extends Thread {
    private TimeSeriesChartPanel _chart;
    private SnmpConnector _connector;
    /**
     * This is the sleep between cycles in milliseconds. The default of 5000 gives one poll about
     * every five seconds, plus the request time.
     */
    private long _interval = 5000;
    private boolean _isWaiting = false;
    private boolean _isEnd = false;
    private GraphPane _dchart;
    private boolean _isRate;
    /**
     * Holds one calculator per polled value. They are created on the first rate cycle and dropped
     * when rate mode is turned off.
     */
    private RateCalculator[] _rates;
    private CsvFileWriter _writer;
    private boolean _roll;
    /**
     * Holds the time of the last row. It is used only in roll mode, to notice when the day changes
     * between rows.
     */
    private Date _prevDate = null;

    public PollingThread(GraphPane dchart, TimeSeriesChartPanel chart, SnmpConnector connector, CsvFileWriter writer) {
        this(dchart, chart, connector, writer, false);
    }

    public PollingThread(GraphPane dchart, TimeSeriesChartPanel chart, SnmpConnector connector, CsvFileWriter writer,
            boolean roll) {
        _chart = chart;
        _dchart = dchart;
        _connector = connector;
        _writer = writer;
        _roll = roll;
    }

    private void createRates(List values) {
        _rates = new RateCalculator[values.size()];
        for (int i = 0; i < _rates.length; i++) {
            _rates[i] = new RateCalculator();
        }
    }

    /**
     * In rate mode, each raw value is parsed as a Double and passed to its own calculator with the
     * same timestamp. A null result is left out of the returned list. Otherwise, the connector's
     * list is returned unchanged.
     */
    private List getValues() {
        List oidValues = _connector.getIntValues();
        int count = oidValues.size();
        List values = new ArrayList();
        if (_isRate) {
            if (_rates == null) {
                createRates(oidValues);
            }

            long time = System.currentTimeMillis();
            for (int i = 0; i < count; i++) {
                Object objValue = oidValues.get(i);
                String tempStr = objValue.toString();
                Double dbValue = Double.valueOf(tempStr);
                Number num = _rates[i].update(dbValue, time);
                if (num != null) {
                    values.add(num);
                }
            }
        } else {
            values = oidValues;
        }
        return values;
    }

    public
    void run() {
        if (_connector == null) {
            System.out.println("Conn is null");
            return;
        }

        try {
            // The header row is written once, before polling starts. If it fails, the writer is
            // stopped but polling carries on.
            _writer.writeName();
        }
        catch (Exception e) {
            _writer.stop();
        }

        while (!_isEnd) {
            try {
                waitForNextCycle();
                // A failed request ends the thread; there is no retry.
                if (!_connector.request())
                {
                    return;
                }
                List names = _connector.getNames();
                List values = getValues();
                Date now = new Date();
                if (_roll) {
                    // Date.getDay is the day of the week, so the file rolls when two consecutive
                    // rows fall on different weekdays. For example, a row at Monday 23:59 followed
                    // by one at Tuesday 00:04 triggers a roll.
                    if ((_prevDate != null) && ((now.getDay() - _prevDate.getDay()) != 0)) {
                        try {
                            _writer.roll();
                        }
                        catch (Exception e) {
                            _writer.stop();
                        }
                    }
                    _prevDate = now;
                }
                try {
                    _writer.writeTime(now);
                }
                catch (Exception e) {
                    _writer.stop();
                }

                Millisecond ms = new Millisecond(now);
                VariableStatsTableModel modelNow = null;
                if (_dchart != null) {
                    modelNow = _dchart.getTableModel();
                }

                int count = values.size();
                for (int i = 0; i < count; i++) {
                    // a missing value ends this row
                    if (values.get(i) == null) {
                        break;
                    }
                    String tempStr = values.get(i).toString();
                    Double dbValue = Double.valueOf(tempStr);

                    String key = names.get(i).toString();
                    // While the connector reports a timeout, the table model is not updated, but
                    // the chart and the CSV file still receive the value.
                    if (!_connector.isTimeout() && dbValue != null) {
                        if (modelNow != null) {
                            modelNow.update(key, dbValue, true);
                        }
                    }
                    if (_chart != null) {
                        _chart.update(key, ms, dbValue);
                    }
                    try {
                        _writer.writeValue(dbValue.toString(), i, count);
                    }
                    catch (Exception e) {
                        _writer.stop();
                    }
                }

                try {
                    _writer.writeNewline();
                }
                catch (Exception e) {
                    _writer.stop();
                }
                if (_dchart != null) {
                    // Table listeners are notified once per row, after every key has been updated.
                    _dchart.getTableModel().fireTableDataChanged();
                }
            }
            catch (IOException ex) {
                AppLogger2.error(ex);
                if (_writer != null)
                {
                    _writer.stop();
                }
            }
            catch (Exception e) {
                AppLogger2.error(e);
                return;
            }
        }
    }

    /**
     * Sleeps for the interval, then waits on this object's monitor for as long as pause() is in
     * force; go() clears the flag and wakes it. An interrupt shows the exception in a dialog over
     * the graph pane's window, and the cycle then continues.
     */
    private void waitForNextCycle() {
        try {
            Thread.sleep(_interval);
        }
        catch (InterruptedException ex) {
            javax.swing.JOptionPane.showMessageDialog(_dchart.getRootPane().getParent(), ex);
        }

        while (_isWaiting) {
            synchronized (this) {
                try {
                    wait();
                }
                catch (InterruptedException ex) {
                    javax.swing.JOptionPane.showMessageDialog(_dchart.getRootPane().getParent(), ex);
                }
            }
        }
    }

    /**
     * Zero or negative values are ignored, so the previous interval is kept. A new value applies
     * from the next sleep.
     */
    public void setInterval(long millis) {
        if (millis > 0) {
            _interval = millis;
        }
    }

    public synchronized void pause() {
        _isWaiting = true;
    }

    public synchronized void go() {
        _isWaiting = false;
        notifyAll();
    }

    /**
     * The flag is checked only at the top of the loop, so a cycle that is already sleeping still
     * polls and writes one more row.
     */
    public void end() {
        _isEnd = true;
    }

    /**
     * Turning rate mode off discards the calculators, so turning it on again starts every rate
     * from scratch.
     */
    public void setRate(boolean b) {
        _isRate = b;
        if (_isRate) {
            return;
        }
        _rates = null;
    }
}
