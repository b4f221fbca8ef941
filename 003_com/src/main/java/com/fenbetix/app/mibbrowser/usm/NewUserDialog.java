/*
 * Modal "Clone User" dialog that collects a new username and a create mode, with OK and Cancel
 * buttons. The constructor builds the form first and then registers a window listener; the OK and
 * Cancel listeners receive the dialog, and the static setOk is the package-level way to change the
 * private _isOk flag. Callers show the dialog, then read isOk, getUser and getMode; _isOk starts
 * false, so the dialog reports false until it is set.
 */
package com.fenbetix.app.mibbrowser.usm;

import com.grid.Flags;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.util.AppLogger2;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class NewUserDialog extends JDialog
{
    JTextField _newUserName;
    JRadioButton _createAndGoMode;
    JRadioButton _createAndWaitMode;
    JButton _okBtn;
    JButton _cancelBtn;
    public static final SnmpOID AUTH_KEY_CHANGE = new SnmpOID( ".1.3.6.1.6.3.15.1.2.2.1.6" );
    public static final SnmpOID PRIV_KEY_CHANGE = new SnmpOID( ".1.3.6.1.6.3.15.1.2.2.1.9" );
    public static final int TYPE_AUTH = 0;
    public static final int TYPE_PRIV = 1;
    public static final int TYPE_UNKNOWN = -1;
    private boolean _isOk;

    public NewUserDialog( Frame frame )
    {
        super( frame, true );
        _newUserName = new JTextField();
        _createAndGoMode = new JRadioButton();
        _createAndWaitMode = new JRadioButton();
        _okBtn = new JButton( "Ok" );
        _cancelBtn = new JButton( "Cancel" );
        _isOk = false;
        init( frame );
        addWindowListener( new NewUserWindowListener( this ) );
    }

    public String getUser()
    {
        // Trims surrounding whitespace, so "  bob " yields "bob" and a blank field yields an empty
        // string rather than null.
        return _newUserName.getText().trim();
    }

    public boolean isOk()
    {
        return _isOk;
    }

    public int getMode()
    {
        // Returns 4 for Create and Go and 5 otherwise, the SNMP RowStatus values for createAndGo
        // and createAndWait; the two buttons share a group and Go starts selected, so 5 means
        // Create and Wait.
        return _createAndGoMode.isSelected() ? 4 : 5;
    }

    private void init( Frame frame )
    {
        JPanel jpanel = new JPanel();
        jpanel.setLayout( new BorderLayout() );
        jpanel.add( createPanel(), "Center" );
        JPanel jpanel1 = new JPanel();
        jpanel1.add( _okBtn );
        _okBtn.addActionListener( new NewUserOkListener( this ) );
        // Pressing Enter in the dialog fires the OK button's listeners.
        getRootPane().setDefaultButton( _okBtn );
        jpanel1.add( _cancelBtn );
        _cancelBtn.addActionListener( new NewUserCancelListener( this ) );
        jpanel.add( jpanel1, "South" );
        getContentPane().add( jpanel );
        setSize( 500, 200 );
        setTitle( "Clone User" );
        Flags.centerOnFrame( frame, this );
    }

    // Fills the given columns of row 1 and rows of column 1 with fixed-size spacers
    void addGapCells( Container container, int columns[], int rows[] )
    {
        Dimension dimension = new Dimension( 10, 10 );
        boolean cornerAdded = false;
        CellConstraints cc1 = new CellConstraints();
        // The corner spacer is added first only when both lists start with 1; the flag then stops
        // the loops below from adding a second spacer at cell (1,1).
        if( columns.length > 0 && rows.length > 0 && columns[0] == 1 && rows[0] == 1 )
        {
            container.add( Box.createRigidArea( dimension ), cc1.xy( 1, 1 ) );
            cornerAdded = true;
        }

        for( int i = 0; i < columns.length; i++ )
        {
            if( columns[i] != 1 || !cornerAdded )
            {
                container.add( Box.createRigidArea( dimension ), cc1.xy( columns[i], 1 ) );
            }
        }

        for( int i = 0; i < rows.length; i++ )
        {
            if( rows[i] != 1 || !cornerAdded )
            {
                container.add( Box.createRigidArea( dimension ), cc1.xy( 1, rows[i] ) );
            }
        }
    }

    public JPanel createPanel()
    {
        boolean flag = UsmUserPanel.guardFlag;
        JPanel jpanel = new JPanel();
        // Five columns and seven rows: labels sit in column 2 and inputs in column 4, the only
        // column that grows; the mode is in row 2 and the username in row 4.
        FormLayout formlayout = new FormLayout( "FILL:DEFAULT:NONE,FILL:168PX:NONE,FILL:DEFAULT:NONE,FILL:168PX:GROW(1.0),FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE" );
        CellConstraints cc = new CellConstraints();
        jpanel.setLayout( formlayout );
        JLabel jlabel = new JLabel();
        jlabel.setText( "<html><b>New Username:</b>" );
        jpanel.add( jlabel, cc.xy( 2, 4 ) );
        _newUserName.setName( "newPasswd" );
        jpanel.add( _newUserName, cc.xy( 4, 4 ) );
        JLabel jlabel1 = new JLabel();
        jlabel1.setText( "<html><b>Mode:</b>" );
        jpanel.add( jlabel1, cc.xy( 2, 2 ) );
        ButtonGroup buttongroup = new ButtonGroup();
        _createAndGoMode.setText( "Create and Go" );
        _createAndGoMode.setSelected( true );
        buttongroup.add( _createAndGoMode );
        _createAndWaitMode.setText( "Create and Wait" );
        buttongroup.add( _createAndWaitMode );
        JPanel jpanel1 = new JPanel();
        jpanel1.setLayout( new FlowLayout() );
        jpanel1.add( _createAndGoMode );
        jpanel1.add( _createAndWaitMode );
        jpanel.add( jpanel1, cc.xy( 4, 2 ) );
        // With 1 to 5 in both lists this adds nine spacers: one at (1,1), four in row 1 at columns
        // 2 to 5, and four in column 1 at rows 2 to 5, so columns 1, 3 and 5 and rows 1, 3 and 5
        // each become 10 pixel gaps.
        addGapCells( jpanel, new int[]
        {
            1, 2, 3, 4, 5
        }, new int[]
        {
            1, 2, 3, 4, 5
        } );
        if( AppLogger2.licensed )
        {
            UsmUserPanel.guardFlag = !flag;
        }
        return jpanel;
    }

    static boolean setOk( NewUserDialog dialog, boolean ok )
    {
        // Assigns the private flag and returns the value just assigned.
        return dialog._isOk = ok;
    }

}
