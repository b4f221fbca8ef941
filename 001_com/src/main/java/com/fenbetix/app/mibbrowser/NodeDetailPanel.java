/*
 * Builds and fills a two-column label/value grid that describes the selected MIB node. buildPanel
 * must run first, because it creates the PropertyTable and scroll pane that every later call
 * writes into. setProp then writes the OID, module, name, syntax, access, status, default value,
 * index and description rows. Trap nodes are handed instead to setV1TrapNode, which relabels the
 * first six rows with trap fields. Some cells pack two texts joined by DELIM, such as a short name
 * with its full name, or the plain description with an HTML copy.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.SyntaxDescriptor;

import java.awt.Color;
import java.awt.Frame;
import java.util.StringTokenizer;

import javax.swing.JScrollPane;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * shows the detail information of a MIB node
 */
public class NodeDetailPanel {
    public final static String ONE_SPACE = " ";

    /**
     * Separator placed between the two texts stored in one cell, such as the node name and its
     * full name, or the plain and HTML description.
     */
    public final static String DELIM = "!@#";
    PropertyTable _table;
    JScrollPane _scrollPane;

    static {
        // Static initializers run in textual order, so resources are loaded before DATA below
        // calls getString for its labels.
        MibBrowserUtil.loadResources();
    }

    private Frame _frame;

    /**
     * array of strings for the first column of the grid
     */
    public final static Object DATA[][] =
            {
                    {MibBrowserUtil.getString("Name"), ""}, {MibBrowserUtil.getString("OID"), ""}, {MibBrowserUtil.getString("MIB"), ""},
                    {MibBrowserUtil.getString("Syntax"), ""}, {MibBrowserUtil.getString("Access"), ""}, {MibBrowserUtil.getString("Status"), ""},
                    {MibBrowserUtil.getString("DefVal"), ""}, {"Indexes", ""}, {MibBrowserUtil.getString("Descr"), ""},
            };

    /**
     * Row positions in DATA and in the grid. They must follow the order of the DATA rows, and
     * NUM_OF_ROWS must equal DATA's length, because setProp restores the labels from DATA row by
     * row.
     */
    public final static int NAME_INDEX = 0;
    public final static int OID_INDEX = 1;
    public final static int MIB_INDEX = 2;
    public final static int SYNTAX_INDEX = 3;
    public final static int ACCESS_INDEX = 4;
    public final static int STATUS_INDEX = 5;
    public final static int DEFVAL_INDEX = 6;
    public final static int INDEXES_INDEX = 7;
    public final static int DESCR_INDEX = 8;
    public final static int NUM_OF_ROWS = 9;

    public NodeDetailPanel(Frame frame)
    {
        _frame = frame;
    }

    /**
     * builds the panel with the grid
     *
     * @return panel with grid
     */
    public JScrollPane buildPanel()
    {
        String columnHeadings[] = {
                MibBrowserUtil.getString("Name"), MibBrowserUtil.getString("Value")
        };
        PropertyTable table = new PropertyTable(this, DATA, columnHeadings);
        table.setShowGrid(true);
        table.setColumnDisable(0);
        table.setRowDisable(0);
        table.setRowHeight(MainFrame.getConfig().getTableRowHeight());
        table.setTableHeader(null);
        table.setAlternate(new Color(233, 233, 233), Color.white, true);
        table.setSortingEnabled(false);
        // Set the renderer
        TableCellRenderer renderer = new PropertyCellRenderer();
        // The renderer is registered for the class that the value column reports, so it also
        // applies to any other column of that class.
        Class columnClass = table.getColumnClass(1);
        table.setDefaultRenderer(columnClass, renderer);
        TableColumn valueColumn = table.getColumnModel().getColumn(1);
        // Set a editor for cell1
        valueColumn.setCellEditor(new DetailCellEditor(table, _frame));
        TableColumn labelColumn = table.getColumnModel().getColumn(0);
        // The label column is sized to the width of the text Indexes plus 20 pixels of padding,
        // and cannot be widened beyond that.
        int width = MainFrame.getConfig().getFontWidth("Indexes") + 20;
        labelColumn.setPreferredWidth(width);
        labelColumn.setMaxWidth(width);
        // _table and _scrollPane are used by setProp and processDescription, which throw
        // NullPointerException if buildPanel has not run.
        _table = table;
        _scrollPane = new JScrollPane(table);
        table.addMouseListener(new CopyPopupMouseListener(table));
        return _scrollPane;
    }

    /**
     * shows the properties of the trap node in the right places
     *
     * @param node TrapNode
     */

    private void setV1TrapNode(TrapNode node)
    {
        //clear any existing values
        for (int i = 0; i < NUM_OF_ROWS; i++)
        {
            // Clearing all nine rows, labels included, keeps rows 6 to 8 empty, because a trap
            // node uses only rows 0 to 5.
            _table.setValueAt("", i, 0);
            _table.setValueAt("", i, 1);
        }

        _table.setValueAt(MibBrowserUtil.getString("Name"), 0, 0);
        _table.setValueAt(addLeadingSpace(
                node.getName()), 0, 1);

        _table.setValueAt(MibBrowserUtil.getString("Enterprise"), 1, 0);
        _table.setValueAt(addLeadingSpace(
                node.getEnterprise()), 1, 1);

        _table.setValueAt(MibBrowserUtil.getString("Generic"), 2, 0);
        // Generic and specific are concatenated directly instead of going through addLeadingSpace,
        // so a text value is always written.
        _table.setValueAt(ONE_SPACE + node.getGeneric(), 2, 1);

        _table.setValueAt(MibBrowserUtil.getString("Specific"), 3, 0);
        _table.setValueAt(ONE_SPACE + node.getSpecific(), 3, 1);

        String[] objects = node.getObjects();
        String s = "";
        if (objects != null)
        {
            // Joins the variable names with commas, so {a, b, c} gives "a, b, c". A null array
            // leaves the row blank.
            for (int i = 0; i < objects.length - 1; i++)
            {
                s = s + objects[i] + ", ";
            }
            s = s + objects[objects.length - 1];
        }
        _table.setValueAt(MibBrowserUtil.getString("Variables"), 4, 0);
        _table.setValueAt(addLeadingSpace(s), 4, 1);
        // Editing of the description cell starts before its value is set, matching what setProp
        // does for its own description row.
        _table.editCellAt(5, 1);
        _table.setValueAt(MibBrowserUtil.getString("Descr"), 5, 0);
        String descr = node.getDescription();
        _table.setValueAt(addLeadingSpace(descr), 5, 1);
    }

    private String getIndexString(MibNode node)
    {
        // An implied node returns IMPLIED at once and leaves the row 7 label as setProp wrote it.
        boolean implied = node.isImplied();
        if (implied)
        {
            return "IMPLIED";//NOT LOCALIZABLE
        }

        // A table node is replaced by its first child and a column node by its parent before index
        // data is read. Any other node is used as given.
        if (node.isTableNode())
        {
            node = (MibNode) node.getFirstChild();
        }
        else if (node.isTableColumnNode())
        {
            node = (MibNode) node.getParent();
        }

//	let's consider table and table column
        String[] indice = node.getIndice();
        String augments = node.getAugments();
        String s = "";
        if (indice != null)
        {
            // The final index is added after the loop, so {x, y} gives "x, y". An empty array
            // leaves s empty because the i < length check fails.
            int i = 0;
            for (; i < indice.length - 1; i++)
            {
                s = s + indice[i] + ", ";
            }
            if (i < indice.length)
            {
                s = s + indice[i];
            }
        }
        _table.setValueAt("Indexes", 7, 0);
        // The augments text is appended to the indexes with no separator, and the row label
        // switches to Augments.
        if (augments != null && augments.length() > 0)
        {
            s = s + augments;
            _table.setValueAt("Augments", 7, 0);
        }
        //when the node selected is a Notification, display objects
        String[] nodeObjects = node.getObjects();
        // Node objects are appended the same way and relabel the row as Objects. Since this is the
        // last write, this label wins over Augments.
        if (nodeObjects != null)
        {
            _table.setValueAt("Objects", 7, 0);
            int i = 0;
            for (; i < nodeObjects.length - 1; i++)
            {
                s = s + nodeObjects[i] + ", ";
            }
            s = s + nodeObjects[nodeObjects.length - 1];
        }
        return s;
    }

    public void setProp(MibNode node)
    {
        if (node == null)
        {
            return;
        }
        boolean isTrapNode = false;
        String oid = node.getOID().toString();
        //puts the OID string into the grid
        _table.setValueAt(addLeadingSpace(oid), OID_INDEX, 1);
        if (oid != null && oid.length() > 0)
        {
            // The grid shows the OID as returned. Only the copy sent to the toolbar combo gets .0
            // appended for scalar nodes, so 1.3.6.1.2.1.1.3 becomes 1.3.6.1.2.1.1.3.0 there.
            if (node.isScalarNode())
            {
                oid += ".0";
            }
//	write oid to the idCombo
            if (MainController.isToolbarVisible())
            {
                MainController.updateOIDCombo(new VariableBinding(oid, node.getSyntax()));
            }

            if (node instanceof TrapNode)
            {
                isTrapNode = true;
            }
        }
        else
        {
            if (node instanceof TrapNode)
            {
                isTrapNode = true;
            }
        }

        // setV1TrapNode clears and relabels the whole grid, so the OID written above is
        // overwritten and nothing below runs for trap nodes.
        if (isTrapNode)
        {
            setV1TrapNode((TrapNode) node);
            return;
        }

        if (".iso.org.dod.internet".equals(node.getFullName()))
        {
            // no MIB name for the internet node
            _table.setValueAt("", MIB_INDEX, 1);
        }
        else
        {
            _table.setValueAt(addLeadingSpace(node.getModuleName()), MIB_INDEX, 1);
        }

        // puts the names of the default rows
        for (int i = 0; i < NUM_OF_ROWS; i++)
        {
            // Restores the default labels, which a previously shown trap node or getIndexString
            // may have replaced.
            _table.setValueAt(DATA[i][0], i, 0);
        }
//		start editing the description cell before filling it
        _table.editCellAt(DESCR_INDEX, 1);
        if (node == null)
        {
            for (int i = 0; i < NUM_OF_ROWS; i++)
            {
                _table.setValueAt(null, i, 1);
            }
            return;
        }

        //puts the node name and full name in the grid
        _table.setValueAt(
                addLeadingSpace(node.getName().toString() + DELIM + node.getFullName().toString())
                , NAME_INDEX, 1);

        String syntaxStr = "";
        SyntaxDescriptor syntax = node.getSyntax();
        if (syntax != null)
        {
            syntaxStr = syntax.toString();
            String hintStr = "";
            if (syntax.getDisplayHint() != null)
            {
                hintStr += "Hint: " + syntax.getDisplayHint();
            }
            // The hint is appended after a period, so syntax text S with hint H becomes "S. Hint:
            // H". The replaceAll then turns each run of two or more whitespace characters,
            // newlines included, into one space.
            if (hintStr.length() > 0)
            {
                syntaxStr = syntaxStr + ". " + hintStr;
            }
            // Some transformation to display in one line
            syntaxStr = syntaxStr.replaceAll("\\s{2,}", " ");
        }
        // syntax info
        _table.setValueAt(addLeadingSpace(syntaxStr), SYNTAX_INDEX, 1);
        // access
        _table.setValueAt(addLeadingSpace(node.getAccess()), ACCESS_INDEX, 1);
        // status
        _table.setValueAt(addLeadingSpace(node.getStatus()), STATUS_INDEX, 1);
        // default value
        _table.setValueAt(addLeadingSpace(node.getDefVal()), DEFVAL_INDEX, 1);
        // table indexes, if table
        _table.setValueAt(addLeadingSpace(getIndexString(node)), INDEXES_INDEX, 1);
        // Description
        String descr = node.getDescription();
        // A null description goes through addLeadingSpace as null, which blanks the cell while
        // keeping whatever row height an earlier description set.
        if (descr == null)
        {
            //if there is no description
            _table.setValueAt(addLeadingSpace(descr), DESCR_INDEX, 1);
            return;
        }
        // processDescription fills the description cell itself
        processDescription(descr, DESCR_INDEX);
    }

    private String addLeadingSpace(Object value)
    {
        // Prefixes one space for display and keeps null as null, so an absent value is never
        // written as the string " null".
        return value == null ? null : ONE_SPACE + value;
    }

    // process html content
    private String processDescription(String descr, int column)
    {
        // Surrounding double quotes are removed only when the text both starts and ends with one,
        // so "abc" written with quotes becomes abc.
        String tmp = descr;
        if (tmp.startsWith("\""))
        {
            if (tmp.endsWith("\""))
            {
                descr = descr.substring(1, descr.length() - 1);
            }
        }
        // Builds an HTML copy of the text with each newline turned into <br> for multi-line
        // display.
        tmp = "<html><body>" + StringUtil.replaceString(descr, "\n", "<br>") + "</body></html>";

        // StringTokenizer treats each of the characters <, b, r and > as a separate delimiter, so
        // countTokens counts the text runs between any of them rather than lines.
        StringTokenizer tokenizer = new StringTokenizer(tmp, "<br>");
        // The column argument is used as a row index, and setProp passes DESCR_INDEX. The row
        // height becomes the token count times half of row 1's height, so 6 tokens at a height of
        // 20 give 60.
        _table.setRowHeight(column, tokenizer.countTokens() * _table.getRowHeight(1) / 2);
        // The cell holds a newline, the spaced plain text, DELIM and then the HTML copy.
        _table.setValueAt("\n" + addLeadingSpace(descr) + DELIM + tmp, column, 1);
        // scroll to the start
        int value = _scrollPane.getVerticalScrollBar().getMinimum();
        _scrollPane.getVerticalScrollBar().setValue(value);
        tmp = null;
        return descr;
    }

}
