/*
 * Collects walk responses for DeviceComparison into the names and values vectors the caller passes
 * in, filling them in place. Each response that passes DeviceComparison.checkError adds its first
 * variable binding. With flag 0, a response reporting no more data closes the session and is not
 * examined further.
 */
package com.fenbetix.app.mibbrowser;

import java.util.Vector;

import com.fenbetix.protocol.Result;
import com.fenbetix.protocol.MessageListener;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpVarBind;

class VarBindWalkHandler implements MessageListener {

	private Vector _names;
	private Vector _values;

	public VarBindWalkHandler(Vector names, Vector values) {
		_names = names;
		_values = values;
	}

	@Override
	public void handleMsg(Object session, Result msg) {
		int flag = AppFlags.flag;
		SnmpPdu response = (SnmpPdu) msg;
		boolean tmp = response.hasMore();
		if (flag == 0) {
			if (!tmp) {
				((SnmpSession) session).close();
				return;
			}

			tmp = DeviceComparison.checkError(response);
		}

		if (!tmp) {
			return;
		}

		SnmpVarBind vb = response.getFirstVarBind();
		DeviceComparison.addItem(_names, _values, vb);
	}
}
