package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.MessageListener;
import com.fenbetix.protocol.Result;
import com.fenbetix.util.IntHashMap;
import com.fenbetix.util.Logger2;

/**
 * Starts one TrapReceiver on its port and forwards each trap it receives through SnmpAgentEngine,
 * using the stored session.
 */
class TrapProxy extends Thread implements MessageListener {
   /**
    * Shared by all instances, so a port gets only one receiver. A port is removed when the proxy
    * that listens on it is closed.
    */
   static IntHashMap listeningPorts = new IntHashMap();
   int port;
   SnmpAgentEngine sender;
   SnmpAgentConfig session;
   TrapReceiver receiver;
   boolean closed;

   public TrapProxy(int port, SnmpAgentEngine sender, SnmpAgentConfig session) {
      this.sender = sender;
      this.port = port;
      this.session = session;
   }

   public void handleMsg(Object source, Result message) {
      boolean skip = SnmpOID.skipChecks;

      try {
         if (Logger2.getLevelInt() == 0) {
            Logger2.debug("TrapProxy received a trap:\n" + message);
         }

         SnmpDataType pdu = (SnmpDataType)message;
         int type = pdu.getType();
         // -92 is the SNMPv1 trap PDU type, -89 the SNMPv2 trap PDU type
         short expected = -92;
         SnmpDataType trapPdu;
         // With checks on, a v1 trap is forwarded as v1 and a v2 trap as v2. Any other PDU type is
         // dropped.
         forward: {
            if (!skip) {
               if (type == expected) {
                  SnmpV1Trap v1Trap = (SnmpV1Trap)pdu;
                  SnmpAgentEngine.sendV1Trap(v1Trap, this.session);
                  if (!skip) {
                     return;
                  }
               }

               trapPdu = pdu;
               if (skip) {
                  break forward;
               }

               type = trapPdu.getType();
               expected = -89;
            }

            if (type != expected) {
               return;
            }

            trapPdu = pdu;
         }

         SnmpTrap v2Trap = (SnmpTrap)trapPdu;
         SnmpAgentEngine.sendV2Trap(v2Trap, this.session);
      } catch (Exception e) {
         Logger2.error(e);
      }
   }

   public void run() {
      try {
         TrapReceiver receiver;
         synchronized (this) {
            // A proxy started for a port that is already listening, or closed before it ran, exits
            // at once.
            if (this.closed || listeningPorts.get(this.port) != null) {
               return;
            }

            receiver = this.receiver = new TrapReceiver(this.port);
            listeningPorts.put(this.port, "" + this.port);
         }
         receiver.addListener(this);
         receiver.waitForTrap();
      } catch (Exception e) {
         Logger2.error(e);
      }

   }

   /**
    * Closes the receiver, which ends run, and frees the port for the next proxy.
    */
   synchronized void close() {
      this.closed = true;
      if (this.receiver != null) {
         listeningPorts.remove(this.port);
         this.receiver.close();
      }
   }
}
