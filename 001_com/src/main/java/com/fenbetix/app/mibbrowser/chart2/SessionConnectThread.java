/*
 * Connects to the agent off the caller's thread and, on success, stores a new IfTrafficMonitor on
 * the PortViewPane, builds its components and starts its periodic update thread. Agent properties
 * are stored on the pane in the constructor and read back in run, so the pane carries that state
 * between the two. A wait cursor is shown for the whole attempt and reset, with a revalidate, in
 * the finally block. Connection and license failures show a connect error; other exceptions are
 * only printed and logged.
 */
package com.fenbetix.app.mibbrowser.chart2;

import com.fenbetix.app.mibbrowser.SnmpSessionFactory;
import com.fenbetix.protocol.LicenseException;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Cursor;
import java.io.IOException;

class SessionConnectThread extends Thread
{
        final PortViewPane portViewPane;

        public SessionConnectThread(PortViewPane portViewPane, AgentProperties props)
        {
                super();
                this.portViewPane = portViewPane;
                // Stored on the pane before the thread runs, so run reads these same properties
                // back.
                PortViewPane.setAgentProps(portViewPane, props);
        }

        @Override
        public void run()
        {
                portViewPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                try
                {
                        // Failures while creating the session land in the catch blocks below.
                        SnmpSession session = SnmpSessionFactory.createSnmpSession(0, 10, PortViewPane.getAgentProps(portViewPane));
                        PortViewPane.setPortDataCollector(portViewPane, new IfTrafficMonitor(session));

                        // show error message
                        if (2 == PortViewPane.getPortDataCollector(portViewPane).getErrorCode())
                        {

                                // Error code 2 from the new collector ends the attempt here, so no
                                // components are built and no update thread starts.
                                MibBrowserUtil.showErrorMessage(portViewPane, MibBrowserUtil.NO_DATA_AVAILABLE);
                                return;
                        }

                        // Built only after the collector has been stored on the pane.
                        PortViewPane.callInitComponent(portViewPane);

                        // start the periodic update thread
                        PortViewPane.startUpdateThread(portViewPane, session, PortViewPane.getAgentProps(portViewPane));

                }
                catch (LicenseException ex)
                {
                        MibBrowserUtil.showErrorMessage(portViewPane, MibBrowserUtil.CONNECT_ERROR_MSG);
                }
                catch (IOException ex)
                {

                        MibBrowserUtil.showErrorMessage(portViewPane, MibBrowserUtil.CONNECT_ERROR_MSG);
                }
                catch (Exception ex)
                {
                        // These failures show no dialog to the user.
                        ex.printStackTrace();
                        AppLogger2.error(ex);
                }
                finally
                {

                        // Runs on every path, including the early return above.
                        portViewPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        portViewPane.revalidate();
                }

        }
}
