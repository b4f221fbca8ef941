package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UncheckAction implements ActionListener
{
    final CheckBoxPanel owner;

    UncheckAction(CheckBoxPanel cbox)
    {
        this.owner = cbox;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The check means a box that is already unchecked is left alone.
        if (CheckBoxPanel.getCheckBox(owner).isSelected())
        {
            CheckBoxPanel.getCheckBox(owner).setSelected(false);
        }
    }
}
