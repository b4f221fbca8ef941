/*
 * Applies and checks the license file, and keeps a properties file in the user's home directory.
 * The action asks for a file and verifies it with verifyLicense. It then copies the file to the
 * path from getLicenseFileName and clears Logger2.IS_EVAL. checkLicense runs the same verification
 * against that copied file. verifyLicense also sets SnmpSimulatorAgent.MAX_AGENT_COUNT from the
 * file's agentCount property. The static block fills userFilePath, which getUserFileData and
 * saveUserFileData both read.
 */
package com.fenbetix.ui;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import com.fenbetix.protocol.snmp.SnmpSimulatorAgent;
import com.fenbetix.util.ChooserState;
import com.fenbetix.util.ClassPaths;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.GeneralUtils;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.license.LicenseVerifier;

public class LicenseAction extends AbstractAction
{
	static HashSet cancelledIds;
	public final static String CANCELLED_IDS[] =new String[0];	

	static String userFilePath;
	
	protected LicenseAction()
	{
		super("LicenseAction");
		com.fenbetix.util.LicenseCheck.go();
		// the build only runs within 120 days after its time stamp
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		// A negative elapsed value means the clock reads earlier than the stamp. That case and
		// passing the upper bound both show an error dialog and end the process with status 1.
		if(elapsed > 10368000000L || elapsed < 0L)
		{
			JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}
	
	/**
     * Lets the user pick a license file.
     * Returns null if no file was chosen.
     */
    static File chooseLicenseFile()
    {
       return chooseLicenseFile( null);
    }

	/**
	 * Returns null when the user cancels the AWT dialog or the Swing chooser has no selection.
	 * dialogTitle applies only to the Swing chooser.
	 */
	static File chooseLicenseFile(String dialogTitle)
    {
		String fileName = null;
       
        // use the AWT FileDialog on Mac OS X
        if( GeneralUtils.IS_MAC)
        {
			FileDialog dialog = ChooserState.createFileChooser( SimMainFrame.getFrame(), false);
			dialog.setVisible( true);
			String subPath = dialog.getFile();
			// getFile is null when the AWT dialog is dismissed without a choice, so fileName stays
			// null.
			if( subPath != null)
				fileName = dialog.getDirectory() + subPath;
		}
        else
        {
        	File file = null;
        	
			JFileChooser fileChooser = ChooserState.createJFileChooser();
			if(dialogTitle != null)
			{
				fileChooser.setDialogTitle(dialogTitle);
			}
			fileChooser.showOpenDialog( SimMainFrame.getFrame());
			file = fileChooser.getSelectedFile();
            if( file != null)
            {
            	file = fileChooser.getSelectedFile();
            	fileName = file.getAbsolutePath();
            }
        }
        File foundCmd = null;
    	if(fileName != null)
        {
        	foundCmd = new File(fileName);
        }
        
    	return foundCmd;
    }
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			File licenseFile = chooseLicenseFile();
			if (licenseFile == null) return;

			String fPath = licenseFile.getAbsolutePath();
			// With ui true, verifyLicense has already shown its own error message before returning
			// false, so nothing more is reported here.
			if (!verifyLicense(fPath, true)) return;
			// copy license file
			String destPath = getLicenseFileName();
			try
			{
				MibBrowserUtil.copyFile(licenseFile.getAbsolutePath(), destPath);
			}
			catch (IOException ex)
			{
				JOptionPane.showMessageDialog(null, "Couldn't copy license file to " + destPath, "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Clearing IS_EVAL takes effect at once, so later verifyLicense calls in this run do
			// the full check instead of returning true early.
			Logger2.IS_EVAL = false;
			JOptionPane.showMessageDialog(null, "License file has been successfully applied!", "Info", JOptionPane.INFORMATION_MESSAGE);
		}
		catch (Exception ex)
		{
			// RuntimeExceptions rethrown by verifyLicense, such as a non-numeric agentCount, end
			// up here.
			Logger2.error(ex);
			JOptionPane.showMessageDialog(null, "Error occurred during applying license", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	private static String getUserFilePath()
	{
		String homeDir = System.getProperty( "user.home");
        return homeDir + "/" + ".imb_d";
	}

	/**
	 * A missing or unreadable file yields an empty Properties rather than an error.
	 */
	public static Properties getUserFileData() 
	{
		Properties data = new Properties();
		try 
		{
	    	InputStream is = new FileInputStream(userFilePath);	    		    	   
	    	data.load(is);
	    	is.close();	    	
		}
		catch(IOException e) 
		{
			// do nothing
	    }
	    return data;
	}	
	
	/**
	 * Overwrites the whole file with the given properties, and failures are only logged.
	 */
	public static void saveUserFileData(Properties data) 
	{
		OutputStream os = null;
	   	try 
		{
		   	os = new FileOutputStream(userFilePath);
		   	data.store(os, "");  
			os.close();
		}
	   	catch(Exception e)
	   	{
	   		Logger2.error(e);
	    }
	}

	static
    {
    	cancelledIds = new HashSet();
    	cancelledIds.addAll(Arrays.asList(CANCELLED_IDS));
    	userFilePath = getUserFilePath();
    }
	
	public static boolean checkLicense(boolean ui)
	{
		String fPath = getLicenseFileName();		
		return verifyLicense(fPath, ui);
	}
	
	/**
	 * Resolves license.dat inside the directory ClassPaths returns for the empty name, as an
	 * absolute path.
	 */
	public static String getLicenseFileName()
	{
		String destPath = ClassPaths.getSpecificDirectory("");
		destPath += "/license.dat";
		File f = new File(destPath);
		destPath = f.getAbsolutePath();
		return destPath;
		
	}
	
	/**
	 * While Logger2.IS_EVAL is true, the method returns true after only printing the path.
	 * Otherwise the checks run in order: the file exists, LicenseVerifier.verify accepts it and
	 * fills props, then verifyProperties returns 0. With ui false, failures return false silently.
	 * Any exception, including a missing agentCount passed to parseInt, is rethrown as a
	 * RuntimeException carrying only its text.
	 */
	static boolean verifyLicense(String fPath, boolean ui)
	{
		System.out.println("license file: "+fPath);
		if(Logger2.IS_EVAL)
			return true;
		try
		{
			File f = new File(fPath);
			boolean exists = f.exists();
			boolean isCorrect = false;
			if(exists)
			{
				Properties props = new Properties();
				isCorrect = LicenseVerifier.verify(fPath, props);
				if(!isCorrect) {
					if(ui)
						SimMainFrame.err( "License file ( " + fPath + " ) is corrupted.");
					return false;
				}
				if(LicenseVerifier.verifyProperties(props, true) != 0) {
					if(ui)
						SimMainFrame.err( "License file ( " + fPath + " ) is not correct.");
					return false;
				}
				// An agentCount of "10", for example, sets the agent limit to 10.
				int max_agent = Integer.parseInt( (String) props.getProperty("agentCount") );
				SnmpSimulatorAgent.MAX_AGENT_COUNT = max_agent;
				Logger2.info("Maximum number of agents:"+max_agent);
			}
			else
			{
				if(ui)
					SimMainFrame.err( "License file ( " + fPath + " ) does not exist.");
				return false;
			}
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException( e.toString());
		}
	}
}
