/*
 * A SplitBarBase with orientation 1 and a fixed 4x4 preferred size. It gets a SeparatorBorder
 * unless noBorder is true.
 */
package com.grid;

import java.awt.Dimension;

import com.valnedor.splitbar.SplitBarBase;

public class SeparatorBar extends SplitBarBase {
    public SeparatorBar(boolean noBorder) {
        super(false);       
        setOrientation(1);
        if (!noBorder) {
            setBorder(new SeparatorBorder(this));
        }
    }
    public Dimension getPreferredSize() {
        return new Dimension(4, 4);
    }
}
