/*
 * Runs one AgentX subagent session over a stream transport. Construction starts a reader thread
 * and sends an Open PDU. After that, each request (register, unregister, allocate, deallocate,
 * ping, notify) is written with write() and completed by sendAndWait(), which blocks on this
 * object's monitor until setReceivedPdu() hands over a reply or the timeout passes; _sentPdu and
 * _recvedPdu are the hand-off between the waiting caller and the thread delivering replies.
 * Successful registrations are kept twice: the RegisterPdu objects in _registerPdus, whose index
 * is the handle returned to callers, and the expanded subtree OIDs in _registerSubtrees. Changes
 * are reported to the owning AgentxConnection through handleRegistration, with _type 0 after open,
 * 1 after a register, 2 after a successful unregister and 3 on close.
 */
package com.fenbetix.snmp.pdu;

import com.fenbetix.transport.DataPacket;
import com.fenbetix.transport.StreamTransport;
import com.fenbetix.protocol.AbstractSession;
import com.fenbetix.protocol.LicenseException;
import com.fenbetix.protocol.snmp.agentx.AgentXOid;
import com.fenbetix.agentx.pdu.AgentXPdu;
import com.fenbetix.protocol.snmp.agentx.AgentXVarBind;
import com.fenbetix.agentx.pdu.AllocatePdu;
import com.fenbetix.agentx.pdu.ClosePdu;
import com.fenbetix.agentx.pdu.DeallocatePdu;
import com.fenbetix.agentx.pdu.NotifyPdu;
import com.fenbetix.agentx.pdu.OpenPdu;
import com.fenbetix.agentx.pdu.PingPdu;
import com.fenbetix.agentx.pdu.RegisterPdu;
import com.fenbetix.agentx.pdu.ResponsePdu;
import com.fenbetix.util.AppLogger2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

class AgentxSession extends AbstractSession implements SubagentApi
{
    public static final int AGENTX_DEFAULT_TIME_OUT = 0xA;
    private int _sessionID;
    private int _packetID;
    private int _transactionID;
    /**
     * Agentx: fill in this field at register().
     */
    Vector _registerPdus;
    /**
     * Every OID covered by this session's current registrations, with ranges expanded by
     * expandRange; addAll appends without checking, so an OID registered twice appears twice.
     */
    Vector _registerSubtrees;
    transient ReaderThread _reader;
    AgentXPdu _sentPdu;
    AgentXPdu _recvedPdu;
    boolean _isClosed;
    String _context;
    AgentxConnection _agentx;
    /**
     * sysUpTime taken from the master agent's reply to the Open PDU; it is set only in open().
     */
    long _masterSysUpTime;

    /**
     * If open() fails, init has already marked the session closed and closed the transport before
     * the exception leaves this constructor.
     */
    AgentxSession(String s, int i, AgentXRequestHandler agentxrequesthandler, AgentxConnection agentxconnection)
        throws IOException
    {
        super(s, i, 1);
        _sessionID = 0;
        _packetID = 0;
        _transactionID = 0;
        _registerPdus = new Vector();
        _registerSubtrees = new Vector();
        _isClosed = false;
        _agentx = agentxconnection;
        init(agentxrequesthandler);
    }

    private void init(AgentXRequestHandler agentxrequesthandler)
        throws IOException
    {
        _isClosed = false;
        // wait2 multiplies this by 1000, so each sendAndWait blocks for at most 30 seconds.
        _timeout = (int)30;
        // The reader thread starts before open(), because open() blocks in sendAndWait until a
        // reply is handed over through setReceivedPdu.
        _reader = new ReaderThread(this, _transportLayer, agentxrequesthandler);
        _reader.start();
        boolean opened = false;
        try
        {
            open();
            opened = true;
        }
        finally
        {
            if(!opened)
            {
                // Closing the transport also ends the reader thread's blocking read.
                _isClosed = true;
                _transportLayer.close();
            }
        }
    }

    /**
     * Called while sendAndWait holds this monitor; wait releases it so setReceivedPdu can enter
     * and notify. An interrupt is logged and then handled like a timeout, leaving _recvedPdu
     * unchanged.
     */
    private synchronized void wait2()
    {
        try
        {
            wait(_timeout * 1000);
        }
        catch(InterruptedException interruptedexception)
        {
            AppLogger2.error(interruptedexception);
        }
    }

    synchronized void setReceivedPdu(AgentXPdu agentxpdu)
    {
        _recvedPdu = agentxpdu;
        // Wakes one thread blocked in wait2.
        notify();
    }

    /**
     * Writes the PDU, records it in _sentPdu for isResponseTo, then waits. When
     * PduBase.skipLicenseCheck is false and nothing arrived before the timeout, LicenseException
     * is thrown. The reply is cast to ResponsePdu, so another PDU type fails with
     * ClassCastException, and _recvedPdu is reset to null so the next call starts without a reply.
     */
    synchronized ResponsePdu sendAndWait(AgentXPdu agentxpdu)
        throws IOException
    {
        boolean flag = PduBase.skipLicenseCheck;
        write(agentxpdu);
        _sentPdu = agentxpdu;
        wait2();
        AgentXPdu agentxpdu1 = _recvedPdu;
        if(!flag)
        {
            if(agentxpdu1 == null)
                throw new LicenseException();
            agentxpdu1 = _recvedPdu;
        }
        ResponsePdu responsepdu = (ResponsePdu)agentxpdu1;
        _recvedPdu = null;
        return responsepdu;
    }

    /**
     * Matches by packet ID against the last PDU sent. With PduBase.skipLicenseCheck false it
     * returns false if either PDU is null; otherwise the three-way comparison becomes a match
     * flag, e.g. sent ID 7 and received 7 give i = 0, then 1, so true, while received 8 gives i =
     * -1, then 0, so false.
     */
    synchronized boolean isResponseTo(AgentXPdu agentxpdu)
    {
        boolean flag = PduBase.skipLicenseCheck;
        AgentXPdu obj = _sentPdu;
        if(!flag)
        {
            if(obj == null)
                return false;
            obj = agentxpdu;
        }
        if(!flag)
        {
            if(obj == null)
                return false;
            obj = _sentPdu;
        }
        long l = obj.getPacketID();
        long l1 = agentxpdu.getPacketID();
        int i = l >= l1 ? l != l1 ? 1 : 0 : -1;
        if(!flag)
            i = i == 0 ? 1 : 0;
        return (i & 1) != 0;
    }

    @Override
    protected Object receiveObject()
        throws IOException
    {
        // Always returns null; replies reach this session through setReceivedPdu instead.
        return null;
    }

    /**
     * Stamps the session ID on every PDU. With PduBase.skipLicenseCheck false, PDUs of type 18
     * keep the packet and transaction IDs they already carry and every other type gets fresh ones,
     * so each request from sendAndWait has an ID isResponseTo can match.
     */
    public void write(AgentXPdu agentxpdu)
        throws IOException
    {
        boolean flag = PduBase.skipLicenseCheck;
        agentxpdu.setSessionID(_sessionID);
        AgentXPdu agentxpdu1 = agentxpdu;
        if(!flag)
        {
            if(agentxpdu1.getType() != 18)
            {
                agentxpdu.setPacketID(incrementPacketID());
                agentxpdu1 = agentxpdu;
                agentxpdu1.setTransactionID(incementTransactionID());
            }
        }
        else
        {
            agentxpdu1.setTransactionID(incementTransactionID());
        }
        // getBytes runs after the IDs are set, so the serialized packet carries them.
        DataPacket datapacket = new DataPacket(agentxpdu.getBytes(), agentxpdu.getBytes().length);
        if(!flag)
        {
            if(AppLogger2.getLevelInt() == 0)
            {
                AppLogger2.debug("SEND TCP data length = " + agentxpdu.getBytes().length + ", pktID=" + agentxpdu.getPacketID() + " sessionID=" + _sessionID);
                AppLogger2.hexDump(agentxpdu.getBytes(), 0, agentxpdu.getBytes().length);
            }
            _transportLayer.send(datapacket);
        }
    }

    protected void setSessionID(int i)
    {
        _sessionID = i;
    }

    /**
     * Pre-increments, so the first packet ID is 1. On overflow the counter restarts: from
     * 2147483647 the increment gives -2147483648, which is replaced by 0, and 0 is returned.
     */
    private int incrementPacketID()
    {
        _packetID++;
        int i = _packetID;
        if(!PduBase.skipLicenseCheck)
        {
            if(i < 0)
                _packetID = 0;
            i = _packetID;
        }
        return i;
    }

    /**
     * Same scheme as incrementPacketID, with its own counter for transaction IDs.
     */
    private int incementTransactionID()
    {
        _transactionID++;
        int i = _transactionID;
        if(!PduBase.skipLicenseCheck)
        {
            if(i < 0)
                _transactionID = 0;
            i = _transactionID;
        }
        return i;
    }

    public int getSessionID()
    {
        return _sessionID;
    }

    @Override
    public void close()
    {
        closeSession(true);
    }

    /**
     * With PduBase.skipLicenseCheck false, a repeated call returns at once because _isClosed is
     * already true. The flag chooses whether registrations are withdrawn and a Close PDU attempted
     * before the transport closes; the connection is told with _type 3 in either case.
     */
    void closeSession(boolean flag)
    {
        boolean flag1 = PduBase.skipLicenseCheck;
        if(!flag1)
        {
            if(_isClosed)
                return;
            AppLogger2.debug("Close subagent connection");
        }
        Vector vector = AgentxConnection._subagentSessions;
        if(!flag1)
        {
            if(vector != null)
            {
                vector = AgentxConnection._subagentSessions;
                vector.remove(this);
            }
        } else
        {
            vector.remove(this);
        }
        int i = flag ? 1 : 0;
label0:
        {
            AgentxSession agentxsession;
label1:
            {
                if(!flag1)
                {
                    if(i == 0)
                        break label0;
                    agentxsession = this;
                    if(flag1)
                        break label1;
                    i = agentxsession._registerPdus.size();
                }
                // Unregister failures are only logged, so closing still reaches the transport.
                if(i > 0)
                {
                    try
                    {
                        unregister();
                    }
                    catch(IOException ioexception)
                    {
                        AppLogger2.error(ioexception);
                    }
                }
                agentxsession = this;
            }
            agentxsession.close((short) 5);
        }
        // Closed only after the unregister and Close traffic, which still needs the transport.
        _transportLayer.close();
        _isClosed = true;
        // The handler receives the _registerSubtrees vector itself, not a copy.
        AgentxRegistration agentxregistration = new AgentxRegistration();
        agentxregistration._type = 3;
        agentxregistration._oids = _registerSubtrees;
        _agentx.handleRegistration(agentxregistration);
    }

    @Override
    public boolean isActive()
    {
        // With PduBase.skipLicenseCheck false, returns true until closeSession has run.
        boolean flag = _isClosed;
        if(!PduBase.skipLicenseCheck)
            flag = !flag;
        return flag;
    }

    /**
     * Sends a Close PDU with the reason without waiting for a reply, and only while _registerPdus
     * is non-empty; a write failure is logged and not rethrown.
     */
    private void close(short word0)
    {
        if(_registerPdus.size() == 0)
            return;
        ClosePdu closepdu = new ClosePdu();
        closepdu.setReason(word0);
        try
        {
            write(closepdu);
        }
        catch(Exception exception)
        {
            AppLogger2.error(exception);
            return;
        }
    }

    /**
     * Sends the Open PDU with this session's timeout, an empty OID and a fixed description,
     * records the master's sysUpTime and reports _type 0; _registerSubtrees is still empty here
     * because open runs from the constructor.
     */
    private void open()
        throws IOException
    {
        OpenPdu openpdu = new OpenPdu();
        openpdu.setTimeout(getTimeout());
        openpdu.setOID(new AgentXOid());
        openpdu.setDescription("Open AgentX Session");
        _masterSysUpTime = sendAndWait(openpdu).getSysUpTime();
        AgentxRegistration agentxregistration = new AgentxRegistration();
        agentxregistration._type = 0;
        agentxregistration._oids = _registerSubtrees;
        // The cast requires a StreamTransport; any other transport fails here with
        // ClassCastException.
        agentxregistration._socket = ((StreamTransport)_transportLayer).getSocket();
        _agentx.handleRegistration(agentxregistration);
        AppLogger2.debug("Open subagent connection");
    }

    public long getMasterAgentSysUpTime()
    {
        return _masterSysUpTime;
    }

    @Override
    public int register(String s)
        throws IOException
    {
        return registerSubtree(new AgentXOid(s));
    }

    /**
     * Range sub-id 0 and upper bound 0 register the single OID, so expandRange yields just this
     * OID.
     */
    int registerSubtree(AgentXOid oid)
        throws IOException
    {
        return registerSubtree(oid, 0, 0L, 127, 0);
    }

    /**
     * The caller's last argument moves to the fifth RegisterPdu argument, with 127 fixed in the
     * fourth.
     */
    @Override
    public int register(String s, int i, long l, int j)
        throws IOException
    {
        return registerSubtree(s, i, l, 127, j);
    }

    int registerSubtree(String s, int i, long l, int j, int k)
        throws IOException
    {
        return registerSubtree(new AgentXOid(s), i, l, j, k);
    }

    /**
     * Returns -1 if the master rejects the registration (with PduBase.skipLicenseCheck false);
     * otherwise the PDU's index in _registerPdus, which unregister(int) accepts as a handle.
     */
    int registerSubtree(AgentXOid oid, int i, long l, int j, int k)
        throws IOException
    {
        boolean flag = PduBase.skipLicenseCheck;
        AppLogger2.debug("To register subtree:" + oid);
        RegisterPdu registerpdu = new RegisterPdu(oid, i, l, j, k, _context);
        boolean flag1 = sendAndWait(registerpdu).isSuccessful();
        if(!flag)
        {
            if(!flag1)
                return -1;
            AppLogger2.debug("got response, subtree registered");
            _registerPdus.add(registerpdu);
        }
        Vector vector = expandRange(new Oid(oid.getValue()), i, l);
        _registerSubtrees.addAll(vector);
        AgentxRegistration agentxregistration = new AgentxRegistration();
        agentxregistration._type = 1;
        agentxregistration._oids = _registerSubtrees;
        agentxregistration._socket = ((StreamTransport)_transportLayer).getSocket();
        _agentx.handleRegistration(agentxregistration);
        return _registerPdus.size() - 1;
    }

    // Expands a range registration (1-based range sub-id up to the upper bound) into the subtrees it covers
    static Vector expandRange(Oid oid, int i, long l)
    {
        // Always includes the given OID; the 1-based sub-id i names the position that is stepped.
        // With OID 1.3.6.1.2.1.2.2.1.1.101, i = 10 and l = 22, position 9 holds 1, so
        // 1.3.6.1.2.1.2.2.1.2.101 through 1.3.6.1.2.1.2.2.1.22.101 are added, 22 OIDs in all. An
        // upper bound not above the current value adds nothing.
        boolean flag = PduBase.skipLicenseCheck;
        Vector vector = new Vector();
        Vector obj = vector;
        if(!flag)
        {
            obj.add(oid);
            if(i > 0)
            {
                i--;
                int j = i;
                if(!flag)
                {
                    // A range position past the end of the OID yields only the original OID.
                    if(j > oid.getLength())
                        return vector;
                    j = oid.get(i);
                }
                long l1 = j;
                // Each generated OID is this prefix, the new value, then the suffix after the
                // stepped position.
                Oid oid1 = oid.suboid(0, i);
                Oid oid2 = oid.suboid(i + 1, oid.getLength());
                for(long l2 = l1 + 1L; l2 <= l;)
                {
                    Oid oid3 = new Oid(oid1);
                    oid3.append(new long[] {
                        l2
                    });
                    oid3.append(oid2.getValue());
                    obj = vector;
                    if(flag)
                        break;
                    vector.add(oid3);
                    l2++;
                    if(flag)
                        break;
                }
                obj = vector;
            }
        }
        return obj;
    }

    /**
     * Two passes: every stored registration is first detached locally by unregisterInteral and
     * _registerPdus is cleared, then each detached PDU is sent through sendUnregisterPdu in
     * registration order. Rejections are ignored, and an IOException stops the remaining sends
     * after the local bookkeeping is already gone.
     */
    @Override
    public void unregister()
        throws IOException
    {
        boolean flag = PduBase.skipLicenseCheck;
        ArrayList arraylist = new ArrayList();
        int i = 0;
        RegisterPdu registerpdu = null;
        int j;
        while(true)
        {
            if(i < _registerPdus.size())
            {
                RegisterPdu registerpdu1 = unregisterInteral(i);
                if(!flag)
                {
                    registerpdu = registerpdu1;
                    if(flag)
                    {
                        j = 1;
                        break;
                    }
                    if(registerpdu != null)
                        arraylist.add(registerpdu1);
                    i++;
                }
                if(!flag)
                    continue;
            }
            _registerPdus.clear();
            i = 0;
            j = 0;
            break;
        }
        while(true)
        {
            if(j != 0)
            {
                RegisterPdu registerpdu1 = registerpdu;
                sendUnregisterPdu(registerpdu1);
                i++;
                if(!flag)
                {
                    j = 0;
                    continue;
                }
            }
            else if(i < arraylist.size())
            {
                registerpdu = (RegisterPdu)arraylist.get(i);
                j = 1;
                continue;
            }
            return;
        }
    }

    /**
     * Takes a handle from registerSubtree. Returns false without sending if it was already
     * unregistered; an index outside _registerPdus throws from Vector.get. Local subtrees are
     * removed before the master answers, even if it rejects the request.
     */
    @Override
    public boolean unregister(int i)
        throws IOException
    {
        RegisterPdu registerpdu = unregisterInteral(i);
        if(registerpdu == null)
            return false;
        return sendUnregisterPdu(registerpdu);
    }

    @Override
    public boolean unregister(String s)
        throws IOException
    {
        return unregister(s, 0, 0L);
    }

    /**
     * Builds a fresh unregister PDU from the arguments rather than looking up a stored
     * registration, so _registerPdus is left untouched while the matching OIDs leave
     * _registerSubtrees.
     */
    @Override
    public boolean unregister(String s, int i, long l)
        throws IOException
    {
        AppLogger2.debug("To unregister subtree:" + s);
        RegisterPdu registerpdu = new RegisterPdu(new AgentXOid(s), i, l, 127, 0, _context);
        registerpdu.setType(4);
        removeFromRegisteredSubtrees(registerpdu);
        return sendUnregisterPdu(registerpdu);
    }

    /**
     * A rejected response returns false without notifying the connection; on success _type 2 is
     * reported with only this PDU's OIDs, expanded as at registration.
     */
    private boolean sendUnregisterPdu(RegisterPdu registerpdu)
        throws IOException
    {
        boolean flag = PduBase.skipLicenseCheck;
        AppLogger2.debug("To Send unregistration PDU");
        ResponsePdu responsepdu = sendAndWait(registerpdu);
        if(!flag)
        {
            if(!responsepdu.isSuccessful())
            {
                AppLogger2.debug("Response error code");
                return false;
            }
            AppLogger2.debug("Got response, subtree unregistered");
        }
        AgentxRegistration agentxregistration = new AgentxRegistration();
        agentxregistration._type = 2;
        AgentXOid oid = registerpdu.getSubtree();
        int i = registerpdu.getRangeSubid();
        long l = registerpdu.getUpperBound();
        agentxregistration._oids = expandRange(new Oid(oid.getValue()), i, l);
        agentxregistration._socket = ((StreamTransport)_transportLayer).getSocket();
        _agentx.handleRegistration(agentxregistration);
        AppLogger2.debug("Response is successful.");
        return true;
    }

    /**
     * Sets the slot to null instead of removing it, so handles given out for other registrations
     * stay valid. The stored RegisterPdu is turned into the unregister PDU in place, with type 4
     * and timeout 0.
     */
    private RegisterPdu unregisterInteral(int i)
    {
        Object obj = _registerPdus.get(i);
        if(PduBase.skipLicenseCheck)
            obj = (RegisterPdu)obj;
        else
        if(obj == null)
            return null;
        RegisterPdu registerpdu = (RegisterPdu)obj;
        _registerPdus.set(i, null);
        registerpdu.setType(4);
        registerpdu.setTimeout(0);
        removeFromRegisteredSubtrees(registerpdu);
        return registerpdu;
    }

    /**
     * Vector.remove(Object) drops only the first equal element, so an OID added twice keeps one
     * copy.
     */
    private void removeFromRegisteredSubtrees(RegisterPdu registerpdu)
    {
        boolean flag = PduBase.skipLicenseCheck;
        AgentXOid oid = registerpdu.getSubtree();
        int i = registerpdu.getRangeSubid();
        long l = registerpdu.getUpperBound();
        Vector vector = expandRange(new Oid(oid.getValue()), i, l);
        int j = 0;
        do
        {
            if(j >= vector.size())
                break;
            _registerSubtrees.remove(vector.get(j));
            j++;
        } while(!flag);
    }

    /**
     * Allocates value 101 under the given column OID and, only if that succeeds, registers a range
     * with sub-id 10 and upper bound 22; either failure ends the method silently.
     */
    public void allocateTableIndicesTest()
        throws IOException
    {
        Oid oid = new Oid(".1.3.6.1.2.1.2.2.1.1");
        ErrorResponse errorresponse = allocateTableIndices(new VarBind[] {
            new AgentXVarBind(oid, new IntegerValue(101))
        });
        if(errorresponse != ErrorResponse.NO_ERROR)
            return;
        int i = registerSubtree(new AgentXOid("1.3.6.1.2.1.2.2.1.1.101"), 10, 22L, 127, 0);
        if(i < 0)
            return;
    }

    @Override
    public ErrorResponse allocateTableIndices(VarBind avarbind[])
        throws IOException
    {
        return allocateTableIndices(avarbind, 0);
    }

    /**
     * Mode 1 requests a new index, mode 2 any index, any other value neither.
     */
    @Override
    public ErrorResponse allocateTableIndices(VarBind avarbind[], int i)
        throws IOException
    {
        boolean flag = PduBase.skipLicenseCheck;
        AllocatePdu allocatepdu = new AllocatePdu();
        int obj = i;
        int i1 = 1;
label0:
        {
            if(!flag)
            {
                if(obj == i1)
                {
                    allocatepdu.setNewIndex(true);
                    if(!flag)
                        break label0;
                }
                obj = i;
                i1 = 2;
            }
            if(obj == i1)
                allocatepdu.setAnyIndex(true);
        }
        allocatepdu.addVarBinds(avarbind);
        ResponsePdu responsepdu = sendAndWait(allocatepdu);
        int k = i;
        if(!flag)
        {
            // For a positive mode the response varbinds are copied back into the caller's array in
            // order, before success is checked; more varbinds than array slots throws
            // ArrayIndexOutOfBoundsException.
            if(k > 0)
            {
                Vector vector = responsepdu.getVarBindList();
                int j = 0;
                do
                {
                    if(j >= vector.size())
                        break;
                    avarbind[j] = (AgentXVarBind)vector.get(j);
                    j++;
                    if(flag)
                        return ErrorResponse.NO_ERROR;
                    if(!flag)
                        continue;
                } while(true);
            }
            k = responsepdu.isSuccessful() ? 1 : 0;
        }
        // Failure carries the response's error and index; success returns the shared NO_ERROR
        // instance.
        if(k == 0)
            return new ErrorResponse(responsepdu.getError(), responsepdu.getIndex());
        return ErrorResponse.NO_ERROR;
    }

    @Override
    public ErrorResponse deallocateTableIndices(VarBind avarbind[])
        throws IOException
    {
        DeallocatePdu deallocatepdu = new DeallocatePdu();
        deallocatepdu.addVarBinds(avarbind);
        ResponsePdu responsepdu = sendAndWait(deallocatepdu);
        if(!responsepdu.isSuccessful())
            return new ErrorResponse(responsepdu.getError(), responsepdu.getIndex());
        else
            return ErrorResponse.NO_ERROR;
    }

    @Override
    public boolean pingMasterAgent()
        throws IOException
    {
        boolean flag = PduBase.skipLicenseCheck;
        PingPdu pingpdu = new PingPdu();
        pingpdu.setContext(_context);
        boolean flag1 = sendAndWait(pingpdu).isSuccessful();
        if(!flag) {
            if(!flag1)
                return false;
            flag1 = true;
        }
        return flag1;
    }

    /**
     * Returns null when valid, otherwise a message. The list must start with sysUpTime followed by
     * snmpTrapOID, or with snmpTrapOID; e.g. a lone sysUpTime varbind gives "varbinds size is 1".
     * A null array throws NullPointerException.
     */
    static String validateVarBinds(VarBind avarbind[])
    {
        boolean flag = PduBase.skipLicenseCheck;
        VarBind avarbind1[] = avarbind;
        if(!flag)
        {
            if(avarbind1.length < 1)
                return "varbinds size is 0";
            avarbind1 = avarbind;
        }
        Oid oid = avarbind1[0].getName();
        boolean flag1 = oid.equals(V2TrapPdu.SYS_UP_TIME_OID);
        if(!flag)
        {
            if(flag1)
            {
                int i = avarbind.length;
                if(!flag)
                {
                    if(i < 2)
                        return "varbinds size is 1";
                    i = avarbind[1].getName().equals(V2TrapPdu.SNMP_TRAP_OID) ? 1 : 0;
                }
                if(i == 0)
                    return "The second varbind is not snmpTrapOID";
                else
                    return null;
            }
            flag1 = oid.equals(V2TrapPdu.SNMP_TRAP_OID);
        }
        if(!flag1)
            return "The first varbind is not sysUpTime or snmpTrapOID";
        else
            return null;
    }

    /**
     * An invalid list is rejected with IllegalArgumentException before anything is sent; the
     * result tells whether the master accepted the notify.
     */
    @Override
    public synchronized boolean sendTrap(VarBind avarbind[])
        throws IOException
    {
        String s = validateVarBinds(avarbind);
        if(s != null)
            throw new IllegalArgumentException(s);
        NotifyPdu notifypdu = new NotifyPdu();
        notifypdu.setContext(_context);
        notifypdu.addVarBinds(avarbind);
        return sendAndWait(notifypdu).isSuccessful();
    }

    @Override
    public boolean sendTrap(V2TrapPdu v2trappdu)
        throws IOException
    {
        return sendTrap(v2trappdu.getVarBinds());
    }

    /**
     * With PduBase.skipLicenseCheck false, null or whitespace-only text sets the context to null;
     * other text is stored untrimmed. The context goes into later register, ping and notify PDUs.
     */
    @Override
    public void setContext(String s)
    {
        boolean flag = PduBase.skipLicenseCheck;
        if(!flag)
        {
            if(s != null && s.trim().length() != 0)
            {
                _context = s;
                return;
            }
            _context = null;
        }
        if(!flag)
            return;
        _context = s;
    }

    @Override
    public String getContext()
    {
        return _context;
    }
}
