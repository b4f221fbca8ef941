// Stand-in for the JGoodies UIF-lite component Factory, which no registry serves: builds a split
// pane without borders.
package com.jgoodies.uif_lite.component;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;

public final class Factory {

    private Factory() {
    }

    public static JSplitPane createStrippedSplitPane(int orientation, Component comp1, Component comp2, double resizeWeight) {
        JSplitPane split = new JSplitPane(orientation, comp1, comp2);
        split.setBorder(BorderFactory.createEmptyBorder());
        split.setOneTouchExpandable(false);
        split.setResizeWeight(resizeWeight);
        return split;
    }
}
