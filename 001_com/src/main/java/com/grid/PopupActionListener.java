/*
 * Hides a SplitButton's popup menu on each action event it receives, then sets the button's
 * mouse-over state to false through SplitButton's static helpers.
 */
package com.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PopupActionListener implements ActionListener {

        final SplitButton splitButton;

        PopupActionListener(SplitButton aSplitButton) {
            splitButton = aSplitButton;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            SplitButton.getPopupMenuOf(splitButton).setVisible(false);
            SplitButton.setMouseOver(splitButton, false);
        }
    }
