/*
 * A SplitBar whose preferred size is a square with the container's _dividerSize as its side. The
 * size is read on every call.
 */
package com.grid;

import java.awt.Dimension;

import com.quasania.SplitBar;

class DividerFiller extends SplitBar {
    final SplitContainer splitContainer;
    DividerFiller(SplitContainer splitContainer) {
        this.splitContainer = splitContainer;
    }
    public synchronized Dimension getPreferredSize() {
        return new Dimension(splitContainer._dividerSize, splitContainer._dividerSize);
    }
}
