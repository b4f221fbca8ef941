/*
 * Feeds raw bytes through the server's frame decoder on an embedded Netty channel: a message split
 * over two reads must come out as one buffer, and one declaring too large a length must close the
 * connection.
 */
package com.fenbetix.snmp.pdu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import org.junit.jupiter.api.Test;

class ServerChannelInitializerTest
{
    @Test
    void aMessageSplitAcrossReadsIsPassedOnWhole()
    {
        EmbeddedChannel channel = new EmbeddedChannel(new ServerChannelInitializer.MessageFrameDecoder());
        // 0x81 says one length byte follows, here 3, so the message is 2 + 1 + 3 = 6 bytes; only
        // one content byte has arrived, so nothing is passed on yet.
        channel.writeInbound(Unpooled.wrappedBuffer(new byte[] {0x30, (byte) 0x81, 3, 2}));
        assertNull(channel.readInbound());
        channel.writeInbound(Unpooled.wrappedBuffer(new byte[] {1, 5, 0x30}));
        ByteBuf message = channel.readInbound();
        assertEquals(6, message.readableBytes());
        message.release();
        channel.finishAndReleaseAll();
    }

    @Test
    void aMessageDeclaredLongerThanTheLimitClosesTheConnection()
    {
        EmbeddedChannel channel = new EmbeddedChannel(new ServerChannelInitializer.MessageFrameDecoder(),
                new ServerChannelInitializer.MessageHandler(null));
        channel.writeInbound(Unpooled.wrappedBuffer(new byte[] {0x30, (byte) 0x84, 0x7f, (byte) 0xff, (byte) 0xff, (byte) 0xff, 0}));
        assertFalse(channel.isOpen());
    }
}
