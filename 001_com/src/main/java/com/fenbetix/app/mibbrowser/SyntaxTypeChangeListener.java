/*
 * Reacts to a change in the varbind editor's type combo by adjusting the value field. DateAndTime
 * fills an empty field with the current time in the editor's date format and sets a date hint.
 * IpAddress sets an address hint, and other types leave the field unchanged.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

/**
 * Listener for type change combo. 
 */
class SyntaxTypeChangeListener implements ActionListener {
    final VarBindEditor editor; 
    SyntaxTypeChangeListener(VarBindEditor editor){
        this.editor = editor;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
    	Object typeO = VarBindEditor.getTypeField(editor).getSelectedItem();
    	
    	
        // With no selection, the type is taken as OctetString, which matches neither case below,
        // so nothing changes.
        if (typeO == null) {
            typeO = "OctetString";
        }
        String type = typeO.toString();
       
        boolean isDateString = "DateAndTime".equals(type); 
        if (isDateString) {
        	// Existing text is kept; only a blank or whitespace-only field gets the current date.
        	if (VarBindEditor.getValueField(editor).getText().trim().length() == 0){
        		String dateStr = VarBindEditor.getFormat().format(new Date());
				VarBindEditor.getValueField(editor).setText(dateStr);
             }
        	VarBindEditor.getValueField(editor).setHint("Format is year-month-dayOfMonth,hour:minute:second");
            // Returning here skips the IpAddress check.
            return;
        }
        isDateString = "IpAddress".equals(type);
               
        if (isDateString) {
            VarBindEditor.getValueField(editor).setHint("IPv4 or IPv6 address. IPv6 Format: 2x:2x:2x:2x:2x:2x:2x:2x - e.g.  2001:0db8:85a3:0000:0000:8a2e:0370:7334");
    
        }
    }
}
