package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The < button of a PageSelectorPanel; selecting a combo index turns the page through the combo's
 * item listener.
 */
class PreviousPageListener implements ActionListener {
    final PageSelectorPanel owner;

    PreviousPageListener(PageSelectorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    	// Steps back one page, doing nothing on the first page when stubbed is false.
    	if(SimMainFrame.stubbed == false) {
    		// getCurrentPage is zero-based, so 0 is the first page.
    		if (PageSelectorPanel.getCurrentPage(owner) > 0)
    			PageSelectorPanel.getPageComboBox(owner).setSelectedIndex(PageSelectorPanel.getCurrentPage(owner) - 1);
    	}
    	else PageSelectorPanel.getPageComboBox(owner).setSelectedIndex(PageSelectorPanel.getCurrentPage(owner) - 1);
    }
}
