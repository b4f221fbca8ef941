/*
 * Runs a trap daemon as a thread. bind() creates a UDP session, and/or a port-less session handed
 * to a reflectively loaded server object, for each configured trap port, and puts the SNMPv3
 * users, the local engine ID and the listener on every session. run() needs a successful bind()
 * first, because it reads the session array and server list that bind() filled; it starts one
 * daemon worker per live session and per server, then idles until close() clears the open flag.
 * When binding fails, the static helpers read netstat output so the error dialog can name the
 * process holding the port.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.MessageListener;
import com.fenbetix.protocol.snmp.SnmpOctetString;
import com.fenbetix.protocol.snmp.VarBindContainer;
import com.fenbetix.protocol.snmp.SnmpV2Notification;
import com.fenbetix.protocol.snmp.SnmpTrapSender;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.StringSplitter;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class TrapReceiver extends Thread
{
    /**
     * Supplies the trap ports, bind address, transport mode and v3 user list that bind() reads.
     */
    private BrowserConfig _config;
    /**
     * Null until bind() first runs; its length is the port count times 1 or 2, depending on
     * transport mode. run(), close() and addV3Params() all walk it.
     */
    private com.fenbetix.protocol.snmp.TrapReceiver[] _sessions;
    /**
     * After a bind() that created any servers, this is the first entry of _tcpTrapServers.
     */
    private Object _tcpTrapServer;
    /**
     * bind() creates these in transport modes 1 and 2; the list is cleared at the start of bind()
     * and again in close().
     */
    private List<Object> _tcpTrapServers = new ArrayList<Object>();
    private MessageListener _listener;
    /**
     * When null, bind(), run() and close() show no dialogs and change no buttons or menus, so the
     * receiver can run without a UI.
     */
    private Component _parentWindow;
    /**
     * Set true only at the very end of a successful bind() and false by close(); run() keeps
     * looping while it is true.
     */
    private boolean _isOpen = false;
    /**
     * Holds the same text as the literal that bind() encodes as the local engine ID bytes.
     */
    static public final String TRAPD_ENGINE_ID = "fjaskf1231jfjasl";

    /**
     * Leaves the config unset, so bind() would fail on its first line for an instance built this
     * way.
     */
    public TrapReceiver()
    {
    }

    /**
     * parentWindow may be null; the thread is named so it can be told apart in thread dumps.
     */
    public TrapReceiver
        (BrowserConfig config, MessageListener listener,
         Component parentWindow)
    {
        _config = config;
        _parentWindow = parentWindow;
        _listener = listener;
        setName("TrapReceiver");
    }

    /**
     * Does nothing before bind(), and skips null slots. The engineId bytes are used exactly as
     * given, unlike configured users, whose IDs go through getHexString.
     */
    public void addV3Params(String userName,
                            String authProtocol,
                            String authPass, int privProtocol,
                            String privPass,
                            byte[] engineId)
    {
        // add the credentials to every open session
        com.fenbetix.protocol.snmp.TrapReceiver[] sessions = this._sessions;
        if(sessions == null) {
            return;
        }

        com.fenbetix.protocol.snmp.TrapReceiver[] sessionList = sessions;
        int sessionCount = sessions.length;

        for(int index = 0; index < sessionCount; ++index) {
            com.fenbetix.protocol.snmp.TrapReceiver session = sessionList[index];
            if(session != null) {
                session.addV3Params(userName, authProtocol, authPass, privProtocol, privPass, engineId);
            }
        }

    }

    /**
     * Returns false after reporting any exception, which aborts setup part way through; sessions
     * created before the failure remain in _sessions.
     */
    public boolean bind()
    {
        InetAddress address = null;
        int[] trapPorts = this._config.getTrapPortsAsArray();
        AppLogger2.info("Trapd ports: " + Arrays.toString(trapPorts));

        try {

        	String bindAddress = this._config.getBindAddrress();
        	// An empty value or "All" leaves address null, and that null is what each session
        	// constructor receives.
        	if(bindAddress.length() > 0 && !bindAddress.equals("All")) {
        		address = InetAddress.getByName(bindAddress);
        	}

            int transportMode = this._config.getTransportMode();
            // Mode 2 needs two slots per port. For example, ports [162, 1162] in mode 2 give an
            // array of 4, filled in the order UDP then other for each port; modes 0 and 1 give 2.
            int sessionsPerPort = transportMode == 2?2:1;

            this._sessions = new com.fenbetix.protocol.snmp.TrapReceiver[trapPorts.length * sessionsPerPort];
            int sessionIndex = 0;
            this._tcpTrapServers.clear();
            for(int portCount = trapPorts.length, portIndex = 0;portIndex < portCount; ++portIndex) {
                int port = trapPorts[portIndex];
                Class tcpTrapClass = 	null;
                if(transportMode == 0 || transportMode == 2) {
                    this._sessions[sessionIndex++] = new com.fenbetix.protocol.snmp.TrapReceiver(port, address, 15);
                }

                if(transportMode == 1 || transportMode == 2) {
                    // This session gets port -1; the real port goes to the server object below
                    // together with this session.
                    this._sessions[sessionIndex++] = new com.fenbetix.protocol.snmp.TrapReceiver(-1, address);

                    // the TCP trap server is loaded by name and bound to the port through this session
	            	com.fenbetix.protocol.snmp.TrapReceiver session = this._sessions[sessionIndex-1];
	            	tcpTrapClass =  Class.forName("com.fenbetix.snmp.pdu.SnmpServer");
				    Object tcpTrapServer =  tcpTrapClass.newInstance();
					Method setParamsMethod = tcpTrapClass.getMethod("setParams", new  Class[]{
							Integer.class, com.fenbetix.protocol.snmp.TrapReceiver.class
				        });
					// port is autoboxed to Integer to match the setParams(Integer, TrapReceiver)
					// signature looked up above.
					setParamsMethod.invoke(tcpTrapServer, port, session);
                    this._tcpTrapServers.add(tcpTrapServer);

                }
            }

            if(!this._tcpTrapServers.isEmpty()) {
                this._tcpTrapServer = this._tcpTrapServers.get(0);
            }

            SnmpV3Credentials trap = null;
            SnmpV3Credentials[] traps = this._config.getTraps();
            for(int trapIndex = 0; trapIndex < traps.length; ++trapIndex) {
                trap = traps[trapIndex];
                String authProtocol = trap.getAuth();
                // Maps configured names to the names addV3Params receives. Anything starting with
                // "MD5" becomes HMAC-MD5, "SHA384" becomes "SHA-384", and any other value,
                // including plain "SHA", falls back to HMAC-SHA-1.
                if(authProtocol.startsWith("MD5")) {
                    authProtocol = "HMAC-MD5";
                }
                else if(authProtocol.equals("SHA256")) {
                    authProtocol = "SHA-256";
                }
                else if(authProtocol.equals("SHA224")) {
                    authProtocol = "SHA-224";
                }
                else if(authProtocol.equals("SHA384")) {
                    authProtocol = "SHA-384";
                }
                else if(authProtocol.equals("SHA512")) {
                    authProtocol = "SHA-512";
                }
                else {
                    authProtocol = "HMAC-SHA-1";
                }
                // the first user is also registered under the receiver's own engine ID
                if(trapIndex == 0) {
                    com.fenbetix.protocol.snmp.TrapReceiver[] sessions = this._sessions;
                    int sessionCount = sessions.length;

                    for(int index = 0;index < sessionCount; ++index) {
                        com.fenbetix.protocol.snmp.TrapReceiver session = sessions[index];
                        session.addV3Params(traps[trapIndex].getUsername(), authProtocol, traps[trapIndex].getAuthPasswd(), traps[trapIndex].getPriv(), traps[trapIndex].getPrivPasswd(), "fjaskf1231jfjasl".getBytes());
                    }
                }

                com.fenbetix.protocol.snmp.TrapReceiver[] sessions = this._sessions;
                int sessionCount = sessions.length;

                for(int index = 0;index < sessionCount; ++index) {
                    com.fenbetix.protocol.snmp.TrapReceiver session =sessions[index];
                    // Every user is registered on every session under its own configured engine
                    // ID, which getHexString parses when it has a 0x prefix.
                    session.addV3Params(traps[trapIndex].getUsername(), authProtocol, traps[trapIndex].getAuthPasswd(), traps[trapIndex].getPriv(), traps[trapIndex].getPrivPasswd(), getHexString(traps[trapIndex].getEngineID()));
                }
            }

            com.fenbetix.protocol.snmp.TrapReceiver[] allSessions = this._sessions;
            int allCount = allSessions.length;

            for(int index = 0;index < allCount; ++index) {
                com.fenbetix.protocol.snmp.TrapReceiver session = allSessions[index];
                // All sessions share one local engine ID, and it is set after the users are
                // registered.
                session.setEngineID("fjaskf1231jfjasl".getBytes());
            }

            allSessions = this._sessions;
            allCount = allSessions.length;

            for(int index = 0;index < allCount; ++index) {
                com.fenbetix.protocol.snmp.TrapReceiver session = allSessions[index];
                // The listener is attached last, once credentials and engine ID are in place on
                // each session.
                session.addListener(this._listener);
            }

            AppLogger2.info("Trap receiver started at ports " + Arrays.toString(trapPorts));
            if(this._parentWindow != null) {
                setOpenUi();
            }

            this._isOpen = true;
            return true;
        }
        catch(SocketException e) {
            if(this._parentWindow != null) {
            	String message = e.getMessage();
            	if(message == null){
            		cantStartTrapReceiverError(_parentWindow, trapPorts[0]);
            	} else if(!message.contains("Permission")){
            		cantStartTrapReceiverError(_parentWindow, trapPorts[0]);
            	} else if(!PingTracePanel.isWindows()) {
	                String hint = "Use sudo command to start the program.";
	                if(PingTracePanel.isOsX()) {
	                	hint = "Start the app with this command: sudo \"/Applications/MIB Browser.app/Contents/browser.sh\" ";
	                }
	                JOptionPane.showMessageDialog(this._parentWindow, "Cannot bind to ports " + Arrays.toString(trapPorts) + ". Only root user can open ports between 1 and 1024. " + hint, "Error", JOptionPane.ERROR_MESSAGE);
	                AppLogger2.error("Only root user can open ports between 1 and 1024. Use sudo command to start it.");
            	}
            }
            
            AppLogger2.error("Couldn't bind to ports " + Arrays.toString(trapPorts));
            return false;
        }
        catch(Exception e) {
            if(this._parentWindow != null) {
                JOptionPane.showMessageDialog(this._parentWindow, e.toString(), MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
            }

            AppLogger2.error(e);
            return false;
        }
    }

    /**
     * Text starting with "0x" or "0X" is parsed by SnmpOctetString.getBytes; any other text yields
     * its raw bytes in the platform charset. A null engineId throws.
     */
    public static byte[] getHexString(String engineId)
    {
        return !engineId.startsWith("0x") && !engineId.startsWith("0X")?engineId.getBytes():SnmpOctetString.getBytes(engineId);
    }

    /**
     * Returns the name of the process holding the UDP port, "" when a matching line has no owner,
     * or null when nothing matches, when the command fails, or on macOS and other systems.
     */
    private static String parseNetstat(String port) {
        if(PingTracePanel.isWindows()) {
            return parseNetstatOnWindows(port);
        }
        if(PingTracePanel.isLinux()) {
            return parseNetstatOnLinux(port);
        }
        if(PingTracePanel.isOsX()) {
            return null;
        }
        return null;
    }

    private static String parseNetstatOnLinux(String port) {
        Process process = null;
        try {
            // In each split line, the fourth field is the local address and the sixth is the
            // PID/program column; netstat prints "-" there when it cannot show the owner, and that
            // case yields "".
            process = Runtime.getRuntime().exec("/bin/netstat -lpn --udp");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            for(String line = reader.readLine(); null != line; line = reader.readLine()) {
                String[] fields = StringSplitter.parse(line.trim(), ' ', true, true);
                if(fields.length > 5 && fields[0].equals("udp") && fields[3].endsWith(":" + port)) {
                    System.out.println("Process:" + fields[5]);
                    if(!"-".equals(fields[5])) {
                        return fields[5];
                    }
                    return "";
                }
            }
        } catch (IOException e) {
            AppLogger2.error(e);
        }

        return null;
    }

    /**
     * The form without -b prints no owner line, so a match under this command returns "".
     */
    public static final String NETSTAT_COMMON_CMD = "netstat.exe -an -p UDP";
    
    private static String parseNetstatOnWindows(String port) {
        // The -b flag makes netstat list the owning executable under each matching entry.
        return parseNetstatOnWindows("netstat.exe -anb -p UDP", port);
    }

    private static String parseNetstatOnWindows(String command, String port) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            int i = 0;
            for(String line = reader.readLine(); null != line; line = reader.readLine()) {
                line = line.trim();
                ++i;
                String[] fields = StringSplitter.parse(line, ' ', true, true);
                // fields[1] is the local address column; it is matched by the same colon-plus-port
                // suffix used on Linux.
                if(fields.length > 1 && fields.length > 1 && fields[0].equals("UDP") && fields[1].endsWith(":" + port)) {
                    if(!command.equals(NETSTAT_COMMON_CMD)) {
                        // the owning process is printed on the next line, in brackets
                        String ownerLine = reader.readLine();
                        ownerLine = ownerLine.trim();
                        if(ownerLine.startsWith("[")) {
                            if(ownerLine.endsWith("]")) {
                                ownerLine = ownerLine.substring(1, ownerLine.length()-1);
                            }
                        }
                        return ownerLine;
                    }

                    return "";
                }
            }

            // retry with the plain command only when the first one printed a single line
            if(i != 1) {
                return null;
            }
            if(NETSTAT_COMMON_CMD.equals(command)) {
                return null;
            }
            // The nested call passes NETSTAT_COMMON_CMD, which the check above rejects, so
            // recursion ends after a single retry.
            return parseNetstatOnWindows(NETSTAT_COMMON_CMD, port);
        } catch (IOException e) {
            AppLogger2.error(e);
        }

        return null;
    }

    /**
     * Runs netstat on the calling thread before showing the dialog. The " *" bullet appears only
     * when extra causes follow, so the first cause is bulleted like the rest; on Windows with no
     * owner found, causes stays empty and no bullet is shown.
     */
    public static void cantStartTrapReceiverError(Component parent, int port)  {
        String causes = "";
        String process = parseNetstat(String.valueOf(port));
        if(!PingTracePanel.isWindows()) {
            causes = "\n * On Linux/Unix/MAC, only root user can open port between 0 and 1024. Use sudo command to start MIB browser";
        }
        // An empty result, meaning the port was found without an owner, adds nothing to the
        // message, the same as null.
        if(process != null && process.length() > 0) {
            causes = causes + "\n\n Port(" + port + ") has been taken by process " + process + ".";
        }

        String bullet = causes.length() == 0?"":" *";

        JOptionPane.showMessageDialog(parent, "Cannot bind to port " + port + "." + "\n\n" +
            "It may be caused by:\n" +
            "\n" +
            bullet + " Address or port already in use. Please close the application that has taken the port or\n" +
            " open options page to set another port number." +
            causes, "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Call only after a successful bind(); a null _sessions throws inside the try and is reported
     * there. Sessions whose state is -1 get no worker. Workers are daemon threads, so they do not
     * keep the JVM alive. Interrupts are ignored, so only close() ends the loop, within about one
     * second.
     */
    @Override
    public void run() {
        try {
            com.fenbetix.protocol.snmp.TrapReceiver[] sessions = _sessions;
            int sessionCount = sessions.length;
            for (int index = 0; index < sessionCount; ++index) {
                com.fenbetix.protocol.snmp.TrapReceiver session = sessions[index];
                if(session != null && session.getState() != -1) {
                    Thread thread = new Thread(new UdpTrapTask(this, session), "trapd-udp-" + Integer.toHexString(System.identityHashCode(session)));
                    thread.setDaemon(true);
                    thread.start();
                }
            }

            for(int index = 0; index < _tcpTrapServers.size(); ++index) {
                Object server = _tcpTrapServers.get(index);
                Thread thread = new Thread(new TcpTrapTask(this, server), "trapd-tcp-" + Integer.toHexString(System.identityHashCode(server)));
                thread.setDaemon(true);
                thread.start();
            }

            while(_isOpen) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    continue;
                }
            }
        } catch (Exception e) {
            if(this._parentWindow != null) {
                JOptionPane.showMessageDialog(this._parentWindow , e.toString(), MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
            }
            AppLogger2.error(e);
        }
    }

    /**
     * These toggles change static state on the panel and menu bar, and are called only when a
     * parent window exists: Start is disabled and Stop is enabled.
     */
    static void setOpenUi() {
        TrapReceiverPanel.enableStartTrapdButton(false);
        TrapReceiverPanel.enableStopTrapdButton(true);
        TrapMenuBar.enableStartTrapdMenuItem(false);
        TrapMenuBar.enableStopTrapdMenuItem(true);
    }

    static void setClosedUi() {
        TrapReceiverPanel.enableStartTrapdButton(true);
        TrapReceiverPanel.enableStopTrapdButton(false);
        TrapMenuBar.enableStartTrapdMenuItem(true);
        TrapMenuBar.enableStopTrapdMenuItem(false);
    }

    public boolean isOpen() {
        return this._isOpen;
    }

    /**
     * Clears the flag first so run() leaves its loop, then closes the sessions. Each server is
     * closed by reflection inside its own try, so one failure does not stop the others from
     * closing.
     */
    public void close() {
        this._isOpen = false;
        if(_sessions != null) {
	        com.fenbetix.protocol.snmp.TrapReceiver[] sessions = this._sessions;
	        int sessionCount = sessions.length;
	
	        for(int index = 0; index < sessionCount; ++index) {
	            com.fenbetix.protocol.snmp.TrapReceiver session = sessions[index];
	            if(session != null) {
	                session.close();
	            }
	        }
        }

        // The server class is looked up again for every server, matching the class name bind()
        // loaded.
        Iterator serverIterator = this._tcpTrapServers.iterator();

        while(serverIterator.hasNext()) {
            Object server = serverIterator.next();

            try {
            	Class.forName("com.fenbetix.snmp.pdu.SnmpServer").getMethod("close").invoke(server);
			} catch (Exception e) {
                AppLogger2.error(e);
			}
        }

        this._tcpTrapServers.clear();
        if(this._parentWindow != null) {
            setClosedUi();
        }

        AppLogger2.info("Trap receiver stopped");
    }

    /**
     * A v2 trap is converted to v1 before forwarding, keeping its source address; any PDU that is
     * not a SnmpV1Trap is assumed to be a SnmpV2Notification, and any failure is only logged.
     */
    public static void sendForwards(VarBindContainer pdu, String forwardHost, int forwardPort, String forwardCommunity) {
        try {
            SnmpV1Trap trap = null;
            if(pdu instanceof SnmpV1Trap) {
                trap = (SnmpV1Trap)pdu;
            } else {
                SnmpV2Notification tpdu = (SnmpV2Notification)pdu;
                // The v2 source address is passed into the conversion and then set again on the
                // resulting v1 trap.
                trap = tpdu.toV1Trap(tpdu.getIpAddress());
                trap.setIpAddress(tpdu.getIpAddress());
            }

            SnmpTrapSender.sendTrap(trap, forwardHost, forwardPort, forwardCommunity);
        } catch (Exception e) {
            AppLogger2.error("Forwarding trap failed ", e);
        }

    }
    public static void main(String []args) {
    	
    }
}
