/*
 * Reconfigures the trap sender form when the trap version or generic type selection changes. It
 * first stores the selected version and generic index in TrapSender's static state and resets the
 * community and v3 controls to their defaults. Then it takes one of two branches. SNMPv1 Trap
 * fills the OID, enterprise and timestamp fields and enables the v1 controls. Any other version
 * switches the labels to snmpTrapOID and sysUpTime and locks the OID field unless the generic type
 * is 6; SNMPv3 Trap or Inform also shows the v3 panel. Finally, retries and timeout become usable
 * only for SNMPv2 Inform.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapTypeListener implements ActionListener {

    final TrapSender trapSender;

    TrapTypeListener(TrapSender sender) {
        trapSender = sender;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        int mibBrowserFlag = AppFlags.flag;
        // Stored before branching, because every later check reads the version and generic type
        // back through TrapSender's getters.
        TrapSender.setTrapVersion((String) TrapSender.getVersionBox(trapSender).getSelectedItem());
        TrapSender.setGenericType(TrapSender.getGenericBox(trapSender).getSelectedIndex());
        // Defaults for versions other than SNMPv3; only the SNMPv3 step below hides the community
        // controls again.
        TrapSender.getCommunityLabel(trapSender).setVisible(true);
        TrapSender.getCommunityField(trapSender).setVisible(true);
        TrapSender.getV3SettingsPanel(trapSender).setVisible(false);
        int matches = TrapSender.getTrapVersion().equals("SNMPv1 Trap") ? 1 : 0;
        l1:
        {
            if (mibBrowserFlag == 0) {
                if (matches != 0) {
                    TrapSender sender = trapSender;
                    l2:
                    {
                        int length;
                        l3:
                        {
                            if (mibBrowserFlag == 0) {
                                // When the OID text is non-blank, the equals check below yields 0,
                                // so the saved OID is cleared and the OID field then shows an
                                // empty string. Null or blank text keeps the saved OID.
                                if (TrapSender.getOidText(sender) != null) {
                                    length = TrapSender.getOidText(trapSender).trim().length();
                                    if (mibBrowserFlag != 0)
                                        break l3;
                                    if (length > 0) {
                                        length = TrapSender.getOidText(trapSender).equals("") ? 1 : 0;
                                        if (mibBrowserFlag != 0)
                                            break l3;
                                        if (length == 0)
                                            TrapSender.setSavedOid("");
                                    }
                                }
                                TrapSender.getOidField(trapSender).setText(TrapSender.getSavedOid());
                                TrapSender.getEnterpriseField(trapSender).setText(TrapSender.getV1Enterprise());
                                sender = trapSender;
                            }
                            // In the v1 branch the timestamp field shows TrapSender's timestamp;
                            // the other versions set it to "0" below.
                            TrapSender.getTimestampField(sender).setText(String.valueOf(TrapSender.getTimestamp()));
                            if (mibBrowserFlag != 0)
                                break l2;
                            length = TrapSender.getGenericType();
                        }
                        // A generic index below 0, as when the combo box has no selection, falls
                        // back to 6, and the box is updated to match.
                        if (length < 0) {
                            TrapSender.setGenericType(6);
                            TrapSender.getGenericBox(trapSender).setSelectedIndex(TrapSender.getGenericType());
                        }
                        // applyGenericType runs with the corrected type before the v1 controls are
                        // enabled.
                        TrapSender.applyGenericType(trapSender, TrapSender.getGenericType());
                        TrapSender.getGenericBox(trapSender).setEditable(false);
                        TrapSender.getEnterpriseField(trapSender).setEnabled(true);
                        TrapSender.getOidField(trapSender).setEditable(true);
                        TrapSender.getSelectButton(trapSender).setEnabled(true);
                        TrapSender.getGenericLabel(trapSender).setText(MibBrowserUtil.getString("Generic") + ":");
                        TrapSender.getTimestampLabel(trapSender).setText(MibBrowserUtil.getString("Timestamp (sec)") + ":");
                        // Only the v1 branch shows the specific-type controls; the other branch
                        // hides them.
                        TrapSender.getSpecificLabel(trapSender).setVisible(true);
                        TrapSender.getSpecificField(trapSender).setVisible(true);
                    }
                    // Skips the v2/v3 setup and continues at the inform check.
                    if (mibBrowserFlag == 0)
                        break l1;
                }
                TrapSender.getEnterpriseField(trapSender).setText(TrapSender.getV2Enterprise());
                TrapSender.getSelectButton(trapSender).setEnabled(false);
                TrapSender.getOidField(trapSender).setEditable(false);
                TrapSender.getTimestampField(trapSender).setEditable(false);
                TrapSender.getGenericLabel(trapSender).setText(MibBrowserUtil.getString("snmpTrapOID") + ":");
                TrapSender.getTimestampLabel(trapSender).setText(MibBrowserUtil.getString("sysUpTime (sec)") + ":");
                // matches now holds the generic type, which is tested against 6 below.
                matches = TrapSender.getGenericType();
            }
            l4:
            {
                if (mibBrowserFlag == 0) {
                    // Generic type 6 keeps the OID field and its Select button usable even for v2/v3.
                    if (matches == 6) {
                        TrapSender.getOidField(trapSender).setEditable(true);
                        TrapSender.getSelectButton(trapSender).setEnabled(true);
                    }
                    // In this branch the OID field gets the sender's current OID text and the
                    // timestamp is reset to 0.
                    TrapSender.getOidField(trapSender).setText(TrapSender.getOidText(trapSender));
                    TrapSender.getTimestampField(trapSender).setText("0");
                    if (mibBrowserFlag != 0) {
                        TrapSender.getV3SettingsPanel(trapSender).setVisible(true);
                        break l4;
                    }
                    // matches is reused once more, now as the SNMPv3 Trap test.
                    matches = TrapSender.getTrapVersion().equals("SNMPv3 Trap") ? 1 : 0;
                }
                // SNMPv3 settings
                if (matches != 0 || TrapSender.getTrapVersion().equals("SNMPv3 Inform")) {
                    TrapSender.getCommunityLabel(trapSender).setVisible(false);
                    TrapSender.getCommunityField(trapSender).setVisible(false);
                    TrapSender.getV3SettingsPanel(trapSender).setVisible(true);
                }
            }
            TrapSender.getSpecificLabel(trapSender).setVisible(false);
            TrapSender.getSpecificField(trapSender).setVisible(false);
        }

        // Only SNMPv2 Inform enables retries and timeout, and it returns early so the disabling
        // steps below are skipped. Every other version, SNMPv3 Inform included, ends with these
        // controls disabled.
        if (TrapSender.getTrapVersion().equals("SNMPv2 Inform")) {
            TrapSender.getRetriesField(trapSender).setEditable(true);
            TrapSender.getTimeoutField(trapSender).setEditable(true);
            TrapSender.getRetriesLabel(trapSender).setEnabled(true);
            TrapSender.getTimeoutLabel(trapSender).setEnabled(true);
            if (mibBrowserFlag == 0) {
                return;
            }
        }
        TrapSender.getRetriesLabel(trapSender).setEnabled(false);
        TrapSender.getTimeoutLabel(trapSender).setEnabled(false);
        TrapSender.getRetriesField(trapSender).setEditable(false);
        TrapSender.getTimeoutField(trapSender).setEditable(false);
    }
}
