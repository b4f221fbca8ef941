/*
 * Describes one SNMP agent that serves an OID subtree, and forwards get, get-next and set requests
 * for it through an SnmpSession2. Sessions are cached in the static sessionMap under "ip:port", so
 * a target whose address and port are already in the map reuses that session with the settings it
 * was first built with. Targets compare and order by subtree OID alone, and getAttributes exports
 * their settings as a string map.
 */
package com.fenbetix.snmp.pdu;

import com.fenbetix.util.AppLogger2;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class SnmpTarget
    implements Comparable, Serializable
{

    Oid _subtree;
    String _ipAddress;
    int _port;
    int _timeout;
    SnmpSession2 session;
    /**
     * Shared by all targets and keyed by "ip:port"; this class adds entries but never removes
     * them.
     */
    static Hashtable sessionMap = new Hashtable();
    boolean _isIncluded;
    String _writeCommunity;
    String _readCommunity;
    String _version;
    String _userName;
    String _auth;
    String _authPassword;
    String _priv;
    String _privPassword;
    String _contextName;

    /**
     * Arguments in order: IP address, port, subtree OID text, timeout, read community, write
     * community, included flag, version text, user name, auth protocol, auth password, privacy
     * protocol, privacy password, context name. An IOException while the session is built is
     * logged and the constructor still returns, with _subtree left null.
     */
    public SnmpTarget(String s, int i, String s1, int j, String s2, String s3, boolean flag, String s4, String s5, String s6, 
            String s7, String s8, String s9, String s10)
    {
        boolean flag1 = PduBase.skipLicenseCheck;
        _isIncluded = true;
        _contextName = "";
        try
        {
            _ipAddress = s;
            _port = i;
            _timeout = j;
            _writeCommunity = s3;
            _readCommunity = s2;
            _version = s4;
            _userName = s5;
            _auth = s6;
            _authPassword = s7;
            _priv = s8;
            _privPassword = s9;
            if(!flag1)
            {
                // A null context name keeps the empty default.
                if(s10 != null)
                    _contextName = s10;
                session = (SnmpSession2)sessionMap.get(s + ":" + i);
            }
            SnmpTarget snmptarget = this;
            if(!flag1)
            {
                // Only a target whose address and port are not yet cached builds a session; for a
                // reused one its community, version, v3 and timeout values are not applied.
                if(snmptarget.session == null)
                {
                    int l = 0;
label0:
                    {
                        int k;
                        int i1;
label1:
                        {
                            if(!flag1)
                            {
                                if(s4 != null)
                                {
                                    // Version text becomes the session version: "1" gives 0, "2"
                                    // gives 1, "3" stays 3, and a null version gives 0.
                                    // Non-numeric text throws NumberFormatException, which the
                                    // IOException handler does not catch.
                                    l = Integer.parseInt(s4);
                                    k = l;
                                    i1 = 3;
                                    if(flag1)
                                        break label1;
                                    if(k < i1)
                                        l--;
                                }
                                session = new SnmpSession2(s, i, s2, s3, l);
                            }
                            if(flag1)
                                break label0;
                            k = l;
                            i1 = 3;
                        }
                        // Only version 3 sessions receive user, auth, privacy and context
                        // settings.
                        if(k == i1)
                        {
                            String s11 = s6;
                            if(!flag1)
                            {
                                // A missing auth protocol defaults to MD5.
                                if(s11 == null)
                                    s6 = "MD5";
                                s11 = s6;
                            }
                            // Case-insensitive mapping: MD5 to HMAC-MD5, SHA to HMAC-SHA-1,
                            // SHA256, SHA224, SHA384 and SHA512 to SHA-256, SHA-224, SHA-384 and
                            // SHA-512; any other text passes through unchanged.
                            int j1 = s11.equalsIgnoreCase("MD5") ? 1 : 0;
label2:
                            {
                                if(!flag1)
                                {
                                    if(j1 != 0)
                                    {
                                        s6 = "HMAC-MD5";
                                        if(!flag1)
                                        {
                                            j1 = 0;
                                            break label2;
                                        }
                                    }
                                    j1 = s6.equalsIgnoreCase("SHA") ? 1 : 0;
                                }
                                if(!flag1)
                                {
                                    if(j1 != 0)
                                    {
                                        s6 = "HMAC-SHA-1";
                                        if(!flag1)
                                        {
                                            j1 = 0;
                                            break label2;
                                        }
                                    }
                                    j1 = s6.equalsIgnoreCase("SHA256") ? 1 : 0;
                                }
                                if(!flag1)
                                {
                                    if(j1 != 0)
                                    {
                                        s6 = "SHA-256";
                                        if(!flag1)
                                        {
                                            j1 = 0;
                                            break label2;
                                        }
                                    }
                                    j1 = s6.equalsIgnoreCase("SHA224") ? 1 : 0;
                                }
                                if(!flag1)
                                {
                                    if(j1 != 0)
                                    {
                                        s6 = "SHA-224";
                                        if(!flag1)
                                        {
                                            j1 = 0;
                                            break label2;
                                        }
                                    }
                                    j1 = s6.equalsIgnoreCase("SHA384") ? 1 : 0;
                                }
                                if(!flag1)
                                {
                                    if(j1 != 0)
                                    {
                                        s6 = "SHA-384";
                                        if(!flag1)
                                        {
                                            j1 = 0;
                                            break label2;
                                        }
                                    }
                                    j1 = s6.equalsIgnoreCase("SHA512") ? 1 : 0;
                                }
                                if(!flag1)
                                {
                                    if(j1 != 0)
                                        s6 = "SHA-512";
                                    j1 = 0;
                                }
                            }
                            // j1 is 0 here, so without a privacy protocol the privacy value passed
                            // on is 0.
                            int l1 = j1;
                            String s13 = s8;
                            if(!flag1)
                            {
                                if(s13 != null)
                                {
                                    s13 = s8;
                                    l1 = UsmUser.getPriv(s13);
                                }
                            }
                            else
                            {
                                l1 = UsmUser.getPriv(s13);
                            }
                            session.setV3Params(s5, s6, s7, l1, s9, _contextName, SnmpSession2.EMTPTY_BYTE);
                        }
                        // Each newly built session is cached and given the timeout whatever its
                        // version; its retries are then set to 0.
                        sessionMap.put(s + ":" + i, session);
                        session.setTimeout(j);
                    }
                    session.setRetries(0);
                }
                _subtree = new Oid(s1);
                snmptarget = this;
            }
            snmptarget._isIncluded = flag;
        }
        catch(IOException ioexception)
        {
            AppLogger2.error(ioexception);
        }
    }

    public String getIpAddress()
    {
        return _ipAddress;
    }

    public int getPort()
    {
        return _port;
    }

    public int getTimeout()
    {
        return _timeout;
    }

    public String getReadCommunity()
    {
        return _readCommunity;
    }

    public String getWriteCommunity()
    {
        return _writeCommunity;
    }

    public String getSubtree()
    {
        return _subtree.toString();
    }

    public boolean isIncluded()
    {
        return _isIncluded;
    }

    boolean isInSubtree(Oid oid)
    {
        return oid.startsWith(_subtree);
    }

    /**
     * Orders by subtree alone; a non-SnmpTarget argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object obj)
    {
        SnmpTarget snmptarget = (SnmpTarget)obj;
        return _subtree.compareTo(snmptarget._subtree);
    }

    /**
     * With PduBase.skipLicenseCheck false, targets are equal when their subtrees compare equal,
     * even if address, port or credentials differ.
     */
    @Override
    public boolean equals(Object obj)
    {
        int i = compareTo(obj);
        if(!PduBase.skipLicenseCheck)
            i = i == 0 ? 1 : 0;
        return (i & 1) != 0;
    }

    /**
     * Every value is a string: port and timeout in decimal, included as "yes" or "no"; unset
     * fields appear as null values.
     */
    public Map getAttributes()
    {
        boolean flag = PduBase.skipLicenseCheck;
        HashMap hashmap = new HashMap();
        hashmap.put("ipAddress", _ipAddress);
        hashmap.put("port", "" + _port);
        hashmap.put("subTree", _subtree.toString());
        hashmap.put("timeout", "" + _timeout);
        if(!flag)
            if(_isIncluded)
            {
                hashmap.put("included", "yes");
                if(flag)
                    hashmap.put("included", "no");
            } else
            {
                hashmap.put("included", "no");
            }
        hashmap.put("readCommunity", _readCommunity);
        hashmap.put("writeCommunity", _writeCommunity);
        hashmap.put("version", _version);
        hashmap.put("auth", _auth);
        hashmap.put("userName", _userName);
        hashmap.put("authPassword", _authPassword);
        hashmap.put("priv", _priv);
        hashmap.put("privPassword", _privPassword);
        hashmap.put("contextName", _contextName);
        return hashmap;
    }

    /**
     * An IOException becomes a null result.
     */
    SnmpPdu snmpGet(Oid oid)
    {
        try
        {
            return session.snmpGetRequest(oid);
        }
        catch(IOException ioexception)
        {
            return null;
        }
    }

    /**
     * Sends the varbinds through the cached session and turns the reply into an ErrorResponse.
     */
    ErrorResponse snmpSet(VarBindList varbindlist)
    {
        try
        {
            SnmpPdu snmppdu = new SnmpPdu(-93);
            snmppdu.addVarBinds(varbindlist);
            SnmpPdu snmppdu1 = session.snmpSetRequest(snmppdu);
            // A missing response is reported the same way as an I/O failure.
            if(snmppdu1 == null)
                return new ErrorResponse(5, 0);
            // A zero status returns null rather than ErrorResponse.NO_ERROR, so callers treat null
            // as success; any other status carries the reply's error index.
            int i = snmppdu1.getErrorStatus();
            if(snmppdu1 != null && i == 0)
                return null;
            else
                return new ErrorResponse(i, snmppdu1.getErrorIndex());
        }
        catch(IOException ioexception)
        {
            return new ErrorResponse(5, 0);
        }
    }

    /**
     * As in snmpGet, an IOException becomes a null result.
     */
    SnmpPdu snmpGetNext(Oid oid)
    {
        try
        {
            return session.snmpGetNextRequest(oid);
        }
        catch(IOException ioexception)
        {
            return null;
        }
    }
}
