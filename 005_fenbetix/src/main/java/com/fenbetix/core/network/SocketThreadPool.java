/*
 * Thread pool for socket work. Before its base shutdown it closes the client socket held in each
 * active worker's task init data, which ends any reads blocked on those sockets.
 */
package com.fenbetix.core.network;

import com.fenbetix.core.pool.PoolWorker;
import com.fenbetix.core.pool.Task;
import com.fenbetix.util.Logger;

import java.net.Socket;
import java.util.Iterator;

class SocketThreadPool extends com.fenbetix.core.threadpool.DefaultThreadPool
{

    public synchronized void shutdown()
    {
        // Sockets are closed only while the pool is not already stopping; the base shutdown runs
        // either way.
        if(!stopThePool)
        {
            Iterator iterator = activeThreads.iterator();
            Logger.info("activeThreads number=" + activeThreads.size());
            while(iterator.hasNext()) 
                try
                {
                    PoolWorker worker = (PoolWorker)iterator.next();
                    Task threadpoolrunnable = worker.getThreadPoolRunnable();
                    if(threadpoolrunnable != null)
                    {
                        Object initData[] = threadpoolrunnable.getInitData();
                        // the third init value holds the client socket
                        if(initData != null && initData[TcpSocketServer.SOCKET_INDEX] != null)
                        {
                            // An entry that is not a Socket throws ClassCastException, which is
                            // caught and logged below.
                            Socket socket = (Socket)initData[TcpSocketServer.SOCKET_INDEX];
                            if(socket != null)
                                socket.close();
                        }
                    }
                }
                catch(Throwable throwable)
                {
                    Logger.error(throwable, "Ignored exception while shutting down thread pool");
                }
        }
        super.shutdown();
    }
}
