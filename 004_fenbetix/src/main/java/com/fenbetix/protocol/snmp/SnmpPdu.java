/*
 * Carries one SNMP protocol data unit: version, community, command, request ID, error status and
 * index, the variable bindings kept by the parent container, plus source and destination addresses
 * and SNMPv3 context fields. New PDUs take their request ID from one counter shared by all
 * instances, and replacing the requested OIDs takes a fresh one. decodePdu and encodePdu convert
 * between a PDU and its wire bytes through AsnDecoder and BerEncoder.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.FileUtils;
import com.fenbetix.util.StringUtils;

import java.util.Random;

public class SnmpPdu extends VarBindContainer implements SnmpDataType {
   int version;
   String community = "public";
   int command;
   int requestID;
   String sourceAddress;
   int sourcePort;
   String destinationAddress;
   int destinationPort;
   /**
    * Combined with the error fields in hasMore; a caller can clear it with setHasMore to end a
    * sequence.
    */
   boolean moreAvailable = true;
   boolean authFailed = false;
   /**
    * Indexed by error-status code, 0 through 18.
    */
   static final String[] ERROR_STRINGS = new String[]{"No Error", "Too Big", "No Such Name", "Bad Value", "Read Only", "General Error", "No Access", "Wrong Type", "Wrong Length", "Wrong Encoding", "Wrong Value", "No Creation", "Inconsistent Value", "Resource Unavailable", "Commit Failed", "Undo Failed", "Authorization Error", "Not Writable", "Inconsistent Name"};
   int errorStatus;
   int errorIndex;
   String contextName;
   byte[] contextEngineID;
   boolean isReport = false;
   MsgHeader snmpV3MsgHeader;
   MsgSecurityParameters snmpv3MsgSecurityParameters;
   /**
    * Shared by every PDU; 0 means not yet seeded, so nextRequestID seeds it on first use.
    */
   static int requestIdCounter = 0;

   SnmpPdu() {
      this.command = 0;
      this.nextRequestID();
      this.errorStatus = 0;
      this.errorIndex = 0;
   }

   /**
    * Copies every field listed here; strings and the engine ID go through the cloning helpers, the
    * addresses are assigned as they are.
    */
   public SnmpPdu(SnmpPdu pdu) {
      super(pdu);
      this.version = pdu.version;
      this.community = StringUtils.cloneString(pdu.community);
      this.command = pdu.command;
      this.requestID = pdu.requestID;
      this.errorStatus = pdu.errorStatus;
      this.errorIndex = pdu.errorIndex;
      this.contextEngineID = FileUtils.cloneArray(pdu.contextEngineID);
      this.contextName = StringUtils.cloneString(pdu.contextName);
      this.isReport = pdu.isReport;
      this.sourceAddress = pdu.sourceAddress;
      this.sourcePort = pdu.sourcePort;
      this.destinationAddress = pdu.destinationAddress;
      this.destinationPort = pdu.destinationPort;
      this.moreAvailable = pdu.moreAvailable;
      this.authFailed = pdu.authFailed;
   }

   public SnmpPdu(int command) {
      this();
      this.command = command;
   }

   /**
    * Wraps each binding in a new SnmpVarBind built from it; a null array leaves the list empty.
    */
   public SnmpPdu(int command, SnmpVarBind[] binds) {
      this(command);
      if (binds != null) {
         this.bindList.ensureCapacity(binds.length);
         for (int i = 0; i < binds.length; ++i) {
            SnmpVarBind bind = binds[i];
            this.addVarBind(new SnmpVarBind(bind));
         }
      }
   }

   /**
    * The counter has already advanced in the chained constructor; the given ID replaces that
    * value.
    */
   public SnmpPdu(int command, SnmpVarBind[] binds, int requestID) {
      this(command, binds);
      this.requestID = requestID;
   }

   public static SnmpPdu decodePdu(byte[] data, int length) throws SnmpDecodingException {
      int version;
      AsnDecoder decoder = new AsnDecoder(data, length);
      // Wire version 0 is SNMPv1 and 1 is SNMPv2c; any other version returns null without
      // decoding.
      if ((version = AsnDecoder.getSnmpVersion(data, length)) != 0 && version != 1) {
         return null;
      }
      return (SnmpPdu)decoder.readMessage(false);
   }

   public static byte[] encodePdu(SnmpPdu pdu) throws SnmpEncodingException {
      BerEncoder encoder = new BerEncoder();
      encoder.encodeMessage(pdu, pdu.getVersion(), pdu.getCommunity(), pdu.getCommunity());
      byte[] buffer = encoder.getBuffer();
      int length = encoder.getEncodedLength();
      // The encoder buffer can be larger than the message, so only the encoded length is copied
      // out.
      byte[] result = new byte[length];
      System.arraycopy(buffer, 0, result, 0, length);
      return result;
   }

   public boolean hasMore() {
      // False once an error status, a report or an authentication failure is recorded, whatever
      // moreAvailable says.
      return !this.hasErrorState() && this.moreAvailable;
   }

   public void setHasMore(boolean moreAvailable) {
      this.moreAvailable = moreAvailable;
   }

   private boolean hasErrorState() {
      return this.errorStatus != 0 || this.isReport || this.authFailed;
   }

   synchronized void nextRequestID() {
      // Locks the class because the counter is shared across instances, not only this one.
      synchronized (SnmpPdu.class) {
      if (requestIdCounter == 0) {
         requestIdCounter = new Random(System.currentTimeMillis()).nextInt();
      }
      ++requestIdCounter;
      // Keeps IDs non-negative: a negative counter is negated, e.g. a seed of -100 gives -99 and
      // then 99, and reaching Integer.MAX_VALUE wraps to 0, which makes the next call reseed.
      if (requestIdCounter >= Integer.MAX_VALUE || requestIdCounter < 0) {
         if (requestIdCounter < 0) {
            requestIdCounter = -requestIdCounter;
         }
         requestIdCounter %= Integer.MAX_VALUE;
      }
      this.requestID = requestIdCounter;
      }
   }

   public void setCommand(int command) {
      this.command = command;
   }

   public int getRequestID() {
      return this.requestID;
   }

   public void setRequestID(int requestID) {
      this.requestID = requestID;
   }

   public void setOID(String oid) {
      this.setOID(new SnmpOID(oid));
   }

   /**
    * Replaces all bindings with one for oid and draws a new request ID so the changed request does
    * not reuse the old one.
    */
   public void setOID(SnmpOID oid) {
      this.removeAllVarBinds();
      this.addVarBind(new SnmpVarBind(oid));
      this.nextRequestID();
   }

   public void setOIDs(String[] oidStrings) {
      SnmpOID[] oids = new SnmpOID[oidStrings.length];
      for (int i = 0; i < oids.length; ++i) {
         oids[i] = new SnmpOID(oidStrings[i]);
      }
      this.setOIDs(oids);
   }

   public void setOIDs(SnmpOID[] oids) {
      SnmpVarBind[] binds = new SnmpVarBind[oids.length];
      for (int i = 0; i < binds.length; ++i) {
         binds[i] = new SnmpVarBind(oids[i]);
      }
      this.setVarBinds(binds);
      this.nextRequestID();
   }

   public int getCommand() {
      // Keeps only the low byte and casts it to byte, so codes from 128 to 255 come back negative,
      // e.g. 0xA0 gives -96.
      return (byte)(this.command & 255);
   }

   public int getType() {
      return 320;
   }

   public String getTypeString() {
      return "PDU";
   }

   public int getVersion() {
      return this.version;
   }

   public void setVersion(int version) {
      this.version = version;
   }

   public String getCommunity() {
      return this.community;
   }

   public void setCommunity(String community) {
      this.community = community;
   }

   public boolean isSnmpV3AuthenticationFailed() {
      return this.authFailed;
   }

   public String getErrorString() {
      // An authentication failure takes precedence over the error status.
      if (this.authFailed) {
         return "Authentication failure";
      }
      return this.getErrorStatusString();
   }

   public String getErrorStatusString() {
      return SnmpPdu.getErrorStatusString(this.errorStatus);
   }

   /**
    * -2 maps to AuthFailed and any other out-of-range status to General Error, e.g. 25 gives
    * General Error.
    */
   public static String getErrorStatusString(int status) {
      if (status >= 0 && status < ERROR_STRINGS.length) {
         return ERROR_STRINGS[status];
      }
      if (status == -2) {
         return "AuthFailed";
      }
      return ERROR_STRINGS[5];
   }

   public int getErrorStatus() {
      return this.errorStatus;
   }

   public void setErrorStatus(int errorStatus) {
      this.errorStatus = errorStatus;
   }

   public int getErrorIndex() {
      return this.errorIndex;
   }

   public void setErrorIndex(int errorIndex) {
      this.errorIndex = errorIndex;
   }

   // GETBULK reuses the error-status and error-index fields
   public int getNonRepeaters() {
      return this.errorStatus;
   }

   public void setNonRepeaters(int nonRepeaters) {
      this.errorStatus = nonRepeaters;
   }

   public int getMaxRepetitions() {
      return this.errorIndex;
   }

   public void setMaxRepetitions(int maxRepetitions) {
      this.errorIndex = maxRepetitions;
   }

   public String getContextName() {
      return this.contextName;
   }

   public void setContextName(String contextName) {
      this.contextName = contextName;
   }

   public byte[] getContextEngineID() {
      return this.contextEngineID;
   }

   public void setContextEngineID(byte[] contextEngineID) {
      this.contextEngineID = contextEngineID;
   }

   public String getSourceAddress() {
      return this.sourceAddress;
   }

   public void setSourceAddress(String sourceAddress) {
      this.sourceAddress = sourceAddress;
   }

   public int getSourcePort() {
      return this.sourcePort;
   }

   public void setSourcePort(int sourcePort) {
      this.sourcePort = sourcePort;
   }

   public int getDestinationPort() {
      return this.destinationPort;
   }

   public void setDestinationPort(int destinationPort) {
      this.destinationPort = destinationPort;
   }

   public String getDestinationAddress() {
      return this.destinationAddress;
   }

   public void setDestinationAddress(String destinationAddress) {
      this.destinationAddress = destinationAddress;
   }

   public String getIpAddress() {
      // Alias for the source address.
      return this.sourceAddress;
   }

   public void setIpAddress(String ipAddress) {
      this.sourceAddress = ipAddress;
   }

   public MsgHeader getSnmpV3MsgHeader() {
      return this.snmpV3MsgHeader;
   }

   public MsgSecurityParameters getSnmpv3MsgSecurityParameters() {
      return this.snmpv3MsgSecurityParameters;
   }

   public String toString() {
      int displayVersion = this.getVersion();
      // Wire versions below 3 are shown one higher, so 0 prints as 1 and 1 as 2, while 3 stays 3.
      if (displayVersion < 3) {
         ++displayVersion;
      }
      String result = new StringBuffer().append("SNMP version:").append(displayVersion).append("; Community:").append(this.getCommunity()).toString();
      if (this.bindList != null) {
         for (int i = 0; i < this.bindList.size(); ++i) {
            result = new StringBuffer().append(result).append("\n").append(this.bindList.get(i).toString()).toString();
         }
      }
      return result;
   }

   public SnmpDataType copy() {
      return new SnmpPdu(this);
   }

   public int encode(BerEncoder encoder) throws SnmpEncodingException {
      return encoder.encode(this);
   }
}
