package com.valnedor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A CSV file parser and writer. Can load a table model from disk or a URL,
 * and save a table model to disk.
 */
class CsvFile {

  public CsvFile() {
  }

  /**
   * Constructor.
   *
   * @param hasHeader   True if the first line in the file contains header
   *                    information.
   * @param quoteValues True all the file values should be quoted before
   *                    saving.
   */
  public CsvFile(boolean hasHeader, boolean quoteValues) {
    this.hasHeader = hasHeader;
    this.quoteValues = quoteValues;
  }

  /**
   * Parse a single line of a csv file, and returns a string for each column
   * in the file.
   *
   * @param line input line
   * @return list of strings.
   */
  protected Vector parseLine(String line) {
    boolean enableFlag = TexturedPanel.enableFlag;
    line = line.trim();
    if (line.length() == 0) {
      return null;
    }
    Vector v = new Vector();
    // Delimiters are returned as tokens so that two in a row can produce an empty value; "a,,b"
    // gives a, "", b.
    StringTokenizer tokenizer = new StringTokenizer(line, ",\t ", true);
    boolean lastWasDelimiter = false;
    while (tokenizer.hasMoreTokens()) {
      String value = tokenizer.nextToken();
      // With the flag set only the first token is kept.
      if (enableFlag) {
        if (!value.equals(",")) {
          value = value.replace('\006', '\n');
        }
        v.addElement(value);
        break;
      }
      boolean isDelimiter = value.equals(",") || value.equals("\t")
          || value.equals(" ");
      if (isDelimiter) {
        // the first delimiter found is also used when saving
        if (delimiter == null) {
          delimiter = value;
        }
        if (lastWasDelimiter) {
          // two delimiters in a row enclose an empty value
          v.addElement("");
          continue;
        }
        lastWasDelimiter = true;
        continue;
      }
      lastWasDelimiter = false;
      if (value.startsWith("\"")) {
        // quoted values may contain delimiters, join tokens up to the closing quote
        while (!value.endsWith("\"")) {
          value += tokenizer.nextToken();
        }
      }
      // Quotes are only stripped when quoteValues is set; otherwise they stay part of the value.
      if (quoteValues && value.startsWith("\"")) {
        if (value.endsWith("\"")) {
          value = value.substring(1, value.length() - 1);
        }
      }
      value = value.replace('\006', '\n');
      v.addElement(value);
    }
    return v;
  }

  /**
   * Parse a CSV file, and return the values as a SortableTableModel.
   *
   * @param file csv file to read
   * @return Table model of file data.
   * @throws IOException for any errors.
   */
  public SortableTableModel load(String file) throws IOException {
    BufferedReader in = new BufferedReader(new FileReader(file));
    try {
      return read(in);
    }
    finally {
      in.close();
    }
  }

  /**
   * Parse a CSV file, and return the values as a SortableTableModel.
   *
   * @param url remote file to read
   * @return Table model of file data.
   * @throws IOException for any errors.
   */
  public SortableTableModel load(URL url) throws IOException {
    BufferedReader in = new BufferedReader(new InputStreamReader(
        url.openStream()));
    try {
      return read(in);
    }
    finally {
      in.close();
    }
  }

  /**
   * Parse a CSV file, and return the values as a SortableTableModel.
   *
   * @param in stream to read.
   * @return Table model of file data.
   * @throws IOException for any errors.
   */
  private SortableTableModel read(BufferedReader in) throws IOException {
    boolean enableFlag = TexturedPanel.enableFlag;
    DataTableModel tableModel = null;
    boolean first = true;
    String line = in.readLine();
    while (line != null) {
      boolean isHeader = first;
      if (isHeader) {
        first = false;
        if (enableFlag || hasHeader) {
          tableModel = new DataTableModel(parseLine(line), 0);
          if (!enableFlag) {
            line = in.readLine();
            continue;
          }
        }
        // Without a header, the first line fixes the column count and is kept as the first row; a
        // blank first line here throws NullPointerException.
        Vector values = parseLine(line);
        tableModel = new DataTableModel(0, values.size());
        tableModel.addRow(values);
        if (!enableFlag) {
          line = in.readLine();
          continue;
        }
      }
      Vector values = parseLine(line);
      // With the flag set no further line is read, so the loop leaves through the break below.
      if (!enableFlag) {
        if (values != null)
          tableModel.addRow(values);
        line = in.readLine();
      }
      if (enableFlag)
        break;
    }
    return tableModel;
  }

  /**
   * Saves a table model to a CSV file.
   *
   * @param file  file to write
   * @param model table model to save
   */
  public void save(File file, TableModel model)
      throws IOException {
    boolean enableFlag = TexturedPanel.enableFlag;
    PrintWriter out = new PrintWriter(new FileWriter(file));
    String separator = delimiter == null ? "," : delimiter;
    boolean first = true;
    // With the flag set rows start at 1 when there is a header; otherwise every row from 0 is
    // written.
    int i = hasHeader ? 1 : 0;
    if (!enableFlag) {
      if (hasHeader) {
        for (int j = 0; j < model.getColumnCount(); j++) {
          if (first) {
            first = false;
            if (quoteValues)
              out.print("\"" + model.getColumnName(j) + "\"");
            else
              out.print(model.getColumnName(j));
          }
          else if (quoteValues)
            out.print(separator + "\"" + model.getColumnName(j) + "\"");
          else
            out.print(separator + model.getColumnName(j));
        }
        out.println();
      }
      i = 0;
    }
    while (i < model.getRowCount()) {
      // Returns without closing the writer.
      if (enableFlag)
        return;
      first = true;
      for (int j = 0; j < model.getColumnCount(); j++) {
        if (first) {
          first = false;
          if (quoteValues)
            out.print("\"" + encode(model.getValueAt(i, j)) + "\"");
          else
            out.print(encode(model.getValueAt(i, j)));
        }
        else if (quoteValues)
          out.print(separator + "\"" + encode(model.getValueAt(i, j)) + "\"");
        else
          out.print(separator + encode(model.getValueAt(i, j)));
      }
      out.println();
      i++;
    }
    out.close();
  }

  private static String encode(Object value) {
    return String.valueOf(value).replace('\n', '\006');
  }

  /**
   * Simple main method for testing the class.
   *
   * @param args The command line arguments
   */
  public static void main(String[] args) {
    try {
      CsvFile io = new CsvFile();
      // Expects a URL as the first argument; the result goes to output.csv in the working
      // directory.
      SortableTableModel model = io.load(new URL(args[0]));
      File f = new File("output.csv");
      io.save(f, model);
      JFrame f2 = new JFrame();
      JTable t = new JTable(model);
      t.createDefaultColumnsFromModel();
      f2.getContentPane().add(new JScrollPane(t));
      f2.pack();
      f2.setVisible(true);
    }
    catch (Exception pe) {
      System.err.println(pe);
      pe.printStackTrace();
    }
  }

  /**
   * True if the first line in the file contains header information.
   */
  boolean hasHeader = true;
  /**
   * True all the file values should be quoted before saving.
   */
  boolean quoteValues = true;
  /**
   * The delimiter used to separate values: the first one found while
   * parsing. Saving uses a comma while none has been found.
   */
  String delimiter = null;
}
