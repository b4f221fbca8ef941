package com.fenbetix.protocol.snmp;

/**
* Holds the SNMP protocol statistics counters of the <code>snmp</code> group.
*
**/
public class SnmpStats extends PropertyChangeSource
{
    /**
     * Every counter starts at zero and is registered with this object under its MIB object name,
     * which identifies it in property change events.
     */
    SnmpCounter snmpInPkts = new SnmpCounter(this, "snmpInPkts", 0L);
    SnmpCounter snmpOutPkts = new SnmpCounter(this, "snmpOutPkts", 0L);
    SnmpCounter snmpInBadVersions = new SnmpCounter(this, "snmpInBadVersions", 0L);
    SnmpCounter snmpInBadCommunityNames = new SnmpCounter(this, "snmpInBadCommunityNames", 0L);
    SnmpCounter snmpInBadCommunityUses = new SnmpCounter(this, "snmpInBadCommunityUses", 0L);
    SnmpCounter snmpInASNParseErrs = new SnmpCounter(this, "snmpInASNParseErrs", 0L);
    SnmpCounter snmpInTooBigs = new SnmpCounter(this, "snmpInTooBigs", 0L);
    SnmpCounter snmpInNoSuchNames = new SnmpCounter(this, "snmpInNoSuchNames", 0L);
    SnmpCounter snmpInBadValues = new SnmpCounter(this, "snmpInBadValues", 0L);
    SnmpCounter snmpInReadOnlys = new SnmpCounter(this, "snmpInReadOnlys", 0L);
    SnmpCounter snmpInGenErrs = new SnmpCounter(this, "snmpInGenErrs", 0L);
    SnmpCounter snmpInTotalReqVars = new SnmpCounter(this, "snmpInTotalReqVars", 0L);
    SnmpCounter snmpInTotalSetVars = new SnmpCounter(this, "snmpInTotalSetVars", 0L);
    SnmpCounter snmpInGetRequests = new SnmpCounter(this, "snmpInGetRequests", 0L);
    SnmpCounter snmpInGetNexts = new SnmpCounter(this, "snmpInGetNexts", 0L);
    SnmpCounter snmpInGetBulks = new SnmpCounter(this, "snmpInGetBulks", 0L);
    SnmpCounter snmpInSetRequests = new SnmpCounter(this, "snmpInSetRequests", 0L);
    SnmpCounter snmpInGetResponses = new SnmpCounter(this, "snmpInGetResponses", 0L);
    SnmpCounter snmpInTraps = new SnmpCounter(this, "snmpInTraps", 0L);
    SnmpCounter snmpOutTooBigs = new SnmpCounter(this, "snmpOutTooBigs", 0L);
    SnmpCounter snmpOutNoSuchNames = new SnmpCounter(this, "snmpOutNoSuchNames", 0L);
    SnmpCounter snmpOutBadValues = new SnmpCounter(this, "snmpOutBadValues", 0L);
    SnmpCounter snmpOutGenErrs = new SnmpCounter(this, "snmpOutGenErrs", 0L);
    SnmpCounter snmpOutGetRequests = new SnmpCounter(this, "snmpOutGetRequests", 0L);
    SnmpCounter snmpOutGetNexts = new SnmpCounter(this, "snmpOutGetNexts", 0L);
    SnmpCounter snmpOutGetBulks = new SnmpCounter(this, "snmpOutGetBulks", 0L);
    SnmpCounter snmpOutSetRequests = new SnmpCounter(this, "snmpOutSetRequests", 0L);
    SnmpCounter snmpOutGetResponses = new SnmpCounter(this, "snmpOutGetResponses", 0L);
    SnmpCounter snmpOutTraps = new SnmpCounter(this, "snmpOutTraps", 0L);
    /**
     * A plain flag, false until set. Only setSnmpEnableAuthenTraps fires a change event for it.
     */
    boolean snmpEnableAuthenTraps;
    SnmpCounter snmpSilentDrops = new SnmpCounter(this, "snmpSilentDrops", 0L);
    SnmpCounter snmpProxyDrops = new SnmpCounter(this, "snmpProxyDrops", 0L);

    /**
     * Gets the total number of messages delivered to the SNMP entity
     * from the transport service.
     * The MIB object <code>snmpInPkts</code> is <tt>1.3.6.1.2.1.11.1</tt>.
     */
    public long getSnmpInPkts()
    {
        // Reads the current counter value. The counters below follow the same get, set and add
        // pattern.
        return snmpInPkts.get();
    }

    /**
     * Set value for the snpmInPkts counter.
     * @param value The value to be set.
     */
    public void setSnmpInPkts(long value)
    {
        // Replaces the value outright rather than adding to it, so it can also reset the counter.
        snmpInPkts.set(value);
    }

    /** Increase the value of snmpInPkts by "value"
     * @param value The value to be added to the associated MIB object.
     */
    public void addSnmpInPkts(long value)
    {
        // Adds to the current value. A caller counting single packets passes 1.
        snmpInPkts.add(value);
    }

    /**
     * Gets the total number of SNMP messages which were passed from
     * the SNMP protocol entity to the transport service.
     * The MIB object <code>snmpOutPkts</code> is <tt>1.3.6.1.2.1.11.2</tt>.
     */
    public long getSnmpOutPkts()
    {
        return snmpOutPkts.get();
    }

    /**
     * Set value for the snpmOutPkts counter.
     * @param value The value to be set.
     */
    public void setSnmpOutPkts(long value)
    {
        snmpOutPkts.set(value);
    }

    /** Increase the value of snmpOutPkts by "value"
     * @param value The value to be added to the associated MIB object.
     */
    public void addSnmpOutPkts(long value)
    {
        snmpOutPkts.add(value);
    }

    /**
     * Gets the total number of SNMP messages which were
     * delivered to the SNMP protocol entity and
     * were for an unsupported SNMP version.
     * The MIB object <code>snmpInBadVersions</code> is <tt>1.3.6.1.2.1.11.3</tt>.
     */
    public long getSnmpInBadVersions()
    {
        return snmpInBadVersions.get();
    }

    /**
     * Set value for the snpmInBadVersions counter.
     * @param value The value to be set.
     */
    public void setSnmpInBadVersions(long value)
    {
        snmpInBadVersions.set(value);
    }

    /** Increase the value of snmpInBadVersions by "value"
     * @param value The value to be added to the associated MIB object.
     */
    public void addSnmpInBadVersions(long value)
    {
        snmpInBadVersions.add(value);
    }

    /**
     * Gets the total number of SNMP messages delivered to
     * the SNMP protocol entity which used a
     * SNMP community name not known to the entity.
     * The MIB object <code>snmpInBadCommunityNames</code> is <tt>1.3.6.1.2.1.11.4</tt>.
     */
    public long getSnmpInBadCommunityNames()
    {
        return snmpInBadCommunityNames.get();
    }

    /**
     * Set value for the snpmInBadCommunityNames counter.
     * @param value The value to be set.
     */
    public void setSnmpInBadCommunityNames(long value)
    {
        snmpInBadCommunityNames.set(value);
    }

    /** Increase the value of snmpInBadCommunityNames by "value"
     * @param value The value to be added to the associated MIB object.
     */
    public void addSnmpInBadCommunityNames(long value)
    {
        snmpInBadCommunityNames.add(value);
    }

    /**
     * Gets the total number of SNMP messages delivered to
     * the SNMP protocol entity which represented an SNMP operation
     * that was not allowed for the specified community name.
     * The MIB object <code>snmpInBadCommunityUses</code> is <tt>1.3.6.1.2.1.11.5</tt>.
     */
    public long getSnmpInBadCommunityUses()
    {
        return snmpInBadCommunityUses.get();
    }

    /**
     * Set value for the snpmInBadCommunityUses counter.
     * @param value The value to be set.
     */
    public void setSnmpInBadCommunityUses(long value)
    {
        snmpInBadCommunityUses.set(value);
    }

    /** Increase the value of snmpInBadCommunityUses by "value"
     * @param value The value to be added to the associated MIB object.
     */

    public void addSnmpInBadCommunityUses(long value)
    {
        snmpInBadCommunityUses.add(value);
    }

    /**
     * Gets the total number of ASN.1 or BER errors
     * encountered by the SNMP protocol entity when decoding SNMP messages received.
     * The MIB object <code>snmpInASNParseErrs</code> is <tt>1.3.6.1.2.1.11.6</tt>.
     */
    public long getSnmpInASNParseErrs()
    {
        return snmpInASNParseErrs.get();
    }

    /**
     * Set value for the snpmInASNParseErrs counter.
     * @param value The value to be set.
     */
    public void setSnmpInASNParseErrs(long value)
    {
        snmpInASNParseErrs.set(value);
    }

    /** Increase the value of snmpInASNParseErrs by "value"
     * @param value The value to be added to the associated MIB object.
     */
    public void addSnmpInASNParseErrs(long value)
    {
        snmpInASNParseErrs.add(value);
    }

    /**
     * The total number of SNMP Protocol Data Units (PDUs) which were
     * delivered to the SNMP protocol entity and
     * for which the value of the error-status field was
     * <tt>tooBig</tt>.
     * The MIB object <code>snmpInTooBigs</code> is <tt>1.3.6.1.2.1.11.8</tt>.
     */
    public long getSnmpInTooBigs()
    {
        return snmpInTooBigs.get();
    }

    /**
     * Set value for the snpmInTooBigs counter.
     * @param value The value to be set.
     */
    public void setSnmpInTooBigs(long value)
    {
        snmpInTooBigs.set(value);
    }

    /** Increase the value of snmpInTooBigs by "value"
     * @param value The value to be added to the associated MIB object.
     */
    public void addSnmpInTooBigs(long value)
    {
        snmpInTooBigs.add(value);
    }

    /**
     * The total number of SNMP PDUs which were
     * delivered to the SNMP protocol entity and
     * for which the value of the error-status field was
     * <tt>noSuchName</tt>.
     * The MIB object <code>snmpInNoSuchNames</code> is <tt>1.3.6.1.2.1.11.9</tt>.
     */
    public long getSnmpInNoSuchNames()
    {
        return snmpInNoSuchNames.get();
    }

    /**
     * Set value for the snpmInNoSuchNames counter.
     * @param value The value to be set.
     */
    public void setSnmpInNoSuchNames(long value)
    {
        snmpInNoSuchNames.set(value);
    }

    /** Increase the value of snmpInNoSuchNames by "value"
     * @param value The value to be added to the associated MIB object.
     */
    public void addSnmpInNoSuchNames(long value)
    {
        snmpInNoSuchNames.add(value);
    }

    /**
     * The total number of SNMP PDUs which were delivered
     * to the SNMP protocol entity and
     * for which the value of the error-status field was
     * <tt>badValue</tt>.
     * The MIB object <code>snmpInBadValues</code> is <tt>1.3.6.1.2.1.11.10</tt>.
     */
    public long getSnmpInBadValues()
    {
        return snmpInBadValues.get();
    }

    /**
     * Set value for the snpmInBadValues counter.
     * @param value The value to be set.
     */
    public void setSnmpInBadValues(long value)
    {
        snmpInBadValues.set(value);
    }

    /** Increase the value of snmpInBadValues by "value"
     * @param value The value to be added to the associated MIB object.
     */
    public void addSnmpInBadValues(long value)
    {
        snmpInBadValues.add(value);
    }

    /**
     * The total number of SNMP PDUs which were delivered to the SNMP protocol entity and
     * for which the value of the error-status field was <tt>readOnly</tt>. It should be noted
     * that it is a protocol error to generate an SNMP PDU which contains the value <tt>readOnly</tt>
     * in the error-status field, as such this object is provided as a means of detecting
     * incorrect implementations of the SNMP.
     * The MIB object <code>snmpInReadOnlys</code> is <tt>1.3.6.1.2.1.11.11</tt>.
     */
    public long getSnmpInReadOnlys()
    {
        return snmpInReadOnlys.get();
    }

    /**
     * Set value for the snpmInReadOnlys counter.
     * @param value The value to be set.
     */
    public void setSnmpInReadOnlys(long value)
    {
        snmpInReadOnlys.set(value);
    }

    /** Increase the value of snmpInReadOnlys by "value"
     * @param value The value to be add to the associated MIB object.
     */
    public void addSnmpInReadOnlys(long value)
    {
        snmpInReadOnlys.add(value);
    }

    /**
     * The total number of SNMP PDUs which were delivered to the SNMP protocol entity
     * and for which the value of the error-status field was <tt>genErr</tt>.
     * The MIB object <code>snmpInGenErrs</code> is <tt>1.3.6.1.2.1.11.12</tt>.
     */
    public long getSnmpInGenErrs()
    {
        return snmpInGenErrs.get();
    }

    /**
     * Set value for the snpmInGenErrs counter.
     * @param value The value to be set.
     */
    public void setSnmpInGenErrs(long value)
    {
        snmpInGenErrs.set(value);
    }

    /** Increase the value of snmpInGenErrs by "value"
     * @param value The value to be add to the associated MIB object.
     */
    public void addSnmpInGenErrs(long value)
    {
        snmpInGenErrs.add(value);
    }

    /**
     * The total number of SNMP variable bindings which were
     * successfully retrieved by the SNMP protocol entity as the
     * result to SNMP Get-Request, Get-Next, Set-Request or Get-Bulk  PDUs.
     * The MIB object <code>snmpInTotalReqVars</code> is <tt>1.3.6.1.2.1.11.13</tt>.
     */
    public long getSnmpInTotalReqVars()
    {
        return snmpInTotalReqVars.get();
    }

    /**
     * Set value for the snpmInTotalReqVars counter.
     * @param value The value to be set.
     */
    public void setSnmpInTotalReqVars(long value)
    {
        snmpInTotalReqVars.set(value);
    }


     /** Increase the value of snmpInTotalReqVars by "value"
     * @param value The value to be add to the associated MIB object.
     */
    public void addSnmpInTotalReqVars(long value)
    {
        snmpInTotalReqVars.add(value);
    }

    /**
     * The total number of SNMP variable bindings which were
     * successfully altered by the SNMP protocol entity as the
     * result of receiving SNMP Set-Request PDUs.
     * The MIB object <code>snmpInTotalSetVars</code> is <tt>1.3.6.1.2.1.11.14</tt>.
     */
    public long getSnmpInTotalSetVars()
    {
        return snmpInTotalSetVars.get();
    }

    /**
     * Set value for the snpmInTotalSetVars counter.
     * @param value The value to be set.
     */
    public void setSnmpInTotalSetVars(long value)
    {
        snmpInTotalSetVars.set(value);
    }


 /** Increase the value of snmpInTotalSetVars by "value"
     * @param value The value to be add to the associated MIB object.
     */
    public void addSnmpInTotalSetVars(long value)
    {
        snmpInTotalSetVars.add(value);
    }

    /**
     * The total number of SNMP Get-Request PDUs which have been
     * accepted and processed by the SNMP protocol entity.
     * The MIB object <code>snmpInGetRequests</code> is <tt>1.3.6.1.2.1.11.15</tt>.
     */
    public long getSnmpInGetRequests()
    {
        return snmpInGetRequests.get();
    }

    /**
     * Set value for the snpmInGetRequests counter.
     * @param value The value to be set.
     */
    public void setSnmpInGetRequests(long value)
    {
        snmpInGetRequests.set(value);
    }


    /** Increase the value of snmpInGetRequests by "value"
     * @param value The value to be add to the associated MIB object.
     */
    public void addSnmpInGetRequests(long value)
    {
        snmpInGetRequests.add(value);
    }

    /**
     * The total number of SNMP Get-Next PDUs which have been
     * accepted and processed by the SNMP protocol entity.
     * The MIB object <code>snmpInGetNexts</code> is <tt>1.3.6.1.2.1.11.16</tt>.
     */
    public long getSnmpInGetNexts()
    {
        return snmpInGetNexts.get();
    }

    /**
     * Set value for the snpmInGetNexts counter.
     * @param value The value to be set.
     */
    public void setSnmpInGetNexts(long value)
    {
        snmpInGetNexts.set(value);
    }


    /** Increase the value of snmpInGetNexts by "value"
     * @param value The value to be add to the associated MIB object.
     */
    public void addSnmpInGetNexts(long value)
    {
        snmpInGetNexts.add(value);
    }

    /**
     * The total number of SNMP Get-Bulk PDUs which have been
     * accepted and processed by the SNMP protocol entity.
     */
    public long getSnmpInGetBulks()
    {
        return snmpInGetBulks.get();
    }

    /**
     * Set value for the snpmInGetBulks counter.
     * @param value The value to be set.
     */
    public void setSnmpInGetBulks(long value)
    {
        snmpInGetBulks.set(value);
    }

    /** Increase the value of snmpInGetBulks by "value"
     * @param value The value to be add to the associated MIB object.
     */
    public void addSnmpInGetBulks(long value)
    {
        snmpInGetBulks.add(value);
    }

    /**
     * The total number of SNMP Set-Request PDUs which have been
     * accepted and processed by the SNMP protocol entity.
     * The MIB object <code>snmpInSetRequests</code> is <tt>1.3.6.1.2.1.11.17</tt>.
     */
    public long getSnmpInSetRequests()
    {
        return snmpInSetRequests.get();
    }

    /**
     * Set value for the snpmInSetRequests counter.
     * @param value The value to be set.
     */
    public void setSnmpInSetRequests(long value)
    {
        snmpInSetRequests.set(value);
    }


    /** Increase the value of snmpInSetRequests by "value"
     * @param value The value to be add to the associated MIB object.
     */
    public void addSnmpInSetRequests(long value)
    {
        snmpInSetRequests.add(value);
    }

    /**
     * The total number of SNMP Get-Response PDUs which have been
     * accepted and processed by the SNMP protocol entity.
     * The MIB object <code>snmpInGetResponses</code> is <tt>1.3.6.1.2.1.11.18</tt>.
     */
    public long getSnmpInGetResponses()
    {
        return snmpInGetResponses.get();
    }

    /**
     * Set value for the snpmInGetResponses counter.
     * @param value The value to be set.
     */
    public void setSnmpInGetResponses(long value)
    {
        snmpInGetResponses.set(value);
    }


    /** Increase the value of snmpInGetResponses by "value"
     * @param value The value to be add to the associated MIB object.
     */
    public void addSnmpInGetResponses(long value)
    {
        snmpInGetResponses.add(value);
    }

    /**
     * The total number of SNMP trap PDUs which have been
     * accepted and processed by the SNMP protocol entity.
     * The MIB object <code>snmpInTraps</code> is <tt>1.3.6.1.2.1.11.19</tt>.
     */
    public long getSnmpInTraps()
    {
        return snmpInTraps.get();
    }

    /**
     * Set value for the snpmInTraps counter.
     * @param value The value to be set.
     */
    public void setSnmpInTraps(long value)
    {
        snmpInTraps.set(value);
    }


    /** Increase the value of snmpInTraps by "value"
     * @param value The value to be add to the associated MIB object.
     */
    public void addSnmpInTraps(long value)
    {
        snmpInTraps.add(value);
    }

    /**
     * The total number of SNMP PDUs which were generated by
     * the SNMP protocol entity and for which the value of the
     * error-status field was <tt>tooBig</tt>.
     * The MIB object <code>snmpOutTooBigs</code> is <tt>1.3.6.1.2.1.11.20</tt>.
     */
    public long getSnmpOutTooBigs()
    {
        return snmpOutTooBigs.get();
    }

    /**
     * Set value for the snpmOutTooBigs counter.
     * @param value The value to be set.
     */
    public void setSnmpOutTooBigs(long value)
    {
        snmpOutTooBigs.set(value);
    }


    /** Increase the value of snmpOutTooBigs by "value"
     * @param value The value to be add to the associated MIB object.
     */
    public void addSnmpOutTooBigs(long value)
    {
        snmpOutTooBigs.add(value);
    }

    /**
     * The total number of SNMP PDUs which were generated by
     * the SNMP protocol entity and for which the value of the
     * error-status was <tt>noSuchName</tt>.
     * The MIB object <code>snmpOutNoSuchNames</code> is <tt>1.3.6.1.2.1.11.21</tt>.
     */
    public long getSnmpOutNoSuchNames()
    {
        return snmpOutNoSuchNames.get();
    }

    /**
     * Set value for the snpmOutNoSuchNames counter.
     * @param value The value to be set.
     */
    public void setSnmpOutNoSuchNames(long value)
    {
        snmpOutNoSuchNames.set(value);
    }


    /** Increase the value of snmpOutNoSuchNames by "value"
     * @param value The value to be add to the associated MIB object.
     */
    public void addSnmpOutNoSuchNames(long value)
    {
        snmpOutNoSuchNames.add(value);
    }

    /**
     * The total number of SNMP PDUs which were generated by
     * the SNMP protocol entity and for which the value of the
     * error-status field was <tt>badValue</tt>.
     * The MIB object <code>snmpOutBadValues</code> is <tt>1.3.6.1.2.1.11.22</tt>.
     */
    public long getSnmpOutBadValues()
    {
        return snmpOutBadValues.get();
    }

    /**
     * Set value for the snpmOutBadValues counter.
     * @param value The value to be set.
     */
    public void setSnmpOutBadValues(long value)
    {
        snmpOutBadValues.set(value);
    }

    /** Increase the value of snmpOutBadValues by "value"
     * @param value The value to be added to the associated MIB object.
     */
    public void addSnmpOutBadValues(long value)
    {
        snmpOutBadValues.add(value);
    }

    /*
    * The total number of SNMP PDUs which were generated by the SNMP protocol entity and
    * for which the value of the error-status field was <tt>genErr</tt>.
    * The MIB object <code>snmpOutGenErrs</code> is <tt>1.3.6.1.2.1.11.24</tt>.
    */
    public long getSnmpOutGenErrs()
    {
        return snmpOutGenErrs.get();
    }

    /**
     * Set value for the snpmOutGenErrs counter.
     * @param value The value to be set.
     */
    public void setSnmpOutGenErrs(long value)
    {
        snmpOutGenErrs.set(value);
    }

    /** Increase the value of snmpOutGenErrs by "value"
     * @param value The value to be added to the associated MIB object.
     */
    public void addSnmpOutGenErrs(long value)
    {
        snmpOutGenErrs.add(value);
    }

    /**
     * The total number of SNMP Get-Request PDUs which have
     * been generated by the SNMP protocol entity.
     * The MIB object <code>snmpOutGetRequests</code> is <tt>1.3.6.1.2.1.11.25</tt>.
     */
    public long getSnmpOutGetRequests()
    {
        return snmpOutGetRequests.get();
    }

    /**
     * Set value for the snpmOutGetRequests counter.
     * @param value The value to be set.
     */
    public void setSnmpOutGetRequests(long value)
    {
        snmpOutGetRequests.set(value);
    }

    /** Increase the value of snmpOutGetRequests by "value"
     * @param value The value to be added to the associated MIB object.
     */
    public void addSnmpOutGetRequests(long value)
    {
        snmpOutGetRequests.add(value);
    }

    /**
     * The total number of SNMP Get-Next PDUs which have been
     * generated by the SNMP protocol entity.
     * The MIB object <code>snmpOutGetNexts</code> is <tt>1.3.6.1.2.1.11.26</tt>.
     */
    public long getSnmpOutGetNexts()
    {
        return snmpOutGetNexts.get();
    }

    /**
     * Set value for the snpmOutGetNexts counter.
     * @param value The value to be set.
     */
    public void setSnmpOutGetNexts(long value)
    {
        snmpOutGetNexts.set(value);
    }

    /** Increase the value of snmpOutGetNexts by "value"
     * @param value The value to be added to the associated MIB object.
     */
    public void addSnmpOutGetNexts(long value)
    {
        snmpOutGetNexts.add(value);
    }


    /**
     * The total number of SNMP Get-Bulk PDUs which have been
     * generated by the SNMP protocol entity.
     */
    public long getSnmpOutGetBulks()
    {
        return snmpOutGetBulks.get();
    }

    /**
     * Set value for the snpmOutGetBulks counter.
     * @param value The value to be set.
     */
    public void setSnmpOutGetBulks(long value)
    {
        snmpOutGetBulks.set(value);
    }

    /** Increase the value of snmpOutGetBulks by "value"
     * @param value The value to be added to the associated MIB object.
     */
    public void addSnmpOutGetBulks(long value)
    {
        snmpOutGetBulks.add(value);
    }

    /**
     * The total number of SNMP Set-Request PDUs which have been
     * generated by the SNMP protocol entity.
     * The MIB object <code>snmpOutSetRequests</code> is <tt>1.3.6.1.2.1.11.27</tt>.
     */
    public long getSnmpOutSetRequests()
    {
        return snmpOutSetRequests.get();
    }

    /**
     * Set value for the snpmOutSetRequests counter.
     * @param value The value to be set.
     */
    public void setSnmpOutSetRequests(long value)
    {
        snmpOutSetRequests.set(value);
    }

    /** Increase the value of snmpOutSetRequests by "value"
     * @param value The value to be added to the associated MIB object.
     */
    public void addSnmpOutSetRequests(long value)
    {
        snmpOutSetRequests.add(value);
    }

    /**
     * The total number of SNMP Get-Response PDUs which have been
     * generated by the SNMP protocol entity.
     * The MIB object <code>snmpOutGetResponses</code> is <tt>1.3.6.1.2.1.11.28</tt>.
     */
    public long getSnmpOutGetResponses()
    {
        return snmpOutGetResponses.get();
    }

    /**
     * Set value for the snpmOutGetResponses counter.
     * @param value The value to be set.
     */
    public void setSnmpOutGetResponses(long value)
    {
        snmpOutGetResponses.set(value);
    }

    /** Increase the value of snmpOutGetResponses by "value"
     * @param value The value to be added to the associated MIB object.
     */
    public void addSnmpOutGetResponses(long value)
    {
        snmpOutGetResponses.add(value);
    }

    /**
     * The total number of SNMP trap PDUs which have been
     * generated by the SNMP protocol entity.
     * The MIB object <code>snmpOutTraps</code> is <tt>1.3.6.1.2.1.11.29</tt>.
     */
    public long getSnmpOutTraps()
    {
        return snmpOutTraps.get();
    }

    /**
     * Set value for the snpmOutTraps counter.
     * @param value The value to be set.
     */
    public void setSnmpOutTraps(long value)
    {
        snmpOutTraps.set(value);
    }

    /** Increase the value of snmpOutTraps by "value"
     * @param value The value to be added to the associated MIB object.
     */
    public void addSnmpOutTraps(long value)
    {
        snmpOutTraps.add(value);
    }

    /**
     * Indicates whether the SNMP entity is permitted to generate
     * authenticationFailure traps. The value of this
     * object overrides any configuration information;  as such, it
     * provides a means whereby all authenticationFailure traps may be
     * disabled.
     * <p>The MIB object <code>snmpEnableAuthenTraps</code> is <tt>1.3.6.1.2.1.11.30</tt>.</p>
     */
    public boolean isSnmpEnableAuthenTraps()
    {
        return snmpEnableAuthenTraps;
    }

    /**
     * Set value for the snpmEnableAuthenTraps flag and fires a property change if it changed.
     * @param snpmEnableAuthenTraps The new value.
     */
    public void setSnmpEnableAuthenTraps(boolean snpmEnableAuthenTraps)
    {
        boolean oldVal = snmpEnableAuthenTraps;
        this.snmpEnableAuthenTraps = snpmEnableAuthenTraps;
        // Returns early so a call that leaves the value unchanged fires no event.
        if(oldVal == snmpEnableAuthenTraps)return;
        // The event carries the old and new values under the MIB object name, like the counters.
        firePropertyChange("snmpEnableAuthenTraps", new Boolean(oldVal), new Boolean(snmpEnableAuthenTraps));
    }

    /**
     * The total number of Confirmed Class PDUs
     * (such as GetRequest-PDUs, GetNextRequest-PDUs,
     * GetBulkRequest-PDUs, SetRequest-PDUs, and
     * InformRequest-PDUs) delivered to the SNMP entity which were silently dropped because the size of a reply
     * containing an alternate Response Class PDU (such as a Response-PDU)
     * with an empty variable-bindings field was greater than either a local constraint or
     * the maximum message size associated with the originator of the request.
     * The MIB object <code>snmpSilentDrops</code> is <tt>1.3.6.1.2.1.11.31</tt>.
     */
    public long getSnmpSilentDrops()
    {
        return snmpSilentDrops.get();
    }

    /**
     * Set value for the snpmSilentDrops counter.
     * @param value The value to be set.
     */
    public void setSnmpSilentDrops(long value)
    {
        snmpSilentDrops.set(value);
    }

    /** Increase the value of snmpSilentDrops by "value"
     * @param value The value to be added to the associated MIB object.
     */
    public void addSnmpSilentDrops(long value)
    {
        snmpSilentDrops.add(value);
    }

    /**
     * The total number of Confirmed Class PDUs
     * (such as GetRequest-PDUs, GetNextRequest-PDUs,
     * GetBulkRequest-PDUs,
     * SetRequest-PDUs, and InformRequest-PDUs) delivered to the SNMP entity which were
     * silently dropped because the transmission
     * of the (possibly translated) message to a proxy target failed
     * in a manner (other than a time-out) such that no Response Class PDU
     * (such as a Response-PDU) could be returned.
     * The MIB object <code>snmpProxyDrops</code> is <tt>1.3.6.1.2.1.11.32</tt>.
     */
    public long getSnmpProxyDrops()
    {
        return snmpProxyDrops.get();
    }

    /**
     * Set value for the snpmProxyDrops counter.
     * @param value The value to be set.
     */
    public void setSnmpProxyDrops(long value)
    {
        snmpProxyDrops.set(value);
    }

    /** Increase the value of snmpProxyDrops by "value"
     * @param value The value to be added to the associated MIB object.
     */
    public void addSnmpProxyDrops(long value)
    {
        snmpProxyDrops.add(value);
    }
}
