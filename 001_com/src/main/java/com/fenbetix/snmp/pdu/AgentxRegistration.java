package com.fenbetix.snmp.pdu;

import com.fenbetix.protocol.Message;

import java.net.Socket;
import java.util.Vector;

/**
 * The class is used between protocol and application. It contains
 * a subagent's open, register, unregister or close event
 */
public class AgentxRegistration implements Message {

    /**
     * Subagent open event type
     */
    public final static int OPEN_EVENT = 0;

    /**
     * Subagent register event type
     */
    public final static int REGISTER_EVENT = 1;

    /**
     * Subagent unregister event type
     */
    public final static int UNREGISTER_EVENT = 2;

    /**
     * Subagent close event type
     */
    public final static int CLOSE_EVENT = 3;

    /**
     * Indexed by the event type constants, so the order must stay OPEN_EVENT (0) through
     * CLOSE_EVENT (3).
     */
    static final String[] TYPES = {
            "subagent open event",
            "subagent register event",
            "subagent unregister event",
            "subagent close event"};

    /**
     * type of this event
     */
    int _type;

    /**
     *  Socket of the subagent that issued the event
     */
    transient Socket _socket;

    /**
     * Vector of OID
     */
    Vector _oids;

    /**
     * get oids
     * @return the oids
     */
    public Vector getOIDs() {
        return _oids;
    }

    /**
     * get socket
     * @return the socket 
     */
    public Socket getSocket()
    {
        return _socket;
    }

    /**
     * get the type of agentX registration
     * @return type
     */
    public int getType() {
        return _type;
    }


    /**
     * get the type string
     * @return type sring
     */
    public String getTypeString() {
        // A _type outside 0..3 throws ArrayIndexOutOfBoundsException.
        return TYPES[_type];
    }

    /**
     * The toString() method
     * @return the string representation of this object
     */
    public String toString() {
        // The socket is left out when none is set; the trailing "; " appears either way.
        if (_socket != null)
            return getTypeString() + ". " + formatOIDs() + "; " + _socket;
        else
            return getTypeString() + ". " + formatOIDs() + "; " ;
    }

    /**
     * Format OIDs  
     * @return OIDs
     */
    private String formatOIDs()
    {
        if (_oids == null)
            return "";

        StringBuffer sb = new StringBuffer();
        int len = _oids.size();
        // Joins all but the last OID with ", " and then appends the last, so there is no trailing
        // separator. Three OIDs give "a, b, c"; an empty vector gives "".
        for (int i=0; i < len - 1; i++)
        {
            sb.append(_oids.get(i).toString());
            sb.append(", ");
        }
        
        if (_oids.size()>=1)
        {
            sb.append(_oids.get(_oids.size()-1).toString());
        }
        
        return sb.toString();
    }
}
