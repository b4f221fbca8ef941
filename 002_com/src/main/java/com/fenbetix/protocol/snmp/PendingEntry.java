package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds a timestamp and a list of items for a TrapScheduler.
 *
 * 
 */
class PendingEntry implements Serializable
{
    /**
     * Time at which the items are due for the scheduler.
     */
    long timestamp;
    ArrayList items;
    /**
     * The scheduler that owns this entry. It is fixed at construction.
     */
    final TrapScheduler scheduler;

    PendingEntry(TrapScheduler ts)
    {
        this.scheduler = ts;
        items = new ArrayList();
    }
}
