/*
 * Root node of the MIB tree, with the icon "treeroot.gif" and a popup menu whose Load MIB and Find
 * in subtree items are wired to LoadMibListener and FindActionListener.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.BaseTreeNode;
import com.fenbetix.util.MibBrowserUtil;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class MibTreeRoot extends BaseTreeNode {

    public MibTreeRoot(Object userObject) {
        super(userObject);
        this._imageName = "treeroot.gif";
        this._popup = new JPopupMenu();
        JMenuItem loadMibItem = null;
        JMenuItem findItem = null;
        loadMibItem = new JMenuItem(MibBrowserUtil.getString("Load MIB"), 76);
        loadMibItem.addActionListener(new LoadMibListener(this));
        this._popup.add(loadMibItem);
        findItem = new JMenuItem(MibBrowserUtil.getString("Find in subtree"));
        findItem.addActionListener(new FindActionListener(this));
        this._popup.add(findItem);
       
    }

    /**
     * Gets the MIB files to load from the main frame; a null result ends here without reloading
     * the tree.
     */
    protected void loadMib() {
        String[] mibFiles = MainFrame.loadMib();
        if(AppFlags.flag == 0) {
            if(mibFiles == null) {
                return;
            }
        }
        MibTreeLoader.repaintAll(mibFiles);
    }

    /**
     * Opens a FindDialog for this subtree, centered on the main frame.
     */
    protected void find() {
        FindDialog dialog = new FindDialog(MainFrame.getFrame(), MainFrame.isDialog(), this);
        com.grid.Flags.centerOnFrame(MainFrame.getFrame(), dialog);
        dialog.setVisible(true);
    }

    /**
     * Loads the icon from the image name set in the constructor.
     */
    @Override
    public Icon getIcon() {
        return MibBrowserUtil.getImage(this._imageName);
    }
}
