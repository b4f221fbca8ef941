/*
 * Shows the agents of a loaded simulator project as paged tiles and drives each agent's SNMP
 * simulator. readProject parses a project XML file into a NetworkConfig. showProject installs it
 * and passes each agent to addAgent, which registers the agent in agentsByKey and creates its
 * SnmpSimulatorAgent when the agent's initial state is up. refreshPage then lays out one page of
 * AgentPanel tiles, taken from the project items or, while a filter is active, from filteredItems.
 * Shared state includes the started, paused and errored lists that feed the status bar, lowestIp
 * for suggesting addresses, and a static pair that readProject fills and showProject consumes;
 * most edits end by saving the project through SimMainFrame.
 */
package com.fenbetix.ui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.apache.log4j.Logger;
import org.dom4j.Element;

import com.grid.Flags;
import com.fenbetix.protocol.snmp.SnmpSimulatorAgent;
import com.fenbetix.util.ArgumentList;
import com.fenbetix.util.Agent;
import com.fenbetix.util.BasePanel;
import com.fenbetix.util.ClassPaths;
import com.fenbetix.util.DeviceLibrary;
import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.NetworkManager;
import com.fenbetix.util.SnmpConfigFiles;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.XmlUtil;

/**
 * The panel is its own MouseListener, so enableMouse and disableMouse attach and detach popup
 * handling by adding or removing this.
 */
public class NetworkPanel extends BasePanel implements MouseListener {
	private static Logger logger = Logger.getLogger(NetworkPanel.class
			.getName());

	/**
	 * Keyed by Agent.toString(). hasAgent, findAgent and doFilter look agents up here, and
	 * getAgentSize counts it. findAgent treats the part of a key before the first underscore as
	 * the IP address.
	 */
	private Hashtable<String,Agent> agentsByKey= new Hashtable<String,Agent> ();

	/**
	 * setActiveAgent keeps this list and pausedAgents up to date; pauseAllAgents and stopAllAgents
	 * drain them one head entry at a time.
	 */
	private ArrayList<Agent> startedAgents = new ArrayList<Agent>();

	private ArrayList<Agent> pausedAgents = new ArrayList<Agent>();

	/**
	 * Filled by createAgent when no simulator was built and by changeAgentState when a simulator
	 * action throws.
	 */
	private ArrayList<Agent> erroredAgents = new ArrayList<Agent>();

	/**
	 * Built by doFilter; paging reads it instead of the project items while filtered is true.
	 */
	private ArrayList<SimulatedAgent> filteredItems =  new ArrayList<SimulatedAgent>();

	private boolean filtered = false;

	private NetworkPanelPopupMenu popupMenu;

	/**
	 * updateLowestIp replaces this when a larger address is added, comparing octet by octet, so it
	 * holds the greatest address seen; suggestNextIP() starts from it.
	 */
	private String lowestIp = "0.0.0.0";

	private Agent copiedAgent = null;

	// Simulator project
	private NetworkConfig project = null;

	/**
	 * Set by findAgent and read by selectAt, so a search must run before selectAt has any effect.
	 */
	private Agent foundAgent = null;

	private Agent selectedAgent = null;

	private static final Color whiteColor = Color.white;

	private static final Color defaultBackground = Color.white;

	/**
	 * Background used while a filter is active; refreshPage switches between this and white.
	 */
	private static final Color highlightColor = new Color(255, 255, 210);
	
	/**
	 * Search criteria for findAgent and doFilter; findAgent handles only FIND_BY_IP and
	 * FIND_BY_NAME.
	 */
	public static final int FIND_BY_IP = 0;

	public static final int FIND_BY_NAME = 1;

	public static final int FIND_EITHER = 2;

	private DeviceSearchDialog searchDialog = null;
	
	/**
	 * Page sizes offered for the tile view; pageSize starts at the first entry.
	 */
	public static final Integer[] LIMITS_UPLINE = { 20, 50, 100, 200, 500 };

	// page size - how many device simulators show in one page
	private int pageSize = LIMITS_UPLINE[0];

	// 0 for the first page.
	private int pageIndex = 0;

	/**
	 * Kept apart from pageIndex, so clearing a filter returns to the page that was shown before
	 * filtering.
	 */
	private int filteredPageIndex = 0;

	/**
	 * Static because readProject is static: it sets this flag and fills removedAgents when
	 * duplicate entries are dropped, and showProject clears both after acting on them.
	 */
	private static boolean projectModified = false;

	private static ArrayList<SimulatedAgent> removedAgents = new ArrayList<SimulatedAgent>();

	/**
	 * The layout is built before the time check, and either failed check ends the JVM with exit
	 * status 1.
	 */
	public NetworkPanel() {

		initLayout();

		LicenseCheck.go();

		// Reference time in epoch milliseconds; diff is the number of milliseconds elapsed since
		// it, so it is negative when the system clock reads earlier.
		final long processTime = 1751597105580L;
		long diff = System.currentTimeMillis() - processTime;

		// allowed period after the reference time has passed
		if (diff > 10368000000L) {
			JOptionPane
					.showMessageDialog(
							null,
							"License expired, please contact sales@vendor.example for more information.",
							"Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}

		// clock is set before the reference time
		if (diff < 0) {
			JOptionPane.showMessageDialog(
					null,
					"License expired, please contact sales@vendor.example for more information.",
					"Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * Get the preferred size to show required number of device simulators.
	 */
	public Dimension getPreferredSize() {
		// getParent() must be non-null here, so the panel must already sit in a container. Taking
		// the larger height lets the panel fill its parent even when only a few tiles are shown.
		int height = getParent().getHeight();// parent height
		int prefheight = getPreferredHeight();
		int maxheight = Math.max(height, prefheight);

		return new Dimension(getWidth(), maxheight);
	}

	/**
	 * Initialize the layout.
	 */

	private void initLayout() {

		// Dropping onto the panel is handled by AgentDropListener.
		setDropTarget(new DropTarget(this, new AgentDropListener()));

		setLayout(new FlowLayout(FlowLayout.LEFT));
		// Field initialisers run before the constructor, so project is still null here and the
		// placeholder label is shown; showProject enables mouse handling later.
		if (project == null) {
			setBackground(defaultBackground);

			add(new JLabel(
					"<html><h1><font color=gray>First Step: Create or open a project.</font></h1>"));
		} else {
			setBackground(whiteColor);
			enableMouse();
		}
	}

	/**
	 * Load a project from a file.
	 */
	public void loadNetwork(String fileName) {
		// The title bar is built after showProject has set the page, so it shows the page count of
		// the new project. The status bar is created even when nothing was loaded.
		NetworkConfig loadedProject = readProject(fileName);

		if (loadedProject != null) {
			showProject(loadedProject);
			SimMainFrame.getSideRightPanel().createTitleBar(getTotalPageNums(),
					pageIndex);
		}

		SimMainFrame.getSideRightPanel().createStatusBar();
	}

	/**
	 * Each child element of the root describes one agent. Relative file names are resolved against
	 * the project file's directory, or against ".." when the name has no parent. Any exception
	 * stops parsing and is logged, and the entries read so far are still returned.
	 */
	static NetworkConfig readProject(String fileName) {

		NetworkConfig loadedProject = new NetworkConfig(fileName);
		String dir = null;
		File parentDir = new File(fileName).getParentFile();

		if (parentDir == null) {
			dir = "..";
		} else {
			dir = parentDir.getAbsolutePath();
		}

		try {
			Element root = XmlUtil.read(fileName).getRootElement();
			loadedProject.setNetworkName(XmlUtil.getAttributeValue(root, "name"));
			Iterator tg = root.elements().iterator();

			while (tg.hasNext()) {
				Element lo = (Element) tg.next();

				String ip = XmlUtil.getAttributeValue(lo, "ipAddress");
				String port = XmlUtil.getAttributeValue(lo, "port");
				String initState = XmlUtil.getAttributeValue(lo,
						"initialState");
				Element device = lo.element("device");
				String deviceName = XmlUtil.getAttributeValue(device, "name");

				if (deviceName == null) {
					deviceName = "generic";
				}

				// A missing or non-numeric port makes parseInt throw NumberFormatException, so
				// that entry is skipped and the rest still load.
				int portNo;
				try {
					portNo = Integer.parseInt(port);
				} catch (NumberFormatException e) {
					logger.error("Invalid port in project entry: " + ip, e);
					continue;
				}
				Agent simulator = new Agent(ip, portNo,
						deviceName);
				String name = XmlUtil.getAttributeValue(lo, "name");

				if (name != null) {
					name = name.trim();

					if (name.length() == 0) {
						name = ip + ":" + port;
					}
				} else {
					name = ip + ":" + port;
				}

				simulator.setName(name);
				// Only the exact value "up" marks the agent to be created at load; any other value
				// or none means down.
				simulator.setInitState("up".equals(initState) ? true : false);

				Element description = lo.element("description");

				if (description != null) {
					simulator.setDescription(description.getTextTrim());
				}

				Element ATT_CONFIG_FILE = lo.element("configFile");
				String ATT_CONFIG_FILENAME1 = XmlUtil.getAttributeValue(
						ATT_CONFIG_FILE, "name");

				if (!StringUtil.isEmpty(ATT_CONFIG_FILENAME1)) {
					ATT_CONFIG_FILENAME1 = resolveDirectory(ATT_CONFIG_FILENAME1,
							dir);
					simulator.setConfigFileName(ATT_CONFIG_FILENAME1);
				}

				// Each dataFile element adds one name; empty names are skipped and the rest are
				// resolved against the project directory.
				List dataFiles = lo.elements("dataFile");
				Iterator dataFile = dataFiles.iterator();
				ArgumentList dataFileNames = new ArgumentList();

				while (dataFile.hasNext()) {
					Element dfile = (Element) dataFile.next();
					String ATT_DATA_FILE1 = XmlUtil.getAttributeValue(dfile,
							"name");

					if (!StringUtil.isEmpty(ATT_DATA_FILE1)) {
						ATT_DATA_FILE1 = resolveDirectory(ATT_DATA_FILE1, dir);
						dataFileNames.add(ATT_DATA_FILE1);
					}
				}

				simulator.setDataFileNames(dataFileNames);

				List mbFiles = lo.elements("mibFile");
				Iterator mbItor = mbFiles.iterator();
				ArgumentList mibFileNames = new ArgumentList();

				while (mbItor.hasNext()) {
					Element mbfile = (Element) mbItor.next();
					String ATT_MB_FILE1 = XmlUtil.getAttributeValue(mbfile, "name");

					if (!StringUtil.isEmpty(ATT_MB_FILE1)) {
						ATT_MB_FILE1 = resolveDirectory(ATT_MB_FILE1, dir);
						mibFileNames.add(ATT_MB_FILE1);
					}
				}

				simulator.setMibFileNames(mibFileNames);

				Element trapFilename = lo.element("trapFile");
				String ATT_TRAP_FILENAME1 = XmlUtil.getAttributeValue(
						trapFilename, "name");

				if (!StringUtil.isEmpty(ATT_TRAP_FILENAME1)) {
					ATT_TRAP_FILENAME1 = resolveDirectory(ATT_TRAP_FILENAME1, dir);
					simulator.setTrapFileName(ATT_TRAP_FILENAME1);
				}

				boolean deviceExists = DeviceLibrary.deviceExists(deviceName);

				// The first entry wins. A later entry equal to one already added is not kept: it
				// goes into removedAgents and the flag is set, so that showProject rewrites the
				// file and deletes that entry's own files.
				if (loadedProject.getItems().contains(simulator)) { // Duplicate
																// entries.
					projectModified = true;
					removedAgents.add(simulator);
					continue;
				}

				loadedProject.addItem(simulator);// Add it into the project
			}
		} catch (Exception e) {
			logger.error("Create Simulator Project Error", e);
		}

		return loadedProject;
	}

	/**
	 * A name that already exists on disk is returned unchanged. Otherwise it is prefixed with
	 * refDir only when it does not contain ClassPaths.getSpecificDirectory(""), e.g. "data/a.txt"
	 * with refDir "/p" becomes "/p/data/a.txt".
	 */
	public static String resolveDirectory(String fileName, String refDir) { // Resolve a file name against
																			// the project directory.
		if ((new File(fileName)).exists()) {
			return fileName;
		}

		String path = fileName;

		int pos = fileName.indexOf(ClassPaths
				.getSpecificDirectory(""));

		if (pos < 0) {
			path = refDir + "/" + fileName;
		}
		return path;
	}

	private void showProject(NetworkConfig project) {
		try {
			// Unloading first stops the old simulators and empties the shared maps and lists
			// before the new agents are registered.
			unloadNetwork();

			this.project = project;

			// Set only by readProject when duplicate entries were dropped. Saving rewrites the
			// file without them, and their files that the kept agent does not use are deleted
			// afterwards.
			if (projectModified) {
				projectModified = false;
				try {
					// Saving writes the project without the dropped duplicates; an IOException is
					// printed and loading goes on.
					SimMainFrame.saveProject(this.project);
				} catch (IOException e) {
					e.printStackTrace();
				}

				Iterator removedAgentItor = removedAgents.iterator();

				while (removedAgentItor.hasNext()) {
					SimulatedAgent removedItem = (SimulatedAgent) removedAgentItor
							.next();
					// The kept agent has the same IP and port, so the files it uses match the
					// same names; those are left out of the deletion.
					int keptIndex = this.project.getItems().indexOf(removedItem);
					if (keptIndex >= 0) {
						SimulatedAgent kept = this.project.getItems().get(keptIndex);
						// Data, config and trap file names that the kept agent also uses are
						// removed from the dropped entry first, so deleteAgentFiles cannot delete
						// files the kept agent needs.
						removedItem.getDataFileNames().removeAll(kept.getDataFileNames());
						if (removedItem.getConfigFileName() != null
								&& removedItem.getConfigFileName().equals(kept.getConfigFileName()))
							removedItem.setConfigFileName(null);
						if (removedItem.getTrapFileName() != null
								&& removedItem.getTrapFileName().equals(kept.getTrapFileName()))
							removedItem.setTrapFileName(null);
					}
					// deleteAgentFiles removes only files whose names carry this agent's address
					// and port, or that start with its key.
					deleteAgentFiles((Agent) removedItem);
				}

				removedAgents.clear();
			}

			// Listeners are read before the tiles are added; enableMouse runs only when none are
			// attached, so loading again does not register this panel twice.
			MouseListener[] listeners = getMouseListeners();

			ArrayList items = this.project.getItems();

			JPanel loadPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,
					2, 2));
			loadPanel
					.setBorder(BorderFactory.createLineBorder(Color.black));

			// The bar advances once per agent while addAgent creates the simulators.
			JProgressBar pbar = new JProgressBar(0, items.size()); // progress from 0 to the
																	// number of devices
			add(loadPanel);
			loadPanel.add(pbar);

			validate();

			int i = 0;
			Iterator itor = items.iterator();

			while (itor.hasNext()) {
				Agent simulator = (Agent) itor.next();
				// addAgent registers the agent and may create its simulator; updateLowestIp then
				// records the address for suggestNextIP.
				addAgent(simulator);// add an entry
				updateLowestIp(simulator.getIPAddress(), true);
				pbar.setValue(++i);// update progress bar
			}

			remove(loadPanel);// remove progress bar
			validate();

			if (listeners == null || listeners.length == 0) {
				enableMouse();
				setBackground(whiteColor);
			}

			// unloadNetwork resets pageIndex to 0 when a project was open, and setPageIndex wraps
			// any out-of-range value to 0.
			setPageIndex(pageIndex);
		} catch (Throwable ex) {
			// Any Throwable is only logged, so a failure part way leaves the agents added so far
			// in place.
			logger.error(ex);
		}
	}

	/**
	 * return the current index of page, look into both inside contained agents
	 * and filtered agents.
	 */
	public int getCurrentPageIndex() {
		return filtered ? filteredPageIndex : pageIndex;
	}

	/**
	 * return the total pages num depending on pageSize to show total agents.
	 */
	public int getTotalPageNums() {

		// Ceiling division: 45 agents at page size 20 give 2 full pages plus a remainder, so 3
		// pages; 40 give 2; 0 give 0.
		int total = filtered ? filteredItems.size() : getAgentSize();

		if (total % pageSize == 0) {
			return total / pageSize;
		} else {
			return (total / pageSize + 1);
		}
	}

	/**
	 * set how many agents to show in a single page.
	 */

	public void setLimitSize(int size) {

		if (pageSize == size) {
			return;
		}

		// Keeps the first agent of the current page visible. Page 3 at size 20 starts at agent 60;
		// at size 50 it becomes 60 / 50 = 1, whose range 50 to 99 holds agent 60. Only pageIndex
		// is mapped, nothing is redrawn, and size must be nonzero.
		pageIndex = pageIndex * pageSize / size;
		pageSize = size;
	}

	/**
	 * focus on this page of agents. Agents are set via refreshPage().
	 * 
	 * @parameter pageNo start from 0.
	 */

	public void setPageIndex(int pageNo) {

		int maxPageNo = getTotalPageNums();

		// An index past the last page wraps to the first; with no agents maxPageNo is 0, so every
		// index becomes 0.
		if (pageNo >= maxPageNo) {
			pageNo = 0;
		}

		if (filtered) {
			filteredPageIndex = pageNo;
		} else {
			pageIndex = pageNo;
		}
		refreshPage(pageNo, filtered);
	}

	/**
	 * refresh page to show simulators in this page.
	 */
	private void refreshPage(int pageNo, boolean isfilter) {

		ArrayList items;

		// Unless filtering, project must be non-null, since its items are read.
		if (isfilter) {
			items = filteredItems;
			setBackground(highlightColor);
		} else {
			setBackground(whiteColor);
			items = project.getItems();
		}

		int totalNum = items.size();

		// With nothing to show, all tiles are removed and the panel is left empty.
		if (totalNum == 0) {
			removeAll();
			repaint();
			return;
		}

		int startPos = pageNo * pageSize;
		int endPos = startPos + pageSize;

		// A start past the end leaves the tiles already shown in place.
		if (startPos >= totalNum) {
			return;
		}

		removeAll();
		repaint();

		endPos = Math.min(endPos, totalNum);

		boolean repaintReq = true;

		for (int i = startPos; i < endPos; i++) {
			Agent simulator = null;
			try {
				simulator = (Agent) items.get(i);
			} catch (IndexOutOfBoundsException ex) {
				continue;
			}

			AgentPanel simulatorPanel = simulator.getAgentPanel();

			// Tiles are created on first display and cached on the agent. Creating one sets
			// repaintReq false, so validate() lays out the new component instead of only
			// repainting.
			if (simulatorPanel == null) {
				simulatorPanel = new AgentPanel(simulator);
				simulator.setAgentPanel(simulatorPanel);
				repaintReq = false;
			}

			if (simulatorPanel != null) {
				add(simulatorPanel);
			} else {
				continue;
			}

			if (simulator.getSimulator() != null) {
				// map the simulator state to the displayed state
				int actualState = simulator.getSimulator().getState();
				// Simulator states map to displayed states: 2 shows as 3 (pause), 1 as 1 (start),
				// and 0 as 2 (stop) unless the agent has an error. Any other value shows as -100,
				// the error state this class uses.
				switch (actualState) {
				case 2:
					simulator.changeState(3);
					break;
				case 1:
					simulator.changeState(1);
					break;
				case 0:
					simulator.changeState(simulator.isError() ? -100
							: 2);
					break;
				default:
					simulator.changeState(-100);
					break;
				}
			}

		}

		if (repaintReq) {
			repaint();
		} else {
			validate();
		}

		doLayout();
	}

	/**
	 * Stop and free simulators in this panel.
	 */
	public void unloadNetwork() {

		// With no project loaded there is nothing to stop or clear.
		if (project == null) {
			return;
		}

		Iterator simulators = agentsByKey.values().iterator();

		while (simulators.hasNext()) {

			Agent simulator = (Agent) simulators.next();
			try {
				// Action 2 stops the simulator. Each failure is logged on its own, so the
				// remaining agents are still stopped.
				simulator.processSimulatorAction(2);
			} catch (Exception e) {
				logger.error(e);
			}
		}

		startedAgents.clear();
		pausedAgents.clear();
		erroredAgents.clear();
		agentsByKey.clear();
		// This empties the item list of the outgoing NetworkConfig itself.
		project.getItems().clear();
		copiedAgent = null;
		lowestIp = "0.0.0.0";
		project = null;
		foundAgent = null;
		selectedAgent = null;
		pageIndex = 0;
		filteredItems.clear();
		filtered = false;

		removeAll();// remove all the agent panels in this panel

		// Removes the popup and the listener, so getMouseListeners() finds none when the next
		// project is shown.
		disableMouse();
		setBackground(defaultBackground);

		SimMainFrame.getSideRightPanel().removeTitleBar();
		SimMainFrame.getSideRightPanel().removeStatusBar(true);
	}

	public boolean projectLoaded() {
		return project != null;
	}

	public NetworkConfig getSimulatorProject() {
		return project;
	}

	public String suggestNextIP() {
		return suggestNextIP(lowestIp);
	}

	// e.g. 10.10.10.10 => 10.10.10.11
	public static String suggestNextIP(String ipAddress) {

		if (ipAddress == null) {
			return "0.0.0.0";
		}

		if (ipAddress.trim().length() == 0) {
			return "0.0.0.0";
		}

		String ipParts[] = ipAddress.split("\\.");
		int partLen = ipParts.length;

		if (partLen != 4) {
			return "0.0.0.0";
		}

		try {

			for (int i = 3;i >= 0;i--) {
				int part = Integer.parseInt(ipParts[i]);

				if (part < 254) {
					ipParts[i] = String.valueOf(part + 1);
					break;
				} else {

					if (i==3) {
						ipParts[i] = "1";
					} else {
						ipParts[i] = "0";
					}

				}
			}
			StringBuffer buffer = new StringBuffer();

			for (int i = 0;i <= 3;i++) {
				buffer.append(ipParts[i]);

				if (i <3) {
					buffer.append(".");
				} else {
					buffer.append("");
				}

			}

			return buffer.toString();

		} catch (Exception ex) {
			return "0.0.0.0";
		}
	}

	private void updateLowestIp(String ipAddress, boolean added) {

		if (ipAddress == null) {
			return;
		}

		if (ipAddress.trim().length() == 0) {
			return;
		}

		if (added) {
			String ipParts[] = lowestIp.split("\\.");
			String newIPParts[] = ipAddress.split("\\.");

			if (newIPParts.length == 4) {
				try {
					for (int i = 0;i < 4;i++) {
						int part = Integer.parseInt(ipParts[i]);
						int newPart = Integer.parseInt(newIPParts[i]);

						if (part < newPart) {
							lowestIp = ipAddress;
							break;
						} else if (part > newPart) {
							break;
						}
					}
				} catch (Exception ex) {
					return;
				}
			}
		} else if (ipAddress == null) { // removed
			return;
		} else {

			// removed from simulator list, find new lowest from the simulator
			// list
			if (ipAddress.equals(lowestIp)) {
				lowestIp = "0.0.0.0";
				if (agentsByKey.size() <= 0) {
					return;
				}

				Iterator itor = agentsByKey.values().iterator();

				while (itor.hasNext()) {
					Agent sim = (Agent) itor.next();
					updateLowestIp(sim.getIPAddress(), true);
				}
			}
		}
	}

	public void setActiveAgent(Agent simulator, int status) {

		// Status 1 is start, 2 stop and 3 pause; other values change nothing. A stop leaves
		// erroredAgents untouched.
		switch (status) {

		case 1: // start
			startedAgents.add(simulator);
			pausedAgents.remove(simulator);
			erroredAgents.remove(simulator);
			break;
		case 2: // stop
			startedAgents.remove(simulator);
			pausedAgents.remove(simulator);
			break;
		case 3: // pause
			startedAgents.remove(simulator);
			pausedAgents.add(simulator);
			break;
		}
	}

	public int getStartedNumAgents() {
		return startedAgents.size();
	}

	public int getPausedNumAgents() {
		return pausedAgents.size();
	}

	public int getErrorredNumAgents() {
		return erroredAgents.size();
	}

	// Errored agents that still have a simulator
	public int getErrorStart() {

		Iterator itor = erroredAgents.iterator();
		int i = 0;
		while (itor.hasNext()) {

			Agent item = (Agent) itor.next();

			// Counts only errored agents that still have a simulator object attached.
			if (item.getSimulator() != null) {
				i++;
			}

		}

		return i;
	}

	public int getAgentSize() {
		return agentsByKey.size();
	}

	public void doFind() {
		// The search dialog is created once and reused on later calls.
		if (searchDialog == null) {
			searchDialog = new DeviceSearchDialog(SimMainFrame.getFrame(),
					"Search Device", true);
			searchDialog.setSize(600, 300);
			Flags.centerOnScreen(searchDialog);
		}
		searchDialog.setVisible(true);
	}

	/**
	 * Whether an agent matches the given IP or name; the match is kept for
	 * selectAt().
	 */
	public boolean contains(String device, int type) {
		if (device == null) {
			return false;
		}

		if (device.length() == 0) {
			return false;
		}

		// The match is stored in foundAgent for a later selectAt call.
		return findAgent(device, type);
	}

	/**
	 * Filter simulators
	 */
	public void doFilter(String text, int criteria, boolean append) {

		// A null or empty text clears the filter and redraws the current unfiltered page.
		if (text == null) {
			filtered = false;
			refreshPage(pageIndex, false);
			return;
		}

		int len = text.length();

		if (len == 0) {
			filtered = false;
			refreshPage(pageIndex, false);// Only refresh page when filter is
											// removed
			return;
		} else {
			filtered = true;
		}

		// Each new filter shows its first page.
		filteredPageIndex = 0;

		if (!append) {
			filteredItems.clear();

		} else {
			// remove non matching agents
			ArrayList removedItems = new ArrayList();
			String value = null;

			for (SimulatedAgent filteredItem : filteredItems) {

				Agent item = (Agent) filteredItem;

				switch (criteria) {
				case FIND_BY_IP:
					value = item.getIPAddress();
					break;
				case FIND_BY_NAME:
					value = item.getName();
					break;
				case FIND_EITHER:
					value = item.getIPAddress() + ":" + item.getName();
					break;
				}

				int pos = value.toLowerCase().indexOf(text.toLowerCase());

				if (pos < 0) {
					removedItems.add(filteredItem);
				}
			}
			filteredItems.removeAll(removedItems);
			refreshPage(0, true);
			return;
		}

		String value = null;

		// A fresh filter scans agentsByKey, whose Hashtable order is unspecified, so filtered
		// order can differ from project order. Here FIND_EITHER joins key and name with no
		// separator.
		for (Map.Entry<String,Agent> entry : agentsByKey.entrySet()) {

			switch (criteria) {
			case FIND_BY_IP:
				value = entry.getKey();
				break;
			case FIND_BY_NAME:
				value = entry.getValue().getName();
				break;
			case FIND_EITHER:
				value = entry.getKey()
						+ entry.getValue().getName();
				break;
			}

			int pos = value.toLowerCase().indexOf(text.toLowerCase());

			if (pos >= 0) { // contains the filter criteria
				filteredItems.add(entry.getValue());

			}

		}

		refreshPage(0, true);
	}

	/**
	 * Highlight the agent with the given name or IP address.
	 */

	public void selectAt(String simIdOrIp) {

		if (foundAgent == null) {
			return;
		}

		// The text must match the stored match by IP or by name, ignoring case; otherwise nothing
		// changes.
		boolean matchByIp = foundAgent.getIPAddress().equalsIgnoreCase(
				simIdOrIp);
		boolean matchByName = false;

		if (!matchByIp) {
			matchByName = foundAgent.getName().equalsIgnoreCase(simIdOrIp);
		}

		if (!matchByIp && !matchByName) {
			return;
		}

		if (foundAgent.equals(selectedAgent)) {
			return;
		}

		// The previous selection's tile is reset to the normal header colour, so that agent must
		// still have a panel.
		if (selectedAgent != null) {
			AgentPanel simulatorPanel = selectedAgent.getAgentPanel();
			simulatorPanel.lblTitle.setForeground(ClassPaths
					.getColor("HeaderTextColor"));
			simulatorPanel.focusedBorder = false;
		}

		AgentPanel simulatorPanel = foundAgent.getAgentPanel();
		if (simulatorPanel != null) {
			simulatorPanel.lblTitle.setForeground(ClassPaths
					.getColor("SelHeaderTextColor"));
			simulatorPanel.focusedBorder = true;
			Container parent = simulatorPanel.getParent();
			parent.repaint();
		}

		selectedAgent = foundAgent;
	}

	private void changeAgentState(Agent simulator, int state,
			boolean updateConsole) {

		if (simulator == null) {
			return;
		}

		// An agent with no data files and no trap file is shown as stopped and dropped from the
		// started and paused lists, and its simulator is not touched.
		if ((simulator.getDataFileNames().size() == 0)
				&& (simulator.getTrapFileName() == null)) {
			simulator.changeState(2);
			startedAgents.remove(simulator);
			pausedAgents.remove(simulator);
			return;
		}

		// A start needs every data file present; checkDataFiles sets the error text and the tile
		// shows -100.
		if (state == 1 && !checkDataFiles(simulator)) {
			simulator.changeState(-100);
			return;
		}

		try {

			simulator.processSimulatorAction(state);
			setActiveAgent(simulator, state);

			if (updateConsole) {
				SimMainFrame.getSideRightPanel().updateStatus();
			}

			if (simulator.isError()) {
				simulator.setError(null);
			}
		} catch (Exception e) {
			// On failure the agent keeps the error text, leaves the started and paused lists,
			// appears in erroredAgents once, and its tile shows -100.
			simulator.setError(e.toString());
			startedAgents.remove(simulator);
			pausedAgents.remove(simulator);

			if (!erroredAgents.contains(simulator)) {
				erroredAgents.add(simulator);
			}

			SimMainFrame.getSideRightPanel().updateStatus();

			simulator.changeState(-100);
			logger.error(e);
		}
	}

	public void activate(Agent simulator, int state) {
		changeAgentState(simulator, state, true);
	}

	public void restartDevice(Agent simulator) {
		restartDevice(simulator, false);
	}

	public void restartDevice(Agent simulator, boolean init) {

		simulator.setSnmpConfig(null);
		simulator.getSnmpConfig();

		// The agent is always stopped first. With init true, createAgent is forced, so a new
		// simulator is built even when the agent's initial state is down.
		activate(simulator, 2);// stop simulator

		if (init) {
			createAgent(simulator, true);
			return;
		}

		activate(simulator, 1); // Start simulator
								// again
	}

	public void startAllAgents() {
		updateAgentStatesAsync(false);
	}

	private void updateAgentStatesAsync(boolean start) {
		// AgentStateUpdater does the work on a new thread, so this returns before any agent
		// changes state.
		new Thread(new AgentStateUpdater(this, start))
				.start();
	}

	public void pauseAllAgents() {
		// Each changeAgentState call with state 3 removes the head agent from startedAgents on
		// every path (no files, success or exception), so the loop ends.
		while (startedAgents.size() > 0) {
			changeAgentState(startedAgents.get(0),
					3, true);
		}

		startedAgents.clear();
	}

	public void restartAllAgents() {
		// Stopping runs on this thread and finishes before the asynchronous start begins.
		stopAllAgents();
		startAllAgents();
	}

	// Remove the agents of the current page from the project
	public void removeCurrentPage() {

		int maxPageNo = getTotalPageNums();

		int startPos = 0;
		int size = 0;
		int endPos = 0;
		ArrayList items = null;

		int pageNo = filtered ? filteredPageIndex : pageIndex; // page #

		// Only the agents of the page currently shown are removed. With 45 agents, page size 20
		// and page 2, start is 40 and end 60, clamped to 45.
		if (filtered) {
			size = filteredItems.size();
			items = filteredItems;
			startPos = pageNo * pageSize;
			endPos = startPos + pageSize;
		} else {
			size = getAgentSize();
			items = project.getItems();// current displayed agents
			startPos = pageNo * pageSize;
			endPos = startPos + pageSize;
		}

		if (endPos >= size) {
			endPos = size;
		} else {
			endPos = startPos + pageSize;
		}

		if ((startPos < 0) || (endPos < 0) || (startPos >= endPos)) {
			return;
		}

		if (size == 0) {
			return;
		}

		// A local list, separate from the static removedAgents.
		ArrayList removedAgents = new ArrayList();
		for (int i = startPos; i < endPos; i++) {
			Agent ob = (Agent) items.get(i);
			removedAgents.add(ob);
			boolean erroredAgent = ob.isError();
			// Running agents are stopped; agents already in error are only dropped from the error
			// list. Each agent is unregistered before updateLowestIp, which may rescan
			// agentsByKey.
			if (!erroredAgent) {
				activate(ob, 2);
			} else { // already in error
				erroredAgents.remove(ob);
			}
			agentsByKey.remove(ob.toString());
			deleteAgentFiles(ob);// delete disk files
			updateLowestIp(ob.getIPAddress(), false);
		}
		project.getItems().removeAll(removedAgents);// remove current displayed
		filteredItems.removeAll(removedAgents);

		maxPageNo = getTotalPageNums();
		// After removal the index is clamped to the last remaining page, or to 0 when none remain.
		if (pageNo > maxPageNo - 1) {
			pageNo = maxPageNo - 1;
		}
		if (pageNo < 0) {
			pageNo = 0;
		}

		if (filtered) {
			filteredPageIndex = pageNo;
		} else {
			pageIndex = pageNo;
		}
		SimMainFrame.getSideRightPanel().getTitleBar()
				.setPageIndex(maxPageNo, pageNo);
		refreshPage(pageNo, filtered);
		SimMainFrame.getSideRightPanel().updateStatus();

		// save into file
		try {
			SimMainFrame.saveProject(project);
		} catch (IOException ex) {
			logger.error("Remove Current Page", ex);
		}
	}

	public void stopAllAgents() {
		// Stopping with state 2 removes the agent from both lists on every path, so each loop
		// ends.
		while (startedAgents.size() > 0) {
			changeAgentState(startedAgents.get(0),
					2, true);
		}

		while (pausedAgents.size() > 0) {
			changeAgentState(pausedAgents.get(0),
					2, true);
		}
	}

	private boolean hasAgent(Agent simualtor) {

		if (simualtor == null) {
			return false;
		}

		Agent ret = agentsByKey.get(simualtor.toString());
		return ret != null;
	}

	private boolean findAgent(String keyword, int searchcriteria) {

		foundAgent = null;

		if (keyword == null) {
			return false;
		}

		String key = null;
		boolean matched = false;

		for (Map.Entry<String,Agent> entry : agentsByKey.entrySet()) {

			// FIND_BY_IP compares the part of the key before the first underscore and FIND_BY_NAME
			// the agent name, both ignoring case; the first match in Hashtable order wins.
			switch (searchcriteria) {
			case FIND_BY_IP:
				key = entry.getKey().split("_")[0];
				break;
			case FIND_BY_NAME:
				key = entry.getValue().getName();
				break;
			}

			matched = key.equalsIgnoreCase(keyword);

			if (matched) {
				foundAgent = entry.getValue();
				break;
			}

		}

		return foundAgent != null;
	}

	private String getConfigDirectory() {

		// Null when no project is loaded or its file does not exist on disk.
		if (project == null) {
			return null;
		}

		String filename = project.getFileName();
		File projectFile = new File(filename);
		if (!projectFile.exists()) {
			return null;
		}

		String absoluteFilename = projectFile.getAbsolutePath();
		int pos = absoluteFilename.lastIndexOf(File.separator);
		// For a project at /p/net.xml this gives /p/config/.
		return absoluteFilename.substring(0, pos) + "/config/";
	}

	public String getConfigFileName(Agent simulator) {
		String configDirectory = getConfigDirectory();
		// Each agent gets its own file, e.g. /p/config/ plus its key plus "_config.xml".
		return configDirectory + simulator.toString() + "_config.xml";
	}

	public void createNewSimulator(Agent simulator) {
		String configFile = simulator.getConfigFileName();

		// A config file is created only when the agent has none; a trap file is always created.
		if (configFile == null) {
			simulator.setConfigFileName(SimMainFrame.createConfigFile(project
					.getFileName()));
		}

		simulator.setTrapFileName(SimMainFrame.createTrapFile(project
				.getFileName()));

		String deviceName = simulator.getDeviceName();
		simulator.setName(DeviceLibrary.getDeviceByName(deviceName)
				.getDisplayName());

		AgentSettingsDialog agentSettingsDialog = new AgentSettingsDialog(
				SimMainFrame.getFrame(), "Add New Simulator", true, simulator,
				true);

		agentSettingsDialog.setSize(1060, 700);

		Flags.centerOnScreen(agentSettingsDialog);
		agentSettingsDialog.setVisible(true);

		// A cancelled dialog leaves the project unchanged.
		if (!agentSettingsDialog.isOk()) {
			return;
		}

		simulator = agentSettingsDialog.getAgentSimulator();
		simulator.setInitState(true);
		int agentNum = agentSettingsDialog.getAgentNum();
		StringBuffer alreadyExists = new StringBuffer();
		boolean ret = true;
		for (int i = 0; i < agentNum; i++) {
			if (hasAgent(simulator)) {
				alreadyExists.append(simulator.toString()).append("\n");
				simulator.setIPAddress(suggestNextIP(simulator
						.getIPAddress()));
				continue;
			}

			project.addItem(simulator);
			// Each copy writes its own SNMP config file, named after that copy's key.
			String createdFile = SnmpConfigFiles.createSnmpConfigFile(
					this.getConfigFileName(simulator), agentSettingsDialog
							.getSnmpConfig());
			if (createdFile != null) {

				simulator.setConfigFileName(createdFile);
			}

			if (!addAgent(simulator)) {
				ret = false;
			}
			Agent nextSim = simulator.clone();
			nextSim.setIPAddress(suggestNextIP(nextSim.getIPAddress()));
			simulator = nextSim;
		}
		updateLowestIp(simulator.getIPAddress(), true);
		int pages = getTotalPageNums();
		// New agents sit at the end of the list, so the last page is shown.
		pageIndex = pages - 1;

		setPageIndex(pageIndex);

		SimMainFrame.getSideRightPanel().getTitleBar()
				.setPageIndex(pages, pageIndex);

		try {
			SimMainFrame.saveProject(project);
		} catch (IOException ex) {
			logger.error("Create New Simulator Save Error,", ex);
		}

		SimMainFrame.getSideRightPanel().updateStatus();

		if (alreadyExists.toString().length() > 0) {
			JOptionPane.showMessageDialog(null,
					"Agent with this IP/port combination already exists:\n"
							+ alreadyExists.toString(), "Message",
					JOptionPane.INFORMATION_MESSAGE);
		}

	}

	private boolean addAgent(Agent simulator) {

		// The agent is registered before its simulator is made, so agents whose creation failed
		// still count in getAgentSize.
		agentsByKey.put(simulator.toString(), simulator);

		return startAgent(simulator);
	}

	public boolean modifyAgent(Agent oldSim, Agent newSim) {
		// The old key is removed first, so a new agent with the same key is not reported as a
		// duplicate of itself.
		Agent removedSim = agentsByKey.remove(oldSim.toString());

		if (hasAgent(newSim)) {
			JOptionPane
					.showMessageDialog(
							this,
							"A device with the IP already exists in this network.",
							"Duplicate Device", JOptionPane.INFORMATION_MESSAGE);
			// On a duplicate the old entry is restored and nothing else changes.
			agentsByKey.put(removedSim.toString(), removedSim);
			return false;
		}

		activate(removedSim, 2);
		erroredAgents.remove(removedSim);
		// The new agent takes over the old tile, and the position in the project list is kept so
		// the page layout stays the same.
		newSim.setAgentPanel(removedSim.getAgentPanel());
		
		newSim.getAgentPanel().modifyAgent(newSim);

		int pos = project.getItems().indexOf(removedSim);
		
		if (pos >= 0) {
			project.getItems().remove(pos);
			project.getItems().add(pos, newSim);
		}

		/* Added to handle snmp config files */
		String snmpConfigFile = SnmpConfigFiles.createSnmpConfigFile(
				this.getConfigFileName(newSim), newSim.getSnmpConfig());
		if (snmpConfigFile != null) {
			String oldSnmpConfigFile = removedSim.getConfigFileName();
			// The old config file is deleted only when the new file has a different name;
			// deleteConfigFile also requires the old file name to start with the old key.
			if (!snmpConfigFile.equals(oldSnmpConfigFile)) {
				deleteConfigFile(removedSim);
			}
			newSim.setConfigFileName(snmpConfigFile);
		}

		addAgent(newSim);

		SimMainFrame.getSideRightPanel().updateStatus();

		try {
			SimMainFrame.saveProject(project);
		} catch (IOException ex) {
			logger.error("Modify Error", ex);
		}

		return false;
	}

	// Create simulator and start it right now.
	private boolean startAgent(Agent simulator) {
		return createAgent(simulator, false);
	}

	// Check data file names
	private boolean checkDataFiles(Agent simulator) {

		if (simulator == null)
		{
			return false;
		}

		ArgumentList dataFileNames = simulator.getDataFileNames();// Get simulator
																// Data files

		if (dataFileNames.size() == 0) { // if no data file
			simulator.setError("No data file.");
			return false;
		}

		String[] fileNames = dataFileNames.toArray();
		String fileName;
		int l = fileNames.length;

		// The first missing file sets the error text and stops the check.
		for (int i = 0; i < l; i++) {

			fileName = fileNames[i];
			File loFile = new File(fileName);

			if ((loFile == null) || (!loFile.exists())) { // data file
															// doesn't exists
				simulator.setError("Data file: " + fileName
						+ " doesn't exist.");
				return false;
			}
		}

		return true;
	}

	// Create the simulator when the agent is initially up or creation is
	// forced.
	private boolean createAgent(Agent simulator, boolean exec) {

		SnmpSimulatorAgent createdSimulator = null;
		boolean ret = true;

		// Nothing is built unless the initial state is up or creation is forced. An agent skipped
		// this way gets no simulator, so it also goes into erroredAgents while the result stays
		// true.
		if (simulator.getInitState() || exec) {

			try {
				ret = checkDataFiles(simulator);
				if (ret) {
					// The agent's address is registered with NetworkManager before the simulator
					// that uses it is constructed.
					NetworkManager.getManager().addVIP(simulator.getIPAddress());
					createdSimulator = new SnmpSimulatorAgent(simulator
							.getIPAddress(), simulator.getPort(), simulator
							.getConfigFileName(), simulator.getDataFileNames()
							.toArray(), simulator.getTrapFileName(), simulator
							.getMibFileNames().toArray());

				}

			} catch (Exception e) {
				logger.error("Error in creation. IP: "+simulator.getIPAddress()
						+"; port: "+simulator.getPort(), e);
				simulator.setError(e.toString() + "\nIP : "
						+ simulator.getIPAddress() + "\nPort : "
						+ simulator.getPort());

				ret = false;
			}
		}

		if (createdSimulator != null) { // Set state

			simulator.setError(null);
			simulator.setSnmpSimulator(createdSimulator);
			boolean hasSimulator = applySimulatorState(simulator);

			if (hasSimulator) {
				int state = simulator.getState();
				setActiveAgent(simulator, state);
			}

			ret = true;
		} else {

			erroredAgents.add(simulator);
		}

		return ret;
	}

	private boolean applySimulatorState(Agent simulator) {

		SnmpSimulatorAgent createdSimulator = simulator.getSimulator();

		if (createdSimulator == null) {
			simulator.changeState(-100);
			return false;
		}

		// map the simulator state to the displayed state
		switch (createdSimulator.getState()) {

		case 2:
			simulator.changeState(3);
			break;
		case 1:
			simulator.changeState(1);
			break;
		case 0:
			simulator.changeState(2);
			break;
		}

		return true;
	}

	// Remove simulator from project list.
	public void removeAgent(Agent simulator) {

		if (simulator == null) {
			return;
		}

		AgentPanel simulatorPanel = simulator.getAgentPanel();

		// The agent must have a panel, since its bounds are read to repaint the emptied area.
		Rectangle bounds = simulatorPanel.getBounds();
		String ip = simulator.getIPAddress();

		try {
			if (selectedAgent != null) {
				if (ip.equals(selectedAgent.getIPAddress())) {
					selectedAgent = null;
				}
			}

			project.removeItem(simulator);// Remove item from the simulator
											// project
			activate(simulator, 2);// Stop it
			// Steps run in order inside the try: if saving fails, the agent's files, registration
			// and tile stay in place and the error is only logged.
			SimMainFrame.saveProject(project);
			deleteAgentFiles(simulator);// remove disk files
			agentsByKey.remove(simulator.toString());// remove
			erroredAgents.remove(simulator);// Remove from error list

			remove(simulatorPanel); // from page list

			Container parent = getParent();
			parent.validate();
			repaint((int) bounds.getX(), (int) bounds.getY(),
					(int) bounds.getWidth(), (int) bounds.getHeight());
			// Runs after the agent has left agentsByKey, so a rescan no longer sees it.
			updateLowestIp(ip, false);

		} catch (Exception ex) {
			logger.error("Save Project Error Occurred:",
					ex);
		}

		SimMainFrame.getSideRightPanel().updateStatus();
	}

	// delete disk files
	private void deleteAgentFiles(Agent simulator) {

		if (simulator == null) {
			return;
		}

		deleteDataFiles(simulator);

		deleteConfigFile(simulator);
		deleteTrapFile(simulator);
	}

	private void deleteDataFiles(Agent simulator) {

		ArgumentList dataFileNames = simulator.getDataFileNames();

		if (dataFileNames == null) {
			return;
		}

		int l = dataFileNames.size();

		if (l <= 0) {
			return;
		}

		File loFile = null;

		for (int i = 0, len = dataFileNames.size(); i < len; i++) {

			loFile = new File(dataFileNames.get(i));

			if (loFile.exists()) {
				String fileName = loFile.getName();
				int pos = fileName.indexOf(simulator.getIPAddress());

				if (pos < 0) {
					continue;
				}

				pos = loFile.getName().indexOf(
						String.valueOf(simulator.getPort()));

				if (pos < 0) {
					continue;
				}

				loFile.delete();
			}
		}
	}

	private void deleteConfigFile(Agent simulator) {

		String configFileName = simulator.getConfigFileName();

		if (configFileName == null) {
			return;
		}

		File loFile = new File(configFileName);

		if (loFile.exists()) {
			int pos = loFile.getName().indexOf(simulator.toString());

			// The config file is deleted only when its name starts with the agent's key.
			if (pos != 0) {
				return;
			}
			loFile.delete();
		}
	}

	private void deleteTrapFile(Agent simulator) {

		String trapFileName = simulator.getTrapFileName();

		if (trapFileName == null) {
			return;
		}

		File loFile = new File(trapFileName);

		if (!loFile.exists()) {
			return;
		}

		// As with data files, the trap file must name both the IP and the port to be deleted.
		int pos = loFile.getName().indexOf(simulator.getIPAddress());

		if (pos < 0) {
			return;
		}

		pos = loFile.getName().indexOf(String.valueOf(simulator.getPort()));
		if (pos < 0)
			return;

		loFile.delete();
	}

	public void setSelectedSimulator(Agent simulator) {
		selectedAgent = simulator;
	}

	public Agent getSelectedSimulator() {
		return selectedAgent;
	}

	public void pasteAgent() {
		pasteAgent(copiedAgent);
	}

	public void pasteAgent(Agent simulator) {
		if (simulator == null) {
			return;
		}

		// The clone gets a blank address and goes through the same dialog and checks as a new
		// agent.
		Agent newAgent = simulator.clone();
		newAgent.setIPAddress("");
		createNewSimulator(newAgent);
	}

	private void enableMouse() {
		// The popup menu is created once per enable and dropped again by disableMouse.
		if (popupMenu == null) {
			popupMenu = new NetworkPanelPopupMenu();
		}
		addMouseListener(this);
	}

	private void disableMouse() {
		if (popupMenu != null) {
			popupMenu.removeAll();
			popupMenu = null;
		}
		removeMouseListener(this);
	}

	public void mouseClicked(MouseEvent mouseevent) {
		showPopupMenu(mouseevent);
	}

	public void mousePressed(MouseEvent mouseevent) {
		showPopupMenu(mouseevent);
	}

	public void mouseReleased(MouseEvent mouseevent) {
		showPopupMenu(mouseevent);
	}

	public void mouseEntered(MouseEvent mouseevent) {
	}

	public void mouseExited(MouseEvent mouseevent) {
	}

	/**
	 * All of press, release and click forward here because isPopupTrigger() reports true on
	 * different events depending on the platform.
	 */
	private void showPopupMenu(MouseEvent me) {
		if (me.isPopupTrigger()) {
			popupMenu.show(this, me.getX(), me.getY());
		}
	}

	/**
	 * These static helpers give other classes in this package access to private state and methods
	 * of a given panel.
	 */
	static ArrayList pausedAgentsOf(NetworkPanel panel) {
		return panel.pausedAgents;
	}

	static Hashtable agentsByKeyOf(NetworkPanel panel) {
		return panel.agentsByKey;
	}

	static boolean createAgentOf(NetworkPanel panel, Agent simulator, boolean exec) {
		return panel.createAgent(simulator, exec);
	}

	static void changeAgentStateOf(NetworkPanel panel, Agent simulator, int state,
			boolean updateConsole) {
		panel.changeAgentState(simulator, state, updateConsole);
	}

}
