/*
 * Listener for the responses of an SNMP walk that feeds the name and value vectors given at
 * construction through DeviceComparison.addItem.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpVarBind;

import java.util.Vector;

class WalkResultHandler implements com.fenbetix.protocol.MessageListener {

    private Vector names;
    private Vector values;

    public WalkResultHandler(Vector names, Vector values) {
        this.names = names;
        this.values = values;
    }

    @Override
    public void handleMsg(Object session, com.fenbetix.protocol.Result message) {
        boolean bool = AppFlags.flag != 0;
        SnmpPdu reqPdu = (SnmpPdu) message;
        // While a PDU reports more data, its first binding is added if DeviceComparison.checkError
        // returns true; a failed check skips only that binding. A PDU with no more data closes the
        // session.
        if (bool || (!bool && reqPdu.hasMore())) {
            if (bool ? reqPdu.hasMore() : DeviceComparison.checkError(reqPdu)) {
                SnmpVarBind varbind = reqPdu.getFirstVarBind();
                DeviceComparison.addItem(this.names, this.values, varbind);
            }
        } else
            ((SnmpSession) session).close();
    }
}
