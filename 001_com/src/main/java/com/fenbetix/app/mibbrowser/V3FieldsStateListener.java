/*
 * Enables the user, authentication and privacy fields of an options dialog while the version box
 * has its third entry (index 2) selected. Any other selection disables them.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class V3FieldsStateListener implements ActionListener
{
    final OptionsDialog optionsDialog;


    V3FieldsStateListener( OptionsDialog optionsDialog )
    {
        this.optionsDialog = optionsDialog;
    }


    public void actionPerformed( ActionEvent ae )
    {
        boolean enabled;
        // The selection is read on every action, so the fields follow the box however it was
        // changed. Both branches set the same five fields, so no field is left in an earlier
        // state.
        if ( OptionsDialog.getSnmpVersionBox( optionsDialog ).getSelectedIndex() == 2 )
        {
            enabled = true;
            OptionsDialog.getV3UserField( optionsDialog ).setEnabled( enabled );
            OptionsDialog.getAuthAlgorithmBox( optionsDialog ).setEnabled( enabled );
            OptionsDialog.getAuthPwdField( optionsDialog ).setEnabled( enabled );
            OptionsDialog.getPrivacyAlgorithmBox( optionsDialog ).setEnabled( enabled );
            OptionsDialog.getPrivacyPwdField( optionsDialog ).setEnabled( enabled );
        }
        else
        {
            enabled = false;
            OptionsDialog.getV3UserField( optionsDialog ).setEnabled( enabled );
            OptionsDialog.getAuthAlgorithmBox( optionsDialog ).setEnabled( enabled );
            OptionsDialog.getAuthPwdField( optionsDialog ).setEnabled( enabled );
            OptionsDialog.getPrivacyAlgorithmBox( optionsDialog ).setEnabled( enabled );
            OptionsDialog.getPrivacyPwdField( optionsDialog ).setEnabled( enabled );
        }
    }
}
