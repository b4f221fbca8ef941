package com.grid;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

/**
 * Hierarchy listener of a TitledPanel.
 *
 */
class HierarchyHandler implements HierarchyListener {

  final  TitledPanel titledPanel;

    /**
     *  Constructor that accepts a TitledPanel.
     *
     *  @param aTitledPanel 
     */
    HierarchyHandler(TitledPanel aTitledPanel) {
        titledPanel = aTitledPanel;
    }

    /**
     * Registering this listener has no effect, since the callback does nothing.
     */
    @Override
    public void hierarchyChanged(HierarchyEvent e) {
        // hierarchy changes need no handling
    }
}
