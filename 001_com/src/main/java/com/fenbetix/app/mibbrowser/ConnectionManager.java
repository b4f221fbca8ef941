/*
 * Holds one shared socket to the server on port 11899, a buffered output stream for outgoing
 * messages, and a set of ServerListener objects. connect opens the socket to the configured server
 * IP and starts a ServerMessageReader on the input side. send and sendSimpleMessage marshal
 * messages onto the output stream and flush it, while disconnect and resetConnection clear the
 * connection. Each isConnected call also updates whether the start-server menu item is enabled.
 */
package com.fenbetix.app.mibbrowser;

import static com.fenbetix.app.mibbrowser.Globals.flag;

import com.fenbetix.server.IoUtil;
import com.fenbetix.server.Message;
import com.fenbetix.server.ServerListener;
import com.fenbetix.util.AppLogger2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.HashSet;

/**
 * This class manages socket connection to MB Server and asynchronous I/O
 * related to the MB server.
 */
public class ConnectionManager {
  private Socket _connection;
  private DataOutputStream _outputStream;
  /**
   * Eager singleton: the private constructor leaves getInstance as the only way to reach it.
   */
  private static ConnectionManager _manager = new ConnectionManager();
  /**
   * Because this is a set, adding the same listener twice keeps only one entry.
   */
  private HashSet _listeners = new HashSet(); //of ServerListener

  private ConnectionManager() {
  }

  public static ConnectionManager getInstance() {
    return _manager;
  }

  /**
   * Sets connection to null, reseting connection status.
   */
  public void resetConnection() {
    // Only the reference is cleared here. Unlike disconnect, this does not close the socket or the
    // stream.
    _connection = null;
  }

  public synchronized boolean isConnected() {
    boolean isConnected = _connection != null;
    // With flag zero, the start-server item is enabled only while there is no connection.
    BrowserMenus.setMenuItemEnabled(SnmpOperation.START_SERVER, flag == 0 ? !isConnected : isConnected);
    return isConnected;
  }

  public synchronized void addListener(ServerListener listener) {
    _listeners.add(listener);
  }

  public synchronized void removeListener(ServerListener listener) {
    _listeners.remove(listener);
  }

  public void disconnect() {
    if (flag == 0) {
      if (!isConnected()) return;
      // Both the socket and the output stream are closed before the reference is nulled, so
      // isConnected then reports false.
      IoUtil.safeClose(_connection);
      IoUtil.safeClose(_outputStream);
      AppLogger2.info("Socket connection is closed");
    }
    _connection = null;
  }

  public synchronized boolean connect() {
    boolean isConnected = isConnected();

    if (flag == 0 && !isConnected) {
      // Fixed server port; the host comes from the browser configuration.
      int port = 11899;
      String host = MainFrame.getConfig().getServerIP();
      try {
        AppLogger2.info("To establish a new connection to " + host + ":" + port);
        _connection = new Socket(host, port);
        _outputStream = new DataOutputStream(new BufferedOutputStream(_connection.getOutputStream()));
        DataInputStream inputStream = new DataInputStream(new BufferedInputStream(_connection.getInputStream()));
        // The reader thread gets this manager so it can reach the listeners and the socket through
        // the static accessors below.
        new ServerMessageReader(this, inputStream, host).start();
      } catch (Exception e) {
        // Any failure, such as an unreachable host, leaves the manager disconnected and returns
        // false.
        _connection = null;
        return false;
      }

      AppLogger2.info("Connected.");
      MainController.setFrameTitle("Connected to " + host);
      return true;
    } else if (flag == 0) {
      AppLogger2.info("Already connected");
      isConnected = true;
    }

    return isConnected;
  }

  /**
   * Returns a DataInputStream reading from the socket.
   *
   * @return DataInputStream
   * @throws IOException
   */
  public DataInputStream getDataInputStream() throws IOException {
    // Each call wraps the socket stream in a new buffer. When _connection is null this throws a
    // NullPointerException.
    return new DataInputStream(new BufferedInputStream(_connection.getInputStream()));
  }

  public synchronized void send(Message msg) {
    // Before the first successful connect the stream is null, so the message is dropped and a log
    // line is written.
    if (flag == 0 && _outputStream == null) {
      AppLogger2.info("output stream is null");
      return;
    }
    try {
      if (flag == 0) msg.marshall(_outputStream);
      _outputStream.flush();
    } catch (Exception e) {
      AppLogger2.error(e);
    }
  }

  public synchronized void sendSimpleMessage(byte type) {
    if (_outputStream == null)
      return;
    try {
      // Wraps the type byte in a ControlMessage and marshals it the same way send does.
      new ControlMessage(this, type).marshall(_outputStream);
      _outputStream.flush();
    } catch (IOException ioe) {
      AppLogger2.error(ioe);
    }
  }

  /**
   * These package-level accessors let helpers such as the message reader use the private state.
   */
  static HashSet getListeners(ConnectionManager manager) {
    return manager._listeners;
  }

  static Socket getConnection(ConnectionManager manager) {
    return manager._connection;
  }

  static Socket setConnection(ConnectionManager manager, Socket socket) {
    manager._connection = socket;
    return socket;
  }
}
