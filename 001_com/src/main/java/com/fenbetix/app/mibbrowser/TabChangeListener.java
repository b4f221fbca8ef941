/*
 * Turns on updating for the port panel that becomes the selected tab in the switch port pane. Any
 * other kind of tab is ignored.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.chart2.AbstractPortPanel;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener
{
    final SwitchPortPane switchPortPane;

    TabChangeListener(SwitchPortPane switchPortPane)
    {

        this.switchPortPane = switchPortPane;
    }

    public void stateChanged(ChangeEvent e)
    {
        Component selected = SwitchPortPane.getTabbedPane(switchPortPane).getSelectedComponent();
        // When no tab is selected the component is null and fails the instanceof test, so nothing
        // happens.
        if(selected instanceof AbstractPortPanel)
        {
            ((AbstractPortPanel)SwitchPortPane.getTabbedPane(switchPortPane).getSelectedComponent()).
            setUpdateStatus(true);
        }
    }
}
