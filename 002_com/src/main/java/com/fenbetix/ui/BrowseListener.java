/*
 * Opens a fixed web page in the desktop browser when the action fires, calling java.awt.Desktop
 * only through reflection.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.net.URI;

class BrowseListener implements ActionListener {
    final HelpDialogListener owner;

    BrowseListener(HelpDialogListener owner) {
        super();
        this.owner = owner;
    }

  

    @Override
    public void actionPerformed(ActionEvent ae) {
    	try 
	        {
    		Class desktopClass = Class.forName("java.awt.Desktop");
			Method getDesktopMethod = desktopClass.getMethod("getDesktop");		
			
			// getDesktop is static, so it is invoked with a null target; any failure here or in
			// browse, including a missing Desktop class, reaches the catch and is only printed.
			Object desktopObj = getDesktopMethod.invoke(null);
			
			Method browseMethods = desktopClass.getMethod("browse", new Class[]{URI.class});
			
			System.out.println("To open URI");

			browseMethods.invoke(desktopObj, new URI("http://vendor.example"));
			
	        }catch(Exception e)
		   {
			   System.out.println(e); 
		   }
    }
}
