/*
 * Table cell renderer that splits a cell value on the marker "!@#": the part before it is shown
 * and the part after it becomes the tooltip. A value without the marker is shown as it is and is
 * also its own tooltip.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class TooltipCellRenderer extends DefaultTableCellRenderer{
   
    @Override
    public Component getTableCellRendererComponent(JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,int column)
    {            
        super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
 
        if(value!=null)
        {
            String v=value.toString();
            // text before the separator is shown, text after it is the tooltip
            String sep="!@#";
            // Example: "eth0!@#Uplink port" shows "eth0" with tooltip "Uplink port"; only the
            // first marker splits, so later markers stay in the tooltip.
            int i=v.indexOf(sep);
            if(i>=0)
            {
                setValue(v.substring(0,i));
                v=v.substring(i+sep.length());
            }
            else if("Descr".equals(v))
            {
                    // The exact text "Descr" is drawn top-aligned below a blank line using HTML.
                    setValue("<html><body><p><br>Descr");                  
                    setVerticalAlignment(JLabel.TOP);

            } else {
                    // The renderer instance is reused for every cell, so alignment is reset here
                    // or a Descr cell would leave later cells top-aligned.
                    setVerticalAlignment(JLabel.CENTER);      
            } 
            
            setToolTipText(v);
        }
        return this;
    }
}
