package com.fenbetix.protocol;

import com.fenbetix.core.net.DatagramConnection;
import com.fenbetix.core.net.SocketConnection;
import com.fenbetix.core.net.Transport;
import com.fenbetix.core.jmx.State;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.LicenseCheck;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.SocketException;

import javax.swing.JOptionPane;

/**
 * Base class of protocol sessions. A session keeps the remote target,
 * the local binding address and port, the transport layer, the access
 * timeout, the number of tries, the current state of the session and the
 * thread which listens for asynchronous messages.<p>
 * A session can be explicitly opened/closed by the method
 * {@link #open(Target, java.net.InetAddress, int) open} and
 * {@link #close()}.
 * @see Target
 */
public abstract class ProtocolSession extends ListenerManager implements Serializable, State
{
    /** UDP transport */
    public final static int UDP = 0;

    /** TCP transport */
    public final static int TCP = 1;

    /** Default timeout */
    public final static int DEFAULT_TIME_OUT = 60000;

    // The remote target information
    protected Target _target = null;
    // The transport layer this session runs on
    protected Transport _transportLayer = null;
    // The access timeout in milliseconds
    protected int _timeout = DEFAULT_TIME_OUT;
    // The number of tries before an access fails because no response is
    // received within the timeout limit
    protected int _tries=3;
    // The state of the session, an index into STATES
    protected int _state=3;

    // Parent thread which listens for asynchronous messages
    protected AsyncListenThread _thread = null;

    /**
     * Remembered by open so reopen can bind to the same local address and port. Being transient,
     * they come back as null and 0 after deserialization.
     */
    protected transient InetAddress  _localAddr;
    // The local port the session is bound to
    protected transient int _localPort;


    //---------------------------------------------------------------------
    /**
     * Creates an empty object of {@link ProtocolSession ProtocolSession}.
     */
    protected ProtocolSession()
    {
        // Each construction runs the license check. The limit 86400*120*1000 is 10,368,000,000 ms,
        // which is 120 days. A negative elapsed time also fails, as when the clock is earlier than
        // the reference time.
        LicenseCheck.go();

        long temp = System.currentTimeMillis()-1751597105580L;
        if( temp > 86400*120*1000L || temp < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE) ;
            System.exit(1);
        }

    }

    //---------------------------------------------------------------------
    /**
     * Creates an empty object of {@link ProtocolSession ProtocolSession} with the
     * transport layer selected by {@link #getTransportLayer(int)}.
     * @see com.fenbetix.core.net.Transport
     * @see #getTransportLayer(int)
     */
    protected ProtocolSession( int transport)
    {
        boolean flag = ListenerManager.flag;
        _transportLayer = getTransportLayer(transport);

        LicenseCheck.go();

        long temp = System.currentTimeMillis()-1751597105580L;
        if( !flag)
        {
            if( temp > 86400*120*1000L || temp < 0)
            {
                JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE) ;
                System.exit(1);
            }
        }
        else
        {
            // With the flag set, the process always exits here, with status Long.compare(elapsed,
            // limit), which is -1, 0 or 1.
            System.exit(Long.compare(temp, 86400*120*1000L));
        }

    }


    //---------------------------------------------------------------------
    /**
     * Creates an empty object of {@link ProtocolSession ProtocolSession} with appointed transport layer.
     * @see com.fenbetix.core.net.Transport
     * @see #getTransportLayer(int)
     */
    protected ProtocolSession( Transport transport)
    {
        boolean flag = ListenerManager.flag;
        _transportLayer = transport;

        LicenseCheck.go();

        long temp = System.currentTimeMillis()-1751597105580L;
        if( !flag)
        {
            if( temp > 86400*120*1000L || temp < 0)
            {
                JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE) ;
                System.exit(1);
            }
        }
        else
        {
            System.exit(Long.compare(temp, 86400*120*1000L));
        }

    }

    //---------------------------------------------------------------------
    /**
     * Creates an object of {@link ProtocolSession ProtocolSession} with the peer's host address and port
     * and the transport protocol
     *
     * @param host the remote host address
     * @param port the remote host's port
     * @param transport the transport protocol, which must be either {@link #UDP} or {@link #TCP}
     */
    protected ProtocolSession( String host, int port, int transport) throws IOException
    {
        // Passes no local address and local port 0. Each constructor in the chain repeats the
        // license check, so this overload runs it three times.
        this(host, port, transport, null, 0);
        boolean flag = ListenerManager.flag;

        LicenseCheck.go();

        long temp = System.currentTimeMillis()-1751597105580L;
        if( !flag)
        {
            if( temp > 86400*120*1000L || temp < 0)
            {
                JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE) ;
                System.exit(1);
            }
        }
        else
        {
            System.exit(Long.compare(temp, 86400*120*1000L));
        }

    }

    //---------------------------------------------------------------------
    /**
     * Creates an object of {@link ProtocolSession ProtocolSession} with the peer's host address and port
     * and the local  binding address and port
     *
     * @param host the remote host address
     * @param port the remote host's port
     * @param transport the transport protocol, which must be either {@link #UDP} or {@link #TCP}
     * @param localAddr the local host's address to which this session will be bound.
     * @param localPort the local host's port to which this session will be bound.
     */
    protected ProtocolSession( String host, int port, int transport, InetAddress localAddr, int localPort) throws IOException
    {
        this( host, port, transport, localAddr, localPort, 0);
        boolean flag = ListenerManager.flag;
        LicenseCheck.go();
        long temp = System.currentTimeMillis()-1751597105580L;

        if( !flag)
        {
            if( temp > 86400*120*1000L || temp < 0)
            {
                JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE) ;
                System.exit(1);
            }
        }
        else
        {
            System.exit(Long.compare(temp, 86400*120*1000L));
        }

    }

    //---------------------------------------------------------------------
    /**
     * Creates an object of {@link ProtocolSession ProtocolSession} with the peer's host address and port
     * and the local  binding address and port
     *
     * @param host the remote host address
     * @param port the remote host's port
     * @param transport the transport protocol, which must be either {@link #UDP} or {@link #TCP}
     * @param localAddr the local host's address to which this session will be bound.
     * @param localPort the local host's port to which this session will be bound.
     * @param retries passed on to the transport layer when it is opened
     */
    protected ProtocolSession( String host, int port, int transport, InetAddress localAddr, int localPort, int retries) throws IOException
    {
        boolean flag = ListenerManager.flag;
        // Must be set before open, which forwards to _transportLayer.open. An unknown transport
        // code throws IllegalArgumentException here, before anything is opened.
        _transportLayer = getTransportLayer(transport);

        // An IOException from open ends construction before the license check below runs.
        open( host, port, localAddr, localPort, retries);

        LicenseCheck.go();

        long temp = System.currentTimeMillis()-1751597105580L;

        if( !flag)
        {
            if( temp > 86400*120*1000L || temp < 0)
            {
                JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE) ;
                System.exit(1);
            }
        }
        else
        {
            System.exit(Long.compare(temp, 86400*120*1000L));
        }

        if( flag)
            LicenseCheck.flag = !LicenseCheck.flag;
    }

    //---------------------------------------------------------------------
    /**
     * Creates an object of {@link ProtocolSession ProtocolSession} with the peer's host address and port
     * and the local  binding address and port
     *
     * @param host the remote host address
     * @param port the remote host's port
     * @param transport the transport protocol.
     * @param localAddr the local host's address to which this session will be bound.
     * @param localPort the local host's port to which this session will be bound.
     * @param retries passed on to the transport layer when it is opened
     */
    protected ProtocolSession(String host, int port, Transport transport, InetAddress localAddr, int localPort, int retries) throws IOException
    {
        boolean flag = ListenerManager.flag;
        _transportLayer = transport;

        open( host, port, localAddr, localPort, retries);

        LicenseCheck.go();

        long temp = System.currentTimeMillis()-1751597105580L;
        if( !flag)
        {
            if( temp > 86400*120*1000L || temp < 0)
            {
                JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE) ;
                System.exit(1);
            }
        }
        else
        {
            System.exit(Long.compare(temp, 86400*120*1000L));
        }

        if( LicenseCheck.flag)
            ListenerManager.flag = !flag;
    }

    //---------------------------------------------------------------------
    protected ProtocolSession( Target target, int transport, InetAddress localAddr, int localPort) throws IOException
    {
        // target must not be null, since its host and port are read before it is stored.
        this( target.getHost(), target.getPort(), transport, localAddr, localPort);
        boolean flag = ListenerManager.flag;
        _target = target;

        LicenseCheck.go();

        long temp = System.currentTimeMillis()-1751597105580L;
        if( !flag)
        {
            if( temp > 86400*120*1000L || temp < 0)
            {
                JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE) ;
                System.exit(1);
            }
        }
        else
        {
            System.exit(Long.compare(temp, 86400*120*1000L));
        }

    }

    //---------------------------------------------------------------------
    /*
     * Opens a connection to remote host
     */
    protected void reopen( Target target) throws IOException
    {
        // open returns at once while _state is 1, so the state is cleared first to force a real
        // reopen with the remembered local binding.
        _state = 0;
        open( target, _localAddr, _localPort);
        // Clearing the reference lets startThread create and start a new listener. The old thread
        // is not stopped here.
        _thread=null;
    }

    //---------------------------------------------------------------------
    /*
     * Opens a connection to remote host
     */
    protected void open( String host, int port, InetAddress localAddr, int localPort) throws IOException
    {
        open(host, port, localAddr, localPort, 0);
    }

    //---------------------------------------------------------------------
    /*
     * Opens a connection to remote host
     */
    protected void open( String host, int port, InetAddress localAddr, int localPort, int retries) throws IOException
    {
        boolean flag = ListenerManager.flag;
        // already opened
        if( !flag && _state == 1)
            return;

        // If the transport throws below, the session is left in state 3.
        _state = 3;

        if( !flag)
        {
            if( host == null)
            {
                Logger2.error("host is null");
                throw new IOException("host is null");
            }

            _transportLayer.open( host, port, localAddr, localPort, retries);
            // Stored only after the transport opened without throwing, so reopen never reuses a
            // binding that failed.
            _localPort = localPort; _localAddr=localAddr;
            _state = 0;
        }

        // re-apply the stored timeout through setTimeout
        try
        {
            int timeout = _timeout;
            // _timeout holds -1 only during the call. If an override throws before storing the
            // value, _timeout stays -1 and the error is only logged.
            _timeout = -1;
            setTimeout(timeout);
        }
        catch( SocketException e) { Logger2.error(e); }

        // Reached even when setTimeout failed.
        _state = 1;
    }

    //---------------------------------------------------------------------
    protected void open( Target target, InetAddress localAddr, int localPort) throws IOException
    {
        open( target.getHost(), target.getPort(), localAddr, localPort, 0);
        // Stored only after a successful open. On IOException the previous target is kept.
        _target = target;
    }

    /* -- Setter and Getter -- */
    //---------------------------------------------------------------------
    public void setTransportLayer(int transport)
    {
        // Replaces the transport without closing the current one.
        _transportLayer = getTransportLayer( transport);
    }

    //---------------------------------------------------------------------
    public void setTransportLayer(Transport transport)
    {
        _transportLayer = transport;
    }

    //---------------------------------------------------------------------
    public Transport getTransportLayer()
    {
        return _transportLayer;
    }

    //---------------------------------------------------------------------
    /**
     * Returns the amount of time to wait for a response before giving
     * up and possibly retrying.
     *
     * @return the number of milliseconds to wait.
     */
    public int getTimeout()
    {
        return _timeout;
    }

    //---------------------------------------------------------------------
    /**
     * setTimeout sets the amount of time to wait for a response before giving
     * up and possibly retrying.
     *
     * @param timeout the number of milliseconds to wait for a response.
     * @throws SocketException if the timeout cannot be applied.
     */
    public void setTimeout(int timeout) throws SocketException
    {
        // In this class the value is only stored. open calls this again each time the session is
        // opened.
        _timeout = timeout;
    }

    //---------------------------------------------------------------------
    /**
     * Returns the number of tries before an access fails because no response is
     * received within the timeout limit.
     *
     * @return the maximum number of retry attempts to be made.
     */
    public int getRetries()
    {
        // Tries count the first attempt, so retries = tries - 1. The default of 3 tries reports 2
        // retries.
        return _tries - 1;
    }

    //---------------------------------------------------------------------
    /**
     * Sets the number of tries before an access fails because no response is
     * received within the timeout limit.
     *
     * @param retries the maximum number of retry attempts to be made.
     */
    public void setRetries(int retries)
    {
        // setRetries(2) stores 3 tries. There is no range check, so a negative value gives zero or
        // fewer tries.
        _tries = retries + 1;
    }

    //---------------------------------------------------------------------
    /**
     * Closes the transport layer.
     */
    public void close()
    {
        // Marked closed before the transport is closed. When the listener's receive then fails,
        // run sees state 3 and sends no error to listeners.
        _state = 3;

        Transport transport = _transportLayer;
        if(!ListenerManager.flag)
        {
            // Nothing to close. This matters because close can run again from finalize.
            if( transport == null)
                return;
            transport = _transportLayer;
        }

        transport.close();
    }

    //---------------------------------------------------------------------
    /**
     * Returns the target information.
     *
     * @return the Target object.
     * @see Target
     */
    public Target getTarget()
    {
        return _target;
    }

    //---------------------------------------------------------------------
    /**
     * Sets the target information.
     *
     * @param t the Target object which contains the request information.
     * @see Target
     */
    public void setTarget(Target t)
    {
        _target = t;
    }

    /* -- Setter and Getter ends -- */

    //---------------------------------------------------------------------
    @Override
    protected void finalize() throws Throwable
    {
        // Closes the session if the caller never did. super.finalize still runs if close throws.
        try { close(); }
        finally
        {
            super.finalize();
        }
    }

    // implement State interface
    //---------------------------------------------------------------------
    /**
     * Get the current state of the session.
     *
     * @see State
     */
    @Override
    public int getState()
    {
        return _state;
    }

    //---------------------------------------------------------------------
    /**
     * Get the current state of the session in String format.
     * @see #getState()
     * @see State
     */
    @Override
    public String getStateString()
    {
        // _state must be a valid index into STATES, or this throws ArrayIndexOutOfBoundsException.
        return STATES[_state];
    }

    //---------------------------------------------------------------------
    /**
     * Returns a new transport layer instance for the given transport type<br/>
     * @throws IllegalArgumentException if the transport type is unknown
     */
    protected Transport getTransportLayer(int transport)
    {
        // Returns a new instance on every call: DatagramConnection for UDP, SocketConnection for
        // TCP.
        int n = transport;
        if(!ListenerManager.flag)
        {
            if(n == UDP)
                return new DatagramConnection();
            n = transport;
        }

        if(n == TCP)
            return new SocketConnection();
        throw new IllegalArgumentException("Unknown transport layer");
    }

    //---------------------------------------------------------------------
    protected abstract Object receiveObject() throws IOException;

    //---------------------------------------------------------------------
    /**
     * Creates a separate thread to listen for and process asynchronous
     * messages.
     */
    public synchronized void startThread()
    {
        // Synchronized so two callers cannot both find no thread and start two listeners. Once a
        // listener exists, further calls return.
        AsyncListenThread at = _thread;
        if(!ListenerManager.flag)
        {
            if( at != null)
                return;

            Logger2.debug("Start a thread to listen for async. responses");
            _thread = new AsyncListenThread( this);
            at = _thread;
        }
        at.start();
    }
}
