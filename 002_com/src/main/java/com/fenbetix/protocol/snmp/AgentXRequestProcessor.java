/*
 * Answers AgentX requests from a master agent by resolving them against a local SnmpAgentEngine.
 * handleAgentXRequest first has validateRequest rebuild the request as an SnmpPdu for
 * source.checkPdu, and a rejected request gets no reply at all. Accepted get, getnext and getbulk
 * requests are resolved one varbind at a time through agent.processBinding. addGetNextValue skips
 * oids outside the session's registered subtrees and honors each range's end oid. Test-set runs
 * agent.checkSetAccess, while the other set phases are answered with an empty varbind list.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.snmp.oid.AgentXGetNextPdu;
import com.fenbetix.protocol.snmp.oid.AgentXGetPdu;
import com.fenbetix.protocol.snmp.oid.AgentXPdu;
import com.fenbetix.protocol.snmp.oid.AgentXTestSetPdu;
import com.fenbetix.protocol.snmp.oid.AgentXVarBind;
import com.fenbetix.protocol.snmp.oid.OidValue;
import com.fenbetix.protocol.snmp.oid.ResponsePdu;
import com.fenbetix.util.BooleanValue;
import com.fenbetix.util.Logger2;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class AgentXRequestProcessor implements AgentXRequestHandler {
	/**
	 * Engine that resolves bindings and checks set access; source is used only to validate
	 * requests.
	 */
	final SnmpAgentEngine agent;
	SnmpAgentEngine source;
	/**
	 * Registered subtree oids of the session being served, replaced at the start of every
	 * handleAgentXRequest; addGetNextValue only returns oids that start with one of them.
	 */
	Vector rootOids;

	public AgentXRequestProcessor(SnmpAgentEngine agent, SnmpAgentEngine source) {
		this.agent = agent;
		this.source = source;
	}

	/**
	 * Builds a throwaway PDU mirroring the request so source.checkPdu can accept or reject it. For
	 * types other than 5 to 11 the PDU has no command; 9 to 11 have no varbinds.
	 */
	private SnmpError validateRequest(AgentXPdu request) {
		SnmpError error = null;
		SnmpPdu dummyPdu = new SnmpPdu();
		Enumeration enumeration = null;

		if (request.getType() == AgentXPdu.GET_PDU) {
			dummyPdu.setCommand(-96);
			enumeration = ((AgentXGetPdu) request).elements();
		} else if (request.getType() == AgentXPdu.GET_NEXT_PDU) {
			dummyPdu.setCommand(-95);
			enumeration = ((AgentXGetNextPdu) request).elements();
		} else if (request.getType() == AgentXPdu.GET_BULK_PDU) {
			dummyPdu.setCommand(-91);
			enumeration = ((AgentXGetNextPdu) request).elements();
			dummyPdu.setNonRepeaters(request
					.getNonRepeaters());
			dummyPdu.setMaxRepetitions(request
					.getMaxRepetitions());
		} else if (request.getType() >= AgentXPdu.TEST_SET_PDU && request.getType() <= AgentXPdu.CLEAN_UP_SET_PDU) {

			// The pdus of a set transaction are handled as a set pdu
			dummyPdu.setCommand(-93);
			Vector v = request.getType() == AgentXPdu.TEST_SET_PDU ? ((AgentXTestSetPdu) request).getVarBindList() : new Vector();
			for (int i = 0; i < v.size(); i++)
				dummyPdu.addVarBind((AgentXVarBind) v.get(i));
		}

		// Elements come as start/end pairs; only the start oid of each pair is checked, and the
		// second nextElement skips the end oid.
		if (enumeration != null)
			for (; enumeration.hasMoreElements();) {
				OidValue oid = (OidValue) enumeration.nextElement();
				enumeration.nextElement();
				// wrap the oid value in an SnmpOID in order to create a
				// SnmpVarBind for it.
				SnmpOID ovalue = new SnmpOID(oid.getValue());
				SnmpVarBind dummyVarBind = new SnmpVarBind(ovalue);
				dummyPdu.addVarBind(dummyVarBind);
			}
		error = source.checkPdu(dummyPdu, null);
		return error;
	}

	// implementation of AgentXRequestHandler interface
	@Override
	public void handleAgentXRequest(AgentXSession session,
			AgentXPdu requestPdu) {
		// Kept in a field so addGetNextValue can filter by subtree; the next request, from any
		// session, overwrites it.
		rootOids = session.subtreeOids;

		int packetType = requestPdu.getType();

		Vector resultVB = new Vector();
		Enumeration enumeration = null;
		int nonRepeaters = 0;
		int maxRepetitions = 0;

		// One dummy PDU collects every binding resolved for this request, because each add helper
		// appends its varbind before calling processBinding.
		SnmpPdu dummyPdu = new SnmpPdu();
		dummyPdu.setVersion(1);

		SnmpError error = validateRequest(requestPdu);
		ResponsePdu p = null;
		// Compared by identity, so only the NO_ERROR constant itself counts as acceptance; any
		// other result drops the request with no reply.
		if (error == (SnmpError.NO_ERROR)) {
			p = new ResponsePdu();
			try {
				// --- Transaction Phase: 9 commitset, 11 cleanupset, 10 undoset, 8 testset ---
				if (packetType == AgentXPdu.COMMIT_SET_PDU
						|| packetType == AgentXPdu.CLEAN_UP_SET_PDU
						|| packetType == AgentXPdu.UNDO_SET_PDU
						|| packetType == AgentXPdu.TEST_SET_PDU)
					processTransactionPhase(p, packetType, requestPdu,
							dummyPdu);
				else if (packetType != AgentXPdu.GET_PDU && packetType != AgentXPdu.GET_NEXT_PDU && packetType != AgentXPdu.GET_BULK_PDU) {
					Logger2.info("Received Unknown AgentX PDU");
					// Returns without writing the response built above, so the master gets no
					// answer for an unknown type.
					return;
				}

				// ----- Request Phase: 5 get, 6 getnext, 7 getbulk
				if (packetType == AgentXPdu.GET_PDU) {
					dummyPdu.setCommand(-96);
					enumeration = ((AgentXGetPdu) requestPdu).elements();
				} else if (packetType == AgentXPdu.GET_NEXT_PDU) {
					dummyPdu.setCommand(-95);
					enumeration = ((AgentXGetNextPdu) requestPdu)
							.elements();
				} else if (packetType == AgentXPdu.GET_BULK_PDU) {
					dummyPdu.setCommand(-91);
					enumeration = ((AgentXGetNextPdu) requestPdu)
							.elements();
					nonRepeaters = requestPdu.getNonRepeaters();
					maxRepetitions = requestPdu.getMaxRepetitions();
				}

				// Set-phase requests match none of these branches, so their reply has an empty
				// varbind list and only the error that processTransactionPhase set.
				if (packetType == AgentXPdu.GET_PDU) {
					processGets(enumeration, dummyPdu, resultVB);
				} else if (packetType == AgentXPdu.GET_NEXT_PDU) {
					processGetNexts(enumeration, dummyPdu, resultVB);
				} else if (packetType == AgentXPdu.GET_BULK_PDU) {
					processGetBulks(enumeration, dummyPdu, resultVB,
							nonRepeaters, maxRepetitions);
				}

			} catch (Throwable ex) {
				// Even after a failure partway through, the reply is still sent with
				// PROCESSING_ERROR and whatever varbinds were already collected.
				Logger2.error(ex);
				// processing error
				p.setError(ErrorCodes.PROCESSING_ERROR);
			}
			// ======== we get the result here
			p.setTransactionID(requestPdu.getTransactionID());
			p.setPacketID(requestPdu.getPacketID());

			p.setVarBindList(resultVB);
			try {
				session.write(p);
			} catch (IOException ex) {
				Logger2.error(ex);
				// After a failed write the session is closed and the response is dropped.
				session.closeSession(false);
			}
		} else {
			Logger2.debug("packet rejected, stop processing this pdu.");
			return;
		}
	}

	/**
	 * Only test-set does work here: a nonzero error status and index from agent.checkSetAccess are
	 * copied into p, while commit, undo and cleanup leave p untouched and so report no error.
	 */
	private void processTransactionPhase(ResponsePdu p, int packetType,
			AgentXPdu recPdu, SnmpPdu dummyPdu) {
		if (packetType == AgentXPdu.TEST_SET_PDU) {
			SnmpError testErr = new SnmpError();
			// Test set pdu is processed as a set operation
			Vector vV = ((AgentXTestSetPdu) recPdu).getVarBindList();
			SnmpVarBind autoVars[] = new SnmpVarBind[vV.size()];
			// The request's AgentXVarBind objects go straight into the SnmpVarBind array, keeping
			// request order.
			for (int i = 0; i < vV.size(); i++)
				autoVars[i] = (AgentXVarBind) vV.get(i);

			VarBindList vbl = new VarBindList();
			int reTest = agent.checkSetAccess(dummyPdu, null, autoVars, vbl, testErr);
			// The error that the set left in testErr goes into the response.
			if (testErr.errorStatus != 0) {
				p.setError(testErr.errorStatus);
				p.setIndex(testErr.errorIndex);
			}
		} else if (packetType == AgentXPdu.UNDO_SET_PDU) {
			// nothing to do for undoset
		} else if (packetType == AgentXPdu.COMMIT_SET_PDU) {
			// nothing to do for commitset
		} else if (packetType == AgentXPdu.CLEAN_UP_SET_PDU) {
			// nothing to do for cleanupset
		}
	}

	private void processGets(Enumeration enumeration, SnmpPdu dummyPdu,
			Vector resultVB) {
		while (enumeration.hasMoreElements()) {
			OidValue oid = (OidValue) enumeration.nextElement();
			// Get uses only the start oid of each pair and discards the end oid.
			enumeration.nextElement();
			addGetValue(oid, dummyPdu, resultVB);
		}
	}

	private void processGetNexts(Enumeration enumeration, SnmpPdu dummyPdu,
			Vector resultVB) {
		OidValue srcoid, endoid;
		while (enumeration.hasMoreElements()) {
			srcoid = (OidValue) enumeration.nextElement();
			endoid = (OidValue) enumeration.nextElement();
			addGetNextValue(srcoid, endoid, dummyPdu, resultVB);
		}
	}

	/**
	 * The first nonRepeaters pairs get one getnext each; the remaining pairs are repeaters, asked
	 * in request order for up to maxRepetitions rounds. Example: nonRepeaters 1, maxRepetitions 2
	 * and three pairs give n1, r1, r2, r1, r2 when no repeater ends early.
	 */
	private void processGetBulks(Enumeration enumeration, SnmpPdu dummyPdu,
			Vector resultVB, int nonRepeaters, int maxRepetitions) {
		int yn = 0;
		OidValue srcoid;
		OidValue endoid;
		// If nonRepeaters exceeds the pair count, this stops when the elements run out, leaving no
		// repeaters.
		while (enumeration.hasMoreElements() && yn < nonRepeaters) {
			srcoid = (OidValue) enumeration.nextElement();
			endoid = (OidValue) enumeration.nextElement();
			addGetNextValue(srcoid, endoid, dummyPdu, resultVB);
			++yn;
		}

		Vector vsrcoid = new Vector(), vendoid = new Vector();
		while (enumeration.hasMoreElements()) {
			vsrcoid.add(enumeration.nextElement());
			vendoid.add(enumeration.nextElement());

		}
		boolean[] rownodeHasNext = new boolean[vsrcoid.size()];
		// A maxRepetitions of zero or less yields no repeater results.
		for (int j = 0; j < maxRepetitions; j++) {
			for (int i = 0; i < vsrcoid.size(); i++) {
				// A true flag marks a repeater that already returned endOfMibView; it contributes
				// that single marker and is skipped in later rounds.
				if (rownodeHasNext[i] == true)
					continue;
				srcoid = (OidValue) vsrcoid.get(i);
				endoid = (OidValue) vendoid.get(i);
				// After a success the repeater's start is replaced by the name just returned, so
				// the next round continues after it.
				if (!addGetNextValue(srcoid, endoid, dummyPdu, resultVB))
					rownodeHasNext[i] = true;
				else
					vsrcoid.set(i, new OidValue(((AgentXVarBind) resultVB.lastElement()).getName()));
			}
		}

	}

	/**
	 * Returns true and adds the bound value under the requested oid when processBinding returns 0
	 * or less; a positive result instead adds an exception varbind and returns false. Example: a
	 * failed 1.3.6.1.2.1.1.5.0 ends in ".0" and gets 128, while a failed 1.3.6.1.2.1.1.5 gets 129.
	 */
	private boolean addGetValue(OidValue oid, SnmpPdu dummyPdu, Vector resultVB) {
		SnmpOID ovalue = new SnmpOID(oid.getValue());
		SnmpVarBind reVB = new SnmpVarBind(ovalue);
		dummyPdu.addVarBind(reVB);
		BooleanValue context = new BooleanValue(false);
		SnmpError snmpError = new SnmpError();
		VarBindList vbl = new VarBindList();
		int reReq = agent.processBinding(0, context,
				-96, 1, dummyPdu, null, reVB, vbl, snmpError);
		AgentXVarBind reAVB = null;
		if (reReq > 0) {
			reAVB = null;
			// 128: noSuchObject, 129: noSuchInstance
			if (ovalue.endsWith(".0"))
				reAVB = new AgentXVarBind(oid, 128);
			else
				reAVB = new AgentXVarBind(oid, 129);
			resultVB.add(reAVB);
			return false;
		}

		// The value is taken from the first entry that processBinding put into vbl.
		reAVB = new AgentXVarBind(oid, vbl.get(0).getValue());
		resultVB.add(reAVB);
		return true;
	}

	/**
	 * Returns true only when a value varbind was added; every other path adds an endOfMibView
	 * varbind named by the start oid and returns false.
	 */
	private boolean addGetNextValue(OidValue srcoid, OidValue endoid,
			SnmpPdu dummyPdu, Vector resultVB) {
		boolean _isIncluded = srcoid.isIncluded();
		boolean nextFlag = true;
		SnmpOID ovalue;
		BooleanValue dummyContext = new BooleanValue(false);

		ovalue = new SnmpOID(srcoid.getValue());
		SnmpVarBind reVB = new SnmpVarBind(ovalue);
		dummyPdu.addVarBind(reVB);
		AgentXVarBind reAVB;
		SnmpError snmpError = new SnmpError();
		VarBindList vbl = new VarBindList();
		int reReq = 1;
		// An inclusive start is first tried as an exact get; no result, or a 128 or 129 value,
		// sets reReq to 1 so that the getnext walk below runs.
		if (_isIncluded) {
			reReq = agent.processBinding(0, dummyContext,
					-96, 1, dummyPdu, null, reVB, vbl, snmpError);

			// check the dummy request
			if (vbl.size() > 0) {
				ovalue = reVB.getName();
				// noSuchInstance
				if (vbl.get(0).getValue().getType() == 129)
					reReq = 1;
				// noSuchObject
				if (vbl.get(0).getValue().getType() == 128)
					reReq = 1;
			} else {
				reReq = 1;
			}
		}// if (_isIncluded)

		// becomes true once the next oid lies under one of the registered subtrees
		boolean _noofmib = false;
		if (reReq > 0) {
			// Each processBinding call with -95 replaces reVB's name with the next oid; the walk
			// repeats until that oid lies under a registered subtree, the engine returns nonzero,
			// or the name stops changing.
			do {
				vbl.clear();
				SnmpOID soid_left = new SnmpOID(reVB.getName());
				reReq = agent.processBinding(0, dummyContext,
						-95, 1, dummyPdu,
						null, reVB, vbl, snmpError);
				if (reReq != 0) {
					break;
				}
				ovalue = reVB.getName();
				// An unchanged name means the engine found nothing after soid_left, so the walk
				// ends here instead of looping forever.
				boolean isEqual = soid_left.equals(ovalue);
				if (isEqual) {
					// endOfMibView
					reAVB = new AgentXVarBind(srcoid, 130);
					resultVB.add(reAVB);
					return false;
				}

				// With an empty rootOids, _noofmib stays false and the walk moves on to the next
				// oid.
				for (int i = 0; i < rootOids.size(); i++) {
					SnmpOID mroid = (SnmpOID) rootOids.get(i);
					if (ovalue.startsWith(mroid)) {
						_noofmib = true;
						break;
					}
					_noofmib = false;
				}

			} while (!_noofmib);

		}
		if (reReq == 0) {

			OidValue newOsubtree = new OidValue(ovalue);
			int iLength = endoid.getLength();
			// An end oid of length 0 means there is no upper bound; otherwise the end is
			// exclusive, because a found oid equal to it compares as 0 and yields endOfMibView.
			if (iLength == 0 || endoid.compareTo(newOsubtree) > 0) {
				// The value is named by the found oid rather than by srcoid.
				reAVB = new AgentXVarBind(newOsubtree, vbl.get(0).getValue());
				resultVB.add(reAVB);
			} else {
				// endOfMibView
				reAVB = new AgentXVarBind(srcoid, 130);
				resultVB.add(reAVB);

				nextFlag = false;
			}
		} else {

			// endOfMibView
			reAVB = new AgentXVarBind(srcoid, 130);
			resultVB.add(reAVB);

			nextFlag = false;
		}// if (reReq == 0)

		return nextFlag;
	}
}
