/*
 * Focus listener that selects all the text of the owning AgentInsertDialog's IP address field when
 * it gains focus, so typing replaces the old value. Losing focus does nothing.
 */
package com.fenbetix.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class SelectAllOnFocusListener implements FocusListener {
  final AgentInsertDialog owner;
  SelectAllOnFocusListener(AgentInsertDialog aid) {
    owner = aid;
  }
  public void focusGained(FocusEvent e) {
    AgentInsertDialog.accessIpAddressField(owner).selectAll();
  }
  public void focusLost(FocusEvent e) {
  }
}
