/*
 * On each action event, passes the selected index of kr.a(owner) unchanged to cc.setCharset.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CharsetSelectListener implements ActionListener
{
    final kr owner;

    CharsetSelectListener(kr dlg)
    {
        owner = dlg;
    }

    //Update char set
    public void actionPerformed(ActionEvent e)
    {
        cc.setCharset(kr.a(owner)
            .getSelectedIndex());
    }
}
