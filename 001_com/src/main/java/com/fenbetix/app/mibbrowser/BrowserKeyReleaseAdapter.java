/*
 * A key listener that asks the SNMPv3 dialog it was built with to refresh its security level after
 * every key release.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class BrowserKeyReleaseAdapter extends KeyAdapter
{
    final SnmpV3Dialog dialog;

    BrowserKeyReleaseAdapter(SnmpV3Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void keyReleased(KeyEvent keyevent)
    {
        SnmpV3Dialog.refreshSecurityLevel(dialog);
    }
}
