/*
 * Shows a settings dialog for the port charts: a polling interval in seconds and a table of
 * percent thresholds, each paired with a color. The constructor loads the saved interval and
 * threshold list from PieColorRegistry before it builds any component, because the table model
 * reads its rows from that list through the dialog. The combo-box editors and buttons ask the
 * dialog which percents or colors are still free, and check validates the interval text.
 * Package-level static accessors let the listeners, editors and model in this package reach the
 * dialog's private state.
 */
package com.fenbetix.app.mibbrowser.chart2;

import com.fenbetix.app.mibbrowser.ColorCellRenderer;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.ClassPaths;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

public class ChartSettingsDialog extends JDialog
{
	/**
	 * Palette offered in the color column's combo box; colors already held by a row are filtered
	 * out each time a cell is edited.
	 */
	public static final Color[] COLORS =
	{
		Color.yellow,
		Color.green,
		Color.blue,
		Color.orange,
		Color.magenta,
		Color.cyan,
		Color.red,
		Color.LIGHT_GRAY,
		Color.gray,
		Color.pink, 
		new Color(10, 199, 170)
	};
	/**
	 * Threshold choices for the percent column, in steps of ten; the model's setValueAt stores the
	 * chosen string as the row's percent, and these are filtered like COLORS.
	 */
	protected static final String[] PERCENTS =
	{
		"0%",
		"10%",
		"20%",
		"30%",
		"40%",
		"50%",
		"60%",
		"70%",
		"80%",
		"90%",
		"100%"
	};

	private JTable _table;
	private PercentColorTableModel _model;
	/**
	 * Rows of the threshold table, each read as a PercentColor by the model; initData replaces
	 * this with the registry's list.
	 */
	private List _colorObjectList = new ArrayList();
	/**
	 * Created when the field is initialized, so initData can fill it before initComponent places
	 * it.
	 */
	private JTextField _intervalField = new JTextField();

	public ChartSettingsDialog(Frame owner, boolean modal)
	{
		super(owner, MibBrowserUtil.getString("Settings"), modal); 
		
		// initData must run first, because initTable builds the model, whose row count and values
		// come from _colorObjectList.
		initData();
		initComponent();
		
	}
	
	public void initComponent()
	{
		getContentPane().add(initMainPanel(), BorderLayout.CENTER);
		getContentPane().add(initConfirmPanel(), BorderLayout.SOUTH);
	}
	
	
	private JPanel initMainPanel()
	{
		JPanel mainPanel = new JPanel();
		// Eight columns and fifteen rows, addressed from 1. For example, the table sits at column
		// 2, row 7 and spans four columns and six rows (rows 7 to 12), and row 12 is the growing
		// 136px row.
		FormLayout layout = new FormLayout(
			"FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:12PX:NONE,FILL:104PX:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE", // columns 
			"CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:136PX:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE"); // rows 
		CellConstraints cc = new CellConstraints();
		mainPanel.setLayout(layout);
		
		mainPanel.add(
			new JLabel(MibBrowserUtil.getString("msgPollEvery", "Chart Polling Interval:")),
			cc.xy(2, 2));
		
		// Spans columns 4 and 5, so the field gets the growing 104px column.
		mainPanel.add(_intervalField, cc.xywh(4, 2, 2, 1));
		
		mainPanel.add(
			new JLabel(MibBrowserUtil.getString("second", "seconds")),
			cc.xy(7, 2));
		
		JLabel warnLabel = new JLabel(MibBrowserUtil.getString("warnTooSmallInterval",
			"<html><font color=red>Note: &nbsp Too small interval value may result in inaccurate results.</font></html>"));
		mainPanel.add(warnLabel, cc.xywh(2, 4, 6, 1));
		
		
		
		_table = initTable();
		JScrollPane sp = new JScrollPane();
		sp.setViewportView(_table);
		sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		mainPanel.add(sp, cc.xywh(2, 7, 4, 6));
		
		JButton add = new JButton(MibBrowserUtil.getString("Add"));
		add.addActionListener(new AddPortActionListener(this));
		mainPanel.add(add, cc.xy(7, 7));
		
		JButton remove = new JButton(MibBrowserUtil.getString("Remove"));
		remove.addActionListener(new RemoveActionListener(this));
		mainPanel.add(remove, cc.xy(7, 9));
		
		ClassPaths.addFillComponents(mainPanel, new int[]
		{
			1, 2, 3, 4, 5, 6, 7, 8
		}, new int[]
		{
			1, 2, 3, 4, 5, 6, 7, 8, 9, 10
		});
		
		return mainPanel;
	}
	
	private JPanel initConfirmPanel()
	{
		JPanel confirmPanel = new JPanel();
		JButton applyBtn = new JButton(MibBrowserUtil.getString("Apply")); 
		// Both confirm buttons receive the dialog itself rather than its fields.
		applyBtn.addActionListener(new SavePortActionListener(this));
		confirmPanel.add(applyBtn);
		JButton cancelBtn = new JButton(MibBrowserUtil.getString("Cancel")); 
		cancelBtn.addActionListener(new CancelActionListener(this));
		confirmPanel.add(cancelBtn);
		return confirmPanel;
	}
	
	private JTable initTable()
	{
		_model = new PercentColorTableModel(this);
		final JTable table = new JTable(_model);
		// Row height follows the application-wide table setting.
		table.setRowHeight(MainFrame.getConfig().getTableRowHeight());

        // One renderer instance serves both combo boxes and both columns, so percent strings and
        // colors are drawn the same way in the drop-down list and in the cell.
        ColorCellRenderer renderer = new ColorCellRenderer(30, 25);
        JComboBox percentComboBox = new JComboBox(PERCENTS);
        percentComboBox.setRenderer(renderer);
        // Each column gets its own editor around its own combo box; columns 0 and 1 match
        // PERCENT_COLUMN_INDEX and COLOR_COLUMN_INDEX in the model.
        PercentColorCellEditor percentEditor = new PercentColorCellEditor(this, percentComboBox);
        TableColumn percentColumn = table.getColumnModel().getColumn(0);
        percentColumn.setCellRenderer(renderer);
        percentColumn.setCellEditor(percentEditor);

        JComboBox colorComboBox = new JComboBox(COLORS);
        colorComboBox.setRenderer(renderer);
        PercentColorCellEditor colorEditor = new PercentColorCellEditor(this, colorComboBox);
        TableColumn colorColumn = table.getColumnModel().getColumn(1);
        colorColumn.setCellRenderer(renderer);
        colorColumn.setCellEditor(colorEditor);
        
		return table;
	}
	
	
	private void initData()
	{
		_colorObjectList.clear();
		// Reloads the config so PieColorRegistry holds the saved settings before the interval and
		// list are read.
		MainFrame.loadConfig();
		String interval = String.valueOf(PieColorRegistry.getPortUtilInterval());
		_intervalField.setText(interval);
        // The field now refers to the list the registry returns, not one built here, so the clear
        // above only empties the dialog's previous list.
        _colorObjectList = PieColorRegistry.getColorObjectList();
	}
	
	
    /**
     * Returns the first entry of items, in array order, that no row holds in column index, or null
     * when every entry is taken. Example: percent rows holding 0% and 10% give 20%.
     */
    private Object getUnsedComboBoxItem(Object[] items, int index)
    {
    	boolean flag = AbstractPortPanel.guardFlag;
        List usedItems = getUsedComboBoxItemsList(index);
        int i = 0;
        int maxIx = items.length;
        for (; i < maxIx; ++i)
        {
            Object item = items[i];
            if (! flag) {
              if (!usedItems.contains(item))
              {
                return item;
              }
            }
            if (flag) {
              break;
            }
        }
        return null;
    }

    

    /**
     * Collects the value in column index from every table row, duplicates included; the table
     * takes its row count from the model, which is the list size.
     */
    private List getUsedComboBoxItemsList(int index)
    {
         boolean flag = AbstractPortPanel.guardFlag;
         List result = new ArrayList();
        int i = 0;
        int rowCount = _table.getRowCount();
        for (int j = rowCount; i < j; i++)
        {
            Object content = _model.getValueAt(i, index);
            if (! flag) {
              result.add(content);
            }
            if (flag) {
              break;
            }
        }
        return result;
    }
    
    /**
     * Returns every free entry of items in array order, or an empty list when all are taken.
     */
    private List getUnusedComboBoxItems(Object[] items,int index) {
         boolean flag = AbstractPortPanel.guardFlag;
        List unusedItems = new ArrayList();
        List usedItems = getUsedComboBoxItemsList(index);
        int i = 0;
        int maxIx = items.length;
        for (; i < maxIx; ++i)
        {
            Object item = items[i];
            if (! flag) {
              if (!usedItems.contains(item)) {
                unusedItems.add(item);
              }
            }
            if (flag) {
              break;
            }
        }
        return unusedItems;
    }
    
    /**
     * Blank, non-integer or non-positive text shows a message and gives false. A positive value is
     * multiplied by 1000 and compared with IfTrafficMonitor.getLinkTime(): a smaller result shows
     * a warning and gives false, and an equal or larger one gives true. Example: "5" becomes 5000;
     * with a link time of 7000 it fails, and with 3000 it passes.
     */
    private boolean check()
    {
         boolean flag = AbstractPortPanel.guardFlag;
        String intervalStr = _intervalField.getText().trim();
        String invalidIntervalMsg = MibBrowserUtil.getString("msgIntervalInvalidNumber",
            "Interval must be an integer."); 
        if (! flag) {
          if (intervalStr.length() == 0)
          {
              invalidIntervalMsg = MibBrowserUtil.getString("IntervalNullError",  "Interval can't be null."); 
              JOptionPane.showMessageDialog(getRootPane().getParent(), invalidIntervalMsg);
              return false;
          }
          try
          {
            // Non-numeric text, or a number outside the int range, throws here and lands in the
            // catch, which shows the integer message.
            int interval = Integer.valueOf(intervalStr).intValue();
            if (! flag) {
              if (interval <= 0)
              {
                invalidIntervalMsg = MibBrowserUtil.getString("msgIntervalInvalidNumber",
                        "Interval must be a positive value"); 
                JOptionPane.showMessageDialog(getRootPane().getParent(),
                        invalidIntervalMsg);
                if (! flag) {
                  return false;  
                }
              } 
            	// Seconds times 1000 before the comparison with the link time.
            	interval = interval * 1000;
                long lt = IfTrafficMonitor.getLinkTime(); 
                long diff = 0;
                if (! flag) {
                  diff = interval < lt ? -1 : interval == lt ? 0 : 1;
                }
                if (! flag) {
                  if (diff < 0) {
                      invalidIntervalMsg = MibBrowserUtil.getString("The interval value is smaller than SNMP agent's response time.");
                      JOptionPane.showMessageDialog(getOwner(), invalidIntervalMsg, 
                      	MibBrowserUtil.getString("Warning"), JOptionPane.WARNING_MESSAGE);
                      if (! flag) {
                        return false;
                      }
                     }
                     // An equal value leaves diff at 0; setting it to 1 lets the equal case pass
                     // too.
                     diff = 1; 
                }
               return diff != 0; 
            }
          }
          catch (Exception e)
          {
            JOptionPane.showMessageDialog(getRootPane().getParent(),
                invalidIntervalMsg);
            if (! flag) {
              return false;
            }
          }
        }
        // Reached only when guardFlag is set: validation is skipped, the raw text is shown and
        // false is returned.
        JOptionPane.showMessageDialog(getRootPane().getParent(), intervalStr);
        return false;
    }

	/**
	 * Package-level accessors let listeners, editors and the model in this package reach the
	 * dialog's private fields and helpers.
	 */
	static JTable getTable(ChartSettingsDialog dialog)
	{
		return dialog._table;
	}

	static Object getUnusedItem(ChartSettingsDialog dialog, Object[] items, int index)
	{
		return dialog.getUnsedComboBoxItem(items, index);
	}

	static PercentColorTableModel getModel(ChartSettingsDialog dialog)
	{
		return dialog._model;
	}

	static boolean runCheck(ChartSettingsDialog dialog)
	{
		return dialog.check();
	}

	static JTextField getIntervalField(ChartSettingsDialog dialog)
	{
		return dialog._intervalField;
	}

	static List getColorObjectList(ChartSettingsDialog dialog)
	{
	  return dialog._colorObjectList;
	}

	static List getUnusedItems(ChartSettingsDialog dialog, Object[] items, int index)
	{
		return dialog.getUnusedComboBoxItems(items, index);
	}
}
