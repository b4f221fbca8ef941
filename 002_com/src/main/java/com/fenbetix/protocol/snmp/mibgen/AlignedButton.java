/*
 * An icon-only button that fixes its vertical alignment at the center (0.5), so box layouts line
 * it up midway between its neighbours.
 */
package com.fenbetix.protocol.snmp.mibgen;

import javax.swing.Icon;
import javax.swing.JButton;

class AlignedButton extends JButton {
    final MibGenPanel owner;

    AlignedButton(MibGenPanel mibGenBuilder, Icon icon) {
        super(icon);
        owner = mibGenBuilder;
    }

    public float getAlignmentY() {
        return 0.5f;
    }
}
