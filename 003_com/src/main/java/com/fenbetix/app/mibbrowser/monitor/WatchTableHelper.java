/*
 * Polls SNMP agents for watch items and fills a pc table model with one yb row per returned value,
 * or with one placeholder row when no typed value came back. getNewSnmpTableModel collects the
 * expressions named by "IDX:" OIDs and runs one ub task per item on a pool of up to 20 threads,
 * then waits for the queued tasks to finish. execute opens a session, runs a get, get-next,
 * subtree walk or expression, and hands each value to createWatchTableObject, which rates it
 * against the item's threshold. A static table shared by every thread lets the alert sound play
 * only when an item turns abnormal. The remove methods ask before deleting Get-Subtree rows.
 */
package com.fenbetix.app.mibbrowser.monitor;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.fl;
import com.fenbetix.app.mibbrowser.km;
import com.fenbetix.app.mibbrowser.qd;
import com.fenbetix.app.mibbrowser.rd;
import com.fenbetix.c.a.je;
import com.fenbetix.c.a.md;
import com.fenbetix.c.a.tc;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.ce;
import com.fenbetix.util.xc;

import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.JOptionPane;

public class WatchTableHelper implements Serializable {
   /**
    * Does nothing for a null model. The pool is shut down only after its queue drains and is then
    * awaited, so the caller blocks until the tasks end; an interrupt during that wait is ignored.
    */
   private static void getSnmpTableModel(pc model, y[] items) {
      if(model != null) {
         model.clearData(); // clear the model data before querying again
         PooledExecutor executor = new PooledExecutor(20);

         // The list that contains expressions from the current watch table
         HashMap expressionList = new HashMap();
         // The map is keyed by expression name, so a later duplicate replaces an earlier one. An
         // OID whose expression can't be found adds nothing to it.
         for(int i = 0; i < items.length; i++) {
            // check if there is an expression
            String oid = items[i].getOid();
            if(oid.startsWith("IDX:")) {
               qd expression = rd.getExpressionByOID(oid);
               if(expression != null) {
                  expressionList.put(expression.getExpressionName(),
                     expression);
               }
            }
         } // for


         for(int i = 0; i < items.length; i++) {
            try {
               executor.execute(new ub(model, items[i], expressionList));
            } catch(InterruptedException e) {
               xc.error(e);
            }
         }


         executor.shutdownAfterProcessingCurrentlyQueuedTasks();
         try {
            executor.awaitTerminationAfterShutdown();
         } catch(Exception e) {
            // we might got interrupted
         }
      }
   }

    public static pc getNewSnmpTableModel(y[] items){
        pc result = new pc();
        getSnmpTableModel(result, items);
        return result;
    }

   public static void removeRowByID(pc wtm, int id) {
      if(wtm != null) {
         wtm.removeRowByID(id);
      }
   }

   /**
    * Returns null and removes nothing if the model is null or the user declines any prompt. Only
    * the last confirmed parent OID is remembered, so one prompt covers consecutive rows of the
    * same subtree: rows with parents A, A, B ask twice, while A, B, A ask three times.
    */
   public static int[] removeMultiRow(pc wtm, int[] rows) {
      if(wtm == null) {
         return null;
      }
      String deletedParent = null;
      for(int i = 0; i < rows.length; i++) {
         yb row = (yb)wtm.getWatchItemList().get(rows[i]);
         if("Get Subtree".equalsIgnoreCase(row.getOperation())) {
            String message = null;
            if(deletedParent == null || !deletedParent.equals(row.getParentOID())) {
               message = "This node (" + row.getParentOID()
                  + ") is part of Get-Subtree watch. Do you really want to remove"
                  + " all other related Get-Subtree nodes?";
            } else {
               continue;
            }

            int result = JOptionPane.showConfirmDialog(
               oc.getInstance(),
               message,
               MibBrowserUtil.getString("Confirmation"),
               JOptionPane.YES_NO_OPTION);
            if(result != JOptionPane.YES_OPTION) {
               return null;
            }
            deletedParent = row.getParentOID();
         }
      }
      return wtm.removeMultiRow(rows);
   }

   /**
    * -1 means nothing was removed, either because the model is null or because the answer was not
    * Yes; otherwise the model's own result is returned.
    */
   public static int removeRow(pc wtm, int row) {
      if(wtm == null) {
         return -1;
      }

      yb selectedRow = (yb)wtm.getWatchItemList().get(row);
      if("Get Subtree".equalsIgnoreCase(selectedRow.getOperation())) {
         String message =
            "This node is part of a Get-Subtree operation. Do you really want to remove all the related subtree nodes?";

         int result = JOptionPane.showConfirmDialog(
            oc.getInstance(),
            message,
            MibBrowserUtil.getString("Confirmation"),
            JOptionPane.YES_NO_OPTION);
         if(result != JOptionPane.YES_OPTION) {
            return -1;
         }
      }

      return wtm.removeRow(row);
   }

   /**
    * With a type, the status is the threshold rating of rawValue; without one, as after a failed
    * poll, it is forced to 50. A non-zero valueStatusCode (the SNMP error status, or the 51 or 53
    * that execute sets on failure) overrides both, so a timeout row ends with 51, not 50.
    */
   private static yb createWatchTableObject(y watchItem, String oid, String type, String value, String rawValue, long queryTime, int valueStatusCode) {
      yb watchTableData = new yb();
      watchTableData.setRawValue(rawValue);
      watchTableData.setParentOID(watchItem.getOid());
      watchTableData.setID(watchItem.getID());
      watchTableData.setOID(oid);
      watchTableData.setAgentIP(watchItem.getAgentProperties().getIpAddress());
      watchTableData.setName(watchItem.getName());
      watchTableData.setThreshold(watchItem.getThreshold());
      watchTableData.setCondition(watchItem.getCondition());
      watchTableData.setAgentPort(watchItem.getAgentProperties().getPort());
      watchTableData.setQueryTime(queryTime);
      watchTableData.setActions(watchItem.getActions());

      String wiName = watchItem.getName();
      if(type != null){
         byte valueNormalStatus = getValueNormalCode(watchItem.getThreshold(),watchItem.getCondition(), rawValue);
         // When the flag is anything but "true", the abnormal-state table is neither read nor
         // updated.
         if(MainFrame.getConfig().isPlaySound().equals("true")) {
            String playedSoundForNormalStatue = (String)_watchValuesTable.get(wiName);
            // A byte of 48 equals '0', so any other rating is abnormal, and sound plays only when
            // no abnormal state is yet recorded for this name. The code is stored as decimal text,
            // so 50 is stored as "50".
            if(playedSoundForNormalStatue == null && valueNormalStatus != '0') {
               playSound();
            }
            if (valueNormalStatus != '0'){
               _watchValuesTable.put(wiName, valueNormalStatus+""); //remember the abnormal state
            } else {
               _watchValuesTable.remove(wiName);
            }
         }
         watchTableData.setValueStatusCode(valueNormalStatus);
         watchTableData.setValue(value);
         watchTableData.setDataType(type);
      } else{
         watchTableData.setValueStatusCode((byte)50); //abnormal
         watchTableData.setValue(value);
         if(MainFrame.getConfig().isPlaySound().equals("true")) {
            String playedSoundForNormalStatue = (String)_watchValuesTable.get(wiName);
            if(playedSoundForNormalStatue == null) {
               playSound();
            }
            _watchValuesTable.put(wiName, "50");
         }
      }

      watchTableData.setOperation(l.convertOperationToString(watchItem.getOperation()));
      if(valueStatusCode != 0) {
         watchTableData.setValueStatusCode((byte)valueStatusCode);
      }

      return watchTableData;
   }

   /**
    * Maps an item name to its last abnormal code and holds an entry only while that item is
    * abnormal. Items with the same name share one entry. As a static Hashtable it is shared by all
    * polling threads through synchronized calls.
    */
   private static Hashtable _watchValuesTable = new Hashtable();

   /**
    * Plays only when more than 10000 ms have passed since the last sound, so two alerts 4 seconds
    * apart give one sound.
    */
   private static long _lastPlayTime = 0l;
   private static void playSound() {
      long currentTime = System.currentTimeMillis();
      if(currentTime-_lastPlayTime>10000){
         com.fenbetix.app.mibbrowser.c.l.playSound(null);
         _lastPlayTime=currentTime;
      }    
   }

   /**
    * Returns false for a null model, a missing expression or anything thrown, and true otherwise,
    * even when the session is null or an expression can't be computed. The finally block adds a
    * placeholder row, using the value and status the catch blocks set, whenever no type was set;
    * it also closes the session.
    */
   public static boolean execute(pc model, y watchItem,HashMap<String, qd> expressionList) {
      if(model == null) {
         return false;
      }
      com.fenbetix.c.a.m s = null;
      je result = null;
      tc snmpObject = null;
      String value = null;
      String rawValue = "0";
      String type = null ;
      long queryTime = System.currentTimeMillis();
      int valueStatusCode = 0;
      try {
         AgentProperties agentProperty = watchItem.getAgentProperties();
         md[] varbinds = null;
         // A null session skips the request, leaving only the finally block's placeholder row,
         // which is rated 50 because its type is null.
         s = fl.createSnmpSession(MainFrame.getConfig(), agentProperty);

         if(s != null) {
            // don't wait too long for answers while polling agents
            s.setTimeout(5000);
            String oid = watchItem.getOid();
            // support for Expressions
            boolean isExpression = expressionList != null
               && expressionList.size() > 0 && oid.startsWith("IDX:");
            if(isExpression) {
               // For "IDX:3@load", idx is "3" and the expression name is "load".
               int atIndex = oid.indexOf("@"); //we need to check the indexOf("@")
               String idx = oid.substring("IDX:".length(), atIndex);
               String expressionName = oid.substring(atIndex + 1);
               qd expression = expressionList.get(expressionName);
               if(expression != null) {
                  double dResult = expression.getResult(s, idx, watchItem.getID());
                  // Double.MAX_VALUE is getResult's failure value. Returning with type still null
                  // makes the finally block add a placeholder row with a null value.
                  if(dResult != Double.MAX_VALUE) {
                     // The pattern "#" with at most three fraction digits turns 12.34567 into
                     // "12.346" and 5.0 into "5". The unit is then appended after a space.
                     DecimalFormat df = new DecimalFormat("#");
                     df.setMaximumFractionDigits(3);
                     value = df.format(dResult);
                     type = "Expression";
                     value+=" " + expression.getUnit();
                     rawValue = String.valueOf(dResult);
                     model.addItem(createWatchTableObject(watchItem, oid, type,
                        value, rawValue, queryTime, valueStatusCode));
                     return true;
                  } else {
                     // in case there is a problem with getting the result from
                     // expression, we will get here
                     return true;
                  }
               } else {
                  xc.error("null expression. o: " + oid);
                  // expression was not found, return false
                  return false;
               }
            }
            snmpObject = com.fenbetix.c.a.gb.lookupOID(oid);
            // Any other operation code leaves varbinds null, which gives a placeholder row.
            switch(watchItem.getOperation()) {
               case 1: // get
                  result = s.snmpGetRequest(snmpObject);
                  varbinds = result.getVarBinds();
                  break;
               case 2: // get next
                  result = s.snmpGetNextRequest(snmpObject);
                  varbinds = result.getVarBinds();
                  break;
               case 3: // get subtree
                  varbinds = s.snmpGetSubtree(snmpObject);
                  break;
               default:
                  break;
            }
         }

         // Only get and get-next keep a response, so a subtree walk leaves the status at 0. A
         // non-zero status overrides the rating of every row added below.
         if(result != null) {
            valueStatusCode = result.getErrorStatus();
         }

         if(varbinds != null && varbinds.length > 0) {
            // Adds one row per varbind; each keeps the watched OID as its parent, which the
            // Get-Subtree removal prompts compare. Setting type also stops the finally block from
            // adding a placeholder.
            for(int i = 0; i < varbinds.length; i++) {
               rawValue = varbinds[i].getValue().toString();
               value = km.translateVarBindValue(varbinds[i], null);
               type = v.getSnmpType(varbinds[i].getValue());
               model.addItem(createWatchTableObject(watchItem,
                  varbinds[i].getName().toString(), type, value, rawValue,
                  queryTime, valueStatusCode));


            }
         }
         return true;
      } catch(com.fenbetix.c.c e) {
         xc.warn("Timed out");
         MainFrame.setStatusMessage("Request timed out:" + snmpObject);
         value = "timeout";
         valueStatusCode = 51;

         return false;
      } catch(IOException e) {
         xc.error("watch, io error");
         MainFrame.setStatusMessage("IO exception occurred:" + snmpObject);
         value = "IO exception occurred";
         valueStatusCode = 51;

         return false;
      } catch(Throwable t) {
         xc.error(t);
         MainFrame.setStatusMessage("Exception occurred:" + snmpObject);
         value = "error occurred";
         valueStatusCode = 53;

         return false;
      } finally {
         // type is still null on every failure path and when no varbind came back, so the
         // placeholder row is added only in those cases.
         if(type == null) {
            model.addItem(createWatchTableObject(watchItem,
               watchItem.getOid(), null, value, rawValue, queryTime, valueStatusCode));
         }
         if(s != null) {
            s.close(); // this is important to avoid resource leaks.
         }
      }
   }

    /**
     * This method is used to compare two values(string type). The values
     * are compared as numbers if both are numeric, as strings otherwise.
     * @param oldVal - old value
     * @param newVal - new value
     * @return true if the values are considered equal, false otherwise.
     */
   static boolean valuesEqual(String oldVal, String newVal) {
      // Compares as floats when both values are numeric, so "1.0" equals "1"; otherwise "1.0" and
      // "1.0x" compare as strings.
      if(ce.isNumeric(oldVal)) {
         if(ce.isNumeric(newVal)) {
            return Float.parseFloat(oldVal) == Float.parseFloat(newVal);
         }
      }
      return oldVal.equals(newVal);
   }

   /**
    * Returns 48 (normal) or 50 (abnormal). A missing or blank threshold always rates normal. The
    * condition says when a value is normal: with condition 4 and threshold "10", "7" gives 48 and
    * "12" gives 50. A condition not listed stays 48, and a number that fails to parse gives 50.
    */
   private static byte getValueNormalCode(String threshold, int condition, String value) {
      byte result = (byte) 48; //NORMAL
      if(threshold == null) {
         return result;
      }

      if(threshold.trim().length() == 0) {
         return result;
      }

      if(value == null) {
         return (byte) 50; //no value, we do not know the status, 'abnormal'
      }

      if(value.trim().length() == 0) {
         return (byte) 50; //no value, we do not know the status, 'abnormal'
      }

      try {
         switch(condition) {
            case 5: // equal
               result = valuesEqual(value, threshold) ? (byte) 48 : (byte) 50;
               break;
            case 11: // not equal
               result = valuesEqual(value, threshold) ? (byte) 50 : (byte) 48;
               break;
            case 4: // less than
               result = (Float.parseFloat(value) < Float.parseFloat(threshold)) ? (byte) 48 : (byte) 50; //abnormal
               break;
            case 6: // greater than
               result = (Float.parseFloat(value) > Float.parseFloat(threshold)) ? (byte) 48 : (byte) 50; //abnormal
               break;
            case 7: // contains
               result = (value.indexOf(threshold) > -1) ? (byte) 48 : (byte) 50; //abnormal
               break;
            case 8: // does not contain
               result = (value.indexOf(threshold) < 0) ? (byte) 48 : (byte) 50; //abnormal
               break;
            case 9: // inside the range "a~b"
               //split it
               String[] thresholds = threshold.split("~");
               float lessThan = Float.parseFloat(thresholds[0]);
               float greaterThan = Float.parseFloat(thresholds[1]);
               float realValue = Float.parseFloat(value);
               // The bounds may come in either order: "20~5" becomes 5..20, so 5 and 20 count as
               // inside and 21 does not.
               if(lessThan > greaterThan) {
                  float tmp = lessThan;
                  lessThan = greaterThan;
                  greaterThan = tmp;
               }
               result = (realValue >= lessThan && realValue <= greaterThan) ? (byte) 48 : (byte) 50; //abnormal
               break;
            case 10: // outside the range "a~b"
               //split it
               thresholds = threshold.split("~");
               lessThan = Float.parseFloat(thresholds[0]);
               greaterThan = Float.parseFloat(thresholds[1]);
               realValue = Float.parseFloat(value);
               if(lessThan > greaterThan) {
                  float tmp = lessThan;
                  lessThan = greaterThan;
                  greaterThan = tmp;
               }
               // Strictly outside: with "5~20", 4 and 21 rate 48, but 5 and 20 rate 50.
               result = ((realValue > greaterThan) || (realValue < lessThan)) ? (byte) 48 : (byte) 50; //abnormal

               break;
         }
      } catch(NumberFormatException e) {
         result = (byte) 50; //number format, we can not treat it as normal, set it abnormal.
      }

      return result;
   }
}
