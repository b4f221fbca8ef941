/*
 * Wraps a MibNode as a Swing tree node whose children are built on first access and sorted by OID.
 * Its popup menu depends on the node kind. The constructor fills the popup with actions bound to
 * this item. The tree model methods isLeaf, getChildCount, getChildAt, getIndex and children all
 * call ensureInited before delegating to BaseTreeNode. getIcon and handleDoubleClick pick an image
 * or an SNMP operation from the node's index, table, scalar and trap properties. Most branches run
 * only when AppFlags.flag is 0.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.NodeTree;
import com.fenbetix.util.BaseTreeNode;
import com.fenbetix.util.CTreeNode;
import com.fenbetix.util.DisplayHintRegistry;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.tree.TreeNode;

public class MibTreeItem extends BaseTreeNode implements Comparable {
    /**
     * The wrapped MIB node, which every icon, menu, export and child-building decision reads.
     */
    private MibNode _mibTreeNode;

    public MibTreeItem( Object label, MibNode treeNode ) {
        super( label );
        this._mibTreeNode = treeNode;
        // The tooltip is the node's full OID, so treeNode must be non-null and have an OID.
        this._tooltip = this._mibTreeNode.getOID().toString();
        boolean isFolder = false;
        if ( AppFlags.flag == 0 ) {
            if ( treeNode instanceof TrapNode ) {
                isFolder = ( ( TrapNode )treeNode ).isFolder();
            }
            // The popup is created only here, and every item below is added to it.
            this._popup = new OidPopupMenu( this );

        }
        // Trap folders and ordinary nodes that are not notifications get the subtree actions.
        // Plain traps and notification nodes get a hidden popup plus the export items.
        boolean nodeIsTrap = treeNode instanceof TrapNode;
        // Ordinary MIB nodes and trap folders get the subtree items
        if ( !nodeIsTrap && treeNode.getNodeType() != DisplayHintRegistry.NOTIFICATION || isFolder ) {
            // && binds tighter than ||, so a trap folder gets these items even though it is a
            // TrapNode. For a non-folder TrapNode the test is (false && ...) || false, which is
            // false.
            JMenuItem findInSubtreeMenuItem = new JMenuItem( MibBrowserUtil.getString( "Find in subtree" ) );
            findInSubtreeMenuItem.addActionListener( new FindInSubtreeAction( this ) );
            this._popup.add( findInSubtreeMenuItem );
        } else {
            this._popup.setVisible( false );
        }

        // The export items follow the subtree items, or come first when those were skipped.
        JMenuItem itemCsv = new JMenuItem( MibBrowserUtil.getString( "Export to CSV" ) );
        itemCsv.addActionListener( new ExportCsvAction( this ) );
        this._popup.add( itemCsv );
        JMenuItem itemXml = new JMenuItem( MibBrowserUtil.getString( "Export to XML" ) );
        itemXml.addActionListener( new ExportXmlAction( this ) );
        this._popup.add( itemXml );
        nodeIsTrap = treeNode instanceof TrapNode;
        if ( !nodeIsTrap && treeNode.getNodeType() != DisplayHintRegistry.NOTIFICATION || isFolder ) {
            JMenuItem expandSubtreeItem = new JMenuItem( MibBrowserUtil.getString( "Expand subtree" ) );
            expandSubtreeItem.addActionListener( new ExpandSubtreeActionListener( this ) );
            this._popup.add( expandSubtreeItem );
            // The separator sets the operations items built by BrowserMenus apart from the
            // navigation and export items.
            this._popup.addSeparator();
            this.addOperationsItem( treeNode );
        }

        // True for SNMPv1 trap nodes that are not folders and for SNMPv2 notification nodes, so
        // only those get "Send Trap".
        if ( isSnmpV1OrV2Trap( treeNode ) ) {
            JMenuItem trapSenderMenuItem = new JMenuItem( "Send Trap" );
            trapSenderMenuItem.addActionListener( new TrapSenderOpenListener( this ) );
            this._popup.add( trapSenderMenuItem );
        }

    }

    /**
     * Orders items by their MibNode OIDs, which Collections.sort in ensureInited relies on. When
     * AppFlags.flag is 0, a non-MibTreeItem argument returns -1, so this item sorts before it.
     */
    @Override
    public int compareTo( Object o ) {
        if ( AppFlags.flag == 0 && !( o instanceof MibTreeItem ) ) {
            return -1;
        } else {
            MibTreeItem mibTreeItem = ( MibTreeItem )o;
            return this._mibTreeNode.getOID().compareTo( mibTreeItem._mibTreeNode.getOID() );
        }
    }

    /**
     * True for a null node, for trap nodes that are not folders and for notification nodes.
     */
    public static boolean isSnmpV1OrV2Trap( MibNode mibTreeNodeLocal ) {
        // A null node counts as a trap here, so a caller passing no node gets true.
        if ( mibTreeNodeLocal == null ) {
            return true;
        }
        boolean isFolder = false;
        boolean result = mibTreeNodeLocal instanceof TrapNode;
        // With AppFlags.flag at 0, result is first true only for a trap folder. A folder then
        // skips the checks below and ends false, while a non-folder TrapNode or a NOTIFICATION
        // node returns true, and any other node ends false.
        if ( AppFlags.flag == 0 ) {
            if ( result ) {
                isFolder = ( ( TrapNode )mibTreeNodeLocal ).isFolder();
            }
            result = isFolder;
        }
        if ( AppFlags.flag == 0 ) {
            if ( !result ) {
                if ( mibTreeNodeLocal instanceof TrapNode ) {
                    return true;
                }
                if ( mibTreeNodeLocal.getNodeType() == DisplayHintRegistry.NOTIFICATION ) {
                    return true;
                }
            }
            result = false;
        }
        return result;
    }

    /**
     * Factory used by ensureInited for each child, so a subclass overriding it gets children of
     * its own type.
     */
    protected MibTreeItem createInstance( Object label, MibNode treeNode ) {
        return new MibTreeItem( label, treeNode );
    }

    /**
     * Builds a FindDialog for this item with the main frame as owner, centres it on that frame and
     * shows it.
     */
    protected void find() {
        FindDialog findDialog = new FindDialog(MainFrame.getFrame(), MainFrame.isDialog(), this);
        Flags.centerOnFrame( MainFrame.getFrame(), findDialog );
        findDialog.setVisible( true );
    }

    /**
     * Writes this node and then its subtree through a single exporter. If init returns false,
     * nothing is written and close is not reached.
     */
    protected void exportCSV() {
        MibNodeCsvExporter exporter = new MibNodeCsvExporter();
        if ( AppFlags.flag == 0 ) {
            if ( !exporter.init() ) {
                return;
            }

            exporter.handleNode( this._mibTreeNode );
            if ( this._mibTreeNode.getFirstChild() != null ) {
                // The first child goes to CTreeNode.traverse only when it exists.
                CTreeNode.traverse( this._mibTreeNode.getFirstChild(), exporter );
            }
        }

        exporter.close();
    }

    /**
     * XmlExporter receives the wrapped MibNode, not this tree item.
     */
    protected void exportXml() {
        XmlExporter ex = new XmlExporter();
        ex.export( this._mibTreeNode );
    }

    protected void expandSubtree() {
        // Leaves are skipped. isLeaf builds the children first, so they exist when the tree
        // expands the node.
        if ( !this.isLeaf() ) {
            NodeTree tree = MainController.getTree();
            tree.expandNode( this );
        }

    }

    protected void addOperationsItem( MibNode currentMibNode ) {
        // Protected so a subclass can change which operations the popup offers for a node.
        BrowserMenus.createTreeNodePopupMenu( this._popup, false, currentMibNode );
    }

    /**
     * Enables or disables only the first top-level popup item whose text equals
     * SnmpOperation.TABLEVIEW. Items inside submenus are not searched, and a missing popup makes
     * this a no-op.
     */
    public void setTableView( boolean enableTableViewButton ) {
        if ( this._popup == null ) {
            return;
        }

        MenuElement[] menuElements = this._popup.getSubElements();
        for ( int i = 0; i < menuElements.length; i++ ) {
            if ( menuElements[i] instanceof JMenuItem ) {
                JMenuItem menuItem = ( JMenuItem )menuElements[i];
                if ( SnmpOperation.TABLEVIEW.equals( menuItem.getText() ) ) {
                    menuItem.setEnabled( enableTableViewButton );
                    return;
                }
            }
        }
    }

    @Override
    public void handleDoubleClick( MouseEvent e ) {
        // A scalar triggers get and returns. Otherwise a table column node triggers getsubtree,
        // and any other node does nothing.
        boolean nodeMatches = this._mibTreeNode.isScalarNode();
        if ( AppFlags.flag == 0 ) {
            if ( nodeMatches ) {
                MainController.goAction( "get" );
                if ( AppFlags.flag == 0 ) {
                    return;
                }
            }

            nodeMatches = this._mibTreeNode.isTableColumnNode();
        }

        if ( nodeMatches ) {
            MainController.goAction( "getsubtree" );
        }

    }

    public MibNode getMibTreeNode() {
        return this._mibTreeNode;
    }

    @Override
    public Icon getIcon() {
        // Checks run in a fixed order and the first match wins: index, table, table entry, trap
        // folder or single trap, then leaf. A non-leaf that matches none of these gets null.
        boolean nodeMatches = this._mibTreeNode.isIndexNode();
        if ( AppFlags.flag == 0 ) {
            if ( nodeMatches ) {
                return MibBrowserUtil.getImage( "key.gif" );
            }

            nodeMatches = this._mibTreeNode.isTableNode();
        }

        if ( AppFlags.flag == 0 ) {
            if ( nodeMatches ) {
                return MibBrowserUtil.getImage( "table.gif" );
            }

            nodeMatches = this._mibTreeNode.isTableEntryNode();
        }

        if ( AppFlags.flag == 0 ) {
            if ( nodeMatches ) {
                return MibBrowserUtil.getImage( "tindex.gif" );
            }

            nodeMatches = this._mibTreeNode instanceof TrapNode;
        }

        if ( AppFlags.flag == 0 ) {
            if ( nodeMatches ) {
                if ( ( ( TrapNode )this._mibTreeNode ).isFolder() ) {
                    return MibBrowserUtil.getImage( "v1traps.png" );
                }

                return MibBrowserUtil.getImage( "v1trap.png" );
            }

            nodeMatches = this.isLeaf();
        }

        if ( AppFlags.flag != 0 || nodeMatches ) {
            String oAccess = this._mibTreeNode.getAccess();
            // Notification leaves share the single-trap image.
            if ( this._mibTreeNode.getNodeType() == DisplayHintRegistry.NOTIFICATION ) {
                return MibBrowserUtil.getImage( "v1trap.png" );
            } else {
                String imageName;
                if ( AppFlags.flag == 0 ) {
                    if ( oAccess != null ) {
                        // write is tested before create, so read-write gets the pen and
                        // read-create gets the create image. A null or other access value falls
                        // back to leaf.gif.
                        if ( oAccess.indexOf( "write" ) >= 0 ) {
                            return MibBrowserUtil.getImage( "pen.gif" );
                        }

                        if ( oAccess.indexOf( "create" ) >= 0 ) {
                            return MibBrowserUtil.getImage( "create.gif" );
                        }
                    }

                    imageName = "leaf.gif";
                } else {
                    imageName = oAccess;
                }

                return MibBrowserUtil.getImage( imageName );
            }
        }

        return null;
    }

    @Override
    public boolean isLeaf() {
        // Each tree model accessor builds the children first, so the tree never reads an unbuilt
        // child list.
        this.ensureInited();
        return super.isLeaf();
    }

    @Override
    public int getChildCount() {
        this.ensureInited();
        return super.getChildCount();
    }

    @Override
    public TreeNode getChildAt( int childIndex ) {
        this.ensureInited();
        return super.getChildAt( childIndex );
    }

    @Override
    public int getIndex( TreeNode node ) {
        this.ensureInited();
        return super.getIndex( node );
    }

    @Override
    public Enumeration children() {
        this.ensureInited();
        return super.children();
    }

    // Children are created lazily, sorted by OID
    private void ensureInited() {
        // With AppFlags.flag at 0 this runs once, because a non-null children vector marks the
        // item as built and later calls reuse it.
        if ( AppFlags.flag != 0 || this.children == null ) {
            this.children = new Vector();
            CTreeNode childNode = this._mibTreeNode.getFirstChild();
            // Children are collected into a list first so they can be sorted by OID before being
            // added.
            ArrayList sortedChildren = new ArrayList( 10 );

            while ( childNode != null ) {
                // Each MibNode child is wrapped through createInstance, using its name as the
                // label.
                MibTreeItem child = this.createInstance( childNode.getName().toString(), ( MibNode )childNode );
                sortedChildren.add( child );
                childNode = childNode.getNextSibling();
                if ( AppFlags.flag != 0 ) {
                    break;
                }
            }

            Collections.sort( sortedChildren );

            for ( int i = 0; i < sortedChildren.size(); ++i ) {
                MibTreeItem child = ( MibTreeItem )sortedChildren.get( i );
                this.children.add( child );
                // The parent field is set by hand because children go straight into the vector
                // rather than through an insert method.
                child.parent = this;
                if ( AppFlags.flag != 0 ) {
                    break;
                }
            }
        }

    }

    public void collapsed() {
        if ( this.children != null ) {
        }

    }

    /**
     * Package-level accessor for the wrapped node, alongside getMibTreeNode.
     */
    static MibNode mibNodeOf( MibTreeItem item ) {
        return item._mibTreeNode;
    }
}
