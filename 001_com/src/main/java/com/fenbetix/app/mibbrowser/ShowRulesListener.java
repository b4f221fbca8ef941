/*
 * Opens a RuleManagerDialog over the main frame that lists the rules from RuleStore, sized 400 by
 * 500 and centred on the frame.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.fenbetix.app.mibbrowser.trapaction.RuleManagerDialog;
import com.fenbetix.app.mibbrowser.trapaction.RuleStore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class ShowRulesListener implements ActionListener {

    final TrapMenuBar menuBar;

    ShowRulesListener(TrapMenuBar menuBar)
    {
        this.menuBar = menuBar;
    }

    public void actionPerformed(ActionEvent e)
    {
        Vector rules = RuleStore.getRules();
        RuleManagerDialog dialog = new RuleManagerDialog(MainFrame.getFrame(), rules);
        // The size is set before centring, so the centre is computed from the final dimensions.
        dialog.setSize(400, 500);
        Flags.centerOnFrame(MainFrame.getFrame(), dialog);
        dialog.setVisible(true);
    }

}
