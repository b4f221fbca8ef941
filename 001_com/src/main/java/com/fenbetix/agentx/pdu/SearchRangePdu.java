/*
 * Keeps search ranges as consecutive start and end OIDs in one Vector and encodes them after the
 * header, writing a null end as four zero bytes. addOIDs keeps the payload length in step with
 * what getPayloadBytes will produce, and addOID adds a range whose end is null.
 */
package com.fenbetix.agentx.pdu;

import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * <p>ClassName: SearchRangePdu</p>
 * <p>Description: Super class of pdu's which include a list of SearchRange's.</p>
 *
 */
public class SearchRangePdu
    extends AgentXPdu {

  protected Vector _searchRange = new Vector();
  static final byte[] FOUR_ZEROS = new byte[] {
      0, 0, 0, 0};

  protected byte[] getPayloadBytes() {
    
    Enumeration enumeration = _searchRange.elements();
    byte[] pdu = new byte[0];
    
    while (enumeration.hasMoreElements()) {
      Object searchRange = enumeration.nextElement();
      if (searchRange == null) {
        pdu = concatBytes(pdu, FOUR_ZEROS);
      }
      else {
        pdu = concatBytes(pdu, encodeObjectId( (Oid) searchRange));
      }
    }
    return pdu;
  }

  public byte[] getBytes() {
    byte[] header = encodeHeader();
    byte[] payload = getPayloadBytes();
    byte[] pdu = concatBytes(header, payload);
    return pdu;
  }

  public Enumeration elements() {
    return _searchRange.elements();
  }

  public boolean isEmpty() {
    return _searchRange.isEmpty();
  }

  public void addOID(Oid oid) {
    addOIDs(oid, null);
  }

  /**
   * Each range counts 4 bytes per sub-identifier of both OIDs plus their 4-byte prefixes. Example:
   * 1.3.6 with a null end adds 12 + 4 + 4 = 20 bytes, matching 16 bytes of OID and four zeros.
   */
  public void addOIDs(Oid oid1, Oid oid2) {
    _searchRange.addElement(oid1);
    _searchRange.addElement(oid2);
    if (_toUpdatePayloadLength) {
      setPayloadLength(getPayloadLength() + oid1.getLength() * 4);
      if (oid2 == null) {
        setPayloadLength(getPayloadLength() + 4);
      }
      else {
        setPayloadLength(getPayloadLength() + oid2.getLength() * 4);
      }
      // The 4-byte prefix of each OID: a further 4 bytes for a null end or 8 bytes otherwise.
      if (oid2 == null) {
        setPayloadLength(getPayloadLength() + 4);
      }
      else {
        setPayloadLength(getPayloadLength() + 8);
      }
    }
  }
}
