/*
 * Shows the device library as a Swing tree: a hidden "Devices" root, a node per DeviceGroup, and a
 * DeviceNode per device beneath it. Each constructor loads the library, builds the model and runs
 * the evaluation check. Two maps keyed by group name and device name let the add, modify and
 * remove methods find nodes without walking the tree. After building, every structural change goes
 * through treeModel so the view refreshes, and the matching map is updated at the same time. Popup
 * menus are reached through static invoke helpers that call the private show methods.
 */
package com.fenbetix.ui;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import com.fenbetix.util.DeviceGroup;
import com.fenbetix.util.DeviceInfo;
import com.fenbetix.util.DeviceLibrary;
import com.fenbetix.util.NodeTreeCellRenderer;
import com.fenbetix.util.LicenseCheck;

public class DeviceTree extends AgentTree {

	public static final String GENERIC_TYPE = "generic";

	/**
	 * Replaced in loadLibrary by the library's list, so any groups passed to the second
	 * constructor are appended after the library's own.
	 */
	private ArrayList<DeviceGroup> groups = new ArrayList<DeviceGroup>();
	private DefaultTreeModel treeModel = null;

	private TreeNodePopupMenu menus = new TreeNodePopupMenu(this);

	private ProjectTreeNode rootNode;
	/**
	 * Keyed by name, so a duplicate name keeps only the last node in the map, though both nodes
	 * stay in the tree.
	 */
	private Map<String, PlainTreeNode> groupNodes = new HashMap<String, PlainTreeNode>();
	private Map<String, DeviceNode> deviceNodes = new HashMap<String, DeviceNode>();

	public DeviceTree() {
		super();
		// loadLibrary must run first because buildTree iterates groups, which loadLibrary fills.
		loadLibrary();
		buildTree();
		setToolTipText("Drag a device to the right pane");
		LicenseCheck.go();
		// Evaluation period: quit when more than 120 days have passed since the reference time,
		// or when the clock is set before it
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		int status = Long.compare(elapsed, 10368000000L);
		if (!SimMainFrame.stubbed) {
			if (status <= 0 && elapsed >= 0L) {
				return;
			}
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			status = 1;
		}
		System.exit(status);
	}

	public DeviceTree(List<DeviceGroup> groups) {
		super();
		loadLibrary();
		// Added between loading and building: before loadLibrary they would be replaced, and after
		// buildTree they would get no nodes.
		this.groups.addAll(groups);
		buildTree();
		LicenseCheck.go();
		// Evaluation period: quit when more than 120 days have passed since the reference time,
		// or when the clock is set before it
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		int status = Long.compare(elapsed, 10368000000L);
		if (!SimMainFrame.stubbed) {
			if (status <= 0 && elapsed >= 0L) {
				return;
			}
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			status = 1;
		}
		System.exit(status);
	}

	/**
	 * Walks the nodes breadth first, so each parent is expanded before its children are reached,
	 * and their paths then have visible rows to expand.
	 */
	public static void expandTree(JTree tree) {

		boolean stubbed = SimMainFrame.stubbed;

		Enumeration nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();

		do {

			if (!nodes.hasMoreElements()) {
				break;

			}

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();

			// row first serves as a leaf flag (1 for a leaf) and is then reused for the node's
			// row.
			int row = node.isLeaf() ? 1 : 0;

			if (!stubbed) {
				// Leaves have nothing to expand
				if (row != 0 && !stubbed) {
					continue;
				}

				row = tree.getRowForPath(new TreePath(node.getPath()));

			}

			tree.expandRow(row);

		} while (!stubbed);

	}

	private void buildTree() {
		// Keep the font family and style, at 12 points
		boolean stubbed = SimMainFrame.stubbed;
		Font font = getFont();
		setFont(new Font(font.getName(), font.getStyle(), 12));

		// The root is hidden below, so the groups appear as the top level.
		rootNode = new ProjectTreeNode(this, "Devices");
		treeModel = new DefaultTreeModel(rootNode);
		for (DeviceGroup group : groups) {
			PlainTreeNode groupNode = new PlainTreeNode(this, group);
			rootNode.add(groupNode);
			groupNodes.put(group.getGroupName(), groupNode);
			if (stubbed) {
				return;
			}
			for (DeviceInfo device : group.getDevices()) {
				DeviceNode deviceNode = new DeviceNode(this, device);
				deviceNodes.put(device.getDeviceName(), deviceNode);
				groupNode.add(deviceNode);
			}
		}

		setModel(treeModel);
		// Dragging and the TreeNodeTransferHandler together let a selected device node be exported
		// by drag.
		setDragEnabled(true);
		setRowHeight(25);

		setRootVisible(false);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setTransferHandler(new TreeNodeTransferHandler());
		setCellRenderer(new NodeTreeCellRenderer());
	}

	private void loadLibrary() {
		groups = DeviceLibrary.getDeviceLibrary();
		// Installed here so that each constructor, calling loadLibrary once, adds exactly one
		// popup listener.
		addMouseListener(new TreePopupMouseAdapter(this));
	}

	/**
	 * Does nothing when menus is null; a null node keeps the menu's previous node before the root
	 * menu is built.
	 */
	private void showRootMenu(TreeNodePopupMenu menus, DefaultMutableTreeNode node) {
		if (menus == null) {
			return;

		}

		if (node != null) {
			menus.setTreeNode(node);

		}

		menus.createRootMenu();
	}

	private void showGroupMenu(TreeNodePopupMenu menus, DefaultMutableTreeNode node) {

		if (menus == null) {
			return;

		}

		if (node != null) {
			menus.setTreeNode(node);

		}

		menus.createGroupMenu();
	}

	/**
	 * Unlike the other two show methods, this one sets the node even when it is null.
	 */
	private void showDeviceMenu(TreeNodePopupMenu menus, DefaultMutableTreeNode node) {
		boolean stubbed = SimMainFrame.stubbed;

		TreeNodePopupMenu target = menus;

		if (!stubbed) {
			if (menus == null) {
				return;

			}

			menus.setTreeNode(node);

			target = menus;

		}

		target.createDeviceMenu();
	}

	/**
	 * Only names the library knows are added; the group goes last under the root, and an existing
	 * map entry with the same name is replaced.
	 */
	public void addGroupNode(String groupName) {
		DeviceGroup group = DeviceLibrary.getGroup(groupName);
		if (group != null) {
			PlainTreeNode groupNode = new PlainTreeNode(this, group);
			treeModel.insertNodeInto(groupNode, rootNode, rootNode.getChildCount());
			groupNodes.put(groupName, groupNode);
		}
	}

	/**
	 * A null group gives false; otherwise the result is that of the name-based overload.
	 */
	public boolean removeGroupNode(DeviceGroup group) {

		boolean removed;
		if (group != null) {
			removed = removeGroupNode(group.getGroupName());
			if (SimMainFrame.stubbed) {
				return removed;
			}
			if (removed)
				return true;
		}

		return false;
	}

	/**
	 * Removes the group node from the model and its entry from groupNodes; an unknown name gives
	 * false. The deviceNodes entries for its devices are left as they are.
	 */
	public boolean removeGroupNode(String groupName) {
		PlainTreeNode groupNode = groupNodes.get(groupName);

		boolean stubbed = SimMainFrame.stubbed;

		if (!stubbed) {
			if (groupNode == null) {
				return false;
			}
			treeModel.removeNodeFromParent(groupNode);
			groupNodes.remove(groupName);

		}

		return true;
	}

	/**
	 * Needs a non-null device whose name the library knows and whose group already has a node. The
	 * device is then appended last in that group, recorded by name, and the group is expanded. Any
	 * other case gives false.
	 */
	public boolean addDeviceNode(DeviceInfo device) {
		boolean stubbed = SimMainFrame.stubbed;

		DeviceInfo checked = device;

		if (!stubbed) {

			if (checked == null) {
				return false;
			}

			checked = device;

		}

		Object lookup = checked.getDeviceName();

		if (!stubbed) {
			if (!DeviceLibrary.deviceExists((String) lookup)) {
				return false;
			}

			// lookup first holds the device name for the library check, then the group node.
			lookup = groupNodes.get(device.getGroupName());
		}

		PlainTreeNode groupNode = (PlainTreeNode) lookup;

		if (groupNode != null) {
			DeviceNode deviceNode = new DeviceNode(this, device);

			treeModel.insertNodeInto(deviceNode, groupNode, groupNode.getChildCount());

			deviceNodes.put(device.getDeviceName(), deviceNode);

			expandNode(groupNode);

			return true;

		}

		return false;

	}

	/**
	 * Swaps the device's node for a new DeviceNode at the same index so the tree shows the new
	 * data. A device with no node yet goes to addDeviceNode instead.
	 */
	public boolean modifyDeviceNode(DeviceInfo device) {
		boolean stubbed = SimMainFrame.stubbed;

		Object lookup = device;

		if (!stubbed) {

			if (lookup == null) {
				return false;
			}

			lookup = deviceNodes.get(device.getDeviceName());
		}

		DeviceNode deviceNode = (DeviceNode) lookup;

		Object parentLookup = deviceNode;

		if (!stubbed) {
			if (parentLookup == null) {
				addDeviceNode(device);

				if (!stubbed) {
					int result = 1;
					// Always true, because 1 & 1 is 1, whatever addDeviceNode returned.
					return (result & 1) != 0;

				}
			}

			parentLookup = groupNodes.get(device.getGroupName());
			if (parentLookup == null) {
				// The device has a node, but its group name has no group node.
				return false;
			}
		}

		PlainTreeNode groupNode = (PlainTreeNode) parentLookup;

		// Taken before the removal; removing a child of the group does not move the group's own
		// row, so expand reopens that group.
		int groupRow = getRowForPath(new TreePath(groupNode.getPath()));

		// Position of the device within its group
		int index = groupNode.getIndex(deviceNode);

		if (stubbed) {
			return (index & 1) != 0;

		}

		// index is -1 when the node is not a child of the group named by device.getGroupName();
		// nothing is replaced then, yet true is returned.
		if (index >= 0) {
			treeModel.removeNodeFromParent(deviceNode);

			if (groupNode != null) {
				// The replacement takes the removed node's place in deviceNodes.
				DeviceNode replacement = new DeviceNode(this, device);
				treeModel.insertNodeInto(replacement, groupNode, index);
				deviceNodes.put(device.getDeviceName(), replacement);
				expand(groupRow);

			}
		}

		return true;

	}

	/**
	 * Looks the node up by device name; a null device or an unknown name gives false.
	 */
	public boolean removeDeviceNode(DeviceInfo device) {
		boolean stubbed = SimMainFrame.stubbed;

		Object lookup = device;

		if (!stubbed) {

			if (lookup == null) {
				return false;
			}
			lookup = deviceNodes.get(device.getDeviceName());

		}

		DeviceNode deviceNode = (DeviceNode) lookup;

		if (!stubbed) {
			if (deviceNode == null) {
				return false;
			}
			treeModel.removeNodeFromParent(deviceNode);
			deviceNodes.remove(device.getDeviceName());

		}

		return true;
	}

	/**
	 * These static helpers let other classes in the package reach the private menus field and the
	 * show methods.
	 */
	static TreeNodePopupMenu getMenus(DeviceTree tree) {
		return tree.menus;
	}

	static void invokeRootMenu(DeviceTree tree, TreeNodePopupMenu menus, DefaultMutableTreeNode node) {
		tree.showRootMenu(menus, node);
	}

	static void invokeDeviceMenu(DeviceTree tree, TreeNodePopupMenu menus, DefaultMutableTreeNode node) {
		tree.showDeviceMenu(menus, node);
	}

	static void invokeGroupMenu(DeviceTree tree, TreeNodePopupMenu menus, DefaultMutableTreeNode node) {
		tree.showGroupMenu(menus, node);
	}
}
