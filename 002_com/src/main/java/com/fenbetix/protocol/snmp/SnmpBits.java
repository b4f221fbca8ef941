package com.fenbetix.protocol.snmp;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * An SNMP BITS value: an octet string in which bit 0 is the high bit of the first octet.
 * Its string form lists the numbers of the bits that are set, in braces, e.g. "{0, 2}".
 */
public class SnmpBits extends SnmpOctetString
{
	public SnmpBits()
	{
	}

	/**
	 * Sets the value from a list of bit numbers such as "{0, 2}"; text without a brace is read
	 * as octets, the way SnmpOctetString.getBytes reads it.
	 */
	public void setValue(String value)
	{
		setValue(value, false);
	}

	/**
	 * @param bitList true to read text without braces as a list of bit numbers as well.
	 */
	public void setValue(String value, boolean bitList)
	{
		String s = value.trim();
		// Text that has no brace is read as octets unless bitList is set.
		if(!bitList && s.indexOf('{') < 0)
		{
			setValue(getBytes(s));
			return;
		}
		ArrayList<Integer> bits = new ArrayList<Integer>();
		int max = -1;
		// Braces, commas, spaces and tabs all separate bits, so "{}" sets none; a token that is
		// not a number throws NumberFormatException.
		StringTokenizer st = new StringTokenizer(s, "{}, \t");
		while(st.hasMoreTokens())
		{
			int bit = Integer.parseInt(st.nextToken());
			if(bit < 0)
				throw new NumberFormatException("Negative bit number: " + bit);
			bits.add(bit);
			max = Math.max(max, bit);
		}
		// "{0, 9}" gives max 9, so 2 octets of 0x80 and 0x40. With no bits max is -1, and -1 / 8
		// is 0, so the one octet is replaced by none.
		byte[] bytes = new byte[max / 8 + 1];
		if(max < 0)
			bytes = new byte[0];
		for(int bit : bits)
			bytes[bit / 8] |= (byte)(0x80 >>> (bit % 8));
		setValue(bytes);
	}

	public String getTypeString()
	{
		return "BITS";
	}

	public SnmpDataType copy()
	{
		SnmpBits bits = new SnmpBits();
		bits.setValue(getValue().clone());
		return bits;
	}

	public int encode(BerEncoder enc) throws SnmpEncodingException
	{
		return enc.encodeBits(this);
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer("{");
		byte[] bytes = getValue();
		// Octets 0xA0 give "{0, 2}".
		for(int i = 0; i < bytes.length * 8; i++)
		{
			if((bytes[i / 8] & (0x80 >>> (i % 8))) != 0)
			{
				if(sb.length() > 1)
					sb.append(", ");
				sb.append(i);
			}
		}
		return sb.append("}").toString();
	}
}
