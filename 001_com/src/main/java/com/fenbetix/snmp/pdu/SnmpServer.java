/*
 * start runs a Netty TCP server on _port and blocks the calling thread until the server channel
 * closes, after which it shuts down both event loop groups. The groups are kept in _groups so that
 * close, called from another thread, can shut them down and so end start. close then clears the
 * field, so later calls to close return at once. The port and session are fixed by a constructor
 * or by setParams before start.
 */
package com.fenbetix.snmp.pdu;

import com.fenbetix.protocol.snmp.TrapReceiver;
import com.fenbetix.protocol.snmp.VarBindContainer;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import java.net.SocketException;

/**
 * Server that accepts TCP connections on _port and hands each child channel to a
 * ServerChannelInitializer. It carries a TrapReceiver session that the handlers reach through
 * getSession.
 */
public class SnmpServer
{
    private int _port;
    private TrapReceiver _session;

    /**
     * If TrapReceiver(-1) throws SocketException, the trace is printed and _session stays null,
     * which getSession then returns.
     */
    public SnmpServer(int port)
    {
        _port = port;

        try
        {
            this._session = new TrapReceiver(-1);
        }
        catch (SocketException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Leaves _port at 0 and _session null until setParams is called. Binding port 0 lets the
     * operating system pick a port.
     */
    public SnmpServer()
    {

    }

    public SnmpServer(int port, TrapReceiver session)
    {
        _port = port;
        _session = session;
    }

    /**
     * newPort is unboxed, so a null port throws NullPointerException.
     */
    public void setParams(Integer newPort, TrapReceiver newSession)
    {
        _port = newPort;
        _session = newSession;
    }

    public void start() throws Exception
    {
        EventLoopGroup bossGroup = new NioEventLoopGroup();
        EventLoopGroup workerGroup = new NioEventLoopGroup();
        _groups = new EventLoopGroup[2];
        _groups[0] = bossGroup;
        _groups[1] = workerGroup;
        try
        {
            ServerBootstrap b = new ServerBootstrap();
            b.group(bossGroup, workerGroup)
                    .channel(NioServerSocketChannel.class)
                    .childHandler(new ServerChannelInitializer(this))
                    .option(ChannelOption.SO_BACKLOG, 128)
                    .childOption(ChannelOption.SO_KEEPALIVE, true);

            // Bind and start to accept incoming connections.
            ChannelFuture f = b.bind(_port).sync();

            // Wait until the server socket is closed.
            f.channel().closeFuture().sync();
        }
        finally
        {

            // The finally block shuts both groups down even when bind fails. _groups is not
            // cleared here, so close can still reach the same groups afterwards.
            workerGroup.shutdownGracefully();
            bossGroup.shutdownGracefully();
        }
    }

    EventLoopGroup[] _groups;

    public void close()
    {
        if (!VarBindContainer.skipLicenseCheck)
        {
            if (_groups == null)
                return;
        }
        EventLoopGroup[] eventLoopGroups;
        if (!VarBindContainer.skipLicenseCheck)
        {
            eventLoopGroups = _groups;
        }
        else
            eventLoopGroups = _groups;

        for (EventLoopGroup group : eventLoopGroups)
        {
            group.shutdownGracefully();
            if (VarBindContainer.skipLicenseCheck)
            {
                return;
            }
        }
        _groups = null;
    }

    public static void main(String[] args) throws Exception
    {
        int port;
        if (!VarBindContainer.skipLicenseCheck)
        {
            if (args.length > 0)
            {
                port = Integer.parseInt(args[0]);
            }
            else
            {
                // Without an argument the server listens on 1622. A non-numeric argument throws
                // NumberFormatException.
                port = 1622;
            }
        }
        else
        {
            port = args.length;
        }

        new SnmpServer(port).start();
    }

    static TrapReceiver getSession(SnmpServer server)
    {
        return server._session;
    }
}
