/*
 * Modal dialog for entering a variable's name, OID and delta flag, either to add a variable to the
 * parent ExpressionDialog or to edit the parent's current one. In edit mode the fields are filled
 * from the parent's current variable, a Vector ordered name, OID, Boolean delta, and the name is
 * locked. Ok validates the input and passes a Vector in that same order back through addVar or
 * modifyVar. Browse fills the OID from an OID chooser.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.fenbetix.chooser.OidChooser;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for adding or changing variable.
 */
class ExpressionVariableDialog extends JDialog implements ActionListener
{
	private JTextField _name;
	private JTextField _oid;
	private JButton _ok;
	private JButton _cancel;
	private JButton _browser;
	private JCheckBox _isDelta = new JCheckBox();
	private boolean _isAdd;
	private ExpressionDialog _parent;
	/**
	 * Created on the first Browse press and reused afterwards, so later presses reopen the same
	 * chooser.
	 */
	private OidChooser _oidChooser;
	private final static String MESSAGE_VARIABLE_EMPTY = "Variable name cannot be empty.";
	private final static String MESSAGE_VARIABLE_DOT = "Variable name cannot contain dot character.";
	private final static String MESSAGE_OID = "OID cannot be empty.";

	/**
	 * Modal dialog for adding or editing one variable. parent must be an ExpressionDialog, or the
	 * cast below throws ClassCastException.
	 */
	public ExpressionVariableDialog(JDialog parent, String title, boolean isAdd)
	{
		super(parent, true);
		_isAdd = isAdd;
		_parent = (ExpressionDialog) parent;
		setTitle(title);
		initComponent();
		setSize(new Dimension(700, 200));
		Flags.centerOnFrame(parent, this);
		// Because the dialog is modal, this call blocks until the dialog is disposed, so the
		// constructor returns only after the user has finished.
		setVisible(true);
	}

	private void initComponent()
	{
		addWindowListener(new DisposeOnCloseAdapter(this));

		_browser = new JButton("Browse");
		_browser.addActionListener(this);

		_ok = new JButton("Ok");
		_ok.addActionListener(this);

		_cancel = new JButton("Cancel");
		_cancel.addActionListener(this);

		_name = new JTextField(10);
		_oid = new JTextField(10);
		// Edit mode expects the parent's current variable to hold at least three entries, the
		// third a Boolean.
		if (!_isAdd)
		{
		
			_name.setText(_parent.getCurrentVar().get(0).toString());
			// can not change the variable name
			_name.setEditable(false);
			_oid.setText(_parent.getCurrentVar().get(1).toString());
			_isDelta.setSelected(((Boolean) _parent.getCurrentVar().get(2)));
		}
		JPanel oidPanel = new JPanel();
		oidPanel.add(_oid);
		oidPanel.add(_browser);

		// Five columns: labels, a gap, a growing field column, a gap and a button column; the name
		// field spans the last three so it lines up with the OID field and its Browse button.
		FormLayout layout = new FormLayout("left:pref,5dlu,pref:grow,5dlu,pref",
				"p,5dlu,p,5dlu,p,5dlu,p,5dlu,p,p,5dlu,p,p,5dlu,p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		builder.addLabel("Variable name:", cc.xy(1, 1));
		builder.add(_name, cc.xywh(3, 1, 3, 1));

		builder.addLabel("Variable OID:", cc.xy(1, 3));
		builder.add(_oid, cc.xy(3, 3));
		builder.add(_browser, cc.xywh(5, 3, 1, 1));
		JLabel deltamsg = builder.addLabel("Use delta value?", cc.xy(1, 5));
		deltamsg
				.setToolTipText("If checked, its value will be queried twice and the difference will be used. Default query interval is 10 seconds.");
		builder.add(_isDelta, cc.xy(3, 5));

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(_ok);
		buttonPanel.add(_cancel);

		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(builder.getPanel(), BorderLayout.CENTER);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);
		setContentPane(contentPanel);
	}

	public void setOIDValue(String oid)
	{
		_oid.setText(oid);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == _ok)
		{
			// Invalid input keeps the dialog open once checkVar has shown its message.
			if (!checkVar())
				return;
			Vector result = new Vector();
			result.addElement(_name.getText());
			result.addElement(_oid.getText());
			result.addElement(_isDelta.isSelected() ? true : false);
			 
			if (!_isAdd)
{
				_parent.modifyVar(result);
				this.dispose();
}
			else
			{
				// New names are compared with every existing name using case-sensitive equals; for
				// example "cpu" clashes with "cpu" but not with "CPU".
				boolean exist = false;
				Vector vars = _parent.getAllVarName();
				for (int i = 0; i < vars.size(); i++)
				{
					if (_name.getText().equals(vars.get(i).toString()))
					{
						exist = true;
					}
				}
				if (exist)
				{
					// On a duplicate the dialog stays open so the user can choose another name.
					JOptionPane.showMessageDialog(this, "The variable already exists. You need to choose a different name.");
				}
				else
				{
					_parent.addVar(result);
					this.dispose();
				}
			}
		}
		if (e.getSource() == _cancel)
		{
			this.dispose();
		}
		if (e.getSource() == _browser)
		{
			if (_oidChooser == null)
			{
				_oidChooser = new OidChooser();
			}
			_oidChooser.open(MainFrame.getFrame());
			// If the chooser is cancelled, the OID field keeps its previous text.
			if (!_oidChooser.isOK())
			{
				return;
			}
			_oid.setText(_oidChooser.getOID());
		}
	}

	/**
	 * Checks run in order and stop at the first failure, showing its message: empty name, a name
	 * containing a dot such as "in.octets", then empty OID. Only empty strings fail, so a name
	 * made of spaces passes.
	 */
	private boolean checkVar()
	{
		boolean result = true;
		if (_name.getText().length() == 0)
		{
			JOptionPane.showMessageDialog(this, MESSAGE_VARIABLE_EMPTY);
			return false;
		}
		else
		{
			int i = _name.getText().indexOf(".");
			if (i > -1)
			{
				JOptionPane.showMessageDialog(this, MESSAGE_VARIABLE_DOT);
				return false;
			}
		}
		if (_oid.getText().length() == 0)
		{
			JOptionPane.showMessageDialog(this, MESSAGE_OID);
			return false;
		}
		return result;
	}
}
