/*
 * Builds a SnmpV3Credentials object from the SNMPv3 trap sink dialog's fields once the dialog's
 * own check passes. It then saves the object through the main frame's configuration, marks the
 * dialog as accepted and closes it. If the check fails, the dialog stays open and nothing is
 * saved.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveTrapSinkListener implements ActionListener
{
    final SnmpV3TrapDialog dialog;

    SaveTrapSinkListener(SnmpV3TrapDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        if(SnmpV3TrapDialog.isVerified(this.dialog))
        {
            String userName = this.dialog._userName.getText().trim();
            // The engine ID text goes through the dialog's parser instead of being stored as
            // typed.
            String engineId = SnmpV3TrapDialog.parseEngineID(this.dialog, this.dialog._engineID.getText().trim());

            String authType = this.dialog._authAlgorithm.getSelectedItem().toString();
            String authPwd = this.dialog._authField.getText().trim();

            String privType = this.dialog._privAlgorithm.getSelectedItem().toString();
            String privPwd = this.dialog._privField.getText().trim();

            String securityLevel = this.dialog._secLevels.getSelectedItem().toString();
            // The result is kept on the dialog, along with the ok flag set below, where it remains
            // after dispose.
            this.dialog._trapProp = new SnmpV3Credentials(userName, engineId, authType, authPwd, privType, privPwd, securityLevel);

            //save
            MainFrame.getConfig().saveSnmpV3TrapSink(this.dialog._trapProp);

            SnmpV3TrapDialog.setOk(this.dialog, true);
            this.dialog.dispose();
        }
    }
}
