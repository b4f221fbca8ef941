/*
 * Keeps the page selector and the network panel in step. When the combo box selection changes, the
 * chosen index is pushed into the selector's state and label, then into the simulator container
 * panel.
 */
package com.fenbetix.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener implementation for page selection.
 */
class PageSelectionListener implements ItemListener {
   final PageSelectorPanel pageSelector;

   PageSelectionListener(PageSelectorPanel pageSelector) {
      this.pageSelector = pageSelector;
   }

   /**
    * Handles item state changes in the page selector.
    */
   @Override
   public void itemStateChanged(ItemEvent event) {
      int selectedIndex = PageSelectorPanel.getPageComboBox(this.pageSelector).getSelectedIndex();
      PageSelectorPanel.updateSelection(this.pageSelector, selectedIndex);
      PageSelectorPanel.updateLabel(this.pageSelector, selectedIndex);
      NetworkPanel containerPanel = SimMainFrame.getSimulatorContainerPanel();
      // A JComboBox fires this listener twice per change, once for the deselected item and once
      // for the selected one. Both calls read the same selected index, so the second finds the
      // panel already on that page and skips setPageIndex.
      if (SimMainFrame.stubbed || containerPanel.getCurrentPageIndex() != selectedIndex) {
         containerPanel.setPageIndex(selectedIndex);
      }

   }
}
