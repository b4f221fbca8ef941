package com.fenbetix.protocol.snmp;

class SnmpVarBindChecks
{

	/**
	 * Returns true if any of the given oids equals the name of the
	 * variable binding at the same position.
	 */
	public static boolean oidStopIncreasing(String[] oids, SnmpVarBind[] vbs)
	{
		SnmpOID[] ids = new SnmpOID[oids.length];
		for (int i = 0; i < oids.length; i++)
		{
			ids[i] = new SnmpOID(oids[i]);
		}
		return oidStopIncreasing(ids, vbs);
	}

	/**
	 * Returns true if any of the given oids equals the name of the
	 * variable binding at the same position.
	 */
	public static boolean oidStopIncreasing(SnmpOID[] oids, SnmpVarBind[] vbs)
	{
		// Only compares the positions present in both arrays; extra elements in the longer one are
		// ignored.
		for (int i = 0, iEnd = Math.min(oids.length, vbs.length); i < iEnd; i++)
		{
			// A returned name equal to the requested one means the agent did not advance, which
			// would make a walk loop forever.
			if (oids[i].equals(vbs[i].getName()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * If two consecutive oids in the pdu are the same, this function will return true.
	 */
	public static boolean isPduNonIncreasing(SnmpPdu pdu)
	{
		SnmpVarBind[] vbs = pdu.getVarBinds();
		SnmpOID prevOid = null;
		for (int i = 0; i < vbs.length; i++)
		{
			SnmpOID oid = vbs[i].getName();
			// prevOid is null on the first pass, so the first binding never matches. Only adjacent
			// duplicates are detected, not a general decrease.
			if (oid.equals(prevOid))
			{
				return true;
			}
			prevOid = oid;
		}
		return false;
	}
}
