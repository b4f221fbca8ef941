package com.fenbetix.protocol.snmp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PropertyChangeSourceTest
{
    @Test
    void listenersHearOnlyRealChanges()
    {
        PropertyChangeSource source = new PropertyChangeSource();
        List<String> heard = new ArrayList<>();
        ConfigChangeListener listener = e -> heard.add(e.getPropertyName() + ":" + e.getOldValue() + "->" + e.getNewValue());
        source.addPropertyChangeListener(listener);

        // Equal old and new values produce no event.
        source.firePropertyChange("snmpInPkts", 1L, 1L);
        source.firePropertyChange("snmpInPkts", 1L, 2L);
        // A null old value with a non-null new value counts as a change.
        source.firePropertyChange("sysName", null, "sim");
        assertEquals(List.of("snmpInPkts:1->2", "sysName:null->sim"), heard);

        source.removePropertyChangeListener(listener);
        // Once removed, the listener hears nothing more.
        source.firePropertyChange("snmpInPkts", 2L, 3L);
        assertEquals(2, heard.size());
    }
}
