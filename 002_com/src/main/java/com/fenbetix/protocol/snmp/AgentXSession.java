/*
 * Runs the subagent side of an AgentX connection: it opens a session with the master agent,
 * registers and unregisters subtrees, allocates and releases table indices, pings, and sends
 * notifications. Every request goes through sendRequest, which writes the PDU with fresh IDs and
 * holds the session's monitor while waiting for deliverResponse, called from another thread, to
 * hand back the reply or for the timeout to pass. Registrations are kept as stored register PDUs
 * in subtrees and as expanded OIDs in subtreeOids, and opens, registrations, unregistrations and
 * closes reach the dispatcher as SubagentEvents of type 0, 1, 2 and 3. Most checks here run only
 * while SnmpOID.skipChecks is false.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.core.net.RawPacket;
import com.fenbetix.core.net.SocketConnection;
import com.fenbetix.protocol.LicenseExpiredException;
import com.fenbetix.protocol.ProtocolSession;
import com.fenbetix.protocol.snmp.oid.AgentXIndexAllocatePdu;
import com.fenbetix.protocol.snmp.oid.AgentXIndexDeallocatePdu;
import com.fenbetix.protocol.snmp.oid.AgentXNotifyPdu;
import com.fenbetix.protocol.snmp.oid.AgentXRegisterPdu;
import com.fenbetix.protocol.snmp.oid.AgentXPdu;
import com.fenbetix.protocol.snmp.oid.AgentXVarBind;
import com.fenbetix.protocol.snmp.oid.ClosePdu;
import com.fenbetix.protocol.snmp.oid.OidValue;
import com.fenbetix.protocol.snmp.oid.PingPdu;
import com.fenbetix.protocol.snmp.oid.RequestPdu;
import com.fenbetix.protocol.snmp.oid.ResponsePdu;
import com.fenbetix.util.Logger2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

class AgentXSession extends ProtocolSession implements SubagentClient {
   public static final int AGENTX_DEFAULT_TIME_OUT = 10;
   /**
    * Stamped onto every outgoing PDU by write; it stays 0 until setSessionID is called, so the
    * open PDU goes out with session ID 0.
    */
   private int sessionID = 0;
   /**
    * Source of packet IDs for nextPacketID; the first request gets 1 because the counter is
    * incremented before it is read.
    */
   private int packetIdCounter = 0;
   /**
    * Source of transaction IDs for startAgent, which counts the same way as nextPacketID.
    */
   private int transactionCounter = 0;
   /**
    * One AgentXRegisterPdu per successful registration, at the index registerSubtreeRange returns;
    * removeSubtree sets a slot to null instead of removing it, so the other indices stay valid.
    */
   Vector subtrees = new Vector();
   /**
    * Every OID covered by current registrations, with ranges expanded; this same Vector object is
    * put into open, register and close events, so the dispatcher sees later changes through it.
    */
   Vector subtreeOids = new Vector();
   transient AgentXReader readerThread;
   /**
    * The last request written by sendRequest; matchesPending compares incoming packet IDs against
    * it.
    */
   AgentXPdu pendingRequest;
   /**
    * Set by deliverResponse, then read and cleared by sendRequest.
    */
   AgentXPdu pendingResponse;
   /**
    * Set once the session is closed or fails to open; closeSession returns at once when it is
    * already set, so a second close does nothing.
    */
   boolean closed = false;
   /**
    * Null when no usable context was given; see setContext.
    */
   String context;
   SnmpAgentEngine dispatcher;
   /**
    * The sysUpTime from the master's reply to the open PDU.
    */
   long masterSysUpTime;

   /**
    * Connects and sends the open PDU before returning, so an instance that is built has already
    * finished the open exchange; an IOException from either step reaches the caller.
    */
   AgentXSession(String host, int port, AgentXRequestHandler handler, SnmpAgentEngine dispatcher) throws IOException {
      super(host, port, 1);
      this.dispatcher = dispatcher;
      this.openSession(handler);
   }

   private void openSession(AgentXRequestHandler handler) throws IOException {
      this.closed = false;
      // Wait for replies, in seconds; awaitResponse multiplies it by 1000, so 30 gives a 30000 ms
      // wait.
      this._timeout = 30;
      // The reader is started before the open PDU is written so that the master's reply has a
      // thread to receive it.
      this.readerThread = new AgentXReader(this, this._transportLayer, handler);
      this.readerThread.start();
      boolean opened = false;
      try {
         this.sendOpenPdu();
         opened = true;
      } finally {
         if (!opened) {
            // Closing the transport also ends the reader thread's blocking read.
            this.closed = true;
            this._transportLayer.close();
         }
      }
   }

   /**
    * Returns when deliverResponse notifies or the timeout passes; an interrupt is logged and
    * handled like a timeout, so the caller sees whatever pendingResponse holds.
    */
   private synchronized void awaitResponse() {
      try {
         this.wait(this._timeout * 1000);
      } catch (InterruptedException e) {
         Logger2.error(e);
      }

   }

   /**
    * Needs the monitor, which sendRequest releases only inside its wait, so a reply can only be
    * stored while a request is waiting.
    */
   synchronized void deliverResponse(AgentXPdu response) {
      this.pendingResponse = response;
      this.notify();
   }

   /**
    * Because the whole method holds the monitor, requests go out one at a time, and a fast reply
    * cannot be matched or stored before pendingRequest is set and the wait begins. The packet ID
    * that matchesPending compares is the one write assigns here.
    */
   synchronized ResponsePdu sendRequest(AgentXPdu request) throws IOException {
      this.write(request);
      this.pendingRequest = request;
      this.awaitResponse();
      boolean skip = SnmpOID.skipChecks;
      AgentXPdu response = this.pendingResponse;
      if (!skip) {
         // no response arrived before the wait timed out
         if (response == null) {
            // The exception leaves every request method, so a timed-out open also lands in
            // openSession's finally block, which closes the transport.
            throw new LicenseExpiredException();
         }

         response = this.pendingResponse;
      }

      ResponsePdu result = (ResponsePdu)response;
      // Cleared after each use so the next request starts with no response stored.
      this.pendingResponse = null;
      return result;
   }

   /**
    * True only when the received packet ID equals the pending request's; with no pending request
    * or a null PDU it is false. Example: pending 7 and received 7 compare to 0, flipped to 1,
    * giving true; received 8 compares to -1, flipped to 0, giving false.
    */
   synchronized boolean matchesPending(AgentXPdu received) {
      boolean skip = SnmpOID.skipChecks;
      if (!skip) {
         if (this.pendingRequest == null) {
            return false;
         }

         if (received == null) {
            return false;
         }
      }

      long pendingID = this.pendingRequest.getPacketID();
      long receivedID = received.getPacketID();
      byte result = (byte)(pendingID < receivedID ? -1 : (pendingID == receivedID ? 0 : 1));
      if (!skip) {
         result = (byte)(result == 0 ? 1 : 0);
      }

      return (result & 1) != 0;
   }

   protected Object receiveObject() throws IOException {
      return null;
   }

   /**
    * Every PDU gets the session ID, and every type except 18 also gets a fresh packet ID and
    * transaction ID, overwriting any the caller set.
    */
   public void write(AgentXPdu pdu) throws IOException {
      boolean skip = SnmpOID.skipChecks;
      pdu.setSessionID(this.sessionID);
      AgentXPdu target = pdu;
      if (!skip) {
         if (target.getType() != 18) {
            pdu.setPacketID(this.nextPacketID());
            target = pdu;
            target.setTransactionID(this.startAgent());
         }
      } else {
         target.setTransactionID(this.startAgent());
      }

      // The packet wraps the PDU's full encoding; at log level 0 the same bytes are also logged
      // and hex-dumped before sending.
      RawPacket packet = new RawPacket(pdu.getBytes(), pdu.getBytes().length);
      if (!skip) {
         if (Logger2.getLevelInt() == 0) {
            Logger2.debug("SEND TCP data length = " + pdu.getBytes().length + ", pktID=" + pdu.getPacketID() + " sessionID=" + this.sessionID);
            Logger2.hexDump(pdu.getBytes(), 0, pdu.getBytes().length);
         }

         this._transportLayer.send(packet);
      }

   }

   protected void setSessionID(int sessionID) {
      this.sessionID = sessionID;
   }

   /**
    * Increments and then reads; when the counter wraps past Integer.MAX_VALUE it is reset and 0 is
    * returned, so IDs run 1, 2, ... MAX_VALUE, 0, 1.
    */
   private int nextPacketID() {
      ++this.packetIdCounter;
      int id = this.packetIdCounter;
      if (!SnmpOID.skipChecks) {
         if (id < 0) {
            this.packetIdCounter = 0;
         }

         id = this.packetIdCounter;
      }

      return id;
   }

   /**
    * Same wrap rule as nextPacketID, applied to the transaction counter.
    */
   private int startAgent() {
      ++this.transactionCounter;
      int id = this.transactionCounter;
      if (!SnmpOID.skipChecks) {
         if (id < 0) {
            this.transactionCounter = 0;
         }

         id = this.transactionCounter;
      }

      return id;
   }

   public int getSessionID() {
      return this.sessionID;
   }

   public void close() {
      this.closeSession(true);
   }

   /**
    * With closeSubtrees false, the session leaves the engine list and the transport closes, but no
    * unregistration is sent. With it true and subtrees not empty, unregister runs first, and an
    * IOException from it is only logged, so the transport still closes and the close event is
    * still sent.
    */
   void closeSession(boolean closeSubtrees) {
      boolean skip = SnmpOID.skipChecks;
      if (!skip) {
         if (this.closed) {
            return;
         }

         Logger2.debug("Close subagent connection");
      }

      // The engine's static session list, when present, drops this session before any PDU is sent.
      Vector sessions = SnmpAgentEngine.sessions;
      if (!skip) {
         if (sessions != null) {
            sessions = SnmpAgentEngine.sessions;
            sessions.remove(this);
         }
      } else {
         sessions.remove(this);
      }

      int count = closeSubtrees ? 1 : 0;
      done: {
         AgentXSession request;
         sendClose: {
            if (!skip) {
               if (count == 0) {
                  break done;
               }

               request = this;
               if (skip) {
                  break sendClose;
               }

               count = request.subtrees.size();
            }

            if (count > 0) {
               try {
                  this.unregister();
               } catch (IOException e) {
                  Logger2.error(e);
               }
            }

            request = this;
         }

         request.sendCloseReason((short)5);
      }

      // closed is set only after the transport closes; the close event carries the same
      // subtreeOids Vector, from which a completed unregister has already removed the registered
      // OIDs.
      this._transportLayer.close();
      this.closed = true;
      SubagentEvent event = new SubagentEvent();
      event.type = 3;
      event.oids = this.subtreeOids;
      this.dispatcher.handleSubagentEvent(event);
   }

   /**
    * True while the session has not been closed.
    */
   public boolean isActive() {
      boolean active = this.closed;
      if (!SnmpOID.skipChecks) {
         active = !active;
      }

      return active;
   }

   /**
    * Writes a Close PDU only while subtrees has entries; a write failure is logged, not thrown, so
    * closing goes on.
    */
   private void sendCloseReason(short reason) {
      if (this.subtrees.size() != 0) {
         ClosePdu closePdu = new ClosePdu();
         closePdu.setReason(reason);

         try {
            this.write(closePdu);
         } catch (Exception e) {
            Logger2.error(e);
         }

      }
   }

   /**
    * The reply's sysUpTime is kept for getMasterAgentSysUpTime before the type 0 event goes to the
    * dispatcher.
    */
   private void sendOpenPdu() throws IOException {
      RequestPdu openPdu = new RequestPdu();
      openPdu.setTimeout(this.getTimeout());
      openPdu.setOID(new OidValue());
      openPdu.setDescription("Open AgentX Session");
      ResponsePdu response = this.sendRequest(openPdu);
      this.masterSysUpTime = response.getSysUpTime();
      SubagentEvent event = new SubagentEvent();
      event.type = 0;
      event.oids = this.subtreeOids;
      // The transport must be a SocketConnection; any other transport fails this cast with
      // ClassCastException.
      event.socket = ((SocketConnection)this._transportLayer).getSocket();
      this.dispatcher.handleSubagentEvent(event);
      Logger2.debug("Open subagent connection");
   }

   public long getMasterAgentSysUpTime() {
      return this.masterSysUpTime;
   }

   /**
    * Registers the one OID with no range, priority 127 and no flags; it returns the subtrees
    * index, or -1 if the master refuses.
    */
   public int register(String oid) throws IOException {
      return this.registerSubtree(new OidValue(oid));
   }

   int registerSubtree(OidValue subtree) throws IOException {
      return this.registerSubtreeRange(subtree, 0, 0L, 127, 0);
   }

   /**
    * rangeSubid is the 1-based position of the sub-identifier that varies up to upperBound; 0
    * means no range.
    */
   public int register(String oid, int rangeSubid, long upperBound, int flags) throws IOException {
      return this.registerSubtreeByName(oid, rangeSubid, upperBound, 127, flags);
   }

   int registerSubtreeByName(String oid, int rangeSubid, long upperBound, int priority, int flags) throws IOException {
      return this.registerSubtreeRange(new OidValue(oid), rangeSubid, upperBound, priority, flags);
   }

   /**
    * On success the PDU is stored for later unregistration, its OIDs join subtreeOids, and the
    * value returned is its position in subtrees, which unregister(int) takes. On refusal nothing
    * is stored and -1 comes back.
    */
   int registerSubtreeRange(OidValue subtree, int rangeSubid, long upperBound, int priority, int flags) throws IOException {
      boolean skip = SnmpOID.skipChecks;
      Logger2.debug("To register subtree:" + subtree);
      AgentXRegisterPdu registerPdu = new AgentXRegisterPdu(subtree, rangeSubid, upperBound, priority, flags, this.context);
      boolean successful = this.sendRequest(registerPdu).isSuccessful();
      if (!skip) {
         if (!successful) {
            return -1;
         }

         Logger2.debug("got response, subtree registered");
         this.subtrees.add(registerPdu);
      }

      SnmpOID subtreeOid = new SnmpOID(subtree.getValue());
      Vector oids = expandOidRange(subtreeOid, rangeSubid, upperBound);
      this.subtreeOids.addAll(oids);
      SubagentEvent event = new SubagentEvent();
      event.type = 1;
      event.oids = this.subtreeOids;
      event.socket = ((SocketConnection)this._transportLayer).getSocket();
      this.dispatcher.handleSubagentEvent(event);
      // Cleared slots still count, so indices keep growing and are not reused until unregister()
      // clears the Vector.
      return this.subtrees.size() - 1;
   }

   // Returns the OID itself plus one OID per value of the range sub-identifier above its own, up to upperBound
   static Vector expandOidRange(SnmpOID oid, int rangeSubid, long upperBound) {
      // Example from allocateTableIndicesTest: 1.3.6.1.2.1.2.2.1.1.101 with rangeSubid 10 and
      // upperBound 22 reads sub-identifier 1 at index 9, then adds 1.3.6.1.2.1.2.2.1.2.101 through
      // 1.3.6.1.2.1.2.2.1.22.101, 22 OIDs in all. With rangeSubid 0, or an upperBound not above
      // the current value, only the OID itself comes back.
      boolean skip = SnmpOID.skipChecks;
      Vector oids = new Vector();
      Vector result = oids;
      if (!skip) {
         result.add(oid);
         if (rangeSubid > 0) {
            int index = rangeSubid - 1;
            int value = index;
            if (!skip) {
               // A position past the end of the OID returns just the OID.
               if (value > oid.getLength()) {
                  return oids;
               }

               value = oid.get(index);
            }

            long lowerBound = (long)value;
            // Prefix and suffix stay fixed while the sub-identifier at index takes each value from
            // lowerBound + 1 to upperBound.
            SnmpOID prefix = oid.suboid(0, index);
            SnmpOID suffix = oid.suboid(index + 1, oid.getLength());
            long current = lowerBound + 1L;

            while(current <= upperBound) {
               SnmpOID expanded = new SnmpOID(prefix);
               expanded.append(new long[]{current});
               expanded.append(suffix.getValue());
               result = oids;
               if (skip) {
                  break;
               }

               result.add(expanded);
               ++current;
               if (skip) {
                  break;
               }
            }

            result = oids;
         }
      }

      return result;
   }

   /**
    * Works in two passes: each non-null slot is first turned into an unregister PDU and its OIDs
    * removed, and subtrees is cleared; then one PDU per removed entry is sent. Local state is gone
    * even if a send fails; a refused unregister is passed over, while an IOException stops the
    * remaining sends.
    */
   public void unregister() throws IOException {
      boolean skip = SnmpOID.skipChecks;
      ArrayList removed = new ArrayList();
      int index = 0;
      AgentXRegisterPdu registerPdu = null;
      int pending;

      while(true) {
         if (index < this.subtrees.size()) {
            AgentXRegisterPdu current = this.removeSubtree(index);
            if (!skip) {
               registerPdu = current;
               if (skip) {
                  pending = 1;
                  break;
               }

               if (registerPdu != null) {
                  removed.add(current);
               }

               ++index;
            }

            if (!skip) {
               continue;
            }
         }

         // After the clear, indices returned by earlier registrations refer to nothing, and the
         // next registration gets index 0.
         this.subtrees.clear();
         index = 0;
         pending = 0;
         break;
      }

      while(true) {
         if (pending != 0) {
            this.sendUnregister(registerPdu);
            ++index;
            if (!skip) {
               pending = 0;
               continue;
            }
         } else if (index < removed.size()) {
            registerPdu = (AgentXRegisterPdu)removed.get(index);
            pending = 1;
            continue;
         }

         return;
      }
   }

   /**
    * An already cleared slot gives false without sending anything; an index outside the Vector
    * makes Vector.get throw ArrayIndexOutOfBoundsException.
    */
   public boolean unregister(int index) throws IOException {
      AgentXRegisterPdu registerPdu = this.removeSubtree(index);
      return registerPdu != null ? this.sendUnregister(registerPdu) : false;
   }

   public boolean unregister(String oid) throws IOException {
      return this.unregister(oid, 0, 0L);
   }

   /**
    * Builds a new unregister PDU from the arguments instead of looking one up, so the OID, range
    * and bound must match those used at registration for the right OIDs to leave subtreeOids.
    */
   public boolean unregister(String oid, int rangeSubid, long upperBound) throws IOException {
      Logger2.debug("To unregister subtree:" + oid);
      OidValue subtree = new OidValue(oid);
      AgentXRegisterPdu registerPdu = new AgentXRegisterPdu(subtree, rangeSubid, upperBound, 127, 0, this.context);
      registerPdu.setType(4);
      this.removeFromOids(registerPdu);
      return this.sendUnregister(registerPdu);
   }

   /**
    * On success the dispatcher gets a type 2 event listing only this subtree's expanded OIDs,
    * while register events carry all of subtreeOids. A refused unregister sends no event and
    * returns false.
    */
   private boolean sendUnregister(AgentXRegisterPdu registerPdu) throws IOException {
      boolean skip = SnmpOID.skipChecks;
      Logger2.debug("To Send unregistration PDU");
      ResponsePdu response = this.sendRequest(registerPdu);
      if (!skip) {
         if (!response.isSuccessful()) {
            Logger2.debug("Response error code");
            return false;
         }

         Logger2.debug("Got response, subtree unregistered");
      }

      SubagentEvent event = new SubagentEvent();
      event.type = 2;
      OidValue subtree = registerPdu.getSubtree();
      int rangeSubid = registerPdu.getRangeSubid();
      long upperBound = registerPdu.getUpperBound();
      event.oids = expandOidRange(new SnmpOID(subtree.getValue()), rangeSubid, upperBound);
      event.socket = ((SocketConnection)this._transportLayer).getSocket();
      this.dispatcher.handleSubagentEvent(event);
      Logger2.debug("Response is successful.");
      return true;
   }

   /**
    * Turns the stored register PDU into an unregister PDU in place: type 4, timeout 0, slot set to
    * null and its OIDs removed. An already cleared slot returns null.
    */
   private AgentXRegisterPdu removeSubtree(int index) {
      Object entry = this.subtrees.get(index);
      Object value = entry;
      boolean skip = SnmpOID.skipChecks;
      if (!skip) {
         if (entry == null) {
            return null;
         }

         value = entry;
      }

      AgentXRegisterPdu registerPdu = (AgentXRegisterPdu)value;
      this.subtrees.set(index, (Object)null);
      registerPdu.setType(4);
      registerPdu.setTimeout(0);
      this.removeFromOids(registerPdu);
      return registerPdu;
   }

   /**
    * Vector.remove drops only the first equal entry, so an OID added by two registrations is still
    * listed once after one of them is removed.
    */
   private void removeFromOids(AgentXRegisterPdu registerPdu) {
      boolean skip = SnmpOID.skipChecks;
      OidValue subtree = registerPdu.getSubtree();
      int rangeSubid = registerPdu.getRangeSubid();
      long upperBound = registerPdu.getUpperBound();
      Vector oids = expandOidRange(new SnmpOID(subtree.getValue()), rangeSubid, upperBound);
      int size = oids.size();

      int i;
      for(i = 0; i < size; ++i) {
         this.subtreeOids.remove(oids.get(i));
         if (skip) {
            break;
         }
      }

   }

   /**
    * Allocates index 101 for the column OID and, only if that succeeds, registers the range traced
    * in expandOidRange; any failure just returns.
    */
   public void allocateTableIndicesTest() throws IOException {
      SnmpOID oid = new SnmpOID(".1.3.6.1.2.1.2.2.1.1");
      if (this.allocateTableIndices(new SnmpVarBind[]{new AgentXVarBind(oid, new SnmpInt(101))}) != SnmpError.NO_ERROR) {
         return;
      }

      if (this.registerSubtreeRange(new OidValue("1.3.6.1.2.1.2.2.1.1.101"), 10, 22L, 127, 0) < 0) {
         return;
      }
   }

   /**
    * Mode 0 asks for neither a new nor any index and leaves binds as given.
    */
   public SnmpError allocateTableIndices(SnmpVarBind[] binds) throws IOException {
      return this.allocateTableIndices(binds, 0);
   }

   // mode 1 requests a new index, mode 2 any index
   public SnmpError allocateTableIndices(SnmpVarBind[] binds, int mode) throws IOException {
      // Any mode other than 1 or 2 sets neither flag.
      boolean skip = SnmpOID.skipChecks;
      AgentXIndexAllocatePdu allocatePdu = new AgentXIndexAllocatePdu();
      int value = mode;
      int expected = 1;
      options: {
         if (!skip) {
            if (value == expected) {
               allocatePdu.setNewIndex(true);
               if (!skip) {
                  break options;
               }
            }

            value = mode;
            expected = 2;
         }

         if (value == expected) {
            allocatePdu.setAnyIndex(true);
         }
      }

      allocatePdu.addVarBinds(binds);
      ResponsePdu response = this.sendRequest(allocatePdu);
      int result = mode;
      if (!skip) {
         if (result > 0) {
            // With mode above 0 the master's varbinds overwrite binds in order, so callers read
            // the allocated values from their own array; the reply must not have more varbinds
            // than binds, and each must be an AgentXVarBind.
            Vector varBinds = response.getVarBindList();

            for(int i = 0; i < varBinds.size(); ++i) {
               binds[i] = (AgentXVarBind)varBinds.get(i);
               if (skip) {
                  return SnmpError.NO_ERROR;
               }
            }
         }

         result = response.isSuccessful() ? 1 : 0;
      }

      // A refusal gives an SnmpError built from the reply's error status and index; success gives
      // the shared NO_ERROR.
      return result == 0 ? new SnmpError(response.getError(), response.getIndex()) : SnmpError.NO_ERROR;
   }

   /**
    * Releases the indices named in binds and leaves the array unchanged.
    */
   public SnmpError deallocateTableIndices(SnmpVarBind[] binds) throws IOException {
      AgentXIndexDeallocatePdu deallocatePdu = new AgentXIndexDeallocatePdu();
      deallocatePdu.addVarBinds(binds);
      ResponsePdu response = this.sendRequest(deallocatePdu);
      return !response.isSuccessful() ? new SnmpError(response.getError(), response.getIndex()) : SnmpError.NO_ERROR;
   }

   public boolean pingMasterAgent() throws IOException {
      boolean skip = SnmpOID.skipChecks;
      PingPdu pingPdu = new PingPdu();
      pingPdu.setContext(this.context);
      boolean successful = this.sendRequest(pingPdu).isSuccessful();
      if (!skip) {
         if (!successful) {
            return false;
         }

         successful = true;
      }

      return successful;
   }

   /**
    * Returns null when the list is acceptable, or else a message: the first varbind must be
    * snmpTrapOID, or sysUpTime followed by snmpTrapOID. Example: {sysUpTime} gives "varbinds size
    * is 1", {sysUpTime, snmpTrapOID, x} gives null, and {x} gives the first-varbind message.
    */
   static String validateTrapBinds(SnmpVarBind[] binds) {
      boolean skip = SnmpOID.skipChecks;
      SnmpVarBind[] checked = binds;
      if (!skip) {
         if (binds.length < 1) {
            return "varbinds size is 0";
         }

         checked = binds;
      }

      SnmpOID firstName = checked[0].getName();
      boolean matches = firstName.equals(SnmpTrap.SYS_UP_TIME_OID);
      if (!skip) {
         if (matches) {
            int length = binds.length;
            if (!skip) {
               if (length < 2) {
                  return "varbinds size is 1";
               }

               length = binds[1].getName().equals(SnmpTrap.SNMP_TRAP_OID) ? 1 : 0;
            }

            if (length == 0) {
               return "The second varbind is not snmpTrapOID";
            }

            return null;
         }

         matches = firstName.equals(SnmpTrap.SNMP_TRAP_OID);
      }

      return !matches ? "The first varbind is not sysUpTime or snmpTrapOID" : null;
   }

   /**
    * Checks the list before building anything, so an invalid list throws IllegalArgumentException
    * with the check's message and nothing is sent.
    */
   public synchronized boolean sendTrap(SnmpVarBind[] binds) throws IOException {
      String error = validateTrapBinds(binds);
      if (error != null) {
         throw new IllegalArgumentException(error);
      } else {
         AgentXNotifyPdu notifyPdu = new AgentXNotifyPdu();
         notifyPdu.setContext(this.context);
         notifyPdu.addVarBinds(binds);
         return this.sendRequest(notifyPdu).isSuccessful();
      }
   }

   public boolean sendTrap(SnmpTrap trap) throws IOException {
      SnmpVarBind[] binds = trap.getVarBinds();
      return this.sendTrap(binds);
   }

   /**
    * A null, empty or whitespace-only value becomes null; any other value is stored untrimmed and
    * goes into later register, ping and notify PDUs. Example: "  " gives null, while " ctx " keeps
    * its spaces.
    */
   public void setContext(String context) {
      boolean skip = SnmpOID.skipChecks;
      if (!skip) {
         if (context != null && context.trim().length() != 0) {
            this.context = context;
            return;
         }

         this.context = null;
      }

      if (!skip) {
         return;
      }

      this.context = context;
   }

   public String getContext() {
      return this.context;
   }
}
