package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TableViewTest
{
    /**
     * The dot in the value is not taken as an arc separator.
     */
    @Test
    void stringIndexWithDotKeepsOneArcPerCharacter()
    {
        // "a.b" is the characters 97, 46 and 98, after its length
        assertEquals(".3.97.46.98", TableView.getIndexString("a.b", "OctetString", false, null));
    }
}
