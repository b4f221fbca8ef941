/*
 * Holds six USM statistics counters, each a WrappingCounter built with this PropertyNotifier, its
 * statistic name and a starting value of zero, and each paired with a public OID constant. Every
 * counter has a get, set and add method that delegate straight to it, so how values are bounded or
 * wrapped is decided by WrappingCounter rather than by this class.
 */
package com.fenbetix.protocol.snmp;

public class AgentUsmStats extends PropertyNotifier {
    WrappingCounter unsupportedSecLevels = new WrappingCounter(this, "usmStatsUnsupportedSecLevels", 0L);
    /**
     * Every OID ends in .0, naming the single scalar instance, and the arc before it counts 1 to 6
     * in the order the counters are declared here.
     */
    public final static SnmpOID USM_STATS_UNSUPPORTED_SEC_LEVELS = new SnmpOID(".1.3.6.1.6.3.15.1.1.1.0");

    WrappingCounter notInTimeWindows = new WrappingCounter(this, "usmStatsNotInTimeWindows", 0L);
    public final static SnmpOID USM_STATS_NOT_IN_TIMEWINDOWS = new SnmpOID(".1.3.6.1.6.3.15.1.1.2.0");

    WrappingCounter unknownUserNames = new WrappingCounter(this, "usmStatsUnknownUserNames", 0L);
    public final static SnmpOID USM_STATS_UNKNOWN_USER_NAMES = new SnmpOID(".1.3.6.1.6.3.15.1.1.3.0");

    WrappingCounter unknownEngineIDs = new WrappingCounter(this, "usmStatsUnknownEngineIDs", 0L);
    public final static SnmpOID USM_STATS_UNKNOWN_ENGINE_IDS = new SnmpOID(".1.3.6.1.6.3.15.1.1.4.0");

    WrappingCounter wrongDigests = new WrappingCounter(this, "usmStatsWrongDigests", 0L);
    public final static SnmpOID USM_STATS_WRONG_DIGESTS = new SnmpOID(".1.3.6.1.6.3.15.1.1.5.0");

    WrappingCounter decryptionErrors = new WrappingCounter(this, "usmStatsDecryptionErrors", 0L);
    public final static SnmpOID USM_STATS_DECRYPTION_ERRORS = new SnmpOID(".1.3.6.1.6.3.15.1.1.6.0");

    public long getUsmStatsUnsupportedSecLevels() {
        return unsupportedSecLevels.get();
    }

    /**
     * Overwrites the count outright, for example to reset it to 0.
     */
    public void setUsmStatsUnsupportedSecLevels(long value) {
        unsupportedSecLevels.set(value);
    }

    /**
     * Adds to the current count rather than replacing it; any overflow handling is left to
     * WrappingCounter.
     */
    public void addUsmStatsUnsupportedSecLevels(long value) {
        unsupportedSecLevels.add(value);
    }

    public long getUsmStatsNotInTimeWindows() {
        return notInTimeWindows.get();
    }

    public void setUsmStatsNotInTimeWindows(long value) {
        notInTimeWindows.set(value);
    }

    public void addUsmStatsNotInTimeWindows(long value) {
        notInTimeWindows.add(value);
    }

    public long getUsmStatsUnknownUserNames() {
        return unknownUserNames.get();
    }

    public void setUsmStatsUnknownUserNames(long value) {
        unknownUserNames.set(value);
    }

    public void addUsmStatsUnknownUserNames(long value) {
        unknownUserNames.add(value);
    }

    public long getUsmStatsUnknownEngineIDs() {
        return unknownEngineIDs.get();
    }

    public void setUsmStatsUnknownEngineIDs(long value) {
        unknownEngineIDs.set(value);
    }

    public void addUsmStatsUnknownEngineIDs(long value) {
        unknownEngineIDs.add(value);
    }

    public long getUsmStatsWrongDigests() {
        return wrongDigests.get();
    }

    public void setUsmStatsWrongDigests(long value) {
        wrongDigests.set(value);
    }

    public void addUsmStatsWrongDigests(long value) {
        wrongDigests.add(value);
    }

    public long getUsmStatsDecryptionErrors() {
        return decryptionErrors.get();
    }

    public void setUsmStatsDecryptionErrors(long value) {
        decryptionErrors.set(value);
    }

    /**
     * Each add method forwards its argument unchanged, so a negative value reaches the counter as
     * is.
     */
    public void addUsmStatsDecryptionErrors(long value) {
        decryptionErrors.add(value);
    }
}
