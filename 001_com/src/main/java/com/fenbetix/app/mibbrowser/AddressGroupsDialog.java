/*
 * Modal dialog for viewing and choosing named groups of agent addresses, read from the group table
 * of AgentRegistry. init builds a sorted list of group names, a read-only address area, Modify and
 * Save buttons, and a bottom row of New Group, Ok and Cancel. It hands these widgets to separate
 * listener classes. groupSelected fills the address area for the selected name. The package-level
 * static helpers let those classes store the chosen group, which getSelectedGroup returns after
 * the modal dialog closes.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jfree.ui.tabbedui.VerticalLayout;

public class AddressGroupsDialog extends JDialog 
{
	/**
	 * Stays null until assignSelectedGroup stores a value, so callers must allow for null from
	 * getSelectedGroup.
	 */
	private String _selectedGroup;
	private JList _groupNameList;
	private JTextArea _addresses;
	private JButton _modifyBtn;
	private JButton _saveBtn;
	private JPanel _southPanel;
	
	public AddressGroupsDialog(Frame owner)
	{
		// The true flag makes the dialog modal, so showing it blocks the caller until the dialog
		// is disposed.
		super(owner, true);
		init();
	}
	
	
	private void init() 
	{
		int guard = AppFlags.flag;
		setTitle("Address Groups");
		
		Container c = getContentPane();
		c.setLayout(new BorderLayout());
		
		// Only the keys of this table (the group names) are used here; each group's addresses are
		// fetched later, one group at a time.
		Hashtable agentGroups = AgentRegistry.getInstance().getAgentGroups();

		DefaultListModel model = new DefaultListModel();
		Iterator iter;
		{
			// sort the group names before adding them to the list
			ArrayList sortTempList = new ArrayList();
			sortTempList.addAll(agentGroups.keySet());
			// This is a natural-order sort, so the keys must be mutually Comparable; groupSelected
			// later casts list entries to String.
			Collections.sort(sortTempList);
			iter = sortTempList.iterator();
		}
		
		while(iter.hasNext())
		{
			model.addElement(iter.next());
			if(guard != 0){
				break;
			}
		}
	
		JList groupNameList = new JList(model);
		_groupNameList = groupNameList;
		
		JTextArea addresses = new JTextArea();
		JButton modifyBtn = new JButton("Modify");
		JButton saveBtn = new JButton("Save");
		
		_addresses = addresses;
		_modifyBtn = modifyBtn;
		_saveBtn = saveBtn;
		
		addresses.setToolTipText("<html>IP addresses of SNMP agents. Format: <i>ip:port</i>. The port part is optional.<p>Example:<p>192.168.1.1, 192.168.1.2:1611");
		// The three controls start disabled until a group is shown. groupSelected then enables
		// Modify only, and Save and the text area stay off until Modify is pressed.
		modifyBtn.setEnabled(false);
		saveBtn.setEnabled(false);
		addresses.setEnabled(false);
	
		
		// A fixed scroll pane size keeps the list width stable regardless of name lengths.
		JScrollPane groupScrollPane = new JScrollPane(groupNameList);
		groupScrollPane.setPreferredSize(new Dimension(140, 250));
		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BorderLayout());
		leftPanel.add(new JLabel("<html><b>Group Name:</b>"), BorderLayout.NORTH);
		leftPanel.add(groupScrollPane, BorderLayout.CENTER);
		leftPanel.add(new JLabel(" "), BorderLayout.EAST);
		c.add(leftPanel, BorderLayout.WEST);
		
		groupNameList.addMouseListener(new MouseClickAdapter(this));
		// The listeners get direct references to the widgets they toggle, so changing these fields
		// or buttons means updating those classes as well.
		modifyBtn.addActionListener(new EnableAddressEditAction(this, addresses, saveBtn, modifyBtn));
		saveBtn.addActionListener(new SaveGroupListener(this, addresses, groupNameList, saveBtn, modifyBtn));
		
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new VerticalLayout());
		btnPanel.add(new JLabel(" "));
		btnPanel.add(modifyBtn);
		btnPanel.add(new JLabel(" "));
		btnPanel.add(saveBtn);
		c.add(btnPanel, BorderLayout.EAST);
		
		JPanel addressPanel = new JPanel();
		addressPanel.setLayout(new BorderLayout());
		
		addressPanel.add(new JLabel("<html><b> Agent Addresses: (separated by comma)</b>")
		, BorderLayout.NORTH);
	
		addressPanel.add(addresses, BorderLayout.CENTER);
		c.add(addressPanel, BorderLayout.CENTER);
		
		
		JPanel southPanel = new JPanel();
		_southPanel = southPanel;
		c.add(southPanel, BorderLayout.SOUTH);
		
		JButton newBtn = new JButton("New Group");
		newBtn.addActionListener(new AddGroupListener( this, groupNameList, addresses, saveBtn, modifyBtn));
		JButton okBtn = new JButton("Ok");
		okBtn.addActionListener(new SelectActionListener(this, groupNameList));
		JButton cancelBtn = new JButton("Cancel");
		cancelBtn.addActionListener(new DisposeListener(this));
		
		southPanel.add(newBtn);
		southPanel.add(okBtn);
		southPanel.add(cancelBtn);
		
		setSize(650,500);
	}

	
	private void groupSelected()
	{
		int guard = AppFlags.flag;
		String group = (String)_groupNameList.getSelectedValue();
		
		if(group== null)
		{
			return;
		}
		List agentInGroup = AgentRegistry.getInstance().getAgentsInGroup(group);
		String addressText = "";
		if(guard == 0)
		{
		if(agentInGroup != null) 
		{
		addressText=Arrays.toString(agentInGroup.toArray());
		
		if(guard == 0)
		{
		// strip the surrounding brackets
		if(addressText.length() > 1)
		{
			// The length check guards the substring. An empty list yields "[]", which becomes "".
			addressText = addressText.substring(1, addressText.length() - 1);
		}
		}
		}
		
		if(guard == 0)
		{
		_addresses.setText(addressText);
		
		// Showing a group always leaves edit mode, so any unsaved typing in the area is replaced.
		_addresses.setEnabled(false);
		_saveBtn.setEnabled(false);
		_modifyBtn.setEnabled(true);
		}
		
		}
	}

	
	
	public void setSelectedValue(String group)
	{
		_groupNameList.setSelectedValue(group,true);	
		groupSelected();
	}
		
	
	public String getSelectedGroup()
	{
		return _selectedGroup;
	}
	
	/**
	 * Replaces New Group, Ok and Cancel with a single Close button, so this dialog offers no way
	 * to pick a group.
	 */
	public void showCloseButtonOnly()
	{
		_southPanel.removeAll();
		JButton close = new JButton("Close");
		close.addActionListener(new AddressGroupsCloseListener(this));
		_southPanel.add(close);
		
	}

	/**
	 * Package-level access to the private field for listener classes; it returns the same group
	 * for chaining.
	 */
	static String assignSelectedGroup(AddressGroupsDialog addressGroupsDialog,String group)
	{
		addressGroupsDialog._selectedGroup=group;
		return group;
	}
	
	static void refreshSelectedGroup(AddressGroupsDialog addressGroupsDialog)
	{
		addressGroupsDialog.groupSelected();
		return;
	}

}
