/*
 * Closes the socket held by each active thread's runnable before running the base pool shutdown.
 */
package com.fenbetix.core.network;

import com.fenbetix.util.Logger;

import java.net.Socket;
import java.util.Iterator;

class RequestThreadPool extends com.fenbetix.core.threadpool.ThreadPool{

    public synchronized void shutdown() {
        if(!stopThePool ) {
          Iterator it=activeThreads.iterator();
          Logger.info("activeThreads number="+activeThreads.size());
          while(it.hasNext()){
              try{
                com.fenbetix.core.threadpool.PoolThread t=(com.fenbetix.core.threadpool.PoolThread)it.next();
                com.fenbetix.core.threadpool.ThreadPoolRunnable r=t.getThreadPoolRunnable();
                if(r==null) continue;
                Object[] os=r.getInitData();
                // The socket is read from slot 2 of the runnable's init data; entries lacking it
                // are skipped, and a short array or wrong type lands in the catch below without
                // ending the loop.
                if(os==null || os[2]==null) continue;
                Socket socket=(Socket)os[2];
                if(socket==null) continue;
                socket.close();
              }catch(Throwable e){
               Logger.error(e,"Ignored exception while shutting down thread pool");
              }
          }
        }
    
        super.shutdown();
      }
}
