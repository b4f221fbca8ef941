/*
 * Applies the value filter chosen in a combo box: each action reads the selected item and passes
 * oc.filterNormalValues 16, 14 or 15 for the all, normal or warning item. The box is kept in a
 * static field, so doFilterValues can also be called directly without an event.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * sb is the listener to "Show All Values", "Show Normal Values" and "Show Warning Values".
 */
public class sb implements ActionListener
{
    /**
     * Static, so every sb shares one box and the most recently constructed listener's box is the
     * one read.
     */
    private static JComboBox _showCustomValues;

    public sb(JComboBox comboBox)
    {
        _showCustomValues = comboBox;
    }

    private static void customShowValues(int type)
    {
        oc.filterNormalValues(type);
    }

    /**
     * Items are compared case-insensitively against the w constants. With no box set, the
     * all-values item is assumed, and an item matching none of the three leaves the filter
     * unchanged when y.z is 0.
     */
    public static void doFilterValues()
    {
        int z = y.z;
        String whichOne = w.SHOW_ALL_VALUES_CBX_ITEM;
        if (z == 0)
        {
            if (_showCustomValues != null)
            {
                whichOne = _showCustomValues.getSelectedItem().toString();
            }
        }
        else
        {
            whichOne = _showCustomValues.toString();
        }

        boolean matched = w.SHOW_ALL_VALUES_CBX_ITEM.equalsIgnoreCase(whichOne);
        if (z == 0)
        {
            if (matched)
            {

                customShowValues(16);

                return;

            }
            matched = w.SHOW_NORMAL_VALUES_CBX_ITEM.equalsIgnoreCase(whichOne);
        }

        if (z == 0)
        {
            if (matched)
            {
                customShowValues(14);
                return;
            }
            matched = w.SHOW_WARNING_VALUES_CBX_ITEM.equalsIgnoreCase(whichOne);
        }

        if (z == 0)
        {
            if (matched)
            {
                customShowValues(15);
            }
            return;
        }
        customShowValues(matched ? 1 : 0);
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
        doFilterValues();
    }

}
