/*
 * Plain marker object whose toString supplies its display label.
 */
package com.fenbetix.app.mibbrowser;

class SwitchPortView  {
    SwitchPortView() {
    }

    public String toString() {
        return "Switch Port View";
    }
}
