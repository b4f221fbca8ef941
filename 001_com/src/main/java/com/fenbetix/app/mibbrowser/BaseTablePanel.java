/*
 * Base JPanel with a BorderLayout whose hooks return neutral defaults: the table-view action name,
 * an empty column list, an empty OID list and a null agent. Subclasses override the hooks they
 * need, and a null close listener means closing the tab does nothing extra.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.CloseOperationListener;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

public class BaseTablePanel extends JPanel {
    public BaseTablePanel() {
        super(new BorderLayout());
    }

    protected String getAction() {
        return SnmpOperation.TABLEVIEW;
    }

    protected Vector getColumnNames() {
        return new Vector();
    }

    protected List getOIDs() {
        return new ArrayList();
    }

    protected AgentProperties getAgentProperties() {
        return null;
    }

    /**
     * What closing the panel's tab does; nothing by default.
     */
    public CloseOperationListener getCloseListener() {
        return null;
    }
}
