package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Opens a graph pane as a tab of the main window: one that polls OIDs of an agent, the same with
 * more OIDs in place of an existing pane, or one that shows graph data saved in a CSV file. The
 * static check tells whether the chosen OIDs can be plotted at all.
 */
class NumericalChecker extends Thread
{
    private JComboBox _addressCombo;
    private AgentProperties _agent;
    private List _oids;
    private String _paneName;
    private File _file;

    NumericalChecker(File file)
    {
        _file = file;
    }

    NumericalChecker(JComboBox addressCombo, AgentProperties agent, List oids)
    {
        _addressCombo = addressCombo;
        _agent = agent;
        _oids = oids;
    }

    /**
     * Adds the OIDs to the graph pane whose tab is paneName.
     */
    NumericalChecker(JComboBox addressCombo, Object unused, String paneName, AgentProperties agent, List oids)
    {
        // paneName picks the existing pane to extend. With null, findPane matches nothing and a
        // new pane is made.
        this(addressCombo, agent, oids);
        _paneName = paneName;
    }

    /**
     * Runs on its own thread, so every Swing change below is posted with invokeLater.
     */
    public void run()
    {
        try {
            // Only the file constructor sets _file, so this branch is taken only for imports.
            if (_file != null) {
                final GraphPane pane = new GraphPane(null, null, null);
                pane.doImport(_file);
                showPane(_file.getName(), pane);
                return;
            }
            // The existing pane's OIDs come first and the new ones follow, so extending a pane
            // keeps its order.
            List oids = new ArrayList();
            GraphPane old = findPane(_paneName);
            if (old != null)
                oids.addAll(old.getOIDs());
            // A null OID list adds nothing.
            for (int i = 0; _oids != null && i < _oids.size(); i++)
                oids.add(oidOf(_oids.get(i)));
            final GraphPane pane = new GraphPane(_addressCombo, _agent, oids);
            if (old != null) {
                // The old pane's data is dropped here. Its tab is removed later, on the event
                // thread.
                old.removeData();
                final GraphPane oldPane = old;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        MainTabbedPane tabs = MainController.getMainTabbedPane();
                        int index = tabs.indexOfComponent(oldPane);
                        // The old tab may already be closed, so a pane that is not found is
                        // skipped.
                        if (index >= 0) {
                            tabs.remove(index);
                        }
                    }
                });
            }
            // The pane is registered before its tab is shown, so a later findPane by name can find
            // it.
            GraphDialogOpener.getGraphPanes().add(pane);
            showPane(pane.getPaneName(), pane);
        } catch (Exception ex) {
            AppLogger2.error(ex);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(MainFrame.getFrame(),
                        "Cannot plot graph for the selected node. Its value is  unavailable or non-numerical.",
                        MibBrowserUtil.getString("Error"), JOptionPane.WARNING_MESSAGE);
                }
            });
        }
    }

    private static void showPane(final String name, final GraphPane pane)
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                MainTabbedPane tabs = MainController.getMainTabbedPane();
                tabs.addTab(name, pane, pane.getCloseListener());
                tabs.setSelectedComponent(pane);
            }
        });
    }

    private static GraphPane findPane(String name)
    {
        List panes = GraphDialogOpener.getGraphPanes();
        // A null name matches no pane.
        for (int i = 0; name != null && i < panes.size(); i++) {
            GraphPane pane = (GraphPane) panes.get(i);
            if (name.equals(pane.getPaneName()))
                return pane;
        }
        return null;
    }

    /**
     * The OID text of a list element: a tree item, or anything whose text is the OID.
     */
    private static String oidOf(Object item)
    {
        // A tree item with no MIB node falls back to its text.
        if (item instanceof MibTreeItem && ((MibTreeItem) item).getMibTreeNode() != null)
            return ((MibTreeItem) item).getMibTreeNode().getOID().toString();
        return String.valueOf(item);
    }

    /**
     * False when an OID names a MIB node whose value is not a number (a string, an OID, an
     * address, a table or group without a value); OIDs of no loaded MIB pass, as their values are
     * only known once polled.
     */
    static boolean checkNumerical(List oidList)
    {
        // A null or empty list cannot be plotted.
        if (oidList == null || oidList.isEmpty())
            return false;
        for (int i = 0; i < oidList.size(); i++) {
            Object item = oidList.get(i);
            if (item == null)
                return false;
            // A text OID is looked up without a trailing ".0", so "1.3.6.1.2.1.1.3.0" is searched
            // as "1.3.6.1.2.1.1.3".
            MibNode node = item instanceof MibTreeItem ? ((MibTreeItem) item).getMibTreeNode() : FindDialog.find(trimInstance(item.toString()));
            if (node == null)
                continue;
            if (node.getSyntax() == null)
                return false;
            byte type = node.getRealSyntaxType();
            // This test needs the numeric syntax codes to lie in the one range from SYN_INTEGER to
            // SYN_TIMETICKS.
            if (type < MibNode.SYN_INTEGER || type > MibNode.SYN_TIMETICKS)
                return false;
        }
        return true;
    }

    private static String trimInstance(String oid)
    {
        // Only one ".0" is removed, so "x.0.0" becomes "x.0".
        return oid.endsWith(".0") ? oid.substring(0, oid.length() - 2) : oid;
    }
}
