package com.fenbetix.app.mibbrowser;

import java.awt.Dimension;

import com.fenbetix.util.BasePanel;

final class DoubleWidthPanel extends BasePanel
{
    DoubleWidthPanel()
    {
    }

    /**
     * Allows twice the preferred width, but caps the height at the operations combo's preferred
     * height.
     */
    @Override
    public Dimension getMaximumSize()
    {
        Dimension dimension = super.getPreferredSize();
        Dimension dimension1 = SnmpOperation.accessOperationsCombo().getPreferredSize();
        return new Dimension(2 * dimension.width, dimension1.height);
    }
}
