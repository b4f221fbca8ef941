package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class PropertyCellRendererTest
{
    @Test
    void descriptionCellShowsPlainText()
    {
        PropertyCellRenderer renderer = new PropertyCellRenderer();
        JTable table = new JTable(9, 2);
        // The value is shown unchanged in the first JTextArea of the cell's panel.
        JPanel cell = (JPanel) renderer.getTableCellRendererComponent(table, "The name of the system.", false, false, 8, 1);
        assertEquals("The name of the system.", ((JTextArea) cell.getComponent(0)).getText());
    }
}
