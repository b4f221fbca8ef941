/*
 * Writes the rows of a result table to a file as XML simulator data. It writes a header, then one
 * Instance element per row with the name, looked-up oid and value type as attributes and the value
 * in a CDATA section, then closing tags. Output goes through a buffered stream that save opens and
 * closes.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.util.StringUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

public class SimulatorDataExporter implements Serializable {
  private OutputStream _writer;

  public SimulatorDataExporter() {
  }

  /**
   * The table is read with column 0 as the OID text, column 1 as the value and column 2 as the
   * value type.
   */
  public void save(ResultTableModel tableModel, File file) throws Exception {
    FileOutputStream fs = new FileOutputStream(file.getAbsolutePath());
    _writer = new BufferedOutputStream(fs);
    printHeader();

    int rowCount = tableModel.getRowCount();
    for (int i = 0; i < rowCount; i++) {
      String valueType = tableModel.getValueAt(i, 2).toString(); // type
      // Rows of this type hold no instance value, so they produce no element.
      if ("EndOfMibView".equals(valueType)) {
        continue;
      }
      String oidStr = tableModel.getValueAt(i, 0).toString(); // oid Obj
      String name = oidStr;
      if (name != null) {
        println("<!-- " + name + " -->");
      }
      // The name attribute keeps the table's text, while the oid attribute gets the string form of
      // lookupOID's result.
      oidStr = SnmpMibUtil.lookupOID(oidStr).toString();

      println("<Instance");
      printProp("name", name);
      printProp("oid", oidStr);
      printProp("valueType", valueType);
      println(">");

      Object valueData = tableModel.getValueAt(i, 1);// value
      // A null value is written as an empty CDATA section.
      if (valueData == null) {
        valueData = "";
      }
      String valStr = valueData.toString();
      valStr = StringUtil.removeNonPrintable(valStr);
      // a "]]>" inside the value would end the CDATA section early
      valStr = valStr.replace("]]>", "]]]]><![CDATA[>");

      // For the value "a]]>b" this writes <Value><![CDATA[a]]]]><![CDATA[>b]]></Value>, which an
      // XML reader joins back into a]]>b.
      println("<Value><![CDATA[" + valStr + "]]></Value>");
      println("</Instance>");
    }
    printTail();
    close();
  }

  /**
   * This uses the stream that save opens, so it only works during or after a save.
   */
  public void write(byte[] buf, int offset, int length) throws IOException {
    _writer.write(buf, offset, length);
  }

  /**
   * Each line ends in a single "\n" and is turned into bytes by StringUtil.toBytes.
   */
  private void println(String s) throws IOException {
    s += "\n";
    byte[] buf = StringUtil.toBytes(s);
    write(buf, 0, buf.length);
  }

  private void printHeader() throws IOException {
    println("<?xml version=\"1.0\"?>");
    println("<SnmpSimulatorData>");
    println("<Instances");
    println(">");
  }

  private void printTail() throws IOException {
    println("</Instances>");
    println("</SnmpSimulatorData>");
  }

  /**
   * Each attribute goes on its own line, between println("<Instance") and the closing ">".
   */
  private void printProp(String key, Object value) throws IOException {
    println(key + "=\"" + value + "\"");
  }

  /**
   * Closing the buffered stream also writes out any bytes still held in its buffer.
   */
  private void close() throws IOException {
    if (_writer == null) {
      return;
    }
    _writer.close();
  }
}
