/*
 * A JFileChooser whose setUI installs the given UI but falls back to MetalFileChooserUI when that
 * throws NullPointerException, then calls xb.a(true). When xb.a() returns true, the Metal UI is
 * used directly.
 */
package com.fenbetix.util;

import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

class mg extends JFileChooser
{
    public mg(String currentDirectoryPath)
    {
        super(currentDirectoryPath);
    }

    protected void setUI(ComponentUI ui)
    {
        if (!xb.a())
        {
            try {
                super.setUI(ui);
            } catch(NullPointerException e)
            {
                // fall back to the Metal file chooser UI
                try {
                    super.setUI(null);
                } catch(NullPointerException e2) {
                    // If clearing the UI fails too, the field is nulled so the Metal install below
                    // has no old UI to uninstall.
                    this.ui = null;
                }
                super.setUI(new MetalFileChooserUI(this));
                xb.a(true);
            }
        }
        else
        {
            super.setUI(new MetalFileChooserUI(this));
        }
    }
}
