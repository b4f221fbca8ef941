/*
 * Answers AgentX requests from a session by turning them into SNMP operations on connection and
 * sending back a ResponsePdu. handleAgentXRequest first passes the request through callCheckPdu,
 * which builds an SnmpPdu from it and asks _subagentx whether to go on; a response follows only
 * when the answer is NO_ERROR. Set phases go to handleSnmpSet. Get, GetNext and GetBulk go to
 * their own handlers, which all call snmpGet or snmpGetNext and gather reply bindings in one
 * shared list. _registerSubtrees has to be refreshed from the session before snmpGetNext runs,
 * which handleAgentXRequest does at its start.
 */
package com.fenbetix.snmp.pdu;

import com.fenbetix.agentx.pdu.AgentXPdu;
import com.fenbetix.agentx.pdu.GetPdu;
import com.fenbetix.agentx.pdu.ResponsePdu;
import com.fenbetix.agentx.pdu.SearchRangePdu2;
import com.fenbetix.agentx.pdu.SetPdu;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.RequestInput;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class ModelD implements AgentXRequestHandler
{
	/**
	 * _subagentx is used only to vet requests, while connection carries every get, get-next and
	 * set sent while answering.
	 */
	AgentxConnection _subagentx;
	/**
	 * Replaced from the session on each request and read by snmpGetNext; its elements are cast to
	 * this package's Oid.
	 */
	Vector _registerSubtrees;
	
	final AgentxConnection connection;

    public ModelD(AgentxConnection connection, AgentxConnection subagentx) 
	{
    	this.connection = connection;
        _subagentx = subagentx;    
    }

    /**
     * Mirrors the request as an SnmpPdu holding only the start OID of each range, with no values.
     * Types other than 5 to 8 reach checkPdu with no command set and no bindings.
     */
    private ErrorResponse callCheckPdu(AgentXPdu inputPdu)
    {
        ErrorResponse errorResponse = null;

        SnmpPdu snmpPdu = new SnmpPdu();
        Enumeration e = null;
        int pduType = inputPdu.getType();
    
        // AgentX PDU types: 5 Get, 6 GetNext, 7 GetBulk, 8 TestSet
        if (pduType == 5)
        {
            snmpPdu.setCommand(-96);        
            GetPdu getPdu = (GetPdu)inputPdu;
            e = getPdu.elements();
        }
    
        if (pduType == 6)
        {
            snmpPdu.setCommand(-95);       
            SearchRangePdu2 getNextPdu = (SearchRangePdu2)inputPdu;
            e = getNextPdu.elements();
        }
    
        if (pduType == 7)
        {
            snmpPdu.setCommand(-91);        
            SearchRangePdu2 getBulkPdu = (SearchRangePdu2)inputPdu;
            e = getBulkPdu.elements();
            // The bulk parameters are copied so that the check sees the same limits the request
            // carries.
            snmpPdu.setNonRepeaters(inputPdu.getNonRepeaters());
            snmpPdu.setMaxRepetitions(inputPdu.getMaxRepetitions());
        }
    
        if (pduType == 8)
        {
            snmpPdu.setCommand(-93);        
            SetPdu setPdu = (SetPdu)inputPdu;
            Vector VBs = setPdu.getVarBindList();
            for (int i = 0; i < VBs.size(); i++)
            {
                snmpPdu.addVarBind((com.fenbetix.agentx.pdu.VarBind)VBs.get(i));
            }
        }
                
        // A TestSet leaves e null and returns here with its set bindings already added.
        if (e == null)
        {
            return _subagentx.checkPdu(snmpPdu, null);
        }
        
        // Ranges arrive as start and end pairs, so each pass takes two elements.
        while (e.hasMoreElements())
        {
            com.fenbetix.agentx.pdu.Oid startOid = (com.fenbetix.agentx.pdu.Oid) e.nextElement();
            // skip the end OID of the range
            e.nextElement();

            Oid oid = new Oid(startOid.getValue());
            snmpPdu.addVarBind(new VarBind(oid));
        }
        
        return _subagentx.checkPdu(snmpPdu, null);
    }

    @Override
    public void handleAgentXRequest(AgentxSession session, AgentXPdu inputPdu)
	{
        _registerSubtrees = session._registerSubtrees;
		int pduType = inputPdu.getType();
		SnmpPdu snmpPdu = new SnmpPdu();
		snmpPdu.setVersion(1);
        Vector newVBs = new Vector();
        int nonRepeaters = 0;
		int maxRepetitions = 0;
        Enumeration e = null;
        
        ErrorResponse errorResponse = callCheckPdu(inputPdu);

		// When the check fails, the else branch only logs, so no response PDU is written for this
		// request.
		if (errorResponse == ErrorResponse.NO_ERROR)
		{

			 ResponsePdu resp = new ResponsePdu();
			 
			 try
			 {
				 // 8 TestSet, 11 CleanupSet, 10 UndoSet, 9 CommitSet
				 if (pduType == 8  || pduType == 11 || pduType == 10 ||pduType == 9) {
					 handleSnmpSet(resp, pduType, inputPdu, snmpPdu);
				 }
				 // 5 Get, 6 GetNext, 7 GetBulk
				 else if (pduType != 5 && pduType != 6 && pduType != 7) {
					 AppLogger2.info("Received Unknown AgentX PDU");
					 return;
				 }
				 
				 if (pduType == 5)
				 {
					 snmpPdu.setCommand(-96);
				   	 GetPdu getPdu = (GetPdu)inputPdu;
					 e = getPdu.elements();
				 } 
				 
				 if (pduType == 6)
				 {
					 snmpPdu.setCommand(-95);
				   	 SearchRangePdu2 getNextPdu = (SearchRangePdu2)inputPdu;
					 e = getNextPdu.elements();
				 }
				 	   	
				 if (pduType == 7)
				 {
					 snmpPdu.setCommand(-91);
				   	 SearchRangePdu2 getBulkPdu = (SearchRangePdu2)inputPdu;
					 e = getBulkPdu.elements();
					 nonRepeaters = inputPdu.getNonRepeaters();
					 maxRepetitions = inputPdu.getMaxRepetitions();				   
				 }
				 	
				 if (pduType == 5)
				 {
					 handleSnmpGet(e, snmpPdu, newVBs);
				 }
				 
				 if (pduType == 6)
				 {
					 handleSnmpGetNext(e, snmpPdu, newVBs);
				 }
				 
				 if (pduType == 7)
				 {
					 handleSnmpGetBulk(e, snmpPdu, newVBs, nonRepeaters, maxRepetitions);
				 }
				 
			 }
			 catch (Throwable ex)
			 {
				 AppLogger2.error(ex);
				 resp.setError(268);
			 }
			 resp.setTransactionID(inputPdu.getTransactionID());
			 resp.setPacketID(inputPdu.getPacketID());
			 resp.setVarBindList(newVBs);
			 
			 try
			 {
				 session.write(resp);
			 }
			 catch(IOException ex)
			 {
				 AppLogger2.error(ex);
				 // A failed write closes the session instead of retrying.
				 session.closeSession(false);
			 }
		} else {
            AppLogger2.debug("packet rejected, stop processing this pdu.");
        }
	}	
	
	/**
	 * Handles the set-related PDUs. Only a TestSet PDU (type 8) is passed on
	 * as a set request; any error is stored in the response.
	 */
	private void handleSnmpSet(ResponsePdu resp, int pduType, AgentXPdu inputPdu, 
			SnmpPdu snmpPdu)
	{
        if (pduType == 8)
		{
        	ErrorResponse err = new ErrorResponse();
			
			Vector avbs = ((SetPdu)inputPdu).getVarBindList();
			VarBind[] bindings = new VarBind[avbs.size()];
			for (int i=0;i<avbs.size();i++)
			{
				bindings[i] = (com.fenbetix.agentx.pdu.VarBind)avbs.get(i);
			}
			
        	VarBindList newVBs = new VarBindList();    	
        	int ret = connection.sendSetRequest(snmpPdu, null, bindings, newVBs, err);
        	
        	// A positive return copies the status and index from err into the response; a zero
        	// return leaves the response without an error.
        	if (ret > 0)
        	{
	        	resp.setError(err.errorStatus);
	        	resp.setIndex(err.errorIndex);
        	}
        	return;
		}
	
		// UndoSet
		if (pduType == 10) {
			return;
		}

		// CleanupSet
		if (pduType == 11) {
			return;
		}

		// CommitSet
		if (pduType == 9) {
			return;
		}
	}
	
	 /**
	  * Each range contributes only its start OID. The end OID is read just to keep the enumeration
	  * aligned on pairs.
	  */
	 private void handleSnmpGet(Enumeration e, SnmpPdu snmpPdu, Vector newVBs)
	 {		 
		 while (e.hasMoreElements())
		 {		
			com.fenbetix.agentx.pdu.Oid startOid = (com.fenbetix.agentx.pdu.Oid) e.nextElement();
			com.fenbetix.agentx.pdu.Oid endOid = (com.fenbetix.agentx.pdu.Oid) e.nextElement();
    		
			snmpGet(startOid, snmpPdu, newVBs);
		 }
	 }
	 
	 private void handleSnmpGetNext(Enumeration e, SnmpPdu snmpPdu, Vector newVBs)
	 {
		 
		 while (e.hasMoreElements())
			{
				com.fenbetix.agentx.pdu.Oid startOid = (com.fenbetix.agentx.pdu.Oid) e.nextElement();
				com.fenbetix.agentx.pdu.Oid endOid = (com.fenbetix.agentx.pdu.Oid) e.nextElement();
				
				snmpGetNext(startOid, endOid, snmpPdu, newVBs);
						
			}
	 }
	 
	 /**
	  * Gives the first nonRepeaters ranges one GetNext each, then steps the remaining ranges up to
	  * maxRepetitions times. With one non-repeater, two repeaters and maxRepetitions 2, the
	  * bindings come out in the order N, R1, R2, R1, R2.
	  */
	 private void handleSnmpGetBulk(Enumeration e, SnmpPdu snmpPdu, Vector newVBs, int nonRepeaters, int maxRepetitions)
	 {
		int num=0;
		// If nonRepeaters exceeds the number of ranges, the loop stops when the enumeration runs
		// out, and no repeaters remain.
		while (e.hasMoreElements() && num < nonRepeaters) {
			com.fenbetix.agentx.pdu.Oid startOid = (com.fenbetix.agentx.pdu.Oid) e.nextElement();
			com.fenbetix.agentx.pdu.Oid endOid = (com.fenbetix.agentx.pdu.Oid) e.nextElement();
			snmpGetNext(startOid, endOid, snmpPdu, newVBs);
			num ++;
		}

		Vector startOids = new Vector();
	    Vector endOids = new Vector();
	    		
		while (e.hasMoreElements())
		{
			Object startOid = e.nextElement();
			Object endOid = e.nextElement();
			
			startOids.add(startOid);
    		endOids.add(endOid);			
		}
    		
    	// Repetitions are interleaved: each pass does one GetNext for every remaining range. A
    	// range is marked finished on its first failed step and skipped in later passes. After a
    	// successful step the range's start OID moves on to the OID just returned.
    	boolean[] isEnd = new boolean[startOids.size()];
    	for (int i=0; i<maxRepetitions; i++)
    	{
			for (int j=0; j<startOids.size(); j++)
			{
			    if (isEnd[j])
			    {
			        continue;
			    }
                com.fenbetix.agentx.pdu.Oid start = (com.fenbetix.agentx.pdu.Oid) startOids.get(j);
                com.fenbetix.agentx.pdu.Oid end = (com.fenbetix.agentx.pdu.Oid) endOids.get(j);
                
                // A failed step still appends a 130-typed binding inside snmpGetNext, so an ended
                // range's last entry is that binding.
                if (!snmpGetNext(start, end, snmpPdu, newVBs))
                {
                    isEnd[j] = true;
				}
                else
                {
                    // lastElement is the binding snmpGetNext just added, named by the OID it
                    // found, so the next pass searches onward from there.
                    com.fenbetix.agentx.pdu.VarBind last = (com.fenbetix.agentx.pdu.VarBind) newVBs.lastElement();
                    startOids.set(j, new com.fenbetix.agentx.pdu.Oid(last.getName()));
                }
			}
    	}    	
	 }
	 	
	 /**
	  * Appends one binding to newVBs in every case and returns whether a value was found. The
	  * request binding is also added to the shared snmpPdu, which grows with each call during one
	  * request.
	  */
	 private boolean snmpGet(com.fenbetix.agentx.pdu.Oid startOid, SnmpPdu snmpPdu, Vector newVBs)
	 {
	 	Oid oid = new Oid(startOid.getValue());
	 	VarBind v = new VarBind(oid);
	 	snmpPdu.addVarBind(v);
	 	
	 	RequestInput input = new RequestInput();
	 	ErrorResponse err = new ErrorResponse();
	 	VarBindList newV = new VarBindList();
	 	
	 	int ret = connection.sendRequest(0, input, -96, 1, snmpPdu, null, v, newV, err);
	 	
	 	if (ret > 0)
	 	{
	 		com.fenbetix.agentx.pdu.VarBind newVb = null;
	 			
	 		// An OID ending in ".0" gets type 128 and any other OID gets 129.
	 		if (oid.endsWith(".0")) {
		 	  newVb = new com.fenbetix.agentx.pdu.VarBind(startOid, 128);
		 	} else {
	 		  newVb = new com.fenbetix.agentx.pdu.VarBind(startOid, 129);
	 		}
	 		newVBs.add(newVb);
	 		return false;
	 	} else {
            // On success, the value of the first returned binding is paired with the original
            // start OID.
            newVBs.add(new com.fenbetix.agentx.pdu.VarBind(startOid, 
                    newV.get(0).getValue()));
        }
	 	return true;
	 }
	 
	 /**
	  * Finds the first value at or after startOid that lies inside a registered subtree and before
	  * endOid; "at" applies only when the start is marked included. Appends either that binding or
	  * a 130-typed binding for startOid, and returns true only in the first case.
	  */
	 private boolean snmpGetNext(com.fenbetix.agentx.pdu.Oid startOid, 
	            com.fenbetix.agentx.pdu.Oid endOid, SnmpPdu snmpPdu, Vector newVBs)
	 {
                com.fenbetix.agentx.pdu.VarBind newVB = null;
                RequestInput input = new RequestInput();
                
                Oid oid = new Oid(startOid.getValue());
                
                // ret starts at 1, so a start that is not included goes straight to the GetNext
                // loop.
                int ret = 1;
                
                VarBind v = new VarBind(oid);
                snmpPdu.addVarBind(v);
                ErrorResponse err = new ErrorResponse();
                VarBindList newV = new VarBindList();
                
                // An included start is first fetched exactly. An empty reply or an exception value
                // resets ret to 1 so the search moves past it, while a reply with ret 0 skips the
                // loop and becomes the answer.
                if (startOid.isIncluded()) {
                    ret = connection.sendRequest(0, input, 
                            -96, 1, snmpPdu, null, v, newV, err); 
                    int len = newV.size();
                    if (len > 0) {
                        oid = v.getName();
                        int stauts = newV.get(0).getValue().getType();
                        // 129 and 128 are the exception types for a missing instance or object
                        if (stauts == 129 || 
                                stauts == 128) {
                            ret = 1;
                        }
                    } else {
                        ret = 1;
                    }
                } 

                if (ret > 0) {
                     while (true) {            
	                newV.clear();            
	                // checkOid records v's name before the request, so a name that is unchanged
	                // afterwards counts as no progress and ends the search with a 130 binding
	                // instead of looping.
	                Oid checkOid = new Oid(v.getName());
	                ret = connection.sendRequest(0, input, -95, 1, 
	                        snmpPdu, null, v, newV, err);
	                if (ret != 0) break;
	
	                // check loop error (i.e. go to next sub-agent)
	                oid = v.getName();
	                boolean isLoop = checkOid.equals(oid);
	                if (isLoop) 
	                {
	                	newVB = new com.fenbetix.agentx.pdu.VarBind(startOid, 130);
	                	newVBs.add(newVB);
		                return false;            
	                }     
	       
	                // An OID outside every registered subtree is stepped past by looping again
	                // from v. With no registered subtrees, the loop runs until a request fails or
	                // makes no progress.
	                boolean inScope = false;
	                for (int k=0; k<_registerSubtrees.size(); k++)
	                {
	                	Oid rootOid = (Oid)_registerSubtrees.get(k);
	                	if (oid.startsWith(rootOid))
	                	{
	                		inScope = true;
	                		break;
	                	}
	                }
	                if (inScope) break;
	            }
                }
                
                // A nonzero ret here means the last request failed, so the range yields a 130
                // binding.
                if (ret != 0)
                {
                	newVB = new com.fenbetix.agentx.pdu.VarBind(startOid, 130);
                	newVBs.add(newVB);
	                return false;
                }
         		
                com.fenbetix.agentx.pdu.Oid nextOid = new com.fenbetix.agentx.pdu.Oid(oid);
                
                // An empty end OID means the range has no upper bound, so any OID found is
                // accepted.
                if (endOid.getLength() == 0)
                {
	                newVB = new com.fenbetix.agentx.pdu.VarBind(nextOid, newV.get(0).getValue());
	                newVBs.add(newVB);
			        return true;
                }
                
                // The found OID must compare strictly below endOid, so a hit equal to the end OID
                // yields a 130 binding.
                if (endOid.compareTo(nextOid) > 0)
                {
                    newVB = new com.fenbetix.agentx.pdu.VarBind(nextOid, newV.get(0).getValue());
                }
                else
                {
                    newVB = new com.fenbetix.agentx.pdu.VarBind(startOid, 130);
                    newVBs.add(newVB);
                	return false;
                }     
                newVBs.add(newVB);
            return true;
	 }
}
