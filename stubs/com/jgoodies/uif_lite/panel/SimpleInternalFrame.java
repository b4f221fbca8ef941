// Stand-in for the JGoodies UIF-lite SimpleInternalFrame, which no registry serves: a titled panel
// whose content goes into the center.
package com.jgoodies.uif_lite.panel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SimpleInternalFrame extends JPanel {

    public SimpleInternalFrame(String title) {
        super(new BorderLayout());
        JLabel label = new JLabel(title);
        label.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 4));
        add(label, BorderLayout.NORTH);
        setBorder(BorderFactory.createEtchedBorder());
    }
}
