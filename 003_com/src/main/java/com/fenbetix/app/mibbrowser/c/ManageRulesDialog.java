/*
 * Shows a modal dialog that lists each rule's name and lets the user delete or edit the selected
 * rules. Deletions go straight into the Vector the caller passed in, so the caller's rule list
 * changes as soon as Delete is pressed. Edit is handed to listener i, which gets the dialog and
 * the list. The static accessor a returns that same vector to classes in the package.
 */
package com.fenbetix.app.mibbrowser.c;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ManageRulesDialog extends JDialog
{
	/**
	 * Holds the caller's own Vector, not a copy, so removals here are visible to the caller.
	 */
	private Vector<k> _rules;
	public ManageRulesDialog(Frame frame, Vector<k> rules)
	{
		super(frame, true);
		setTitle("Manage Rules");
		_rules = rules;
		initializePanel();
	}
	
	private void initializePanel()
	{
		JList jlist = new JList();
		DefaultListModel model = new DefaultListModel();
		for(k rule: _rules)
		{
			model.addElement(rule.getName());
		}
		jlist.setModel(model);
		jlist.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setLayout( new BorderLayout());
		add( new JScrollPane(jlist), BorderLayout.CENTER);
		
		// The first row is preselected only when at least one rule exists.
		if( _rules.size() > 0)
		jlist.setSelectedIndex(0);
		
		JPanel panel = new JPanel();
		JButton editButton = new JButton("Edit");
		JButton deleteButton = new JButton("Delete");
		JButton closeButton = new JButton("Close");
		
		closeButton.addActionListener( new ActionListener()
		{
public void actionPerformed( ActionEvent e)
{
ManageRulesDialog.this.setVisible( false);
}
});

editButton.addActionListener( new i( this,  jlist));

deleteButton.addActionListener( new ActionListener()
{
  public void actionPerformed( ActionEvent e)
  {
    // JList returns selected indices in ascending order, which the index shift below relies on.
    // For example, {1, 3} removes index 1, then index 3 - 1 = 2, which is the rule first at 3.
    int[] rows = jlist.getSelectedIndices();
    if( rows == null || rows.length == 0)
    {
      return ;
    }
    // indices shift down by one after each removal
    for( int i = 0; i < rows.length; i++)
    _rules.remove( rows[i] - i);
    
    // The model is trimmed with the same shifted indices, so list rows stay aligned with positions
    // in _rules.
    DefaultListModel model = (DefaultListModel) jlist.getModel();
    for( int i = 0; i < rows.length; i++)
    {
      model.remove( rows[i] - i);
    }
    jlist.setModel( model);
  }
});   

		panel.add( editButton);
		panel.add( deleteButton);
		panel.add( closeButton);
		
		add( panel, BorderLayout.SOUTH);
	}
	
	static Vector a(ManageRulesDialog dialog)
	{
		return dialog._rules;
	}

}
