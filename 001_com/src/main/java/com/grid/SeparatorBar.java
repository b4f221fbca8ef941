package com.grid;

import java.awt.Dimension;

import com.quasania.BaseSplitBar;

public class SeparatorBar extends BaseSplitBar {
    /**
     * Always vertical; noBorder skips the separator border.
     */
    public SeparatorBar(boolean noBorder) {
        super(false);       
        setOrientation(1);
        if (!noBorder) {
            setBorder(new SeparatorBorder(this));
        }
    }
    public Dimension getPreferredSize() {
        // A fixed 4x4 size, whatever the content or the layout.
        return new Dimension(4, 4);
    }
}
