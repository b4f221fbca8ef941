/*
 * Repeatedly clears a table model, refills it through the session's table fetch for one table OID,
 * and signals the data change. Each cycle first waits on the thread's own monitor for the
 * interval. An interrupt ends the loop. Any other exception is logged, and refreshing continues on
 * the next cycle.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger;

import java.util.Date;

/**
 * A thread that handles table refresh for auto updating UI tables
 */
class TableRefreshThread extends Thread {

  long intervalMillis;
  SnmpTableModel tableModel;
  SnmpSession session;
  String tableOid;
  int maxRows = -1;

  public TableRefreshThread(SnmpTableModel tableModel, SnmpSession session, String tableOid,
      long intervalSec, int maxRows) {
    super();
    this.tableModel = tableModel;
    // Seconds become milliseconds, so 30 gives 30000; a value of 0 makes wait(0) block until
    // notified.
    this.intervalMillis = intervalSec * 1000;
    this.session = session;
    this.tableOid = tableOid;
    this.maxRows = maxRows;
  }

  public void run() {
    while (true) {
      try {
        synchronized (this) {
          this.wait(intervalMillis);
        }
        tableModel.removeAll();
        Logger.info("Refresh table (" + tableOid + ") @ " + new Date());

        session.snmpGetTable(tableOid, tableModel, this.maxRows);
        tableModel.fireTableDataChanged();
      } catch (InterruptedException e) {
        // Stop refreshing
        break;
      } catch (Exception e) {
        Logger.error(e);
      }
    }
  }
}
