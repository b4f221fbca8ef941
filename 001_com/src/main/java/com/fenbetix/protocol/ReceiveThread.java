package com.fenbetix.protocol;

import com.fenbetix.util.AppLogger2;

import java.io.IOException;
import java.net.SocketException;
import java.util.Hashtable;
import java.util.Timer;

import javax.swing.JOptionPane;

/*
 * This class is a thread,
 * launched by a session to asynchronously
 * receive messages. 
 */
public class ReceiveThread extends Thread
{
	/**
	 * session instance
	 */
	protected AbstractSession _session;
	/* Timer */
	protected Timer _asyncTimer = new Timer();
	/* Pending requests */
	protected Hashtable _pendingRequests = new Hashtable();//for internal use
	/* ResendTask */
	protected ResendTask _task = new ResendTask(this);
	/* Timer Running status */
	protected boolean _isTimerRunning = false;
	

	/**
	 * Receive thread 
	 * @param session session instance
	 */
	public ReceiveThread(AbstractSession session) {
		super();
		_session = session;
        
        // Evaluation period check
        boolean licensed = BaseProtocol.licensed;
        long diff = System.currentTimeMillis() - 1758223941152L;
        int licenseState = Long.compare(diff, 3888000000L);
		if(!licensed) {
			if(licenseState <= 0) {
				licenseState = Long.compare(diff, 0L);
				if(licenseState >= 0) {
					return;
				}
			}
			JOptionPane.showMessageDialog(null,"License expired. Please contact sales@licensing.example for more information.",
					"Error",JOptionPane.ERROR_MESSAGE);
			licenseState = 1;
		}
        System.exit(licenseState);
	}

	/**
	 * stop the resend timer
	 */
	public void stopTimer(){
	    _asyncTimer.cancel();
	}

	/**
	 * Restart the timer that runs the resend task at the given period.
	 * @param timeout period in milliseconds
	 */
	public void setTimeoutForAsyncRequests(int timeout){
	    //cancel left
	    _asyncTimer.cancel();
	    //build new
	    _asyncTimer = new Timer();
	    _task = new ResendTask(this);
	    // The task is first run right away (delay 0) and then every timeout ms. A Timer or task
	    // cannot be reused after cancel, hence the new ones above.
	    _asyncTimer.scheduleAtFixedRate(_task, 0, timeout);
	   this._isTimerRunning = true;
   }	


	/*
	 * Receive loop: passes received messages to the session's listeners.
	 */
	public void run() {
		boolean licensed = BaseProtocol.licensed;
		AppLogger2.debug("ListenThread started......");
		while (true) {
			try {
				Object obj = null;
				try {
					// A LicenseException from receiveObject is skipped without a license, so the
					// loop keeps listening.
					obj = _session.receiveObject();
				} catch(LicenseException e)
				{
					if(!licensed)
						continue;
				}
				if  (!licensed) {
					// Null results, such as reads that produced nothing, are ignored.
					if(obj == null) {
						continue;
					}
					AppLogger2.debug("ListenThread received an object, to notify listeners");
				}
				// An array result is delivered as one batch. If receivedMsg rejects any element,
				// the whole batch is dropped.
				if( !(licensed) && obj.getClass().isArray()) {
					Message[] pdus = new Message[((Object[])obj).length];
					boolean dropped = false;
					for(int i = 0; i < pdus.length; i++) {
						pdus[i] = (Message) ((Object[])obj)[i];
						if( !(licensed)) {
							if (!receivedMsg( pdus[i])) {
								dropped = true;
								break;
							}
						}
					}
					if( !licensed) {
						if(!dropped) {
							_session.notifyListeners(pdus);
						}
					}
				}
				else {
					Message msg = null;
					if( licensed) {
						msg = (Message)obj;
					}
					else {
						msg = (Message)obj;
						if( !(licensed) && !receivedMsg( msg)) {
							continue;
						}
					}
					_session.notifyListeners(new Message[] {msg});
				}
			} catch (IOException e) {
				// State 3 means close() was called, so the read error is expected and the loop
				// ends silently.
				if(_session._state == 3){
					break;
				}

				// Other IOExceptions are passed to listeners as an ErrorMessage before the thread
				// stops.
				ErrorMessage error = new ErrorMessage(e);
				error.setErrorString(e.getMessage());
				_session.notifyListeners(new Message[] {error});

				if (!licensed && e instanceof SocketException) {
					String msg = e.getMessage();
					// A "socket closed" message is logged at info level and not as an error.
					if (msg.indexOf("socket closed") >= 0) {
						msg = "Socket closed during receiving.";
						AppLogger2.info(msg);
					} else {
						AppLogger2.error(e);
					}
				} else {
					AppLogger2.error(e);
				}
		
				// Any IOException ends the thread. A new one is needed to resume receiving.
				break;
			}
		}
	}

	/**
	 * The base version accepts every message. Subclasses can return false to keep a message from
	 * listeners.
	 */
	protected boolean receivedMsg(Message msg) {
		return true;
	}
	
	/**
	 * The base version does nothing. ResendTask calls it through this thread.
	 */
	protected void resend(Object msg) {
		
	}
	
}
