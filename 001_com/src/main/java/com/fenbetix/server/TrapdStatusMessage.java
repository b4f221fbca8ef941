/*
 * Message of type 4 whose payload is one byte after the common header, telling whether the trap
 * daemon was started.
 */
package com.fenbetix.server;

import java.io.DataOutputStream;
import java.io.IOException;

class TrapdStatusMessage extends Message
{
	final ClientHandler outer;
	final boolean trapdStarted;

	TrapdStatusMessage(ClientHandler outer, boolean trapdStarted)
	{
		this.outer = outer;
		this.trapdStarted = trapdStarted;
	}

	public void marshall(DataOutputStream dout) throws IOException
	{
		super.marshall(dout);
		int start = trapdStarted ? 1 : 0;

		// With controlFlag 0 the byte is inverted: started gives (1+1)%2 = 0, and stopped gives 1.
		if ( Message.controlFlag == 0 )
		{
			start = (start + 1) % 2; //switch
		}

		dout.writeByte(start);
		dout.flush();
	}

	public byte getType()
	{
		return 4;
	}

	public String toString()
	{
		return "1byte";
	}
}
