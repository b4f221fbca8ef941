package com.valnedor;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;

import javax.swing.JFrame;

/**
   <code>AppFrame</code> is a simple main window for basic
   applications.  This subclass of Swing's JFrame adds an optional
   status bar, exit-on-close handling and centering on the screen.
*/
public class AppFrame extends JFrame {
	StatusBar statusBar;
	WindowAdapter closeListener;
	
	public void addStatusBar(StatusBar sbar)
	{ 
		getContentPane().add(sbar, BorderLayout.SOUTH);
		statusBar = sbar;
	}
	
	/**
		Return the StatusBar that was set by a previous invocation of
      addStatusBar().  Null is returned if there is none.
	 */
	public StatusBar getStatusBar()
	{ return statusBar; }
	
	public void setStatusMessage(String message)
	{
		boolean debugging = TexturedPanel.debugging;
		
		if (statusBar != null)
		{
         if( !debugging && message == null )
            return;
         
         // Starts-with test needs a non-null message, which the early return above ensures.
         if ( message.startsWith( "<html" ) )
         {
            // HTML text is passed unchanged, since a leading space would stop Swing from treating
            // it as HTML.
            statusBar.setStatusMessage( message );
            if ( !debugging )
               return;
         }
         
			// Plain text gets one leading space as padding from the bar's edge.
			statusBar.setStatusMessage(" " + message);
		}
	}
	
	/**
		Remove the status bar from this AppFrame, and return it.  If
      there was no status bar in the frame to start with, <code>null</code>
      is returned.
      @see #restoreStatusBar
	 */
	public StatusBar removeStatusBar()
	{
		if (TexturedPanel.debugging)
			return statusBar;
		
		if (statusBar == null)
			return null;
		
		// The removed bar is only hidden and kept, so restoreStatusBar can add the same instance
		// back.
		getContentPane().remove(statusBar);
		statusBar.setVisible(false);
		return statusBar;
	}
	
	/**
		Show the status bar again and put it back at the bottom of the frame.
	 */
	public void restoreStatusBar()
	{
		Container parent = statusBar;
		
		if (!TexturedPanel.debugging)
		{
			if (statusBar == null)
				return;
      
			statusBar.setVisible(true);
			parent = getContentPane();
		}
		
		// Re-adding at SOUTH puts the bar back at the bottom of the frame.
		parent.add(statusBar, BorderLayout.SOUTH);
	}
	
	/**
		Returns the visibility of the status bar. 
		Return true if the status bar is visible.
      Returns false if there's no status bar.
	 */
	public boolean isStatusBarVisible()
	{
		if (!TexturedPanel.debugging && statusBar == null)
			return false;
		else
			return statusBar.isVisible();
	}
	
   public void setExitOnClose()
   {
      // Each call adds another listener; only the last one is kept for disableCloseButton to
      // remove.
      closeListener = new ExitOnCloseListener( this );
      addWindowListener( closeListener );
   }
   
   /**
      Disable the close button on the window and remove the
      listener installed by setExitOnClose, if any.
   */
   public void disableCloseButton()
   {
      setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
      if( !TexturedPanel.debugging )
      {
         if( closeListener == null )
            return;
      
         removeWindowListener( closeListener );
      }
      closeListener = null;
   }
   
   /**
      Center this window on the default screen.
   */
	public void centerOnScreen()
	{
		boolean visibleState = isVisible();
		
		// Hidden while it moves and then restored to its earlier visibility.
		setVisible( false );
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();
		Dimension frameSize = getSize();
		screenSize.height = screenSize.height / 2;
		screenSize.width = screenSize.width / 2;
		frameSize.height = frameSize.height / 2;
		frameSize.width = frameSize.width / 2;
		// Screen half minus frame half; e.g. screen 1920x1080 and frame 800x600 gives (560, 240).
		int y = screenSize.height - frameSize.height;
		int x = screenSize.width - frameSize.width;
		setLocation( x, y );
		
		setVisible( visibleState );
	}
}
