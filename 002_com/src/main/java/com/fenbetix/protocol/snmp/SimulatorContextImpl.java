/*
 * Context that simulator scripts call to count object instances under an OID, read uptime, sleep,
 * build variable bindings, send traps and draw random numbers. Instance counts add up two sources:
 * the simulator's in-memory record list and the rows of its database table. Each source is
 * searched for an entry near the OID and then walked forward while entries start with that OID.
 * Trap calls are passed on to the simulator itself or to SnmpAgentEngine with the agent's
 * configuration.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.DatabaseUtil;
import com.fenbetix.util.MutableInt;
import com.fenbetix.util.GeneralUtils;

import java.sql.Connection;

class SimulatorContextImpl implements SnmpSimulatorContext
{
    ObjectDefinition simulatorContext;
    final ObjectDefinition simulator;
    
    public SimulatorContextImpl(final ObjectDefinition simulator, final ObjectDefinition simulatorContext) {
        this.simulator = simulator;
        this.simulatorContext = simulatorContext;
    }
    
    @Override
    public int getSubtreeInstanceCount(final String oidText) {
        final SnmpOID snmpOID = new SnmpOID(oidText);
        int count = 0 + this.countSubtreeEntries(snmpOID);
        // The connection is opened once for all table reads and closed in the finally block, also
        // on the early returns.
        final Connection connection = DatabaseUtil.getConnection();
        try {
            final MutableInt mutableInt = new MutableInt();
            // mutableInt receives the position of the record that searchNext returns; that
            // position is used below to look one row back and to walk forward.
            final int tableIndexCount = ObjectDefinition.getRecordCount(connection, this.simulator.tableId);
            final ManagedObject searchNext = ObjectDefinition.searchNext(this.simulatorContext, connection, snmpOID, this.simulator.tableId, tableIndexCount, mutableInt);
            if (searchNext == null) {
                return count;
            }
            final int value = mutableInt.getValue();
            boolean matches = false;
            // At position 0 there is no earlier row to compare, so only the prefix test applies.
            if (value > 0) {
                final ManagedObject previous = ObjectDefinition.getRecord(this.simulatorContext, connection, this.simulator.tableId, value - 1);
                if (previous != null) {
                    // an exact match just before the search position counts as a single instance
                    if (previous.oid.equals(snmpOID)) {
                        return count + 1;
                    }
                }
                matches = searchNext.oid.startsWith(snmpOID);
            }
            else {
                matches = searchNext.oid.startsWith(snmpOID);
            }
            if (!matches) {
                return count;
            }
            ++count;
            // Counting stops at the first row whose OID does not start with the requested one, so
            // only the unbroken run after the found row is counted.
            for (int i = value + 1; i < tableIndexCount; ++i) {
                final boolean startsWith = ObjectDefinition.getRecord(this.simulatorContext, connection, this.simulator.tableId, i).oid.startsWith(snmpOID);
                if (SnmpOID.controlFlag) {
                    return count;
                }
                if (!startsWith) {
                    break;
                }
                ++count;
            }
        }
        finally {
            DatabaseUtil.closeConnection(connection);
        }
        return count;
    }
    
    /**
     * Same search as the database path, but a binary search over simulator.records. Example: if
     * the found entry and the next two start with the OID and the entry after them does not, the
     * result is 3.
     */
    private int countSubtreeEntries(final SnmpOID snmpOID) {
        int n = 0;
        final MutableInt mutableInt = new MutableInt();
        final ManagedObject managedObject = (ManagedObject) GeneralUtils.binarySearchNextElement(this.simulator.records, snmpOID, mutableInt);
        if (managedObject == null) {
            return n;
        }
        final int value = mutableInt.getValue();
        boolean matches = false;
        if (value > 0) {
            // An entry just before the found position that equals the OID itself means the OID
            // names a single instance, so the count is 1.
            final boolean equals = ((ManagedObject) this.simulator.records.get(value - 1)).oid.equals(snmpOID);
            if (!SnmpOID.controlFlag) {
                if (equals) {
                    return 1;
                }
                matches = managedObject.oid.startsWith(snmpOID);
            }
        }
        else {
            matches = managedObject.oid.startsWith(snmpOID);
        }
        if (!matches) {
            return n;
        }
        n = 1;
        for (int i = value + 1, size = this.simulator.records.size(); i < size; ++i) {
            final boolean startsWith = ((ManagedObject) this.simulator.records.get(i)).oid.startsWith(snmpOID);
            if (SnmpOID.controlFlag) {
                return n;
            }
            if (!startsWith) {
                break;
            }
            ++n;
        }
        return n;
    }
    
    @Override
    public long getSysUpTime() {
        return this.simulator.getSysUpTime();
    }
    
    @Override
    public void sleep(final long millis) {
        try {
            // An interruption ends the sleep early and is swallowed, so callers see no error.
            Thread.sleep(millis);
        }
        catch (Exception ex) {}
    }
    
    @Override
    public String previousValue(final String oid) {
        return "";
    }
    
    @Override
    public VarBind createVarBind(final String oid, final String type, final String value) {
        return new VarBind(oid, type, value);
    }
    
    @Override
    public void sendTrap(final String trapName) {
        // Trap names are looked up among the simulator's loaded traps; an unknown name only logs a
        // warning and sends nothing.
        final TrapDefinition definition = (TrapDefinition) this.simulator.simData.traps.get(trapName);
        if (!SnmpOID.controlFlag) {
            if (definition == null) {
                Logger2.warn("No trap found for trap name:" + trapName);
                return;
            }
            this.simulator.sendTrap(definition, 1, new SnmpPdu());
        }
    }
    
    @Override
    public void sendV1Trap(final int generic, final int specific, final VarBind varBind) {
        // Without a VarBind the trap is sent with a null binding array.
        SnmpVarBind[] varBinds = null;
        if (varBind != null) {
            varBinds = varBind.getVarBinds();
        }
        SnmpAgentEngine.sendV1Trap(generic, specific, varBinds, this.simulator.agent.getConfig());
    }
    
    @Override
    public void sendV2Trap(final String trapOid, final VarBind varBind) {
        SnmpVarBind[] array = null;
        if (varBind != null) {
            array = varBind.getVarBinds();
        }
        SnmpAgentEngine.sendV2Trap(new SnmpOID(trapOid), array, this.simulator.agent.getConfig());
    }
    
    @Override
    public int random(final int bound) {
        // The value lies in [0, bound); nextInt throws IllegalArgumentException unless bound is
        // positive.
        return ObjectDefinition.getRandom().nextInt(bound);
    }
    
    @Override
    public int random(final int min, final int max) {
        // The result lies in [min, max) and needs max > min. Example: random(5, 8) returns 5, 6 or
        // 7.
        return ObjectDefinition.getRandom().nextInt(max - min) + min;
    }
}
