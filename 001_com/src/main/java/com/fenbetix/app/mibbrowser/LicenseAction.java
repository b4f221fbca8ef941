/*
 * Applies, stores and checks the application's license. The menu action lets the user pick a
 * license file, reads it as text and sends it to the server through ConnectionManager as a
 * ServerMessage with code 23. Static helpers run the evaluation trial clock kept in a properties
 * file under the config directory, and validate a license file or string: the file route first
 * verifies it through a class loaded by reflection, then validateLicenseData checks revocation,
 * the enterprise flag and the version. _isUserDirChecked and _isValidInstall cache the trial
 * verdict for the rest of the process.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.license.FloatingLicenseManager;
import com.fenbetix.protocol.snmp.mibgen.MibGenDialog;
import com.fenbetix.server.ServerMessage;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.ChooserState;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class LicenseAction extends AbstractAction {

  /**
   * Revoked license ids, filled once from CANCELLED_IDS by the static block below;
   * validateLicenseData rejects any license whose id is in this set.
   */
  static HashSet _cancelledIDs = new HashSet();
  // These ids are for licenses that are cancelled
  public static final String CANCELLED_IDS[] = new String[] {
  };

  static {
    _cancelledIDs.addAll(Arrays.asList(CANCELLED_IDS));
  }

  /**
   * Set once checkTrialValid has read the trial file, so later calls return the cached
   * _isValidInstall instead of reading the disk again.
   */
  static boolean _isUserDirChecked = false;

  /**
   * Resolved once when the class loads; getUserFileData and saveUserFileData both use this path.
   */
  static String USER_FILE = getUserFilePath();

  /**
   * Trial verdict from the first checkTrialValid run; it starts true, so nothing counts as invalid
   * before that check.
   */
  static boolean _isValidInstall = true;

  /**
   * Appended to the missing-license message in validateLicenseFile to point the user at the menus
   * that request and apply a license.
   */
  public static final String USE_APPLY_LICENSE = "\n"
    + "Use the \"Help/Apply License File\" menu to apply your license file. "
    + "If you do not have license file, submit a request using \"Help/Request License File\" or online at http://vendor.example/mibbrowser_license.shtml";


  protected LicenseAction() {
	    super("LicenseAction");
  }
  /**
   * Opens the chooser without setting a title, so the dialog keeps its default one.
   */
  static File chooseLicenseFile() {
    return chooseLicenseFile(null);
  }

  /**
   * Choose a license file
   *
   * @return The license file
   */
  static File chooseLicenseFile(String dialogTitle) {
	  int d0 = AppFlags.flag;
      String filename = null;
      // On macOS the native AWT FileDialog is used; getFile gives only the name, so the directory
      // is prepended, and a null name means the user cancelled.
      if(MainFrame.IS_MAC) {
          FileDialog fileDlg = ChooserState.createFileChooser(MainFrame.getFrame(), false);

          fileDlg.setVisible(true);
          filename= fileDlg.getFile();
          if(d0==0) {
        	  if(filename == null)
        		  return null;
        	  filename = fileDlg.getDirectory() + filename;
          }
      } else {
          // Elsewhere a JFileChooser is shown; dialogTitle is applied only when it is not null,
          // and no selection leaves filename null.
          JFileChooser fc = ChooserState.createJFileChooser();
          if(d0==0) {
        	  if(dialogTitle != null)
        		  fc.setDialogTitle(dialogTitle);
        	  fc.showOpenDialog(MainFrame.getFrame());
          }
          if(d0!=0 || fc.getSelectedFile() != null)
        	  filename = fc.getSelectedFile().getAbsolutePath();
      }// if(MainFrame.IS_MAC) else

      // Null when nothing was chosen, so callers must test the result before using it.
      if(filename != null) {
          return new File(filename);
      } else {
          return null;
      }
  } // chooseLicenseFile()

  @Override
  public void actionPerformed(ActionEvent e) {

      try {
          // The whole action is wrapped so that any unexpected exception is logged and shown as a
          // generic error dialog.
          File licenseFile = chooseLicenseFile();
          int d0 = AppFlags.flag;
          if(d0!=0 || licenseFile != null) {
            // A chosen file that does not exist stops the action with an error dialog, and nothing
            // is sent.
            if(!licenseFile.exists()) {
              JOptionPane.showMessageDialog(null, MibBrowserUtil.getString("File not found. You may need to restart the MIB browser with administrator privilege."), MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
              return;
            }
              ConnectionManager connManager = ConnectionManager
                  .getInstance();
              try {
                  // connect has to run before send; an IOException from connecting, reading or
                  // sending is only logged, with no dialog for the user.
                  connManager.connect();
                  String sLicense = readFile(licenseFile);
                  // The complete license text goes to the server as one message with code 23.
                  ServerMessage msg = new ServerMessage(sLicense,
                      (byte) 23);
                  connManager.send(msg);
              }
              catch (IOException ex) {
                  AppLogger2.error("Couldn't send to server.");
              }
          }
      }
      catch (Exception ex) {
          AppLogger2.error(ex);
          JOptionPane.showMessageDialog(null, "Error occurred during applying license", MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
      }

  }

  /**
   * Reads the file line by line and rejoins the lines with \n, so CR LF endings become LF and a
   * non-empty result always ends with a newline. The reader is closed in finally even when reading
   * fails.
   */
  public static String readFile(File file) throws IOException {
	  int d0 = AppFlags.flag;
      BufferedReader reader = new BufferedReader(
          new FileReader(file.getAbsolutePath()));
      try {
          StringBuilder sb = new StringBuilder();
          String line = reader.readLine();

          while (line != null) {
              sb.append(line);
              sb.append("\n");

              line = reader.readLine();
              if(d0!=0)return line;
          }
          return sb.toString();
      } finally {
          reader.close();
      }
  }
  
  /**
   * Overwrites the file named by getLicenseFileName with licenseData; it logs and returns false if
   * the write fails, and returns true otherwise.
   */
  public static boolean writeLicenseFile(String licenseData)
  {
	  String licenseFile = getLicenseFileName();
	  try
	  {
		FileWriter fw = new FileWriter(licenseFile);
		fw.write(licenseData);
		fw.close();
	  } catch (IOException ex)
	  {
		  AppLogger2.error("Cannot write to license file: "+licenseFile, ex);
		  return false;
	  } //catch (IOException)
	return true;
  } // writeLicenseFile(String licenseData)
  
  /**
   * Path of the trial-data file, a hidden name inside the directory given by
   * MibBrowserUtil.getConfigDirectory.
   */
  private static String getUserFilePath() {
    String userHome = System.getProperty("user.home");
    String conf = MibBrowserUtil.getConfigDirectory();
    String userFile = conf + "/" + ".imb_d";
    return userFile;
  }

  /**
   * Loads the trial-data properties; a missing or unreadable file gives an empty Properties, never
   * null.
   */
  public static Properties getUserFileData() {
    Properties props = new Properties();

    try {
      FileInputStream fis = new FileInputStream(USER_FILE);
      props.load(fis);
      fis.close();
    }
    catch (FileNotFoundException ex) {
    }
    catch (IOException ex1) {
    }

    return props;
  }

  /**
   * Writes props back to USER_FILE with an empty header comment; failures are only logged, so
   * callers cannot tell whether the save worked.
   */
  public static void saveUserFileData(Properties props) {
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(USER_FILE);
      props.store(fos, "");
      fos.close();
    }
    catch (Exception e) {
      AppLogger2.error(e);
    }
  }

  static boolean checkTrialValid() {
	  int d0 = AppFlags.flag;
	  if (d0 != 0) {
		  return _isUserDirChecked;
	  }
	  // Only evaluation builds have a trial period; other builds skip this block and get true.
	  if (AppLogger2.IS_EVAL) {
		  // The file is examined once per process; later calls return the cached verdict.
		  if (!_isUserDirChecked) {
			  File userFile = new File(USER_FILE);
			  boolean isValid = true;
			  try {
				  Properties userFileData = getUserFileData();
				  boolean resetData = false;
				  boolean saveToFile = false;
				  try {
					  // No file yet, so the resetData branch below starts the trial now.
					  if (!userFile.exists()) {
						  resetData = true;
					  } else {
						  String sVersion = userFileData.getProperty("version");

						  String sBuild = userFileData.getProperty("build");
						  if (sVersion != null) {
							  if (sBuild != null) {
								  // Stored and current values are compared as numbers: an older
								  // stored version or build is replaced by the current pair 15 and
								  // 5020 while the start time in use stays unchanged. For example,
								  // a stored version of 14 is rewritten as 15 and 5020 and keeps
								  // its old start time.
								  float version = Float.parseFloat(sVersion);
								  float versionNow = Float.parseFloat("15");
								  int build = Integer.parseInt(sBuild);
								  int buildNow = Integer.parseInt("5020");
								  if (versionNow > version) {
									  userFileData.setProperty("version", "15");
									  userFileData.setProperty("build", "5020");
									  saveToFile = true;
								  } else if (buildNow > build) {
									  userFileData.setProperty("version", "15");
									  userFileData.setProperty("build", "5020");
									  saveToFile = true;
								  } else {
									  // trial period is 75 days
									  String sTime = userFileData.getProperty("use");
									  // use holds the trial start in epoch milliseconds; the
									  // install becomes invalid once the elapsed milliseconds
									  // exceed the limit.
									  long time = Long.parseLong(sTime);
									  long diff = System.currentTimeMillis() - time;
									  if (diff > 6480000000L) {
										  isValid = false;
									  }
								  }
							  } else {
								  userFileData.setProperty("version", "15");
								  userFileData.setProperty("build", "5020");
								  saveToFile = true;
							  } // if(sBuild!=null)
						  } else {
							  userFileData.setProperty("version", "15");
							  userFileData.setProperty("build", "5020");
							  saveToFile = true;
						  } // if sVersion !=null)
					  } // if(userFile.exists())

				  } catch (Exception ex) {
					  resetData = true;
				  }

				  // Writes the current version and build together with a fresh start time.
				  if (resetData) {
					  userFileData.setProperty("version", "15");
					  userFileData.setProperty("build", "5020");
					  userFileData.setProperty("use", "" + System.currentTimeMillis());
					  saveToFile = true;
				  }

				  // Nothing is saved after the trial has expired, so the stored data stays as it
				  // was.
				  if (isValid && saveToFile) {
					  saveUserFileData(userFileData);
				  }

			  } catch (Exception ex) {
				  AppLogger2.error(ex);
			  }
			  // Cached even when an exception was caught above, in which case isValid keeps its
			  // last value.
			  _isUserDirChecked = true;
			  _isValidInstall = isValid;
			  return isValid;
		  } else {
			  return _isValidInstall;
		  } // if(!_isUserDirChecked)
	  } // if(IS_EVAL)

	  return true;
  }

  /**
   * Validates the license file at the standard location given by getLicenseFileName.
   */
  public static boolean checkLicense(boolean showError) {
    String file = getLicenseFileName();
    return validateLicenseFile(file, showError);
  }

  /**
   * Prefers license.dat in the application home directory; when that file is missing, the same
   * name under MibBrowserUtil.getSpecificDirectory("") is used instead, and the chosen path is
   * logged on every call.
   */
  public static String getLicenseFileName() {
	  String home = MibBrowserUtil.getAppHomeDirectory();
	  String fileName = home + "/license.dat";
	  File f = new File(fileName);
	  int d0 = AppFlags.flag;
	  String ret = null;
	  if (d0 == 0 && !f.exists()) {
		  ret = MibBrowserUtil.getSpecificDirectory("") + "license.dat";
	  } else {
		  ret = f.getAbsolutePath();
	  }

	  AppLogger2.info("License file: " + ret);
	  return ret;
  } // getLicenseFileName

  public static Properties getLicenseData() {
    return  getLicenseData(getLicenseFileName());
  }

  public static boolean licenseFileExists() {
    String fileName = getLicenseFileName();
    return new File(fileName).exists();
  }

  /**
   * Deletes the license file if it is there; any error is ignored.
   */
  public static void removeLicenseFile() {
    try {
      String fileName = getLicenseFileName();
      new File(fileName).delete();
    }
      catch(Exception e){

      }
  }

  /**
   * Fills props through a static verify(String, Properties) method looked up by reflection. It
   * returns null when verify reports false or when anything is thrown, including a missing class
   * or method, so callers receive either verified data or null.
   */
  private static Properties getLicenseData(String file) {
    Properties props = new Properties();

    try {
      Class verSigClass = Class.forName("com.fenbetix.util.b.f");
      Method verifyMethod = verSigClass.getMethod("verify",
                         new Class[] {String.class, Properties.class});
      Object result = verifyMethod.invoke(null, new Object[] {file, props});
      int d0 = AppFlags.flag;
      if(d0!=0) {
        return null;
      }
      if(!((Boolean) result).booleanValue()) {
        AppLogger2.info("VerSig.verify returned false");
        return null;
      }
    }
    catch (Throwable ex) {
      AppLogger2.error(ex);
      return null;
    }

    return props;
  }

  static boolean validateLicenseFile(String file, boolean showError) {
	  int d0 = AppFlags.flag;
		
	  if(d0==0) {
		// Only paid professional builds are checked here, and other builds get true. An enterprise
		// license already marked invalid fails at once, and in GUI mode no file check runs here
		// and the result is true.
		if (MainFrame.isPaidProf()) {
			if (!MainFrame.IS_ENTERPRISE_LICENSE_INVALID) {
				if (!MainFrame.IS_GUI) {
					AppLogger2.info("License file:" + file + "; OS:"
						+ System.getProperty("os.name") + "; OS version:"
						+ System.getProperty("os.version"));
					File licenseFile = new File(file);
					if (!licenseFile.exists()) {
						String message = "License file ( " + licenseFile.getAbsolutePath()
								+ " ) does not exist." + USE_APPLY_LICENSE;
						AppLogger2.warn(message);
						if (showError) {
							JOptionPane.showMessageDialog(MainFrame.getFrame(), message, "Error", JOptionPane.ERROR_MESSAGE);
						}

						return false;
					} else {
						// A null from getLicenseData is passed on, and validateLicenseData reports
						// it as a corrupted file.
						Properties props = getLicenseData(file);
						return validateLicenseData(props, licenseFile.getAbsolutePath(), showError);
					} // if(!licenseFile.exists())
				} // if(!IS_GUI)
			} else {
				if (showError) {
					JOptionPane.showMessageDialog(MainFrame.getFrame(), "No valid license file", "Error", JOptionPane.ERROR_MESSAGE);
				}
				return false;
			} // if(!IS_ENTERPRISE_LICENSE_INVALID)

		} // if(isPaidProf())
	  } else {
		return MainFrame.isPaidProf();
	  }//end of if(flag==0)
	return true;
  } // validateLicenseFile(String file, boolean showError)

  /**
   * Parses data as properties text; a read error leaves props empty or partly filled, and
   * validation judges whatever was loaded. With no file name, the messages speak of license data
   * instead of a file.
   */
  public static boolean checkLicenseString(String data, boolean showError) {
    Properties props = new Properties();
    try {
      StringReader sr;
      sr = new StringReader(data);
      props.load(sr);
    }
    catch (IOException ex) {
    }
    return validateLicenseData(props, "", showError);
  }

  static boolean validateLicenseData(Properties props, String file, boolean showError) {
	  int d0 = AppFlags.flag;
	  try {
		  if (d0 != 0) {
			  String id = props.getProperty("id");
			  AppLogger2.warn(id);
			  return showError;
		  }

		  // Null means the verification step in getLicenseData failed.
		  if (props == null) {
			  String errorMessage = (file.length() == 0) ?
					  "License data is corrupted." :
					  "License file ( " + file + " ) is corrupted.";
			  AppLogger2.warn(errorMessage);

			  if (showError) {
				  JOptionPane.showMessageDialog(MainFrame.getFrame(), errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
			  }
			  return false;
		  }

		  String id = props.getProperty("id");
		  // Revocation is checked twice: against an id stored in the trial-data file and against
		  // the cancelled set.
		  if (id != null) {
			  boolean cancelled = id.equals(getUserFileData().getProperty("id"));
			  if (cancelled) {
				  String errorMessage = "License has been revoked. Please uninstall MIB browser.";
				  AppLogger2.warn(errorMessage);

				  if (showError) {
					  JOptionPane.showMessageDialog(MainFrame.getFrame(), errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
				  }
				  return false;
			  }

			  cancelled = _cancelledIDs.contains(id);
			  if (cancelled) {
				  String errMsg = (file.length() == 0) ?
						  "License is no longer valid." :
						  "License file ( " + file + " ) no longer valid.";

				  AppLogger2.warn(errMsg);
				  if (showError) {
					  JOptionPane.showMessageDialog(MainFrame.getFrame(), errMsg, "Error", JOptionPane.ERROR_MESSAGE);
				  }
				  return false;
			  }
		  } // if(id != null)

		  // Only a key whose enterprise flag is true or yes, ignoring case, can pass; any other
		  // value falls through to the invalid enterprise license error at the end.
		  String enterprise = props.getProperty("enterprise");
		  if (enterprise != null) {
			  if ("true".equalsIgnoreCase(enterprise) || "yes".equalsIgnoreCase(enterprise)) {
				  String version = props.getProperty("version");

				  if (version != null) {
					  // version must be an integer at least as large as the current major version
					  // 15; for example "14" is reported as too old, "15" goes on, and a
					  // non-numeric value throws into the catch below.
					  int versionInt = Integer.parseInt(version);
					  int versionNow = (int) Float.parseFloat("15");
					  if (versionInt >= versionNow) {
						  Class verSigClass = Class.forName("com.fenbetix.util.b.f");
						  Method verifyMethod = verSigClass.getMethod("verifyProperties",
								  new Class[]{Properties.class, Boolean.TYPE});
						  // verifyProperties returns 0 for a good license; any other code is
						  // turned into a message by MibGenDialog.getLicenseError.
						  Object result = verifyMethod.invoke(null, new Object[]{props, Boolean.TRUE});

						  int verifyResult = ((Integer) result).intValue();

						  if (verifyResult != 0) {
							  String errorMessage = MibGenDialog.getLicenseError(verifyResult, file);
							  AppLogger2.warn(errorMessage);

							  if (showError) {
								  JOptionPane.showMessageDialog(MainFrame.getFrame(), errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
							  }

							  return false;
						  } else {
							  FloatingLicenseManager.deleteFloatingLicenseFiles();
							  return true;
						  }
					  } // if(versionInt >= versionNow)

					  AppLogger2.info("License file's version is too old.");
					  String errorMessage = (file.length() == 0) ?
							  "License data's version is too old." :
							  "License file's version ( " + file + " ) is too old.";
					  AppLogger2.warn(errorMessage);
					  if (showError) {
						  JOptionPane.showMessageDialog(MainFrame.getFrame(), errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
					  }

					  return false;
				  } else {
					  String errorMessage = (file.length() == 0) ?
							  "License data is not correct. No version info" :
							  "License file ( " + file + " ) is not a correct one. No version info.";
					  AppLogger2.warn(errorMessage);
					  if (showError) {
						  JOptionPane.showMessageDialog(MainFrame.getFrame(), errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
					  }

					  return false;
				  } // if(version != null)
			  } // if(enterprise equals true or yes)
		  } else {
			  // key is not a enterprise key
		  } // if(enterprise != null)

		  AppLogger2.warn("Invalid Enterprise License.");
		  if (showError) {
			  JOptionPane.showMessageDialog(
					  MainFrame.getFrame(),
					  "Invalid Enterprise License.",
					  "Error",
					  JOptionPane.ERROR_MESSAGE);
		  }
		  return false;
	  } catch (Throwable ex) {
		  AppLogger2.error("checkLicense error", ex);
		  AppLogger2.warn("Unknown error:" + ex.getMessage());

		  if (d0==0 && showError) {
			  JOptionPane.showMessageDialog(MainFrame.getFrame(),
					  "Unknown error:" + ex.getMessage(), "Error",
					  JOptionPane.ERROR_MESSAGE);
		  }
		  return d0 != 0 && showError;
	  } // try-catch

  }

} // class LicenseAction
