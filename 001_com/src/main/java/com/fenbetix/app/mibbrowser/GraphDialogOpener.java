/*
 * Decides how selected variable bindings are graphed for an agent. If at least one graph pane
 * exists and the request is async, a GraphPaneChooserDialog is shown centred on the main frame.
 * Otherwise a NumericalChecker is built from the SNMP address combo. The static pane list is
 * shared by all instances, and removeGraphPane takes panes out of it.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.fenbetix.util.AgentProperties;

import java.util.ArrayList;
import java.util.List;

class GraphDialogOpener
{
    /**
     * getGraphPanes returns this live list rather than a copy, so callers' changes affect the
     * shared state.
     */
    private static List _graphPanes = new ArrayList();
    public GraphDialogOpener()
    {
    }

    public static List getGraphPanes()
    {
        return _graphPanes;
    }

    public void openSelectDialog(AgentProperties agentProp,
        List selectedVbs, boolean async, boolean activated)
    {
        // Both conditions are needed for the chooser: with an empty list and async true, control
        // still falls through to a checker.
        if (_graphPanes.size() > 0 && async)
        {
            final GraphPaneChooserDialog graphPaneChooserDialog =
                new GraphPaneChooserDialog(
                    MainFrame.getFrame(),
                    MainFrame.isDialog(),
                    agentProp, selectedVbs);
            Flags.centerOnFrame(MainFrame.getFrame(), graphPaneChooserDialog);
            graphPaneChooserDialog.setVisible(true);
        }
        else if (activated)
        {
            // When activated, the checker is launched with start() instead of running here.
            NumericalChecker vbc = new NumericalChecker(
                SnmpOperation.getAddressCombo(), agentProp, selectedVbs);
            vbc.start();
        }
        else
        {
            // With neither condition, run() is called directly, so the check finishes on the
            // calling thread before this method returns.
            NumericalChecker vbc = new NumericalChecker(
                SnmpOperation.getAddressCombo(), agentProp, selectedVbs);
            vbc.run();
        }
    }

    public static void removeGraphPane(GraphPane graphPane)
    {
        _graphPanes.remove(graphPane);
    }
}
