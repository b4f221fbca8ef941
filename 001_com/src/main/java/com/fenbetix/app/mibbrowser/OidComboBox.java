package com.fenbetix.app.mibbrowser;

import javax.swing.JComboBox;

/**
 * The editable combo of the OIDs queried recently.
 */
class OidComboBox extends JComboBox
{
    OidComboBox()
    {
        // Editable, so an OID that is not in the list can be typed.
        setEditable(true);
    }
}
