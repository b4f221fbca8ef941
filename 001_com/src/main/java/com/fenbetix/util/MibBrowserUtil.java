/*
 * Resolves where the MIB browser keeps its files and supplies shared helpers for text lookup,
 * Swing fonts, the agent address combo, interface speeds and file copying. The install home comes
 * from the location of this class's code source, while per-user data folders come from user.home
 * or the macOS container path; folders are created on demand and config files are seeded from the
 * install's config folder. Translations live in one static map that loadResources fills once and
 * getString reads. The Chinese-edition font setup runs when the class loads.
 */
package com.fenbetix.util;

import com.grid.VerticalLabel;
import com.fenbetix.app.mibbrowser.BrowserConfig;
import com.fenbetix.app.mibbrowser.BrowserMenus;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.protocol.snmp.SnmpCounter64;
import com.fenbetix.protocol.snmp.SnmpGauge32;
import com.fenbetix.protocol.snmp.SnmpInt;
import com.fenbetix.protocol.snmp.SnmpUInt;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpVarBind;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class MibBrowserUtil {
	public static boolean skipGuard;
	private static String _appHomeDirectory = null;
	private static URI _appHomeUri = null;	
	/**
	 * Must be declared before the string constants below, because static initializers run in text
	 * order and those constants call getString at class load.
	 */
	private static Properties _i18nMap = new Properties();
	/**
	 * True only when the system property edition is exactly "chinese"; it gates both the font
	 * setup and loadResources.
	 */
	public static final boolean IS_CHINESE = "chinese".equals(System.getProperty("edition"));


	/**
	 * These constants are computed at class initialization, while _i18nMap is still empty, so each
	 * holds its key or default text; a later loadResources call does not change them.
	 */
	public static final String CONNECT_ERROR_MSG = getString("Failed to connect to the SNMP agent.");
	public static final String CONNECT_TIME_OUT_MSG = getString("Time out");
	public static final String NO_DATA_AVAILABLE = getString("noDataAvailable", "No data available.");
	public static final String GETTING_DATA = getString("gettingData", "Getting Data...");
	
	public static final String MIB_SUB = ".imibrowser";
	public static final String APP_ID = "com.fenbetix.mibent";
	
	static String getCodeLocation(){
		String path;
		try {
			// The URL form of the location escapes characters such as spaces as %20; decoding
			// turns them back into a plain file path. Any failure is logged and yields null.
			path = MibBrowserUtil.class.getProtectionDomain().getCodeSource().getLocation().getFile();
			path = URLDecoder.decode(path, "UTF-8");
		} catch (Exception e) {
			AppLogger2.error(e);
			return null;
		}
		
		return path;
	}
	
	public static URI getAppHomeURI() {
		URI ret = _appHomeUri;
		if (ret == null) {
			try {
				String location = getCodeLocation();
				// Cuts at the second-to-last slash. For example, /opt/app/lib/app.jar becomes
				// /opt/app, and /opt/app/classes/ also becomes /opt/app because its last slash is
				// the trailing one.
				String file = location.substring(0, location.lastIndexOf("/", location.lastIndexOf("/")-1));
				location = StringUtil.replaceString(file, " ", "%20"); // replace " " with "%20" so it can be encoded into URI
				ret = _appHomeUri = new URI("file://" + location);
			} catch (Exception e) {
				AppLogger2.error(e);
			}
		}
		return ret;
	}
	
	/**
	 * Copies the template of the same name from the install's config folder into anAppDir when the
	 * target is missing, or always when aIsForce is set. Read or write failures are only logged.
	 */
	public static void resetConfigFile(String anAppDir, String aFilename, boolean aIsForce) {
		try {
			File file = new File(anAppDir + File.separator + aFilename);
			if (!file.exists() || aIsForce) {				
				String content = FileUtil.readFile(getAppHomeDirectory() + File.separator + "config" + File.separator + aFilename);
				FileUtil.writeFile(file.getAbsolutePath(), content);
			}
		} catch (IOException e) {
			AppLogger2.error(e);
		}
	}
	
	/**
	 * Picks the per-user config folder and seeds any missing config files. On macOS this is the
	 * container config folder with three seeded files. Otherwise it is ~/.imibrowser with two
	 * seeded files, falling back to the install config folder when the folder cannot be made, in
	 * server mode, or without user.home. When netbeans.user is set, it is a config folder beside
	 * that directory.
	 */
	public static String getConfigDirectory() {
		String ret = null;
		if (MainFrame.IS_MAC) {
			ret = getMacConfigDirectory();	
			resetConfigFile(ret, "mibbrowser.xml", false);
			resetConfigFile(ret, "trapd.xml", false);
			resetConfigFile(ret, "licenseTemp.html", false);
			return ret;
		}
		
		String netbeansUser = System.getProperty("netbeans.user");
		if (netbeansUser == null) {
			String userHome = System.getProperty("user.home");
			if (userHome!= null) {
				if (!BrowserConfig.IS_SERVER) {
					ret = userHome + File.separator + ".imibrowser";
					try {
						final File file = new File(ret);
						if (file.exists() || file.mkdir()) {
							resetConfigFile(ret, "mibbrowser.xml", false);
							resetConfigFile(ret, "trapd.xml", false);
						} else {
							ret = getAppHomeDirectory() + File.separator + "config";
						}
					} catch (Exception e) {
						ret = getAppHomeDirectory() + File.separator + "config";
					}
				} else {
					ret = getAppHomeDirectory() + "/config";
				}
			} else {
				ret = getAppHomeDirectory() + File.separator + "config";
			}
		} else {				
			File file = new File(netbeansUser);
			if (file != null && file.exists()) {
				String path = file.getAbsolutePath();
				int pos = path.lastIndexOf("/");
				if (pos < 0) {
					pos = path.lastIndexOf("\\");
				}
				
				if (pos < 0) {
					System.err.println("Cannot get AppData directory"); 
				}
				
				// substring(0, pos) is the parent of the netbeans.user directory, so for example
				// /home/u/app/userdir gives /home/u/app/config.
				ret = path.substring(0, pos) + File.separator + "config";
			} else {
				System.err.println("User directory doesn't exist");
				ret = null;
			}
		}
		return ret;
	}
	
	/**
	 * Returns ~/.imibrowser/<aSub>/ with a trailing separator and creates it if absent; an empty
	 * aSub gives ~/.imibrowser/ itself. aSub must not be null.
	 */
	public static String getSpecificDirectory(String aSub) { // empty subDir represent top data directory
		String ret = null;
		String userHome = System.getProperty("user.home");
		ret = userHome + File.separator + MIB_SUB;
		if (aSub.length() > 0) {
			ret += File.separator + aSub + File.separator;
		} else {
			ret += File.separator;
		}
		final File file = new File(ret);
		if (!file.exists()) {
			file.mkdirs();
		}
		return ret;
	}
	
	public static String getAppHomeDirectory(){
		if (_appHomeDirectory == null) {
			try {
				String path = getCodeLocation();
				File file = new File(path);
				// Goes up from the code location through CommonUtil.getParentFile and then one
				// more parent; the canonical path is cached with a trailing slash. On failure the
				// field stays null and the next call retries.
				File parentFile = CommonUtil.getParentFile(file).getParentFile();
				_appHomeDirectory = parentFile.getCanonicalPath() + "/";
			} catch (Exception e) {
				AppLogger2.error(e);
			}
	 
		}
		return _appHomeDirectory;
	}
	
	/**
	 * Computed once at class load from user.home and APP_ID; used as the data root on macOS.
	 */
	public static final String MAC_DIR_PREFIX = System.getProperty("user.home") + "/Library/Containers/" + APP_ID + "/Data/Documents";
	public static String getMacConfigDirectory() {
		String ret = MAC_DIR_PREFIX + "/config";
		final File file = new File(ret);
		if (!file.exists()) {
			file.mkdirs();
		}
		return ret;
	}
	
	public static String getLogDirectory () {
		return getAppSubDirectory("log");
	}
	
	public static String getDbDirectory () {
		return getAppSubDirectory("database");
	}
	
	/**
	 * Same choice as in getConfigDirectory, without the config subfolder or seeding: the macOS
	 * container, else ~/.imibrowser, else the install home. Whichever path is chosen is then
	 * created if missing.
	 */
	private static String getAppTopDirectory() {
		String ret = null;
		if (MainFrame.IS_MAC) {
			ret = MAC_DIR_PREFIX;
		} else {
			String userHome = System.getProperty("user.home");
			if (userHome!= null) {
				if (!BrowserConfig.IS_SERVER) {
					ret = userHome + File.separator + ".imibrowser";
					try {
						final File file = new File(ret);
						if (!file.exists()) {
							boolean isOK = file.mkdir();
							if (!isOK) {
								ret = getAppHomeDirectory();
							}
						} 
					} catch (Exception e) {
						ret = getAppHomeDirectory();
					}
				} else {
					ret = getAppHomeDirectory();
				}
			} else {
				ret = getAppHomeDirectory();
			}
		}
		
		final File file = new File(ret);
		if (!file.exists()) {
			file.mkdirs();
		}
		return ret;
	}
	
	private static String getAppSubDirectory(String aSubDir) {
		// The trailing separator lets callers append a file name directly, for example <top>/log/
		// + name.
		String ret = getAppTopDirectory() + File.separator + aSubDir + File.separator;
		final File file = new File(ret);
		if (!file.exists()) {
			file.mkdirs();
		}
		return ret;
	}
	
	public static String getTempDirectory(){
		return getAppSubDirectory("temp");
	}

	public static ImageIcon getImage(String name) {
        if (name == null) return null;
		// Loads from the classpath under /images/; a null name short-circuits before any lookup.
		return new ImageIcon(MibBrowserUtil.class.getResource("/images/" + name));
	}
	
	/**
	 * A mapped value is returned even when blank; only an absent key falls back to aDefault.
	 */
	public static String getString(String aId, String aDefault){
		String val = _i18nMap.getProperty(aId);
		if(val == null){
			return aDefault;
		}
		return val;
	}
	
	public static String getString(String aId){
		String val = _i18nMap.getProperty(aId);
		// Unlike the two-argument form, a blank value also falls back, here to the key itself, so
		// untranslated text shows as the key.
		if(val == null || val.trim().length() == 0){
			return aId;
		}
		return val;
	}
	
    private static boolean _isResourcesLoaded = false;
    static {
    	// Builds a plain 12-point font from the named face and applies it to every UI default that
    	// already holds a font resource. The explicit puts below then set each listed key even
    	// where the defaults lacked it or held another kind of value.
    	if (IS_CHINESE) {
            final FontUIResource f=new FontUIResource("\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd", Font.PLAIN, 12);        

            // use this font for every default font first
            initGlobalFontSetting(f);

            UIManager.put("controlFont", f);

            UIManager.put("Button.font", f);
            UIManager.put("ToggleButton.font", f);
            UIManager.put("RadioButton.font", f);
            UIManager.put("CheckBox.font", f);
            UIManager.put("ColorChooser.font", f);
            UIManager.put("ComboBox.font", f);
            UIManager.put("Label.font", f);
            UIManager.put("List.font", f);
            UIManager.put("MenuBar.font", f);
            UIManager.put("MenuItem.font", f);
            UIManager.put("MenuItem.acceleratorFont", f);
            UIManager.put("RadioButtonMenuItem.font", f);
            UIManager.put("CheckBoxMenuItem.font", f);
            UIManager.put("Menu.font", f);
            UIManager.put("PopupMenu.font", f);
            UIManager.put("OptionPane.font", f);
            UIManager.put("OptionPane.messageFont", f);
            UIManager.put("Panel.font", f);
            UIManager.put("ProgressBar.font", f);
            UIManager.put("ScrollPane.font", f);
            UIManager.put("Viewport.font", f);
            UIManager.put("TabbedPane.font", f);
            UIManager.put("Table.font", f);
            UIManager.put("TableHeader.font", f);
            UIManager.put("TextField.font", f);
            UIManager.put("PasswordField.font", f);
            UIManager.put("TextArea.font", f);
            UIManager.put("TextPane.font", f);
            UIManager.put("EditorPane.font", f);
            UIManager.put("TitledBorder.font", f);
            UIManager.put("ToolBar.font", f);
            UIManager.put("ToolTip.font", f);
            UIManager.put("Tree.font", f);
            UIManager.put("InternalFrame.titleFont", f);
            UIManager.put("windowTitleFont", f);
        }
    }
    
    // replaces every font resource among the UI defaults
    private static void initGlobalFontSetting(Font fnt){
    	final FontUIResource fontRes = new FontUIResource(fnt);
        for(Enumeration keys = UIManager.getDefaults().keys();keys.hasMoreElements();){
            Object key = keys.nextElement();
            Object value = UIManager.get(key);
            // Only values already of type FontUIResource are replaced; other font values and all
            // other defaults are left as they are.
            if(value instanceof FontUIResource){
                UIManager.put(key, fontRes);
            }    
        }    
    }
    
    public static void loadResources() {
    	// The flag is set before the edition check and before any file access, so even a skipped
    	// or failed load is never retried.
    	if (_isResourcesLoaded) return; // load only once
    	_isResourcesLoaded = true;
    	if (!IS_CHINESE) return;
    	
    	String fn = getAppHomeDirectory() + File.separator + "config" + File.separator + "Bundle.properties";
    	File file = new File(fn);
    	if (!file.exists()) return;
    	
    	InputStream in = null;
		try {
			in = new FileInputStream(fn);
			Properties props = new Properties();
			props.load(in);
			for(Map.Entry<Object, Object> entry : props.entrySet()) {
				String key = (String)entry.getKey();
				String value = (String)entry.getValue();
				if (value.trim().length() == 0) continue;
				key = key.replace('_', ' '); // underscores in keys stand for spaces
				// In keys, a backtick stands for a colon. For example, a key Time_out is stored as
				// "Time out", so it matches getString("Time out").
				key = key.replace('`', ':');
				_i18nMap.put(key, value);			
			}
		} catch (Exception e) {
			AppLogger2.error(e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger2.error(e);
			}
		}
    }
    
	/**
	 * Returns true when the property is unset or equal to "yes" in any case; any other value is
	 * decided by StringUtil.getBool.
	 */
	public static boolean show(String aOption){
		String val = System.getProperty(aOption);
		if(val == null){
			return true;
		}
		if("yes".equalsIgnoreCase(val)){
			return true;
		}
		return StringUtil.getBool(val);
	}
	
	@SuppressWarnings("unchecked")
	public static void addToAddressCombo(JComboBox aAddrCombo, AgentProperties[] aProps){
		if(aProps == null) return;
		for (int i = 0; i < aProps.length; i++) {
			MibBrowserUtil.addToAddressCombo(aAddrCombo, aProps[i]);
		}
		
		if(CommandLineOptions.isOptions()){
			MibBrowserUtil.addToAddressCombo(aAddrCombo, new AgentProperties(CommandLineOptions.getHost(), CommandLineOptions.getPort(), CommandLineOptions.getVersion(), CommandLineOptions.getCommunity(), null));
		}
	}
	
	@SuppressWarnings("unchecked")
	public static AgentProperties addToAddressCombo(JComboBox aAddrCombo, AgentProperties aProp){
		int itemCount = aAddrCombo.getItemCount();
		for(int i = 0; i < itemCount; i++){
			Object item = aAddrCombo.getItemAt(i);
			if(item instanceof AgentProperties){
				AgentProperties prop = (AgentProperties)item;
				// An equal entry, as decided by AgentProperties.equals, is removed before the add.
				// The item therefore appears once and moves to the end of the list.
				if (aProp != null && aProp.equals(prop)) {
					//remove the old one
					aAddrCombo.removeItem(prop);					
					break;
				}
			}
		}
		aAddrCombo.addItem(aProp);
		return aProp;
	}

    public static JLabel createErrorMessageLabel(String aErrMsg){
    	// Indents the message with four non-breaking spaces and shows it as a grey H1 heading.
    	VerticalLabel label = new VerticalLabel("<HTML><H1><FONT COLOR=\"#666666\">&nbsp;&nbsp;&nbsp;&nbsp;" + aErrMsg + "</FONT></H1>");
    	label.setAntiAlias(true);
    	return label;
    }
    
    public static void showErrorMessage(JPanel aPanel, String aErrMsg) {
    	JPanel panel = new JPanel(new BorderLayout());
    	panel.add(MibBrowserUtil.createErrorMessageLabel(aErrMsg), BorderLayout.NORTH);
    	// Places the message panel in the CENTER of aPanel, which this assumes uses a
    	// BorderLayout; validate lays out the new child at once.
    	aPanel.add(panel, BorderLayout.CENTER);
    	aPanel.validate();
    }
    
    public static final String IF_HIGH_SPEED_OID = ".1.3.6.1.2.1.31.1.1.1.15";

    // return -1 if cannot get
	public static int getIfHighSpeed(int aIfIndex, SnmpSession session) {
		try {
			SnmpPdu pdu = session.snmpGetRequest(IF_HIGH_SPEED_OID + "." + aIfIndex);
			if (pdu.getErrorStatus() == 0) {
				SnmpVarBind vb = pdu.getFirstVarBind();
				SnmpDataType var = vb.getValue();
				switch (var.getType()) {
				// Type codes 65 and 66 are read as SnmpUInt and narrowed to int, and code 2 is
				// read as SnmpInt.
				case 66:
				case 65:
					return (int)((SnmpUInt) var).getValue();
				case 2:
					return ((SnmpInt) var).getValue();
				default:
					AppLogger2.error("ifHighSpeed. Unkown data type:" + var.getType());
				}
			}
		} catch (IOException e) {
			AppLogger2.error("Can't get high speed");
		}
		return -1;
	}
	
	/**
	 * aSpeeds and aIndexes must be parallel arrays of the same length. Each speed equal to the
	 * Gauge32 maximum is looked up by its interface index in one batched GET, and the result
	 * replaces that speed in place.
	 */
	public static void getIfHighSpeed(SnmpVarBind[] aSpeeds, SnmpVarBind[] aIndexes, SnmpSession session) {
		int len = aSpeeds.length;
		String[] oids = null;
		int cnt = 0;
		List<String> indexList = new ArrayList<String>();
		for (int i = 0; i < len; i++) {			
			long data = Long.parseLong(aSpeeds[i].getValue().toString()); // This is Gauge32
			int index = Integer.valueOf(aIndexes[i].getValue().toString());
			if (data == SnmpGauge32.MAX_VALUE.getValue()) {
				indexList.add(String.valueOf(index));
				cnt++;
			}		
		}
		oids = new String[cnt];
		int size = indexList.size();
		for (int i = 0; i < size; i++) {
			oids[i] = IF_HIGH_SPEED_OID + "." +indexList.get(i);
		}
		SnmpPdu pdu = null;
		if (size > 0) {
			try {
				pdu = session.snmpGetRequest(oids);
			} catch (IOException e) {
				e.printStackTrace();
				AppLogger2.error("Can't get high speed");
			}
			if (pdu == null) {
				return;
			}
			// Walks aSpeeds in the same order as the first pass, so the n-th capped speed reads
			// the n-th returned varbind through the index counter.
			for (int i = 0, index = 0; i < len; i++) {
				long data = Long.parseLong(aSpeeds[i].getValue().toString());
				if (data == SnmpGauge32.MAX_VALUE.getValue()) {
					int val = getValue(pdu.getVarBind(index++));
					// A value of zero or less, including the -1 from getValue, leaves the capped
					// original in place.
					if (val > 0) {
						// ifHighSpeed is in units of 1,000,000 bits per second
						SnmpCounter64 counter = new SnmpCounter64(val * 1000000L);
						aSpeeds[i].setValue(counter);
					}
				}				
			}
		}
	}
	
	/**
	 * Same type handling as the single-index getIfHighSpeed; any other type is logged and gives
	 * -1.
	 */
	private static int getValue(SnmpVarBind aVb) {
		SnmpDataType var = aVb.getValue();
		switch (var.getType()) {
		case 66:
		case 65:
			return (int)((SnmpUInt) var).getValue();
		case 2:
			return ((SnmpInt) var).getValue();
		default:
			AppLogger2.error("ifHighSpeed. Unkown data type:" + var.getType());
			return -1;
		}
	}
	
	public static void copyFile(String aSrc, String aDst) throws IOException{
		InputStream in = new FileInputStream(aSrc);
		OutputStream out = new FileOutputStream(aDst);
		 
		// Transfer bytes from in to out
		byte[] buf = new byte[16384];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		out.close();
		in.close();
	}
	
	/**
	 * Recurses through subdirectories, creating each target directory if it is missing. It returns
	 * false only when a non-directory aSrc does not exist; the results of the recursive calls are
	 * not checked.
	 */
	public static boolean copyDirectory(File aSrc, File aDst) throws IOException{
		//copy the file with the same path as src in dst
		if(aSrc.isDirectory()) {
			if(!aDst.exists()) { 
				aDst.mkdir(); 
			} 
			String[] list = aSrc.list();
			for(int i = 0; i < list.length; i++) { 
				copyDirectory(new File(aSrc, list[i]), new File(aDst, list[i])); 
			} 
		} else {
			if(!aSrc.exists()) { 
				return false; 
			} else { 
				InputStream in = new FileInputStream(aSrc);                
				OutputStream out = new FileOutputStream(aDst); 
				byte[] buffer = new byte[1024]; 
				int length; 
				while ((length = in.read(buffer)) > 0){
					out.write(buffer, 0, length); 
				} 
				in.close(); 
				out.close();
			} 
		} 
		return true; 
	}
	
	/**
	 * Reads recent.conf in the config folder and splits it on newlines; returns an empty array
	 * when the file does not exist.
	 */
	public static String[] getRecentScriptFiles(){
		final ArgumentList args = new ArgumentList();
		final String cfgDir = getConfigDirectory();
		final String recFile = cfgDir + File.separator + "recent.conf";
		if(new File(recFile).exists()){
			String li = FileUtil.readFile(recFile);
			return StringSplitter.parse(li, '\n', true, true);
		}
		return new String[0];
	}
	
	public static void addRecentScriptFile(String aFile){
		final String cfgDir = getConfigDirectory();
		final String recFile = cfgDir + File.separator + "recent.conf";
		final File file = new File(recFile);
		
		// Rewrites the file with aFile first, followed by the older entries, leaving out any copy
		// of aFile. The counter stops after nine old lines, for example a full list of ten becomes
		// the new entry plus the nine most recent others, and the recent-scripts menu is then
		// rebuilt.
		if(file.exists()){
			String li = FileUtil.readFile(recFile);
			String[] lines = StringSplitter.parse(li, '\n', true, true);
			try {
				FileOutputStream osw = new FileOutputStream(recFile);
				BufferedOutputStream os = new BufferedOutputStream(osw);
				os.write(StringUtil.toBytes(aFile + "\n"));
				int cnt = 0;
				for (String line: lines) {
					if(aFile.equals(line)){
						continue;
					}
					os.write(StringUtil.toBytes(line + "\n"));
					if(cnt++ > 7){
						break;
					}
				}
				os.close();
			} catch (IOException e) {
				AppLogger2.warn("Cannot write to " + recFile);
			}
			BrowserMenus.createRecentScriptsMenu(getRecentScriptFiles());
		}else{
			try {
				// For a first entry, only aFile is written, with no newline and no menu rebuild.
				FileUtil.writeFile(recFile, aFile);
			} catch (IOException e) {
				AppLogger2.warn("Cannot write to " + recFile);
			}
		}
	}
}
