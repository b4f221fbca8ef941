package com.fenbetix.app.mibbrowser;

import com.grid.SortableTable;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.DisplayHintRegistry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Finds a node of the MIB tree (by name or OID) under a root, or a row of the result table (by any
 * cell's text), and selects it. Each Find continues after the last match.
 */
public class FindDialog extends JDialog
{
    static final Dimension DEFAULT_SIZE = new Dimension(420, 150);

    JTextField _findField = new JTextField(25);
    JCheckBox _partialMatch = new JCheckBox(MibBrowserUtil.getString("Match part of the name"));
    JLabel _statusLabel = new JLabel(" ");
    JButton _findButton = new JButton(MibBrowserUtil.getString("Find"));
    JPanel _mainContentPane;

    private DefaultMutableTreeNode _root;
    /**
     * The node matched by the previous Find. The next Find starts after it. Set back to null when
     * a search wraps past the end.
     */
    private DefaultMutableTreeNode _lastFound;
    private SortableTable _table;
    private ResultTableModel _model;
    /**
     * volatile because the Find thread reads the flag in findRow while the event thread sets and
     * clears it.
     */
    private volatile boolean _searching;

    public FindDialog(Frame owner, boolean modal, DefaultMutableTreeNode root)
    {
        super(owner, MibBrowserUtil.getString("Find in MIB Tree"), modal);
        _root = root;
        init();
    }

    /**
     * Table mode. _root stays null and partial match starts checked; startSearch picks findRow
     * whenever _table is set.
     */
    public FindDialog(SortableTable table, ResultTableModel model)
    {
        super(MainFrame.getFrame(), MibBrowserUtil.getString("Find in Result Table"), false);
        _table = table;
        _model = model;
        _partialMatch.setSelected(true);
        init();
    }

    private void init()
    {
        JPanel fields = new JPanel(new BorderLayout(5, 5));
        fields.add(new JLabel(MibBrowserUtil.getString("Find") + ":"), BorderLayout.WEST);
        fields.add(_findField, BorderLayout.CENTER);
        fields.add(_partialMatch, BorderLayout.SOUTH);
        JButton cancel = new JButton(MibBrowserUtil.getString("Cancel"));
        _findButton.addActionListener(new SearchToggleListener(this));
        cancel.addActionListener(new FindCancelListener(this));
        JPanel buttons = new JPanel();
        buttons.add(_findButton);
        buttons.add(cancel);
        _mainContentPane = new JPanel(new BorderLayout(5, 5));
        _mainContentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        _mainContentPane.add(fields, BorderLayout.NORTH);
        _mainContentPane.add(_statusLabel, BorderLayout.CENTER);
        _mainContentPane.add(buttons, BorderLayout.SOUTH);
        setContentPane(_mainContentPane);
        getRootPane().setDefaultButton(_findButton);
        setSize(DEFAULT_SIZE);
    }

    static boolean isSearching(FindDialog dialog)
    {
        return dialog._searching;
    }

    /**
     * Text that is blank after trimming does nothing. The search runs on its own thread, and the
     * button reads Stop until the result is posted back to the event thread.
     */
    static void startSearch(final FindDialog dialog)
    {
        final String text = dialog._findField.getText().trim();
        if (text.length() == 0)
            return;
        dialog._searching = true;
        dialog._findButton.setText(MibBrowserUtil.getString("Stop"));
        new Thread("Find") {
            public void run() {
                boolean found = dialog._table != null ? dialog.findRow(text) : dialog.findNode(text, dialog._partialMatch.isSelected());
                final String status = found ? "" : MibBrowserUtil.getString("Not found");
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        dialog._statusLabel.setText(status);
                        // Runs on the event thread after every search, found or not, so the button
                        // always returns to Find.
                        stopSearch(dialog);
                    }
                });
            }
        }.start();
    }

    /**
     * Clearing the flag stops findRow at its next row. findNode does not check the flag and runs
     * to the end.
     */
    static void stopSearch(FindDialog dialog)
    {
        dialog._searching = false;
        dialog._findButton.setText(MibBrowserUtil.getString("Find"));
    }

    /**
     * Selects, in the MIB tree, the next node under the root whose name or OID is the text (or
     * contains it, with partialMatch), ignoring case.
     */
    public boolean findNode(String text, boolean partialMatch)
    {
        // Starts at the root only when there is no previous match. Otherwise only nodes after that
        // match count.
        DefaultMutableTreeNode node = nextMatch(_root, text, partialMatch, false, _lastFound == null);
        // Nothing after the last match, so wrap and search once more from the root. With matches A
        // and B, successive Finds give A, B, A.
        if (node == null && _lastFound != null) {
            _lastFound = null;
            node = nextMatch(_root, text, partialMatch, false, true);
        }
        if (node == null)
            return false;
        _lastFound = node;
        final TreePath path = new TreePath(node.getPath());
        final JTree tree = MainController.getTree();
        if (tree != null) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    tree.setSelectionPath(path);
                    tree.scrollPathToVisible(path);
                }
            });
        }
        return true;
    }

    /**
     * The first node under root, depth first, whose name (the whole name with wholeName, else a
     * part of it) or OID is the text.
     */
    static DefaultMutableTreeNode traverse(DefaultMutableTreeNode root, String text, boolean wholeName, boolean matchCase, boolean started)
    {
        // With started false and no last match to pass, matching never begins and the result is
        // null.
        return new FindDialog.Walker(text, !wholeName, matchCase, started, null).walk(root);
    }

    /**
     * As traverse, but until started is true the nodes up to and including this dialog's last
     * match are skipped.
     */
    private DefaultMutableTreeNode nextMatch(DefaultMutableTreeNode root, String text, boolean partialMatch, boolean matchCase, boolean started)
    {
        return new FindDialog.Walker(text, partialMatch, matchCase, started, _lastFound).walk(root);
    }

    /**
     * One pre-order, depth-first search. A node is tested before its children. Reaching the node
     * equal to after turns matching on for every node visited later, including that node's own
     * children.
     */
    private static final class Walker
    {
        final String text;
        final boolean partial;
        final boolean matchCase;
        boolean started;
        final Object after;

        Walker(String text, boolean partial, boolean matchCase, boolean started, Object after)
        {
            // The text is lowercased once here. Names are lowercased per node in matches.
            this.text = matchCase ? text : text.toLowerCase();
            this.partial = partial;
            this.matchCase = matchCase;
            this.started = started;
            this.after = after;
        }

        DefaultMutableTreeNode walk(DefaultMutableTreeNode node)
        {
            // The after node itself is never returned, since started turns true only after its own
            // test.
            if (started && matches(node))
                return node;
            if (node == after)
                started = true;
            for (int i = 0; i < node.getChildCount(); i++) {
                DefaultMutableTreeNode found = walk((DefaultMutableTreeNode) node.getChildAt(i));
                if (found != null)
                    return found;
            }
            return null;
        }

        boolean matches(DefaultMutableTreeNode node)
        {
            // Nodes without a MibNode are matched only by the string of their user object.
            String name = String.valueOf(node.getUserObject());
            String oid = null;
            if (node instanceof MibTreeItem && ((MibTreeItem) node).getMibTreeNode() != null) {
                MibNode mn = ((MibTreeItem) node).getMibTreeNode();
                name = String.valueOf(mn.getName());
                oid = String.valueOf(mn.getOID());
            }
            // The OID test ignores matchCase and partial and allows one leading dot on either
            // side. The text ".1.3.6" matches the OID "1.3.6".
            if (oid != null && (oid.equals(text) || ("." + oid).equals(text) || oid.equals("." + text)))
                return true;
            if (!matchCase)
                name = name.toLowerCase();
            // The text "sys" partly matches "sysDescr" but does not match it whole.
            return partial ? name.indexOf(text) >= 0 : name.equals(text);
        }
    }

    /**
     * Selects the next result row with a cell containing the text, ignoring case.
     */
    private boolean findRow(String text)
    {
        String lower = text.toLowerCase();
        int rows = _model.getRowCount();
        // Starts after the selected row, or at row 0 when none is selected (getSelectedRow gives
        // -1), and wraps. With 5 rows and row 3 selected, the order is 4, 0, 1, 2, 3. An empty
        // model checks nothing.
        int start = _table.getSelectedRow() + 1;
        // _searching is tested for each row, so Stop ends the scan.
        for (int n = 0; n < rows && _searching; n++) {
            final int row = (start + n) % rows;
            for (int col = 0; col < _model.getColumnCount(); col++) {
                Object value = _model.getValueAt(row, col);
                // Null cells are skipped. The first matching cell decides the row.
                if (value != null && value.toString().toLowerCase().indexOf(lower) >= 0) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            _table.setRowSelectionInterval(row, row);
                            _table.scrollRectToVisible(_table.getCellRect(row, 0, true));
                        }
                    });
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The node of the loaded MIBs with this OID (dotted numbers) or, otherwise, this name.
     */
    static MibNode find(String oid)
    {
        if (oid == null)
            return null;
        ArrayList parsers = MibTreeLoader.getLoadedMibParsers();
        boolean numeric = oid.length() > 0 && isNumeric(oid.replace(".", ""));
        for (int i = 0; parsers != null && i < parsers.size(); i++) {
            DisplayHintRegistry parser = (DisplayHintRegistry) parsers.get(i);
            if (parser == null || parser.getRoot() == null)
                continue;
            MibNode found = numeric ? parser.getRoot().searchByOID(new SnmpOID(oid)) : parser.getRoot().searchIgnoreCase(oid);
            if (found != null)
                return found;
        }
        return null;
    }

    static MibNode find(SnmpOID oid)
    {
        return oid == null ? null : find(oid.toString());
    }

    /**
     * True only when every character passes Character.isDigit, which also accepts non-ASCII
     * digits. Null and empty give false; signs and dots give false.
     */
    public static boolean isNumeric(String s)
    {
        if (s == null || s.length() == 0)
            return false;
        for (int i = 0; i < s.length(); i++)
            if (!Character.isDigit(s.charAt(i)))
                return false;
        return true;
    }
}
