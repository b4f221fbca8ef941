package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Apply stores the template settings of the panel.
 */
final class ApplyActionListener implements ActionListener {
    private final EmailTemplatePanel target;

    ApplyActionListener(EmailTemplatePanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Applying is left entirely to the panel; this listener only forwards the event.
        target.doApply();
    }
}
