/*
 * Processes one received trap packet, either directly or by first handing itself to the receiver's
 * pooled executor. When the pool allows more than one thread, the first run only enqueues the task
 * and sets queued. The second run, on a pool thread, then dumps and processes the packet.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger2;

import java.net.InetAddress;

class AsyncPacketTask implements Runnable
{
    byte[] packet;
    int port;
    InetAddress address;
    int localPort;
    boolean queued = false;
    final TrapReceiver receiver;

    public AsyncPacketTask(TrapReceiver receiver, byte[] packet, int port,
                           InetAddress address, int localPort)
    {
        this.receiver = receiver;
        this.packet = packet;
        this.port = port;
        this.address = address;
        this.localPort = localPort;
    }

    @Override
    public void run()
    {
        int threadPoolSize = TrapReceiver.getPooledExecutor(receiver).getMaximumPoolSize();
        // The queued flag stops the resubmitted run from enqueuing itself again; with a maximum
        // pool size of 1 the packet is processed on the calling thread.
        if(threadPoolSize > 1 && !queued)
        {
            // the first run only hands this task over to the pool
            queued = true;
            try
            {
                TrapReceiver.getPooledExecutor(receiver).execute(this);
            }
            catch(Exception e){} //ignore
            return;
        }

        if(Logger2.getLevelInt()==0) Logger2.hexDump(packet);
        // Each packet gets its own UdpTransport built over the receiver's socket.
        receiver.process(packet, port, address, localPort, new UdpTransport(TrapReceiver.getSocketOf(receiver)));
    }
}
