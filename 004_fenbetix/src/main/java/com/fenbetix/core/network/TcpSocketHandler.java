package com.fenbetix.core.network;

import com.fenbetix.core.thread.PooledTask;
import com.fenbetix.core.thread.WorkerThreadPool;
import com.fenbetix.util.Logger;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * Reads one client socket in a loop and handles each chunk read in order on the reading thread.
 */
class TcpSocketHandler implements PooledTask {
    private Object[] initData = null;
    private boolean textMode;

    /**
     * A static pool of 10 workers shared by every connection of every server.
     */
    static WorkerThreadPool handlerThreads = new WorkerThreadPool("TCP Handler Thread", 10);

    public TcpSocketHandler(Object[] initData, boolean textMode) {
        this.textMode = textMode;
        this.initData = initData;
    }
    /**
     * @return Object[]
     */
    public Object[] getInitData() {
        return initData;
    }

    /**
     * @see PooledTask#runIt(Object[])
     */
    public void runIt(Object[] initData) {
        // received data is processed in order on this thread

        TcpSocketServer server = null;
        DataInputStream sockis = null;
        CharLineReader sockch = null;
        Socket sock = null;

        try {

            server = (TcpSocketServer) initData[TcpSocketServer.SOCKET_SERVER_INDEX];
            DataHandler srcHandler = (DataHandler) initData[TcpSocketServer.DATA_HANDLER_INDEX];
            sock = (Socket) initData[TcpSocketServer.SOCKET_INDEX];
            // The handler is copied, so each connection works on its own instance.
            DataHandler dataHandler = srcHandler.copy();

        try {
            if (!textMode) {
                sockis = new DataInputStream(sock.getInputStream());
            } else {
                sockch = new CharLineReader(new InputStreamReader(sock.getInputStream()));
            }

            // return < 0 to shutdown the socket
            if (dataHandler.handleNewConnection(server, sock) < 0) {
                // A negative result drops the connection; the finally block closes the socket.
                return;
            }
            
        } catch (IOException ex) {
            Logger.error(ex);
            return;
        }

        dataHandler.initialize();

        while (server._isRunning) {
            try {
                TransportData msgData = new TransportData();
                int len = 0;

                if (!textMode) {
                    // A binary read returns whatever bytes are available, so one message may span
                    // several chunks; -1 means end of stream.
                    if ((len = sockis.read(msgData._data)) < 0) {
                        break;
                    }
                } else {
                    if ((len = sockch.readLine(msgData._data, 0, msgData._data.length)) < 0) {
                        break;
                    }
                }
                msgData.setLength(len);

                // Handle on this thread so chunks from one socket stay in order
                ConnectionTask dsh = new ConnectionTask(this, dataHandler, server, sock, msgData);
                // Chunks of one socket are handled one at a time, in the order they were read.
                dsh.run();
            } catch (IOException e) {
                // Any read error ends the connection, the same as end of stream.
                break;
            }
        } // while loop
        Logger.info("socket is broken");
        dataHandler.cleanup();
        }
        catch(Exception e) {
            Logger.error(e);
        }
        finally {

            try {
                // Closing in this order, the streams first and then the socket, runs on every exit
                // path.
                if (sockis != null)
                    sockis.close();
                if (sockch != null)
                    sockch.close();
            } catch (IOException e) {
            }
            try {
                if (sock != null)
                    sock.close();
            } catch (IOException e) {
            }
            sockis = null;
            sockch = null;
            sock = null;

        }
    }

}
