/*
 * Carries one property change as a property name with its old and new values, plus a propagation
 * id that can be set afterwards, so a source can tell listeners what changed.
 */
package com.fenbetix.protocol.snmp;

import java.util.EventObject;

class ConfigChangeEvent extends EventObject {
    public ConfigChangeEvent(Object source, String prop, Object oldValue, Object newValue) {
        super(source);
        propertyName = prop;
        this.newValue = newValue;
        this.oldValue = oldValue;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public Object getNewValue() {
        return newValue;
    }

    public Object getOldValue() {
        return oldValue;
    }

    /**
     * The propagation id is the only field that can change after construction.
     */
    public void setPropagationId(Object id) {
        this.propagationId = id;
    }

    public Object getPropagationId() {
        return propagationId;
    }

    private String propertyName;
    private Object newValue;
    private Object oldValue;
    private Object propagationId;
}
