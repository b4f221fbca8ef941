/*
 * About-style dialog whose centre panel is the help pane that RecordDialog builds for the stored
 * listener's own owner.
 */
package com.fenbetix.ui;

import javax.swing.JFrame;
import javax.swing.JPanel;

class EmbeddedPanelDialog extends AboutDialog
{
    final HelpDialogListener owner;
    EmbeddedPanelDialog(HelpDialogListener listener, JFrame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        this.owner = listener;
    }

    @Override
    protected JPanel getCenterPanel()
    {
        return RecordDialog.getHelpPane(owner.owner);
    }
}
