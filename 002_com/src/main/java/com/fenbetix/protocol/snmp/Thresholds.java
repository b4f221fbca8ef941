/*
 * Groups a list of threshold traps with an integer interval.
 */
package com.fenbetix.protocol.snmp;

import java.util.ArrayList;

class Thresholds
{
	ArrayList thresholdTraps;
	int interval;
}
