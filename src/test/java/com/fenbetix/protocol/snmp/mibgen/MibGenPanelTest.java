package com.fenbetix.protocol.snmp.mibgen;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class MibGenPanelTest
{
    @Test
    void everyToolbarButtonHasATooltip()
    {
        // the resource names initializeDemo hands to createToolbarButton, which reads <name>Tip
        String[] names = {"FileMenu.new_label", "FileMenu.open_label", "FileMenu.save_label",
            "RunMenu.gencode_label", "RunMenu.compile_label", "RunMenu.execute_label", "RunMenu.stopagent_label"};
        for (String name : names)
            assertFalse(MibGenPanel.getString(name + "Tip").startsWith("Could not find resource"), name);
    }
}
