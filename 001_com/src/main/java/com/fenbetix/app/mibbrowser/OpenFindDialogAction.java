package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Stateless action. The event's content is never read.
 */
final class OpenFindDialogAction
implements ActionListener
{
    public void actionPerformed( ActionEvent evt )
    {
        // Shows the Find dialog later on the event dispatch thread.
        SwingUtilities.invokeLater( new ShowFindDialogTask() );
    }
}
