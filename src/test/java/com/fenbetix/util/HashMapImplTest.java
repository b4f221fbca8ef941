package com.fenbetix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HashMapImplTest
{
    /**
     * Walks entrySet so the list shows the map's iteration order.
     */
    private static List<Object> keysInEntryOrder(Map map)
    {
        List<Object> keys = new ArrayList<>();
        for (Object e : map.entrySet())
            keys.add(((Map.Entry) e).getKey());
        return keys;
    }

    @Test
    void accessOrderedMapMovesReadEntriesToTheEnd()
    {
        // The true argument turns on access order. A get and a put to an existing key both move
        // that entry to the end: a,b,c becomes b,c,a and then c,a,b.
        LinkedHashMapImpl map = new LinkedHashMapImpl(4, .75f, true);
        map.put("a", 1);
        map.put("b", 2);
        map.put("c", 3);
        assertEquals(1, map.get("a"));
        map.put("b", 20);
        assertEquals(List.of("c", "a", "b"), keysInEntryOrder(map));
        // A lookup that misses must not change the order.
        assertNull(map.get("missing"));
        assertEquals(List.of("c", "a", "b"), keysInEntryOrder(map));
        // keySet and values must follow the same order as entrySet.
        assertEquals(List.of("c", "a", "b"), new ArrayList<>(map.keySet()));
        assertEquals(List.of(3, 1, 20), new ArrayList<>(map.values()));
    }

    @Test
    void growingAndRemovingKeepsEveryMapping()
    {
        // A capacity of 2 forces many resizes over 100 puts. A null key is allowed and counts
        // toward size.
        HashMapImpl map = new HashMapImpl(2);
        for (int i = 0; i < 100; i++)
            map.put("k" + i, i);
        map.put(null, "null key");
        assertEquals(101, map.size());
        for (int i = 0; i < 100; i++)
            assertEquals(i, map.get("k" + i));
        assertEquals("null key", map.get(null));

        // Removing through the iterator is allowed mid-walk. The 50 even keys k0 to k98 go,
        // leaving 50 odd keys plus the null key: 51.
        for (Iterator it = map.keySet().iterator(); it.hasNext();)
        {
            Object k = it.next();
            if (k != null && Integer.parseInt(((String) k).substring(1)) % 2 == 0)
                it.remove();
        }
        assertEquals(51, map.size());
        assertFalse(map.containsKey("k10"));
        assertTrue(map.containsKey("k11"));
        assertTrue(map.containsValue(99));
        assertFalse(map.containsValue(98));

        // The clone must keep its entries after the original is cleared.
        HashMapImpl copy = (HashMapImpl) map.clone();
        map.clear();
        assertEquals(51, copy.size());
        assertEquals(11, copy.get("k11"));
    }

    @Test
    void changingTheMapDuringIterationFailsFast()
    {
        LinkedHashMapImpl linked = new LinkedHashMapImpl(4, .75f, false);
        linked.put("a", 1);
        linked.put("b", 2);
        // Adding a key after the iterator was made changes the map under it, so next must throw.
        // The same holds for a remove on the plain map.
        Iterator it = linked.entrySet().iterator();
        it.next();
        linked.put("c", 3);
        assertThrows(ConcurrentModificationException.class, it::next);

        HashMapImpl plain = new HashMapImpl();
        plain.put("a", 1);
        plain.put("b", 2);
        Iterator keys = plain.keySet().iterator();
        keys.next();
        plain.remove("b");
        assertThrows(ConcurrentModificationException.class, keys::next);
    }
}
