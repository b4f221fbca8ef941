package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpEngine;
import com.fenbetix.util.AgentProperties;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * When a session discovers the SNMPv3 engine of an agent, its engine ID is kept in the agent's
 * properties and saved with the agents.
 */
class SnmpV3ChangeListener implements PropertyChangeListener
{
    private final AgentProperties _props;

    SnmpV3ChangeListener(AgentProperties props)
    {
        _props = props;
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // Only "engine" changes with an SnmpEngine value are handled; all others are ignored.
        if (!"engine".equals(evt.getPropertyName()) || !(evt.getNewValue() instanceof SnmpEngine))
            return;
        _props.setEngineID(MainController.byte2String(((SnmpEngine) evt.getNewValue()).getEngineID()));
        // The agent is added to the configuration again on every discovery.
        MainFrame.getConfig().addAgent(_props);
    }
}
