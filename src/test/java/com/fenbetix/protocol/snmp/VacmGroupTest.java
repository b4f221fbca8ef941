package com.fenbetix.protocol.snmp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VacmGroupTest
{
    @Test
    void anExactGroupAcceptsOnlyItsOwnContext()
    {
        VacmGroup group = new VacmGroup("admins", "router1", 3, SecurityLevels.AUTH_PRIV);
        group.setVacmAccessContextMatch("exact");
        assertTrue(group.isContextMatched("router1"));
        // Exact matching rejects a longer context, even one that starts with the group's context.
        assertFalse(group.isContextMatched("router10"));
        // A null context does not match a non-empty exact context.
        assertFalse(group.isContextMatched(null));
    }

    @Test
    void aPrefixGroupAcceptsEveryContextThatStartsWithIt()
    {
        VacmGroup group = new VacmGroup("ops", "router", 3, SecurityLevels.AUTH_NO_PRIV);
        group.setVacmAccessContextMatch("prefix");
        assertTrue(group.isContextMatched("router10"));
        assertFalse(group.isContextMatched("switch1"));

        // An empty prefix matches even a null context.
        VacmGroup defaultContext = new VacmGroup("all", "", 3, SecurityLevels.NO_AUTH_NO_PRIV);
        defaultContext.setVacmAccessContextMatch("prefix");
        assertTrue(defaultContext.isContextMatched(null));
    }
}
