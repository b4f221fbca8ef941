/*
 * Holds search ranges as start and end OIDs in one flat vector and encodes them after the header;
 * a missing end is stored as null and sent as four zero bytes. addOIDs keeps the payload length
 * equal to the bytes getPayloadBytes produces.
 */
package com.fenbetix.protocol.snmp.oid;

import java.util.Enumeration;
import java.util.Vector;

public class SearchRangeListPdu extends AgentXPdu {

	protected Vector _searchRange = new Vector();

	/**
	 * Encodes the vector in insertion order, so start and end OIDs alternate.
	 */
	protected byte[] getPayloadBytes()
	{
		byte[] bytes = new byte[0];

		Enumeration e = _searchRange.elements();

		while(e.hasMoreElements())
		{
			Object oid = e.nextElement();
			if(mode == 0){
				if(oid == null)
					bytes = concat(bytes,nullOid);
				else
					bytes = concat(bytes,encodeOID((OidValue)oid));		
			}

			if(mode != 0){
				bytes = concat(bytes,nullOid);
				break;
			}
		}

		return bytes;
	}

	@Override
	public byte[] getBytes()
	{
		return concat(encodeHeader(),getPayloadBytes());
	}

	public Enumeration elements()
	{
		return _searchRange.elements();
	}

	public boolean isEmpty()
	{
		return _searchRange.isEmpty();
	}

	public void addOID(OidValue oid)
	{
		addOIDs(oid,null);
	}

	public void addOIDs(OidValue oid,OidValue oidTo)
	{
		_searchRange.addElement(oid);

		/*A missing end of range is stored as null and encoded as an empty oid*/
		_searchRange.addElement(oidTo);

		// When updatePayloadLength is false only the vector changes.
		if((mode != 0) || !this.updatePayloadLength)
			return;


		if((mode == 0) && (this.updatePayloadLength))
		{
			if(oidTo == null)
			{
				// Traced with updatePayloadLength true: a null end adds 4 here and 4 below, and
				// the start adds 4 per unit of getLength, giving 8 plus 4 per unit. That equals
				// the 4-byte null OID plus the start's leading word and sub-ids. With an end OID,
				// both lengths are added plus 8 for the two leading words. Every step adds a
				// multiple of 4, so setPayloadLength's rounding leaves these sums as they are.
				setPayloadLength(getPayloadLength()+4);
			}
			else{
				setPayloadLength(getPayloadLength()+oidTo.getLength()*4);
			}		
		}

		if(updatePayloadLength){
			setPayloadLength(getPayloadLength()+oid.getLength()*4);	
		}

		if(oidTo == null)
		{
			setPayloadLength(getPayloadLength() + 4);
			if((mode == 0)){
				return;
			}
		}
		setPayloadLength(getPayloadLength() + 8);
	}

	/**
	 * Four zero bytes: an OID with no sub-ids in the layout encodeOID writes.
	 */
	static final byte[] nullOid = new byte[]{0,0,0,0};
}
