/*
 * A dock container that always reports a preferred size of 240 by 160 pixels, whatever its
 * content.
 */
package com.fenbetix.ui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;

import com.grid.DockContainer;

final class FixedSizeDockContainer extends DockContainer {

    FixedSizeDockContainer(Component center, String title, Icon close, boolean tabscroll) {
        super(center, title, close, tabscroll);
    }

    public Dimension getPreferredSize() {
        return new Dimension(240, 160);
    }

}
