/*
 * Contract for a subagent's connection to a master agent. It covers registering and unregistering
 * subtrees, optionally with a priority, a timeout and a session id. It also covers allocating and
 * releasing table indices, sending traps, setting a context, pinging the master and closing. Most
 * of these operations can throw IOException, and the interface is serializable.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.io.Serializable;

public interface SubagentClient extends Serializable
{
    int register(String subtree) throws IOException;

    int register(String subtree, int priority, long timeout, int sessID)
        throws IOException;

    void unregister() throws IOException;

    boolean unregister(int sessID) throws IOException;

    boolean unregister(String subtree) throws IOException;

    boolean unregister(String subtree, int sessID, long timeout)
        throws IOException;

    SnmpError allocateTableIndices(SnmpVarBind[] binds) throws IOException;

    SnmpError allocateTableIndices(SnmpVarBind[] binds, int sessID)
        throws IOException;

    SnmpError deallocateTableIndices(SnmpVarBind[] binds)
        throws IOException;

    boolean sendTrap(SnmpVarBind[] binds) throws IOException;

    boolean sendTrap(SnmpTrap trap) throws IOException;

    void setContext(String ctxName);

    String getContext();

    boolean pingMasterAgent() throws IOException;

    void close();

    boolean isActive();
}
