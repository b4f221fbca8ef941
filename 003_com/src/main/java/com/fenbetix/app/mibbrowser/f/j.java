/*
 * Opens a modal agent-properties dialog when the action fires and stores its result on the owner
 * only when the dialog is confirmed.
 */
package com.fenbetix.app.mibbrowser.f;

import com.a.jc;
import com.fenbetix.app.mibbrowser.zq;
import com.fenbetix.util.AgentProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class j implements ActionListener
{
    final ab _owner;

    j( ab owner )
    {
        _owner = owner;
    }

    public void actionPerformed( ActionEvent actionevent )
    {
        AgentProperties agentproperties = new AgentProperties( _owner._agentProperties );
        zq agentpropdialog = new zq( _owner, true, false, agentproperties );
        jc.centerOnScreen( agentpropdialog );
        agentpropdialog.setVisible( true );
        // The dialog is modal, so setVisible blocks until it closes; a cancel leaves the owner's
        // properties unchanged.
        if( agentpropdialog.isOk() )
        {
            _owner._agentProperties = agentpropdialog.getAgentProp();
        }
    }
}
