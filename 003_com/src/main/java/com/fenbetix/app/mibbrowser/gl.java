/*
 * Handles an action for an sr window. When sr.a(owner) returns false, nothing is read or saved.
 * Otherwise it builds an sm from the trimmed user name and passwords, the engine ID as passed
 * through sr.a(owner, text), and the selected algorithms and security level. It then stores the sm
 * in the owner, saves it through the config, calls sr.a(owner, true) and disposes the window.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class gl implements ActionListener {
    final sr owner;

    gl(sr owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (!sr.a(this.owner)) {
            return;
        }
        String userName = this.owner._userName.getText().trim();
        String engineID = sr.a(this.owner, this.owner._engineID.getText().trim());
        String authAlg = this.owner._authAlgorithm.getSelectedItem().toString();
        String authPassword = this.owner._authField.getText().trim();
        String privAlg = this.owner._privAlgorithm.getSelectedItem().toString();
        String privPassword = this.owner._privField.getText().trim();
        String securityLevel = this.owner._secLevels.getSelectedItem().toString();
        sm trapProp = new sm(userName, engineID, authAlg, authPassword, privAlg, privPassword, securityLevel);
        this.owner._trapProp = trapProp;
        MainFrame.getConfig().saveSnmpV3TrapSink(trapProp);
        sr.a(this.owner, true);
        this.owner.dispose();
    }
}
