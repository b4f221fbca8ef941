/*
 * Moves a PageSelectorPanel forward one page by selecting the next index in its page combo box.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextPageActionListener implements ActionListener {
    final PageSelectorPanel pageSelectorPanel;

    NextPageActionListener(PageSelectorPanel pageSelectorPanel) {
        this.pageSelectorPanel = pageSelectorPanel;
    }

    public void actionPerformed(ActionEvent e) {
        // The bound is itemCount - 1 because combo box indexes start at zero; with 5 items, index
        // 4 is the last page and nothing changes.
        if (SimMainFrame.stubbed || PageSelectorPanel.getCurrentPage(pageSelectorPanel) < PageSelectorPanel.getPageComboBox(pageSelectorPanel)
                .getItemCount() - 1) {
            PageSelectorPanel.getPageComboBox(pageSelectorPanel).setSelectedIndex(PageSelectorPanel.getCurrentPage(pageSelectorPanel) + 1);
        }
    }
}
