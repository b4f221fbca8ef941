/*
 * Keeps a DockPane in step with its children: whenever a component is added to or removed from the
 * watched container, it refreshes the owner's layout and then its view for the current content.
 */
package com.valnedor;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

class ContainerWatcher implements ContainerListener {
  final DockPane owner;

  ContainerWatcher(DockPane owner) {
    this.owner = owner;
  }

  /**
   * @see ContainerListener#componentAdded(ContainerEvent)
   */
  public void componentAdded(ContainerEvent e) {
    DockPane.refreshLayout(owner, DockPane.currentContent(owner));
    DockPane.refreshView(owner, DockPane.currentContent(owner));
  }

  /**
   * @see ContainerListener#componentRemoved(ContainerEvent)
   */
  public void componentRemoved(ContainerEvent e) {
    DockPane.refreshLayout(owner, DockPane.currentContent(owner));
    DockPane.refreshView(owner, DockPane.currentContent(owner));
  }
}
