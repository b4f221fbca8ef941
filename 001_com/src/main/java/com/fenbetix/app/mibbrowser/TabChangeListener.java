package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.chart2.AbstractPortPanel;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * When a tab is selected, tells the port panel shown in it to resume updating.
 */
class TabChangeListener implements ChangeListener
{
    final PortViewState portViewState;

    TabChangeListener(PortViewState portViewState)
    {

        this.portViewState = portViewState;
    }

    public void stateChanged(ChangeEvent e)
    {
        Component selected = PortViewState.getTabbedPane(portViewState).getSelectedComponent();
        // Tabs that are not port panels are ignored.
        if(selected instanceof AbstractPortPanel)
        {
            ((AbstractPortPanel)PortViewState.getTabbedPane(portViewState).getSelectedComponent()).
            setUpdateStatus(true);
        }
    }
}
