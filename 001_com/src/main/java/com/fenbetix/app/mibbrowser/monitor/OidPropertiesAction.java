/*
 * Opens the add-watch-item dialog prefilled from the first selected OID object. It records whether
 * the action came from the result table, reads the selection from MainController, derives an OID
 * text and a display name from it, and passes both, plus an expression node when there is one, to
 * AddWatchItemDialog, which it sizes and centers on the main frame.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.grid.Flags;
import com.fenbetix.app.mibbrowser.BrowserMenus;
import com.fenbetix.app.mibbrowser.ExpressionNode;
import com.fenbetix.app.mibbrowser.MainController;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.VariableBinding;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.util.CommonUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

public class OidPropertiesAction implements ActionListener {
    boolean _isInResultTable = false;

    public OidPropertiesAction(boolean isInResultTable) {
        this._isInResultTable = isInResultTable;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        BrowserMenus.setIsResultTableMenu(_isInResultTable);
        List oidObject = MainController.getOidObject();
        // The result-table flag is set even when the selection is empty and nothing opens; when
        // there are several items only the first is used.
        if (oidObject.size() == 0) {
            return;
        }
        ExpressionNode node = null;
        String name = "";
        String oidTextFieldValue = "";
        Object item = oidObject.get(0);
        if (item instanceof String) {
            oidTextFieldValue = oidObject.get(0)
                    .toString();
            name = SnmpMibUtil.translateOID(oidTextFieldValue, false);
        } else {
            VariableBinding vb = (VariableBinding) oidObject.get(0);
            Object type;
            if ((type = vb.getType()) instanceof ExpressionNode) {
                node = (ExpressionNode) vb.getType();
                name = node.getName();
                // An expression node is addressed by index and name, e.g. index 3 and name ifDescr
                // give "IDX:3@ifDescr".
                oidTextFieldValue = "IDX:" + node.getIndex() + "@" + node.getName();
            } else {
                oidTextFieldValue = type.toString();
                // Any other type is used through its string form: an OID gets its name translated,
                // anything else is kept as the name.
                if (CommonUtil.isOID(oidTextFieldValue)) {
                    name = SnmpMibUtil.translateOID(oidTextFieldValue, false);
                } else {
                    name = oidTextFieldValue;
                    // a plain name is resolved to its numeric OID when known
                    SnmpOID oid = SnmpMibUtil.lookupOID(oidTextFieldValue);
                    if (oid != null) {
                        oidTextFieldValue = oid.toString();
                    }
                }
            }
        }

        AddWatchItemDialog dialog = new AddWatchItemDialog(MainFrame.getFrame(),
                true, node);
        dialog.setOidTextFieldValue(oidTextFieldValue);
        dialog.setNameTextFieldValue(name);
        dialog.setSize(new Dimension(920, 400));
        Flags.centerOnFrame(MainFrame.getFrame(), dialog);
        dialog.setVisible(true);
    }
}
