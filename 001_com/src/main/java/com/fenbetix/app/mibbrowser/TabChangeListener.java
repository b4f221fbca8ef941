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
    final PortViewState this$0;

    TabChangeListener(PortViewState this$0)
    {

        this.this$0 = this$0;
    }

    public void stateChanged(ChangeEvent e)
    {
        Component selected = PortViewState.getTabbedPane(this$0).getSelectedComponent();
        // Tabs that are not port panels are ignored.
        if(selected instanceof AbstractPortPanel)
        {
            ((AbstractPortPanel)PortViewState.getTabbedPane(this$0).getSelectedComponent()).
            setUpdateStatus(true);
        }
    }
}
