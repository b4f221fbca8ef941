/*
 * Round-trips AgentX PDUs through their byte form: each test builds a PDU, serialises it with
 * getBytes, parses the bytes back with AgentXReader.parsePDU and checks that the fields set on it
 * come back unchanged.
 */
package com.fenbetix.protocol.snmp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.fenbetix.protocol.snmp.oid.ClosePdu;
import com.fenbetix.protocol.snmp.oid.GetBulkPdu;
import com.fenbetix.protocol.snmp.oid.OidValue;

class AgentXReaderTest
{
    @Test
    void aGetBulkWithAContextOfOddLengthKeepsItsRepetitionFields() throws Exception
    {
        GetBulkPdu bulk = new GetBulkPdu();
        bulk.setNonDefaultContext(true);
        // Three characters give the context an odd length, the case this test guards: the
        // repetition fields read back below must still match what was set.
        bulk.setContext("abc");
        bulk.setNonRepeaters(1);
        bulk.setMaxRepetitions(10);
        bulk.addOIDs(new OidValue(new int[] {1, 3, 6, 1, 2, 1, 1}), null);

        GetBulkPdu read = (GetBulkPdu) AgentXReader.parsePDU(bulk.getBytes());
        assertEquals("abc", read.getContext());
        assertEquals(1, read.getNonRepeaters());
        assertEquals(10, read.getMaxRepetitions());
    }

    @Test
    void aCloseCarriesItsReason() throws Exception
    {
        ClosePdu close = new ClosePdu();
        close.setReason(5);

        ClosePdu read = (ClosePdu) AgentXReader.parsePDU(close.getBytes());
        assertEquals(5, read.getReason());
    }
}
