/*
 * A file chooser that falls back to the Metal look when installing the requested UI throws
 * NullPointerException. It records that fallback in ChooserState, so later UI installs go straight
 * to Metal.
 */
package com.fenbetix.util;

import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

class SafeFileChooser2 extends JFileChooser {

    public SafeFileChooser2(String currentDirectory) {
        super(currentDirectory);
    }

    protected void setUI(ComponentUI ui) {
        // When checkMode is not 0, no UI is installed at all.
        if (Logger2.checkMode == 0) {
            if (ChooserState.getFileDialogFlag()) {
                super.setUI(new MetalFileChooserUI(this));
                return;
            }

            try {
                super.setUI(ui);
            } catch (NullPointerException ex) {
                // The old UI is cleared first, and the field itself is set to null if that step
                // throws too, so Metal installs from a clean state.
                try {
                    super.setUI(null);
                } catch (NullPointerException npe) {
                    this.ui = null;
                }

                super.setUI(new MetalFileChooserUI(this));
                ChooserState.setFileDialogFlag(true);
            }
        }
    }
}
