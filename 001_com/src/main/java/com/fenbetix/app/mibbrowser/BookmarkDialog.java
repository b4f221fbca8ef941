/*
 * Lets the user name a bookmark for an OID, optionally tied to an SNMP operation, and saves it.
 * The constructors build and lay out the widgets, then prefill them either from the current OID
 * and MIB tree selection for a new bookmark, or from an existing Bookmark when editing.
 * doBookmark, reachable from other classes through invokeDoBookmark, checks the name, builds a
 * Bookmark, and adds it to the BookmarkStore and the bookmarks menu. In edit mode it first removes
 * the old bookmark from the store, the table model and the menu. The operation combo's enabled
 * state follows the operation checkbox through setOperationsCheck.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

public class BookmarkDialog
    extends JDialog
{
    JTextField _nameField;
    JTextField _oidField;
    JComboBox _operationsCombo;
    JCheckBox _operationsCheck;
    JButton _okBtn;//ok
    JButton _cancelBtn;//cancel
    /**
     * True only when built by the editing constructor; it makes doBookmark replace _oldBookmark
     * rather than just add a new entry.
     */
    private boolean _isEdit = false;
    private Bookmark _oldBookmark;
    /**
     * Set only by the editing constructor and read only when _isEdit is true.
     */
    private BookmarkTableModel _bookmarkTableModel;

    public BookmarkDialog(Frame frame, boolean modal)
    {
        super(frame, modal);
        // initComponents must run before layoutComps, which places the fields it creates; the
        // dialog then gets a fixed 400x250 size.
        initComponents();
        layoutComps();
        this.setSize(400, 250);
        this.setResizable(false);
    }

    public BookmarkDialog(Frame owner, String title, boolean modal)
    {
        this(owner, modal);
        super.setTitle(title);
        // Prefilling runs only after the shared constructor has created the widgets it writes to.
        initData();
    }

    public BookmarkDialog(Frame owner, String title, Bookmark editData,
                          BookmarkTableModel bookmarkTableModel, boolean modal)
    {
        this(owner, modal);
        super.setTitle(title);
        // The fields are filled from editData before the edit state is recorded; doBookmark later
        // uses _oldBookmark to find the entry to replace.
        initEditData(editData);
        _isEdit = true;
        _oldBookmark = editData;
        _bookmarkTableModel = bookmarkTableModel;
    }

    private void initComponents()
    {
        this._nameField = new JTextField();
        this._oidField = new JTextField();
        // The OID comes from the current selection or from the edited bookmark and cannot be typed
        // in.
        _oidField.setEditable(false);
        this._operationsCombo = new JComboBox();
        this._operationsCheck = new JCheckBox();
        _operationsCheck.setSelected(false);
        // The combo starts disabled to match the unchecked box.
        _operationsCombo.setEnabled(false);

        this._okBtn = new JButton(MibBrowserUtil.getString("Ok"));
        this._cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));
        _okBtn.addActionListener(new BookmarkOkListener(this));
        _cancelBtn.addActionListener(new CancelListener(this));
        _operationsCheck.addActionListener(new OperationsCheckListener(this));

        // TABLEVIEW is not in this default list; initData and initEditData add it only when it
        // applies.
        _operationsCombo.addItem(SnmpOperation.GET);
        _operationsCombo.addItem(SnmpOperation.GETNEXT);
        _operationsCombo.addItem(SnmpOperation.GETBULK);
        _operationsCombo.addItem(SnmpOperation.GETSUBTREE);
        _operationsCombo.addItem(SnmpOperation.SET);
        _operationsCombo.addItem(SnmpOperation.WALK);
        _operationsCombo.addItem(SnmpOperation.GRAPH);
    }

    private void layoutComps()
    {
        Container contentPane = this.getContentPane();

        // Three real columns (label, checkbox, growing field) separated by 4dlu gaps, and three
        // content rows separated by gaps.
        FormLayout layout = new FormLayout(
            // Columns
            "left:pref, 4dlu, pref, 4dlu, pref:grow",
            // Rows
            "p, 4dlu, p, 4dlu, p");
        // Rows 1, 3 and 5 are grouped, so the content rows get equal height.
        layout.setRowGroups(new int[][]
                            {
                            {1, 3, 5}});
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();
        builder.addLabel(MibBrowserUtil.getString("Name"), cc.xy(1, 1));
        // The name and OID fields span columns 3 to 5, the checkbox and the combo together, so
        // they line up with the operation row.
        builder.add(_nameField, cc.xywh(3, 1, 3, 1));
        builder.addLabel(MibBrowserUtil.getString("OID"), cc.xy(1, 3));
        builder.add(_oidField, cc.xywh(3, 3, 3, 1));

        builder.addLabel(MibBrowserUtil.getString("Operation"), cc.xy(1, 5));
        builder.add(_operationsCheck, cc.xy(3, 5));
        builder.add(_operationsCombo, cc.xy(5, 5));
        JPanel btnPanel = new JPanel();
        btnPanel.add(_okBtn);
        btnPanel.add(_cancelBtn);
        // Pressing Enter in the dialog triggers OK.
        this.getRootPane().setDefaultButton(_okBtn);
        contentPane.add(builder.getPanel(), BorderLayout.CENTER);
        contentPane.add(btnPanel, BorderLayout.SOUTH);
    }

    private void initData()
    {
        String oid = SnmpOperation.getOID();
        _oidField.setText(oid);
        // Uses the MIB name for the OID when one is known.
        String name = SnmpMibUtil.translateOID(oid, false);
        if (name == null)
        {
            name = oid;
            // Falls back to the last six characters of the OID; for example, "1.3.6.1.2.1.1.1.0"
            // (17 characters) yields ".1.1.0", and a shorter OID is used whole.
            if (name.length() >= 6)
            {
                name = oid.substring(oid.length() - 6);
            }
        }
        _nameField.setText(name);
        // Only when the bookmark was not opened from the result table menu does the MIB tree
        // selection decide whether TABLEVIEW is offered.
        if (!BrowserMenus.isResultTableMenu())
        {
            //when bookmark is clicked in the MIB Tree.
            TreePath[] tps = MainController.getTree().getSelectionPaths();
            if (tps == null)
            {
                return;
            }
            for (int i = 0, n = tps.length; i < n; i++)
            {
                Object tr = tps[i].getLastPathComponent();
                if (!(tr instanceof MibTreeItem))
                {
                    // Any selected node that is not a MibTreeItem ends the scan, so TABLEVIEW is
                    // not offered.
                    return;
                }
                MibNode smn = ((MibTreeItem)tr).getMibTreeNode();
                // TABLEVIEW is added only when table view is enabled and a selected node's OID
                // equals the bookmark OID; returning right after the match adds it at most once.
                if (MainController.getTableViewStatus())
                {
                    if (oid.equals(smn.getOID().toString()))
                    {
                        _operationsCombo.addItem(SnmpOperation.TABLEVIEW);
                        return;
                    }
                }
            }
        }

    }

    private void initEditData(Bookmark editData)
    {
        _nameField.setText(editData.getBookmarkName());
        _oidField.setText(editData.getBookmarkOID());
        String operation = editData.getOperation();
        // A bookmark without an operation leaves the checkbox unchecked and the combo disabled, as
        // initComponents set them.
        if (!editData.getIsOperation())
        {
            return;
        }
        _operationsCheck.setSelected(true);
        // TABLEVIEW is added only for bookmarks that use it, so that setSelectedItem below can
        // select it.
        if (SnmpOperation.TABLEVIEW.equals(operation))
        {
            _operationsCombo.addItem(SnmpOperation.TABLEVIEW);
        }
        _operationsCombo.setSelectedItem(operation);
        _operationsCombo.setEnabled(true);
    }

    private void setOperationsCheck()
    {
        _operationsCombo.setEnabled(_operationsCheck.isSelected());
    }

    private boolean doBookmark()
    {
        String name = _nameField.getText();
        // A name of only whitespace, such as "   ", trims to length 0 and is rejected; focus goes
        // back to the name field.
        if (name.trim().length() < 1)
        {
            JOptionPane.showMessageDialog(MainFrame.getFrame(),
                                          MibBrowserUtil.getString("Bookmark name can't be empty"));
            _nameField.requestFocus();
            return false;
        }
        BookmarkStore bookmarks = new BookmarkStore();
        Bookmark b = new Bookmark();
        // The operation is stored only while the checkbox is selected; the combo always holds
        // items, so getSelectedItem is not null here.
        if (_operationsCheck.isSelected())
        {
            String operation = _operationsCombo.getSelectedItem().toString();
            b.setIsOperation(true);
            b.setOperation(operation);
        }

        String oid = _oidField.getText();
        b.setBookmarkName(name);
        b.setBookmarkOID(oid);
        boolean result = true;
        // In edit mode the old bookmark leaves the store, the table model and the menu, and the
        // new one enters the table model; a new bookmark skips this and touches only the store and
        // the menu.
        if (_isEdit)
        {
            bookmarks.removeBookmarks(_oldBookmark);
            _bookmarkTableModel.delete(_oldBookmark);
            _bookmarkTableModel.add(b);
            BrowserMenus.removeSubBookmarkMenu(_oldBookmark);
        }
        bookmarks.saveBookmarks(b);
        BrowserMenus.addSubBookmarksMenu(b);
        // result is never changed, so every call that gets past the empty-name check returns true.
        return result;
    }

    /**
     * Static entry point that gives other classes in the package access to the private doBookmark.
     */
    static boolean invokeDoBookmark(BookmarkDialog dialog)
    {
        return dialog.doBookmark();
    }

    /**
     * Static entry point to the private setOperationsCheck, which enables the combo when the
     * checkbox is selected.
     */
    static void invokeSetOperationsCheck(BookmarkDialog dialog)
    {
        dialog.setOperationsCheck();
    }
}
