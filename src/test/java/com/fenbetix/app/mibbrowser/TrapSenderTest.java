package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The trap sender form: a v2c/v3 trap of a generic type carries its standard snmpTrapOID, and
 * the OID field's Select button is usable wherever the field is.
 */
class TrapSenderTest {

    @Test
    void aGenericV2TrapIsSentAsItsStandardNotification() {
        TrapSender sender = new TrapSender();
        TrapSender.getVersionBox(sender).setSelectedItem("SNMPv2 Trap");
        // Generic type 2 maps to snmpTraps arc 2 + 1, giving .1.3.6.1.6.3.1.1.5.3.
        TrapSender.getGenericBox(sender).setSelectedIndex(2);
        assertTrue(TrapSender.prepare(sender, false));
        assertEquals(".1.3.6.1.6.3.1.1.5.3", sender.getTrapData().enterprise);
    }

    @Test
    void selectFollowsTheOidFieldAcrossVersions() {
        TrapSender sender = new TrapSender();
        sender.buildPanel(null);
        TrapSender.getVersionBox(sender).setSelectedItem("SNMPv2 Trap");
        // For v2 with a generic type, the OID comes from that type, so Select is off. Index 6,
        // enterpriseSpecific, turns it on.
        assertFalse(TrapSender.getSelectButton(sender).isEnabled());
        TrapSender.getGenericBox(sender).setSelectedIndex(6);
        assertTrue(TrapSender.getSelectButton(sender).isEnabled());
        TrapSender.getGenericBox(sender).setSelectedIndex(0);
        // For v1, Select is on even with generic type 0.
        TrapSender.getVersionBox(sender).setSelectedItem("SNMPv1 Trap");
        assertTrue(TrapSender.getSelectButton(sender).isEnabled());
    }
}
