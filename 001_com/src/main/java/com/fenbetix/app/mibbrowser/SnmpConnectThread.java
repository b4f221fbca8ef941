/*
 * Connects to an SNMP agent on a background thread and fills a switch port pane with the device's
 * interfaces. The constructor stores the agent properties on the pane. run() then creates a
 * session from the main config, builds the link list and collects interface indexes. If any links
 * exist, it attaches a traffic monitor and builds the main panel. Each failure shows an error
 * message on the pane.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.chart2.IfTrafficMonitor;
import com.fenbetix.protocol.LicenseException;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Cursor;
import java.io.IOException;

/**
 *  This thread sets up a PortView after connecting
 *  to the target device.
 */
class SnmpConnectThread extends Thread
{
	/**
	 * Constructor. Stores the agent properties of the device to connect to
	 * in the port view.
	 * @param agentProperties
	 */
    public SnmpConnectThread(SwitchPortPane portView, AgentProperties agentProperties)
    {
    	this.portView = portView;
        // The properties are stored before start(), so that run() can read them back through
        // agentProperties().
        portView.setAgentProperties(agentProperties);
    }

	/**
	 * @overide
	 */
    public void run()
    {
        portView.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        SnmpSession session = null;
        InterfaceLinkRegistry registry = new InterfaceLinkRegistry();
        try
        {
            session = SnmpSessionFactory.createSnmpSession(MainFrame.getConfig(), portView.agentProperties());

            portView.setSession(session);
            portView.setLinks(registry.createSwitchPortView( session));
            portView.collectIfIndexes();


            // An empty link list is treated as no data, and the pane gets no collector and no main
            // panel.
            if (portView.getLinks().size() != 0) {
                portView.setPortDataCollector(new IfTrafficMonitor(session));
                portView.buildMainPanel(session);
            }
            else {
                MibBrowserUtil.showErrorMessage(portView,
                        MibBrowserUtil.NO_DATA_AVAILABLE);
                return;
            }
        }
        catch (LicenseException e)
        {
            // A LicenseException is reported to the user with the connection timeout message.
            MibBrowserUtil.showErrorMessage(portView,
                    MibBrowserUtil.CONNECT_TIME_OUT_MSG);
            return;
        }
        catch (IOException e)
        {
            MibBrowserUtil.showErrorMessage(portView,
                    MibBrowserUtil.CONNECT_ERROR_MSG);
            return;
        }
        catch (Exception e)
        {
            MibBrowserUtil.showErrorMessage(portView,
                    MibBrowserUtil.NO_DATA_AVAILABLE);
            // Only unexpected errors are printed and logged; the two cases above just show a
            // message.
            e.printStackTrace();
            AppLogger2.error(e);
            return;
        }
        finally
        {
            // This runs on every exit, including the early returns, so the wait cursor is always
            // reset.
            portView.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            portView.revalidate();
        }
    }
    
    final SwitchPortPane portView;
}
