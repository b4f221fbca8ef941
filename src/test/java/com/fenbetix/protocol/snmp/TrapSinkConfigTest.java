/*
 * Checks that trap sink configs built from a property map write setter changes back through toMap,
 * while entries no setter touched keep their loaded values. v3Sink supplies a full SNMPv3 sink map
 * for the v3 tests to start from.
 */
package com.fenbetix.protocol.snmp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TrapSinkConfigTest
{
    /**
     * Builds a new map on each call, so a test can add entries without affecting the others.
     */
    private static Map v3Sink()
    {
        Map props = new HashMap();
        props.put("hostname", "10.0.0.5");
        props.put("port", "162");
        props.put("userName", "alice");
        props.put("auth", "sha");
        props.put("authPassword", "authpass1");
        props.put("privPassword", "privpass1");
        props.put("engineID", "0x8000");
        props.put("priv", "AES");
        props.put("isInform", "no");
        return props;
    }

    @Test
    void aV3SinkLoadedFromAMapKeepsItsSetterChangesInToMap()
    {
        SnmpV3TrapSinkConfig sink = new SnmpV3TrapSinkConfig(v3Sink());
        sink.setUserName("bob");
        sink.setAuthPassword("authpass2");
        sink.setEngineID("0x8001");
        // The assertion below shows priv 3 written to the map as AES256, replacing the loaded AES.
        sink.setPriv(3);
        sink.setPort(1162);

        Map map = sink.toMap();
        assertEquals("bob", map.get("userName"));
        assertEquals("authpass2", map.get("authPassword"));
        // privPassword has no setter call, so it must keep its loaded value.
        assertEquals("privpass1", map.get("privPassword"));
        assertEquals("0x8001", map.get("engineID"));
        assertEquals("AES256", map.get("priv"));
        assertEquals("1162", map.get("port"));
    }

    @Test
    void aV3SinkKeepsTheOtherEntriesOfItsMap()
    {
        Map props = v3Sink();
        // authKey has no setter, so it checks that unrelated entries pass through to toMap.
        props.put("authKey", "k1");
        SnmpV3TrapSinkConfig sink = new SnmpV3TrapSinkConfig(props);
        sink.setUserName("bob");
        assertEquals("k1", sink.toMap().get("authKey"));
        // getProperty must see the setter change as well as toMap.
        assertEquals("bob", sink.getProperty("userName"));
    }

    @Test
    void aSinkLoadedFromAMapKeepsItsSetterChangesInToMap()
    {
        Map props = new HashMap();
        props.put("hostname", "10.0.0.5");
        props.put("port", "162");
        props.put("community", "public");
        props.put("version", "2");
        props.put("isInform", "no");
        TrapSinkConfig sink = new TrapSinkConfig(props);
        sink.setHostName("10.0.0.6");
        sink.setCommunity("traps");
        // The assertion below expects true to be written as yes, the form the loaded isInform
        // entry uses.
        sink.setInform(true);

        Map map = sink.toMap();
        assertEquals("10.0.0.6", map.get("hostname"));
        assertEquals("traps", map.get("community"));
        assertEquals("yes", map.get("isInform"));
        assertEquals("2", map.get("version"));
    }
}
