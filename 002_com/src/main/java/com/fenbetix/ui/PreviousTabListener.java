package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousTabListener implements ActionListener {
    final PageSelectorPanel owner;

    PreviousTabListener(PageSelectorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    	// Steps back one tab, doing nothing on the first page when stubbed is false.
    	if(SimMainFrame.stubbed == false) {
    		if (PageSelectorPanel.getCurrentPage(owner) > 0)
    			PageSelectorPanel.getPageComboBox(owner).setSelectedIndex(PageSelectorPanel.getCurrentPage(owner) - 1);
    	}
    	else PageSelectorPanel.getPageComboBox(owner).setSelectedIndex(PageSelectorPanel.getCurrentPage(owner) - 1);
    }
}
