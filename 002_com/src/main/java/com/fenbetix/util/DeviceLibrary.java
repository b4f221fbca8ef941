/*
 * Keeps a static, shared catalogue of device groups and devices. It is loaded once from an XML
 * tree file under the application home's devices directory when the class is first used, and the
 * whole file is rewritten after each add, remove or change. Groups are held both in an ordered
 * list and in a name-keyed map, and devices in one name-keyed map across all groups. Mutators keep
 * these collections in step and then call saveDeviceLibrary. Adding a device copies its data file
 * and icon into the devices directory under names built from the device name, and removing a
 * device deletes its data file and data folder.
 */
package com.fenbetix.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.dom4j.DocumentException;
import org.dom4j.Element;

import com.fenbetix.protocol.snmp.SnmpTypes;

public class DeviceLibrary {

	private static Logger logger = Logger.getLogger(DeviceLibrary.class.getName());

	private static String deviceDirName = "devices";

	public static String DEVICE_LIBRARY_FILE = "DeviceLibraryTree.xml";

	/**
	 * Groups in file order; saveDeviceLibrary writes them in this order. A duplicate group name in
	 * the file adds a second list entry, but the map below keeps only the later one.
	 */
	private static ArrayList<DeviceGroup> groups = new ArrayList<DeviceGroup>();

	private static Map<String,DeviceGroup> groupsByName = new LinkedHashMap<String, DeviceGroup>();

	/**
	 * Device names key one map across all groups, so a name repeated in another group replaces the
	 * earlier entry here while each group still holds its own device.
	 */
	private static Map<String, DeviceInfo> devicesByName = new LinkedHashMap<String, DeviceInfo>();

	private static String getLibraryFilePath() {
		// For example, with home "/opt/app" this yields "/opt/app/devices/DeviceLibraryTree.xml".
		return SnmpTypes.getAppHomeDirectory() + "/" + deviceDirName + "/" + DEVICE_LIBRARY_FILE;
	}

	/**
	 * Runs once at class load. Any failure is only logged, leaving the collections empty or partly
	 * filled instead of failing class initialization.
	 */
	static
	{
		try{
			Element root = XmlUtil.read(getLibraryFilePath()).getRootElement();
			loadLibrary(root);
		}catch (FileNotFoundException fne){
			logger.error("Device Library Tree File does not exist.:", fne);
		}
		catch (DocumentException de){
			logger.error("Parse Device Library XML Error;", de);
		}
		catch (IOException ie){
			logger.error("IO Exception Occurred,",ie);
		}
		catch (Exception e){
			logger.error("Error", e);
		}
	}

	private static void loadLibrary(Element root) {
		for (Iterator iterator = root.elements("Group").iterator(); iterator
				.hasNext();) {
			Element group = (Element) iterator.next();

			List deivceNodes = group.elements("Device");
			// The group is named from the raw attribute, while the devices record groupName from
			// XmlUtil.getAttributeValue.
			DeviceGroup deviceGroup = new DeviceGroup(group.attributeValue("name"));

			String groupName = XmlUtil.getAttributeValue(group, "name");

			// An exception on one device skips that group's remaining devices, but the group is
			// still registered below with the devices already added.
			try{
				for(Iterator iter = deivceNodes.iterator(); iter.hasNext();){
					Element device = (Element)iter.next();

					String device_name = device.attributeValue("name");

					String dataFile = device.attributeValue("dataFile");
					String iconFile = device.attributeValue("iconFile");
					String displayName = device.attributeValue("displayName");

					DeviceInfo d = new DeviceInfo(device_name, groupName);
					d.setDisplayName(displayName);
					// The data path is set only when the resolved file exists; otherwise the
					// device keeps no data path.
					if(dataFile!=null&&dataFile.trim().length()>0){
						String sFilePath = resolveFilePath(dataFile);
						if(sFilePath!=null){
							File f = new File(sFilePath);
							if(f.exists()){
								d.setDataFiles(f.getAbsolutePath());
							}
						}
					}

					// The icon path is resolved twice, and the icon is set to null when the
					// resolved file does not exist.
					if(iconFile!=null&&iconFile.trim().length() >0 && resolveFilePath(iconFile)!=null){
						File f = new File(resolveFilePath(iconFile));
						d.setIconFile(f.exists()?f.getAbsolutePath():null);
					}
					deviceGroup.addDevice(d);
					devicesByName.put(device_name, d);
				}
			}catch(Exception e){
				e.printStackTrace();
			}

			groupsByName.put(deviceGroup.getGroupName(), deviceGroup);
			groups.add(deviceGroup);
		}
	}

	/**
	 * Returns the absolute path when filePath exists as given. Otherwise it joins the devices
	 * directory and filePath with no separator, relying on the leading slash that toRelativePath
	 * keeps; for example, "/data/sw1/sw1.xml" becomes "<home>/devices/data/sw1/sw1.xml".
	 */
	private static String resolveFilePath(String filePath){
		File f = new File(filePath);
		if(!f.exists()){
			String defaultPath = SnmpTypes.getAppHomeDirectory() + "/" + deviceDirName + filePath;
			try{
				return (new File(defaultPath)).getAbsolutePath();
			}catch(Exception e){
				return null;
			}
		}else{
			return f.getAbsolutePath();
		}
	}

	/**
	 * Reverses resolveFilePath by stripping a leading "<home>/devices" and keeping the following
	 * slash. Null becomes "", and paths outside that directory are returned unchanged. The prefix
	 * test is a plain string match, so separators must match exactly.
	 */
	private static String toRelativePath(String p){
		if(p==null){
			return "";
		}
		String defaultPath = p;
		String relativePath = SnmpTypes.getAppHomeDirectory() + "/" + deviceDirName;

		if(defaultPath.indexOf(relativePath)==0){
			return p.substring(relativePath.length());
		}
		return p;
	}

	public static void saveDeviceLibrary() {

		saveDeviceLibrary(groups);
	}

	/**
	 * Overwrites the library file with the given groups. A null or empty list writes nothing, so
	 * the file keeps its previous contents.
	 */
	public static void saveDeviceLibrary(List<DeviceGroup> groups) {

		if(groups==null){return;}
		if(groups.size()>0){
			String filePath = getLibraryFilePath();
			try {
				XmlWriter writer = new XmlWriter(filePath);
				writer.printElement("DeviceLibraryTree");
				// goDown nests the following elements under the last printed one, and attributes
				// set before printElement attach to that element.
				writer.goDown();
				for(DeviceGroup g:groups){
					writer.setAttribute("name", g.getGroupName());
					writer.printElement("Group");
					writer.goDown();
					List deviceList = g.getDevices();
					for(Iterator iter = deviceList.iterator(); iter.hasNext();){
						DeviceInfo device = (DeviceInfo)iter.next();
						writer.setAttribute("name", device.getDeviceName());
						writer.setAttribute("displayName", device.getDisplayName());
						// Paths are stored in the relative form that resolveFilePath reads back at
						// load.
						writer.setAttribute("dataFile", toRelativePath(device.getDataFiles()));
						writer.setAttribute("iconFile", toRelativePath(device.getIconFile()));
						writer.printElement("Device");
					}
					writer.goUp();
				}
				writer.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The device is found through its group name. The name map is updated only if the group
	 * actually held the device, and the file is saved before the device's files are deleted.
	 */
	public static void removeDevice(DeviceInfo device){
		if(device==null){return;}
		DeviceGroup g = groupsByName.get(device.getGroupName());
		if(g==null){return;}
		DeviceInfo d = g.removeDevice(device);
		if(d==null){ return;}
		devicesByName.remove(d.getDeviceName());
		saveDeviceLibrary();
		deleteDeviceFiles(device);
	}

	public static void removeDevice(String deviceName){
		DeviceInfo device = devicesByName.get(deviceName);
		if(device==null){ return; }
		removeDevice(device);
	}

	public static void removeGroup(String groupName){
		DeviceGroup g = groupsByName.get(groupName);
		if(g == null ){return;}
		removeGroup(g);
	}

	public static void removeGroup(DeviceGroup g){
		if(g==null) return;
		// Walks a copy of the device list, so removals made through removeDevice do not change the
		// list being iterated. Each removal saves the file, and the group removal saves once more.
		for(Iterator iter = new ArrayList<DeviceInfo>(g.getDevices()).iterator(); iter.hasNext();){
			removeDevice((DeviceInfo)iter.next());
		}
		groups.remove(g);
		groupsByName.remove(g.getGroupName());

		saveDeviceLibrary();
	}

	/**
	 * Ignored when the device's group is not registered. Files are copied before saving so that
	 * the saved paths point into the devices directory.
	 */
	public static void addDevice(DeviceInfo d){

		DeviceGroup g = groupsByName.get(d.getGroupName());
		if(g==null){return;}

		g.addDevice(d);
		devicesByName.put(d.getDeviceName(), d);

		copyDeviceFiles(d);
		saveDeviceLibrary();
	}

	/**
	 * Deletes the data file at the device's current path and the folder
	 * "<home>/devices/data/<name>" with its contents.
	 */
	private static void deleteDeviceFiles(DeviceInfo d){
		if(d==null){ return;}

		String dataFile = d.getDataFiles();

		String relativeDirectory = SnmpTypes.getAppHomeDirectory() + "/" + deviceDirName;

		if(dataFile!=null&&dataFile.length()>0){
			File f = new File(dataFile);
			if(f.exists()){
				f.delete();
			}
		}

		dataFile = relativeDirectory + "/data/" + d.getDeviceName();
		File dataFolder = new File(dataFile);
		if(dataFolder!=null&&dataFolder.exists()){
			deleteRecursively(dataFolder);
		}

		String iconFilePath = d.getIconFile();
		if(iconFilePath==null||iconFilePath.length()<=0){
			return;
		}
		// The dot is searched over the whole path; for example, "/x/router.png" gives
		// "/x/router_32.png", and a path with no dot just gets "_32" appended.
		int i = iconFilePath.lastIndexOf(".");
		String iconFilePath_32 = null;
		if(i>0){
			iconFilePath_32 = iconFilePath.substring(0,i)+"_32"+iconFilePath.substring(i);
		}else{
			iconFilePath_32 = iconFilePath+"_32";
		}
		// the icon files are left in place
		File iconFile = new File(iconFilePath);
		if(iconFile.exists()){
		}
		iconFile = new File(iconFilePath_32);
		if( iconFile.exists() ){
		}
	}

	/**
	 * Deletes children first, because File.delete fails on a directory that is not empty.
	 */
	private static void deleteRecursively(final File file) {
		if(file ==null){return;}

		if(file.isFile()){
			file.delete();
			return;
		}
		if(file.isDirectory()==false){ return;}

		File[] files = file.listFiles();
		for(int i = 0, size=files.length; i< size; i++){
			deleteRecursively(files[i]);
		}
		file.delete();
	}

	private static void copyDeviceFiles(final DeviceInfo d) {
		if(d==null){return;}
		copyDataFiles(d);
		copyIconFiles(d);
	}

	private static void copyDataFiles(DeviceInfo d) {
		copyDataFile(d, false);
	}


	/**
	 * Copies the data file to "<home>/devices/data/<name>/<name>.xml" and points the device at the
	 * copy. A null or empty path is normalised to "".
	 */
	private static void copyDataFile(DeviceInfo d, boolean rename) {
		try {
			String dataFiles = d.getDataFiles();

			String relativeDirectory = SnmpTypes.getAppHomeDirectory() + "/" + deviceDirName ;
			if(dataFiles == null || dataFiles.length()<=0){
				d.setDataFiles("");
			}else{
				File destDirectory = new File(relativeDirectory + "/data/" + d.getDeviceName());
				destDirectory.mkdirs();
				File destFile = new File(destDirectory.getAbsolutePath()+"/"+d.getDeviceName() + ".xml");

				File srcFile = new File(d.getDataFiles());

				// For device "sw1" the target is ".../data/sw1/sw1.xml". The copy is skipped only
				// when that file exists and the device already points at it, and rename forces the
				// copy even then.
				if(!destFile.exists() || !d.getDataFiles().equals(destFile.getAbsolutePath())){
					ClassPaths.copyFile(srcFile, destFile);
				}else if(rename){
					// copies again even when the data file is already in place
					ClassPaths.copyFile(srcFile, destFile);
				}

				d.setDataFiles(destFile.getAbsolutePath());
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void copyIconFiles(final DeviceInfo d) {
		copyIconFile(d, false);
	}

	/**
	 * Copies the icon twice into "<home>/devices/images", as "<name><ext>" and "<name>_32<ext>".
	 * For example, "/tmp/r.png" on device "sw1" gives "sw1.png" and "sw1_32.png". Nothing changes
	 * when the icon file does not exist.
	 */
	private static void copyIconFile(DeviceInfo d,boolean rename){
		try {

			String relativeDirectory = SnmpTypes.getAppHomeDirectory() + "/" + deviceDirName ;

			String srcIconPath = d.getIconFile();
			if(srcIconPath==null){
				return;
			}
			if(srcIconPath.length()<=0){
				return;
			}

			File iconFile = new File(srcIconPath);

			String sIconEx = null;
			String sIconExNo = null;
			if(iconFile!=null && iconFile.exists()){
				sIconEx = iconFile.getName();
				// Only a dot after the first character counts, so ".hidden" is treated as having
				// no extension.
				if(sIconEx.lastIndexOf(".")>0){
					sIconExNo = sIconEx.substring(sIconEx.lastIndexOf("."));
				}else{
					sIconExNo ="";
				}
			}
			if(sIconEx==null){return;}

			new File(relativeDirectory + "/images").mkdirs();
			String sIconPathNo = relativeDirectory + "/images/" + d.getDeviceName() ;
			String sIconPath32 = sIconPathNo + "_32"+sIconExNo;
			sIconPathNo += sIconExNo;

			boolean copied_0 = false;

			File destFile_0 = new File(sIconPathNo) ;
			if(!destFile_0.exists() || !iconFile.getAbsolutePath().equals(destFile_0.getAbsolutePath())){
				copied_0 = true;
				ClassPaths.copyFile(iconFile, destFile_0);
			}else if(rename){
				copied_0 = true;
				ClassPaths.copyFile(iconFile, destFile_0);
			}

			d.setIconFile(destFile_0.getAbsolutePath());

			File destFile_32 = new File(sIconPath32);

			// The _32 copy is refreshed whenever the main copy was written or when the _32 copy is
			// missing.
			if(!destFile_32.exists() || copied_0){
				ClassPaths.copyFile(iconFile, destFile_32);
			}else if(rename){
				ClassPaths.copyFile(iconFile, destFile_32);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	public static void addGroup(String groupName){
		DeviceGroup g  = new DeviceGroup(groupName);
		addGroup(g);
	}

	public static void addGroup(DeviceGroup g){
		if(g==null){ return; }

		// The exact-case name check makes adding an existing group a silent no-op.
		boolean exists = groupExists(g.getGroupName());
		if(exists){
			return;
		}

		groups.add(g);
		groupsByName.put(g.getGroupName(), g);

		saveDeviceLibrary();
	}

	/**
	 * Returns the live map, not a copy; changes made through it reach the file only at the next
	 * save.
	 */
	public static Map<String, DeviceGroup> getNameToGroup() {
		return groupsByName;
	}


	public static ArrayList<DeviceGroup> getDeviceLibrary() {
		return groups;
	}

	public static Map<String, DeviceInfo> getNameToDevice(){
		return devicesByName;
	}

	/**
	 * A new Vector snapshot of the devices in insertion order.
	 */
	public static Vector<DeviceInfo> getDevices(){
		return new Vector<DeviceInfo>(devicesByName.values());
	}

	public static DeviceInfo getDeviceByName(String name){
		return devicesByName.get(name);
	}

	/**
	 * Tries an exact lookup first, then a case-insensitive scan, so "Router" counts as existing
	 * when "router" is stored.
	 */
	public static boolean deviceExists(String name){

		if(getDeviceByName(name)!=null){
			return true;
		}
		for(String n:devicesByName.keySet()){
			if(n.equalsIgnoreCase(name)){
				return true;
			}
		}
		return false;
	}

	public static boolean groupExists(String name){
		return getGroup(name)!=null;
	}

	public static DeviceGroup getGroup(String name){
		return groupsByName.get(name);
	}

	/**
	 * Returns null if either argument is null, and otherwise returns origin. For the data path and
	 * the icon path, when origin's non-null path differs from modified's, origin's file is copied
	 * into the library and modified takes origin's new path. A differing display name is copied
	 * from origin to modified, and the file is saved once if anything differed.
	 */
	public static DeviceInfo modifyDevice(DeviceInfo origin, DeviceInfo  modified) {

		if(origin==null){
			return null;
		}else if(modified !=null){

			boolean needSave = false;
			String needCopyDataOrIcon = origin.getDataFiles();
			if(needCopyDataOrIcon!=null){
				if(!origin.getDataFiles().equals(modified.getDataFiles())){
					needSave = true;
					copyDataFiles(origin);
					modified.setDataFiles(origin.getDataFiles());
				}
			}

			needCopyDataOrIcon = origin.getIconFile();
			if(needCopyDataOrIcon!=null){
				if(!origin.getIconFile().equals(modified.getIconFile())){
					needSave = true;
					copyIconFiles(origin);
					modified.setIconFile(origin.getIconFile());
				}
			}

			if(!origin.getDisplayName().equals(modified.getDisplayName())){
				needSave = true;
				modified.setDisplayName(origin.getDisplayName());
			}

			if(needSave){
				saveDeviceLibrary();
			}

			return origin;
		}
		return null;
	}

	/**
	 *
	 * @return the quoted absolute path of the adapter configuration script, or null if it does not exist.
	 */
	public static String getScriptFile() {

		String relativeDirectory = SnmpTypes.getAppHomeDirectory() + "/" + deviceDirName ;

		String strScriptFile = relativeDirectory + "/data/script/AdapterConfiguration.vbs";
		File script = new File(strScriptFile);

		if(!script.exists() || !script.isFile()){
			return null;
		}
		// The path is prefixed with a space and wrapped in double quotes.
		return " \""+script.getAbsolutePath()+"\"";
	}
}
