package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;

/**
 * The default agent settings (Options > Default Values), kept in mibbrowser.xml's agentDefault
 * element. An agent entered by address only gets these settings.
 */
public class AgentDefaults
{
    /**
     * One shared instance, created when the class loads; all default agent settings are read from
     * it.
     */
    private static AgentDefaults _instance = new AgentDefaults();

    /**
     * Starting values until setDefaultProperties or the setters replace them; 161 is the standard
     * SNMP agent port.
     */
    private int _port = 161;
    private String _readCommunity = "public";
    private String _writeCommunity = "private";
    private int _version = 1;
    private String _user = "";
    private String _auth = "MD5";
    private String _authPwd = "";
    private String _privacy = "DES";
    private String _privacyPwd = "";
    private String _contextName = "";
    private boolean _keyExpansionWithEngineID = true;

    public static AgentDefaults getInstance()
    {
        return _instance;
    }

    public void setDefaultProperties(int port, String readCommunity, String writeCommunity, int version,
                                     String user, String auth, String authPwd, String privacy,
                                     String privacyPwd, String contextName, boolean keyExpansionWithEngineID)
    {
        // Port and version are stored as given, without any range check.
        _port = port;
        _readCommunity = text(readCommunity);
        _writeCommunity = text(writeCommunity);
        _version = version;
        _user = text(user);
        _auth = text(auth);
        _authPwd = text(authPwd);
        _privacy = text(privacy);
        _privacyPwd = text(privacyPwd);
        _contextName = text(contextName);
        _keyExpansionWithEngineID = keyExpansionWithEngineID;
    }

    /**
     * Null becomes the empty string, so the text getters never return null once set through this
     * class.
     */
    private static String text(String s)
    {
        return s == null ? "" : s;
    }

    /**
     * An agent without a read community was given by its address alone: the result has its address
     * and port with the default version, communities and SNMPv3 user. Any other agent is returned
     * as it is.
     */
    public AgentProperties fillAgentPropWithDefault(AgentProperties ap)
    {
        // An empty read community counts as missing, the same as null.
        if (ap == null || (ap.getReadCommunity() != null && ap.getReadCommunity().length() > 0))
            return ap;
        // Address and port come from the given agent, so the default port is not used when
        // filling.
        AgentProperties filled = new AgentProperties(ap.getIpAddress(), ap.getPort(), _version, _readCommunity, _writeCommunity);
        // Every filled agent gets the same default SNMPv3 user, passwords and context.
        filled.setV3Params(_user, _auth, _authPwd, _privacy, _privacyPwd, _contextName);
        filled.setKeyExpansionWithEngineID(_keyExpansionWithEngineID);
        return filled;
    }

    public int getPort() { return _port; }
    public void setPort(int port) { _port = port; }
    public String getReadCommunity() { return _readCommunity; }
    public void setReadCommunity(String readCommunity) { _readCommunity = text(readCommunity); }
    public String getWriteCommunity() { return _writeCommunity; }
    public void setWriteCommunity(String writeCommunity) { _writeCommunity = text(writeCommunity); }
    public int getVersion() { return _version; }
    public void setVersion(int version) { _version = version; }
    public String getUser() { return _user; }
    public void setUser(String user) { _user = text(user); }
    public String getAuth() { return _auth; }
    public void setAuth(String auth) { _auth = text(auth); }
    public String getAuthPwd() { return _authPwd; }
    public void setAuthPwd(String authPwd) { _authPwd = text(authPwd); }
    public String getPrivacy() { return _privacy; }
    public void setPrivacy(String privacy) { _privacy = text(privacy); }
    public String getPrivacyPwd() { return _privacyPwd; }
    public void setPrivacyPwd(String privacyPwd) { _privacyPwd = text(privacyPwd); }
    public String getContextName() { return _contextName; }
    public boolean getKeyExpansionWithEngineID() { return _keyExpansionWithEngineID; }
}
