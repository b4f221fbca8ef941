package com.fenbetix.util;

/**
 * The SNMP settings of an agent that answers SNMPv1/v2c requests by community.
 */
public class SnmpConfigV2 extends SnmpConfig
{
	public SnmpConfigV2()
	{
		// Every instance reports version 2, since SnmpConfig offers no way to change it.
		super(2);
	}
}
