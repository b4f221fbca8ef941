/*
 * Renders a property table in three layouts chosen by cell position. Row 8 of column 1 shows a
 * wrapping read-only text area, column 1 of rows 1 to 7 shows a label with an optional '...'
 * button, and every other cell falls back to the superclass. Both custom layouts split values on
 * the "!@#" delimiter into displayed text and tooltip. One set of components is reused for every
 * cell, so each call resets what the previous cell left.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Table cell renderer.
 */
class PropertyCellRenderer extends TooltipCellRenderer
{
    static int i = 0;
    /**
     * Holds the wrapping text area and is returned only for row 8, column 1.
     */
    private JPanel _panel = new JPanel();
    /**
     * Holds the label and, for long values, the '...' button on its east side; returned for column
     * 1 of rows 1 to 7.
     */
    private JPanel _panel2 = new JPanel();
    private JLabel _label = new JLabel();
    private JButton _button = new JButton();
    private JTextArea _textArea = new JTextArea(1, 10);

    /**
     * Constructs PropertyCellRenderer.
     */
    public PropertyCellRenderer()
    {
        // setup action button
        _button.setText("...");
        _button.setPreferredSize(new Dimension(16, 8));
        _button.setEnabled(true);

        _panel.setLayout(new BorderLayout());
        _panel.add(_textArea);
        _textArea.setEditable(false);
        _textArea.setLineWrap(true);
        _textArea.setWrapStyleWord(true);

        // setup label
        _label.setMinimumSize(new Dimension(25, 40));

        // setup panel2
        _panel2.setLayout(new BorderLayout());
        _panel2.add(_label, BorderLayout.CENTER);

        //set centered vertical alignment for label display
        setVerticalAlignment(SwingConstants.CENTER);
    }

    /**
     * Invoked before a cell is rendered.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus,
        int row, int column)
    {
        // Tested before the row range below, which would otherwise send row 8 to the superclass.
        if (row == 8 && column == 1)
        {
            String valueStr = "";
            if (value == null)
            {
                _textArea.setText("");
            }
            else if(value.toString().length() <= 0)
            {
                _textArea.setText("");
            }
            else {
                valueStr = value.toString();
                _textArea.setText(valueStr);

                // see if the delimiter exists in the value...
                int pos = valueStr.indexOf("!@#");
                // The check uses pos > 0, so a value starting with the delimiter keeps its full
                // text. For example "!@#x" is shown as "!@#x", while the search below finds the
                // delimiter at 0 and sets the tooltip to "x".
                if(pos > 0)
                {
                    // set variable name to table
                    _textArea.setText(valueStr.substring(0, pos));
                    valueStr = valueStr.substring(pos+"!@#".length());
                }

                // set description to tool tip if it's long var binding
                pos = valueStr.indexOf("!@#");
                if(pos < 0)
                {
                    _panel.setToolTipText(null);
                }
                else
                {
                    _panel.setToolTipText(valueStr.substring(
                        pos+"!@#".length()));
                }
            }
            if (isSelected) {
                _panel.setBackground(table.getSelectionBackground());
                _panel.setForeground(table.getSelectionForeground());
            } else {
                // Unselected, this cell is always light gray, unlike the alternating rows of
                // column 1.
                _panel.setBackground(new Color(233, 233, 233));
                _panel.setForeground(table.getForeground());
            }
            return _panel;
        }
        else if (row <= 0 || row >= 8)
        {
            return super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);
        }
        else if(column == 1)
        {
            String valueStr;
            // Removed on every call because the shared panel may still hold it from the previous
            // cell; it is re-added only when this value needs it.
            _panel2.remove(_button);
            if (value == null)
            {
                _label.setText("");
            }
            else {
                valueStr = value.toString();
                _label.setText(valueStr);

                // add a '...' button to allow viewing long strings
                // if the value string is wider than the table.
                if(valueStr.length()*5 > table.getWidth()-65)
                {
                    _panel2.add(_button, BorderLayout.EAST);
                }

                // set description to tool tip if it's long var binding
                int pos = valueStr.indexOf("!@#");
                if(pos < 0)
                {
                    _panel2.setToolTipText(null);
                }
                else
                {
                    _panel2.setToolTipText(valueStr.substring(
                        pos+"!@#".length()));
                    _label.setText(valueStr.substring(0, pos));
                }
            }
            if (isSelected) {
                _panel2.setBackground(table.getSelectionBackground());
                _panel2.setForeground(table.getSelectionForeground());
                _label.setBackground(table.getSelectionBackground());
                _label.setForeground(table.getSelectionForeground());
                _button.setBackground(table.getSelectionBackground());
                _button.setForeground(table.getSelectionForeground());
                // Selected cells return here, skipping the row striping and the table-foreground
                // colours below.
                return _panel2;
            } else if (row % 2 == 0) {
                _label.setBackground(new Color(233, 233, 233));
                _button.setBackground(new Color(233, 233, 233));
                _panel2.setBackground(new Color(233, 233, 233));
            } else {
                _label.setBackground(Color.white);
                _button.setBackground(Color.white);
                _panel2.setBackground(Color.white);

            }
            _label.setForeground(table.getForeground());
            _button.setForeground(table.getForeground());
            _panel2.setForeground(table.getForeground());
            return _panel2;
        }
        else {
            return super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);

        }
    }
}
