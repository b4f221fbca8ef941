/*
 * Loads each name from the comma-separated list into owner.roots on a background thread, one
 * DisplayHintRegistry per name in list order.
 */
package com.fenbetix.ui;

import com.fenbetix.util.DisplayHintRegistry;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibTreeManager;
import com.fenbetix.util.StringSplitter;

class MibLoadThread extends Thread {
    final MibFileEditor owner;
    final String names;

    MibLoadThread(MibFileEditor owner, String names) {
	super();
	this.owner = owner;
	this.names = names;
    }

    @Override
    public void run() {
	String[] mibFiles = StringSplitter.parse(names, ',', true, true);

	// The array is sized to the parsed names before any load, so a name whose load throws keeps a
	// null slot after the error is logged.
	owner.roots = new DisplayHintRegistry[ mibFiles.length ];
	for( int i=0; i<mibFiles.length; i++ )
	{
		try {
				owner.roots[i] = MibTreeManager.loadMib(mibFiles[i],false); 
		}
		catch( Exception ex )
		{
			Logger2.error( ex );
		}
        if(SimMainFrame.stubbed) break; 
	}
    }
}
