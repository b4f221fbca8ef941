/*
 * Popup-menu item that opens the agent editor window on the config file of the agent the popup
 * belongs to. The superclass handler runs first, and the editor opens only when a popup menu is
 * set.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

class EditConfigAction extends PopupMenuAction {

public EditConfigAction() {
    super("Edit SNMP Agent Config File");
  }

  public void actionPerformed(ActionEvent actionEvent) {
    super.actionPerformed(actionEvent);

    if (SimMainFrame.stubbed||(_popupMenu != null)) {
      AgentEditorWindow.createAndShowUI(((AgentPopupMenu) _popupMenu).getAgent().getConfigFileName());
    }
  }
}
