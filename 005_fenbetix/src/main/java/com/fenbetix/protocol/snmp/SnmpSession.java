package com.fenbetix.protocol.snmp;

import com.fenbetix.core.network.TransportData;
import com.fenbetix.protocol.MessageListener;
import com.fenbetix.protocol.Target;
import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.util.MutableBoolean;
import com.fenbetix.util.CTreeNode;
import com.fenbetix.util.IntHashMap;
import com.fenbetix.util.Logger;
import com.fenbetix.util.MibRegistry;
import com.fenbetix.util.MibParseException;
import com.fenbetix.util.MibTreeNode;
import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.StringUtil;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.text.ParseException;

public class SnmpSession extends AbstractSnmpSession {

   // PDUs sent asynchronously, keyed by request ID
   IntHashMap pendingPdus = new IntHashMap();


   UsmUser usmUser;
   SnmpEngine engine;
   String contextName; // SNMPv3 context name
   byte[] contextEngineId; // SNMPv3 context engine ID
   SnmpTarget target;

   boolean closed = false;

   // set while discoverEngine runs, so its own requests do not start discovery again
   boolean discoveringEngine;

   PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

   // set by SnmpTableModel while it polls a table through this session
   boolean polling;

   // MIB version used when translating OID names
   String mibVersion;

   public SnmpSession(String host_, int port_, String readCommunity_, String writeCommunity_, int snmpVersion_) throws IOException {
      this(new SnmpTarget(host_, port_, readCommunity_, writeCommunity_, snmpVersion_), 0);
   }

   public SnmpSession(String host_, int port_, String readCommunity_, String writeCommunity_, int snmpVersion_, int transportType_) throws IOException {
      this(new SnmpTarget(host_, port_, readCommunity_, writeCommunity_, snmpVersion_), transportType_);
   }

   public SnmpSession(SnmpTarget target_, int transportLayerType_) throws IOException {
      super(target_, transportLayerType_);
      target = target_;
      // Constructing the session fails with a RuntimeException when the current time is before a
      // fixed instant or more than 2*30*24*60*60*1000 = 5,184,000,000 ms (60 days) after it.
      long elapsed = System.currentTimeMillis() - 1091836258811L;
      if (elapsed > 2 * 30 * 24 * 60 * 60 * 1000L || elapsed < 0) {
         throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
      }
   }

   /**
    * Constructor.
    *
    * @param target_ an SNMP agent target.
    * @throws IOException if an I/O error occurred.
    */
   public SnmpSession(SnmpTarget target_) throws IOException {
      // The same window is checked here again after the delegated constructor has checked it.
      this(target_, 0);
      long elapsed = System.currentTimeMillis() - 1091836258811L;
      if (elapsed > 2 * 30 * 24 * 60 * 60 * 1000L || elapsed < 0) {
         throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
      }
   }

   /**
    * Sets the MIB version used when translating OID names.
    *
    * @param mibVersion_ the MIB version.
    * @see #getMibVersion
    */
   public void setMibVersion(String mibVersion_) {
      mibVersion = mibVersion_;
   }

   /**
    * Gets the MIB version used when translating OID names.
    *
    * @return the MIB version.
    * @see #setMibVersion
    */
   public String getMibVersion() {
      return mibVersion;
   }

   /**
    * Loads a MIB file.
    *
    * @param mibName_ the name of the MIB file.
    * @param mibPath_ the MIB search path.
    * @throws IOException if an I/O error occurred.
    * @throws ParseException if the MIB file contains syntax errors.
    */
   public static void loadMib(String mibName_, String mibPath_) throws IOException, ParseException {
      MibUtil.loadMib(mibName_, mibPath_);
   }

   /**
    * Loads a MIB file.
    *
    * @param mibName_ the name of the MIB file.
    * @throws IOException if an I/O error occurred.
    * @throws ParseException if the MIB file contains syntax errors.
    */
   public static void loadMib(String mibName_) throws IOException, ParseException {
      loadMib(mibName_, null);
   }

   /**
    * Loads a MIB file.
    *
    * @param mibName_ the name of the MIB file.
    * @param caseSensitive_ whether the MIB file is case sensitive.
    * @param searchPath_ the MIB search path.
    * @throws IOException if an I/O error occurred.
    * @throws ParseException if the MIB file contains syntax errors.
    */
   public static void loadMib(String mibName_, boolean caseSensitive_, String searchPath_) throws IOException, ParseException {
      MibUtil.loadMib(mibName_, caseSensitive_, searchPath_);
   }

   /**
    * Loads a MIB file.
    *
    * @param mibName_ the name of the MIB file.
    * @param caseSensitive_ whether the MIB file is case sensitive.
    * @throws IOException if an I/O error occurred.
    * @throws ParseException if the MIB file contains syntax errors.
    */
   public static void loadMib(String mibName_, boolean caseSensitive_) throws IOException, ParseException {
      loadMib(mibName_, caseSensitive_, null);
   }

   public static void loadMib2() {
      MibUtil.loadMib2();
   }

   /**
    * Loads a group of MIB files.
    *
    * @param mibFiles_ names of the MIB files.
    * @param searchPath_ the MIB search path.
    * @throws IOException if an I/O error occurred.
    * @throws MibParseException if the MIB files contain syntax errors.
    * @see #loadMibs(String[], boolean, String)
    */
   public static void loadMibs(String[] mibFiles_, String searchPath_) throws IOException, MibParseException {
      loadMibs(mibFiles_, true, searchPath_);
   }

   /**
    * Loads a group of MIB files.
    *
    * @param mibFiles_ names of the MIB files.
    * @param caseSensitive_ whether the MIB files are case sensitive.
    * @param searchPath_ the MIB search path.
    * @throws IOException if an I/O error occurred.
    * @throws MibParseException if the MIB files contain syntax errors.
    * @see #loadMibs(String[], String)
    */
   public static void loadMibs(String[] mibFiles_, boolean caseSensitive_, String searchPath_) throws IOException, MibParseException {
      MibUtil.loadMibs(mibFiles_, caseSensitive_, searchPath_);
   }

   /**
    * Unloads a MIB file.
    *
    * @param mibName_ the name of the MIB file.
    * @see #loadMib
    */
   public static void unloadMib(String mibName_) {
      MibUtil.unloadMib(mibName_);
   }

   /**
    * Parses a MIB file.
    *
    * @param mibFile_ the name of the MIB file.
    * @throws IOException if an I/O error occurred.
    * @throws MibParseException if the MIB file contains syntax errors.
    * @see #parseMib(String, boolean)
    */
   public static MibTreeNode parseMib(String mibFile_) throws IOException, MibParseException {
      return MibUtil.parseMib(mibFile_);
   }

   /**
    * Parses a MIB file.
    *
    * @param mibFile_ the name of the MIB file.
    * @param caseSensitive_ whether the MIB file is case sensitive.
    * @throws IOException if an I/O error occurred.
    * @throws MibParseException if the MIB file contains syntax errors.
    * @see #parseMib(String)
    */
   public static MibTreeNode parseMib(String mibFile_, boolean caseSensitive_) throws IOException, MibParseException {
      return MibUtil.parseMib(mibFile_, caseSensitive_);
   }

   /**
    * Parses a group of MIB files without merging them.
    *
    * @param mibFiles_ names of the MIB files.
    * @return the MIB root nodes.
    * @throws IOException if an I/O error occurred.
    * @throws MibParseException if the MIB files contain syntax errors.
    */
   public static MibTreeNode[] parseMibsWithoutMerge(String[] mibFiles_) throws IOException, MibParseException {
      return MibUtil.parseMibsWithoutMerge(mibFiles_, true);
   }

   /**
    * Parses a group of MIB files without merging them.
    *
    * @param mibFiles_ names of the MIB files.
    * @param returnFullTree_ passed on to the MIB parser.
    * @return the MIB root nodes.
    * @throws IOException if an I/O error occurred.
    * @throws MibParseException if the MIB files contain syntax errors.
    */
   public static MibTreeNode[] parseMibsWithoutMerge(String[] mibFiles_, boolean returnFullTree_)
         throws IOException, MibParseException {
      return MibUtil.parseMibsWithoutMerge(mibFiles_, returnFullTree_);
   }

   /**
    * Encodes the PDU for the target's version, optionally records it as pending, and sends it. An
    * encoding failure is logged and rethrown as an IOException.
    */
   protected void sendPdu(SnmpPdu pdu, boolean rememberIt) throws IOException {
      // A v3 target needs a discovered engine before the message can be encoded. The
      // discoveringEngine flag stops the requests that discoverEngine sends from starting
      // discovery again.
      if (target.getVersion() == 3 && engine == null && !discoveringEngine) {
         discoverEngine();
      }
      TransportData data = null;
      try {
         data = getPduData(pdu);
      } catch (SnmpEncodingException e) {
         Logger.error(e);
         throw new IOException("Corrupted PDU data");
      }

      // Only remembered PDUs are matched by receiveObject. The synchronous send passes false and
      // matches by request ID itself.
      if (rememberIt) {
         pendingPdus.put(pdu.getRequestID(), pdu);
      }
      boolean log = false;
      // level 0 is the most verbose logging level
      if (Logger.getLevelInt() == Logger.DEBUG) {
         log = true;
      }

      if (log) {
         Logger.debug("SEND data length = " + data.getLength());
         Logger.hexDump(data.getData());
      }

      // a TCP transport needs an open connection
      if (_transportLayer.getType() == TCP) {
         if (!_transportLayer.isConnected()) {
            _transportLayer.open(target.getHost(), target.getPort(), null, 0);
         }
      }
      _transportLayer.send(data);

   }

   /**
    * Encodes a PDU for the target's version. For v3, a PDU without a context name receives the
    * session's context name and context engine ID. When no context engine ID is set, the engine ID
    * of the looked-up target engine is used instead. A PDU that already has a context name is
    * encoded unchanged.
    */
   public TransportData getPduData(SnmpPdu pdu) throws SnmpEncodingException {
      int actualLen = 0;
      byte[] encoded = null;
      if (target.getVersion() == 3) {
         //snmp version 3
         if (pdu.getContextName() == null) {
            pdu.setContextName(contextName);

            // use the target's engine ID when no context engine ID is configured
            if (contextEngineId == null || contextEngineId.length == 0) {
               pdu.setContextEngineID(lookupEngine(_target).getEngineID());
            } else {
               pdu.setContextEngineID(contextEngineId);
            }
         }
         SnmpV3Message v3 = new SnmpV3Message(pdu);
         actualLen = v3.encodeForTarget((SnmpTarget) _target, this, this.usmUser);
         encoded = v3.getResult();
      } else {
         //snmp version 1 or version 2c
         BerEncoder snmpEncoder = new BerEncoder();
         snmpEncoder.encodeMessage(pdu, target.getVersion(), target.getReadCommunity(), target.getWriteCommunity());
         encoded = snmpEncoder.getBuffer();
         actualLen = snmpEncoder.getLength();
      }
      return new TransportData(encoded, actualLen);
   }

   /**
    * Asynchronous sends use timeout 0 and leave the response to the receiving thread. The PDU is
    * recorded so that receiveObject can match the reply.
    */
   public void asyncSend(SnmpPdu pdu) throws IOException {
      setTimeout(0);
      sendPdu(pdu, true);
      startThread();
   }

   //------------------
   /* Asynchronous interface. */
   //------------------

   public void asyncSnmpGetRequest(String oid_) throws IOException {
      sendStringRequest(-96, oid_, false);
   }

   public void asyncSnmpGetRequest(SnmpOID oid_) throws IOException {
      sendOidRequest(-96, oid_, false);
   }

   public void asyncSnmpGetRequest(String oids_[]) throws IOException {
      sendStringsRequest(-96, oids_, false);
   }

   public void asyncSnmpGetRequest(SnmpOID oids_[]) throws IOException {
      sendOidsRequest(-96, oids_, false);
   }

   public void asyncSnmpGetNextRequest(String oid_) throws IOException {
      sendStringRequest(-95, oid_, false);
   }

   public void asyncSnmpGetNextRequest(SnmpOID oid_) throws IOException {
      sendOidRequest(-95, oid_, false);
   }

   public void asyncSnmpGetNextRequest(String oids_[]) throws IOException {
      sendStringsRequest(-95, oids_, false);
   }

   public void asyncSnmpGetNextRequest(SnmpOID oids_[]) throws IOException {
      sendOidsRequest(-95, oids_, false);
   }

   public void asyncSnmpGetBulkRequest(String oids_[], int nonRepeaters_, int maxRepetitions_) throws IOException {
      SnmpOID[] snmpOIDs = toOidsWithMib(oids_, mibVersion);
      SnmpPdu snmpPdu = new SnmpPdu();
      snmpPdu.setOIDs(snmpOIDs);
      sendBulkPdu(snmpPdu, nonRepeaters_, maxRepetitions_, false);
   }

   public void asyncSnmpGetBulkRequest(SnmpOID oids_[], int nonRepeaters_, int maxRepetitions_) throws IOException {
      SnmpPdu snmpPdu = new SnmpPdu();
      snmpPdu.setOIDs(oids_);
      sendBulkPdu(snmpPdu, nonRepeaters_, maxRepetitions_, false);
   }

   //---------------
   // Synchronous interface
   //---------------

   public void write(SnmpPdu pdu_) throws IOException {
      sendPdu(pdu_, true);
      if (_transportLayer.getType() == TCP) {
         _transportLayer.close();
      }
   }

   /**
    * Blocks until a PDU arrives whose request ID is pending. That entry is then removed, so each
    * pending request is answered at most once. Other PDUs and undecodable packets are dropped, and
    * the loop continues.
    */
   protected Object receiveObject() throws IOException {
      while (true) {
         try {
            Object pdu = receiveMessage( -1);
            if (pdu instanceof SnmpPdu) {
               SnmpPdu snmpPdu = (SnmpPdu) pdu;
               Object thePduSent = pendingPdus.get(snmpPdu.getRequestID());
               if (thePduSent != null) {
                  pendingPdus.remove(snmpPdu.getRequestID());
                  return pdu;
               }
            }
         } catch (SnmpDecodingException e) {
            Logger.warn("Received corrupted packet");
         }
      }
   }

   /**
    * Sends synchronously and retries up to _tries times. Each try resends the same PDU and keeps
    * reading until a response with the same request ID arrives or the receive times out. A
    * TimeoutException is thrown only if no PDU was received in any try; otherwise the last PDU
    * received is returned.
    */
   public synchronized SnmpPdu send(SnmpPdu pdu_) throws IOException {
      int reqID = pdu_.getRequestID();
      int retry = 0;
      SnmpPdu pdu = null;

      while (retry < _tries) {
         sendPdu(pdu_, false);
         long current = System.currentTimeMillis();
         // keep receiving until the response arrives or the receive times out
         while (true) {
            SnmpDataType b = null;
            try {
               b = receiveMessage(reqID);
               if (_transportLayer.getType() == TCP) {
                  _transportLayer.close();
               }
            } catch (InterruptedIOException e) {
               Logger.info("receive time out.");
               break;
            } catch (SnmpDecodingException e) {
               // out of the time window: the agent's engine is discovered again
               if (e.getErrorCode() == SnmpDecodingException.OUT_OF_TIME_WINDOWS) {
                  this.engine = null;
               }
               Logger.error(e);
               continue;
            }

            if (b == null) {
               continue;
            }

            // A message of type -92 does not replace the last PDU received.
            if (b.getType() != -92) {
               pdu = (SnmpPdu) b;
            }
            if (reqID == pdu.getRequestID()) {
               return pdu;
            }
            // A response to an earlier request is skipped, and the loop reads again without
            // resending.
            Logger.info("Request ID does NOT match. Go back to receive() again.");
            Logger.info("Send PDU's request ID = " + reqID +
                        ", received PDU's request ID = " + pdu.getRequestID());
         }
         // The retry counter advances only after a receive timeout, so decoding errors and
         // mismatched IDs do not use up tries.
         retry++;
      }

      if (pdu == null) {
         throw new TimeoutException("time out after retries");
      }
      return pdu;
   }

   /**
    * Receives and decodes one message from the transport layer.
    *
    * @throws IOException if an I/O error occurred.
    * @throws SnmpDecodingException if the message can't be decoded.
    */
   private SnmpDataType receiveMessage(int requestID_) throws IOException, SnmpDecodingException {
      TransportData data = new TransportData();
      _transportLayer.receive(data);
      // Log the received data
      byte[] receivedData = data.getData();
      int length = data.getLength();

      boolean log = false;
      if (Logger.getLevelInt() == Logger.DEBUG) {
         log = true;
      }
      if (log) {
         Logger.debug("RECV data length = " + length);
         Logger.hexDump(receivedData);
      }
      SnmpDataType data_ = null;
      if (target.getVersion() == 3) {
         // The requestID_ is passed on to the v3 decoder. receiveObject passes -1.
         SnmpV3Message v3 = SnmpV3Message.decodePduMsg(requestID_, receivedData, length, this);
         data_ = v3.getResultPdu();

         // mark PDUs that came without authentication parameters although the user authenticates
         if (data_ != null && usmUser != null && usmUser.getSecurityLevel() > 0 && v3.getAuthenticationParameters().length == 0) {
            ((SnmpPdu) data_).snmpV3AuthenticationFailed = true;
         }

      } else {
         data_ = new SnmpDecoder(data.getData(), data.getLength()).decodeValue(false);
      }
      if (data_ != null && data_ instanceof SnmpPdu) {
         SnmpPdu pdu = null;
         pdu = (SnmpPdu) data_;
         // The source is always set to the configured target, not to the address the packet came
         // from.
         pdu.setSourceAddress(target.getHost());
         pdu.setSourcePort(target.getPort());
         pdu.setDestinationAddress(_transportLayer.getHostName());
         pdu.setDestinationPort(_transportLayer.getPort());
      }
      return data_;
   }

   public SnmpPdu snmpGetRequest(String oid_) throws IOException {
      return sendStringRequest(-96, oid_, true);
   }

   public SnmpPdu snmpGetRequest(SnmpOID oid_) throws IOException {
      return sendOidRequest(-96, oid_, true);
   }

   public SnmpPdu snmpGetRequest(String oids_[]) throws IOException {
      return sendStringsRequest(-96, oids_, true);
   }

   public SnmpPdu snmpGetRequest(SnmpOID oids_[]) throws IOException {
      return sendOidsRequest(-96, oids_, true);
   }

   /**
    * Gets the value of rootOID_, then walks on with get-next requests until
    * endOid_ is reached or there is no more data. Each PDU is passed to the
    * listener.
    *
    * @param rootOID_ the OID of the first object to retrieve.
    * @param endOid_ the OID to stop at, or null.
    * @param listener_ a listener to retrieve PDUs.
    * @throws IOException
    */
   public void snmpGetRequest(SnmpOID rootOID_, SnmpOID endOid_, MessageListener listener_) throws IOException {
      // The first value is handed to the listener only when its error status is 0. The walk still
      // continues from the OID of its first varbind.
      SnmpPdu pdu = snmpGetRequest(rootOID_);
      if (pdu.getErrorStatus() == 0) {
         listener_.handleMsg(this, pdu);
      }
      SnmpVarBind vb = pdu.getFirstVarBind();

      while (true) {
         SnmpOID nextOID = vb.getName();
         // Stops before requesting anything at or past endOid_. With a null endOid_ the walk runs
         // until a response reports no more data.
         if (endOid_ != null && nextOID.compareTo(endOid_) >= 0) {
            break;
         }
         pdu = snmpGetNextRequest(nextOID);
         listener_.handleMsg(this, pdu);

         if (!pdu.hasMore()) {
            break;
         }
         vb = pdu.getFirstVarBind();
      }
   }

   static SnmpOID toOid(String oid_) {
      return toOidWithMib(oid_, null);
   }

   /**
    * A string starting with a digit, or with '.' followed by a digit, is taken as a numeric OID as
    * written. Anything else is looked up as a MIB name. An empty string or a lone "." throws
    * StringIndexOutOfBoundsException, and an unknown name throws IllegalArgumentException.
    */
   static SnmpOID toOidWithMib(String oid_, String mibVersion_) {
      char ch = oid_.charAt(0);
      boolean valid = (ch >= '0' && ch <= '9') || (ch == '.' && Character.isDigit(oid_.charAt(1)));
      if (valid) {
         return new SnmpOID(oid_);
      }

      SnmpOID ret = MibUtil.lookupOID(oid_, mibVersion_);
      if (ret == null) {
         throw new IllegalArgumentException("Passed MIB node name can't be translated" +
                                            " to numeric OID. Either the corresponding MIB is not loaded (call loadMib method to load)" +
                                            " or OID name is not spelled correctly");
      }
      return ret;
   }

   static SnmpOID[] toOids(String[] oids_) {
      return toOidsWithMib(oids_, null);
   }

   static SnmpOID[] toOidsWithMib(String[] oids_, String mibVersion_) {
      SnmpOID[] oids = new SnmpOID[oids_.length];
      for (int i = 0; i < oids.length; i++) {
         oids[i] = toOidWithMib(oids_[i], mibVersion_);
      }
      return oids;
   }

   private SnmpPdu sendStringRequest(int command, String oid_, boolean sync_) throws IOException {
      SnmpOID snmpOID = toOidWithMib(oid_, mibVersion);
      SnmpPdu snmpPdu = new SnmpPdu();
      snmpPdu.setOID(snmpOID);
      snmpPdu.setCommand(command);
      if (sync_) {
         return send(snmpPdu);
      } else {
         asyncSend(snmpPdu);
         return null;
      }
   }

   private SnmpPdu sendOidRequest(int command, SnmpOID oid_, boolean sync_) throws IOException {
      SnmpPdu snmpPdu = new SnmpPdu();
      snmpPdu.setCommand(command);
      snmpPdu.setOID(oid_);
      if (sync_) {
         return send(snmpPdu);
      } else {
         asyncSend(snmpPdu);
         return null;
      }
   }

   /**
    * The names are translated without the session's MIB version, unlike sendStringRequest.
    */
   private SnmpPdu sendStringsRequest(int command, String[] oids_, boolean sync_) throws IOException {
      SnmpOID[] snmpOIDs = new SnmpOID[oids_.length];
      for (int i = 0; i < oids_.length; i++) {
         snmpOIDs[i] = toOid(oids_[i]);
      }

      SnmpPdu snmpPdu = new SnmpPdu();
      snmpPdu.setCommand(command);
      snmpPdu.setOIDs(snmpOIDs);
      if (sync_) {
         return send(snmpPdu);
      } else {
         asyncSend(snmpPdu);
         return null;
      }
   }

   private SnmpPdu sendOidsRequest(int command, SnmpOID[] oids_, boolean sync_) throws IOException {
      SnmpPdu snmpPdu = new SnmpPdu();
      snmpPdu.setCommand(command);
      snmpPdu.setOIDs(oids_);
      if (sync_) {
         return send(snmpPdu);
      } else {
         asyncSend(snmpPdu);
         return null;
      }
   }

   public SnmpPdu snmpGetNextRequest(String oid_) throws IOException {
      return sendStringRequest(-95, oid_, true);
   }

   public SnmpPdu snmpGetNextRequest(SnmpOID oid_) throws IOException {
      return sendOidRequest(-95, oid_, true);
   }

   public SnmpPdu snmpGetNextRequest(String oids_[]) throws IOException {
      return sendStringsRequest(-95, oids_, true);
   }

   public SnmpPdu snmpGetNextRequest(SnmpOID oids_[]) throws IOException {
      return sendOidsRequest(-95, oids_, true);
   }

   public SnmpPdu snmpSetRequest(SnmpPdu pdu_) throws IOException {
      pdu_.setCommand(-93);
      pdu_.resetRequestID();
      return send(pdu_);
   }

   public SnmpPdu snmpGetBulkRequest(String[] oids_, int nonRepeaters_, int maxRepetitions_) throws IOException {
      SnmpPdu snmpPdu = new SnmpPdu();
      SnmpOID[] snmpOIDs = toOidsWithMib(oids_, mibVersion);
      snmpPdu.setOIDs(snmpOIDs);

      return sendBulkPdu(snmpPdu, nonRepeaters_, maxRepetitions_, true);
   }

   public SnmpPdu snmpGetBulkRequest(SnmpOID[] oids_, int nonRepeaters_, int maxRepetitions_) throws IOException {
      SnmpPdu snmpPdu = new SnmpPdu();
      snmpPdu.setOIDs(oids_);

      return sendBulkPdu(snmpPdu, nonRepeaters_, maxRepetitions_, true);
   }

   /**
    * GetBulk is not available in version 0, so a version-0 target is raised to 1. This changes the
    * shared target for all later requests on the session.
    */
   private SnmpPdu sendBulkPdu(SnmpPdu pdu_, int nonRepeaters_, int maxRepetitions_, boolean sync_) throws IOException {
      ensureVersion1();
      pdu_.setCommand(-91);
      pdu_.setNonRepeaters(nonRepeaters_);
      pdu_.setMaxRepetitions(maxRepetitions_);
      if (sync_) {
         return send(pdu_);
      } else {
         asyncSend(pdu_);
         return null;
      }
   }

   // raises the session's version to at least 1
   private void ensureVersion1() {
      if (target.getVersion() < 1) {
         target.setVersion(1);
      }
   }

   /**
    * Walks the MIB with get-next requests starting at rootOID_. Each PDU is
    * passed to the listener.
    *
    * @param rootOID_ the OID of the first object in the series to retrieve.
    * @param listener_ a listener to retrieve PDUs.
    * @throws IOException
    */
   public void snmpWalk(String rootOID_, MessageListener listener_) throws IOException {
      snmpWalk(toOid(rootOID_), listener_);
   }

   /**
    * Walks the MIB with get-next requests starting at rootOID_. Each PDU is
    * passed to the listener.
    *
    * @param rootOID_ the OID of the first object in the series to retrieve.
    * @param listener_ a listener to retrieve PDUs.
    * @throws IOException
    */
   public void snmpWalk(SnmpOID rootOID_, MessageListener listener_) throws IOException {
      SnmpPdu pdu = snmpGetNextRequest(rootOID_);
      listener_.handleMsg(this, pdu);

      if (!pdu.hasMore()) {
         return;
      }
      SnmpVarBind vb = pdu.getFirstVarBind();
      while (true) {
         pdu = snmpGetNextRequest(vb.getName());
         listener_.handleMsg(this, pdu);
         if (!pdu.hasMore()) {
            break; // reach the end
         }
         vb = pdu.getFirstVarBind();
      }
   }

   /**
    * Walks the MIB with get-bulk requests starting at rootOID_. Each PDU is
    * passed to the listener.
    *
    * @param rootOID_ the OID of the first object in the series to retrieve.
    * @param listener_ a listener to retrieve PDUs.
    * @throws IOException
    */
   public void snmpBulkWalk(String rootOID_, MessageListener listener_) throws IOException {
      snmpBulkWalk(toOid(rootOID_), listener_);
   }

   /**
    * Walks the MIB with get-bulk requests starting at rootOID_. Each PDU is
    * passed to the listener.
    *
    * @param rootOID_ the OID of the first object in the series to retrieve.
    * @param listener_ a listener to retrieve PDUs.
    * @throws IOException
    */
   public void snmpBulkWalk(SnmpOID rootOID_, MessageListener listener_) throws IOException {
      snmpBulkWalk(rootOID_, listener_, -1);
   }

   /**
    * Walks the MIB with get-bulk requests starting at rootOID_. Each PDU is
    * passed to the listener.
    *
    * @param maxRepetitions_ the requested number of repetitions per response;
    * 50 if negative.
    */
   public void snmpBulkWalk(SnmpOID rootOID_, MessageListener listener_, int maxRepetitions_) throws IOException {
      if (maxRepetitions_ < 0)
         maxRepetitions_ = 50;
      // Each bulk step asks for up to maxRepetitions_ repetitions of one OID. The next step
      // continues from the last varbind returned.
      SnmpPdu pdu = snmpGetBulkRequest(new SnmpOID[] {rootOID_}, 0, maxRepetitions_);
      listener_.handleMsg(this, pdu);

      if (!pdu.hasMore()) {
         return;
      }
      SnmpVarBind vb = pdu.getLastVarBind();
      while (true) {
         pdu = snmpGetBulkRequest(new SnmpOID[] {vb.getName()}, 0, maxRepetitions_);
         listener_.handleMsg(this, pdu);
         if (!pdu.hasMore()) {
            break;
         }
         vb = pdu.getLastVarBind();
      }
   }

   public void snmpGetSubtree(String oid_, MessageListener listener_) throws IOException {
      snmpGetSubtree(toOid(oid_), listener_);
   }

   /**
    * A first result outside the subtree still reaches the listener, but as an empty PDU with
    * hasMore false, so the listener always gets at least one call.
    */
   public void snmpGetSubtree(SnmpOID oid_, MessageListener listener_) throws IOException {
      SnmpPdu pdu = snmpGetNextRequest(oid_);
      SnmpVarBind vb = pdu.getFirstVarBind();
      boolean inSubTree = vb.getName().startsWith(oid_);
      if (!inSubTree) {
         // send an empty pdu to handler to indicate end of retrieval
         pdu.removeAllVarBinds();
         pdu.setHasMore(false);
      }
      listener_.handleMsg(this, pdu);
      if (!pdu.hasMore()) return;
      while (true) {
         // The walk continues from the last name in the subtree. The first name outside the
         // subtree ends the walk with an empty PDU.
         pdu = snmpGetNextRequest(vb.getName());
         vb = pdu.getFirstVarBind();
         inSubTree = vb.getName().startsWith(oid_);
         if (!inSubTree) {
            pdu.setHasMore(false);
            pdu.removeAllVarBinds();
         }
         listener_.handleMsg(this, pdu);
         if (!pdu.hasMore()) {
            return;
         }
      }

   }

   /**
    * Retrieves a subtree with get-bulk requests. Each PDU is passed to the
    * listener.
    *
    * @param oid_ the OID of the subtree.
    * @param listener_ a listener to retrieve PDUs.
    * @throws IOException
    */
   public void snmpBulkGetSubtree(String oid_, MessageListener listener_) throws IOException {
      snmpBulkGetSubtree(toOid(oid_), listener_);
   }

   /**
    * Retrieves a subtree with get-bulk requests. Each PDU is passed to the
    * listener.
    *
    * @param rootOID_ the OID of the subtree.
    * @param listener_ a listener to retrieve PDUs.
    * @throws IOException
    */
   public void snmpBulkGetSubtree(SnmpOID rootOID_, MessageListener listener_) throws IOException {
      snmpBulkGetSubtree(rootOID_, listener_, -1);
   }

   /**
    * Retrieves a subtree with get-bulk requests. Each PDU is passed to the
    * listener.
    *
    * @param rootOID_ the OID of the subtree.
    * @param listener_ a listener to retrieve PDUs.
    * @param maxRepetitions_ the requested number of repetitions per response;
    * 50 if negative.
    */
   public void snmpBulkGetSubtree(SnmpOID rootOID_, MessageListener listener_, int maxRepetitions_) throws IOException {
      // A negative value selects the default of 50 repetitions per request.
      if (maxRepetitions_ < 0)
         maxRepetitions_ = 50;
      SnmpPdu pdu = snmpGetBulkRequest(new SnmpOID[] {rootOID_}, 0, maxRepetitions_);
      // remove vbs that are beyond the subtree
      pdu = trimToSubtree(rootOID_, pdu);
      listener_.handleMsg(this, pdu);

      if (!pdu.hasMore()) {
         return;
      }
      SnmpVarBind vb = pdu.getLastVarBind();
      while (true) {
         pdu = snmpGetBulkRequest(new SnmpOID[] {vb.getName()}, 0, maxRepetitions_);
         // remove vbs that are beyond the subtree
         pdu = trimToSubtree(rootOID_, pdu);
         listener_.handleMsg(this, pdu);
         if (!pdu.hasMore()) {
            break;
         }
         vb = pdu.getLastVarBind();
      }
   }

   /**
    * If the last varbind is still inside the subtree, the PDU is returned unchanged. Otherwise
    * hasMore is cleared and every varbind from the first one outside the subtree onwards is
    * removed.
    */
   private SnmpPdu trimToSubtree(SnmpOID subtreeOID_, SnmpPdu pdu_) {
      int startVbs = 0;
      // check if the information in the subtree is all retrieved
      if (pdu_.getLastVarBind().getName().startsWith(subtreeOID_)) {
         return pdu_;
      } else {
         pdu_.setHasMore(false);
      }

      // the subtree has reached its end, find the index in VarBinds
      // where the information beyond the subtree begins.
      for (int i = startVbs; i < pdu_.getVarBindCount(); i++) {
         SnmpVarBind varBind = pdu_.getVarBind(i);
         if (!varBind.getName().startsWith(subtreeOID_)) {
            pdu_.removeAllVarBinds(i);
            break;
         }
      }
      return pdu_;
   }

   /**
    * Retrieves the variable bindings of a subtree.
    *
    * @param oid_ the OID of the subtree.
    */
   public SnmpVarBind[] snmpGetSubtree(String oid_) throws IOException {
      return snmpGetSubtree(toOid(oid_));
   }

   /**
    * Retrieves the variable bindings of a subtree.
    *
    * @param oid_ the OID of the subtree.
    */
   public SnmpVarBind[] snmpGetSubtree(SnmpOID oid_) throws IOException {
      // Collects the first varbind of each get-next response while its name stays under oid_. The
      // result is empty if the first name is already outside.
      SnmpVarBindList varbinds = new SnmpVarBindList();
      SnmpPdu pdu = snmpGetNextRequest(oid_);
      SnmpVarBind vb = pdu.getFirstVarBind();
      SnmpOID nextOID = vb.getName();
      if (!nextOID.startsWith(oid_)) {
         pdu.setHasMore(false);
         return varbinds.toArray();
      }
      varbinds.add(pdu.getFirstVarBind());
      for (; ; ) {
         pdu = snmpGetNextRequest(vb.getName());
         if (!pdu.hasMore()) {
            break;
         }
         vb = pdu.getFirstVarBind();
         nextOID = vb.getName();
         if (!nextOID.startsWith(oid_)) {
            pdu.setHasMore(false);
            break;
         }
         varbinds.add(pdu.getFirstVarBind());
      }
      return varbinds.toArray();
   }

   /**
    * Retrieves the variable bindings of a subtree. A response with an error status ends the walk,
    * and its error status and index are put into error_.
    *
    * @param oid_ the OID of the subtree.
    * @param error_ receives the error of the response that ended the walk.
    */
   public SnmpVarBind[] snmpGetSubtree(SnmpOID oid_, SnmpError error_) throws IOException {
      SnmpVarBindList varbinds = new SnmpVarBindList();
      SnmpOID nextOID = oid_;
      for (; ; ) {
         SnmpPdu pdu = snmpGetNextRequest(nextOID);
         if (pdu.getErrorStatus() != 0) {
            error_.setErrorStatus(pdu.getErrorStatus());
            error_.setErrorIndex(pdu.getErrorIndex());
            break;
         }
         SnmpVarBind vb = pdu.getFirstVarBind();
         nextOID = vb.getName();
         if (!nextOID.startsWith(oid_) || (varbinds.size() > 0 && !pdu.hasMore())) {
            break;
         }
         varbinds.add(vb);
      }
      return varbinds.toArray();
   }

   /**
    * Retrieves a table into the given model.
    *
    * @param tableName_ the table name or OID.
    * @param model_ the SnmpTableModel.
    * @return true if the table was found, false otherwise.
    * @throws IOException
    */
   public boolean snmpGetTable(String tableName_, SnmpTableModel model_) throws IOException {
      return snmpGetTable(tableName_, model_, -1);
   }

   /**
    * Retrieves a table into the given model.
    *
    * @param tableName_ the table name or OID.
    * @param model_ the SnmpTableModel.
    * @param maxRows_ if positive, the columns are requested in groups of this
    * size.
    * @return true if the table was found, false otherwise.
    * @throws IOException
    * @see SnmpTableModel
    */
   public boolean snmpGetTable(String tableName_,
                               SnmpTableModel model_, int maxRows_) throws IOException {

      // A dotted all-numeric name is first turned back into a table name. An OID that cannot be
      // translated throws IllegalArgumentException.
      if (isNumericOid(tableName_)) {
         tableName_ = translateTableName(tableName_);
      }

      // get table node
      MibTreeNode tableNode = null;
      // "MODULE.table" and "a.MODULE.table" both give the module as the part before the last dot.
      // For example, "IF-MIB.ifTable" gives the module IF-MIB and the table ifTable. The module
      // name is matched ignoring case.
      if (tableName_.indexOf(".") >= 0) {
         // table name prefixed by its module name
         int end = tableName_.lastIndexOf(".");
         String tName = tableName_.substring(end + 1);
         int start = tableName_.lastIndexOf(".", end - 1);
         String moduleName = null;
         if (start < 0) {
            moduleName = tableName_.substring(0, end);
         } else {
            moduleName = tableName_.substring(start + 1, end);
         }
         tableNode = MibRegistry.searchIgnoreCase(tName, moduleName);
         tableName_ = tName;
      } else {
         tableNode = MibRegistry.lookupNode(tableName_, mibVersion);
      }

      // fail to lookup the table
      if (tableNode == null) {
         return false;
      }
      model_._tableName = tableName_;
      model_._tableOID = new SnmpOID(tableNode.getOID());
      model_.pollingOption = maxRows_;

      // The table node's first child is the entry, and the entry's children are the columns.
      CTreeNode entry = tableNode.getFirstChild();
      int columnNumber = entry.getChildNodeCount();
      MibTreeNode firstColumn = (MibTreeNode) tableNode.getFirstChild().getFirstChild();
      MibTreeNode node = firstColumn;
      // state of each column: 0 = active, 2 = ended in the last response, 1 = ended before
      int[] distri = new int[columnNumber];
      // offset from a column's index to its position in the request and the response
      int[] skip = new int[columnNumber];
      model_.pollingState = this;
      int cutCount = 0;

      // step through the columns of the entry
      for (int i = 0; i < columnNumber; i++) {
         node = (MibTreeNode) node.getNextSibling();
         if (node == null) {
            break;
         }
      }

      int requestCount = columnNumber - cutCount;
      SnmpOID[] rootOIDs = new SnmpOID[requestCount];
      SnmpOID[] columnOIDs = new SnmpOID[columnNumber];
      node = firstColumn;
      for (int i = 0; i < columnNumber; i++) {
         if (distri[i] == 0) {
            rootOIDs[i + skip[i]] = node.getOID();
         }
         columnOIDs[i] = node.getOID();
         model_.addColumnName(node.getName().toString());
         model_.addColumnOID(node.getOID().toString());
         model_.addColumnSyntax(node.getSyntaxType());
         node = (MibTreeNode) node.getNextSibling();
         if (node == null) {
            break;
         }
      }

      //each row loop
      while (true) {
         SnmpPdu res1 = null;
         MutableBoolean stillOk = new MutableBoolean(true);
         SnmpVarBind[] vbs;
         // Without maxRows_, all active columns go into one get-next request. If the agent answers
         // with error status 1, the same columns are sent again in groups of 10. Any other error
         // status ends the retrieval with true.
         if (maxRows_ <= 0) {
            res1 = snmpGetNextRequest(rootOIDs);
            int eCode = res1.getErrorStatus();
            if (eCode > 0) {
               // error status 1 is retried with smaller requests
               if (eCode != 1) {
                  return true;
               }
               res1 = null;
               vbs = toVarBinds(rootOIDs, 10, stillOk);
            } else {
               vbs = res1.getVarBinds();
            }
         } else {
            vbs = toVarBinds(rootOIDs, maxRows_, stillOk);
         }
         if (vbs == null) {
            return true;
         }
         if (vbs.length == 0) {
            return true;
         }
         // For a single request the hasMore of the response decides whether another row is
         // fetched. toVarBinds sets this flag itself from its last group.
         if (res1 != null) {
            stillOk.setValue(res1.hasMore());
         }
         // One column, one Vbs;
         SnmpVarBind[] rowsVbs = new SnmpVarBind[columnNumber];

         // mark the columns that left their subtree
         for (int k = 0; k < columnNumber; k++) {
            if (distri[k] == 0) {
               SnmpOID nextOID = vbs[k + skip[k]].getName();
               if (!nextOID.startsWith(columnOIDs[k])) {
                  distri[k] = 2;
                  cutCount++;
               }
            }
         }
         if (cutCount == columnNumber) {
            return true;
         }
         // The request array shrinks to the active columns. The loop below fills it in column
         // order.
         if (columnNumber - cutCount != requestCount) {
            requestCount = columnNumber - cutCount;
            rootOIDs = new SnmpOID[requestCount];
         }

         // collect the row and the OIDs for the next request
         int cnode = 0;
         for (int k = 0; k < columnNumber; k++) {
            if (distri[k] == 0) {
               int whereTo = k + skip[k];
               SnmpOID nextOID = vbs[whereTo].getName();
               rootOIDs[cnode++] = new SnmpOID(nextOID);
               rowsVbs[k] = vbs[whereTo];
            }
         }

         // drop the ended columns from the later requests
         for (int k = 0; k < columnNumber; k++) {
            if (distri[k] == 2) {
               for (int j = k + 1; j < columnNumber; j++) {
                  skip[j] = skip[j] - 1;
               }
               distri[k] = 1;
            }
         }
         // A row holds one varbind per column, indexed by column. Ended columns stay null.
         model_.addRow(rowsVbs);
         if (!stillOk.getValue()) {
            return true;
         }
      }
   }

   /**
    * Retrieves a table.
    *
    * @param tableName_ the table name or OID.
    * @return the SnmpTableModel or null if the table does not exist.
    */
   public SnmpTableModel snmpGetTable(String tableName_) throws IOException {
      return snmpGetTable(tableName_, -1);
   }

   /**
    * Retrieves a table.
    *
    * @param tableName_ the table name or OID.
    * @param maxRows_ if positive, the columns are requested in groups of this
    * size.
    * @return the SnmpTableModel or null if the table does not exist.
    * @throws IOException
    * @see SnmpTableModel
    */
   public SnmpTableModel snmpGetTable(String tableName_, int maxRows_) throws IOException {
      if (isNumericOid(tableName_)) {
         tableName_ = translateTableName(tableName_);
      }
      SnmpTableModel model = new SnmpTableModel(tableName_);
      if (!snmpGetTable(tableName_, model, maxRows_)) {
         return null;
      }
      return model;
   }

   private boolean isNumericOid(String oid_) {
      String[] num = StringSplitter.parse(oid_.startsWith(".") ? oid_.substring(1) : oid_, '.');
      for (int i = 0; i < num.length; i++) {
         if (!StringUtil.isDigit(num[i])) {
            return false;
         }
      }
      return true;
   }

   private String translateTableName(String tableName_) {
      String ret = MibUtil.translateOID(tableName_, true);
      if (ret == null) {
         throw new IllegalArgumentException("Passed OID can't be translated" +
                                            " to table name");
      }
      return ret;
   }

   // sends get-next requests for the OIDs in groups of max_ and joins the results
   private SnmpVarBind[] toVarBinds(SnmpOID[] rootOID_,
                                    int max_, MutableBoolean stillOk_) throws IOException {
      if (max_ > rootOID_.length) {
         max_ = rootOID_.length;
      }

      SnmpOID[] aPartRootOIDs = new SnmpOID[max_];
      boolean arrive = false;
      int i = 0;
      SnmpPdu res = null;

      SnmpVarBindList result = new SnmpVarBindList();

      do {
         int newMax = max_;
         // The final, shorter group gets an array of its own size, and the loop stops after
         // sending it.
         if (rootOID_.length - i < max_) {
            newMax = rootOID_.length - i;
            aPartRootOIDs = new SnmpOID[newMax];
            arrive = true;
         }
         System.arraycopy(rootOID_, i, aPartRootOIDs, 0, newMax);
         res = snmpGetNextRequest(aPartRootOIDs);
         stillOk_.setValue(res.hasMore());
         result.add(res.getVarBinds());
         if (arrive || i + max_ >= rootOID_.length) {
            break;
         }
         i += max_;
      }
      while (true);

      return result.toArray();

   }

   public SnmpVarBind[] snmpGetTableColumn(SnmpOID tableColumnOID_) throws IOException {
      return snmpGetSubtree(tableColumnOID_);

   }

   public SnmpVarBind[] snmpGetTableColumn(String tableColumnName_) throws IOException {
      SnmpOID oid = toOid(tableColumnName_);
      if (oid == null) {
         return null;
      }
      return snmpGetSubtree(oid);
   }

   /**
    * Sends an SNMP INFORM request to the target host and waits for response.
    *
    * @param upTime_ the up time.
    * @param trapOID_ the OID of TRAP.
    * @param bindings_ the variable bindings to send.
    * @throws IOException if an I/O error occurred.
    * @throws TimeoutException if no response is received after retries.
    */
   public SnmpPdu snmpInformRequest(long upTime_, SnmpOID trapOID_, SnmpVarBind[] bindings_) throws IOException {
      ensureVersion1();
      SnmpPdu pdu = new SnmpInform(upTime_, trapOID_, bindings_);
      return send(pdu);
   }

   /**
    * Changing the timeout updates both the session and the transport. Setting the same value again
    * does nothing.
    */
   public void setTimeout(int timeout_) throws SocketException {
      if (timeout_ == _timeout) {
         return;
      }
      super.setTimeout(timeout_);
      _transportLayer.setTimeout(timeout_);
   }

   static final byte[] EMPTY_BYTES = new byte[0];

   /**
    * Sets the parameters for v3 PDUs.
    */
   public void setV3Params(String userName_, String authPassword_,
                           String privPassword_, String authProtocol_) {
      setV3Params(userName_, authPassword_, privPassword_,
                  authProtocol_, "", EMPTY_BYTES);
   }

   /**
    * Sets the parameters for v3 PDUs.
    */
   public void setV3Params(String userName_, String authPassword_,
                           String privPassword_, int securityLevel_, String authProtocol_) {
      setV3Params(userName_, authPassword_, privPassword_, securityLevel_,
                  authProtocol_, "", EMPTY_BYTES);
   }

   /**
    * Sets the parameters for v3 PDUs.
    */
   public void setV3Params(String userName_, String authPassword_,
                           String privPassword_, String authProtocol_, String contextName_, byte[] contextEngineID_) {
      setV3Params(userName_, authPassword_, privPassword_, 0,
                  authProtocol_, contextName_, contextEngineID_);
   }

   /**
    * Sets the parameters for v3 PDUs.
    */
   public void setV3Params(String userName_, String authPassword_,
                           String privPassword_, int securityLevel_, String authProtocol_, String contextName_, byte[] contextEngineID_) {
      // Any new credentials clear the known engine, so the next v3 send discovers it again.
      CryptoDispatcher.initialize();
      engine = null;
      this.contextName = contextName_;
      this.contextEngineId = contextEngineID_;
      usmUser = new UsmUser(userName_, authPassword_, privPassword_, securityLevel_, authProtocol_, new byte[0]);

   }

   /**
    * Sets the parameters for v3 PDUs; keyExpansionWithEngineID_ selects how a short localized
    * privacy key is extended.
    */
   public void setV3Params(String userName_, String authProtocol_, String authPassword_, int privProtocol_,
                           String privPassword_, String contextName_, byte[] contextEngineID_, boolean keyExpansionWithEngineID_) {
      setV3Params(userName_, authProtocol_, authPassword_, privProtocol_, privPassword_, contextName_, contextEngineID_);
      usmUser.setKeyExpansionWithEngineID(keyExpansionWithEngineID_);
   }

   /**
    * Sets the parameters for v3 PDUs.
    */
   public void setV3Params(String userName_, String authPassword_, byte[] authKey_, byte[] privKey_, String contextName_, byte[] contextEngineID_) {
      CryptoDispatcher.initialize();
      engine = null;
      this.contextName = contextName_;
      this.contextEngineId = contextEngineID_;
      usmUser = new UsmUser(userName_, authPassword_, authKey_, privKey_, new byte[0]);
   }

   /**
    * Discovers the agent's engine in two steps. First a get is sent with security level 0 as the
    * user "initial" with an empty engine ID. Then the real user's name, security level and the
    * discovered engine ID are restored. If the engine time is still 0 and the user authenticates,
    * a second get at security level 1 is sent to obtain the engine time and boots. The finally
    * block clears discoveringEngine even if a request fails.
    */
   private synchronized com.fenbetix.protocol.snmp.SnmpEngine discoverEngine() throws IOException {
      discoveringEngine = true;
      SnmpEngine engine0 = new SnmpEngine(_target.getHost(), _target.getPort());
      SnmpEngine discoverdEngine;
      byte oldSecLevel = usmUser.getSecurityLevel();
      String oldUserName = usmUser.getUserName();
      try {
         byte[] engineID = new byte[0];
         usmUser.setEngineID(engineID);
         // first request as the unauthenticated user "initial"
         usmUser.setSecurityLevel((byte) 0);
         usmUser.setUserName("initial");
         addEngine(engine0);
         // The response to this get sets this.engine during decoding, and the next line reads it
         // from there.
         send(new SnmpPdu(-96, null));

         discoverdEngine = this.engine;
         addEngine(discoverdEngine);

         usmUser.setSecurityLevel(oldSecLevel);
         usmUser.setUserName(oldUserName);
         usmUser.setEngineID(discoverdEngine.getEngineID());
         addUser(usmUser);
         changeSupport.firePropertyChange("engine", null, discoverdEngine);

         // A nonzero engine time means the engine is already time-synchronized, so the second
         // request is skipped.
         int retry = discoverdEngine.getEngineTime();
         if (retry != 0) {
            return discoverdEngine;
         }
         // no engine time yet: send an authenticated request to obtain it
         if (oldSecLevel > 0) {
            usmUser.setSecurityLevel((byte) 1);
            discoverdEngine.setEngineTime(0);
            discoverdEngine.setEngineBoots(0);
            send(new SnmpPdu(-96, null));
            discoverdEngine = this.engine;
            addEngine(discoverdEngine);
         }
         //restore state of user
         usmUser.setSecurityLevel(oldSecLevel);
      } finally {
         usmUser.setSecurityLevel(oldSecLevel);
         usmUser.setUserName(oldUserName);
         discoveringEngine = false;
      }
      return discoverdEngine;
   }

   /**
    * Discovers the agent's engine for the session's v3 user.
    */
   public static SnmpEngine getSnmpV3EngineByDiscovery(SnmpSession session) throws IOException {
      return session.discoverEngine();
   }

   /**
    * The listener is told of each engine that discoverEngine finds, as property "engine".
    */
   public void addChangeListener(PropertyChangeListener listener) {
      changeSupport.addPropertyChangeListener(listener);
   }

   public SnmpEngine getSnmpV3Engine() {
      return engine;
   }

   public UsmUser getCurrentUser() {
      return usmUser;
   }

   /**
    * Period of the timer that retries or expires pending asynchronous requests.
    */
   public int getTimeoutForAsyncRequests() {
      return DEFAULT_TIME_OUT;
   }

   public int getVersion() {
      return target.getVersion();
   }

   public void setVersion(int version_) {
      target.setVersion(version_);
   }

   /**
    * Closing a second time does nothing once closed is set.
    */
   public void close() {
      if (closed) {
         return;
      }

      super.close();
   }

   public Target getTarget() {
      return super.getTarget();
   }
}
