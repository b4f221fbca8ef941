package com.fenbetix.app.mibbrowser;

import javax.swing.JComboBox;

/**
 * The operations combo: choosing an item only selects the operation. Its action events carry the
 * "noAction" command, which OperationSelectAction ignores; the Go button and Enter run it.
 */
class ActionSuppressingComboBox extends JComboBox
{
    ActionSuppressingComboBox()
    {
        // Replaces Swing's default comboBoxChanged command, so a selection can be told apart from
        // a run.
        setActionCommand("noAction");
    }
}
