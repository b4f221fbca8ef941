package com.fenbetix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AgentPropertiesTest
{
    @Test
    void addressTextGivesHostAndPort()
    {
        // An address can be written as host:port or as host@port, with spaces around @ trimmed.
        // With no port, 161 is used.
        AgentProperties colon = new AgentProperties("10.0.0.1:1161");
        assertEquals("10.0.0.1", colon.getIpAddress());
        assertEquals(1161, colon.getPort());

        AgentProperties at = new AgentProperties("router @ 1162");
        assertEquals("router", at.getIpAddress());
        assertEquals(1162, at.getPort());

        assertEquals(161, new AgentProperties("10.0.0.2").getPort());
    }

    @Test
    void ipv6AddressKeepsItsColonsAndTakesThePortAfterAt()
    {
        // fe80::1 is not split at a colon. An IPv6 address can take a port only after @.
        AgentProperties plain = new AgentProperties("fe80::1");
        assertEquals("fe80::1", plain.getIpAddress());
        assertEquals(161, plain.getPort());

        AgentProperties withPort = new AgentProperties("fe80::1@1161");
        assertEquals("fe80::1", withPort.getIpAddress());
        assertEquals(1161, withPort.getPort());
    }

    @Test
    void textFormRoundTripsThroughFromString()
    {
        // The default port 161 is left out of the text. Other ports follow ':' for IPv4 and '@'
        // for IPv6, so an address's own colons are never read as a port separator.
        assertEquals("10.0.0.1", new AgentProperties("10.0.0.1", 161).toString());
        assertEquals("10.0.0.1:1161", new AgentProperties("10.0.0.1", 1161).toString());
        assertEquals("fe80::1@1161", new AgentProperties("fe80::1", 1161).toString());

        AgentProperties agent = new AgentProperties("fe80::1", 1161);
        assertEquals(agent, AgentProperties.fromString(agent.toString()));
        // a port that does not parse falls back to 161
        assertEquals(161, AgentProperties.fromString("host:abc").getPort());
    }

    @Test
    void ipv6AddressWithTheDefaultPortKeepsItsColonsThroughFromString()
    {
        // Even without a port suffix, fromString must keep the whole fe80::1 as the address.
        AgentProperties agent = AgentProperties.fromString(new AgentProperties("fe80::1", 161).toString());
        assertEquals("fe80::1", agent.getIpAddress());
        assertEquals(161, agent.getPort());
    }

    @Test
    void agentsAreEqualByAddressAndPortOnly()
    {
        // Version and communities differ here but play no part in equals or hashCode, so these two
        // agents collide as map keys.
        AgentProperties a = new AgentProperties("10.0.0.1", 161, 2, "public", "private");
        AgentProperties b = new AgentProperties("10.0.0.1", 161, 1, "other", "other");
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new AgentProperties("10.0.0.1", 162, 2, "public", "private"));
    }

    @Test
    void setReportsWhetherAnyValueChanged()
    {
        AgentProperties agent = new AgentProperties("10.0.0.1", 161, 2, "public", "private");
        // The first call changes the security fields, so it reports true. The second differs only
        // by surrounding spaces, which are trimmed, so it reports false. The third raises the
        // version.
        assertTrue(agent.set("10.0.0.1", "161", "2", "public", "private", "u", "MD5", "a", "DES", "p", "", true));
        assertFalse(agent.set(" 10.0.0.1 ", "161", "2", "public", "private", "u", "MD5", "a", "DES", "p", "", true));
        assertTrue(agent.set("10.0.0.1", "161", "3", "public", "private", "u", "MD5", "a", "DES", "p", "", true));
        assertEquals(3, agent.getVersion());
    }

    @Test
    void wireVersionIsOneLessForV1AndV2c()
    {
        // Versions 1 and 2 go on the wire as 0 and 1. Version 3 stays 3 and is the only one
        // flagged as SNMPv3.
        assertEquals(0, new AgentProperties("h", 161, 1, "", "").getRealVersion());
        assertEquals(1, new AgentProperties("h", 161, 2, "", "").getRealVersion());
        AgentProperties v3 = new AgentProperties("h", 161, 3, "", "");
        assertEquals(3, v3.getRealVersion());
        assertTrue(v3.isSnmpV3());
        assertFalse(new AgentProperties("h", 161, 2, "", "").isSnmpV3());
    }
}
