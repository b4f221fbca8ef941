/*
 * An editable combo box whose maximum width is twice its preferred width, with its height taken
 * from the SNMP operations combo box.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Dimension;

import javax.swing.JComboBox;

final class DoubleWidthComboBox extends JComboBox
{
    DoubleWidthComboBox()
    {
        setEditable(true);
    }

    @Override
    public Dimension getMaximumSize()
    {
        // For example, a preferred width of 120 gives a maximum width of 240.
        Dimension dimension = super.getPreferredSize();
        Dimension dimension1 = SnmpOperation.accessOperationsCombo().getPreferredSize();
        return new Dimension(2 * dimension.width, dimension1.height);
    }
}
