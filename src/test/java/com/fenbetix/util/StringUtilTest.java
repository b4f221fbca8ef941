package com.fenbetix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StringUtilTest
{
    @Test
    void wildcardsMatchTrapOidsAndAddresses()
    {
        // '*' matches any run of characters, dots included, and '?' matches exactly one character.
        assertTrue(StringUtil.wildcardMatch("1.3.6.1.4.1.9.9.41.2.0.1", "1.3.6.1.4.1.9.*"));
        assertTrue(StringUtil.wildcardMatch("192.168.1.17", "192.168.1.?7"));
        assertTrue(StringUtil.wildcardMatch("10.0.0.1", "*"));
        // The whole text must match the pattern, not just its start.
        assertFalse(StringUtil.wildcardMatch("10.0.0.1", "10.0.*.2"));
        assertFalse(StringUtil.wildcardMatch("1.3.6.1", "1.3.6.1.*"));
    }

    @Test
    void numbersAreTakenFromSnmpwalkValues()
    {
        // Takes the first run of digits, with a leading minus if there is one. Text with no digits
        // comes back unchanged.
        assertEquals("1", StringUtil.extractNumber("up(1)"));
        assertEquals("1234", StringUtil.extractNumber("1234 octets"));
        assertEquals("-5", StringUtil.extractNumber("-5"));
        assertEquals("n/a", StringUtil.extractNumber("n/a"));
    }

    @Test
    void flagsAndPaddedTextAreRead()
    {
        // "yes" and "true" count as true in any case. null is false.
        assertTrue(StringUtil.getBool("yes"));
        assertTrue(StringUtil.getBool("True"));
        assertFalse(StringUtil.getBool("no"));
        assertFalse(StringUtil.getBool(null));
        // Trailing NUL bytes are stripped from padded text.
        assertEquals("public", StringUtil.removeTrailingNull(new byte[] {'p', 'u', 'b', 'l', 'i', 'c', 0, 0}));
        // Each single backslash is doubled: a\b becomes a\\b.
        assertEquals("a\\\\b", StringUtil.replaceString("a\\b", "\\", "\\\\"));
    }
}
