/*
 * Limits a Swing file chooser to WAV files with a case-insensitive name check, so "ALARM.WAV" is
 * listed too.
 */
package com.fenbetix.app.mibbrowser.trapaction;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class WavFileFilter extends FileFilter 
{
	final BrowseSoundListener listener;
	WavFileFilter(BrowseSoundListener listener)
	{
		this.listener = listener;
	}
	   public boolean accept(File f){
	        // Directories are accepted so the user can still browse into them.
	        if(f.isDirectory()){
	            return true;
	        }
	        String name = f.getName();
	        String lower = name.toLowerCase();
	        if(lower.endsWith(".wav") )
	            return true;
	        else
	            return false;
	    }

	    //The description of this filter
	    public String getDescription() {
	        return "wav File";
	    }
}
