/*
 * Toggles the email template panel's custom subject panel, showing it only while the default
 * subject box is unticked; every change enables Apply.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefaultSubjectListener implements ActionListener {
    final EmailTemplatePanel target;

    DefaultSubjectListener(EmailTemplatePanel templatePanel) {
        this.target = templatePanel;
    }

    public void actionPerformed(ActionEvent e) {
        this.target._subjectPanel.setVisible(!this.target._defaultSubject.isSelected());
        this.target._applyBtn.setEnabled(true);
    }
}
