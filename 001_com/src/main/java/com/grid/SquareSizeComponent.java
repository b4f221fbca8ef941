package com.grid;

import java.awt.Dimension;

import com.quasania.BaseSplitBar;

class SquareSizeComponent extends BaseSplitBar {
    final MultiPaneBase multiPane;

    SquareSizeComponent(MultiPaneBase multiPaneBase) {
        this.multiPane = multiPaneBase;
    }

    /**
     * Square preferred size, both sides taken from the owning pane.
     */
    public synchronized Dimension getPreferredSize() {
        return (new Dimension(MultiPaneBase.getSquareSize(multiPane), MultiPaneBase.getSquareSize(multiPane)));
    }
}
