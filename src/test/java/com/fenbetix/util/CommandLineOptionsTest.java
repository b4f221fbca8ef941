package com.fenbetix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommandLineOptionsTest
{
    @Test
    void browserStartArgumentsAreParsed()
    {
        // Options are held in static state, so each getter reflects the most recent parseOptions
        // call.
        assertTrue(CommandLineOptions.parseOptions(new String[] {"-h", "127.0.0.1", "-p", "16161", "-v", "1",
            "-c", "private", "-a", "WALK", "-o", ".1.3.6.1.2.1.1"}));
        assertTrue(CommandLineOptions.isOptions());
        assertEquals("127.0.0.1", CommandLineOptions.getHost());
        assertEquals(16161, CommandLineOptions.getPort());
        assertEquals(1, CommandLineOptions.getVersion());
        assertEquals("private", CommandLineOptions.getCommunity());
        assertEquals("WALK", CommandLineOptions.getAction());
        assertEquals(".1.3.6.1.2.1.1", CommandLineOptions.getOID());
    }

    @Test
    void outOfRangeOrMalformedValuesAreRefused()
    {
        // Each of these is refused: a port above 65535, a port that is not a number, version 4,
        // the action "set", -h followed straight by another flag, and an unknown flag.
        assertFalse(CommandLineOptions.parseOptions(new String[] {"-h", "127.0.0.1", "-p", "65536"}));
        assertFalse(CommandLineOptions.parseOptions(new String[] {"-h", "127.0.0.1", "-p", "abc"}));
        assertFalse(CommandLineOptions.parseOptions(new String[] {"-h", "127.0.0.1", "-v", "4"}));
        assertFalse(CommandLineOptions.parseOptions(new String[] {"-h", "127.0.0.1", "-a", "set"}));
        assertFalse(CommandLineOptions.parseOptions(new String[] {"-h", "-p", "161"}));
        assertFalse(CommandLineOptions.parseOptions(new String[] {"-h", "127.0.0.1", "-x", "1"}));
    }

    @Test
    void hostIsRequiredAndSingleArgumentsAreHelpOrWatchTab()
    {
        // Without -h the arguments are refused. As a single argument, -h and an unknown flag are
        // refused, while -w is accepted and turns on the watch tab.
        assertFalse(CommandLineOptions.parseOptions(new String[] {"-p", "161", "-c", "public"}));
        assertFalse(CommandLineOptions.parseOptions(new String[] {"-h"}));
        assertFalse(CommandLineOptions.parseOptions(new String[] {"-z"}));
        assertTrue(CommandLineOptions.parseOptions(new String[] {"-w"}));
        assertTrue(CommandLineOptions.isOpenWatchTab());
    }
}
