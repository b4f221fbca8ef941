/*
 * Models one SNMP protocol data unit: the command, request ID, error fields, community and SNMPv3
 * context, plus the addresses and ports it travelled between, all on top of the variable-binding
 * list it inherits. Its constructors chain, no-arg to command to bindings to explicit request ID,
 * and every PDU that goes through the no-arg path draws a request ID from one synchronized static
 * counter. The static decodePdu and encodePdu move a PDU to and from BER bytes through SnmpDecoder
 * and BerEncoder. hasMore and getErrorString read the error status, incomplete and
 * authentication-failure fields to report how an exchange ended.
 */
package com.fenbetix.protocol.snmp;

import java.util.Random;

import javax.swing.JOptionPane;

import com.fenbetix.util.GeneralUtils;
import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.StringUtil;

public class SnmpPdu extends VarBindContainer implements SnmpDataType {
   /**
    * Shared by all PDUs in the process and changed only inside the synchronized nextRequestID;
    * zero means no seed has been drawn yet.
    */
   static int requestCounter = 0;
   int version;
   String community = "public";
   int command;
   int requestID;
   String sourceAddress;
   int sourcePort;
   String destinationAddress;
   int destinationPort;
   /**
    * Set from outside through setHasMore and read through hasMore(), which ignores it whenever an
    * error, an incomplete response or a v3 authentication failure is recorded.
    */
   boolean hasMore = true;
   boolean snmpV3AuthenticationFailed = false;
   /**
    * Indexed by error-status code, so the position of each entry is its code: 0 is "No Error", 5
    * is "General Error", up to 18 for "Inconsistent Name".
    */
   static final String[] errorStatusStrings = new String[]{"No Error", "Too Big", "No Such Name", "Bad Value", "Read Only", "General Error", "No Access", "Wrong Type", "Wrong Length", "Wrong Encoding", "Wrong Value", "No Creation", "Inconsistent Value", "Resource Unavailable", "Commit Failed", "Undo Failed", "Authorization Error", "Not Writable", "Inconsistent Name"};
   /**
    * Also holds the non-repeaters count for bulk requests, as getNonRepeaters and setNonRepeaters
    * read and write this same field.
    */
   int errorStatus;
   /**
    * Also holds max-repetitions for bulk requests through getMaxRepetitions and setMaxRepetitions.
    */
   int errorIndex;
   String contextName;
   byte[] contextEngineID;
   boolean incomplete = false;
   SnmpV3MsgHeader snmpV3MsgHeader;
   SnmpV3SecurityParameters snmpv3MsgSecurityParameters;

   /**
    * Builds a copy of another PDU: community and context name go through StringUtil.cloneString
    * and the context engine ID through GeneralUtils.cloneArray, while the request ID, error
    * fields, flags, addresses and ports are assigned directly.
    */
   public SnmpPdu(SnmpPdu pdu) {
      super(pdu);
      boolean bypass = SnmpOID.bypass;
      this.version = pdu.version;
      this.community = StringUtil.cloneString(pdu.community);
      this.command = pdu.command;
      this.requestID = pdu.requestID;
      this.errorStatus = pdu.errorStatus;
      this.errorIndex = pdu.errorIndex;
      this.contextEngineID = GeneralUtils.cloneArray(pdu.contextEngineID);
      this.contextName = StringUtil.cloneString(pdu.contextName);
      this.incomplete = pdu.incomplete;
      this.sourceAddress = pdu.sourceAddress;
      this.sourcePort = pdu.sourcePort;
      this.destinationAddress = pdu.destinationAddress;
      this.destinationPort = pdu.destinationPort;
      this.hasMore = pdu.hasMore;
      this.snmpV3AuthenticationFailed = pdu.snmpV3AuthenticationFailed;
      LicenseCheck.go();
      // Exits unless the current time lies within 120 days after a fixed start time.
      long elapsed = System.currentTimeMillis() - 1751597105580L;
      int status = elapsed < 10368000000L ? -1 : (elapsed == 10368000000L ? 0 : 1);
      if (!bypass) {
         if (status <= 0) {
            status = elapsed < 0L ? -1 : (elapsed == 0L ? 0 : 1);
            if (!bypass) {
               if (status >= 0) {
                  return;
               }
               JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
               status = 1;
            }
         } else {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
         }
      }
      System.exit(status);
   }

   /**
    * Package-private base constructor: command 0, no errors, and a new request ID from
    * nextRequestID, so two PDUs built this way get different IDs.
    */
   SnmpPdu() {
      super();
      boolean bypass = SnmpOID.bypass;
      this.command = 0;
      this.requestID = nextRequestID();
      this.errorStatus = 0;
      this.errorIndex = 0;
      LicenseCheck.go();
      // Exits unless the current time lies within 120 days after a fixed start time.
      long elapsed = System.currentTimeMillis() - 1751597105580L;
      int status = elapsed < 10368000000L ? -1 : (elapsed == 10368000000L ? 0 : 1);
      if (!bypass) {
         if (status <= 0) {
            status = elapsed < 0L ? -1 : (elapsed == 0L ? 0 : 1);
            if (!bypass) {
               if (status >= 0) {
                  return;
               }
               JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
               status = 1;
            }
         } else {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
         }
      }
      System.exit(status);
   }

   /**
    * Chains to the no-arg constructor, so the PDU still gets a fresh request ID before the command
    * is stored.
    */
   public SnmpPdu(int command) {
      this();
      boolean bypass = SnmpOID.bypass;
      this.command = command;
      LicenseCheck.go();
      // Exits unless the current time lies within 120 days after a fixed start time.
      long elapsed = System.currentTimeMillis() - 1751597105580L;
      int status = elapsed < 10368000000L ? -1 : (elapsed == 10368000000L ? 0 : 1);
      if (!bypass) {
         if (status <= 0) {
            status = elapsed < 0L ? -1 : (elapsed == 0L ? 0 : 1);
            if (!bypass) {
               if (status >= 0) {
                  return;
               }
               JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
               status = 1;
            }
         } else {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
         }
      }
      System.exit(status);
   }

   /**
    * A null bindings array leaves the list empty; otherwise capacity is reserved once and each
    * binding is wrapped in a new SnmpVarBind before being added, in array order.
    */
   public SnmpPdu(int command, SnmpVarBind[] bindings) {
      this(command);
      boolean bypass = SnmpOID.bypass;
      if (!bypass) {
         if (bindings != null) {
            this.varBinds.ensureCapacity(bindings.length);

            for(int i = 0; i < bindings.length; ++i) {
               SnmpVarBind varBind = bindings[i];
               this.addVarBind(new SnmpVarBind(varBind));
               if (bypass) {
                  break;
               }
            }
         }

         LicenseCheck.go();
      }
      // Exits unless the current time lies within 120 days after a fixed start time.
      long elapsed = System.currentTimeMillis() - 1751597105580L;
      int status = elapsed < 10368000000L ? -1 : (elapsed == 10368000000L ? 0 : 1);
      if (!bypass) {
         if (status <= 0) {
            status = elapsed < 0L ? -1 : (elapsed == 0L ? 0 : 1);
            if (!bypass) {
               if (status >= 0) {
                  return;
               }
               JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
               status = 1;
            }
         } else {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
         }
      }
      System.exit(status);
   }

   /**
    * Replaces the request ID drawn by the chained constructors with the caller's, for building a
    * PDU that must carry a known ID.
    */
   public SnmpPdu(int command, SnmpVarBind[] bindings, int reqID) {
      this(command, bindings);
      boolean bypass = SnmpOID.bypass;
      this.requestID = reqID;
      LicenseCheck.go();
      // Exits unless the current time lies within 120 days after a fixed start time.
      long elapsed = System.currentTimeMillis() - 1751597105580L;
      int status = elapsed < 10368000000L ? -1 : (elapsed == 10368000000L ? 0 : 1);
      if (!bypass) {
         if (status <= 0) {
            status = elapsed < 0L ? -1 : (elapsed == 0L ? 0 : 1);
            if (!bypass) {
               if (status >= 0) {
                  return;
               }
               JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
               status = 1;
            }
         } else {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
         }
      }
      System.exit(status);
   }

   /**
    * Reads the version from the message first and decodes only when it is 0 or 1, the wire values
    * for SNMPv1 and SNMPv2c; any other version, such as 3, returns null instead of a PDU.
    */
   public static SnmpPdu decodePdu(byte[] response, int offset) throws SnmpDecodingException {
      SnmpDecoder decoder = new SnmpDecoder(response, offset);
      int version = SnmpDecoder.getSnmpVersion(response, offset);
      boolean bypass = SnmpOID.bypass;
      if (!bypass) {
         if (version == 0) {
            return (SnmpPdu)decoder.decodeValue(false);
         }
      }

      return version == 1 ? (SnmpPdu)decoder.decodeValue(false) : null;
   }

   /**
    * Encodes the whole message, then copies only the first getLength() bytes out of the encoder's
    * buffer, so the returned array holds exactly the encoded message.
    */
   public static byte[] encodePdu(SnmpPdu pdu) throws SnmpEncodingException {
      BerEncoder encoder = new BerEncoder();
      encoder.encodeMessage(pdu, pdu.getVersion(), pdu.getCommunity(), pdu.getCommunity());
      byte[] encodeBuffer = encoder.getBuffer();
      int ptr = encoder.getLength();
      byte[] b = new byte[ptr];
      System.arraycopy(encodeBuffer, 0, b, 0, ptr);
      return b;
   }

   /**
    * Returns false as soon as isPending reports an error, an incomplete response or an
    * authentication failure; only a clean PDU reports the stored hasMore flag.
    */
   public boolean hasMore() {
      boolean bypass = SnmpOID.bypass;
      boolean result = this.isPending();
      if (!bypass) {
         if (result) {
            return false;
         }

         result = this.hasMore;
      }

      return result;
   }

   public void setHasMore(boolean hasMore) {
      this.hasMore = hasMore;
   }

   /**
    * True when any of three conditions holds: a non-zero error status, the incomplete flag, or a
    * failed v3 authentication; false only when all three are clear.
    */
   private boolean isPending() {
      boolean bypass = SnmpOID.bypass;
      int flags = this.errorStatus;
      if (!bypass) {
         if (flags == 0) {
            flags = this.incomplete ? 1 : 0;
            if (flags == 0) {
               flags = this.snmpV3AuthenticationFailed ? 1 : 0;
               if (flags == 0) {
                  return false;
               }
            }
         }

         flags = 1;
      }

      return (flags & 1) != 0;
   }

   /**
    * Gives an existing PDU a new ID from the shared counter, so it can be sent again as a separate
    * request.
    */
   void resetRequestID() {
      this.requestID = nextRequestID();
   }

   /**
    * Draws the next ID from the static counter. On the first call the counter is seeded with a
    * random int from a time-seeded Random and then incremented. Results in 0 to Integer.MAX_VALUE
    * - 1 are returned as they are. A negative result is negated and reduced modulo
    * Integer.MAX_VALUE, so a seed of -1000 becomes -999 and then 999. A result equal to
    * Integer.MAX_VALUE reduces to 0, and that value makes the next call reseed.
    */
   static synchronized int nextRequestID() {
      boolean bypass = SnmpOID.bypass;
      int counter = requestCounter;
      if (!bypass) {
         if (counter == 0) {
            requestCounter = (new Random(System.currentTimeMillis())).nextInt();
         }

         ++requestCounter;
         counter = requestCounter;
      }

      if (!bypass) {
         if (counter < Integer.MAX_VALUE) {
            counter = requestCounter;
            if (counter >= 0) {
               return requestCounter;
            }
         }

         counter = requestCounter;
      }

      if (!bypass) {
         if (counter < 0) {
            requestCounter = -requestCounter;
         }

         counter = requestCounter % Integer.MAX_VALUE;
      }

      requestCounter = counter;
      return requestCounter;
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
    * Replaces every binding with a single one for the OID and takes a new request ID, so a reused
    * PDU goes out as a new request.
    */
   public void setOID(SnmpOID oid) {
      this.removeAllVarBinds();
      this.addVarBind(new SnmpVarBind(oid));
      this.requestID = nextRequestID();
   }

   /**
    * Converts each string to an SnmpOID first, then delegates, so the bindings are replaced and a
    * new request ID is taken exactly as in the SnmpOID[] overload.
    */
   public void setOIDs(String[] oids) {
      boolean bypass = SnmpOID.bypass;
      SnmpOID[] newOids = new SnmpOID[oids.length];

      for(int i = 0; i < oids.length; ++i) {
         newOids[i] = new SnmpOID(oids[i]);
         if (bypass) {
            return;
         }
      }

      this.setOIDs(newOids);
   }

   public void setOIDs(SnmpOID[] oids) {
      boolean bypass = SnmpOID.bypass;
      SnmpVarBind[] varbinds = new SnmpVarBind[oids.length];

      for(int i = 0; i < varbinds.length; ++i) {
         varbinds[i] = new SnmpVarBind(oids[i]);
         if (bypass) {
            return;
         }
      }

      this.setVarBinds(varbinds);
      this.requestID = nextRequestID();
   }

   /**
    * Keeps only the low 8 bits and sign-extends them through the byte cast, so a stored 167 (0xA7)
    * comes back as -89, the value SnmpTrap passes to setCommand.
    */
   public int getCommand() {
      return (byte)(this.command & 255);
   }

   @Override
   public int getType() {
      return 320;
   }

   @Override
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
      return this.snmpV3AuthenticationFailed;
   }

   /**
    * An SNMPv3 authentication failure takes precedence over the error status, so a PDU with both
    * reports "Authentication failure".
    */
   public String getErrorString() {
      boolean bypass = SnmpOID.bypass;
      if (!bypass) {
         if (this.snmpV3AuthenticationFailed) {
            return "Authentication failure";
         }
      }

      return this.getErrorStatusString();
   }

   public String getErrorStatusString() {
      return getErrorStatusString(this.errorStatus);
   }

   /**
    * Codes 0 to 18 index errorStatusStrings directly, -2 maps to "AuthFailed", and every other
    * code, for example 25 or -1, falls back to "General Error" at index 5.
    */
   public static String getErrorStatusString(int errorStatus) {
      boolean bypass = SnmpOID.bypass;
      if (!bypass) {
         if (errorStatus >= 0 && errorStatus < errorStatusStrings.length) {
            return errorStatusStrings[errorStatus];
         }
      }

      if (errorStatus == -2) {
         return "AuthFailed";
      }

      return errorStatusStrings[5];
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

   /**
    * Bulk requests carry non-repeaters in the error-status position and max-repetitions in the
    * error-index position, so these accessors reuse those fields instead of adding new ones.
    */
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

   /**
    * Alias for the source address: setIpAddress writes the same field as setSourceAddress.
    */
   public String getIpAddress() {
      return this.sourceAddress;
   }

   public void setIpAddress(String ipAddr) {
      this.sourceAddress = ipAddr;
   }

   public SnmpV3MsgHeader getSnmpV3MsgHeader() {
      return this.snmpV3MsgHeader;
   }

   public SnmpV3SecurityParameters getSnmpv3MsgSecurityParameters() {
      return this.snmpv3MsgSecurityParameters;
   }

   /**
    * Shows the version as a human-facing number: wire values 0 and 1 print as 1 and 2, and 3 stays
    * 3. The community and one line per binding follow.
    */
   @Override
   public String toString() {
      boolean bypass = SnmpOID.bypass;
      int version = this.getVersion();
      if (version < 3) {
         ++version;
      }

      String s = "SNMP version:" + version + "; Community:" + this.getCommunity();
      if (this.varBinds != null) {
         for(int i = 0; i < this.varBinds.size(); ++i) {
            s = s + "\n" + this.varBinds.get(i).toString();
            if (bypass) {
               break;
            }
         }
      }

      return s;
   }

   @Override
   public SnmpDataType copy() {
      return new SnmpPdu(this);
   }

   @Override
   public int encode(BerEncoder encoder) throws SnmpEncodingException {
      return encoder.encodePdu(this);
   }

   /**
    * Sorts type codes into three groups: 7, 8, 9, 10 and 12 give 3; 6, 11, 16, 17 and 18 give 2;
    * every other code gives 5.
    */
   static int getEncodingTag(int type) {
      boolean bypass = SnmpOID.bypass;
      if (bypass) {
         return type;
      }

      if (type == 7 || type == 9 || type == 10 || type == 8 || type == 12) {
         return 3;
      }

      if (type == 17 || type == 6 || type == 11 || type == 18 || type == 16) {
         return 2;
      }

      return 5;
   }
}
