package com.fenbetix.chooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Marks the chooser as accepted when its OK button is pressed.
 */
class DefaultOkListener implements ActionListener
{
    final OidChooser chooser;

    DefaultOkListener( OidChooser chooser )
    {
        this.chooser = chooser;
    }

    public void actionPerformed( ActionEvent e )
    {
        // Only records acceptance; this listener neither closes the chooser nor reads its
        // selection.
        chooser._isOk = true;
    }
}
