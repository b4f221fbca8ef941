/*
 * Switches a display pane between the main controller's CSV export and its raw text export, using
 * the button's own label as the current state.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;

final class ToggleFormatListener
implements ActionListener
{
    final JButton toSaveButton;
    final JEditorPane displayPane;


    ToggleFormatListener( JButton toSaveButton, JEditorPane displayPane )
    {
        this.toSaveButton = toSaveButton;
        this.displayPane = displayPane;
    }


    public void actionPerformed( ActionEvent e )
    {
        // Any label other than To CSV format, including an unexpected one, shows the raw text and
        // resets the label.
        if ( this.toSaveButton.getText().equals( "To CSV format" ) )
        {
            this.displayPane.setText( MainController.exportCsv() );
            this.toSaveButton.setText( "To raw format" );
            return;
        }
        this.displayPane.setText( MainController.exportText() );
        this.toSaveButton.setText( "To CSV format" );
    }
}
