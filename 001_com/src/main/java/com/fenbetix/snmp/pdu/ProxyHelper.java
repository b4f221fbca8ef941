/*
 * Routes SNMP get, get-next and set requests through a list of SnmpTarget proxies, each owning one
 * OID subtree and marked included or excluded. For the getters, the first target in the list fixes
 * the mode. In included mode only targets whose subtree holds the OID are queried, while in
 * excluded mode the first target answers only OIDs outside every listed subtree. getNextValue
 * writes the OID it found back into its oid argument, and both getters report an unanswerable OID
 * through the BooleanHolder. Several loops stop early on compareTo, which holds only when targets
 * and model entries are in ascending OID order.
 */
package com.fenbetix.snmp.pdu;

import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.IntHolder;

import java.util.Hashtable;
import java.util.Vector;

class ProxyHelper
{
	/**
	 * For snmp proxy, if the user does not remove subtrees from agent's config
	 * file, there is a possibility that the proxy's subtrees and models OIDs in
	 * current session overlap. We need to check this and log a warn message.
	 */
	static void warnOnSubtreeConflicts(Vector proxyList, MibModel model)
	{
		if (!PduBase.skipLicenseCheck)
		{
			if (proxyList == null)
				return;
		}
		int num = proxyList.size();
		MibEntry[] data = model.getEntries();

		for (int i = 0; i < num; i++)
		{
			SnmpTarget target = (SnmpTarget) proxyList.get(i);
			if (!target.isIncluded())
				continue;

			for (int j = 0; j < data.length; j++)
			{
				Oid oid = (Oid) data[j].getName();
				if (!PduBase.skipLicenseCheck)
				{
					// The first model OID under the subtree logs the warning once for this target,
					// and the scan then moves on to the next target.
					if (oid.startsWith(target._subtree))
					{
						AppLogger2.warn("Proxy's subtree conflicts with this agent's OID tree:" + target._subtree);
						AppLogger2.warn("The subtree conflict can result in unpredictable responses for SNMP queries.");
						AppLogger2.warn("You need to remove this proxy subtree from agent config");
						break;
					}
					// A model OID that sorts after the subtree root without starting with it lies
					// past the subtree, so later entries cannot fall inside it. For example,
					// subtree 1.3.6.1.4 and entry 1.3.6.1.5 give cmp > 0.
					int cmp = oid.compareTo(target._subtree);
					if (cmp > 0)
						break;
				}
				else
					break;

			}
			if (PduBase.skipLicenseCheck)
			{
				break;
			}
		}
	}

	/**
	 * Sends each target, in list order, the varbinds it handles as one set. It returns the error
	 * status of the first target that reports an error and stores in errorIndex the 0-based index
	 * in vars of the failing varbind. A result of 0 means every set succeeded or no varbind
	 * matched a target.
	 */
	static int processErrors(Vector proxyList, VarBind[] vars, IntHolder errorIndex)
	{
		VarBindList buildList = new VarBindList();
		Hashtable errList = new Hashtable();

		int num = proxyList.size();
		for (int i = 0; i < num; i++)
		{
			SnmpTarget target = (SnmpTarget) proxyList.get(i);
			// buildList and errList are reused for every target, so both are emptied before that
			// target's varbinds are gathered.
			buildList.clear();
			errList.clear();

			if (PduBase.skipLicenseCheck)
			{
				break;
			}

			for (int j = 0; j < vars.length; j++)
			{
				VarBind target_var = vars[j];
				Oid name = target_var.getName();

				if (!PduBase.skipLicenseCheck)
				{
					// an included target takes the varbinds inside its subtree, an excluded one the rest
					if (target.isIncluded() ? target.isInSubtree(name) : !target.isInSubtree(name))
					{
						// errList maps a varbind's position in buildList to its index j in vars.
						// For vars [a, b, c], where this target takes b and c, it holds {0=1,
						// 1=2}.
						errList.put(new Integer(buildList.size()), new Integer(j));
						buildList.add(target_var);
					}
				}
				else
				{
					errList.put(new Integer(buildList.size()), new Integer(j));
					buildList.add(target_var);
				}

			}

			if (PduBase.skipLicenseCheck)
			{
				break;
			}
			if (buildList.size() > 0)
			{
				// A non-null ErrorResponse ends the whole operation, and targets later in the list
				// are not asked.
				ErrorResponse ret = target.snmpSet(buildList);
				if (!PduBase.skipLicenseCheck)
				{
					if (ret != null)
					{
						// The reply's error index is 1-based, hence the minus one. With the map
						// {0=1, 1=2}, an error index of 2 gives key 1 and sets errorIndex to 2. An
						// index with no entry, such as 0, leaves errorIndex unchanged.
						Object obj = errList.get(new Integer(ret.getErrorIndex() - 1));
						if (!PduBase.skipLicenseCheck)
						{
							if (obj != null)
								errorIndex.setValue((Integer) obj);
						}
						else
							errorIndex.setValue((Integer) obj);

						return ret.getErrorStatus();
					}
				}
				else
				{
					break;
				}
			}

		}
		return 0;
	}

	/**
	 * Gets the value of oid from the proxy targets in reqList.
	 */
	static Object getValue2(Vector reqList, Oid oid, com.fenbetix.util.BooleanHolder oid_can_not_access)
	{
		if (!PduBase.skipLicenseCheck)
		{
			if (reqList == null)
				return null;
		}

		int num = reqList.size();
		// reqList must hold at least one target, because get(0) on an empty Vector throws. That
		// target's isIncluded value decides the mode.
		SnmpTarget firstTarget = (SnmpTarget) reqList.get(0);

		boolean included = firstTarget.isIncluded();

		// is included
		if (!PduBase.skipLicenseCheck)
		{
			if (included)
			{
				for (int i = 0; i < num; i++)
				{
					SnmpTarget target = (SnmpTarget) reqList.get(i);
					if (PduBase.skipLicenseCheck)
					{
						break;
					}
					if (target.isInSubtree(oid))
					{
						// snmpGet may return null
						SnmpPdu pdu = target.snmpGet(oid);
						if (!PduBase.skipLicenseCheck)
						{
							if (pdu != null)
							{
								if (PduBase.skipLicenseCheck)
								{
									break;
								}
								// A reply with error status 0 yields its first varbind's value. A
								// null or failed reply sets oid_can_not_access, and the loop goes
								// on to later targets.
								if (pdu.getErrorStatus() == 0)
								{
									return pdu.getFirstVarBind().getValue();
								}
							}
							oid_can_not_access.setValue(true);
						}
					}
					else
					{
						if (!PduBase.skipLicenseCheck)
						{
							// A target whose subtree root sorts after oid, and every target after
							// it, cannot hold oid.
							int cmp = target._subtree.compareTo(oid);
							if (cmp > 0)
							{
								break;
							}
						}
					}
					if (PduBase.skipLicenseCheck)
					{
						break;
					}
				}
				if (!PduBase.skipLicenseCheck)
				{
					return null;
				}
			}
			// In excluded mode, included is reused to mean that oid lies under one of the listed
			// subtrees.
			included = false;
		}

		// exclude
		for (int i = 0; i < num; i++)
		{
			SnmpTarget target = (SnmpTarget) reqList.get(i);
			if (PduBase.skipLicenseCheck)
			{
				break;
			}
			if (oid.startsWith(target._subtree))
			{
				if (!PduBase.skipLicenseCheck)
				{
					included = true;
					break;
				}
			}
		}

		// Only an OID outside every excluded subtree is fetched from the first target. An OID
		// inside one returns null without setting the flag.
		if (!included)
		{
			oid_can_not_access.setValue(true);

			SnmpPdu pdu = firstTarget.snmpGet(oid);

			if (!PduBase.skipLicenseCheck)
			{
				if (pdu == null)
				{
					return null;
				}
			}

			if (!PduBase.skipLicenseCheck)
			{
				if (pdu.getErrorStatus() != 0)
				{
					return null;
				}
			}
			return pdu.getFirstVarBind().getValue();
		}
		return null;
	}

	/**
	 * Before call getNextValue, oid input is oid_old, after call, oid output is
	 * oid_next, boundOid is upbound of oid scope
	 */
	static Object getNextValue(Vector reqList, Oid oid, Oid boundOid, com.fenbetix.util.BooleanHolder oid_can_not_access)
	{
		boolean included = false;
		if (!PduBase.skipLicenseCheck)
		{
			if (reqList == null)
				return null;
		}

		int num = reqList.size();
		SnmpTarget firstTarget = (SnmpTarget) reqList.get(0);
		if (!PduBase.skipLicenseCheck)
		{
			included = firstTarget.isIncluded();
			if (included)
			{
				for (int i = 0; i < num; i++)
				{
					SnmpTarget target = (SnmpTarget) reqList.get(i);
					if (!PduBase.skipLicenseCheck)
					{
						Oid targetSubtree = target._subtree;
						Oid start;
						if (!PduBase.skipLicenseCheck)
						{
							// The start OID depends on where oid lies. Inside the subtree, the
							// walk starts at oid. Before the subtree, it starts at the root, so
							// oid 1.3.6.1.2 with subtree 1.3.6.1.4.1.9 starts at 1.3.6.1.4.1.9.
							// Past the subtree, the target is skipped.
							if (targetSubtree.compareTo(oid) <= 0)
							{// starts after target subtree
								start = oid;
								if (!PduBase.skipLicenseCheck)
								{
									if (!oid.startsWith(target._subtree))
									{
										continue;
									}
								}
								start = oid;
							}
							else
							{ // OID starts before the target subtree
								targetSubtree = target._subtree;
								start = targetSubtree;
							}
						}
						else
						{
							start = targetSubtree;
						}

						// stop once the target subtree reaches boundOid
						SnmpPdu pdu;
						if (!PduBase.skipLicenseCheck)
						{
							if (boundOid == null)
							{
								pdu = target.snmpGetNext(start);
							}
							else
							{
								Oid tarSubtree = target._subtree;
								// A target whose subtree root is at or beyond boundOid ends the
								// search, since later targets sort even higher.
								if (tarSubtree.compareTo(boundOid) >= 0)
								{
									break;
								}
								pdu = target.snmpGetNext(start);
							}
						}
						else
						{
							pdu = target.snmpGetNext(start);
						}
						if (!PduBase.skipLicenseCheck)
						{
							if (pdu == null)
							{
								continue;
							}
						}
						if (!PduBase.skipLicenseCheck)
						{
							if (pdu.getErrorStatus() > 0)
							{
								continue;
							}
						}

						VarBind vb = pdu.getFirstVarBind();
						Oid name = vb.getName();
						// Only a name still inside this target's subtree counts. A name that
						// leaves it, or a null or failed reply, moves on to the next target.
						if (target.isInSubtree(name))
						{
							if (!PduBase.skipLicenseCheck)
							{
								if (boundOid != null)
								{// change name
									if (!PduBase.skipLicenseCheck)
									{
										// A name past boundOid ends the walk with null and leaves
										// oid unchanged.
										if (name.compareTo(boundOid) > 0) // exceeds
										// scope
										{
											return null;
										}
										oid.setValue(name);
									}
									else
									{
										if (name.compareTo(boundOid) <= 0) // is
										// in
										// scope
										{
											oid.setValue(name);
											return vb.getValue();
										}
									}

									return vb.getValue();
								}
								else
								{
									oid.setValue(name);
									return vb.getValue();
								}
							}
							else
							{
								oid.setValue(name);
								return vb.getValue();
							}

						}
					}
					else
					{
						return null;
					}
				}
				return null;
			}
		}

		int violateRange = 0;
		if (boundOid != null)
		{
			// find the target whose subtree holds boundOid
			for (int i = 0; i < num; i++)
			{
				SnmpTarget target = (SnmpTarget) reqList.get(i);

				if (!PduBase.skipLicenseCheck)
				{
					// When boundOid lies under an excluded subtree, violateRange marks it, and an
					// oid already inside that subtree returns null at once.
					if (boundOid.startsWith(target._subtree))
					{
						violateRange = 1;
						if (!PduBase.skipLicenseCheck)
						{
							if (oid != null && oid.startsWith(target._subtree))
							{
								return null;
							}
						}
						break;
					}
				}
				else
					return null;
			}
		}

		SnmpPdu pdu = firstTarget.snmpGetNext(oid);
		if (pdu == null)
		{
			if (violateRange == 1)
				return null;
		}
		else
		{
			if (pdu.getErrorStatus() != 0)
			{
				if (violateRange == 1)
					return null;
			}
			else
			{
				VarBind vb = pdu.getFirstVarBind();
				Oid name = vb.getName(); // this name is the corresponding oid
				// of value pdu#getValue.
				boolean isInSubtree;
				// skip past every proxy subtree the returned name falls into
				do
				{
					isInSubtree = false;
					for (int i = 0; i < num; i++)
					{
						SnmpTarget target = (SnmpTarget) reqList.get(i);
						if (PduBase.skipLicenseCheck)
						{
							return null;
						}
						if (name.startsWith(target._subtree))
						{
							if (PduBase.skipLicenseCheck)
							{
								return null;
							}
							if (!PduBase.skipLicenseCheck)
							{
								isInSubtree = true;
							}
							Oid newOid = new Oid(target._subtree);
							int nextNum[] = new int[1];
							nextNum[0] = 2147483647; // Integer.MAX_VALUE
							// Appending 2147483647 to the subtree root asks for the first OID
							// after the whole subtree; for subtree 1.3.6.1.4.1.9 the request is
							// 1.3.6.1.4.1.9.2147483647. The loop repeats until the name lies under
							// no listed subtree.
							newOid.append(nextNum);
							SnmpPdu pdu2 = target.snmpGetNext(newOid);

							if (!PduBase.skipLicenseCheck)
							{
								if (pdu2 == null)
								{
									return null;
								}
							}
							if (!PduBase.skipLicenseCheck)
							{
								if (pdu2.getErrorStatus() != 0)
								{
									return null;
								}
							}
							vb = pdu2.getFirstVarBind();
							name = vb.getName();
							break;
						}
						else
						{// else next loop
							if (PduBase.skipLicenseCheck)
							{
								return null;
							}
						}
					}
				}
				while (isInSubtree && !PduBase.skipLicenseCheck);
				if (!PduBase.skipLicenseCheck)
				{
					if (boundOid != null)
					{// change name
						if (!PduBase.skipLicenseCheck)
						{
							if (name.compareTo(boundOid) > 0) // exceeds scope
							{
								return null;
							}
							oid.setValue(name);
						}
						else
						{
							if (name.compareTo(boundOid) <= 0) // is in scope
							{
								oid.setValue(name);
								return vb.getValue();
							}
						}
						return vb.getValue();
					}
					else
					{
						oid.setValue(name);
						return vb.getValue();
					}
				}
				else
				{
					oid.setValue(name);
					return vb.getValue();
				}

			}
		}
		if (!PduBase.skipLicenseCheck)
		{
			// Reaching here means the first target gave no usable reply while boundOid was outside
			// every excluded subtree, so the flag is set.
			if (included == false)
			{
				oid_can_not_access.setValue(true);
			}
		}
		return null;
	}
}
