/*
 * Action handler for the dialog's Check All button: walks the dialog's sorted _checkBoxes list and
 * ticks each entry's box, ending the loop early if CodeGenerator.controlFlag is nonzero.
 */
package com.fenbetix.mibgen.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckAllListener
    implements ActionListener
{
    final TableSelectionDialog dialog;

    CheckAllListener(TableSelectionDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        for (int i = 0; i < dialog._checkBoxes.size(); i++)
        {
            ((CheckBoxItem)dialog._checkBoxes.get(i))._box.setSelected(true);
            if (CodeGenerator.controlFlag != 0)
            {
                break;
            }
        }
    }
}
