/*
 * Shows the properties of a selected MIB node as a two-column label/value table. buildPanel must
 * run first, since it creates the table and scroll pane that setProp and its helpers write into.
 * setProp writes the OID row, then either hands a vo node to setV1TrapNode, which relabels the
 * first six rows, or restores the nine labels from DATA and fills the value column, building the
 * index text in getIndexString and rendering the description through processDescription. Values
 * get one leading space, and the name and description cells each pack two strings separated by
 * DELIM.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.ce;
import com.fenbetix.util.ee;
import com.fenbetix.util.hb;

import java.awt.Color;
import java.awt.Frame;
import java.util.StringTokenizer;

import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

public class NodeInfoPanel
{
	public final static String ONE_SPACE = " ";
	/**
	 * Separates the two forms packed into one cell: name and full name in the name row, plain and
	 * HTML text in the description row.
	 */
	public final static String DELIM = "!@#";
	zs _table;
	JScrollPane _scrollPane;
	private Frame _frame;
	

	/**
	 * Static initializers run in textual order, so loadResources has run before the getString
	 * calls in DATA look up the labels.
	 */
	static
	{
		MibBrowserUtil.loadResources();
	}


	/**
	 * Row order matches the *_INDEX constants; setProp copies column 0 back from here to undo the
	 * labels a trap display wrote.
	 */
	public static final Object[][] DATA =
		{
			{MibBrowserUtil.getString("Name"),""}, {MibBrowserUtil.getString("OID"),""}, 
			{MibBrowserUtil.getString("MIB"),""},{MibBrowserUtil.getString("Syntax"),""},
			{MibBrowserUtil.getString("Access"),""},{MibBrowserUtil.getString("Status"),""}, 
			{MibBrowserUtil.getString("DefVal"),""},{"Indexes", ""},{MibBrowserUtil.getString("Descr"),""}
		};

	public final static int NAME_INDEX = 0;
	public final static int OID_INDEX = 1;
	public final static int MIB_INDEX = 2;
	public final static int SYNTAX_INDEX = 3;
	public final static int ACCESS_INDEX = 4;
	public final static int STATUS_INDEX = 5;
	public final static int DEFVAL_INDEX = 6;
	public final static int INDEXES_INDEX = 7;
	public final static int DESCR_INDEX = 8;
	public final static int NUM_OF_ROWS =9;

	public NodeInfoPanel(Frame f)
	{
		_frame = f;
	}

	
	public JScrollPane buildPanel()
	{

		String[] columnNames =
			{
				MibBrowserUtil.getString("Name"), MibBrowserUtil.getString("Value")
			};

		zs table = new zs(this,DATA,columnNames); 

		table.setShowGrid(true);
		// diables some editing properties of the table
		table.setColumnDisable(0);
		table.setRowDisable(0);		
		table.setRowHeight(MainFrame.getConfig().getTableRowHeight());
		table.setTableHeader(null);

		
		table.setAlternate(new Color(233,233,233), Color.white,true);

		table.setSortingEnabled(false);

		table.
			setDefaultRenderer(table.getColumnClass(1),
					   new pt());

		table.getColumnModel().getColumn(1)
		    			.setCellEditor(new gq(table, _frame));
		
		TableColumn col0 = table.getColumnModel().getColumn(0);
		// Column 0 is held at the pixel width of the text "Indexes" plus 20, and the max width
		// stops it from widening.
		int col0Width = MainFrame.getConfig().getFontWidth("Indexes") + 20;
		col0.setPreferredWidth(col0Width);
		col0.setMaxWidth(col0Width);

		_table = table;

		_scrollPane = new JScrollPane(table);

		table.addMouseListener(new ki(table));	

		return _scrollPane;
	}

	/** This method is using for handling the selected v1 trap node.
	  */
	private void setV1TrapNode(vo trapNode)
	{
		int i;

		// All nine rows are blanked in both columns first, so rows 6 to 8 stay empty in the trap
		// layout.
		for (i = 0; i < 9; i++)
		{
			_table.setValueAt("", i, NAME_INDEX);
			_table.setValueAt("", i, 1);
		}

		//set new trap info

		// Set Name
		_table.setValueAt(MibBrowserUtil.getString("Name"), 0, 0);
		_table.setValueAt(addLeadingSpace(trapNode.getName()), 0, 1);

		// Set enterprise
		_table.setValueAt(MibBrowserUtil.getString("Enterprise"), 1, 0);
		_table.setValueAt(addLeadingSpace(trapNode.getEnterprise()),1, 1);

		// Set Generic
		_table.setValueAt(MibBrowserUtil.getString("Generic"), 2, 0);
		_table.setValueAt(" "+trapNode.getGeneric(), 2, 1);

		// Set Specific
		_table.setValueAt(MibBrowserUtil.getString("Specific"), 3, 0);
		_table.setValueAt(" "+trapNode.getSpecific(), 3, 1);

		// Set variables
		String[] variables = trapNode.getObjects();
		String dstr = "";

		// Variables are joined with ", ", so {a, b, c} becomes "a, b, c"; a null array leaves the
		// cell as a single space.
		if (variables != null)
		{
			for (i = 0; i < variables.length-1; i++)
				dstr += variables[i]+", ";
			dstr += variables[variables.length-1];

		}
		_table.setValueAt(MibBrowserUtil.getString("Variables"), 4, 0);
		_table.setValueAt(addLeadingSpace(dstr), 4, 1);


		// Set Description field
		_table.editCellAt(5, 1);
		_table.setValueAt(MibBrowserUtil.getString("Descr"), 5, 0);
		String descr = trapNode.getDescription();
		_table.setValueAt(addLeadingSpace(descr), 5, 1);
	}


	/**
	 * Returns "IMPLIED" at once for implied nodes; otherwise it reads the row node (a table's
	 * first child, a column's parent, or the node itself) and concatenates its indices, augments
	 * and objects. As a side effect it sets the row-7 label to the last of "Indexes", "Augments"
	 * or "Objects" that applies, which is why setProp resets the labels before calling it.
	 */
	private String getIndexString(hb node)
	{
		boolean isImplied = node.isImplied();
		if (isImplied)
		{
			return "IMPLIED";
		}


		// a table node's row is its first child, a column's row is its parent
		boolean isTableNode = node.isTableNode();
		hb tableRowNode;
		if (isTableNode)
		{
			tableRowNode = (hb)node.getFirstChild();
		}
		else
		{
			boolean isTableColumnNode = node.isTableColumnNode();
			if (isTableColumnNode)
			{
				tableRowNode = (hb)node.getParent();
			}
			else
			{
				tableRowNode = node;
			}
		}

		String[] indice = tableRowNode.getIndice();
		String augments = tableRowNode.getAugments();

		int i;
		String dstr = "";
		
			
		if (indice != null && indice.length > 0)
		{

			for (i = 0; i < indice.length-1; i++)
				dstr += indice[i]+", ";
			// After the loop i equals length-1, so the last index is appended without a trailing
			// comma, giving "a, b" for {a, b}.
			if (i < indice.length)
				dstr += indice[i];
		} 

		_table.setValueAt("Indexes", 7, 0);

		if (augments != null && augments.length() > 0)
		{
			// Augments is appended straight after any index text with no separator.
			dstr += augments;
			_table.setValueAt("Augments", 7, 0);
		}

		String[] vars = tableRowNode.getObjects();
		if (vars != null)
		{
			_table.setValueAt("Objects", 7, 0);
			for (i = 0; i < vars.length-1; i++)
				dstr += vars[i]+", ";
			dstr += vars[vars.length-1];
		}
		
		
		return dstr;
	}


	public void setProp(hb node)
	{
		if (node == null)
			return;

		String oid = node.getOID().toString();
		// The OID row is written before ".0" is added, so a scalar shows its bare OID x in the
		// table while the toolbar combo gets x.0.
		_table.setValueAt(addLeadingSpace(oid), OID_INDEX, 1);

		boolean isV1Trap = false;
		if (oid == null)
		{
			isV1Trap = node instanceof vo;
		}
		else if (oid.length() > 0)
		{
			if (node.isScalarNode())
			{
				oid += ".0";
			}

			if (wd.isToolbarVisible())
			{
				wd.updateOIDCombo(new mi(oid,
					node.getSyntax()));
			}
			
			isV1Trap = node instanceof vo;			
		} 
		else
		{
			isV1Trap = node instanceof vo;
		}
			

		// A trap node returns here, leaving the MIB row and labels exactly as setV1TrapNode
		// arranged them.
		if (isV1Trap)
		{
			vo trap = (vo)node;

			setV1TrapNode(trap);

			return;
		}


		// Set MIB name field
		if ((".iso.org.dod.internet").equals(node.getFullName()))
		{
			_table.setValueAt("", MIB_INDEX, 1);
		}
		else
		{
			_table.setValueAt(addLeadingSpace(node.getModuleName()), MIB_INDEX, 1);
		}

		int i=0;

		// Labels are restored from DATA because an earlier trap display may have replaced them.
		for (i = 0; i < NUM_OF_ROWS; i++)
		{
			_table.setValueAt(DATA[i][0],i,0);
		}
		_table.editCellAt(DESCR_INDEX, 1);
		

		// Name
		if (node == null)
		{
			for (i = 0; i < NUM_OF_ROWS; i++)
			{
				_table.setValueAt(null, i, 1);
			}
			return;		
		} 
		else		
		{
			// The name cell becomes " " + name + DELIM + full name.
			_table.setValueAt(addLeadingSpace(node.getName().toString()+DELIM+
				node.getFullName().toString()), NAME_INDEX, 1);
		}




		ee syntax = node.getSyntax();

		// Syntax
		String dString ="";

		if (syntax != null)
		{
			dString = syntax.toString();
			String hint = syntax.getDisplayHint();
			String syntaxStr = "";

			if (hint!= null)
				syntaxStr = syntaxStr + "Hint: "+syntax.getDisplayHint();

			if (syntaxStr.length() > 0)
				dString = dString+". "+syntaxStr;

			// Runs of two or more whitespace characters collapse to one space, so "INTEGER
			// (0..255)" with hint d becomes "INTEGER (0..255). Hint: d".
			dString = dString.replaceAll("\\s{2,}"," ");
		}	
		_table.setValueAt(addLeadingSpace(dString), SYNTAX_INDEX, 1);

		// Access		
		_table.setValueAt(addLeadingSpace(node.getAccess()), ACCESS_INDEX, 1);

		// Status
		_table.setValueAt(addLeadingSpace(node.getStatus()), STATUS_INDEX, 1);

		// Default value
		_table.setValueAt(addLeadingSpace(node.getDefVal()), DEFVAL_INDEX, 1);

		// Indexes
		String indexes = getIndexString(node);

		_table.setValueAt(addLeadingSpace(indexes), INDEXES_INDEX, 1);

		// Descr
		String descr = node.getDescription();

		// A null description leaves the cell null, since addLeadingSpace passes null through, and
		// the row keeps its height.
		if (descr == null)
		{
			_table.setValueAt(addLeadingSpace(descr), DESCR_INDEX, 1);
			return;
		}

		processDescription(descr, DESCR_INDEX); 
	}

	/**
	 * Returns null for null input, otherwise one space followed by the value's string form.
	 */
	private String addLeadingSpace(Object s)
	{
		if (s == null)
			return null;

		return ONE_SPACE + s;
	}

	private String processDescription(String descr, int index)
	{
		// One pair of enclosing quotes is stripped only when the text both starts and ends with a
		// double quote.
		if (descr.startsWith("\""))
		{
			if (descr.endsWith("\""))
				descr = descr.substring(1, descr.length() -1);
		}

		String s = descr;

		descr =  ("<html><body>"+ce.replaceString
			(descr,"\n", "<br>")+"</body></html>");		

		// StringTokenizer treats '<', 'b', 'r' and '>' each as a separate delimiter character, so
		// the count is of text runs between any of them, and the row height is that count times
		// half the OID row's height.
		StringTokenizer st = new StringTokenizer(descr, "<br>");

		_table.setRowHeight(index, st.countTokens()*_table.getRowHeight(OID_INDEX)/2);

		// The cell holds a newline, the spaced plain text, DELIM and the HTML version; the scroll
		// bar is then reset to its minimum so the table shows from the top.
		_table.setValueAt("\n"+addLeadingSpace(s)+DELIM+descr, index, 1);

		int min = _scrollPane.getVerticalScrollBar().getMinimum();
		_scrollPane.getVerticalScrollBar().setValue(min);

		return s;			

	}
}
