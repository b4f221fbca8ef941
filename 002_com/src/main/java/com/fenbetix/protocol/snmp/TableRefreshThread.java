/*
 * Periodically reloads a table model over SNMP. Each cycle waits for the interval, empties the
 * model, fetches the table under the OID into it, and fires a change event. The loop runs until
 * the thread is interrupted; other exceptions are logged and the next cycle follows.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger2;

import java.util.Date;

class TableRefreshThread extends Thread
{
    SnmpTableModel tableModel;

    long intervalMillis;

    SnmpSession snmp;

    String oid;

    int type  = -1;

    public TableRefreshThread(SnmpTableModel tableModel, SnmpSession snmp, String oid, long autoRefreshIntervalSecs, int type)
    {
        this.tableModel = tableModel;
        // Seconds become milliseconds, e.g. 5 gives 5000; a value of 0 makes wait(0) block until a
        // notify arrives.
        this.intervalMillis = autoRefreshIntervalSecs * 1000;
        this.snmp = snmp;
        this.oid = oid;
        this.type = type;
    }

    @Override
    public void run()
    {
        while(true)
        {
            try
            {
                // A notify on this thread object ends the wait early and triggers an immediate
                // refresh.
                synchronized(this)
                {
                    wait(intervalMillis);
                }

                // clear current model
                tableModel.removeAll();
                // refresh
                Logger2.info("Refresh table (" + oid + ") @ " + new Date());
                snmp.snmpGetTable(oid, tableModel, type);
                tableModel.fireTableDataChanged();
            }
            catch (InterruptedException e)
            {
                // An interrupt, during the wait or surfacing as InterruptedException, ends the
                // thread.
                break;
            }
            catch (Exception e)
            {
                Logger2.error(e);
            }
        }
    }
}
