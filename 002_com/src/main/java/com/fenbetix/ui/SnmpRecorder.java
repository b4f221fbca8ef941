/*
 * Standalone entry point that builds the window for recording SNMP agent data: it registers a
 * StatusFrame with SimMainFrame, places an ExitOnCancelDialog's content in it, adds a status bar,
 * then sizes, centres and shows the frame.
 */
package com.fenbetix.ui;

import javax.swing.JComponent;
import javax.swing.UIManager;

import com.grid.StatusFrame;
import com.grid.StatusBar;
import com.grid.Flags;
import com.fenbetix.util.Logger2;

public class SnmpRecorder 
{
	
	public SnmpRecorder()
	{
		
	}
	
    public static void main(String[] args) 
    {
        try 
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            
            StatusFrame frame = new StatusFrame();
            SimMainFrame.setFrame(frame);
            frame.setIconImage(SimMainFrame.getImage("recorder.png").getImage());
            String name = "Record SNMP Agent Data";
            frame.setTitle(name);
            RecordDialog dlg = new ExitOnCancelDialog(frame, name, true,frame);
            frame.addWindowListener(new ExitOnCloseListener());
            // Only the dialog's content pane is moved into the frame, so the dialog's controls
            // appear inside this window.
            frame.getContentPane().add(dlg.getContentPane());
            StatusBar bar = new StatusBar(new JComponent[]{StatusBar.INDICATOR_STATUS}, true);
            frame.addStatusBar(bar);
            frame.setSize(380, 500);
            Flags.centerOnScreen(frame);
            frame.setVisible(true);
         
        } catch (Exception e) 
        {
            Logger2.error(e);
        } 
        
    } // eof main

} // eof class SnmpRecorder
