/*
 * Opens a watch item dialog for the first entry of wd.getOidObject() and fills in its OID and name
 * fields. The entry may be a plain OID string, an mi whose type is an so index, or an mi holding
 * some other value. Each case derives the OID text and display name in its own way before the
 * dialog is sized, centered on the main frame and shown.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.ke;
import com.fenbetix.app.mibbrowser.mi;
import com.fenbetix.app.mibbrowser.so;
import com.fenbetix.app.mibbrowser.wd;
import com.fenbetix.c.a.tc;
import com.fenbetix.util.cf;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * Opens the watch item dialog for the first selected OID object.
 */
public class t implements ActionListener
{

    /**
     * Passed to ke.setIsResultTableMenu on every action, before the selection is read.
     */
    boolean _isInResultTable = false;

    public t(boolean isInResulstTable)
    {
        _isInResultTable = isInResulstTable;

    }

    public void actionPerformed(ActionEvent actionevent)
    {
        int z = y.z;
        ke.setIsResultTableMenu(_isInResultTable);
        List oidObject = wd.getOidObject();
        // An empty selection opens no dialog.
        if (oidObject.size() == 0)
        {
            return;
        }

        so myOID = null;
        String oid = null;
        String name = null;

        // the selection is either a plain OID string, a table index or a MIB node
        if (z == 0 && oidObject.get(0) instanceof String)
        {
            oid = oidObject.get(0).toString();
            name = com.fenbetix.c.a.gb.translateOID(oid, false);
        }
        else
        {
            mi objElem = (mi) oidObject.get(0);
            if (z == 0 && objElem.getType() instanceof so)
            {
                myOID = (so) objElem.getType();
                name = myOID.getName();
                // An index entry gets a synthetic OID: for example, index 2 with name foo gives
                // IDX:2@foo. Its so is handed to the dialog, while every other case passes null.
                oid = "IDX:" + myOID.getIndex() + "@" + myOID.getName();
            }
            else
            {
                if (z == 0)
                    oid = oidObject.get(0).toString();
                else
                    oid = objElem.getType().toString();

                if (z == 0 && cf.isOID(oid))
                    name = com.fenbetix.c.a.gb.translateOID(oid, false);
                else
                {
                    // Text that is not an OID is shown as the name as it stands. The OID field
                    // gets the looked-up definition's text when the lookup finds one, and
                    // otherwise keeps the original text.
                    name = oid;
                    tc def = com.fenbetix.c.a.gb.lookupOID(oid);
                    if (z == 0)
                    {
                        if (def != null)
                            oid = def.toString();
                    }
                    else
                    {
                        oid = def.toString();
                    }
                }
            }
        }

        jc dialog = new jc(MainFrame.getFrame(), true, myOID);
        dialog.setOidTextFieldValue(oid);
        dialog.setNameTextFieldValue(name);
        dialog.setSize(new Dimension(920, 400));
        com.a.jc.centerOnFrame(MainFrame.getFrame(), dialog);
        dialog.setVisible(true);
    }
}
