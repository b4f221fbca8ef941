/*
 * Sets up the TCP side of the SNMP server: each accepted connection gets a decoder that cuts the
 * byte stream into whole BER messages from their length octets, then a handler that copies each
 * message into an array and passes it to the server's session. The session answers through a
 * sender that writes back on the same connection. Any pipeline exception closes that connection.
 */
package com.fenbetix.snmp.pdu;

import com.fenbetix.protocol.snmp.PacketSender;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.TooLongFrameException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

/**
 * Pipeline of each TCP connection accepted by SnmpServer: the stream is cut into whole BER
 * messages, and each message goes to the server's session, which answers on the same connection.
 */
class ServerChannelInitializer extends ChannelInitializer<SocketChannel>
{
    private final SnmpServer _server;

    ServerChannelInitializer(SnmpServer server)
    {
        _server = server;
    }

    @Override
    protected void initChannel(SocketChannel ch)
    {
        ch.pipeline().addLast(new MessageFrameDecoder(), new MessageHandler(_server));
    }

    /**
     * Passes on one SNMP message (a BER SEQUENCE with its tag and length) once all of its bytes
     * have arrived. A message declared longer than the session's UDP receive buffer fails the
     * connection, which the handler then closes.
     */
    static class MessageFrameDecoder extends ByteToMessageDecoder
    {
        static final int MAX_MESSAGE_LENGTH = 128 * 1024;

        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out)
        {
            int start = in.readerIndex();
            if (in.readableBytes() < 2)
            {
                return;
            }
            // The byte at start is the tag and is not inspected; the next byte is the first length
            // octet.
            int first = in.getUnsignedByte(start + 1);
            int header = 2;
            long length = first;
            // Long form: the low 7 bits count the length octets that follow, e.g. 0x82 0x01 0x00
            // gives count 2, length 256, header 4 and a 260-byte frame. Short form covers lengths
            // up to 127.
            if ((first & 0x80) != 0)
            {
                int count = first & 0x7f;
                if (in.readableBytes() < 2 + count)
                {
                    return;
                }
                length = 0;
                for (int i = 0; i < count; i++)
                {
                    length = (length << 8) | in.getUnsignedByte(start + 2 + i);
                    // Checking after each octet stops the accumulation once past the limit, so the
                    // long cannot overflow however many length octets are declared.
                    if (length > MAX_MESSAGE_LENGTH)
                    {
                        throw new TooLongFrameException("Message length is larger than " + MAX_MESSAGE_LENGTH);
                    }
                }
                header += count;
            }
            if (in.readableBytes() < header + length)
            {
                // Returning without reading leaves the reader index at start, so the decoder runs
                // again from the tag once more bytes arrive.
                return;
            }
            // The retained slice advances the reader index past this frame; MessageHandler
            // releases it after copying.
            out.add(in.readRetainedSlice((int) (header + length)));
        }
    }

    static class MessageHandler extends ChannelInboundHandlerAdapter
    {
        private final SnmpServer _server;

        MessageHandler(SnmpServer server)
        {
            _server = server;
        }

        @Override
        public void channelRead(final ChannelHandlerContext ctx, Object msg)
        {
            ByteBuf buf = (ByteBuf) msg;
            byte[] data = new byte[buf.readableBytes()];
            buf.readBytes(data);
            buf.release();
            InetSocketAddress remote = (InetSocketAddress) ctx.channel().remoteAddress();
            PacketSender replier = new PacketSender()
            {
                public void send(InetAddress remoteAddress, int port, byte[] packet, int packetLength) throws IOException
                {
                    // The address and port arguments are ignored, since the reply always goes to
                    // this channel's peer.
                    ctx.writeAndFlush(Unpooled.copiedBuffer(packet, 0, packetLength));
                }
            };
            SnmpServer.getSession(_server).process(data, data.length, remote.getAddress(), remote.getPort(), replier);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause)
        {
            ctx.close();
        }
    }
}
