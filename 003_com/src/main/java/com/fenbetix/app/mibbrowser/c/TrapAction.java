/*
 * Holds the actions configured for a received trap: a sound file, a command line, a
 * comma-separated email list, an ignore flag, an SNMP operation and trap data to forward. perform
 * runs each configured action in a fixed order: sound, email, command, operation, then forwarding.
 * Each action runs inside its own try block, so a failure is logged and the remaining actions
 * still run. Null fields mean that action is not configured. The class is Serializable, so its
 * settings can be stored and restored as a whole.
 */
package com.fenbetix.app.mibbrowser.c;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.TrapData;
import com.fenbetix.app.mibbrowser.fl;
import com.fenbetix.app.mibbrowser.ht;
import com.fenbetix.app.mibbrowser.km;
import com.fenbetix.app.mibbrowser.qm;
import com.fenbetix.app.mibbrowser.rr;
import com.fenbetix.c.a.ec;
import com.fenbetix.c.a.ie;
import com.fenbetix.c.a.md;
import com.fenbetix.c.a.tc;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.dd;
import com.fenbetix.util.xc;

import java.io.IOException;
import java.io.Serializable;
import java.util.StringTokenizer;

public class TrapAction implements Serializable
{

    public String toString()
    {
        return "sound:" + _soundAction + "; cmd:" + _cmdAction + "; email" + _sendEmail;
    }

    public String getSoundAction()
    {
        return _soundAction;
    }

    public void setSoundAction(String soundAction)
    {
        _soundAction = soundAction;
    }

    public String getCmdAction()
    {
        return _cmdAction;
    }

    public void setCmdAction(String cmdAction)
    {
        _cmdAction = cmdAction;
    }

    public String getSendEmail()
    {
        return _sendEmail;
    }

    public void setSendEmail(String sendEmail)
    {
        _sendEmail = sendEmail;
    }

    public boolean isIgnoreIt()
    {
        return _ignoreIt;
    }

    public void setIgnoreIt(boolean ignoreIt)
    {
        _ignoreIt = ignoreIt;
    }

    /**
     * Perform the trap action.
     * @param trap
     * @return true if the trap is ignored, false otherwise.
     */
    public boolean perform(qm trap)
    {
        // The trap is unwrapped before the ignore check, so a null trap argument fails here even
        // when the action is set to ignore.
        ie ie = trap.getTrap();
        try
        {
            // Ignoring short-circuits every other action, and true tells the caller the trap was
            // ignored.
            if (_ignoreIt)
            {
                return true;
            }
        }
        catch (Exception e)
        {
            xc.error(e);
        }

        try
        {
            // The sound starts on a new thread, so perform does not wait for playback.
            if (_soundAction != null)
            {
                playSound(_soundAction);
            }
        }
        catch (Exception e)
        {
            xc.error(e);
        }

        try
        {
            if (_sendEmail != null)
            {
                String[] emails = _sendEmail.split(",");
                for (int i = 0; i < emails.length; i++)
                {
                    String email = emails[i].trim();
                    if (email.length() != 0)
                    {
                        sendEmail(emails[i], ie);
                    }
                }
            }
        }
        catch (Exception e)
        {
            xc.error(e);
        }

        try
        {
            if (_cmdAction != null)
            {
                executeCommand(_cmdAction, ie);
            }
        }
        catch (Exception e)
        {
            xc.error(e);
        }

        try
        {
            if (_opOnTrap != null)
            {
                opOnTrap();
            }
        }
        catch (Exception e)
        {
            xc.error(e);
        }

        try
        {
            if (_trapData != null)
            {
                // Trap data is forwarded only when isValid accepts it.
                if (_trapData.isValid())
                {
                    _trapData.sendTrap();
                }
            }
        }
        catch (Exception e)
        {
            xc.error(e);
        }

        // false is returned whenever the trap is not ignored, even if some actions failed and were
        // only logged.
        return false;
    }

    /**
     * Sends one SNMP request to the agent stored in _opOnTrap and discards the response.
     */
    private void opOnTrap()
    {
        int operation = _opOnTrap.getOperation();
        tc oid = _opOnTrap.getOid();
        AgentProperties agentProp = _opOnTrap.getAgentProperties();
        // With no agent properties or a blank IP, it returns without creating a session.
        if (agentProp == null)
        {
            return;
        }
        String ip = agentProp.getIpAddress();
        if (ip == null || ip.trim().length() == 0)
        {
            return;
        }

        // The session is built from the application-wide configuration held by MainFrame plus this
        // agent's properties.
        com.fenbetix.c.a.m session = fl.createSnmpSession(MainFrame.getConfig(), agentProp);

        try
        {
            // Operation 0 sends a SET whose value is translated from the stored data type and
            // value string. Any other number sends a GET on the same OID.
            if (operation == 0)
            {
                ec ec = rr.translate(_opOnTrap.getDataType(), _opOnTrap.getValue());
                session.snmpSetRequest(new md(oid, ec));
            }
            else
            {
                session.snmpGetRequest(oid);
            }
        }
        catch (IOException e)
        {
            // Only IOException is caught here; other exceptions reach the catch in perform.
            xc.error(e);
        }
    }

    /**
     * Wraps the raw trap in a new qm, sets its IP address from the trap, and forwards it to one
     * address. Any error is logged, so a failing address does not stop the loop in perform.
     */
    public static void sendEmail(String email, ie trap)
    {
        try
        {
            qm trapInfo = new qm(trap);
            trapInfo.setIpAddress(ht.getIpAddress(trap));
            km.forwardTrapAsEmail(email, ht.getDescription(trapInfo.getTrap()), trapInfo);
        }
        catch (Exception e)
        {
            xc.error(e);
        }
    }

    /**
     * Each call starts a new thread and returns at once.
     */
    public static void playSound(String file)
    {
        SoundPlayer player = new SoundPlayer(file);
        player.start();
    }

    /**
     * Splits cmd on whitespace and expands each token separately against the trap through dd.
     * Example: "run a b" gives three array elements, so no single argument can hold a space. The
     * array goes straight to Runtime.exec with no shell, and the process is neither waited for nor
     * read.
     */
    public static void executeCommand(String cmd, ie trap)
    {
        qm qmTrap = new qm(trap);
        StringTokenizer st = new StringTokenizer(cmd);
        String[] cmdArray = new String[st.countTokens()];
        for (int i = 0; i < cmdArray.length; i++)
        {
            dd variableString = new dd(st.nextToken());
            cmdArray[i] = variableString.toString(qmTrap);
        }
        Runtime rt = Runtime.getRuntime();
        try
        {
            rt.exec(cmdArray);
        }
        catch (Exception e)
        {
            xc.error(e);
        }
    }

    public o getOpOnTrap()
    {
        return _opOnTrap;
    }

    public void setOpOnTrap(o opOnTrap)
    {
        _opOnTrap = opOnTrap;
    }

    public TrapData getTrapData()
    {
        return _trapData;
    }

    public void setTrapData(TrapData trapData)
    {
        _trapData = trapData;
    }

    /**
     * A null value here makes perform skip the SNMP operation.
     */
    private o _opOnTrap;
    private TrapData _trapData;
    private String _soundAction;
    private String _cmdAction;
    private String _sendEmail;
    private boolean _ignoreIt;
}
