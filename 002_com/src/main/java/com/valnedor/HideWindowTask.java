package com.valnedor;

/**
 * Hides the static window <code>DefaultTitleBar.window</code>
 */
class HideWindowTask implements Runnable 
{
	final DefaultTitleBar manager;
	
	HideWindowTask(DefaultTitleBar manager){
		this.manager = manager;
	}

	/**
	 * Hides the static window if it exists.
	 */
	@Override
	public void run(){
		// If enableFlag is true, this check is skipped and a null window throws.
		if( !ContainerBase.enableFlag && DefaultTitleBar.window == null )
			return;
		DefaultTitleBar.window.setVisible( false );
	}

}
