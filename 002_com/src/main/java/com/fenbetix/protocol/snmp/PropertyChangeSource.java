/*
 * Keeps a ChangeSupport, created on the first listener add, that holds ConfigChangeListener
 * objects and receives forwarded property changes. Changes where nothing differs are not
 * forwarded. Add and remove run under the object's lock, which also guards creating the support.
 * Firing reads the field without that lock.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

class PropertyChangeSource
        implements Serializable {
    ChangeSupport support;

    /**
     * Fires when either value is null, and otherwise only when oldValue.equals(newValue) is false.
     * For example, old 5 and new 5 is dropped, but old null and new null still fires. Returns at
     * once if no listener was ever added.
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        boolean bool = SnmpOID.flowFlag;
        Object value = this.support;
        if (!bool) {
            if (value == null) {
                return;
            }
            value = oldValue;
        }
        if (!bool) {
            if (value == null) {
                this.support.firePropertyChange(propertyName, oldValue, newValue);
                return;
            }
            value = newValue;
        }
        if (!bool) {
            if (value == null) {
                this.support.firePropertyChange(propertyName, oldValue, newValue);
                return;
            }
            value = oldValue;
        }
        if (value.equals(newValue)) {
            return;
        }
        this.support.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Creating the support here means any fire before the first add does nothing.
     */
    public synchronized void addPropertyChangeListener(ConfigChangeListener listener) {
        boolean bool = SnmpOID.flowFlag;
        ChangeSupport changeSupport = this.support;
        if (!bool) {
            if (changeSupport == null) {
                this.support = new ChangeSupport(this);
            }
            changeSupport = this.support;
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removing before any add returns without creating the support.
     */
    public synchronized void removePropertyChangeListener(ConfigChangeListener listener) {
        boolean bool = SnmpOID.flowFlag;
        ChangeSupport changeSupport = this.support;
        if (!bool) {
            if (changeSupport == null) {
                return;
            }
            changeSupport = this.support;
        }
        changeSupport.removePropertyChangeListener(listener);
    }
}
