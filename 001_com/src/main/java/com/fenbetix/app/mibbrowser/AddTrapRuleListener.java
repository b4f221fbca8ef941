/*
 * Starts adding a trap rule from the rule popup menu's table, but only when a row is selected.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class AddTrapRuleListener implements ActionListener
{
    final RuleMenuMouseListener ruleMenu;
    
    AddTrapRuleListener(RuleMenuMouseListener ruleMenu)
    {
        this.ruleMenu = ruleMenu;
    }
    
    public void actionPerformed(ActionEvent ev) 
    {
        // JTable returns -1 from getSelectedRow when nothing is selected, so an error dialog is
        // shown over the table and TrapMenuBar.addTrapRule is never reached.
        if(ruleMenu._table.getSelectedRow() < 0)
        {
            JOptionPane.showMessageDialog(ruleMenu._table, 
                    MibBrowserUtil.getString("Please select one row first."),
                    MibBrowserUtil.getString("No Row Selected"),
                    JOptionPane.ERROR_MESSAGE);
                    
            return;
        }
        TrapMenuBar.addTrapRule(ruleMenu._table);
    }
}
