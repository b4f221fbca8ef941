/*
 * Edits the value column of a fixed-layout details table and picks the component by row. Row 8,
 * column 1 gets a read-only text area. Rows 1 to 7 of column 1 get a label that can carry a
 * tooltip and, for long values, a "..." button. Every other cell goes to the table's default
 * Object editor. The button opens a modal window showing the full value, titled with the row's
 * column 0 text, and then cancels the edit.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellEditor;

class DetailCellEditor extends AbstractCellEditor implements TableCellEditor,
        ActionListener {
    private JPanel _panel = new JPanel();
    
    private JPanel _panel2 = new JPanel();

    private JLabel _label = new JLabel();

    private JButton _button = new JButton();

    private Object _value;

    private String _title = "";

    private String _text = "";

    private JTable _table;

    private JTextArea _textArea = new JTextArea(1, 10);

    private Frame _frame;

    public DetailCellEditor(JTable table, Frame searchFrame) {
        _frame = searchFrame;

        _button.setText("...");
        _button.setPreferredSize(new Dimension(16, 8));
        _button.addActionListener(this);

        _panel.setLayout(new BorderLayout());
        _panel.add(_textArea);
        _textArea.setEditable(false);

        _panel2.setLayout(new BorderLayout());
        _panel2.add(_label, BorderLayout.CENTER);

        _table = table;
        // Sizes row 8, the text-area row, to the height of row 1.
        _table.setRowHeight(8, _table.getRowHeight(1));
    }

    /**
     * Only mouse events start editing. A click starts it unless it lands inside the rectangle of
     * row 0, column 1; a null event or any other kind of event never does.
     */
    public boolean isCellEditable(EventObject e) {
        if (e == null) {
            return false;
        }

        if (e instanceof MouseEvent) {
            int x = ((MouseEvent) e).getX();
            int y = ((MouseEvent) e).getY();

            if (!_table.getCellRect(0, 1, true).contains(x, y)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the text the editor last displayed, with any "!@#" tooltip part removed, rather than
     * the raw value passed in.
     */
    public Object getCellEditorValue() {
        return _text;
    }

    // In cell values, "!@#" separates the displayed text from its tooltip.
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {
        // Kept whole, separator included, for the detail window that the button opens.
        _value = value;
        if (row == 8 && column == 1) {
            if (value == null) {
                _textArea.setText("");
                _text = _textArea.getText();
                return _panel;
            } else {
                String temp = value.toString();
                int index = temp.indexOf("!@#");
                // Only a separator after the first character counts. A value that has none, or
                // starts with it, is shown whole.
                if (index > 0) {
                    _textArea.setText(temp.substring(0, index));
                    String toolTip = temp.substring(index
                            + "!@#".length());
                } else {
                    _textArea.setText(temp);
                }

                _text = _textArea.getText();
                return _panel;
            }
        }
        // Rows 0 and below, and rows 8 and above outside the text-area cell, use the table's
        // default editor.
        if (row <= 0) {
            return table.getDefaultEditor(Object.class)
                    .getTableCellEditorComponent(table, value, isSelected,
                            row, column);
        } else if (row >= 8) {
            return table.getDefaultEditor(Object.class)
                    .getTableCellEditorComponent(table, value, isSelected,
                            row, column);
        } else if (column == 1) {
            // The same panel is reused for every cell, so the button is removed first and added
            // back only for long values.
            _panel2.remove(_button);
            if (value != null) {
                String temp = value.toString();
                _label.setText(temp);
                // This allows about 6 pixels per character against the table width minus 65. On a
                // 400-pixel table the limit is 335, so a 60-character value (360) gets the button
                // and a 50-character value (300) does not. The length counted still includes any
                // tooltip part.
                if (temp.length() * 6 > table.getWidth() - 65) {
                    _panel2.add(_button, BorderLayout.EAST);
                }

                int index = temp.indexOf("!@#");
                // With no separator the tooltip is cleared, because the panel would otherwise keep
                // the one set for an earlier cell. Unlike row 8, a separator at position 0 is
                // honoured here and leaves an empty label.
                if (index < 0) {
                    _panel2.setToolTipText(null);
                } else {
                    _panel2
                            .setToolTipText(temp.substring(index
                                    + "!@#".length()));
                    _label.setText(temp.substring(0, index));
                }
            } else {
                _label.setText("");
            }

            _text = _label.getText();
            // _title changes only when column 0 holds a value; otherwise the window keeps the
            // title from an earlier row.
            if (table.getValueAt(row, 0) != null) {
                _title = table.getValueAt(row, 0).toString();
            }
            return _panel2;
        } else {
            return table.getDefaultEditor(Object.class)
                    .getTableCellEditorComponent(table, value, isSelected,
                            row, column);
        }
    }

    public void actionPerformed(ActionEvent e) {
        // The dialog is modal, so setVisible below blocks until the window closes, and only then
        // is the edit cancelled without changing the cell.
        JDialog dialog = new JDialog(_frame, true);
        JEditorPane text = new JEditorPane();

        text.setEditable(false);
        // Shows the raw value, including any "!@#" and the tooltip text after it.
        text.setText(_value.toString());
        text.setCaretPosition(0);
        dialog.setContentPane(new JScrollPane(text));

        dialog.setTitle(_title);
        dialog.setSize(500, 400);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        Flags.centerOnFrame(_frame, dialog);
        dialog.setVisible(true);
        cancelCellEditing();
    }

}
