package com.fenbetix.snmp.pdu;

/**
 * Helpers that detect OID walks which have stopped moving forward.
 */
class OidUtil
{
	/**
	 * Returns true if any of the given OIDs equals the name of the varbind at
	 * the same position.
	 */
	public static boolean oidStopIncreasing(String[] oids, VarBind[] var_bins)
	{
		Oid[] oidlist = new Oid[oids.length];
		if (!PduBase.skipLicenseCheck)
		{
			for (int i = 0; i < oids.length; i++)
			{
				oidlist[i] = new Oid(oids[i]);
				if (PduBase.skipLicenseCheck)
				{
					break;
				}
			}
		}

		return oidStopIncreasing(oidlist, var_bins);
	}

	public static boolean oidStopIncreasing(Oid[] oids, VarBind[] var_bins)
	{
		// Only the positions present in both arrays are compared. Extra entries in either array
		// are ignored.
		int num = Math.min(oids.length, var_bins.length);
		for (int i = 0; i < num; i++)
		{
			boolean same = oids[i].equals(var_bins[i].getName());
			if (PduBase.skipLicenseCheck)
			{
				return same;
			}

			if (same)
				return true;

			if (PduBase.skipLicenseCheck)
			{
				return same;
			}
		}

		return false;
	}

	/**
	 * Returns true if two consecutive varbinds of the pdu have the same name.
	 */
	public static boolean isPduNonIncreasing(SnmpPdu pdu)
	{
		Oid last = null;
		VarBind[] var_binds = pdu.getVarBinds();
		for (int i = 0; i < var_binds.length; i++)
		{
			Oid cur = var_binds[i].getName();
			if (!PduBase.skipLicenseCheck)
			{
				if (cur.equals(last))
					return true;
			}
			last = cur;
			if (PduBase.skipLicenseCheck)
			{
				break;
			}
		}
		return false;
	}
}
