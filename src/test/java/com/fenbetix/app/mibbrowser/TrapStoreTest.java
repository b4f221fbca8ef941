package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TrapStoreTest
{
    @TempDir
    Path dir;

    @AfterEach
    void forget()
    {
        // Each test points the store at its own file, so the property and the cached instance are
        // cleared for the tests that follow.
        System.clearProperty("traps.xml");
        TrapStore.reset();
    }

    private static TrapData trap(String name, String host, int port)
    {
        TrapData t = new TrapData();
        t.setName(name);
        t.type = "SNMPv2 Trap";
        t.host = host;
        t.port = port;
        t.community = "public";
        t.timestamp = "12";
        t.enterprise = ".1.3.6.1.6.3.1.1.5.3";
        return t;
    }

    @Test
    void savedTrapDefinitionsAreReadBackOnTheNextStart() throws Exception
    {
        File file = dir.resolve("traps.xml").toFile();
        System.setProperty("traps.xml", file.getPath());
        // reset drops the cached instance, so the next getInstance reads the file the property now
        // names.
        TrapStore.reset();

        // No file yet: the store starts empty.
        TrapStore store = TrapStore.getInstance();
        assertEquals(0, store.getTraps().length);

        store.save(new TrapData[] {trap("linkDown", "127.0.0.1", 16162)});
        assertTrue(Files.readString(file.toPath()).contains("<trap>"));

        // Reset again so the traps are read from the file, as on a new start, rather than from
        // memory.
        TrapStore.reset();
        TrapData[] loaded = TrapStore.getInstance().getTraps();
        assertEquals(1, loaded.length);
        assertEquals("linkDown", loaded[0].getName());
        assertEquals("127.0.0.1", loaded[0].host);
        assertEquals(16162, loaded[0].port);
        assertEquals(".1.3.6.1.6.3.1.1.5.3", loaded[0].enterprise);
        assertEquals("SNMPv2 Trap", loaded[0].type);
    }

    @Test
    void aTrapNeedsAHostAndAPositivePort()
    {
        assertTrue(trap("t", "127.0.0.1", 162).isValid());
        assertFalse(trap("t", "", 162).isValid());
        // A port of 0 is invalid, and so is an empty host.
        assertFalse(trap("t", "127.0.0.1", 0).isValid());
    }
}
