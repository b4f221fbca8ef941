package com.grid;

import java.awt.Dimension;

import com.valnedor.splitbar.SplitBarBase;

/**
 * Split bar preferring a square, each side being the owning pane's divider size.
 */
class SquareSplitBar extends SplitBarBase {
    final MultiPaneBase multiPane;

    SquareSplitBar(MultiPaneBase multiPaneBase) {
        this.multiPane = multiPaneBase;
    }

    /**
     * Square preferred size, both sides taken from the owning pane.
     */
    public synchronized Dimension getPreferredSize() {
        return (new Dimension(MultiPaneBase.dividerSizeOf(multiPane), MultiPaneBase.dividerSizeOf(multiPane)));
    }
}
