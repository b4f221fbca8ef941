/*
 * Shows the bookmarks in a table, with Edit, Delete, Go and Close buttons beside it. The bookmark
 * list passed to the constructor backs a BookmarkTableModel. Each button, and mouse events on the
 * table, are handled by separate listener objects that receive the dialog and call back through
 * the static editBookmark, deleteBookmark and goBookmark methods. Deleting removes a bookmark from
 * the table model, the BookmarkStore and the bookmarks submenu. Go hands the selected bookmark's
 * OID and operation to BookmarkAction.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class BookmarksDialog extends JDialog {
  JButton _editBtn = new JButton(MibBrowserUtil.getString("Edit"));
  JButton _deleteBtn = new JButton(MibBrowserUtil.getString("Delete"));
  JButton _closeBtn = new JButton(MibBrowserUtil.getString("Close"));
  JButton _goBtn = new JButton(MibBrowserUtil.getString("Go"));
  JTable _bookmarksTable;
  private List _bookmarks;

  public BookmarksDialog(Frame owner, String title, List bookmarks,
      boolean modal) {
    super(owner, title, modal);
    // Must be assigned before initComponents runs, because the table model is built from this list
    // there.
    _bookmarks = bookmarks;
    initComponents();
    setSize(650, 550);
  }

  private void initComponents() {
    BookmarkTableModel model = new BookmarkTableModel(_bookmarks);
    _bookmarksTable = new JTable();
    _bookmarksTable.setModel(model);
    _bookmarksTable.setSize(new Dimension(400, 220));
    // Widths are set for columns 0 to 2, so the model must report at least three columns or
    // getColumn throws.
    _bookmarksTable.getColumnModel().getColumn(0).setPreferredWidth(100);
    _bookmarksTable.getColumnModel().getColumn(1).setPreferredWidth(250);
    _bookmarksTable.getColumnModel().getColumn(2).setPreferredWidth(100);
    _bookmarksTable.setRowHeight(MainFrame.getConfig().getTableRowHeight());

    Container c = getContentPane();
    // Column 1 grows to hold the table and column 3 holds the buttons. Odd rows hold content and
    // the even 3dlu rows are gaps. The last row grows, which keeps the buttons packed at the top.
    FormLayout layout = new FormLayout("p:g,5dlu,p", // cols
        "p,3dlu,p,3dlu,p,3dlu,p,3dlu,p:g" // rows
    );

    PanelBuilder builder = new PanelBuilder(layout);
    builder.setDefaultDialogBorder();

    CellConstraints cc = new CellConstraints();

    // The table spans all nine rows of column 1, while each button takes one odd row of column 3.
    builder.add(new JScrollPane(_bookmarksTable), cc.xywh(1, 1, 1, 9));
    builder.add(_editBtn, cc.xy(3, 1));
    builder.add(_deleteBtn, cc.xy(3, 3));
    builder.add(_goBtn, cc.xy(3, 5));
    builder.add(_closeBtn, cc.xy(3, 7));

    c.add(builder.getPanel(), BorderLayout.CENTER);

    _editBtn.addActionListener(new EditBookmarkListener(this));
    _deleteBtn.addActionListener(new DeleteBookmarkListener(this));
    _goBtn.addActionListener(new GoBookmarkListener(this));
    _closeBtn.addActionListener(new BookmarksCloseListener(this));
    _bookmarksTable.addMouseListener(new BookmarksMouseAdapter(this));
  }

  private void deleteItem() {
    BookmarkTableModel defaultTableModel = (BookmarkTableModel) _bookmarksTable
        .getModel();
    BookmarkStore bookmarkStore = new BookmarkStore();

    // Holds the selection count here, not a row index; the index is read only after the multi-row
    // branch.
    int selectedRow = _bookmarksTable.getSelectedRowCount();

    if (selectedRow > 1) {
      List bookmarks = new ArrayList();
      int[] rows = _bookmarksTable.getSelectedRows();
      int sz = rows.length;
      // Each deletion shifts the following rows up by one
      for (int i = 0; i < sz; i++) {
        // Selected rows arrive in ascending order, so subtracting i gives each row's current
        // index: for rows 2, 5 and 7 the deletes hit 2, 4 and 5.
        bookmarks.add(defaultTableModel.getBookmarks(rows[i] - i));
        defaultTableModel.delete(rows[i] - i);
      }
      sz = bookmarks.size();
      for (int i = 0; i < sz; i++) {
        BrowserMenus.removeSubBookmarkMenu((Bookmark) bookmarks.get(i));
      }
      // The store is updated once with the whole collected list rather than once per row.
      bookmarkStore.removeBookmarks(bookmarks);
      return;
    }
    // Reached with one or no rows selected; getSelectedRow gives -1 when none is, and then nothing
    // is removed.
    selectedRow = _bookmarksTable.getSelectedRow();

    // Remove it from table
    if (selectedRow >= 0) {
      Bookmark b = defaultTableModel.getBookmarks(selectedRow);
      defaultTableModel.delete(selectedRow);
      bookmarkStore.removeBookmarks(b);

      // Remove from Bookmarks submenu
      BrowserMenus.removeSubBookmarkMenu(b);
    }
  }

  private void editItem() {
    JTable bookmarkTable = _bookmarksTable;
    if (bookmarkTable.getSelectedRowCount() > 0) {
      bookmarkTable = _bookmarksTable;
      BookmarkTableModel defaultTableModel = (BookmarkTableModel) bookmarkTable
          .getModel();
      // With several rows selected, only the first selected row is edited.
      Bookmark b = defaultTableModel.getBookmarks(_bookmarksTable
          .getSelectedRow());
      // The edit dialog receives the table model as well as the bookmark.
      BookmarkDialog addDialog = new BookmarkDialog(MainFrame.getFrame(),
          MibBrowserUtil.getString("Edit Bookmark"), b, defaultTableModel,
          MainFrame.isDialog());
      Flags.centerOnFrame(MainFrame.getFrame(), addDialog);
      addDialog.setVisible(true);
    }
  }

  private void goOperation() {
    BookmarkTableModel defaultTableModel = (BookmarkTableModel) _bookmarksTable
        .getModel();
    int selectedRow = _bookmarksTable.getSelectedRowCount();
    if (selectedRow > 0) {
      // As with editing, only the first selected row is used when several are selected.
      selectedRow = _bookmarksTable.getSelectedRow();
      Bookmark b = defaultTableModel.getBookmarks(selectedRow);
      BookmarkAction.performBookmark(b.getBookmarkOID(), b.getIsOperation(), b
          .getOperation());
    }
  }

  /**
   * Package-level entry points for the listener classes, which cannot call the private actions
   * directly.
   */
  static void editBookmark(BookmarksDialog dialog) {
    dialog.editItem();
  }

  static void deleteBookmark(BookmarksDialog dialog) {
    dialog.deleteItem();
  }

  static void goBookmark(BookmarksDialog dialog) {
    dialog.goOperation();
  }
}
