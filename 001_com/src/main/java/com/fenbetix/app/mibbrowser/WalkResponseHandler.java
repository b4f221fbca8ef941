/*
 * Handles each response of an SNMP walk for a SnmpRequestThread. When the response reports no more
 * data the session is closed; otherwise the response is checked for errors. Each returned variable
 * binding is translated into the request thread's model, labelled with the response's destination
 * address and port.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.Result;
import com.fenbetix.protocol.MessageListener;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpVarBind;

class WalkResponseHandler implements MessageListener {
	  final SnmpRequestThread owner;

	  WalkResponseHandler(SnmpRequestThread owner) {
	    this.owner = owner;
	  }

	  @Override
	  public void handleMsg(Object session, Result message) {
	    SnmpPdu snmpResponsePdu = (SnmpPdu)message;
	    boolean error = false;
	    
	    boolean hasMore = snmpResponsePdu.hasMore();
	    if(!hasMore) {
            SnmpRequestThread.getSession(this.owner).close();
        }
	    
        if(hasMore) {
            // A false result from checkResponseError marks this response as an error for the
            // translation loop below.
            if(!SnmpRequestThread.checkResponseError(this.owner, snmpResponsePdu)) {
                error = true;
            }

            SnmpRequestThread.setNoData(this.owner, false);
        }
        else {
            SnmpRequestThread.setNoData(this.owner, false);
        }
	    
	    
	    SnmpVarBind[] varBinds = snmpResponsePdu.getVarBinds();
	    if (varBinds == null)
        return;
	    
	    // on error the last variable binding is not translated
	     for(int i = 0; i < varBinds.length; ++i) {
        // With five bindings and an error, only the first four are translated.
        if(!error || i != varBinds.length - 1) {
            TrapProcessor.translateVarBindValue(varBinds[i], SnmpRequestThread.getModel(this.owner), true,
            		snmpResponsePdu.getDestinationAddress() + ":" + snmpResponsePdu.getDestinationPort());
        }
    }
	    
	  }
	}
