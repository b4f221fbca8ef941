/*
 * Compares SNMP data read from two agents on a background thread. run adds a closable result tab
 * with a CSV save button and opens one session per device. It sends the same operation from the
 * same OID to both devices, collecting translated names and display values into parallel vectors
 * per device. arrangeResult merges the two lists into three result columns, and the rows are then
 * appended to the table model. The static _isComparing and _compareOperation are shared by all
 * instances and cleared by resumeState; stopAction, called from elsewhere, sets _isClosed so run
 * pauses instead of adding rows.
 */
package com.fenbetix.app.mibbrowser;

import au.com.bytecode.opencsv.CSVWriter;

import com.grid.StyledTable;
import com.fenbetix.protocol.LicenseException;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.ChooserState;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.io.FileWriter;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class DeviceComparison extends Thread {
   private StyledTable _compareResultTable;
   private CompareResultTableModel _compareResultTableModel;
   /**
    * Set only by stopAction; run checks it to skip error dialogs and to decide between adding rows
    * and pausing.
    */
   private boolean _isClosed = false;
   private String _operation;
   /**
    * Filled by getSnmpSession from _oidObj, with ".1.3" when blank, so it is only valid after a
    * session has been requested.
    */
   private String _oid;
   private Object _oidObj;
   private AgentProperties _ap1;
   private AgentProperties _ap2;
   private SnmpSession _session1;
   private SnmpSession _session2;
   /**
    * Each device's names and values vectors are parallel: index i in names holds a VariableBinding
    * and index i in values holds that binding's display string.
    */
   private Vector _names1;
   private Vector _names2;
   private Vector _values1;
   private Vector _values2;
   /**
    * Three parallel lists built by arrangeResult; each index becomes one table row, with "N/A"
    * filling the side a device did not return.
    */
   private Vector _resultNames;
   private Vector _resultValues1;
   private Vector _resultValues2;
   /**
    * Static, so the state is shared by every comparison rather than held per instance.
    */
   private static boolean _isComparing = false;
   private static String _compareOperation = "";

   /**
    * Construct a comparer for the two given devices.
    *
    * @param operation SNMP operation used to query both devices.
    * @param oidObj    OID to start the operation from.
    * @param ap1       agentproperties object for first device to be compared.
    * @param ap2       agentproperties object for second device to be compared.
    */
   public DeviceComparison(String operation, Object oidObj, AgentProperties ap1, AgentProperties ap2) {
      // Column headers include each agent's toString so the two value columns name their device.
      _compareResultTableModel = new CompareResultTableModel();
      String[] columNames = new String[2];
      columNames[0] = MibBrowserUtil.getString("Value") + " ( " + ap1.toString() + " )";
      columNames[1] = MibBrowserUtil.getString("Value") + " ( " + ap2.toString() + " )";

      _compareResultTableModel.setColumnNames(columNames);

      _compareResultTable = new StyledTable(_compareResultTableModel);
      _operation = operation;
      _oidObj = oidObj;
      _ap1 = ap1;
      _ap2 = ap2;
      _names1 = new Vector();
      _names2 = new Vector();
      _values1 = new Vector();
      _values2 = new Vector();
      _resultNames = new Vector();
      _resultValues1 = new Vector();
      _resultValues2 = new Vector();
   }

   public static boolean isComparing() {
      return _isComparing;
   }

   public static String getCompareOperation() {
      return _compareOperation;
   }


   /**
    * Passing true sets the label "compare devices"; passing false leaves the label unchanged, and
    * only resumeState clears it.
    */
   public static void setComparing(boolean value) {
      _isComparing = value;
      if (value) {
         _compareOperation = "compare devices";
      }
   }

   public void run() {
      Timer timer = null;
      try {
         BaseTablePanel panel = new BaseTablePanel();
         panel.setLayout(new BorderLayout());
         panel.add(new JScrollPane(_compareResultTable), BorderLayout.CENTER);

         JPanel buttonPane = new JPanel();
         panel.add(buttonPane, BorderLayout.SOUTH);
         JButton saveCsvButton = new JButton("Save as CSV File");
         buttonPane.add(saveCsvButton);
         saveCsvButton.addActionListener(new SaveCsvListener(this));

         MainTabbedPane tabbedPane = MainController.getMainTabbedPane();
         tabbedPane.addTab("Device Comparison", panel, panel.getCloseListener());
         tabbedPane.setSelectedComponent(panel);

         // While running, the shared label becomes the actual operation instead of the generic
         // text set by setComparing.
         _compareOperation = _operation;

         // The Swing timer fires every 200 ms on the event thread for the progress animation; the
         // outer finally stops it on every exit path, including the early returns.
         timer = new Timer(200, new ProgressAnimationListener(_operation));
         timer.start();

         // Both sessions are created before either is checked; a null session means the
         // SnmpSession constructor threw and the error was logged in getSnmpSession.
         _session1 = getSnmpSession(_ap1);
         _session2 = getSnmpSession(_ap2);
         if (_session1 == null) {
            JOptionPane.showMessageDialog(MainFrame.getFrame(),
                    MibBrowserUtil.getString("Cannot connect to agent one."),
                    MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
            resumeState();
            return;
         }
         if (_session2 == null) {
            JOptionPane.showMessageDialog(MainFrame.getFrame(),
                    MibBrowserUtil.getString("Cannot connect to agent two."),
                    MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
            resumeState();
            return;
         }
         try {
            // The operation is tested against each kind in turn; if it matches none, both name
            // vectors stay empty and the no-data message is shown.
            boolean bol = _operation.equals(SnmpOperation.GET);
            if (bol) {
               // addItem drops a whole response whose error status is set or whose v3
               // authentication failed, after showing a dialog, so that device contributes no
               // rows.
               addItem(_names1, _values1, _session1.snmpGetRequest(_oid));
               addItem(_names2, _values2, _session2.snmpGetRequest(_oid));
            }
            bol = _operation.equals(SnmpOperation.GETNEXT);
            if (bol) {
               addItem(_names1, _values1, _session1.snmpGetNextRequest(_oid));
               addItem(_names2, _values2, _session2.snmpGetNextRequest(_oid));
            }
            bol = _operation.equals(SnmpOperation.GETSUBTREE);
            if (bol) {
               // Each device gets a handler built on its own vectors, so the walk results of the
               // two devices stay separate.
               _session1.snmpGetSubtree(_oid, new WalkResultHandler(_names1, _values1));
               _session2.snmpGetSubtree(_oid, new WalkResultHandler(_names2, _values2));
            }
            bol = _operation.equals(SnmpOperation.WALK);
            if (bol) {
               _session1.snmpWalk(_oid, new WalkResultHandler(_names1, _values1));
               _session2.snmpWalk(_oid, new WalkResultHandler(_names2, _values2));
            }
            // Only an empty result on both sides ends here; if just one side is empty,
            // arrangeResult still runs and every row is marked blue as one-sided.
            if (_names1.isEmpty() && _names2.isEmpty()) {
               JOptionPane.showMessageDialog(MainFrame.getFrame(),
                       MibBrowserUtil.NO_DATA_AVAILABLE);
               return;
            }
            arrangeResult(_names1, _names2, _values1, _values2);
         } catch (LicenseException lic) {
            // Error dialogs are skipped once stopAction has set _isClosed, so a user-requested
            // stop does not surface as an error.
            if (!_isClosed) {
               JOptionPane.showMessageDialog(MainFrame.getFrame(), "SNMP request timed out",
                       "Error", JOptionPane.ERROR_MESSAGE);
            }
         } catch (Exception ex) {
            if (!_isClosed) {
               JOptionPane.showMessageDialog(MainFrame.getFrame(), ex.toString(),
                       "Error", JOptionPane.ERROR_MESSAGE);
               AppLogger2.error(ex);
            }
         } finally {
            // Only sessions not already in the "Stopped" state are closed, since stopAction may
            // have closed them already.
            if (_session1 != null
                    && _session1.getStateString().equals("Stopped") == false) {
               _session1.close();
            }
            if (_session2 != null
                    && _session2.getStateString().equals("Stopped") == false) {
               _session2.close();
            }
            // resumeState runs again in the outer finally; repeating it only resets the same
            // flags.
            resumeState();
         }
         _compareResultTable.setCursor(new Cursor(Cursor.WAIT_CURSOR));
         if (!_isClosed) {
            // All merged rows are handed to the model in one call; LastRowSelector is queued on
            // the event thread and reaches the table through getResultTable.
            _compareResultTableModel.addRow(_resultNames, _resultValues1, _resultValues2);
            SwingUtilities.invokeLater(new LastRowSelector(this));
         } else {
            // On a stop, the foreground colours set by arrangeResult are cleared because no rows
            // are added for them.
            _compareResultTable.removeRowForegroundColor();
            MainFrame.setStatusMessage(MibBrowserUtil.getString("Pause comparing Devices."));
         }

         _compareResultTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      } finally {
         if (timer != null) {
            timer.stop();
         }
         resumeState();
      }
   }


   /**
    * Gets a path from a native FileDialog on Mac or a JFileChooser elsewhere, then writes a header
    * row of column names and one row per table row using each cell's toString; any exception is
    * only logged.
    */
   private void writeCSV() {
      try {
         if (_compareResultTableModel == null) {
            return;
         }
         String fileName;
         if (MainFrame.IS_MAC) {
            FileDialog fd = ChooserState.
                    createFileChooser(MainFrame.getFrame(), true);

            fd.setVisible(true);
            String s = fd.getFile();
            if (s == null) {
               return;
            }
            // FileDialog returns the directory and file name separately, and getFile is null on
            // cancel, which was handled above.
            fileName = fd.getDirectory() + s;

         } else {
            // use JFileChooser for other JVMs
            JFileChooser fc = ChooserState.createJFileChooser();
            if (fc.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
               return;
            }
            try {
               fileName = fc.getSelectedFile().getAbsolutePath();

            } catch (Exception ex) {
               JOptionPane.showMessageDialog(null, ex);
               return;
            }
         }

         // FileWriter replaces an existing file with the same name.
         FileWriter writer = new FileWriter(fileName);
         CSVWriter csvWriter = new CSVWriter(writer);
         String[] columnNames = new String[_compareResultTableModel.getColumnCount()];
         for (int i = 0; i < columnNames.length; i++) {
            columnNames[i] = _compareResultTableModel.getColumnName(i);

         }
         csvWriter.writeNext(columnNames);
         for (int i = 0; i < _compareResultTableModel.getRowCount(); i++) {
            String[] rowData = new String[columnNames.length];

            for (int j = 0; j < columnNames.length; j++) {
               rowData[j] = _compareResultTableModel.getValueAt(i, j).toString();
            }
            csvWriter.writeNext(rowData);
         }
         // Closing the CSVWriter flushes the rows and closes the underlying FileWriter as well.
         csvWriter.close();
      } catch (Exception e) {
         AppLogger2.error(e);
      }
   }


   /**
    * Stop comparing and close the opened sessions.
    */
   public void stopAction() {
      // The flag is set before the sessions close, so run sees a stop by the time its pending
      // requests end.
      _isClosed = true;
      if (_session1 != null) {
         _session1.close();
      }
      if (_session2 != null) {
         _session2.close();
      }
   }

   private void resumeState() {
      _compareOperation = "";
      _isComparing = false;
      // Also resets the OK flag of DeviceCompareOkListener, along with the shared comparison
      // state.
      DeviceCompareOkListener.setOK(false);

   }

   /**
    * Merges the results of both devices into the result columns; rows whose
    * values differ or that exist on one device only are marked blue.
    */
   private void arrangeResult(Vector names1, Vector names2,
                              Vector values1, Vector values2) {

      // Rows are coloured by index origSize + sum, where sum counts rows produced here, so colours
      // line up with rows appended after those already in the table.
      int origSize = _compareResultTable.getRowCount();
      int sum = 0;
      int lastPos = 0;

      for (int i = 0, n = names1.size(); i < n; i++) {
         boolean matched = false;
         int count = 0;
         // The search starts at lastPos, which is reset to 0, so each name from device one is
         // looked up among all names still left for device two.
         for (int j = lastPos; j < names2.size(); j++) {
            // Names are matched by their string forms.
            if (names1.get(i).toString().equals(names2.get(j).toString())) {
               matched = true;
               count = j;
               break;
            } else {
               matched = false;
            }
         }
         if (matched) {
            // entries only present on the second device come first
            for (int k = 0; k < count; k++) {
               _resultNames.add(names2.get(0));
               _compareResultTable.setRowForegroundColor(origSize + sum, Color.BLUE);
               sum++;
               _resultValues1.add("N/A");
               _resultValues2.add(values2.get(0));
               // Removing from the front keeps the matched entry at index 0, which is why the
               // pairing below reads index 0 and not count.
               names2.remove(0);
               values2.remove(0);

            }
            lastPos = 0;

            _resultNames.add(names1.get(i));

            // Values are compared as strings; a matched name with different values is marked blue.
            if (!values1.get(i).toString().equals(values2.get(0).toString())) {
               //different values
               _compareResultTable.setRowForegroundColor(origSize + sum, Color.BLUE);
            }
            sum++;

            _resultValues1.add(values1.get(i));
            _resultValues2.add(values2.get(0));
            names2.remove(0);
            values2.remove(0);
         } else {

            _resultNames.add(names1.get(i));

            _compareResultTable.setRowForegroundColor(origSize + sum, Color.BLUE);
            sum++;

            _resultValues1.add(values1.get(i));
            _resultValues2.add("N/A");
         }

      }
      // Whatever remains in names2 matched nothing from device one and is appended below as
      // second-device-only rows.
      if (names2.isEmpty()) {
         return;
      }
      for (int i = 0; i < names2.size(); i++) {
         _resultNames.add(names2.get(i));
         _compareResultTable.setRowForegroundColor(origSize + sum, Color.BLUE);
         sum++;
         _resultValues1.add("N/A");
         _resultValues2.add(values2.get(i));
      }

   }


   /**
    * Appends every variable binding of the response, or nothing when checkError rejects the PDU.
    */
   public static void addItem(Vector names, Vector values, SnmpPdu pdu) {
      if (!checkError(pdu)) {
         return;
      }
      for (int i = 0, n = pdu.getVarBindCount(); i < n; i++) {
         SnmpVarBind vb = pdu.getVarBind(i);
         addItem(names, values, vb);
      }
   }

   public static void addItem(Vector names, Vector values, SnmpVarBind vb) {
      String oid = vb.getName().toString();

      // The numeric OID is used as the display name when translation returns null.
      String translation = SnmpMibUtil.translateOID(oid, false);
      if (translation == null) {
         translation = oid;
      }

      SnmpDataType var = vb.getValue();
      // A missing value becomes an empty string before translateValue maps it to its display form.
      String valueStr = (var == null) ? "" : var.toString();

      valueStr = SnmpMibUtil.translateValue(oid, valueStr);

      // Keeps names and values the same length, so one index refers to the same binding in both.
      names.add(new VariableBinding(translation, var));
      values.add(valueStr);
   }

   /**
    * Checks the error status first, then SNMPv3 authentication; each failure shows a modal error
    * dialog and returns false.
    */
   public static boolean checkError(SnmpPdu pdu) {
      // The error status is shown by its name from SnmpPdu.getErrorStatusString.
      if (pdu.getErrorStatus() > 0) {
         JOptionPane.showMessageDialog(
                 MainFrame.getFrame(), SnmpPdu.getErrorStatusString(pdu.getErrorStatus()),
                 MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);

         return false;
      }

      boolean isv3AuthFailed = pdu.isSnmpV3AuthenticationFailed();
      if (isv3AuthFailed) {
         JOptionPane.showMessageDialog(
                 MainFrame.getFrame(), MibBrowserUtil.getString("SNMPv3 authentication failed"),
                 MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);

         return false;
      }

      return true;
   }

   /**
    * Builds a session from the agent's address, port, communities and version, then applies the
    * configured retries and timeout, and v3 parameters when the agent uses SNMPv3.
    */
   private SnmpSession getSnmpSession(AgentProperties ap) {
      String ip = ap.getIpAddress();
      String read = ap.getReadCommunity();
      // Blank or null read and write communities both default to "public".
      read = (read == null || read.trim().length() == 0) ? "public"
              : read;
      String write = ap.getWriteCommunity();
      write = (write == null || write.trim().length() == 0) ? "public"
              : write;
      String oid = _oidObj.toString();
      oid = (oid == null || oid.trim().length() == 0) ? ".1.3"
              : oid;
      int version = ap.getRealVersion();
      SnmpSession session = null;
      try {
         session = new SnmpSession(ip, ap.getPort(), read, write,
                 version);
         session.setRetries(MainFrame.getConfig().getSnmpRetries());
         // The configured timeout is multiplied by 1000 before being passed to the session.
         session.setTimeout(MainFrame.getConfig().getSnmpTimeout() * 1000);

         if (ap.isSnmpV3()) {
            String auth = ap.getAuth();
            // Maps the stored auth name to the name passed to setV3Params; any value not listed,
            // such as "SHA", becomes "HMAC-SHA-1".
            switch (auth) {
               case "MD5":
                  auth = "HMAC-MD5";
                  break;
               case "SHA256":
                  auth = "SHA-256";
                  break;
               case "SHA224":
                  auth = "SHA-224";
                  break;
               case "SHA384":
                  auth = "SHA-384";
                  break;
               case "SHA512":
                  auth = "SHA-512";
                  break;
               default:
                  auth = "HMAC-SHA-1";
                  break;
            }
            session.setV3Params(ap.getUser(), auth,
                    ap.getAuthPasswd(), ap.getPriv(),
                    ap.getPrivPasswd());
         }
      } catch (Exception ex) {
         // The exception is logged and not rethrown; the session stays null if its constructor
         // failed, which run reports as a connection error.
         AppLogger2.error(ex);
      }
      // Set on each call; both calls from run use the same _oidObj, so both devices are queried
      // from the same OID.
      _oid = oid;
      return session;
   }

   // Used by the save button's listener.
   static void saveCsv(DeviceComparison comparison) {
      comparison.writeCSV();
   }

   // Used by the row selector run after the result rows are added.
   static StyledTable getResultTable(DeviceComparison comparison) {
      return comparison._compareResultTable;
   }
}
