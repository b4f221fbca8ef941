/*
 * Shows a modal form to add or edit one rule: trap conditions (trap OID, source IPs, binding
 * keyword), severity, description and actions (email, command, sound, SNMP request, trap, ignore).
 * The constructor fills the severity choices, then initializePanel builds the grid with
 * createPanel, copies an existing rule into the fields with populate and wires the buttons.
 * Listeners a, b, e and g receive this dialog, and _opOnTrap and _trapData carry rule values that
 * no form field shows. Cancel clears _rule, so getRule returns null after a cancelled dialog.
 */
package com.fenbetix.app.mibbrowser.c;

import com.fenbetix.app.mibbrowser.TrapData;
import com.fenbetix.c.a.gb;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RuleDialog extends JDialog 
{
	
	/**
	 * Returns _rule as it stands when the dialog closes. It is null after Cancel, and null from
	 * the start when the dialog opened in Add mode.
	 */
	public k getRule()
	{
		return _rule;
	}
	

	
	/**
	 * A null rule means Add mode; the title is chosen from this.
	 */
	k _rule ;
	public RuleDialog(Frame owner, k rule)
	{
		super(owner, true);
		_rule = rule;
		setTitle( rule == null? "Add Rule": "Edit Rule");
		// The items must exist before initializePanel calls populate; otherwise setSelectedItem on
		// the rule's severity string would find no matching entry.
		_severity.addItem("Low");
		_severity.addItem("Medium");
		_severity.addItem("High");
		initializePanel();
	}

	private void populate() 
	{
		// In Add mode every field keeps its empty default.
		if(_rule == null) return ;
		
		_ruleName.setText(_rule.getName());
		_severity.setSelectedItem(_rule.getSeverityString());
		_description.setText(_rule.getDescription());
		
		m cond = _rule.getConditions();
		if( cond != null)
		{
			String trapId = cond.getTrapOID();
			_snmpTrapOID.setText(trapId);
			// An unnamed rule gets gb.translateOID(trapId, false) as its name, but only when the
			// name field is still empty.
			if( _ruleName.getText() == null || _ruleName.getText().length() == 0)
			_ruleName.setText( gb.translateOID(trapId, false));
			
			Vector ipList = cond.getSourceIPs();
			if( ipList != null)
			{
				// Vector.toString gives "[a, b]". Each bracket becomes a space and trim removes
				// both, leaving "a, b".
				String ipStr = ipList.toString().replace('[', ' ');
				ipStr = ipStr.replace(']', ' ');				
				_sourceIPs.setText(ipStr.trim());
			}
			
			_vbKeyword.setText( cond.getVbKeyword());

		}
		
		
		
		l action = _rule.getActions();
		// Without actions, the action fields, _opOnTrap and _trapData keep their defaults.
		if( action == null) return;
		
		_sound.setText(action.getSoundAction());
		_emailTo.setText(action.getSendEmail());
		_command.setText(action.getCmdAction());
		_ignore.setSelected(action.isIgnoreIt());
		
		// These two are stored on the dialog rather than shown in any field of this form.
		_opOnTrap =  action.getOpOnTrap();
		
		_trapData = action.getTrapData();
	}

	/**
	 * Puts a 10x10 rigid area in row 1 of each listed column and in column 1 of each listed row.
	 * Rows and columns sized DEFAULT with no component would otherwise shrink to nothing.
	 */
	void addRigidAreas(Container parent, int[] cSpan, int[] rSpan)
    {
        //rigid area
        Dimension ra = new Dimension(10,10);
        // Set once cell (1,1) is filled, so both loops then skip index 1 and that cell gets no
        // second component. For the 6 columns and 27 rows used here this gives 1 + 5 + 26 = 32
        // areas.
        boolean mismatch = false;
        
        // the cell (1,1) is shared by the first column and the first row
        if ( cSpan.length > 0 && rSpan.length > 0 && cSpan[0] == 1 && rSpan[0] == 1 )
        {
            mismatch = true;
            parent.add(Box.createRigidArea(ra), new CellConstraints().xy
            (1,1));
        }
        for ( int i = 0; i < cSpan.length; i ++ )
        {
            if ( cSpan[i] != 1 || ! mismatch )
            parent.add(Box.createRigidArea(ra), new CellConstraints().xy
            (cSpan[i],1));
        }
        for ( int i = 0; i < rSpan.length; i ++ )
        {
            if ( rSpan[i] != 1 || ! mismatch ) // make sure no duplicate rigid area
            parent.add(Box.createRigidArea(ra), new CellConstraints().xy
            (1,rSpan[i]));
        }
    }

    
	/**
	 * Builds a 6-column, 27-row grid with 1-based indices. Labels go in column 2, inputs in column
	 * 4 and buttons in column 5. The rows left empty between sections act as spacers.
	 */
	public JPanel createPanel() 
	{
		JPanel jPanel1 = new JPanel();
		// Only column 4 has grow weight 1.0, so extra width goes to the input fields; column 2
		// stays at 268 px.
		FormLayout formLayout1 = new FormLayout(
		"FILL:DEFAULT:NONE,FILL:268PX:NONE,FILL:DEFAULT:NONE,FILL:299PX:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
		"CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		
		CellConstraints cc = new CellConstraints();
		jPanel1.setLayout(formLayout1);

		JLabel jLabel1 = new JLabel();
		jLabel1.setText("snmpTrapOID is:");
		jPanel1.add(jLabel1, cc.xy(2, 4));

		JLabel jLabel2 = new JLabel();
		jLabel2.setText("Allowed trap source IPs:");
		jPanel1.add(jLabel2, cc.xy(2, 6));

		JLabel jLabel4 = new JLabel();
		jLabel4.setText("Raw values of variable bindings contain:");
		jPanel1.add(jLabel4, cc.xy(2, 8));

		_vbKeyword.setName("vbKeyword");
		jPanel1.add(_vbKeyword, cc.xy(4, 8));

		JLabel jLabel5 = new JLabel();
		jLabel5.setText("Set severity:");
		jPanel1.add(jLabel5, cc.xy(2, 11));

		JLabel jLabel6 = new JLabel();
		jLabel6.setText("Set description:");
		jPanel1.add(jLabel6, cc.xy(2, 13));

		JLabel jLabel3 = new JLabel();
		jLabel3.setText("<html><h1><font color=#4169E1>Conditions:");
		// The section headings span columns 2 to 4, covering both the label and input columns.
		jPanel1.add(jLabel3, cc.xywh(2, 3, 3, 1));

		JLabel jLabel8 = new JLabel();
		jLabel8
				.setText("<html><h1><font color=#4169E1>If above non-empty conditions are all satisfied, then:");
		jPanel1.add(jLabel8, cc.xywh(2, 10, 3, 1));

		JLabel jLabel9 = new JLabel();
		jLabel9.setText("<html>Rule name <font color=red><sup>*</sup></font>:");
		jPanel1.add(jLabel9, cc.xy(2, 2));

		_ruleName.setName("ruleName"); // NOI18N
		jPanel1.add(_ruleName, cc.xy(4, 2));

		_severity.setName("severity");
		jPanel1.add(_severity, cc.xy(4, 11));

		_description.setName("description");
		jPanel1.add(_description, cc.xy(4, 13));

		JLabel jLabel17 = new JLabel();
		jLabel17.setText("<html>Send email to:<br>(SMTP must be configured first)");
		jPanel1.add(jLabel17, cc.xy(2, 15));

		JLabel jLabel18 = new JLabel();
		jLabel18.setText("Run command:");
		jPanel1.add(jLabel18, cc.xy(2, 17));

		_command.setName("command"); // NOI18N
		jPanel1.add(_command, cc.xy(4, 17));

		JLabel jLabel19 = new JLabel();
		jLabel19.setText("Play sound:");
		jPanel1.add(jLabel19, cc.xy(2, 19));

		// The field is disabled and not editable, so the user cannot type here; it shows only a
		// value set from code, such as the path populate copies.
		_sound.setBackground(new Color(236, 233, 216));
		_sound.setEditable(false);
		_sound.setEnabled(false);
		_sound.setName("sound"); // NOI18N
		jPanel1.add(_sound, cc.xy(4, 19));

		_browse.setActionCommand("...");
		_browse.setName("browse"); // NOI18N
		_browse.setText("...");
		jPanel1.add(_browse, cc.xy(5, 19));

		JLabel jLabel20 = new JLabel();
		jLabel20.setText("Send SNMP request:");
		jPanel1.add(jLabel20, cc.xy(2, 21));

		// SNMP request and trap actions have no inline field; their settings are configured
		// through these buttons.
		JButton snmpReqBut = new JButton("Configure");
		jPanel1.add(snmpReqBut, cc.xy(5, 21));
		snmpReqBut.addActionListener(new a(this));

		JLabel jLabel21 = new JLabel();
		jLabel21.setText("Send Trap");
		jPanel1.add(jLabel21, cc.xy(2, 23));

		JButton jTrapButton = new JButton("Configure");
		jPanel1.add(jTrapButton, cc.xy(5, 23));

		jTrapButton.addActionListener(new b(this));

		JLabel jLabel24 = new JLabel();
		jLabel24.setText("<html><h3><font color=#4169E1>\tActions:");
		jPanel1.add(jLabel24, cc.xywh(2, 14, 3, 1));

		_emailTo.setName("emailTo");
		jPanel1.add(_emailTo, cc.xy(4, 15));

		_sourceIPs.setName("sourceIPs");
		jPanel1.add(_sourceIPs, cc.xy(4, 6));

		_snmpTrapOID.setName("snmpTrapOID");
		jPanel1.add(_snmpTrapOID, cc.xy(4, 4));

		_ignore.setActionCommand("Ignore and delete it");
		_ignore.setName("ignore"); // NOI18N
		_ignore.setText("Ignore and delete it");
		jPanel1.add(_ignore, cc.xy(2, 25));

		// The lists cover every column 1-6 and row 1-27 of the layout above, so every empty spacer
		// row keeps 10 px.
		addRigidAreas( jPanel1, new int[] { 1, 2, 3, 4, 5, 6 }, new int[] { 1, 2, 3, 4,
				5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22,
				23, 24, 25, 26, 27 }
		);
		return jPanel1;
		
	}

	JTextField _vbKeyword = new JTextField();

	JTextField _ruleName = new JTextField();

	JComboBox _severity = new JComboBox();

	JTextField _description = new JTextField();

	JTextField _command = new JTextField();

	JTextField _sound = new JTextField();

	JButton _browse = new JButton();

	JTextField _emailTo = new JTextField();

	JTextField _sourceIPs = new JTextField();

	JTextField _snmpTrapOID = new JTextField();

	JCheckBox _ignore = new JCheckBox();

	/**
	 * Copied from the rule's actions by populate and kept between dialogs, since no field on this
	 * form displays them.
	 */
	TrapData _trapData;
	o _opOnTrap;

	protected void initializePanel() 
	{
		setLayout( new BorderLayout());		
		add( createPanel(), BorderLayout.CENTER);
		populate();
		_browse.addActionListener(new e(this));
		
		JPanel southPanel = new JPanel();
JButton okButton = new JButton("Ok");
JButton cancelButton = new JButton("Cancel");
okButton.setPreferredSize(new Dimension(100,30));
cancelButton.setPreferredSize(new Dimension(100,30));

cancelButton.addActionListener(new ActionListener()
{
public void actionPerformed( ActionEvent e)
{
	// Clearing _rule lets a caller tell Cancel from Ok by checking getRule.
	RuleDialog.this._rule = null;
	RuleDialog.this.setVisible(false);
}
});

okButton.addActionListener( new g(this));

southPanel.add( okButton);
southPanel.add( cancelButton);

okButton.setPreferredSize(new Dimension(100,30));
cancelButton.setPreferredSize(new Dimension(100,30));
add( southPanel, BorderLayout.SOUTH);
	}
	
}
