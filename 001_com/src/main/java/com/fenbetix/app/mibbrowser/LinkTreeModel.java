package com.fenbetix.app.mibbrowser;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A SwitchPortView root whose children are built into _rootChildren from the links; SwitchPortGroup nodes
 * supply their own children. Listeners are ignored, so refreshTable fires no change events.
 */
public class LinkTreeModel implements TreeModel {
    private List _links = new ArrayList();
    private Vector _rootChildren = new Vector();

    public LinkTreeModel(List allSwitchLink) {
        _links = allSwitchLink;
        setChildNode();

    }

    public void addTreeModelListener(TreeModelListener l) {

    }

    public void removeTreeModelListener(TreeModelListener l) {

    }

    public void valueForPathChanged(TreePath path, Object newValue) {
        //it doesn't use it
    }

    /**
     * returns the index of child in parent
     */
    public int getIndexOfChild(Object parent, Object child) {
        //SwitchPortGroup
        if (parent instanceof SwitchPortGroup) {
            SwitchPortGroup spgroup = (SwitchPortGroup) parent;
            List list = spgroup.getChildren();
            return list.indexOf(child);
        }
        if (parent instanceof SwitchPortView) {
            //index in parent
            return _rootChildren.indexOf(child);
        }
        // Parents that are neither kind report 0, not -1; known parents give -1 when the child is
        // absent.
        return 0;
    }

    public int getChildCount(Object parent) {
        if (parent instanceof SwitchPortView) {
            return _rootChildren.size();
        }
        if (parent instanceof SwitchPortGroup) {
            SwitchPortGroup spGroup = (SwitchPortGroup) parent;
            return spGroup.getChildren().size();
        }
        return 0;
    }

    public boolean isLeaf(Object node) {
        //only SwitchPortView and SwitchPortGroup nodes have children
        if (!(node instanceof SwitchPortView) && !(node instanceof SwitchPortGroup)) {
            return true;
        }
        return false;
    }

    /* Returns the child at index of a SwitchPortView or SwitchPortGroup;
      * any other node is returned as it is.
      */
    public Object getChild(Object parent, int index) {
        if (parent instanceof SwitchPortView) {
            if (_rootChildren.get(index) instanceof SwitchPortGroup) return _rootChildren.get(index);
            return _rootChildren.get(index);
        } else if (parent instanceof SwitchPortGroup) {
            SwitchPortGroup spgroup = (SwitchPortGroup) parent;
            return spgroup.getChildren().get(index);
        }
        return parent;
    }

    /**
     * Created once per model; any SwitchPortView parent is answered from _rootChildren, so it serves as the
     * only root.
     */
    SwitchPortView ROOT = new SwitchPortView();

    //Return Root's Value
    public Object getRoot() {
        return ROOT;
    }

    /**
     * sets the ChildNode(it may be Group or Leaf) of the SwitchPortView
     */
    private void setChildNode() {
        // A base port shared by two or more links gets one SwitchPortGroup, from its first link; a
        // port used once gets an InterfaceIndexEntry with index -1. Links on ports A, A, B give
        // children [group A, entry B].
        int linksLen = _links.size();
        // Holds shared port names already grouped, so later links on the same port add nothing.
        Vector tempV = new Vector();

        for (int i = 0; i < linksLen; i++) {
            InterfaceLink link = (InterfaceLink) _links.get(i);
            SwitchPortGroup portGroup = new SwitchPortGroup(link, _links);
            InterfaceIndexEntry ieEntry = new InterfaceIndexEntry(link, -1);
            String switchName = link.getBasePort();

            if (isContains(switchName)) {
                if (!tempV.contains(switchName)) {
                    tempV.add(switchName);
                    _rootChildren.add(portGroup);
                }
            } else if (!tempV.contains(switchName)) {
                _rootChildren.add(ieEntry);
            }
        }
    }

    /**
     * returns true if more than one link has this base port name
     */
    private boolean isContains(String portName) {
        int linksLen = _links.size();
        boolean var = false;
        int j = 0;
        for (int i = 0; i < linksLen; i++) {
            if (portName.equals(((InterfaceLink) _links.get(i)).getBasePort())) {
                j++;
            }
            if (j > 1) {
                var = true;
                break;
            }

        }
        return var;
    }

    /**
     * Sets the host name on the first link with that physical address; links without a target are
     * skipped.
     */
    public void updateName(String address, String name) {
        int links_length = _links.size();
        for (int i = 0; i < links_length; i++) {
            InterfaceLink link = (InterfaceLink) _links.get(i);
            if (link.getTarget() != null) {
                if (link.getPhysAddress().equals(address)) {
                    link.getTarget().setHostName(name);
                    break;
                }
            }
        }
    }

    /**
     * @param nodeList update changed node
     */
    public void refreshTable(List nodeList) {
        // setChildNode appends to _rootChildren, so it must be cleared before rebuilding or the old children
        // would repeat.
        _links = nodeList;
        //clear table
        _rootChildren.clear();
        //fill table
        setChildNode();

    }
}
