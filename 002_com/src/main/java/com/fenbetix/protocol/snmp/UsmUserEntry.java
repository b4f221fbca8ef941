package com.fenbetix.protocol.snmp;

/**
 * A USM user of the agent's configuration, with the VACM group that gives its access.
 */
class UsmUserEntry extends SecurityLevels {
    String _groupName;
    VacmGroup _access;

    UsmUserEntry() {
        // The casts select the superclass constructor; every security value starts out null.
        super((String) null, (String) null, (String) null, (String) null, (byte[]) null);
    }

    /**
     * Null until setVacmAccessEntry is called.
     */
    public VacmGroup getVacmAcessEntry() {
        return _access;
    }

    public void setVacmAccessEntry(VacmGroup access) {
        _access = access;
    }
}
