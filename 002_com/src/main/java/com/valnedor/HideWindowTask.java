package com.valnedor;

/**
 * Hides the static window <code>DefaultTitleBar.dropMarker</code>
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
		if( !ContainerBase.enableFlag && DefaultTitleBar.dropMarker == null )
			return;
		DefaultTitleBar.dropMarker.setVisible( false );
	}

}
