/*
 * Decodes one received SNMP datagram by version, answers v3 decode failures with a report PDU,
 * runs v3 discovery checks, replies to informs with a response, and passes traps, informs and
 * errors to the session's listeners. With a multi-thread worker pool, the first run only marks the
 * task queued and submits it, and the pool's later run does the work.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.ErrorMsg;
import com.fenbetix.protocol.Msg;
import com.fenbetix.util.Logger;

import java.net.InetAddress;

/**
 *
 * Decodes and handles a packet received by an SnmpTrapdSession.
 */
class TrapReceiveTask implements Runnable {
  byte[] data;
  int offset, port;
  InetAddress address;
  /**
   * Set once the task has been handed to the worker pool, so the pool's call to run processes the
   * packet instead of resubmitting it.
   */
  boolean queued;
  private final SnmpTrapdSession trapdSession;

  public TrapReceiveTask(SnmpTrapdSession trapdSession, byte[] data, int offset, InetAddress address,
                         int port) {
    this.trapdSession = trapdSession;
    this.queued = false;
    this.data = data;
    this.offset = offset;
    this.address = address;
    this.port = port;
  }

  public void run() {
    // Work runs inline when the pool has at most one thread or this is the resubmitted call;
    // otherwise control falls through to the queuing code.
    if (SnmpTrapdSession.getWorkerPool(trapdSession).getMaximumPoolSize() <= 1 || queued) {
      if(Logger.getLevelInt() == 0) {
        Logger.hexDump(data);
      }
      SnmpDataType resultPdu = null;
      SnmpV3Message v3recv = null;
      try {

        // The version is read first because v3 messages need the session-aware decoder and the
        // session's engine ID.
        int version = AsnDecoder.getSnmpVersion(data, offset);
        resultPdu = null;
        if (version == 3) {
          v3recv = SnmpV3Message.decodePduMsg(-1, data, offset, trapdSession, 2,
                                              trapdSession.engineID, address);
          resultPdu = v3recv.getResultPdu();
        }
        else {
          AsnDecoder ba = new AsnDecoder(data, offset);
          resultPdu = ba.readMessage(false);
        }
        if (resultPdu == null) {
          Logger.warn("Received packet couldn't be decoded.");
          if (version == 3) {
            // For v3 the decoder's error text and code reach listeners, then a report PDU carrying
            // a decryption-errors statistic of 1 is sent back under the received message ID.
            ErrorMsg em = new ErrorMsg(null, v3recv.getErrorMessage());
            em.setErrorCode(v3recv.getErrorCode());
            trapdSession.notifyListeners(new Msg[] {em});

            SnmpPdu pdu = new SnmpPdu();
            pdu.setRequestID(v3recv.getMsgID());
            // report PDU
            pdu.setCommand(-88);
            pdu.addVarBind(new SnmpVarBind(AgentUsmStats.USM_STATS_DECRYPTION_ERRORS, new SnmpInt(1)));
            Logger.debug("PDU is null, set requestID:" + pdu.getRequestID());
            PduSender.sendPdu(pdu, v3recv, SnmpTrapdSession.getSocketOf(trapdSession), address, port, trapdSession.engineID,
                              SnmpTrapdSession.getEngineTime(), SnmpTrapdSession._engineBoots, trapdSession, false);
          }
          return;
        }
        //v2 inform request needs to send response
        int type = resultPdu.getType();

        // An SNMPv3 inform cannot be answered without a local engine ID, so it is dropped with a
        // warning before any reply or notification.
        if (version == 3 &&
            type == -90 &&
            (trapdSession.engineID == null || trapdSession.engineID.length == 0)) {
          Logger.warn("Can't receive SNMPv3 inform because engineID is not provided.");
          return;
        }

        if (type == 320 || type == -90) {
          if (version == 3) {
            // A positive result from the discovery check ends processing here, before any reply or
            // listener notification.
            if(DiscoveryChecker.checkDiscovery(v3recv, trapdSession.engineID, SnmpTrapdSession.getEngineTime(),
                                            SnmpTrapdSession._engineBoots, SnmpTrapdSession.getSocketOf(trapdSession),
                                            address, port, trapdSession, SnmpTrapdSession.getReceivedCounter(),
                                            SnmpTrapdSession.getErrorCounter(), SnmpTrapdSession.getDiscardedCounter()) > 0)
              return;
          }
          SnmpPdu pdu = (SnmpPdu) resultPdu;
          // inform request gets a response
          if (pdu.getCommand() == -90) {
            Logger.debug("handle snmpv2 inform request");
            // The received PDU is rewritten into a response and sent back to the sender's address
            // and port; because type was read beforehand, the same object still reaches listeners
            // below as an inform.
            pdu.setCommand(-94);
            if (version == 3) {
              PduSender.sendPdu(pdu, v3recv, SnmpTrapdSession.getSocketOf(trapdSession), address, port,
                                trapdSession.engineID, SnmpTrapdSession.getEngineTime(),
                                SnmpTrapdSession._engineBoots, trapdSession, false);
            }
            else {
              PduSender.sendPdu(pdu, SnmpTrapdSession.getSocketOf(trapdSession), address, port, false);
            }
          }
        }
        // SNMPv1 trap
        if (type == -92) {
          ( (SnmpV1Trap) resultPdu).setTrapSenderIpAddress(address);
          trapdSession.notifyListeners(new Msg[] {resultPdu});
        }
        // SNMPv2 trap or inform
        else if (type == -89 || type == -90) {
          SnmpV2Notification ev = (SnmpV2Notification) resultPdu;
          ev.setVersion(version);
          ev.setIpAddress(address); //set ip addr
          ev.setSourcePort(port);
          ev.setDestinationAddress(SnmpTrapdSession.
                                   getSocketOf(trapdSession).
                                   getLocalAddress().
                                   getHostAddress());
          ev.setDestinationPort(SnmpTrapdSession.getSocketOf(trapdSession).getLocalPort());
          trapdSession.notifyListeners(new Msg[] {ev});
        }
      }
      catch (SnmpDecodingException e) {
        ErrorMsg err = new ErrorMsg(null, "Error occurred.");
        // Decoding failures report error code 9 and all other exceptions code 5, both with the
        // same generic text.
        err.setErrorCode(9);
        trapdSession.notifyListeners(new Msg[] {err});
        Logger.error(e);
      }
      catch (Exception e) {
        ErrorMsg err = new ErrorMsg(null, "Error occurred.");
        err.setErrorCode(5);
        trapdSession.notifyListeners(new Msg[] {err});
        Logger.error(e);
      }
      return;
    }
    this.queued = true;
    try {
      // If execute throws, the exception is ignored and this packet is not processed.
      SnmpTrapdSession.getWorkerPool(trapdSession).execute(this);
    }
    catch (Exception ignore) {
    }
  }
}
