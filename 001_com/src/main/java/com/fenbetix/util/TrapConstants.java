package com.fenbetix.util;

/**
 * Names of the SNMPv1 generic trap codes, indexed by the code.
 */
public class TrapConstants
{
	/**
	 * The codes run from 0 to 6, with enterpriseSpecific at 6.
	 */
	public static final String[] GENERIC_STRINGS = {"coldStart", "warmStart", "linkDown", "linkUp",
		"authenticationFailure", "egpNeighborLoss", "enterpriseSpecific"};
}
