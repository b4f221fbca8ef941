/*
 * Runs a simulated SNMP agent on SnmpAgentEngine that answers requests from data files.
 * Construction records the file sets, builds a fresh MIB root, indexes any MIB files into a
 * MibIndex, loads one ObjectDefinition per data file, optionally prepares a trap scheduler, and
 * then starts the engine. Each request goes either to a single ObjectDefinition or to one looked
 * up by community. The state and dirty fields tie start, pause, resume and stop together: stop
 * marks the simulator dirty so the next start rebuilds everything, and pause and resume shift
 * startTime so that reported uptime leaves out paused time.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.ui.SimMainFrame;
import com.fenbetix.util.DisplayHintRegistry;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibParseException;
import com.fenbetix.util.ResourceUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SnmpSimulatorAgent extends SnmpAgentEngine
{  

    /**
     * Starts a sample agent on localhost port 161 with a bundled config resource and one data
     * file, and no trap or MIB files. Any failure is only logged.
     */
    public static void main(String[] args)
    {
        try
        {
            new SnmpSimulatorAgent(
                "localhost", 
                    161, 
                    ResourceUtil.getResourceAsStream("SnmpSimulator.xml"), 
                    new String[]{"d:/temp/win2000.dat"},null,null);
        }
        catch(Exception e)
        {
            Logger2.error(e);
        }
    }
    
    /**
     * Static, so it is shared by every instance. startAgent increments it and undoes the increment
     * on failure, stop decrements it, and it is compared against MAX_AGENT_COUNT.
     */
    private static int agentCount = 0;
    
    /**
     * MAX_AGENT_COUNT limits the number of agents
     * that can be started. The default value is 
     * {@link Integer#MAX_VALUE}.
     */
    public static int MAX_AGENT_COUNT = Integer.MAX_VALUE;


    /**
     * Runs once when the class loads, before any instance exists. Address reuse stays on unless
     * the system property reuse equals "false", ignoring case.
     */
    static
    {
        boolean b = true;
        
        if ("false".equalsIgnoreCase(System.getProperty("reuse")))
        {
            b = false;
        }
        com.fenbetix.core.net.UdpSocketServer.setReuseAddress(b);
    }
    
    /**
     * Base time in milliseconds for uptime. resume moves it forward so that time spent paused is
     * not counted.
     */
    private long startTime = System.currentTimeMillis();
    
    /**
     * Zero before any pause and after resume. A nonzero value marks a pause: getSimulatorUpTime
     * then returns the frozen value, and startAgent calls resume.
     */
    private long pausedAt;
    
    /**
     * Uptime in hundredths of a second, captured at the moment of pausing.
     */
    private long upTimeBeforePause;
    
    /**
     * When set, this data set answers every request and the community maps are not consulted.
     */
    ObjectDefinition singleAgent;
    
    /**
     * Maps a read community, or a context name, to its data set. Used by get and get-next.
     */
    HashMap agentsByCommunity = new HashMap();
    
    /**
     * Maps a write community to its data set. Used by set.
     */
    HashMap agentsByWriteCommunity = new HashMap();

    MibIndex mibMaps;

    File[] dataFiles;
    
    File trapFile;

    File[] mibFiles;
    
    /**
     * Starts true, is cleared when initSimulator completes and is set again by stop. start
     * rebuilds the simulator only while it is true.
     */
    boolean dirty = true;
    public static final int STATE_STOPPED = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PAUSED = 2;
    
    /** Agent state, one of STATE_STOPPED, STATE_RUNNING, STATE_PAUSED*/
    int state = STATE_STOPPED;
    
    TrapScheduler trapScheduler;
    
    /**
     * Constructs an SNMP simulator agent listening on the given address 
     * and port, and starts it.
     */
    public SnmpSimulatorAgent(String ipAddress, int port,
        Object config, String[] dataFiles, String trapFile, String[] mibFiles) 
            throws Exception
    {
        // The engine is created without an address. The config must be a TrapSession, because it
        // is cast here to receive the IP address.
        super(null, port, config, false);
        ((TrapSession)getConfig()).ipAddress = ipAddress;
        // initialize clears dirty, so the start call that follows does not build the simulator a
        // second time.
        initialize(dataFiles,trapFile,mibFiles);
        this.start();
    }
    
    private static File[] toFiles(String[] arr)
    {
        // A null array gives null, which lets applyMibFiles and loadMibTrees skip MIB loading
        // altogether.
        if (arr==null) return null;
        File[] files = new File[arr.length];
        for(int i=0;i<files.length;i++)
        {
            files[i]=new File(arr[i]);
        }
        return files;
    }
    
    /**
     * Returns agent state, one of STATE_STOPPED, STATE_RUNNING, STATE_PAUSED.
     * The agent's initial state is STATE_STOPPED. After invoking 
     * {@link #start()}, the agent is in STATE_RUNNING state. After invoking 
     * {@link #pause()}, the running agent is in STATE_PAUSED. 
     * @return  Agent state, one of STATE_STOPPED, STATE_RUNNING, STATE_PAUSED
     */
    public int getState()
    {
        return state;
    }

    private void initialize(String[] dataFileNames, String trapFileName, String[] mibFileNames) 
        throws Exception
    {
        this.dataFiles = toFiles(dataFileNames);
        this.mibFiles = toFiles(mibFileNames);
        if (trapFileName!=null)
        {
            this.trapFile = new File(trapFileName);
        }
        initSimulator();
    }
    
    private void initSimulator() throws Exception
    {        
        // A new root replaces the old tree each time, so a restart after stop discards the
        // previous MIB state.
        _root = new MibNode2(".1.3");
        // MIB files are indexed before the data files load, so mibMaps is ready when each
        // ObjectDefinition is constructed with it.
        applyMibFiles(mibFiles);
        loadDataFiles(dataFiles);
        
        if (trapFile != null)
        {
            loadTrapFile(trapFile);
        }
        
        this.dirty = false;
    }

    /**
     * Marks the simulator to require re-initialization before being 
     * started next time.
     */
    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }

    public void loadDataFiles(File[] dataFiles) throws Exception
    {
        // Previous agents and both maps are cleared, so reloading replaces the set instead of
        // adding to it. Communities already added to config are not removed here.
        singleAgent = null;
        clearMap(agentsByCommunity);
        clearMap(agentsByWriteCommunity);
        
        for(int i=0;i<dataFiles.length;i++)
        {
            File fdata = dataFiles[i];
            ObjectDefinition agent = new ObjectDefinition(this, 
                            fdata.getAbsolutePath(), mibMaps);
            
            String readCommunity = agent.getReadCommunity();
            if (readCommunity!=null)
            {
                config.addReadCommunity(readCommunity);
            }
            String writeCommunity = agent.getWriteCommunity();
            if (writeCommunity!=null)
            {
                config.addWriteCommunity(writeCommunity);
            }
            // Example: with two files whose read communities are "public" and "private", both
            // agents are keyed in the maps and singleAgent ends up null. With one file, or a file
            // that has no read community, that agent becomes singleAgent.
            if (readCommunity!=null && dataFiles.length>1)
            {
                agentsByCommunity.put(readCommunity,agent);
                agentsByWriteCommunity.put(writeCommunity,agent);
                singleAgent = null;
            }
            else
            {
                singleAgent = agent;
            }
        }
    }
    
    public void loadTrapFile(File trapFile) throws IOException
    {
        try
        {
            Logger2.info("Load trap file:"+trapFile);
            // A scheduler is created on every call but started only when the file exists and holds
            // more than 10 bytes. Exceptions are logged rather than rethrown, so a bad trap file
            // does not stop initialization.
            trapScheduler = new TrapScheduler((TrapSession)getConfig());
            boolean scheduleTrap = false;
            if (trapFile.exists() && trapFile.length()>10)
            {
                scheduleTrap = true;
            }
            
            if (scheduleTrap)
            {
                // Built with the file path, the scheduler and this agent; the resulting object is
                // not kept.
                new SimulatorDataHandler2(trapFile
                                .getAbsolutePath(), trapScheduler,this);
                trapScheduler.start();
            }
        }
        catch (Exception e)
        {
            Logger2.error(e);
        }
    }
    
    private void applyMibFiles(File[] mibFiles) throws IOException, MibParseException
    {
        if (mibFiles==null) return;
        MibNode2[] roots = loadMibTrees(mibFiles);
        // Indexing errors are logged and the partly filled index is still used, instead of failing
        // the load.
        MibIndex mibMaps = null;
        if (roots!=null)
        {
            mibMaps = new MibIndex();
            try
            {
                indexMibTrees(roots,mibMaps);
            }
            catch (Exception e)
            {
                Logger2.error(e);
            }
        }
        this.mibMaps = mibMaps;
        // Agents that already exist are pointed at the new index as well.
        if (singleAgent!=null)
        {
            singleAgent.setMibMaps(mibMaps);
        }
        if (agentsByCommunity==null)
        {
            return;
        }
        
        ObjectDefinition[] arr = agentsOf(agentsByCommunity);
        for(int i=0;i<arr.length;i++)
        {
            arr[i].setMibMaps(mibMaps);
        }
        arr = agentsOf(agentsByWriteCommunity);
        for(int i=0;i<arr.length;i++)
        {
            arr[i].setMibMaps(mibMaps);
        }
    }

    private void clearMap(Map map)
    {
        map.clear();
    }
    
    /**
     * Copies the map values into an array in iteration order. An empty map gives an empty array.
     */
    private static ObjectDefinition[] agentsOf(Map p)
    {
        Collection c = p.values();
        int i = 0;
        ObjectDefinition[] arr = new ObjectDefinition[c.size()];
        for(Iterator it = c.iterator();it.hasNext();)
        {
            arr[i++] = (ObjectDefinition)it.next();
        }
        return arr;
    }

    private void indexMibTrees(MibNode2[] roots, MibIndex mibMaps)
    {        
        for(int i=0;i<roots.length;i++)
        {
            indexMibNode(roots[i],mibMaps);
        }
    }
    
    /**
     * Follows getNext links until null. A table column is keyed by its own OID; any other scalar
     * is keyed by its OID with ".0" appended (for example .1.3.6.1.2.1.1.1 becomes
     * .1.3.6.1.2.1.1.1.0); a table is also keyed by its row status OID when it has one.
     */
    private void indexMibNode(MibNode2 node, MibIndex mibMaps)
    {
        while(node!=null)
        {
            if (node.isTableColumnNode())
            {
                mibMaps.columnIndex.put((SnmpOID)node.getName(),node);
            }
            else
            if (node.isScalarNode())
            {
                SnmpOID oid = new SnmpOID((SnmpOID)node.getName());
                oid.append(".0");
                mibMaps.scalarIndex.put(oid,node);
            }
            if (node.isTableNode())
            {
                SnmpOID rowStatusOID = node.getRowStatusOID();
                if (rowStatusOID!=null)
                {
                    mibMaps.rowIndex.put(rowStatusOID,node);                    
                }
            }
            node = (MibNode2)node.getNext();
        }
    }
    
    private static MibNode2[] loadMibTrees(File[] mibFiles) throws IOException, MibParseException
    {
        if (mibFiles==null) return null;
        MibNode2[] roots = new MibNode2[mibFiles.length];
        for(int i=0;i<mibFiles.length;i++)
        {
            // A parse failure propagates out of this method and aborts initialization.
            DisplayHintRegistry dhr = DisplayHintRegistry.loadMib(mibFiles[i].getAbsolutePath(), 
                    false);
            roots[i] = MibNode2.copyMibTreeNode(dhr.getRoot());
        }
        return roots;
    }
    
    @Override
    void startAgent() throws Exception
    {
        // A running agent returns at once, so it is not counted twice.
        if (state==STATE_RUNNING) 
        {
            return;
        }
        // The count rises before the check. With MAX_AGENT_COUNT at 2, a third start sees 3 and
        // throws, and the catch below lowers the count back to 2.
        agentCount++;
        try
        {
            if (agentCount>MAX_AGENT_COUNT)
            {
                String s = "Exceeds maximum number of agents. " +
                        "This agent is not started.";
                Logger2.error(s);
                if (singleAgent!=null)
                {
                    singleAgent.stop();
                }
                throw new RuntimeException(s);
            }
            super.startAgent();
            // A nonzero pausedAt means this start follows a pause, so resume keeps the earlier
            // uptime. Otherwise uptime restarts from zero.
            if (this.pausedAt!=0)
            {
                resume();
            }
            else
            {
                startTime = System.currentTimeMillis();
            }
            
            SimMainFrame.setStatusMessage("Simulator is ready.");
            Logger2.info("Simulator is ready.");
        }
        catch(Exception e)
        {
            agentCount--;
            throw e;
        }
    }

    /**
     * Milliseconds divided by 10 give SNMP TimeTicks. For example, 12,340 ms of running gives
     * 1234. While paused, the value saved at pause time is returned.
     */
    public long getSimulatorUpTime()
    {
        if (pausedAt==0)
        {
            // started or resumed
            return (System.currentTimeMillis()-startTime)/10;
        }
        else
        {
            // paused
            return upTimeBeforePause;
        }
    }    
    
    /**
     * Returns enterprise OID of this agent.
     */
    public SnmpOID getEnterpriseOID()
    {
        return config.getSysObjectID();
    }
    
    @Override
    public synchronized void start() throws Exception
    {
        super.start();
        // A rebuild happens only after stop or setDirty(true). The engine is started before the
        // rebuild.
        if (dirty) initSimulator();
        state = STATE_RUNNING;
    }

    @Override
    public synchronized void stop()
    {
        // Returning early keeps a second stop from decrementing agentCount again.
        if (state==STATE_STOPPED) return;
        agentCount--;
        if (this.trapScheduler!=null)
        {
            trapScheduler.stopScheduler();
        }
        super.stop();
        
        // When there is a single agent, only it is stopped. Otherwise each agent in the
        // read-community map is stopped.
        if (singleAgent!=null)
        {
            singleAgent.stop();
            state = STATE_STOPPED;
            setDirty(true);
            return;
        }
        if (agentsByCommunity!=null)
        {
            ObjectDefinition[] arr = agentsOf(agentsByCommunity);
            for(int i=0;i<arr.length;i++)
            {
                arr[i].stop();
            }
        }
        state = STATE_STOPPED;
        setDirty(true);
    }
    
    public void pause()
    {
        if (singleAgent!=null)
        {
            singleAgent.pause();
            // Uptime is saved before pausedAt is set, because getSimulatorUpTime computes live
            // time only while pausedAt is 0.
            upTimeBeforePause = getSimulatorUpTime();
            pausedAt = System.currentTimeMillis();
            state = STATE_PAUSED;
            return;
        }
        if (agentsByCommunity!=null)
        {
            ObjectDefinition[] arr = agentsOf(agentsByCommunity);
            for(int i=0;i<arr.length;i++)
            {
                arr[i].pause();
            }
        }
        upTimeBeforePause = getSimulatorUpTime();
        pausedAt = System.currentTimeMillis();
        state = STATE_PAUSED;
    }    
    
    public void resume()
    {
        // Moves startTime back by the saved uptime times 10 ms. For example, 1234 saved ticks
        // places startTime 12,340 ms before now, so uptime carries on from 1234.
        startTime = System.currentTimeMillis()-upTimeBeforePause*10;
        // Clearing pausedAt switches getSimulatorUpTime back to live computation.
        pausedAt = 0;
        if (singleAgent!=null)
        {
            singleAgent.resume();
            state = STATE_RUNNING;
            return;
        }
        if (agentsByCommunity!=null)
        {
            ObjectDefinition[] arr = agentsOf(agentsByCommunity);
            for(int i=0;i<arr.length;i++)
            {
                arr[i].resume();
            }
        }
        state = STATE_RUNNING;
    }

    /**
     * The MIB tree is built in initSimulator() instead.
     */
    @Override
    protected void setOIDTree()
    {
    }
    
    /**
     * The empty body replaces the engine's MBean registration with nothing.
     */
    @Override
    protected void registerMBeans() throws SnmpException
    {
    }
    
    /**
     * Returns 1 when any variable fails the view check, 2 when no agent matches, and otherwise the
     * agent's result. The varbinds are echoed into the response only when that result is 0.
     */
    @Override
    int handleSet(SnmpPdu pdu, UsmUserEntry entry, SnmpVarBind[] varbinds,
            VarBindList respVB, SnmpError snmpError)
    {
        // access is checked for every variable before any of them is set
        for(int i=0;i<varbinds.length;i++)
        {
            int authResult = config.checkViewAccess(entry, pdu, varbinds[i].getName());
            if (authResult!=0)
            {
                return 1;
            }        
        }
        
        ObjectDefinition agent = findAgentByCommunity(pdu);
        if (agent==null) return 2;
        
        int v = agent.snmpSet(varbinds,snmpError,pdu);
        if (v==0)
        {
            respVB.add(varbinds);
        }
        return v;
    }
    
    @Override
    Object handleGet(SnmpOID name, RequestContext context, SnmpPdu pdu) throws Exception
    {
        // When no agent matches the PDU, null is returned.
        ObjectDefinition agent = findAgent(pdu);
        if (agent==null) return null;
        return agent.snmpGet(name,pdu);
    }
    
    @Override
    Object handleGetNext(SnmpOID name, RequestContext context,
            SnmpPdu pdu, UsmUserEntry entry, RequestContext nextContext) throws Exception
    {
        ObjectDefinition agent = findAgent(pdu);
        if (agent==null) return null;
        return agent.snmpGetNext(name,pdu);
    }

    // agent is selected by context name if one is given, otherwise by community
    private ObjectDefinition findAgent(SnmpPdu pdu)
    {
        if (singleAgent!=null) return singleAgent;
        
        String community = pdu.getCommunity();
        String contextName = pdu.getContextName();
        // Example: a context name "router1" with community "public" uses "router1" as the lookup
        // key. When singleAgent is set, both are ignored.
        if (contextName!=null && contextName.length()>0)
        {
            community = contextName;
        }
        
        return (ObjectDefinition)agentsByCommunity.get(community);
    }
    
    // NOTE: agent is selected by community, not by context name!!!
    private ObjectDefinition findAgentByCommunity(SnmpPdu pdu)
    {
        if (singleAgent!=null) return singleAgent;
        
        String community = pdu.getCommunity();
        // Sets look only in the write-community map, so an agent whose write community is null
        // cannot be found by a request that carries a community.
        return (ObjectDefinition)agentsByWriteCommunity.get(community);
    }
    
    /**
     * Sends a trap or inform. A V1 trap is sent as a V1 trap, 
     * anything else as a V2 trap.
     * @param trap  The SNMP trap or inform to send
     */
    public void sendTrap(SnmpDataType trap)
    {
        // -92 is the V1 trap type
        if (trap.getType()==-92)
        {
            sendV1Trap((SnmpV1Trap)trap, config);
        }
        else
        {
            sendV2Trap((SnmpTrap)trap, config);    
        }        
    }
    
}
