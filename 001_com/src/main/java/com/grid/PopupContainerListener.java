/*
 * Keeps a SplitButton's popup-menu mouse listeners in step with the menu's contents: each child
 * added to or removed from the watched container triggers a detach and reattach.
 */
package com.grid;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

class PopupContainerListener implements ContainerListener {

        final SplitButton splitButton;

        PopupContainerListener(SplitButton aSplitButton) {
            splitButton = aSplitButton;
        }

        @Override
        public void componentAdded(ContainerEvent e) {
            // Detach runs before attach, so each change rebuilds the listeners from the menu as it
            // now stands.
            SplitButton.detachPopupMouseListeners(splitButton, SplitButton.getPopupMenuOf(splitButton));
            SplitButton.attachPopupMouseListeners(splitButton, SplitButton.getPopupMenuOf(splitButton));
        }

        @Override
        public void componentRemoved(ContainerEvent e) {
            SplitButton.detachPopupMouseListeners(splitButton, SplitButton.getPopupMenuOf(splitButton));
            SplitButton.attachPopupMouseListeners(splitButton, SplitButton.getPopupMenuOf(splitButton));
        }
    }
