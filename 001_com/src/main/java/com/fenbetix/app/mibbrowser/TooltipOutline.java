/*
 * Outline tree table that, while AppFlags.flag is 0, sets each rendered JComponent's tooltip to
 * the string form of its cell value; a null value sets no tooltip.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;

import org.netbeans.swing.outline.Outline;

class TooltipOutline extends Outline {
	final SwitchPortPane switchPortPane;
	TooltipOutline(SwitchPortPane switchPortPane) {
		this.switchPortPane = switchPortPane;
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component comp = super.prepareRenderer(renderer, row, column);
		if (AppFlags.flag == 0) {
			if (comp instanceof JComponent) {
				JComponent jcomp = (JComponent) comp;
				Object value = this.getValueAt(row, column);
				if (AppFlags.flag == 0) {
					if (jcomp != null && value != null) {
						jcomp.setToolTipText(value.toString());
					}
				}
			}
		}

		return comp;
	}
}
