package com.fenbetix.protocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ListenerManagerTest
{
    /**
     * The Result is built from a lambda that reports only its type.
     */
    private static Result result(int type)
    {
        return () -> type;
    }

    @Test
    void eachListenerGetsEveryMessageInOrderBeforeTheNextListener()
    {
        ListenerManager manager = new ListenerManager();
        List<String> log = new ArrayList<>();
        // The manager passes itself as the source of every notification.
        manager.addListener((source, r) -> { assertSame(manager, source); log.add("a" + r.getType()); });
        manager.addListener((source, r) -> log.add("b" + r.getType()));
        // Listeners form the outer loop and messages the inner one, so a sees both results before
        // b sees any.
        manager.notifyListeners(new Result[] {result(1), result(2)});
        assertEquals(List.of("a1", "a2", "b1", "b2"), log);
    }

    @Test
    void aListenerAddedTwiceIsCalledOnce()
    {
        ListenerManager manager = new ListenerManager();
        List<Integer> got = new ArrayList<>();
        MessageListener listener = (source, r) -> got.add(r.getType());
        manager.addListener(listener);
        // Adding the same listener instance again is ignored, so it is never called twice for one
        // message.
        manager.addListener(listener);
        manager.notifyListeners(result(7));
        assertEquals(List.of(7), got);
    }

    @Test
    void removedListenerIsNoLongerCalled()
    {
        ListenerManager manager = new ListenerManager();
        List<Integer> got = new ArrayList<>();
        MessageListener kept = (source, r) -> got.add(r.getType());
        MessageListener removed = (source, r) -> got.add(-r.getType());
        manager.addListener(kept);
        manager.addListener(removed);
        manager.removeListener(removed);
        manager.notifyListeners(result(3));
        assertEquals(List.of(3), got);
        // listenerExists stays true while any listener is registered, and turns false once the
        // last one is removed.
        assertTrue(manager.listenerExists());
        manager.removeListener(kept);
        assertFalse(manager.listenerExists());
        // Notifying with no listeners does nothing and does not throw.
        manager.notifyListeners(result(4));
        assertEquals(List.of(3), got);
    }
}
