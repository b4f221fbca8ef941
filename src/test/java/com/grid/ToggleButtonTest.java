package com.grid;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ToggleButtonTest
{
    @Test
    void eachPressFlipsTheStateOnlyWhileEnabled()
    {
        ToggleButton poll = new ToggleButton("Poll");
        assertTrue(poll.getState());
        // A press flips the state and the release leaves it; null events are accepted.
        poll.mousePressed(null);
        poll.mouseReleased(null);
        assertFalse(poll.getState());
        poll.mousePressed(null);
        assertTrue(poll.getState());
        poll.setEnabled(false);
        poll.mousePressed(null);
        assertTrue(poll.getState());
    }
}
