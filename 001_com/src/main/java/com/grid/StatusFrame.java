package com.grid;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;

import javax.swing.JFrame;

/**
 * A <code>JFrame</code> which can contain a {@link StatusBar}.
 */
public class StatusFrame extends JFrame {

	StatusBar _statusBar;
	WindowAdapter _windowAdapter;

	/**
	 * Adds the specified StatusBar to this StatusFrame. 
	 * Overwrites any previous StatusBar added to this StatusFrame.
	 * @param statusBar
	 */
	public void addStatusBar ( StatusBar statusBar ) {
        // Adding to SOUTH replaces whatever the content pane held there before.
        this.getContentPane().add( statusBar, BorderLayout.SOUTH );
		_statusBar = statusBar;
	}
	/**
	 * Returns the StatusBar if any.
	 * @return the StatusBar.
	 */
	public StatusBar getStatusBar() {
		return _statusBar;
	}
	/**
	 * Sets the status bar message, prepends a space to
	 * <code>message</code> if it doesn't begin with &lt;html.
	 * A null message is ignored.
	 * @param message.
	 */
	public void setStatusMessage( String message ) {
		// Without a status bar, messages are silently dropped.
		if( _statusBar != null ) {
			if ( message == null ) {
				return;
			}
			// HTML text is passed through unchanged; a leading space would stop Swing from
			// rendering it as HTML.
			if ( message.startsWith("<html")) {
				this._statusBar.setStatusMessage(message);
				return;
			}
			this._statusBar.setStatusMessage(" " + message);
		}
	}
	/**
	 * Removes the StatusBar if any, hides it and returns it.
	 * @return the StatusBar or null if none.
	 */
	public StatusBar removeStatusBar() {
		if( _statusBar != null ) {
            // The field is kept after removal so restoreStatusBar can put the same bar back.
            getContentPane().remove( _statusBar );
			_statusBar.setVisible(false);
		}
		return _statusBar;
	}
	/**
	 * Makes the removed statusBar visible and adds it again.
	 *
	 */
	public void restoreStatusBar() {
		if( _statusBar != null ) {
			_statusBar.setVisible(true);
            getContentPane().add( _statusBar, BorderLayout.SOUTH );
		}
	}
	/**
	 * Returns true if the StatusBar is visible, false if not.
	 * @return true if the statusBar is visible.
	 */
	public boolean isStatusBarVisible() {
		if( _statusBar != null ) {
			return _statusBar.isVisible();
		}
		return false;
	}
	/**
	 * Installs a WindowCloseListener on this frame.
	 */
	public void setExitOnClose() {
		// Each call installs another listener, but only the latest is remembered, so
		// disableCloseButton removes just that one.
		_windowAdapter = new WindowCloseListener(this);
		addWindowListener( _windowAdapter );
	}
	/**
	 * Makes the close button do nothing and removes the
	 * listener installed by setExitOnClose, if any.
	 */
	public void disableCloseButton() {
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		if( _windowAdapter != null ) {
            this.removeWindowListener(_windowAdapter);
			_windowAdapter=null;
		}
	}
	/**
	 * Centres this frame on the screen.
	 */
	public void centerOnScreen() {
		
	    boolean isVisible = isVisible();
		// The frame is hidden while it is moved and then returned to its earlier visibility.
		this.setVisible( false );
		Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameDimension = this.getSize();
		screenDimension.height = screenDimension.height/2;
		screenDimension.width = screenDimension.width/2;
		frameDimension.height = frameDimension.height/2;
		frameDimension.width = frameDimension.width/2;
		// Example: screen 1920x1080 and frame 800x600 give x = 960 - 400 = 560 and y = 540 - 300 =
		// 240.
		int x = screenDimension.width - frameDimension.width;
		int y = screenDimension.height - frameDimension.height;
		this.setLocation( x, y );
		setVisible(isVisible);
	}

}
