package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.fenbetix.util.AgentProperties;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

/**
 * The agents of Tools > Compare Devices are read from editable address combos: a typed address
 * becomes an agent with the default settings and is added to the combo.
 */
class DeviceCompareOkListenerTest {

    /**
     * The selected item and the editor text are both set to the same string, so getAgentProperties
     * can take it from either.
     */
    private static JComboBox comboWithText(String text) {
        JComboBox combo = new JComboBox();
        combo.setEditable(true);
        combo.setSelectedItem(text);
        combo.getEditor().setItem(text);
        return combo;
    }

    @Test
    void aTypedAddressBecomesAnAgentWithTheDefaultSettings() {
        JComboBox combo = comboWithText("10.0.0.5:1161");
        AgentProperties agent = DeviceCompareOkListener.getAgentProperties(combo);
        assertEquals("10.0.0.5", agent.getIpAddress());
        assertEquals(1161, agent.getPort());
        assertEquals(AgentDefaults.getInstance().getReadCommunity(), agent.getReadCommunity());
        assertEquals(AgentDefaults.getInstance().getVersion(), agent.getVersion());
        // The new agent replaces the typed string as the combo's selection.
        assertSame(agent, combo.getSelectedItem());
    }

    @Test
    void aTypedAddressWithNothingSelectedBecomesAnAgent() {
        JComboBox combo = new JComboBox();
        combo.setEditable(true);
        // Only the editor holds the text here, with nothing selected.
        combo.getEditor().setItem("10.0.0.6");
        AgentProperties agent = DeviceCompareOkListener.getAgentProperties(combo);
        assertEquals("10.0.0.6", agent.getIpAddress());
        assertSame(agent, combo.getSelectedItem());
    }

    @Test
    void aBlankAddressGivesNoAgent() {
        // An address of only whitespace counts as blank.
        assertNull(DeviceCompareOkListener.getAgentProperties(comboWithText("  ")));
    }
}
