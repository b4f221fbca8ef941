/*
 * On an action, the owner's header is swapped for its content in the host's button panel, north
 * when top aligned and west otherwise. Both panels are relaid out, then the owner's state is set
 * to zero and it is marked undockable.
 */
package com.valnedor;

import java.awt.BorderLayout;

import javax.swing.JPanel;

class DockToggleListener implements java.awt.event.ActionListener
{
    final DockablePane2 owner;
    DockToggleListener(DockablePane2 owner) { this.owner = owner; }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        JPanel content = owner.host.getButtonPanel();
        content.remove(DockablePane2.getHeader(owner));

        if (owner.topAligned)
            content.add(DockablePane2.getContent(owner), BorderLayout.NORTH);
        else
            content.add(DockablePane2.getContent(owner), BorderLayout.WEST);
        DockablePane2.getContent(owner).setFlat();
        DockablePane2.getContent(owner).revalidate();
        content.revalidate();

        DockablePane2.setState(owner, 0);
        owner.setDockable(false);
    }
}
