/*
 * Tree node for a MIB object. It shows the OID as its tooltip, a leaf icon when it is a leaf, and
 * a popup with Expand subtree, Jump to corresponding node and Properties entries. The menu
 * listeners reach the private actions through the static invoke methods. findInEditor searches the
 * agent editor for the OID text, and showDetails opens a dialog with an HTML table of the node's
 * attributes, each value escaped before it is inserted.
 */
package com.fenbetix.ui;

import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import com.grid.Flags;
import com.fenbetix.util.MibNode;

import app.editor.EditorPane;

class MibObjectNode extends SimImageNode
{

    public MibObjectNode(Object userObject, MibNode mibnode)
    {
        super(userObject);
        node = mibnode;
        // The tooltip is the OID's string form, so the MIB node must be non-null here.
        _tooltip = node.getOID().toString();
        _popup = new JPopupMenu();
        JMenuItem jmenuitem = null;
        JMenuItem menuItem = new JMenuItem(SimMainFrame.getString("Expand subtree"));
        menuItem.addActionListener(new RefreshActionListener(this));
        _popup.add(menuItem);
        menuItem = new JMenuItem(SimMainFrame.getString("Jump to corresponding node in current data XML"));
        menuItem.addActionListener(new FindInEditorListener(this));
        _popup.add(menuItem);
        menuItem = new JMenuItem(SimMainFrame.getString("Properties"));
        menuItem.addActionListener(new ShowDetailsListener(this));
        _popup.add(menuItem);
    }

    @Override
    public Icon getIcon()
    {
        if(isLeaf())
            return SimMainFrame.getImage("leaf.gif");
        else
            return null;
    }

    private void findInEditor()
    {
        EditorPane editorpane = AgentEditorWindow.getEditor();
        // The caret is saved so it can be put back when the OID is not found.
        int i = editorpane.getCaretPosition();
        // The caret is reset to the start before searching, and on a miss the saved position is
        // restored.
        editorpane.setCaretPosition(0);
        boolean found = editorpane.search(node.getOID().toString(), false, true);
        if(!SimMainFrame.stubbed)
        {
            // found ^ true is the same as !found.
            if(found ^ true)
            {
                editorpane.setCaretPosition(i);
                JOptionPane.showMessageDialog(null, "The corresponding node not found in data xml file", "Not found", JOptionPane.INFORMATION_MESSAGE);
            }
            editorpane.requestFocus();
        }
    }

    private void doNothing()
    {
    }

    private void showDetails()
    {
        showDetailsDialog(node, SimMainFrame.getFrame());
    }

    private static void showDetailsDialog(MibNode mibnode, Frame frame)
    {
        // JDialog(frame) is non-modal by default, so the caller continues while the dialog is
        // open.
        JDialog jdialog = new JDialog(frame);
        String s = buildDetailsHtml(mibnode);
        JEditorPane jeditorpane = new JEditorPane("text/html", s);
        jeditorpane.setCaretPosition(0);
        jeditorpane.setEditable(false);
        jdialog.getContentPane().add(new JScrollPane(jeditorpane));
        jdialog.setSize(400, 300);
        frame.getSize();
        // The dialog is sized before it is centred so getCenter receives its final 400 by 300
        // size.
        jdialog.setLocation(Flags.getCenter(frame, jdialog.getSize()));
        jdialog.setVisible(true);
    }

    /**
     * Builds an HTML table of the node attributes. Shaded rows alternate with white rows by the flag
     * passed.
     */
    private static String buildDetailsHtml(MibNode mibnode)
    {
        // Rows alternate shaded and white starting with Name, so Full Name, Syntax and Status are
        // the white rows.
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("<html><body bgcolor=\"white\">");
        stringbuffer.append("<table border=\"0\" align=\"center\" width=\"100%\">");
        appendRowStyled(stringbuffer, "Name", mibnode.getName(), true);
        appendRow(stringbuffer, "Full Name", mibnode.getFullName());
        appendRowStyled(stringbuffer, "OID", mibnode.getOID(), true);
        appendRow(stringbuffer, "Syntax", mibnode.getSyntax());
        appendRowStyled(stringbuffer, "Access", mibnode.getAccess(), true);
        appendRow(stringbuffer, "Status", mibnode.getStatus());
        appendRowStyled(stringbuffer, "Description", mibnode.getDescription(), true);
        stringbuffer.append("</table>");
        stringbuffer.append("</body></html>");
        return stringbuffer.toString();
    }

    private static void appendRow(StringBuffer stringbuffer, String label, Object attribute)
    {
        appendRowStyled(stringbuffer, label, attribute, false);
    }

    private static void appendRowStyled(StringBuffer stringbuffer, String label, Object attribute, boolean shaded)
    {
        // A null attribute becomes an empty cell rather than the text null.
        if(attribute == null)
            attribute = "";
        // Concatenating with "" turns any attribute, such as the OID object, into its string
        // before escaping.
        String value = escapeHtml("" + attribute);
        if(shaded)
        {
            // Outside stubbed mode a shaded row returns here, so each call writes a single row.
            stringbuffer.append("<tr bgcolor=\"eeeeee\"><td><b>" + label + "</b></td><td>" + value + "</tr>");
            if(!SimMainFrame.stubbed)
                return;
        }
        stringbuffer.append("<tr bgcolor=\"ffffff\"><td><b>" + label + "</b></td><td>" + value + "</tr>");
    }

    // Shows MIB text literally instead of letting the pane interpret it as markup
    private static String escapeHtml(String s)
    {
        // & is replaced first so the ampersands added by the later replacements are not escaped
        // again; for example a<b becomes a&lt;b.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * These static entry points let the menu listener classes call the private instance actions of
     * a given node.
     */
    static void invokeDoNothing(MibObjectNode mibObjectNode)
    {
        mibObjectNode.doNothing();
    }

    static void invokeFindInEditor(MibObjectNode mibObjectNode)
    {
        mibObjectNode.findInEditor();
    }

    static void invokeShowDetails(MibObjectNode mibObjectNode)
    {
        mibObjectNode.showDetails();
    }

    /**
     * MIB node whose OID and attributes this tree node presents; set once in the constructor.
     */
    private MibNode node;
}
