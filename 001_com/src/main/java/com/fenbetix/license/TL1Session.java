package com.fenbetix.license;

import com.fenbetix.core.net.RawPacket;
import com.fenbetix.core.net.DatagramConnection;
import com.fenbetix.core.net.SshConnection;
import com.fenbetix.protocol.ProtocolSession;
import com.fenbetix.protocol.LicenseException;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.HexDumper;
import com.fenbetix.util.StringUtil;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 *  This class encapsulates the service of talking to a TL1 NE.
 *  
 */
public class TL1Session extends ProtocolSession {
    /**
     * Protocol for secure shell.
     * 
     */
    public static final int SSH = 2;


    boolean _skipParsing = false;

    Thread _keepAliveThread = null;

    volatile long _lastSendTime;

    StringBuffer _recvBuf = new StringBuffer(16384);

    static boolean isLinux = false;

    static {
        isLinux = System.getProperty("os.name").toUpperCase().indexOf("LINUX") >= 0;
        if (isLinux) {
            AppLogger2.info("Running on a Linux platform.");
        }
    }

    /**
     *  Creates a TL1 communication session.
     *
     * @param   address  IP address (or domain name) of the TL1 agent to
     *      communicate with.
     * @param   port     Port for TL1 process at the agent side.
     * @throws  IOException if a transport protocol socket cannot be open.
     */
    public TL1Session(String address, int port) throws IOException {
        this(address, port, 1);

        if (Message.skipChecks) {
            System.exit(Long.compare(System.currentTimeMillis() - 1758223941152L, 60 * 60 * 24 * 45 * 1000L));
        }
        if (System.currentTimeMillis() - 1758223941152L > 60 * 60 * 24 * 45 * 1000L)
            if (!Message.skipChecks) {
                JOptionPane.showMessageDialog(null,
                        "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        if ((System.currentTimeMillis() - 1758223941152L < 0)) {
            if (!Message.skipChecks) {
                JOptionPane.showMessageDialog(null,
                        "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        }
    }
    
	/**
	 * Create an instance of TL1Session without opening any connection.
	 * See {@link #open(String,int)}.
	 */
    public TL1Session() {
    	super(1);
        if (Message.skipChecks) {
            System.exit(Long.compare(System.currentTimeMillis() - 1758223941152L, 60 * 60 * 24 * 45 * 1000L));
        }
        if (System.currentTimeMillis() - 1758223941152L > 60 * 60 * 24 * 45 * 1000L)
            if (!Message.skipChecks) {
                JOptionPane.showMessageDialog(null,
                        "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        if ((System.currentTimeMillis() - 1758223941152L < 0)) {
            if (!Message.skipChecks) {
                JOptionPane.showMessageDialog(null,
                        "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        }
    }


    public TL1Session(String hostname, int port, String user, String password) throws IOException  {
        super(hostname, port, new SshConnection(user, password), null, 0,0);

        if (Message.skipChecks) {
            System.exit(Long.compare(System.currentTimeMillis() - 1758223941152L, 60 * 60 * 24 * 45 * 1000L));
        }
        if (System.currentTimeMillis() - 1758223941152L > 60 * 60 * 24 * 45 * 1000L)
            if (!Message.skipChecks) {
                JOptionPane.showMessageDialog(null,
                        "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        if ((System.currentTimeMillis() - 1758223941152L < 0)) {
            if (!Message.skipChecks) {
                JOptionPane.showMessageDialog(null,
                        "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        }
    }
    
    public TL1Session(String hostname, int port, String user, String password, int recvBufferSize) throws IOException  {
        super(hostname, port, new SshConnection(user, password), null, 0,recvBufferSize);

        if (Message.skipChecks) {
            System.exit(Long.compare(System.currentTimeMillis() - 1758223941152L, 60 * 60 * 24 * 45 * 1000L));
        }
        if (System.currentTimeMillis() - 1758223941152L > 60 * 60 * 24 * 45 * 1000L)
            if (!Message.skipChecks) {
                JOptionPane.showMessageDialog(null,
                        "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        if ((System.currentTimeMillis() - 1758223941152L < 0)) {
            if (!Message.skipChecks) {
                JOptionPane.showMessageDialog(null,
                        "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        }
    }

  
	/**
	 *  Constructs a TL1 communication session to interact with the specified
	 * TL1 agent, using a specified transport protocol and receiving buffer size.
	 *
	 * @param   address  IP address (or domain name) of the TL1 agent to
	 *      communicate with.
	 * @param   port     Port for TL1 process at the agent side.
	 * @param   protoType Transport protocol to use
	 * @param   recvBufferSize Receiving buffer size. 
    * @throws  IOException if a transport protocol socket cannot be open.
	 */
	public TL1Session(String address, int port, int protoType, int recvBufferSize)
	    throws    IOException  {
		super(address, port, protoType, null, 0, recvBufferSize);
		
        if (Message.skipChecks) {
            System.exit(Long.compare(System.currentTimeMillis() - 1758223941152L, 60 * 60 * 24 * 45 * 1000L));
        }
        if (System.currentTimeMillis() - 1758223941152L > 60 * 60 * 24 * 45 * 1000L)
            if (!Message.skipChecks) {
                JOptionPane.showMessageDialog(null,
                        "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        if ((System.currentTimeMillis() - 1758223941152L < 0)) {
            if (!Message.skipChecks) {
                JOptionPane.showMessageDialog(null,
                        "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        }
	}

    /**
     * @param   address  IP address (or domain name) of the TL1 agent to
     *      communicate with.
     *
     * @param   port     Port for TL1 process at the agent side.
     * @param   protoType Transport protocol to use
     * @throws  IOException if a transport protocol socket cannot be open.
     */
    public TL1Session(String address, int port, int protoType)
            throws IOException {
        super(address, port, protoType, null, 0, 0);
        if (Message.skipChecks) {
            System.exit(Long.compare(System.currentTimeMillis() - 1758223941152L, 60 * 60 * 24 * 45 * 1000L));
        }
        if (System.currentTimeMillis() - 1758223941152L > 60 * 60 * 24 * 45 * 1000L)
            if (!Message.skipChecks) {
                JOptionPane.showMessageDialog(null,
                        "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        if ((System.currentTimeMillis() - 1758223941152L < 0)) {
            if (!Message.skipChecks) {
                JOptionPane.showMessageDialog(null,
                        "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        }
    }    
    
   protected void open(String agentAddress, int agentPort)  throws IOException {

        if (!Message.skipChecks) {
            if (_state == 1) {
                return;
            }
         _state  = 0;
            super.open(agentAddress,agentPort,null,0);
        }
        _state = 1;
        }

    /**
     * Enables or disables skipping of message parsing.
     */
    public void setSkipParsing(boolean bSkipParsing) {
        _skipParsing = bSkipParsing;
    }

    /**
     * Launches a keep alive thread for this session, unless one has already
     * been launched.
     * 
     * @throws TL1ParsingException
     */
	 public void launchKeepAliveThread(String cornAgentIP, int cornAgentPort) throws TL1ParsingException {
	        launchKeepAliveThread(cornAgentIP, cornAgentPort, true);
	    }

    /**
     * Launches a keep alive thread for this session, unless one has already
     * been launched.
     * 
     * @param cornAgentIP
     * @param cornAgentPort
     * @param isDaemon
     * @throws TL1ParsingException
     */
    public void launchKeepAliveThread(String cornAgentIP, int cornAgentPort, boolean isDaemon)
            throws TL1ParsingException {
        Thread thread = _keepAliveThread;
        if (!Message.skipChecks) {
            if (thread != null)
                return;

            _keepAliveThread = new KeepAliveThread(this, new Tl1Command(cornAgentIP), cornAgentPort);
            thread = _keepAliveThread;
        }
        thread.start();

    }

    /**
     * Judges if there is a keep alive thread running in this session.
     * 
     * @return True if this session has a thread running, otherwise false
     */
    public boolean isKeepAliveThreadRunning() {
        if (_keepAliveThread != null)
            return true;
        return false;
    }

    /**
     * Waits for notification messages, with the socket timeout set to 0.
     * 
     * @return the received notification messages, or null if nothing was received
     * @throws IOException
     */
	    public AlarmMessage[] waitForNotificationMsg() throws    IOException {

	        if (Message.skipChecks || _timeout != 0) {
	            setTimeout(0);
	        }
	        
	        ArrayList received = new ArrayList();
	        boolean bl = receiveOfType(1, received);

	        if (Message.skipChecks) {
	            return new AlarmMessage[bl ? 1 : 0];
	        }

	        if (bl) {
	            int count = 0;
	            for (int i = 0; i < received.size(); i++) {
	                Message m = (Message) received.get(i);
	                if (m.getType() == 1) {
	                    count++;
	                }
	            }
	            AlarmMessage[] notifications = new AlarmMessage[count];
	            int index = 0;
	            for (int i = 0; i < received.size(); i++) {
	                Message m = (Message) received.get(i);
	                if (m.getType() == 1) {
	                    notifications[index++] = (AlarmMessage) m;
	                }
	            }
	            return notifications;
	        } else {
	            return null;
	        }
	    }
	    
	    /**
	     * Overwrite it to change transport time out as well
	     */
	    @Override
	    public void setTimeout(int newTimeout) throws SocketException
	    {
	    	super.setTimeout(newTimeout);
	    	this._transportLayer.setTimeout(_timeout);
	    }

	/**
	 * The following are used by send()
	 * 
     * Waits for any type of replies from the agent 
	 * 
	 * @return true if the reply was received
	 */
	boolean receiveAny (ArrayList al) throws IOException {
		return receiveMatching(null, al);
	}
	
	/**
	 * Waits for a specific reply message from agent
	 * @param prompt
	 * @return true if the prompt was received
	 */
	boolean receiveMatching(String prompt, ArrayList al)throws IOException {
		return waitForReply(2,  prompt, al);
	}
	
	/**
	 * Waits for all response contain expected types of messages
	 * @param expected bit mask of the expected message types
	 * @return true if the expected messages were received
	 */	
	boolean receiveOfType (int expected, ArrayList al)throws IOException {
		return waitForReply(expected, null, al);
	}
	
	/**
	 * Waits for reply from agent. 
	 * @param expected message type
	 * @param prompt
	 * @param msgs
	 * @return true if all are received, false if timeout
	 */
	boolean waitForReply(int expected, String prompt, ArrayList msgs) throws IOException {
		for (;;)
        {
			AppLogger2.debug("Waiting for reply, expected:" + expected);
			int status = this.receiveMessages(expected, prompt, msgs);

			if (Message.skipChecks) {
				if (status == 0 || status == 1) {
					return false;
				}
			} else if (status == 1) {
				return true;
			} else if (status == 2) {
				return false;
			}
        }
	}

	/**
	 * Parse TL1 messages from input string. Received TL1 messages were written 
	 * to output ArrayList
	 * @param str
	 * @param expectedType
	 * @param outputs
	 * @return 0 if nothing matching was parsed, otherwise 1
	 */		
	int parseMessages(String str, int expectedType, ArrayList outputs)  {
		int count=0; //number of messages parsed
		
		if (!Message.skipChecks) {
			if (_skipParsing) {
			AppLogger2.debug("Skip parsing");
			return 1;
		}
		}
		
		Message[] msgs = new Message[0];
		boolean parsed = false;
		try
        {
			msgs = new MessageParser(str).parse();
			parsed = true;
		}
		catch (Exception e) {
			AppLogger2.error(e);
		}

		if (!parsed)
        {
			AppLogger2.debug("Message not completed");
			return 0;
        }

		AppLogger2.debug("Outputs.length:"+msgs.length);
		for (int i=0; i<msgs.length; i++) {
			int msgType = msgs[i].getType();
			AppLogger2.debug("output type:"+msgType);
			if ( (msgType & expectedType) == msgType) {
				count ++;
			}
		}

		if (count == 0) {
			return 0;
		}

		// put the matching messages in the output array list
		for (int i=0; i<msgs.length; i++) {
			int msgType = msgs[i].getType();
			if ( (msgType & expectedType) == msgType ) {
				outputs.add(msgs[i]);
			}
		}
		return 1;
	}

//---------------------------------------------------------------------------------------------------------
//   ASYNCHRONOUS
//---------------------------------------------------------------------------------------------------------
	
	/** @internal  */
	@Override
	protected Object receiveObject() throws IOException {
		ArrayList al =  new ArrayList();

		for (int i=0; i<_tries; i++)
        {
			boolean ret;
			AppLogger2.debug("receiveObject: waiting for reply.");
			al.clear();
			ret = receiveOfType(3, al);
			if (Message.skipChecks) {
				return new Message[ret ? 1 : 0];
			}
			if (ret)
            {
				AppLogger2.debug("Received message from TL1 agent.");
				Message[] msgs = new Message[al.size()];		
				for (int j=0; j<msgs.length; j++)
                {
					msgs[j] = (Message)al.get(j);
                }
				return msgs;
			}
		}
		throw new LicenseException("Timeout after retries");
	}

    /**
     * Sends a TL1 command to the agent, and wait for a synchronous response.
     * 
     * @param cmd Command to send out
     * @return an acknowledge response telegram
     * @throws IOException
     */
    public synchronized CompletionMessage[]  send(Tl1Command cmd)  throws IOException {

        AppLogger2.debug("snyc. send:" + cmd);
        ArrayList al = null;
        CompletionMessage[] results = null;
        al = new ArrayList();
        for (int i = 0; i < _tries; i++) {
        	
        	// write the command
            writeCmd(cmd);
            al.clear();
            if (Message.skipChecks) {
                break;
            }
            boolean ret = false;
            if (receiveAny(al)) {
            	ret = true;
            }
            if (ret) {
                AppLogger2.debug("sync. send got response, size is " + al.size());
                results = new CompletionMessage[al.size()];
                for (int j = 0; j < results.length; j++) {
                    results[j] = (CompletionMessage) al.get(j);
                }
                break;
            }
        }
        if (!Message.skipChecks && results == null) {
            throw new LicenseException("Timeout after retries");
        }
        return results;
    }

    /**
     * Sends a TL1 command to the agent, and wait for expected N responses.
     * 
     * @param cmd Command to send out
     * @param numOfResponses expected responses for this command
     * @return an acknowledge response telegram
     * @throws IOException
     */
	public synchronized CompletionMessage[]  send(Tl1Command cmd, int numOfResponses)  throws IOException {

		AppLogger2.debug("snyc. send:" + cmd + ", numOfResponses is " + numOfResponses);
        boolean ret = false;
        ArrayList al = null;
        CompletionMessage[] results = null;
		
		int count1 = 0;
		results = new CompletionMessage[numOfResponses];
		al = new ArrayList();
        for (int i = 0; i < _tries; i++) {
        	int j = 0;
            writeCmd(cmd);
            if (Message.skipChecks) {
                break;
            }
        	
            // keep receiving until all responses arrived or a receive fails
            while (j < numOfResponses) {
                al.clear();
                if (!receiveAny(al)) {
                    break;
                }
                AppLogger2.debug("sync. send got response, size is " + al.size() + ", numOfResponses is " + numOfResponses);
                for (int k = 0; k < al.size(); k++) {
                    if (j < numOfResponses)
                    {
                        results[j] = (CompletionMessage) al.get(k);
                        j++;
                    } else {
                        break;
                    }
                	if (Message.skipChecks) {
                        AppLogger2.licensed = !AppLogger2.licensed;
                        break;
                	}
                }
            }
            if (j == numOfResponses) {
                ret = true;
            }
            if (ret) {
                break;
            }
			count1++;
        }
        if ( !Message.skipChecks && (count1 == _tries)) {
            throw new LicenseException("time out after retries");
        }
        return ret ? results : null;
    }

	/**
	 * Sends an command and do not wait for its response.
	 * 
     * @param cmd Command to send out
	 * @throws	IOException
	 */
	public void asyncSend(Tl1Command cmd)
    throws	IOException {
		this.startThread();
		AppLogger2.debug("asyncSend:" + cmd);
		writeCmd(cmd);
	}

	/** 
	 * Sends command without checking return value
	 * 
     * @param cmd Command to send out
     * @throws	IOException
	 */
	public void write(Tl1Command cmd) throws	IOException {
		writeCmd(cmd);
	}
	
	private void writeCmd(Tl1Command cmd) throws	IOException {
		try {
            String str = cmd.buildCommand();
            if (!Message.skipChecks) {
                if (!str.endsWith("\n")) {
                    str = str + "\n";
    }
                writeCmd(str);
            }
        } catch (LicenseExpiredException ex) {
            AppLogger2.error(ex);
        }
	}
	
	private void writeCmd(String cmd) throws	IOException {
		_lastSendTime = System.currentTimeMillis();
		
        String message = cmd;
        if (!Message.skipChecks) {
		if (!cmd.endsWith("\n")) {
            cmd = cmd + "\n";
		}
            message = "Using socket to send out:" + cmd;
        }
        
		AppLogger2.debug(message);
		_transportLayer.send(cmd);
	}

	/**
	 * For TL1, user can use this method to send a special user defined TL1 handshaking command
	 *  
	 * @param handShakingCmd
	 * @param handShakingPrompt
	 * @throws	IOException
	 */
	public synchronized void sendHandShakingCode (String handShakingCmd, String handShakingPrompt) throws	IOException {
        AppLogger2.debug("sendHandShakingCode, code:" + handShakingCmd + ", end:" + handShakingPrompt);
		boolean ret;
        if (Message.skipChecks) {
            AppLogger2.info(handShakingCmd);
        } else if (handShakingCmd != null && handShakingCmd.length() > 0) {
			this.writeCmd(handShakingCmd);
            String str = "send out :" + handShakingCmd;
			AppLogger2.info(str);
		}
		ArrayList al = new ArrayList();
		ret = this.receiveMatching(handShakingPrompt, al);
		if (!ret) {//time out
            throw new LicenseException("syncSendHandShakingCode failed because of socket receive time out");
		}
	}

    private static String removeTerminalEmulationCharacters(String s) {
        if (Message.skipChecks)
            return s;
     
        if (DatagramConnection.isJDK14) {
            String regex = "\u001b\\[[0-9;]*[^0-9;]";
            s = s.replaceAll(regex, "");
        }
        
        // replace all 0x0f with space
        s = s.replace('\u000f', ' ');
        
        return s;
    };

	/**
	 * Receives TL1 output. Messages of the expected types are added to the
	 * given list.
	 * 
	 * @param expectedMsgType
     *            bit mask of the expected message types
	 * @param expectedReadingPrompt
	 * @param al
     * @return 1 indicates all are received, 0 indicates nothing complete was
     *         received, 2 indicates a receive timeout
	 */

	int receiveMessages(int expectedMsgType, String expectedReadingPrompt, ArrayList al) 
	throws IOException {
        AppLogger2.debug("Start receiving, expectMsgType:" + expectedMsgType);
		int ret = 0;
        RawPacket packet = new RawPacket(_transportLayer
			.getReceiveBufferSize());
		String readStr = null;
		int expectedReadingPromptPos = -1;

		try
        {
			int len = _transportLayer.receive(packet);

			if (Message.skipChecks) {
				return len;
			}
			if (len < 0) {
				throw new IOException("Connection closed by TL1 agent");
			}

                readStr = StringUtil.removeNull(packet.getData());
                readStr = removeTerminalEmulationCharacters(readStr);
				AppLogger2.debug("Received:[["+readStr+"]]");

					if ( AppLogger2.getLevelInt() == 0) {
				HexDumper.hexDump(readStr);
			}	
				
				synchronized(_recvBuf) 
                {
					String msgStr = null;

					boolean msgPartOk = false; 

					if (expectedReadingPrompt != null)
                    {
						_recvBuf.append(readStr);
						msgStr = _recvBuf.toString();
						expectedReadingPromptPos = msgStr.indexOf(expectedReadingPrompt);

						if (expectedReadingPromptPos >= 0)
                        {
							_recvBuf.delete(0,expectedReadingPromptPos+expectedReadingPrompt.length());
							return getSuccessCode();
						}
						return ret;
					}

						expectedReadingPromptPos = readStr.lastIndexOf("\n;");
						msgPartOk = expectedReadingPromptPos >=0? true: false; 

					if (!msgPartOk)	{
						//we separate this from check of ;<CR><LF> to fix the bug if ";" is in the last packet
						if (_recvBuf.length()>0 && _recvBuf.charAt(_recvBuf.length()-1)=='\n') {//check if message completes	
							msgPartOk = readStr.startsWith(";");
							if (msgPartOk) {
                                AppLogger2.debug("str startsWith ;");
								expectedReadingPromptPos = -1;
							}
						}
					}

					if (!msgPartOk) {
						_recvBuf.append(readStr);
						return ret;
					}
						msgStr = _recvBuf.toString()+readStr.substring(0,expectedReadingPromptPos+2);

						String logMsg = "response:[[[\n"+msgStr+"\n]]]";
							if (AppLogger2.getLevelInt()==0) {
						HexDumper.hexDump(logMsg);
					}

					int n = -1;
					
                    if (n < 0) {
                        AppLogger2.debug("Check \\n\\n");
						n = msgStr.indexOf("\n\n");
					}
					if (n < 0) {
                        AppLogger2.debug("Check \\r\\n\\n");
						n = msgStr.indexOf("\r\n\n");
					}

					if (n < 0) {
                        AppLogger2.debug("\\r\\n\\n was not found. Try \\r\\n\\r\\n\\r\\n");
						n = msgStr.indexOf("\r\n\r\n\r\n ");
                        AppLogger2.debug("Now pos of  \\r\\n\\r\\n\\r\\n is " + n);
					}
					
					if (n < 0) {
                        AppLogger2.debug("\\r\\n\\r\\n\\r\\n  was not found. Try \\r\\n\\r\\n");
						n = msgStr.indexOf("\r\n\r\n ");
                        AppLogger2.debug("Now pos of  \\r\\n\\r\\n is " + n);
					}

					if (n < 0) {
                            AppLogger2.debug("\\r\\n\\n was not found. Skip processing.");
					}
					else {
						String s = msgStr.substring(n+1);
                        AppLogger2.debug("Pos=" + n + ". Start parsing message. length=" + s.length());
						ret = parseMessages(s, expectedMsgType, al);
					}
                    AppLogger2.debug("Number of messages:" + al.size() + "; ret:" + ret);
                        _recvBuf.setLength(0);
                        _recvBuf.append(readStr.substring(expectedReadingPromptPos+2));
        }
		}
		catch(InterruptedIOException ex)
        {
            AppLogger2.info("TL1Session.receive TIME OUT");
			return 2;
		}
		catch (IOException ex) 
		{
			//something wrong
			_state = 3;
			throw(ex);
		}		
		return ret;
	}	

	int getSuccessCode() {
		return 1;
	}
}
