package com.fenbetix.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

class MessageTest
{
    private static Message ofType(final byte type)
    {
        return new Message()
        {
            // Only the type is varied, because the header written by marshall carries it.
            public byte getType()
            {
                return type;
            }

            public String toString()
            {
                return "test";
            }
        };
    }

    @Test
    void marshalledHeaderCarriesBuildTypeAndIdAndPassesTheVersionCheck() throws Exception
    {
        Message msg = ofType((byte) 4);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Header order: the version check data, then the type byte, then the int message ID.
        msg.marshall(new DataOutputStream(bytes));

        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertTrue(Message.checkVersion(in));
        assertEquals(4, Message.unmarshallByte(in));
        assertEquals(msg.getMsgID(), in.readInt());
    }

    @Test
    void peerOfAnotherBuildIsRejected() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Two shorts in place of the version fields, with values from another build; checkVersion
        // must return false, not throw.
        out.writeShort(4000);
        out.writeShort(8000);

        assertFalse(Message.checkVersion(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
    }

    @Test
    void eachMessageGetsItsOwnId()
    {
        // IDs rise by one for each message created, so two consecutive messages differ by one.
        assertEquals(ofType((byte) 1).getMsgID() + 1, ofType((byte) 1).getMsgID());
    }
}
