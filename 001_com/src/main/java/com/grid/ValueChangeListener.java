/*
 * A listener type whose single callback receives a ColumnSelectionEvent.
 */
package com.grid;

import java.util.EventListener;

interface ValueChangeListener extends EventListener {
    void valueChanged(ColumnSelectionEvent e);
}
