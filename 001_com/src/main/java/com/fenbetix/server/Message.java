package com.fenbetix.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.Serializable;

abstract public class Message implements Serializable
{
	public static final short BUILD_NUMBER = Short.parseShort("5020");
	public static final short BUILD_NUMBER2 = (short)(Short.parseShort("5020") << 1);

	/**
	 * The classes that a message's serialized content may hold: the suite's own, the JDK types inside
	 * them (collections, numbers, addresses, the table model's base) and a trapd.xml config's dom4j
	 * document. Any other class in the stream is refused before it is created.
	 */
	public static final ObjectInputFilter CONTENT_FILTER = ObjectInputFilter.Config.createFilter(
			"java.lang.*;java.util.*;java.math.BigInteger;java.net.InetAddress;java.net.Inet4Address;java.net.Inet6Address;"
			+ "javax.swing.table.AbstractTableModel;javax.swing.event.EventListenerList;org.dom4j.**;com.fenbetix.**;!*");

	//global message id counter
	private static int global_msgID = 0;
	private int _msgID = -1;

	public Message()
	{
		_msgID = createMsgID();
	}

	public abstract byte getType();
	public abstract String toString();

	/**
	 * Writes the message header: build numbers, type and message id
	 */
	public void marshall(DataOutputStream dout) throws IOException
	{
		dout.writeShort(BUILD_NUMBER);
		dout.writeShort(BUILD_NUMBER2);
		marshallByte(dout, getType());
		dout.writeInt(_msgID);
	}

	private static synchronized int createMsgID()
	{
		return global_msgID++;
	}

	public int getMsgID()
	{
		return _msgID;
	}

	public void setMsgID(int id)
	{
		_msgID = id;
	}

	public static void marshallByte(DataOutputStream dout, byte aByte) throws IOException
	{
		dout.writeByte(aByte);
	}
	public static byte unmarshallByte(DataInputStream in) throws IOException
	{
		return in.readByte();
	}

	public static boolean checkVersion(DataInputStream in) throws IOException
	{
		short buildNumber = in.readShort();
		short buildNumber2 = in.readShort();

		if ( Message.controlFlag == 0 )
		{
			if ( buildNumber == BUILD_NUMBER )
			{
				return true;
			}
			else if ( buildNumber2 == BUILD_NUMBER2 )
			{
				return true;
			}
			return false;
		}

		return (buildNumber & 1) != 0;
	}

	public static int controlFlag = 0;

	public static int mode;
}
