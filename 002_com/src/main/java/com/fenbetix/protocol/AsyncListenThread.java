/*
 * Runs a loop that pulls objects from its session's receiveObject and hands them, as Result
 * arrays, to the session's notifyListeners. An array received is cast element by element and
 * delivered as one batch, while a single object is wrapped in a one-element array. The loop breaks
 * only on an IOException. After that, unless the session state is 3, listeners get a ProtocolError
 * carrying the exception's message, and the exception is logged. A separate Timer runs a
 * PendingRequestTimeoutTask at a fixed rate once setTimeoutForAsyncRequests is called, and
 * stopTimer cancels it.
 */
package com.fenbetix.protocol;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.LicenseCheck;

import java.io.IOException;
import java.net.SocketException;
import java.util.Hashtable;
import java.util.Timer;

import javax.swing.JOptionPane;

public class AsyncListenThread extends Thread
{
    protected ProtocolSession _session; // the session on which this thread runs
    protected Timer _asyncTimer = new Timer();
    protected boolean _isTimerRunning;

    protected Hashtable _pendingRequests = new Hashtable( );

    protected PendingRequestTimeoutTask _task;

    protected void resend(Object packet)
    {
        
    }
    
    protected boolean receivedMsg(Result response)
    {
        return true;
    }
    
    public AsyncListenThread( ProtocolSession session)
    {
        boolean flag = ListenerManager.flag;
        _task = new PendingRequestTimeoutTask(this);
        _isTimerRunning = false;
        
        _session = session;
        
        LicenseCheck.go();
        
        // Milliseconds elapsed since a fixed reference time. A negative value or one above
        // 86400*120*1000 ms (120 days) shows a dialog and exits with status 1.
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
    
    public void stopTimer()
    {
        _asyncTimer.cancel();
    }

    public void setTimeoutForAsyncRequests(int interval) 
    {
        // A cancelled Timer cannot schedule again, so a fresh Timer and task replace the old ones.
        _asyncTimer.cancel();
        _asyncTimer = new Timer();
        _task = new PendingRequestTimeoutTask(this);
        // The first run is immediate, then one every interval ms. A zero or negative interval
        // makes scheduleAtFixedRate throw.
        _asyncTimer.scheduleAtFixedRate(_task, 0, interval);
        _isTimerRunning = true;
    }
    
    //-------------------------------------------------------------------------
    @Override
    public void run()
    {
        boolean flag = ListenerManager.flag;
        Logger2.debug("ListenThread started......");

        IOException ex;
        while(true) // exited by IOException
        {
            Object resp = null;
            try
            {
                try
                {
                    resp = _session.receiveObject();
                }
                catch( LicenseExpiredException e)
                {
                    if( !flag)
                        continue;
                }
            }
            catch( IOException e)
            {
                ex = e;
                break;
            }

            if( !flag)
            {
                // A null from receiveObject is skipped rather than delivered.
                if( resp == null)
                    continue;
                Logger2.debug("ListenThread received an object, to notify listeners");
            }

            Object obj = resp.getClass();
            if( !flag)
            {
                // Every element must be a Result, or the ClassCastException ends the thread. If
                // receivedMsg rejects any element, the whole batch is dropped.
                if( ((Class<?>) obj).isArray())
                {
                    Object[] temp = (Object[])resp;
                    Result[] objs = new Result[temp.length];
                    boolean needContinue = false;
                    for( int i=0;i<objs.length;i++)
                    {
                        objs[i] = (Result)temp[i];
                        if( !receivedMsg( objs[i]))
                        {  needContinue = true; break; }
                    }
                    if( !needContinue)
                        _session.notifyListeners(objs);
                    continue;
                }
                obj = resp;
            }

            Result parsed = (Result)obj;
            if( !flag)
            {
                if( !receivedMsg( parsed))
                    continue;
            }
            _session.notifyListeners(new Result[]{parsed});
        }

        // report the failure unless the session was closed
        if( _session._state != 3)
        {
            // send error response to caller
            ProtocolError errorReport = new ProtocolError( ex);
            errorReport.setErrorString( ex.getMessage());
            _session.notifyListeners(new Result[]{errorReport});

            if(!flag)
            {
                if( ex instanceof SocketException)
                {
                    String errorString = ex.getMessage();
                    // A "socket closed" message is logged only at info level. The return skips the
                    // general error log below.
                    if( errorString.indexOf("socket closed") < 0)
                        Logger2.error(ex);
                    else
                        Logger2.info("Socket closed during receiving.");
                    return;
                }
            }

            Logger2.error(ex);
        }

    }
  
}
