/*
 * Exposes a list of Bookmark objects as a three-column Swing table of name, OID and operation,
 * with one row per list element. The model keeps the list it was given and changes it in place, so
 * add, delete and set alter the caller's list. Each change then fires a full table-data-changed
 * event so any attached table redraws every row.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class BookmarkTableModel extends AbstractTableModel
{
    private static final String[] COLUMN_NAMES = new String[] {MibBrowserUtil.getString("Name"),
            MibBrowserUtil.getString("OID"), MibBrowserUtil.getString("Operation")};
    /**
     * Raw list of Bookmark elements. It is never null after construction, because a null argument
     * is replaced by an empty ArrayList.
     */
    private List _bookmarks;

    public BookmarkTableModel(List bookmarks)
    {
        if(bookmarks!=null)
            _bookmarks = bookmarks;
        else
            _bookmarks = new ArrayList();
    }

    @Override
    public int getColumnCount()
    {
        return COLUMN_NAMES.length;
    }

    @Override
    public String getColumnName(int columnIndex)
    {
        return COLUMN_NAMES[columnIndex];
    }

    @Override
    public Object getValueAt(int row, int col)
    {
        Object value = null;
        // The cast assumes every element is a Bookmark, and a row outside the list throws from the
        // list itself.
        Bookmark bookmark=(Bookmark)_bookmarks.get(row);
        switch(col)
        {
        case 0:
            value = bookmark.getBookmarkName();
            break;
        case 1:
            value = bookmark.getBookmarkOID();
            break;
        case 2:
            value = bookmark.getOperation();
            break;
        }
        // A column index other than 0, 1 or 2 leaves value null.
        return value;
    }

    @Override
    public int getRowCount()
    {
        return _bookmarks.size();
    }

    public void add(Bookmark bm)
    {
        _bookmarks.add(bm);
        super.fireTableDataChanged();
    }

    public void delete(int row)
    {
        _bookmarks.remove(row);
        super.fireTableDataChanged();
    }
    
    public void delete(Bookmark bookmark){
    	// Removes the first element equal to the argument. If none matches, the list is unchanged
    	// but the event still fires.
    	_bookmarks.remove(bookmark);
        super.fireTableDataChanged();
    }

    public Bookmark getBookmarks(int item) {
        return (Bookmark) _bookmarks.get(item);
    }

    public void setBookmarks(int item,Bookmark bookmark) {
        _bookmarks.set(item, bookmark);
        super.fireTableDataChanged();
    }

    /**
     * Returns the field itself, so changes made through it are not announced to table listeners.
     */
    public List getBookmarks(){
        return _bookmarks;
    }
}
