/*
 * Context menu for the device tree whose items depend on the kind of node: root, group or device.
 * Each create method rebuilds the items only when _menuType differs, then records the new type.
 * The action objects are built once in the constructor. The add-agent item is the exception: it is
 * created fresh on each device rebuild. setTreeNode stores the node for callers of getTreeNode.
 */
package com.fenbetix.ui;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class TreeNodePopupMenu extends JPopupMenu
{
	public final static int ROOT_MENU = 0;
	public final static int GROUP_MENU = 1;
	public final static int DEVICE_MENU = 2;

	protected int _menuType;
	protected DefaultMutableTreeNode _treeNode;

	private AddGroupAction addGroupAction;
	private AddDeviceAction addDeviceAction;
	private RemoveGroupAction removeGroupAction;

	private EditDeviceDataFilesAction editDataFilesAction;
	private RemoveDeviceAction removeDeviceAction;
	private DevicePropertiesAction propertiesAction;
	final DeviceTree tree;

	public TreeNodePopupMenu(DeviceTree tree)
	{
		super();
        this.tree = tree;
		// -1 matches no menu constant, so the first create call of any kind builds its items.
		_menuType = -1;

		addGroupAction = new AddGroupAction(this.tree);
		addDeviceAction = new AddDeviceAction(this.tree);
		removeGroupAction = new RemoveGroupAction(this.tree);
		editDataFilesAction = new EditDeviceDataFilesAction(this.tree);
		removeDeviceAction = new RemoveDeviceAction(this.tree);
		propertiesAction = new DevicePropertiesAction(this.tree);
	}

	public void createRootMenu()
	{
		if(_menuType==ROOT_MENU)
			return;

		removeAll();
		add(addGroupAction);

		_menuType = ROOT_MENU;
	}

	public void createGroupMenu()
	{
		if(_menuType==GROUP_MENU)
			return;

		removeAll();
		add(addDeviceAction);
		addSeparator();
		add(removeGroupAction);

		_menuType = GROUP_MENU;
	}

	public void createDeviceMenu()
	{
		if(_menuType==DEVICE_MENU)
			return;

		removeAll();
		add(new CreateSimulatorAction(this,"Add Agent to Project"));

		add(editDataFilesAction);
		addSeparator();
		add(removeDeviceAction);
		addSeparator();
		add(propertiesAction);

		_menuType = DEVICE_MENU;
	}

	/**
	 * Setting the type to a menu's constant makes the next matching create call skip its rebuild
	 * and keep the current items.
	 */
	public void setType(int type)
	{
		_menuType = type;
	}

	public int getType()
	{
		return _menuType;
	}

	public void setTreeNode(DefaultMutableTreeNode node)
	{
		_treeNode = node;
	}

	public DefaultMutableTreeNode getTreeNode()
	{
		return _treeNode;
	}
}
