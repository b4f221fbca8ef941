/*
 * Handles the add-watch dialog's buttons. On "ok" it gathers the agents to watch: those for the
 * current address, plus one copy of the first of them per extra comma-separated IP. For each agent
 * it checks the form, opens or selects the watch tab and builds a WatchItem. New items are saved
 * to ConfigStore and added to the panel, while matching items are updated in place. Finally it
 * selects the table's last row and disposes the dialog, unless a validation message returned early
 * and left the dialog open.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.SnmpOperation;
import com.fenbetix.app.mibbrowser.ExpressionNode;
import com.fenbetix.app.mibbrowser.MainController;
import com.fenbetix.app.mibbrowser.MainTabbedPane;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class AddWatchItemListener implements ActionListener{
	private JTextField _oid;
	private JTextField _name;
	private JTextField _threshold;
	private JTextField _threshold2;
	private JComboBox _condition;
	private JComboBox _operator;
	private JDialog _addWatchItemDialog;
	private Actions _actions;
	private JTextField _otherAgents;
	private JTextField _interval;
	private ExpressionNode _expression;

	/**
	 * When an expression is watched, the OID becomes this prefix, the expression index, the
	 * separator and the name, so index 3 and name "load" give "IDX:3@load".
	 */
	public static final String EXPRESSION_INDEX="IDX:";
	public static final String EXPRESSION_INDEX_NAME_SEPARATOR="@";
	
	
	public AddWatchItemListener(JDialog addWatchItemDialog,
			JTextField oid, JTextField watchName, JComboBox operatorComboBox,
			JTextField threshold, JTextField threshold2,
			JComboBox conditionComboBox,Actions actions,JTextField otherAgents
			,JTextField interval,ExpressionNode expression) {
		super();
		this._addWatchItemDialog = addWatchItemDialog;
		this._oid = oid;
		this._operator = operatorComboBox;
		this._threshold = threshold;
		this._threshold2 = threshold2;
		this._condition = conditionComboBox;
		this._name = watchName;
		this._actions=actions;
		this._otherAgents=otherAgents;
		this._interval=interval;
		this._expression=expression;
	}

	public void actionPerformed(ActionEvent e) {
	        // Any command other than "ok" skips all work and goes straight to dispose.
	        if ("ok".equalsIgnoreCase(e.getActionCommand())){
		    	try{								
					ArrayList agentsList = new ArrayList();
					//add current agent
					AgentProperties all[] = MainController.getAgentProp(SnmpOperation.getAddressCombo());
					for(AgentProperties ap: all)
					{
						agentsList.add(ap);
					}
					
					//add other agents
					String agentsText = this._otherAgents.getText().trim();
				
					int len = agentsText.length();
					
					if(len>0){
						// Blank entries are skipped, so "a, ,b" adds two extra agents.
						for (String ip : agentsText.split(",")) {
							ip=ip.trim();
							if(ip.length()==0)
								continue;
							// An extra agent copies the first current agent's settings and
							// replaces only the IP, so this relies on the current address giving
							// at least one agent.
							AgentProperties ap = new AgentProperties(all[0]);
							ap.setIPAddress(ip);
							agentsList.add(ap);
						}
					}
					
					// The fields are read and checked again on each pass, but they do not change,
					// so a bad field stops on the first pass before anything is saved.
					for (int i = 0; i < agentsList.size(); ++i)	{
						AgentProperties ap = (AgentProperties) agentsList.get(i);
						String oid = this._oid.getText().trim();
						String name = this._name.getText().trim();
						
						// Returning here skips the dispose at the end, so the user can correct the
						// field in the still-open dialog.
						if (!fieldAvailable(oid) || !fieldAvailable(name))	{
							JOptionPane.showMessageDialog(this._addWatchItemDialog,
									MibBrowserUtil.getString("OID and name cannot be empty."),
									"Error", JOptionPane.WARNING_MESSAGE);
							return;
						}
		
						int interval;
						try {
							interval = Integer.parseInt(this._interval.getText().trim());
						} catch (NumberFormatException nfe) {
							JOptionPane.showMessageDialog(this._addWatchItemDialog,
									MibBrowserUtil.getString("Interval must be a number."),
									"Error", JOptionPane.WARNING_MESSAGE);
							return;
						}

						String threshold;
						String condition = _condition.getSelectedItem()
								.toString();
						// Any condition containing "between" needs both bounds, joined with "~",
						// so 10 and 20 are stored as "10~20".
						if (condition.indexOf("between") > -1){
							if (!fieldAvailable(_threshold.getText().trim())) {
								JOptionPane.showMessageDialog(this._addWatchItemDialog,
										MibBrowserUtil.getString("Threshold cannot be empty."),
										"Error", JOptionPane.WARNING_MESSAGE);
								return;
							}
							if (!fieldAvailable(_threshold2.getText().trim())) {
								JOptionPane.showMessageDialog(this._addWatchItemDialog,
										MibBrowserUtil.getString("Threshold cannot be empty."),
										"Error", JOptionPane.WARNING_MESSAGE);
								return;
							}
							threshold = _threshold.getText().trim() + "~"
									+ _threshold2.getText().trim();
						} else
							threshold = _threshold.getText().trim();
		
						try{
							MainTabbedPane mainPane = MainController
									.getMainTabbedPane();
							int tabIndex = mainPane
									.indexOfComponent(WatchPanel.getInstance());
							// A negative index means the watch tab is closed, so it is added and
							// the code waits until the panel is ready before selecting it.
							if (tabIndex < 0){
								mainPane.addTab(WatchPanel.WATCH_TITLE,
										WatchPanel.getInstance(), WatchPanel
												.getInstance()
												.getCloseListener());
								if (!WatchPanel.getInstance().isReady())
									WatchPanel.getInstance().waitUntilReady();
								mainPane
										.setSelectedComponent(WatchPanel.getInstance());
							} else
								mainPane
										.setSelectedComponent(WatchPanel.getInstance());
		
							WatchItem item = new WatchItem();
							item.setOid(oid);
							item.setName(name);
							// The expression key replaces the typed OID, though the OID field
							// still had to be non-empty to pass the check above.
							if(this._expression!=null){
								item.setOid(EXPRESSION_INDEX+this._expression.getIndex()+EXPRESSION_INDEX_NAME_SEPARATOR+this._expression.getName());
							}
							item.setOperation(UnitConverter
									.convertOperationToInt(_operator
											.getSelectedItem().toString()));
							item.setThreshold(threshold);
							item.setCondition(UnitConverter
									.convertConditionToInt(_condition
											.getSelectedItem().toString()));
							item.setAgentProperties(ap);
							item.setActions(this._actions);
							// The interval was checked as numeric above, before anything is saved.
							item.setInterval(interval);
							// A new item gets its ID from the store first and joins the panel only
							// if that ID is positive. A matching item instead takes the existing
							// ID, so the update overwrites the stored record.
							if (!WatchPanel.getInstance().hasSameWatchItem(item))
							{
								//save to database first to get the ID
								int id = ConfigStore.saveWatchItem(item);
								if (id > 0)
								{
									//add into data manager
									item.setID(id);
									WatchPanel.getInstance().addWatchItem(item,false);
								}
							}
							else
							{
								WatchItem existingItem = WatchPanel.getInstance().getSameWatchItem(item);
								item.setID(existingItem.getID());
								if (existingItem != null)
								{
									ConfigStore.updateWatchItem(item);
								}
							}
							
							final JTable watchTab = WatchPanel.getWatchTable();
							if (watchTab != null)
							{
								// rowMax is -1 for an empty table, so nothing is selected then;
								// otherwise the last row is selected and scrolled into view.
								int rowMax = watchTab.getRowCount()-1;
								if (rowMax > -1)
								{
									watchTab.setRowSelectionInterval(rowMax, rowMax);
									final Rectangle view = watchTab.getCellRect(rowMax, 0, true);
									watchTab.scrollRectToVisible(view);
								}
							}
						}
						catch(Exception saveEx)
						{
							// A failure for one agent is logged and the loop goes on with the next
							// agent.
							AppLogger2.error(saveEx);
						}
					}
		    } catch (Exception e2)
			{
				AppLogger2.error(e2);
			}
		}
		this._addWatchItemDialog.dispose();
	}

	/**
	 * Returns false for null or whitespace-only text.
	 */
	private boolean fieldAvailable(String data) {
		if (data == null)
			return false;
		data = data.trim();
		return data.length() != 0;
	}

	
}
