package com.fenbetix.core.net;

import com.fenbetix.core.pool.LicensedThreadPool;
import com.fenbetix.core.pool.Task;
import com.fenbetix.util.Logger2;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/*
 * Handle raw tcp connection
 */
class TcpConnectionHandler implements Task {
    private Object[] initData = null;
    private boolean useReader;
	/**
	 * Created with the class. Packets are handled on each connection's own thread, not in this
	 * pool.
	 */
	static LicensedThreadPool handlerPool = new LicensedThreadPool("TCP Handler Thread", 10);

    public TcpConnectionHandler(Object[] args, boolean useLineReader) {
    	useReader = useLineReader;
    	initData = args;
    }

    @Override
    public Object[] getInitData(){
        return initData;
    }

    /**
     * initData must hold the TcpSocketServer, DataHandler and Socket at indexes 0, 1 and 2.
     * The parameter is read here, not the initData field.
     */
    @Override
    public void runIt(Object[] initData){
    	TcpSocketServer acceptorObj;
        DataHandler dataHandler;
        Socket socket;

    	boolean mustReturn = RawPacket.licenseFlag;

        DataInputStream dataStream = null;
        LineReader reader = null;

        socket = null;

        try{
            acceptorObj = (TcpSocketServer)initData[0];
            dataHandler = (DataHandler)initData[1];
            socket = (Socket)initData[2];

            // Clone the DataHandler to have per connection
            dataHandler = dataHandler.copy();

			try
			{
				if(!useReader)
				dataStream = new DataInputStream(socket.getInputStream());
				else
				reader = new LineReader(new InputStreamReader(socket.getInputStream()));
				// A negative result rejects the connection. The finally block still closes the
				// stream and the socket.
				int ret = dataHandler.handleNewConnection(acceptorObj, socket);
				if(ret < 0)
				return;
	    	} catch (IOException e) {
	    		Logger2.error(e);
				return;
	    	}

	        dataHandler.initialize();

			int len = -1;
			RawPacket packet;

			for(;;) {
				// This is checked once per read, so a stop request takes effect only after the
				// blocking read returns.
				if(!acceptorObj._isRunning)
				break;

				try {
					// Each read needs a new packet because the previous one may still be held by
					// the data handler.
					packet = new RawPacket();
					if(mustReturn)
					return;

					if(!useReader) {
						len = dataStream.read(packet._data);
						if(len < 0)
						break;
					} else {
						len = reader.readLine(packet._data, 0, packet._data.length);
						if(len < 0)
						break;
					}
			   	} catch(IOException inouterr) {
					break;
				}

				packet.setLength(len);

				// handle the packet on the socket thread, so packets are handled in order and are
				// finished before cleanup and the socket close
				new PacketTask(this, dataHandler, acceptorObj, socket, packet).run();
			}

			Logger2.info("socket is broken");

			// This runs only when the loop ends normally. After an exception, cleanup is skipped,
			// but the finally block still closes everything.
			dataHandler.cleanup();

    	} catch (Exception e) {
    		Logger2.error(e);
    	} finally{
             try{
               if(dataStream != null)
               dataStream.close();
             }catch(IOException e){
             }

             try{
               if(reader != null)
               reader.close();
             }catch(IOException e){
             }

             try{
               if(socket != null)
               socket.close();
             }catch(IOException e){
             }

             dataHandler = null;
             acceptorObj = null;
             socket = null;
        }
    }
}
