/*
 * Writes sampled SNMP values as CSV rows to a named file, a temporary file or standard output.
 * initFileWriter opens the output, and writeName opens it and writes a header of Date-Time
 * followed by the connector's names. Each row is then written by writeTime, one writeValue per
 * column, and writeNewline. The write methods do nothing while the writer is null, so stop
 * silences later writes. roll closes the current file and continues under an incremented name.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Date;
import java.util.List;

class CsvFileWriter {
  SnmpConnector _connector; 
  String _file;
  private File _tempFile;
  private Writer _out;
  /**
   * When true, close, stop and roll leave the writer untouched, so standard output is never closed
   * by this class.
   */
  private boolean _useStdout = false; 
  public CsvFileWriter(SnmpConnector connector, String file) {
    this(connector, file, false);
  }
  
  public CsvFileWriter(SnmpConnector connector, String file, boolean useStdout) {
    this._connector = connector;
    this._file = file;
    this._useStdout = useStdout;
  }


  /**
   * A temporary file is deleted right after closing, so its data is gone once close runs; a named
   * file is kept.
   */
  public void close() {
    if (this._useStdout) {
      return;
    }
    try {
      if (_out != null) {
        _out.close();
      }
      if (_tempFile != null) {
        _tempFile.delete();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
  
  public void stop() {
    if (_useStdout == false) {
      try {
        if (_out != null) {
          _out.close();
        }
        // Nulling the writer turns writeTime, writeValue and writeNewline into no-ops until a new
        // writer is opened.
        _out = null;
      } catch (IOException e) {
        e.printStackTrace();
        return;
      }
    }
  }

 
    public void roll() throws IOException{
        if (_useStdout == false) {
            if (_out == null) {
                return;
            } else{
                // The numeric suffix after the last underscore is incremented: log_3 becomes
                // log_4, and data.csv becomes data.csv_1. The name a_b, whose suffix is not a
                // number, becomes a_b_1.
                int idx = _file.lastIndexOf("_");
                if (idx < 0){
                    _file += "_1";
                } else{
                    String x = _file.substring(idx + 1);
                    int num = 1;
                    try{
                        num = Integer.parseInt(x);
                        ++num;
                        _file = _file.substring(0, idx + 1) + num;
                    } catch (Exception ex){
                        // Invalid number
                        _file += "_1";
                    }
                }
                System.out.println("To roll, new file:" + _file);
                _out.close();
                // Without a connector the new file is opened here. With one, writeName below opens
                // it through initFileWriter and writes a fresh header.
                if (_connector == null) {
                    _out= new FileWriter(_file);
                }
                writeName();
            }
        }
    }

    public String getTempFilePath() {
        return _tempFile.getAbsolutePath();
    }

    public boolean tempFileExists() {
        return (_tempFile != null) ? _tempFile.exists() : false;
    }

    public void initFileWriter() throws IOException {
        AppLogger2.info("In CsvFileWriter.initFileWriter. use stdout:" + _useStdout + "; file:" + _file);
        if (_useStdout) {
            _out = new PrintWriter(System.out);
            return;
        }
        if (_file == null) {
            String tempDir = MibBrowserUtil.getTempDirectory();
            // The file name is the current time in milliseconds with a .csv extension, inside the
            // application temp directory.
            String s = tempDir + File.separator + System.currentTimeMillis() + ".csv";
            _tempFile = new File(s);
            _out = new FileWriter(_tempFile);
            return;
        }
        // FileWriter truncates any existing file of that name.
        _out = new FileWriter(_file);
    }

    public void writeName() throws IOException{
        if (_connector != null){
            initFileWriter();
            List nameList = _connector.getNames();
            final int n = nameList.size();
            _out.write("Date-Time");
            _out.write(",");
            for (int i = 0; i < n; i++){
                String s = nameList.get(i).toString();
                _out.write(s);
                if (i < n-1){
                    _out.write(",");
                }
            }
            _out.write("\r\n");
            _out.flush();
        }
    }

    public void writeTime(Date date) throws IOException{
        if (_out == null){
            return;
        }
        // Each row begins with the formatted time and a comma, before any values.
        String s = GraphPane.DATE_FORMAT.format(date);
        _out.write(s);
        _out.write(",");
        _out.flush();
    }

    public void writeNewline() throws IOException{
        if (_out != null){
            _out.write("\r\n");
            _out.flush();
        }
    }

    public void writeValue(String value, int pos, int n) throws IOException{
        if (_out != null){
            _out.write(value);
            // No comma follows the last column: for n of 3, positions 0 and 1 get one and position
            // 2 does not.
            if (pos < n - 1){
                _out.write(",");
            }
            _out.flush();
        }
    }
}
