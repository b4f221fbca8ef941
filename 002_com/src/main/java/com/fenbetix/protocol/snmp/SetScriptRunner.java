package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger2;

/**
* This class is used internally to run a SET script in its own thread.
*/
class SetScriptRunner extends Thread {
    final ManagedObject config;
    final SnmpPdu pdu;
    final ObjectDefinition agent;

    SetScriptRunner(ObjectDefinition agent, ManagedObject config, SnmpPdu pdu) {
      this.agent = agent;
      this.config = config;
      this.pdu = pdu;
    }

    @Override
    public void run() {
      try {
        // With no script configured, the thread ends without touching the interpreter.
        ScriptedVariable sv = config.getScriptOnSet();
        if (sv == null) {
           return;
        }

        // The script sees this run's PDU under the name "pdu" in its data file's interpreter.
        agent.interpreter.set("pdu", pdu);
        String script = sv.getText();
        if (script != null && script.length() > 0) {
           agent.interpreter.eval(script);
        }

        agent.interpreter.unset("pdu");
      } catch (Exception ex) {
        ex.printStackTrace();
        Logger2.error(ex);
      }
    }
  }
