/*
 * Describes an SNMPv3 trap or inform destination on top of TrapTarget's host, port and inform
 * fields. It adds the user, the auth algorithm and password, the privacy code and password, the
 * engine ID and the context name. It can be built from a map of strings, and toMap writes the same
 * keys back. The numeric privacy code is translated to and from its name on both paths.
 */
package com.fenbetix.snmp.pdu;

import java.util.Map;
import com.fenbetix.util.LinkedHashMapImpl;
import com.fenbetix.util.NumberUtils;

/**
 * v3版本Trap的Sink类，有记录远程挂靠的用户名、认证、密钥、用户密码等信息。
 */
public class V3TrapSink extends TrapTarget
{
    String _userName; //用户名
    private String _auth; //认证算法
    int _priv; //加密算法：0 DES, 1 AES, 2 AES192, 3 AES256, 4 3DES
    String _authPassword; //认证密码
    String _privPassword; //Privacy用户密码
    String _engineID; //引擎编号
    String _contextName = ""; //上下文名称

    /**
     * _priv keeps its default of 0 (DES) and _contextName stays "".
     */
    public V3TrapSink() {
        super();
        _version = 3;
    }

    /**
     * The privacy code is not a parameter here, so it stays 0 (DES) until setPriv is called.
     */
    public V3TrapSink(String hostName, int port, String userName, String auth,
                      String authPassword, String privPassword, String engineID, boolean isInform) {
        super();
        _version = 3;
        _hostName = hostName;
        _port = port;
        _auth = auth;
        _userName = userName;
        _authPassword = authPassword;
        _privPassword = privPassword;
        _engineID = engineID;
        _isInform = isInform;
    }

    public V3TrapSink(Map model) {
        super();
        prepareLoadBean(model);
    }

    /**
     * 初始化TrapSink信息
     */
    private void prepareLoadBean(Map model) {
        _version = 3;
        _hostName = (String) ((Map<String, Object>) model).get("hostname");
        _isInform = NumberUtils.getBool((String) ((Map<String, Object>) model).get("isInform"));
        String str_port = (String) ((Map<String, Object>) model).get("port");
        // A missing or non-numeric "port" entry makes parseInt throw NumberFormatException, so the
        // constructor fails.
        _port = Integer.parseInt(str_port);
        _userName = (String) ((Map<String, Object>) model).get("userName");
        _auth = (String) ((Map<String, Object>) model).get("auth");
        _authPassword = (String) ((Map<String, Object>) model).get("authPassword");
        _privPassword = (String) ((Map<String, Object>) model).get("privPassword");
        _engineID = (String) ((Map<String, Object>) model).get("engineID");
        String priv = (String) ((Map<String, Object>) model).get("priv");

        //P	privacy	加密协议 AES、3DES、DES
        if (priv != null) {
            if ("AES".equalsIgnoreCase(priv)) {
                _priv = 1;
            } else if ("AES192".equalsIgnoreCase(priv)) {
                _priv = 2;
            } else if ("AES256".equalsIgnoreCase(priv)) {
                _priv = 3;
            } else if ("3DES".equalsIgnoreCase(priv)) {
                _priv = 4;
            }
        }

        // The given map itself is kept, and toMap writes the current fields back into it.
        _attributes = model;

        String contextName = (String) ((Map<String, Object>) model).get("contextName"); //设备的上下文名字
        if (contextName != null) {
            _contextName = contextName;
        }
    }

    @Override
    public int getVersion() {
        // The version is fixed at 3 here and setVersion ignores its argument, so the value cannot
        // be changed from outside.
        return 3;
    }

    @Override
    public void setVersion(int version) {
    }

    public String getEngineID() {
        return _engineID;
    }

    public void setEngineID(String engineID) {
        _engineID = engineID;
    }

    public String getPrivPassword() {
        return _privPassword;
    }

    public void setPrivPassword(String privPassword) {
        _privPassword = privPassword;
    }

    public String getAuthPassword() {
        return _authPassword;
    }

    public void setAuthPassword(String authPassword) {
        _authPassword = authPassword;
    }

    public String getAuth() {
        return _auth;
    }

    /**
     * 根据认证字符串返回认证算法名称，未知时抛出IllegalArgumentException
     */
    String getAuthAlgorithm() {
        // _auth must be non-null here, or equalsIgnoreCase throws. Matching ignores case, so
        // "SHA256" yields "SHA-256". md5 and sha map to HMAC names, while the sha224–sha512 family
        // map to bare digest names.
        if (_auth.equalsIgnoreCase("md5")) {
            return "HMAC-MD5";
        }

        if (_auth.equalsIgnoreCase("sha")) {
            return "HMAC-SHA-1";
        }
        if (_auth.equalsIgnoreCase("sha256")) {
            return "SHA-256";
        }
        if (_auth.equalsIgnoreCase("sha224")) {
            return "SHA-224";
        }
        if (_auth.equalsIgnoreCase("sha384")) {
            return "SHA-384";
        }
        if (_auth.equalsIgnoreCase("sha512")) {
            return "SHA-512";
        }

        throw new IllegalArgumentException("Unknown auth algorithm:" + _auth);
    }

    public void setAuth(String auth) {
        _auth = auth;
    }

    public void setPriv(int priv) {
        _priv = priv;
    }

    public int getPriv() {
        return _priv;
    }

    public String getUserName() {
        return _userName;
    }

    public void setUserName(String userName) {
        _userName = userName;
    }


    public String getContextName() {
        return _contextName;
    }

    public void setContextName(String contextName) {
        _contextName = contextName;
    }

    @Override
    public Map toMap() {
        // The map is built once and cached in _attributes; its entries are refreshed from the
        // current fields on each call, so setter changes show up in the returned map.
        Map config = _attributes != null ? _attributes : new LinkedHashMapImpl();

        config.put("hostname", _hostName);
        config.put("port", _port + "");
        config.put("userName", _userName);
        config.put("auth", _auth);
        config.put("contextName", _contextName);
        config.put("authPassword", _authPassword);
        config.put("privPassword", _privPassword);
        config.put("engineID", _engineID);
        config.put("isInform", _isInform ? "yes" : "no");

        // If _priv is outside 0–4, no "priv" entry is written, and an existing entry in a reused
        // map keeps its old value.
        if (0 == _priv) {
            config.put("priv", "DES");
        }
        if (1 == _priv) {
            config.put("priv", "AES");
        }
        if (2 == _priv) {
            config.put("priv", "AES192");
        }
        if (3 == _priv) {
            config.put("priv", "AES256");
        }

        if (4 == _priv) {
            config.put("priv", "3DES");
        }
        _attributes = config;

        return config;
    }
}
