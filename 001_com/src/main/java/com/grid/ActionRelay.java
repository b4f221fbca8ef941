package com.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to a TitledPanel.
 */
class ActionRelay implements ActionListener {
    /**
     * The panel is fixed at construction, so each relay serves exactly one panel.
     */
    final TitledPanel titledPanel;

    /**
     * Constructor that accepts the TitledPanel.
     * 
     * @param aTitledPanel
     */
    ActionRelay(TitledPanel aTitledPanel) {
        titledPanel = aTitledPanel;

    }

    /**
     * Fires the ActionPerformed event.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The original event is forwarded unchanged to the titled panel's listeners.
        titledPanel.fireActionPerformed(e);
    }
}
