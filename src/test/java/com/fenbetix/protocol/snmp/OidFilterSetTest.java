package com.fenbetix.protocol.snmp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class OidFilterSetTest
{
    @Test
    void aViewMaskMarksWhichSubIdentifiersMustMatch()
    {
        // '1' must match, '0' is a wildcard, and sub-identifiers past the mask must match.
        assertArrayEquals(new boolean[] {true, false, true, true, true}, OidFilterSet.toBooleanArray("101", 5));
        // A mask longer than the OID is cut to the OID's length.
        assertArrayEquals(new boolean[] {true, true}, OidFilterSet.toBooleanArray("1101", 2));
        // With no mask every sub-identifier must match.
        assertArrayEquals(new boolean[] {true, true, true}, OidFilterSet.toBooleanArray(null, 3));
    }
}
