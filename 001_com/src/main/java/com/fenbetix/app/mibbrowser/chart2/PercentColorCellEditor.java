/*
 * Combo-box cell editor for the threshold table. On each edit it refills its box with the cell's
 * current value, followed by the choices no row yet uses, so a row cannot pick a percent or color
 * that another row already holds.
 */
package com.fenbetix.app.mibbrowser.chart2;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class PercentColorCellEditor extends DefaultCellEditor
{
	final ChartSettingsDialog dialog;

	public PercentColorCellEditor(ChartSettingsDialog dialog, JComboBox comboBox) {
		super(comboBox);
		this.dialog = dialog;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table,
            Object value,
            boolean isSelected,
            int row,
            int column)
    {
		boolean flag = AbstractPortPanel.guardFlag;
        List unused = null;
        int index = column;
        if (! flag) {
          if (column == PercentColorTableModel.PERCENT_COLUMN_INDEX) {
            unused = ChartSettingsDialog.getUnusedItems(dialog, ChartSettingsDialog.PERCENTS, column);
            index = column;
          }
        }
        if (index == PercentColorTableModel.COLOR_COLUMN_INDEX) {
            unused = ChartSettingsDialog.getUnusedItems(dialog, ChartSettingsDialog.COLORS, column);
        }

        // The current value goes first. It is in use, so it is already left out of unused and
        // appears once. Example: with rows at 0% and 50%, editing the 50% row lists 50%, then 10%
        // through 40% and 60% through 100%.
        JComboBox comboBox = (JComboBox)getComponent();
        comboBox.removeAllItems();
        comboBox.addItem(value);
        
        for (int i = 0, size = unused.size(); i < size; i++)
        {
            if (flag) {
              return comboBox;
            }
            comboBox.addItem(unused.get(i));
            if (flag) {
              break;
            }
        }
        
        // The superclass selects value in the box and returns the box as the editor.
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }
}
