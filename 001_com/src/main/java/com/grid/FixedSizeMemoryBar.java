package com.grid;

import java.awt.Dimension;

/**
 * A memory bar with a fixed preferred size.
 */
class FixedSizeMemoryBar extends MemoryBar {
    final StatusBar statusBar;

    FixedSizeMemoryBar(StatusBar statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public Dimension getPreferredSize() {
			// The preferred size stays 100 by 20 whatever the label text, the same as a flat
			// panel's preferred size.
			return new Dimension(100, 20);
		}
}
