/*
 * Configures the SNMP GET or SET that a rule issues, using the rr base dialog for the OID rows.
 * populate copies the rule's existing operation into the mode buttons, the inherited IP field and
 * the first _setOIDs row. getSnmpOpOnTrap reads those back into an operation object, reusing the
 * rule's objects when they exist. getNorthPanel and createIpField add the mode selector and IP
 * row, with listeners p, q and r given the dialog. The static helpers toggle the type and value
 * fields or return the IP field.
 */
package com.fenbetix.app.mibbrowser.c;

import com.fenbetix.app.mibbrowser.pk;
import com.fenbetix.app.mibbrowser.rr;
import com.fenbetix.c.a.tc;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class SnmpRequestDialog extends rr 
{
	k _rule;
	public SnmpRequestDialog(Dialog owner, boolean modal, k rule)
	{
		super(owner, modal, null);
		_rule = rule;
		setTitle("Issue SNMP Request");
		
	}
	
	public void populate()
	{
		if( _rule == null) return;
		l action = _rule.getActions();
		if( action == null)return;
		if( action.getOpOnTrap() == null) return ;
		_opOnTrap = action.getOpOnTrap();
		
		_agentProperties = action.getOpOnTrap().getAgentProperties();  
		
		int operation = _opOnTrap.getOperation();
		// Operation 0 is SET and 1 is GET. Only GET changes _operationMode, because SET already
		// matches its initial value of 0.
		if( operation == 0)
		{
			_modeSet.setSelected(true);
		}
		if( operation == 1)
		{
			_modeGet.setSelected(true);
			_operationMode = 1;
		}
		
		if( _agentProperties != null)
		{
			if( _agentProperties.getIpAddress() != null)
			_ipField.setText(_agentProperties.getIpAddress());			
		}
		// Only the first row of _setOIDs holds the single OID, type and value; getSnmpOpOnTrap
		// reads the same row back.
		pk pair = (pk)_setOIDs.get(0);
		pair.setType( _opOnTrap.getDataType());
		pair.setOid( _opOnTrap.getOid());
		pair.setValue( _opOnTrap.getValue());
		
	}
	
	JRadioButton _modeSet;
	JRadioButton _modeGet;
	
	protected JComponent getNorthPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout( new BorderLayout());
		JRadioButton modeSet1 = new JRadioButton( "SNMP SET");
		// SET is preselected to agree with _operationMode's initial 0.
		modeSet1.setSelected( true);
		JRadioButton modeGet1 = new JRadioButton( "SNMP GET");
		final ButtonGroup mg = new ButtonGroup();		
		modeGet1.addActionListener( new p(this));
		modeSet1.addActionListener( new q(this));
		_modeGet = modeGet1;
		_modeSet = modeSet1;
		mg.add(modeSet1);
		mg.add(modeGet1);
		JPanel jPanel = new JPanel();
		jPanel.add( modeSet1);
		jPanel.add( modeGet1);
		jPanel.setPreferredSize(new Dimension(300,30));
		jPanel.setMaximumSize(new Dimension(300,30));
		panel.add(jPanel, BorderLayout.NORTH);
		panel.add( createIpField(), BorderLayout.SOUTH);

	return panel;
	}
	
	AgentProperties _agentProperties;
  o _opOnTrap;
	/**
	 * 0 means SET and 1 means GET; getSnmpOpOnTrap writes this value into the operation.
	 */
	int _operationMode = 0;
	

	
  /**
     * Return SnmpOpOnTrap object which could be set on
     * rule.
     * @return the operation built from the entered agent and OID values
     */
	public o getSnmpOpOnTrap()
	{
	// When populate found the rule's operation, that object is updated in place rather than
	// replaced.
	if( _opOnTrap == null)
	{
	_opOnTrap = new o();
	}
	if( _agentProperties == null)
	{
	// The IP text is trimmed, so " host " is stored as "host".
	_agentProperties = new AgentProperties( _ipField.getText().trim());
	}
	else
	{
	_agentProperties.setIPAddress( _ipField.getText().trim());
	}
	_opOnTrap.setAgentProperties( _agentProperties);
	pk pair = (pk)_setOIDs.get(0);
	_opOnTrap.setDataType( pair.getType());
	_opOnTrap.setValue( pair.getValue());
	_opOnTrap.setOperation( _operationMode);
	// The OID string from the row is wrapped in a tc before it is stored.
	_opOnTrap.setOid( new tc( pair.getOid()));
	return _opOnTrap;
	}
	
	public JComponent createIpField() 
	{
FormLayout layout = new FormLayout(
"right:pref, 3dlu, pref:grow, 3dlu, pref",
"p, 3dlu, p, 3dlu, p, 3dlu, p");
PanelBuilder builder = new PanelBuilder(layout);

builder.setDefaultDialogBorder();

CellConstraints cc = new CellConstraints();

builder.addLabel(MibBrowserUtil.getString("IP Address "), cc.xy(1,
3));
builder.add(_ipField, cc.xy(3, 3));
JButton advanceBut = new JButton("Advanced...");
builder.add( advanceBut, cc.xy(5, 3));
advanceBut.addActionListener( new r(this));

return builder.getPanel();
	}

	/**
	 * Both helpers just pass the flag to enableTypeValueFields; the caller chooses whether to
	 * enable or disable.
	 */
	static void a(SnmpRequestDialog dialog, boolean enabled)
	{
		dialog.enableTypeValueFields(enabled);
	}

	static void b(SnmpRequestDialog dialog, boolean enabled)
	{
		dialog.enableTypeValueFields(enabled);
	}

	static JTextField a(SnmpRequestDialog dialog)
	{
		return dialog._ipField;
	}
}
