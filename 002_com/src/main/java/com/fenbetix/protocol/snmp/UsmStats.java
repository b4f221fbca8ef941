package com.fenbetix.protocol.snmp;

/*
 The MIB group for V3 user-based security model statistics.
 */
public class UsmStats extends PropertyChangeSource
{
   public UsmStats()
   {
   
   }

   /**
    * Each counter starts at zero and is registered under its MIB object name. The OID constants
    * end in .0 because these are scalar instances.
    */
   SnmpCounter usmStatsUnsupportedSecLevels=new SnmpCounter(this, "usmStatsUnsupportedSecLevels", 0L);

    /*
Number of requests delivered to the SNMP entity for which the
securityLevel is unknown or unsupported.
  */
   public static final SnmpOID USM_STATS_UNSUPPORTED_SEC_LEVELS=new SnmpOID(".1.3.6.1.6.3.15.1.1.1.0");

   public long getUsmStatsUnsupportedSecLevels()
   {
     return usmStatsUnsupportedSecLevels.get();
   }
   public void setUsmStatsUnsupportedSecLevels(long value)
   {
     // Replaces the value outright, so it can also reset the counter.
     usmStatsUnsupportedSecLevels.set(value);
   }
   public void addUsmStatsUnsupportedSecLevels(long value)
   {
      // Adds to the current value. A caller counting one request passes 1.
      usmStatsUnsupportedSecLevels.add(value);
   }

/**
 * Counter for requests outside the time window. It sits beside its OID constant, like the other
 * counters.
 */
SnmpCounter usmStatsNotInTimeWindows=new SnmpCounter(this, "usmStatsNotInTimeWindows", 0L);

    /*
Number of requests delivered outside of the time window defined
in the USM for the specified securityName.
  */
   public static final SnmpOID USM_STATS_NOT_IN_TIMEWINDOWS=new SnmpOID(".1.3.6.1.6.3.15.1.1.2.0");

   public long getUsmStatsNotInTimeWindows()
   {
     return usmStatsNotInTimeWindows.get();
   }
   public void setUsmStatsNotInTimeWindows(long value)
   {
     usmStatsNotInTimeWindows.set(value);
   }
   public void addUsmStatsNotInTimeWindows(long value)
   {
      usmStatsNotInTimeWindows.add(value);
   }

SnmpCounter usmStatsUnknownUserNames=new SnmpCounter(this, "usmStatsUnknownUserNames", 0L);

    /*
Number of requests delivered for which the securityName is unknown
to the USM security model in an incoming packet
  */
   public static final SnmpOID USM_STATS_UNKNOWN_USER_NAMES=new SnmpOID(".1.3.6.1.6.3.15.1.1.3.0");

   public long getUsmStatsUnknownUserNames()
   {
     return usmStatsUnknownUserNames.get();
   }
   public void setUsmStatsUnknownUserNames(long value)
   {
     usmStatsUnknownUserNames.set(value);
   }
   public void addUsmStatsUnknownUserNames(long value)
   {
      usmStatsUnknownUserNames.add(value);
   }


SnmpCounter usmStatsUnknownEngineIDs=new SnmpCounter(this, "usmStatsUnknownEngineIDs", 0L);

    /*
Number of requests delivered for which the snmpEngineID is unknown
to the SNMP engine.
  */
   public static final SnmpOID USM_STATS_UNKNOWN_ENGINE_IDS=new SnmpOID(".1.3.6.1.6.3.15.1.1.4.0");

   public long getUsmStatsUnknownEngineIDs()
   {
     return usmStatsUnknownEngineIDs.get();
   }
   public void setUsmStatsUnknownEngineIDs(long value)
   {
     usmStatsUnknownEngineIDs.set(value);
   }
   public void addUsmStatsUnknownEngineIDs(long value)
   {
      usmStatsUnknownEngineIDs.add(value);
   }

SnmpCounter usmStatsWrongDigests=new SnmpCounter(this, "usmStatsWrongDigests", 0L);

    /*
Number of requests delivered with non-matching digest
when a digest is required, i.e., those requests with securityLevel
authNoPriv or authPriv.
  */
   public static final SnmpOID USM_STATS_WRONG_DIGESTS=new SnmpOID(".1.3.6.1.6.3.15.1.1.5.0");

   public long getUsmStatsWrongDigests()
   {
     return usmStatsWrongDigests.get();
   }
   public void setUsmStatsWrongDigests(long value)
   {
     usmStatsWrongDigests.set(value);
   }
   public void addUsmStatsWrongDigests(long value)
   {
      usmStatsWrongDigests.add(value);
   }

SnmpCounter usmStatsDecryptionErrors=new SnmpCounter(this, "usmStatsDecryptionErrors", 0L);

    /*
Number of requests delivered with decryption errors.
  */
   public static final SnmpOID USM_STATS_DECRYPTION_ERRORS=new SnmpOID(".1.3.6.1.6.3.15.1.1.6.0");

   public long getUsmStatsDecryptionErrors()
   {
     return usmStatsDecryptionErrors.get();
   }
   public void setUsmStatsDecryptionErrors(long value)
   {
     usmStatsDecryptionErrors.set(value);
   }
   public void addUsmStatsDecryptionErrors(long value)
   {
      usmStatsDecryptionErrors.add(value);
   }

}
