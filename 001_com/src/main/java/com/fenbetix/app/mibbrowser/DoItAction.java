/*
 * Action listener that calls ActionRunner.doIt on every action it receives.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DoItAction
implements ActionListener
{
    public void actionPerformed( ActionEvent e )
    {
        ActionRunner.doIt();
    }
}
