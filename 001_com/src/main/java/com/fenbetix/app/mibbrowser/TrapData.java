/*
 * Holds the settings of one trap or inform and sends it. The type string picks the path: SNMPv1,
 * SNMPv2 and SNMPv3 traps go through SnmpTrapSender, while any other type is sent as an inform
 * request over an SnmpSession using the timeout and retries fields. Objects print and sort by
 * their name. The SNMP and host errors caught in sendTrap are logged or printed rather than
 * thrown, so a caller cannot tell whether sending succeeded.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.LicenseException;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpEncodingException;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpTrapSender;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.protocol.snmp.SnmpTrap;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.StringUtil;

import java.io.IOException;
import java.io.Serializable;
import java.net.UnknownHostException;

public class TrapData implements Serializable, Comparable{

    private String name ;
    String type;
    String host;
    String sourceIP;
    int port;
    String timestamp;
    String community;
    String enterprise;
    int specific;
    int generic;
    /**
     * Kept as text and parsed only on the inform path, where it becomes the session timeout.
     */
    String timeout;
    int retries;
    SnmpVarBind[] varbinds;
    /**
     * Read only on the SNMPv3 path, where it must be set.
     */
    SnmpV3Credentials v3prams;

    public String toString(){
        return getName();
    }

    /**
     * Orders by name only, so two entries with the same name compare as equal.
     */
    public int compareTo(Object o){
        TrapData td = (TrapData) o;
        return getName().compareTo(td.getName());
    }

    public String getName(){
        return this.name;
    }

    public void setName(String name){
        this.name = name;
    }

    public boolean isValid(){
        // Both conditions must hold: a non-empty host and a positive port.
        return host.length() > 0 & port > 0;
    }

    public void sendTrap(){
        // SNMP time ticks count hundredths of a second, so "5" becomes 500; a non-numeric
        // timestamp throws NumberFormatException before anything is sent.
        int trapTs = Integer.parseInt(timestamp)*100;
        if (type.equals("SNMPv1 Trap")){
            SnmpV1Trap trapPdu = new SnmpV1Trap(this.enterprise);
            trapPdu.setTimestamp(trapTs);
            trapPdu.setGeneric(this.generic);
            trapPdu.setSpecific(this.specific);
            // The v1 PDU gets an explicit agent address only when a source IP was given.
            if (this.sourceIP != null && this.sourceIP.length()>0)
                trapPdu.setIpAddress(this.sourceIP);
            if (this.varbinds != null && this.varbinds.length > 0)
                trapPdu.addVarBinds(this.varbinds);
            try{
                SnmpTrapSender.sendTrap(trapPdu,this.host, this.port, this.community);
            }catch(SnmpEncodingException se){
                AppLogger2.error(se);
            }catch (UnknownHostException uhe){
                AppLogger2.error(uhe);
            }
            return;
        }
        if (type.equals("SNMPv2 Trap")){
            SnmpTrap trapPdu = new SnmpTrap(trapTs, new SnmpOID(this.enterprise));
            if (this.varbinds != null && this.varbinds.length > 0)
                trapPdu.addVarBinds(this.varbinds);
            try{
              SnmpTrapSender.sendTrap(this.host, this.port, trapPdu, true, this.community);
            }catch(SnmpEncodingException se){
                AppLogger2.error(se);
            }catch (UnknownHostException uhe){
                AppLogger2.error(uhe);
            }
            return;
        }
        if (type.equals("SNMPv3 Trap")){
            SnmpTrap trapPdu = new SnmpTrap(trapTs, new SnmpOID(this.enterprise));
            if (this.varbinds != null && this.varbinds.length > 0)
                trapPdu.addVarBinds(this.varbinds);
            try{
                String auth = v3prams.getAuth();
                // Any auth value not matched below falls back to HMAC-SHA-1; MD5 matches by
                // prefix, the SHA-2 names only when equal.
                String authProto = "HMAC-SHA-1";
                if (auth.startsWith("MD5"))
                    authProto = "HMAC-MD5";
                else if (auth.equals("SHA256"))
                    authProto = "SHA-256";
                else if (auth.equals("SHA224"))
                    authProto = "SHA-224";
                else if (auth.equals("SHA384"))
                    authProto = "SHA-384";
                else if (auth.equals("SHA512"))
                    authProto = "SHA-512";
                // The v3 user, protocols, passwords and engine ID are registered for this host and
                // port before the send that follows.
                SnmpTrapSender.addV3Params(v3prams.getUsername(),
                	authProto, v3prams.getAuthPasswd(),
                    v3prams.getPriv(), v3prams.getPrivPasswd(), StringUtil.toBytes(v3prams.getEngineID()),host, port);
                SnmpTrapSender.sendTrap(this.host, this.port, trapPdu, true, this.community);
            }catch(SnmpEncodingException se){
                se.printStackTrace();
            }catch (UnknownHostException uhe){
                AppLogger2.error(uhe);
            }
            return;
        }

        // Any type other than the three trap types reaches this point and is sent as an inform
        // request using the stored timeout and retry count.
        SnmpSession session = null;
        try{
           session = new SnmpSession(host, port, community, community, 1);
           session.setTimeout(Integer.parseInt(this.timeout));
           session.setRetries(this.retries);
           if (session != null){
               session.snmpInformRequest(trapTs, new SnmpOID(this.enterprise), this.varbinds);
           }

        }catch(LicenseException l){
            AppLogger2.error(l);
        }catch(IOException e){
            AppLogger2.error(e);
        }finally{
            // Closing in finally releases the session even when the request throws.
            if (session != null)
                session.close();
        }

    }
}
