/*
 * Holds one SNMPv3 user's settings: username, engine ID, authentication protocol and password,
 * privacy protocol and password, and security level. The short constructors keep the field
 * defaults, while the full constructor and set replace every field. Identity comes only from the
 * username and engine ID, joined by toString, and equals and hashCode are both built on that
 * string.
 */
package com.fenbetix.app.mibbrowser;

import java.io.Serializable;

public class SnmpV3Credentials implements Serializable
{
    String _username = ""; //$NON-NLS-1$
    /**
     * The one-argument constructor leaves this null, so toString then yields, for example,
     * "admin:null".
     */
    String _engineID;
    public static final String MD5 = "MD5";//$NON-NLS-1$
    public static final String SHA = "SHA"; //$NON-NLS-1$
    public static final String SHA256 = "SHA256"; //$NON-NLS-1$
    public static final String SHA512 = "SHA512"; //$NON-NLS-1$
    public static final String SHA224 = "SHA224"; //$NON-NLS-1$
    public static final String SHA384 = "SHA384"; //$NON-NLS-1$

    /**
     * Defaults kept by the short constructors: MD5, DES, empty passwords and the "auth, priv"
     * level.
     */
    String _auth = MD5;
    String _authPasswd = ""; //$NON-NLS-1$
    String _priv = "DES";//$NON-NLS-1$
    String _privPasswd = ""; //$NON-NLS-1$
    String _securityLevel = "auth, priv"; //$NON-NLS-1$

    public SnmpV3Credentials(String username)
    {
        _username = username;
    }

    public SnmpV3Credentials(String username, String engineID)
    {
        _username = username;
        this._engineID = engineID;
    }

    public SnmpV3Credentials(String username, String engineID, String auth,
                             String authPasswd, String priv, 
                             String privPasswd, String securityLevel)
    {
        _username = username;
        this._engineID = engineID;
        this._auth = auth;
        this._authPasswd = authPasswd;
        this._priv = priv;
        this._privPasswd = privPasswd;
        this._securityLevel = securityLevel;
    }
    
    /**
     * Static two-string overload called by set; it is separate from the instance equals(Object)
     * further down.
     */
    private static boolean equals(String a, String b)
    {
        return com.fenbetix.util.StringUtil.equals(a, b);
    }
    
    @Override
    public int hashCode()
    {
        return this.toString().hashCode();
    }
    
    /**
     * Stores every field and returns true if any value differed from the old one.
     */
    public boolean set(String username, String engineID, String auth,
            String authPasswd, String priv, String privPasswd, String securityLevel)
    {
        boolean unchanged = true;
        
        // Each comparison runs before its assignment so that it sees the old value, and &= lets
        // every step run. If only authPasswd differs, unchanged ends false and set returns true.
        unchanged &= equals(username, this._username);
        this._username = username;
        
        unchanged &= equals(engineID, this._engineID);
        this._engineID = engineID;
        
        unchanged &= equals(auth, this._auth);
        this._auth = auth;
        
        unchanged &= equals(authPasswd, this._authPasswd);
        this._authPasswd = authPasswd;
        
        unchanged &= equals(priv, this._priv);
        this._priv = priv;
        
        unchanged &= equals(privPasswd, this._privPasswd);
        this._privPasswd = privPasswd;
        
        unchanged &= equals(securityLevel, this._securityLevel);
        this._securityLevel = securityLevel;
        
        return !unchanged;
    }

    //
    // Getter methods.
    //
    public String getUsername()
    {
        return _username;
    }

    public String getEngineID()
    {
        return _engineID;
    }

    public String getAuth()
    {
        return _auth;
    }

    public String getAuthPasswd()
    {
        return _authPasswd;
    }

    public int getPriv()
    {
        // Unlike the other getters this returns an int, which UsmUser.getPriv maps from the stored
        // privacy name.
        return com.fenbetix.protocol.snmp.UsmUser.getPriv(_priv);
    }

    public String getPrivPasswd()
    {
        return _privPasswd;
    }

    public String getSecurityLevel()
    {
        return _securityLevel;
    }

    public String toString()
    {
        return _username+":"+_engineID; //$NON-NLS-1$
    }
    
    public boolean equals(Object anObject)
    {
        // Compares the toString forms ignoring case, so any object, even a plain String, whose
        // text is "Admin:ABC" equals credentials whose toString is "admin:abc".
        if(anObject == null)
        {
            return false;
        }
        else if(toString().equalsIgnoreCase(anObject.toString()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
