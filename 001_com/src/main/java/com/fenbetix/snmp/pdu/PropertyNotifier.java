/*
 * Keeps a PropertyChangeSupport that is created when the first listener is added, and forwards
 * property changes to it. Changes whose old and new values are both non-null and equal are
 * dropped.
 */
package com.fenbetix.snmp.pdu;

import java.io.Serializable;

/**
 * Instances of this class can report bound property changes.
 */
class PropertyNotifier implements Serializable {
    PropertyChangeSupport changeSupport;

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Before any listener has been added there is nothing to notify, so the call does nothing.
        if (changeSupport == null) {
            return;
        }

        // If either value is null, the event is passed on without the equals check.
        if (oldValue == null) {
            changeSupport.firePropertyChange(propertyName, oldValue, newValue);
            return;
        }

        if (newValue == null) {
            changeSupport.firePropertyChange(propertyName, oldValue, newValue);
            return;
        }

        if (oldValue.equals(newValue)) {
            return;
        }

        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    public synchronized void addPropertyChangeListener(PropertyListener l) {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(l);
    }

    public synchronized void removePropertyChangeListener(PropertyListener l) {
        // Removing before any add does nothing rather than creating the support.
        if (changeSupport == null) {
            return;
        }
        changeSupport.removePropertyChangeListener(l);
    }
}
