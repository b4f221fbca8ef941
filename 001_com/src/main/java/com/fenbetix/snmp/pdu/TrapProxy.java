/*
 * Listens for traps on one UDP port in its own thread and forwards each v1 or v2 trap it receives
 * through SnmpAgent's static send methods, using this proxy's AgentConfig. A static port map,
 * shared by all instances, stops a later proxy from listening on a port that an earlier one has
 * already claimed.
 */
package com.fenbetix.snmp.pdu;

import com.fenbetix.protocol.Message;
import com.fenbetix.protocol.MessageHandler;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.IntHashMap;

class TrapProxy
        extends Thread
        implements com.fenbetix.protocol.MessageHandler
{
    static IntHashMap _portMap = new IntHashMap();
    int _port;
    AgentConfig _config;

    SnmpAgent _agent;

    public TrapProxy(int port, SnmpAgent agent, AgentConfig config) {
        super();
        _agent = agent;
        _port = port;
        _config = config;
    }

    /**
     * 解析收到的trap报文，通过SnmpAgent的sendV1Trap或sendV2Trap转发trap报文
     *
     * @param src  数据来源
     * @param data trap数据
     */
    @Override
    public void handleMsg(Object src, Message data) {
        try {
            // The trap text is concatenated only when the logger reports level 0, so other levels
            // do not pay for building the string.
            if (AppLogger2.getLevelInt() == 0)
            {
                AppLogger2.debug("TrapProxy received a trap:\n" + data);
            }

            SnmpVariable var = (SnmpVariable) data;
            // -92 and -89 are the signed-byte forms of the PDU tags 0xA4 and 0xA7. Any other PDU
            // type is dropped without logging.
            if (var.getType() == -92) //v1 Trap PDU
            {
                V1Trap trap = (V1Trap) var;

                SnmpAgent.sendV1Trap(trap, _config);
            }
            else if (var.getType() == -89) //v2 Trap PDU
            {
                V2TrapPdu trap = (V2TrapPdu) var;
                SnmpAgent.sendV2Trap(trap, _config);
            }
            else
            {
                return;
            }
        }
        catch (Exception e)
        {
            AppLogger2.error(e);
        }
    }

    @Override
    public void run()
    {
        try
        {
            // If an earlier proxy already claimed this port, the thread ends without opening a
            // session.
            if (_portMap.get(_port) != null)
            {
                return;
            }

            UdpSession session = new UdpSession(_port);
            // The port is recorded only after the session has been created. If the UdpSession
            // constructor throws, the port is not marked as taken.
            _portMap.put(_port, _port + "");
            // The listener is attached before waiting starts, so handleMsg is in place for the
            // first trap.
            session.addListener(this);
            session.waitForTrap();
        }
        catch (Exception e)
        {
            AppLogger2.error(e);
        }
    }
}
