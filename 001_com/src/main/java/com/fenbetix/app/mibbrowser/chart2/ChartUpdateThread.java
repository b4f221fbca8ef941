/*
 * Runs the polling loop for the port charts. Each cycle takes one timestamp, has the
 * IfTrafficMonitor fetch new data, refreshes the session's engine and USM user, pushes data for
 * every monitored port to the owning pane, then sleeps for the configured interval. The
 * constructor chosen decides whether it serves a PortViewPane or a SwitchPortPane, and the other
 * pane field stays null. endUpdate stops the loop.
 */
package com.fenbetix.app.mibbrowser.chart2;

import com.fenbetix.app.mibbrowser.MainController;
import com.fenbetix.app.mibbrowser.SwitchPortPane;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.protocol.snmp.SnmpSession;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.jfree.data.time.Millisecond;

public class ChartUpdateThread extends Thread
{
    private IfTrafficMonitor _collector;
    private boolean _isEnd = false;
    
    private List _ifIndexList;
    private PortViewPane _portViewPane;
    private SwitchPortPane _switchPortPane;
    
    private SnmpSession _session;
    private AgentProperties _agentProp;

    public ChartUpdateThread(PortViewPane pane, IfTrafficMonitor portTrafficDataCollector, 
            SnmpSession session, AgentProperties agentProp) throws Exception {
        _portViewPane = pane;
        _collector = portTrafficDataCollector;
        // The ports to update are the collector's checker map keys, which updateChartData reads as
        // Integer ports.
        _ifIndexList = _collector.getIfIndex2CheckerMapKeys();
        _session = session;
        _agentProp = agentProp;
    }
    
    public ChartUpdateThread(SwitchPortPane pane,IfTrafficMonitor portTrafficDataCollector,
    		SnmpSession session,AgentProperties agentProp) throws Exception {
        _switchPortPane = pane;
        _collector = portTrafficDataCollector;
        _ifIndexList = _collector.getIfIndex2CheckerMapKeys();
        _session = session;
        _agentProp = agentProp;
    }
    
    @Override
    public void run()
    {
    	 boolean flag = AbstractPortPanel.guardFlag;
         // _isEnd is checked only here, so endUpdate takes effect once the current cycle's sleep
         // ends.
         while (!_isEnd)
         {
             try
             {
                 Millisecond time = new Millisecond(new Date());
                 _collector.updateData();
	               
	               MainController.setEngineAndUsmUser(_session, _agentProp);
	               
                 updateChartData(time);

                 // The interval is read again every cycle, so a new value from the settings
                 // applies after the current sleep.
                 int waitTime = PieColorRegistry.getPortUtilInterval() * 1000;
                 sleep(waitTime);
             }
             catch (IOException exception)
             {
                 // An I/O failure is logged, and the loop goes straight on to the next cycle
                 // without the sleep.
                 AppLogger2.error(exception.getMessage(), exception);
             }
             catch (InterruptedException e)
             {
                 // An interruption is logged; unless guardFlag is set, the loop keeps running, so
                 // stopping relies on _isEnd.
                 AppLogger2.error("update error", e); 
                 if (flag) {
                   break;
                 }
             }
         }
    }

    /**
     * Every port in a cycle gets the same timestamp, so all series advance together.
     */
    private void updateChartData(Millisecond time) {
            boolean flag = AbstractPortPanel.guardFlag;
    	int i = 0;
    	int maxSize = _ifIndexList.size();
        for (; i < maxSize; ++i)
        {
            Integer port = (Integer)_ifIndexList.get(i);
            if (!flag) {
              if(_portViewPane!= null)
              {
            	  _portViewPane.updateAllPieAndXYChartData(port, time);
              }
            }
            if (!flag) {
                if(_switchPortPane!= null)
                {
              	_switchPortPane.updateXYChartData(port, time);
                }
            }
            else
            {
            	// With guardFlag set, only the switch pane is updated, if there is one.
            	if(_switchPortPane!= null)
            	{
            	    _switchPortPane.updateXYChartData(port, time);
            	}
            }
            if (flag) {
              break;
            }
        }
    }
    
    
    /**
     * Sets the stop flag; the thread finishes at its next loop check rather than at once.
     */
    public synchronized void endUpdate()
    {
        _isEnd = true;
    }
    
}
