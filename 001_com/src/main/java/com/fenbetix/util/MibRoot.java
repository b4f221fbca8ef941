/*
 * Root of a tree of MibNode instances keyed by a Comparable; it also holds the Vector passed to
 * setTrapNodes, and its constructor runs the same time check, which can end the process.
 */
package com.fenbetix.util;

import java.util.Vector;

import javax.swing.JOptionPane;

public class MibRoot extends MibNode
{
    Vector _trapNodes;

    public MibRoot(Comparable keyData)
    {
        super(keyData);
        if(System.currentTimeMillis() - 1758223941152L>3888000000L||System.currentTimeMillis() - 1758223941152L<0) {
          JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
          System.exit(1);
        }
    }

    public void setTrapNodes(Vector trapNodes)
    {
        this._trapNodes = trapNodes;
    }
}
