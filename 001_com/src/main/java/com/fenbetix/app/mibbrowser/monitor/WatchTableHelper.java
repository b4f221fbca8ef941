/*
 * Polls the agents behind a set of watch items, fills a WatchItemTableModel with one row per
 * result, and removes rows after asking the user about Get-Subtree rows. fillSnmpTableModel clears
 * the model and collects the expressions referenced by "IDX:" items into one map. It then hands
 * the items, with the model and that map, to WatchTasks on a pool of up to 20 threads and blocks
 * until the queue drains. execute polls one item by SNMP get, get-next or subtree walk, or
 * evaluates its expression. It adds rows from createWatchTableObject, whose status code
 * getValueNormalCode derives from the raw value and the item's threshold.
 */
package com.fenbetix.app.mibbrowser.monitor;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.fenbetix.app.mibbrowser.Expression;
import com.fenbetix.app.mibbrowser.ExpressionPollRegistry;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.SnmpSessionFactory;
import com.fenbetix.app.mibbrowser.TrapProcessor;
import com.fenbetix.app.mibbrowser.trapaction.TrapAction;
import com.fenbetix.protocol.LicenseException;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.StringUtil;

import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.JOptionPane;

public class WatchTableHelper
  implements Serializable
{
  /**
   * Returns early when there is no model, unless WatchPanel.forceFlag is set. With forceFlag set,
   * the expression loop breaks before collecting anything and the submit loop stops after the
   * first item.
   */
  private static void fillSnmpTableModel(WatchItemTableModel watchItemListModel, WatchItem[] allItems)
  {
    int maxThreadNum = 20;

    if ((watchItemListModel == null) && (!WatchPanel.forceFlag)) return;
    watchItemListModel.clearData();
    PooledExecutor executor = new PooledExecutor(maxThreadNum);


    // Keyed by expression name, so items that share an expression store it once, with a later put
    // under the same name replacing the earlier one.
    HashMap expressions = new HashMap();

    // collect the expressions referenced by "IDX:" items, keyed by expression name
    for (int i = 0; i < allItems.length; i++)
    {
      String oid = allItems[i].getOid();


      boolean isExpressionItem = oid.startsWith("IDX:");
      if (WatchPanel.forceFlag) break;
      if (!isExpressionItem) continue;


      Expression expression = ExpressionPollRegistry.getExpressionByOID(oid);
      // An expression not found in the registry gets no entry, so execute later logs "null
      // expression" for that item and adds a row with no value.
      if (expression != null) {
        expressions.put(expression.getExpressionName(), expression);
      }
      if (WatchPanel.forceFlag) {
        break;
      }
    }


    for (int i = 0; i < allItems.length; i++) {
      WatchItem item = allItems[i];
      try {
        // If handing the task to the pool is interrupted, the error is logged and that item is not
        // polled.
        executor.execute(new WatchTask(watchItemListModel, item, expressions));
      } catch (InterruptedException e) {
        AppLogger2.error(e);
      }
      if (WatchPanel.forceFlag)
        break;
    }
    // The shutdown followed by the await blocks until the queued tasks have run; exceptions from
    // the wait are ignored.
    executor.shutdownAfterProcessingCurrentlyQueuedTasks();
    try {
      executor.awaitTerminationAfterShutdown();
    }
    catch (Exception e) {}
  }
  
  /**
   * Returns a new model already filled, so the call blocks until every queued poll has finished.
   */
  public static WatchItemTableModel getNewSnmpTableModel(WatchItem[] allItems) {
    WatchItemTableModel model = new WatchItemTableModel();
    fillSnmpTableModel(model, allItems);
    return model;
  }
  
  /**
   * Deletes by watch item ID rather than by row index; with no model it does nothing unless
   * forceFlag is set.
   */
  public static void removeRowByID(WatchItemTableModel watchItemListModel, int id) {
    if ((watchItemListModel == null) && (!WatchPanel.forceFlag)) return;
    watchItemListModel.removeRowByID(id);
  }
  
  /**
   * Removes the rows at the given indices, first asking about Get Subtree rows. It asks again
   * whenever a Get Subtree row's parent OID differs from the last one asked about, so rows with
   * parents P, P, Q ask twice and P, Q, P ask three times. It returns the model's result, or null
   * when there is no model.
   */
  public static int[] removeMultiRow(WatchItemTableModel watchItemListModel, int[] rc) {
    if ((WatchPanel.forceFlag) || (watchItemListModel != null))
    {
      String parentOid = null;
      for (int i = 0; i < rc.length; i++) {
        WatchTableRow row = watchItemListModel.getRowObject(rc[i]);
        if ("Get Subtree".equalsIgnoreCase(row.getOperation()))
        {
          // ask only once per subtree parent
          if (((parentOid == null) || (!parentOid.equals(row.getParentOID()))) || (WatchPanel.forceFlag))
          {
            String msg = "This node (" + row.getParentOID() + ") is part of Get-Subtree watch. Do you really want to remove all other related Get-Subtree nodes?";
            if (JOptionPane.showConfirmDialog(WatchPanel.getInstance(), msg, MibBrowserUtil.getString("Confirmation"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            {
              // Declining any prompt cancels the whole removal, including rows already confirmed.
              return null;
            }
            parentOid = row.getParentOID();
          }
        }
      }
      return watchItemListModel.removeMultiRow(rc);
    }
    return null;
  }
  


  /**
   * Removes one row by index and returns the model's result, or -1 when there is no model or the
   * user declines to remove a Get Subtree row; with forceFlag set the dialog still shows but its
   * answer is ignored.
   */
  public static int removeRow(WatchItemTableModel watchItemListModel, int row)
  {
    if ((!WatchPanel.forceFlag) && (watchItemListModel == null))
      return -1;
    WatchTableRow rec = (WatchTableRow)watchItemListModel.getWatchItemList().get(row);
    if ("Get Subtree".equalsIgnoreCase(rec.getOperation()))
    {
      int action = JOptionPane.showConfirmDialog(WatchPanel.getInstance(), "This node is part of a Get-Subtree operation. Do you really want to remove all the related subtree nodes?", MibBrowserUtil.getString("Confirmation"), JOptionPane.YES_NO_OPTION);
      if ((!WatchPanel.forceFlag) && (action != JOptionPane.YES_OPTION)) {
        return -1;
      }
    }
    
    return watchItemListModel.removeRow(row);
  }
  

  /**
   * Builds a row whose parent OID and ID come from the item, so all rows of one subtree walk share
   * them. A non-null type means a value was read and the status comes from getValueNormalCode. A
   * null type marks a failed or empty poll with status 50. Outside forceFlag, a non-zero rc then
   * overrides the status. Example: threshold "100", condition 4, raw "120" gives 50, and rc 2
   * turns it into 2.
   */
  private static WatchTableRow createWatchTableObject(WatchItem watchItem, String oid, String type, String value, String rawValue, long queryTime, int rc)
  {
    WatchTableRow row = new WatchTableRow();
    row.setRawValue(rawValue);
    row.setParentOID(watchItem.getOid());
    row.setID(watchItem.getID());
    
    row.setOID(oid);
    row.setAgentIP(watchItem.getAgentProperties().getIpAddress());
    row.setName(watchItem.getName());
    row.setThreshold(watchItem.getThreshold());
    row.setCondition(watchItem.getCondition());
    row.setAgentPort(watchItem.getAgentProperties().getPort());
    row.setQueryTime(queryTime);
    row.setActions(watchItem.getActions());
    String name = watchItem.getName();
    if ((!WatchPanel.forceFlag) && (type != null))
    {
      row.setValueStatusCode(getValueNormalCode(
        watchItem.getThreshold(), 
        watchItem.getCondition(), rawValue));
      
      row.setValue(value);
      row.setDataType(type);
    }
    else {
      // No data type is recorded on this path.
      row.setValueStatusCode((byte)50);
      row.setValue(value);
    }
    
    if (!WatchPanel.forceFlag) {
      row.setOperation(UnitConverter.convertOperationToString(watchItem.getOperation()));
      if (rc != 0) {
        row.setValueStatusCode((byte)rc);
      }
    }
    
    return row;
  }
  








  private static Hashtable _watchValuesTable = new Hashtable();
  /**
   * Milliseconds of the last sound played; starting at 0 lets the first call play.
   */
  private static long _lastPlayTime = 0L;
  
  // plays at most once every 10 seconds
  private static void playSound() {
    long cur = System.currentTimeMillis();
    long diff = cur - _lastPlayTime;
    // Strictly greater: after playing at t, a call at t+10000 is skipped and one at t+10001 plays.
    if (diff > 10000L) {
      TrapAction.playSound(null);
      _lastPlayTime = cur;
    }
  }
  






  /**
   * Returns true after a poll that raised nothing and false on a missing expression or any
   * exception. Whatever path is taken, the finally block adds a row with the current value and rc
   * when no value row was added, and closes the session.
   */
  public static boolean execute(WatchItemTableModel watchItemListModel, WatchItem watchItem, HashMap<String, Expression> expressions)
  {
    if ((!WatchPanel.forceFlag) && (watchItemListModel == null)) return false;
    SnmpSession snmpSession = null;
    SnmpOID oid = null;
    SnmpPdu pdu = null;
    SnmpVarBind[] varBinds = null;
    String value = null;
    String rawValue = "0";
    String snmpType = null;
    long queryTime = System.currentTimeMillis();
    int rc = 0;
    try {
      AgentProperties agentProp = watchItem.getAgentProperties();
      snmpSession = SnmpSessionFactory.createSnmpSession(MainFrame.getConfig(), agentProp);
      // A null session skips the poll, yet the method returns true and finally adds a row with a
      // null value and rc 0.
      if ((WatchPanel.forceFlag) || (snmpSession != null)) {
        snmpSession.setTimeout(5000);
        String watchOid = watchItem.getOid();
        // expression items look like "IDX:<index>@<expression name>"
        if ((WatchPanel.forceFlag) || ((expressions != null) && (expressions.size() > 0) && (watchOid.startsWith("IDX:")))) {
          int atIndex;
          // For "IDX:3@load" the name is "load" and, below, the index is "3".
          Expression expression = expressions.get(watchOid.substring((atIndex = watchOid.indexOf("@")) + 1));
          
          if ((WatchPanel.forceFlag) || (expression != null)) {
            // The code treats Double.MAX_VALUE as no result: no value row is added here, so
            // finally adds one with a null value.
            double d = expression.getResult(snmpSession, watchOid.substring("IDX:".length(), atIndex), watchItem.getID());
            if ((WatchPanel.forceFlag) || (d != Double.MAX_VALUE)) {
              // "#" with at most three fraction digits turns 12.34567 into "12.346" and 5.0 into
              // "5"; the raw value keeps the full String.valueOf(d), and thresholds are checked
              // against that.
              DecimalFormat decimalFormat = new DecimalFormat("#");
              decimalFormat.setMaximumFractionDigits(3);
              String dStr = decimalFormat.format(d);
              String msg = dStr + " " + expression.getUnit();
              // Setting snmpType stops the finally block from adding a second row.
              snmpType = "Expression";
              watchItemListModel.addItem(
                createWatchTableObject(watchItem, 
                watchOid, "Expression", msg, String.valueOf(d), 
                queryTime, rc));
              return true;
            }
            return true;
          }
          AppLogger2.error("null expression. o: " + watchOid);
          return false;
        }
        else
        {
          oid = SnmpMibUtil.lookupOID(watchOid);
          // Codes 1, 2 and 3 select get, get-next and subtree walk; any other code leaves pdu and
          // varBinds null, so finally adds a row with rc 0.
          switch (watchItem.getOperation()) {
          case 1: 
            pdu = snmpSession.snmpGetRequest(oid);
            varBinds = pdu.getVarBinds();
            break;
          case 2: 
            pdu = snmpSession.snmpGetNextRequest(oid);
            varBinds = pdu.getVarBinds();
            break;
          case 3: 
            // A subtree walk has no PDU, so rc stays 0 for its rows.
            varBinds = snmpSession.snmpGetSubtree(oid);
          }
          
          if ((WatchPanel.forceFlag) || (pdu != null)) {
            // A non-zero error status overrides the threshold status of every row from this poll.
            rc = pdu.getErrorStatus();
          }
          if ((varBinds != null) && (varBinds.length > 0))
          {
            // One row per varbind, each under the varbind's own OID but sharing the item's ID and
            // parent OID.
            for (int i = 0; i < varBinds.length; i++) {
              rawValue = varBinds[i].getValue().toString();
              value = TrapProcessor.translateVarBindValue(varBinds[i], null);
              snmpType = SnmpTypeHelper.getSnmpType(varBinds[i].getValue());
              watchItemListModel.addItem(
                createWatchTableObject(watchItem, 
                varBinds[i].getName().toString(), 
                snmpType, value, 
                rawValue, 
                queryTime, rc));
              if (WatchPanel.forceFlag) break;
            }
          }
        }
      }
      return true;
    } catch (LicenseException e) {
      String msg = "Request timed out:" + oid;
      AppLogger2.warn("Timed out");
      MainFrame.setStatusMessage(msg);
      value = "timeout";
      rc = 51;
      return false;
    } catch (IOException ie) {
      String msg = "IO exception occurred:" + oid;
      AppLogger2.error("watch, io error");
      MainFrame.setStatusMessage(msg);
      value = "IO exception occurred";
      rc = 51;
      return false;
    } catch (Throwable t) {
      String msg = "Exception occurred:" + oid;
      AppLogger2.error(t);
      MainFrame.setStatusMessage(msg);
      value = "error occurred";
      rc = 53;
      return false;
    } finally {
      // no row added yet: add one carrying the error state
      if (snmpType == null)
      {
        // If an exception comes after some varbind rows were added, snmpType is already set and no
        // error row is added.
        watchItemListModel.addItem(
          createWatchTableObject(watchItem, 
          watchItem.getOid(), null, value, rawValue, queryTime, 
          rc));
      }
      
      if (snmpSession != null)
        snmpSession.close();
    }
  }
  
  /**
   * Compares as floats when both strings pass StringUtil.isNumeric, so float rounding can make
   * distinct numbers equal: 16777217 and 16777216 both parse to 16777216f. Otherwise it uses
   * exact, case-sensitive string equality.
   */
  static boolean valuesEqual(String currentValue, String criticalValue) {
    float currentNum;
    float criticalNum;
    if ((WatchPanel.forceFlag) || ((StringUtil.isNumeric(currentValue)) && (StringUtil.isNumeric(criticalValue))))
    {
      currentNum = Float.parseFloat(currentValue);
      criticalNum = Float.parseFloat(criticalValue);
      return (WatchPanel.forceFlag) || ((currentNum > criticalNum ? 1 : currentNum == criticalNum ? 0 : -1) == 0);


    }
    

    return currentValue.equals(criticalValue);
  }
  








  // Status code 48 or 50 for the polled value checked against the threshold by the given condition;
  // 48 without a threshold, 50 for an empty or unparsable value.
  private static byte getValueNormalCode(String threshold, int condition, String valuePolled)
  {
    float critical;
    




    // Conditions not handled below, such as 0, keep this 48.
    byte normalCode = 48;
    if ((!WatchPanel.forceFlag) && (threshold == null)) return normalCode;
    if ((!WatchPanel.forceFlag) && (threshold.trim().length() == 0)) return normalCode;
    if ((!WatchPanel.forceFlag) && (valuePolled == null)) return 50;
    if ((!WatchPanel.forceFlag) && (valuePolled.trim().length() == 0)) return 50;
    try {
      switch (condition) {
      // Flags value >= threshold: with threshold "80", value "80" gives 50 and "79.5" gives 48.
      case 4: {
        critical = Float.parseFloat(threshold);
        float current = Float.parseFloat(valuePolled);
        if ((WatchPanel.forceFlag) || ((current < critical ? -1 : current == critical ? 0 : 1) >= 0))
        {
          normalCode = 50;
        }
        break;
      }
      // Flags value <= threshold: with threshold "80", value "80" gives 50 and "81" gives 48.
      case 6: {
        critical = Float.parseFloat(threshold);
        float current = Float.parseFloat(valuePolled);
        if ((WatchPanel.forceFlag) || ((current > critical ? 1 : current == critical ? 0 : -1) <= 0))
        {
          normalCode = 50;
        }
        break;
      }
      // Flags a value that differs from the threshold; condition 11 below flags an equal one.
      case 5: {
        boolean eq = valuesEqual(valuePolled, threshold);
        if ((WatchPanel.forceFlag) || (!eq)) {
          normalCode = 50;
        }
        break;
      }
      // Case-sensitive substring test: condition 7 flags a value not containing the threshold
      // text, and condition 8 flags one that does.
      case 7: {
        int index = valuePolled.indexOf(threshold);
        if ((WatchPanel.forceFlag) || (index < 0)) {
          normalCode = 50;
        }
        break;
      }
      case 8: {
        int index = valuePolled.indexOf(threshold);
        if ((WatchPanel.forceFlag) || (index > -1)) {
          normalCode = 50;
        }
        break;
      }
      case 9: {
        // The threshold is read as two numbers split at '~', in either order: "90~10" becomes the
        // range 10 to 90 after the swap below.
        String[] ss = threshold.split("~");
        float lowerThresh = Float.parseFloat(ss[0]);
        float higherThresh = Float.parseFloat(ss[1]);
        float currentValue = Float.parseFloat(valuePolled);
        

        int tmp = (WatchPanel.forceFlag) || (lowerThresh > higherThresh ? 1 : lowerThresh == higherThresh ? 0 : -1) > 0 ? 1 : 0;
        if ((WatchPanel.forceFlag) || (tmp != 0)) {
          lowerThresh = Float.parseFloat(ss[1]);
          higherThresh = Float.parseFloat(ss[0]);
        }
        
        // outside the range
        if ((WatchPanel.forceFlag)
          || ((currentValue > lowerThresh ? 1 : currentValue == lowerThresh ? 0 : -1) < 0)
          || ((currentValue < higherThresh ? -1 : currentValue == higherThresh ? 0 : 1) > 0))
        {
          normalCode = 50;
        }
        
        break;
      }
      case 10: {
        // Same parsing and swap as condition 9, but flags values inside the inclusive range: with
        // 10~90, value 50 gives 50 and 95 gives 48.
        String[] ss = threshold.split("~");
        float lowerThresh = Float.parseFloat(ss[0]);
        float higherThresh = Float.parseFloat(ss[1]);
        float currentValue = Float.parseFloat(valuePolled);
        
        int tmp = (WatchPanel.forceFlag) || (lowerThresh > higherThresh ? 1 : lowerThresh == higherThresh ? 0 : -1) > 0 ? 1 : 0;
        if ((WatchPanel.forceFlag) || (tmp != 0)) {
          lowerThresh = Float.parseFloat(ss[1]);
          higherThresh = Float.parseFloat(ss[0]);
        }
        
        // inside the range
        if ((WatchPanel.forceFlag)
          || (((currentValue > higherThresh ? 1 : currentValue == higherThresh ? 0 : -1) <= 0)
          && ((currentValue < lowerThresh ? -1 : currentValue == lowerThresh ? 0 : 1) >= 0)))
        {
          normalCode = 50;
        }
        
        break;
      }
      case 11: {
        boolean eq = valuesEqual(valuePolled, threshold);
        if ((WatchPanel.forceFlag) || (eq)) {
          normalCode = 50;
        }
        break;
      }
      }
    } catch (NumberFormatException e) {
      // Any threshold or value that does not parse as a float yields 50, e.g. threshold "abc"
      // under condition 4.
      normalCode = 50;
    }
    return normalCode;
  }
}
