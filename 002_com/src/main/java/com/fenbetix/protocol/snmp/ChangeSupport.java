package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.util.Vector;

/**
 * Keeps the config change listeners of one source and tells them of each property change.
 */
class ChangeSupport implements Serializable {
    private final Object source;
    /**
     * Vector synchronizes add, remove and toArray, so listeners may change from other threads.
     */
    private final Vector listeners = new Vector();

    ChangeSupport(Object source) {
        this.source = source;
    }

    void addPropertyChangeListener(ConfigChangeListener listener) {
        listeners.add(listener);
    }

    void removePropertyChangeListener(ConfigChangeListener listener) {
        listeners.remove(listener);
    }

    void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        ConfigChangeEvent event = new ConfigChangeEvent(source, propertyName, oldValue, newValue);
        // The copy lets a listener add or remove listeners during the event without disturbing
        // this loop.
        Object[] targets = listeners.toArray();
        for (int i = 0; i < targets.length; i++) {
            ((ConfigChangeListener) targets[i]).propertyChange(event);
        }
    }
}
