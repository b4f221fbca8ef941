/*
 * On a click, passes parent.owner.listPanel and a new empty set to MibFileEditor.applyLabels, then
 * hides the button this listener was built with.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;

import javax.swing.JButton;

class HideButtonListener implements ActionListener {
    final ListSelectionDetailListener parent;
    final JButton button;

    HideButtonListener(ListSelectionDetailListener p, JButton b) {
	parent = p;
	button = b;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	HashSet updated = new HashSet();
	MibFileEditor.applyLabels(parent.owner.listPanel, updated);
	button.setVisible(false);
    }
}
