/*
 * Callback interface that receives each ConfigChangeEvent through propertyChange.
 */
package com.fenbetix.protocol.snmp;

import java.util.EventListener;

interface ConfigChangeListener extends EventListener {
    public void propertyChange(ConfigChangeEvent evt);
}
