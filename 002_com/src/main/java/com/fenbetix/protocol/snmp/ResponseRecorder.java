/*
 * Collects the answers to the agent's GET requests. For each PDU that has more content, its first
 * variable binding is added to the instance table under its value's type and shown in the status
 * bar. Error statuses and SNMPv3 authentication failures are kept as a message for the agent to
 * return.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.MessageListener;
import com.fenbetix.protocol.Result;
import com.fenbetix.ui.SimMainFrame;

class ResponseRecorder implements MessageListener {
    /**
     * No code here clears it, so a later error overwrites an earlier one and the message lasts for
     * this recorder's life.
     */
    String errorMessage;
    InstanceTable data;
    final SnmpAgent owner;

    public ResponseRecorder(SnmpAgent owner, InstanceTable data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void handleMsg(Object pendingObject, Result msg) {
        SnmpPdu pdu = (SnmpPdu) msg;
        if (pdu != null && pdu.hasMore()) {
            if (pdu.getErrorStatus() != 0) {
                errorMessage = "Error occurred. Error code:" + pdu.getErrorStatus();
            }

            // Record the received value
            SnmpVarBind vb = pdu.getFirstVarBind();
            SimMainFrame.setStatusMessage("Received:" + vb.getName() + ": " +
                    vb.getValue());
            data.add(vb.getValue().getType(), vb);
            return;
        }
        if (pdu != null && pdu.isSnmpV3AuthenticationFailed()) {
            errorMessage = "Authentication failed";
        }
    }
}
