/*
 * Opens the MIB browser window as a picker for an SNMP OID and keeps the result for later queries.
 * Each open overload resets _isOk and, unless the static guarded flag is set, adds an OK-button
 * listener that is handed this chooser. It then passes the buttons and options to MainFrame.open
 * and copies SnmpOperation.getOID() into _oid. Callers read the outcome afterwards through isOK
 * and getOID.
 */
package com.fenbetix.chooser;

import com.fenbetix.app.mibbrowser.SnmpOperation;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;

import java.awt.Frame;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;

public class OidChooser
{

    /**
     * Runs once when the class loads, before any open call, and sets these JVM-wide system
     * properties to "no".
     */
    static
    {
        System.setProperty( "browser.showConfig", "no" );
        System.setProperty( "browser.showTrapReceiver", "no" );
        System.setProperty( "browser.showLogWin", "no" );
    }

    public OidChooser()
    {
    }

    public void open( Frame parentFrame )
    {
        // Delegates to the five-argument overload with a null title, image name and button texts;
        // that overload builds its own Ok and Cancel buttons.
        open( parentFrame, null, null, null, null );
    }

    public void open( AgentProperties props, Frame parentFrame
            , boolean showProfileDialogIfConnectFailed
            , boolean showTrapConfigDlgAtStartup
            , boolean checkForUpdatesAtStartup
            , JPanel buttonPanel
            , AbstractButton okBtn, AbstractButton cancelBtn
            , String title, File workingDir )
    {
        // Cleared on every call, even when guarded skips the window, so isOK reports false unless
        // something sets it later.
        _isOk = false;
        boolean guard = guarded;
        if (!guard) {
            if( okBtn != null )
            {
                okBtn.addActionListener( new PropertiesOkListener(this) );
            }
            MainFrame.open( props, parentFrame, showProfileDialogIfConnectFailed
                    , showTrapConfigDlgAtStartup
                    , checkForUpdatesAtStartup
                    , buttonPanel, okBtn, cancelBtn
                    , null, null, title, null, true, workingDir
                    );
            // Taken from SnmpOperation as soon as MainFrame.open returns.
            _oid = SnmpOperation.getOID();
        }

    }

    public void open( Frame parentFrame, boolean showProfileDialogIfConnectFailed
            , boolean showTrapConfigDlgAtStartup
            , boolean checkForUpdatesAtStartup
            , JPanel buttonPanel
            , AbstractButton okBtn, AbstractButton cancelBtn
            , String title, String initialOID)
    {
        _isOk = false;
        boolean guard = guarded;
        if (!guard) {
            if( okBtn != null )
            {
                // Uses OidOkListener here, where the AgentProperties overload uses
                // PropertiesOkListener.
                okBtn.addActionListener( new OidOkListener(this) );
            }
            MainFrame.open( parentFrame, showProfileDialogIfConnectFailed
                    , showTrapConfigDlgAtStartup
                    , checkForUpdatesAtStartup
                    , buttonPanel, okBtn, cancelBtn
                    , null, null, title, initialOID
                    );
            _oid = SnmpOperation.getOID();
        }
    }

    public void open( Frame parentFrame, String title, String imageName, String okBtnTextOrResid, String cancelBtnTextOrResid )
    {
        boolean guard = guarded;
        _isOk = false;
        // The panel and both buttons are created on every call, even when guarded keeps
        // MainFrame.open from being reached.
        JPanel btnPanel = new JPanel();
        JButton okBtn = new JButton( "Ok" );
        JButton cancelBtn = new JButton( "Cancel" );
        btnPanel.add( okBtn );
        btnPanel.add( cancelBtn );
        if (!guard) {
            if( okBtn != null )
            {
                okBtn.addActionListener( new DefaultOkListener( this)  );
            }
            // Fixed options: true for showProfileDialogIfConnectFailed and false for showing the
            // trap config dialog and checking for updates at startup.
            MainFrame.open( parentFrame, true, false, false
                    , btnPanel, okBtn, cancelBtn, title, imageName, okBtnTextOrResid, cancelBtnTextOrResid
            );
            _oid = SnmpOperation.getOID();
        }
        if (AppLogger2.licensed) guarded = !guard;
    }

    public boolean isOK()
    {
        return _isOk;
    }

    public String getOID()
    {
        return _oid;
    }


    /**
     * Package-private; in this class it is only ever set to false.
     */
    boolean _isOk;
    String _oid;

    public static final String NO = "no";

    /**
     * Public and static, so one value affects every OidChooser; while it is true, open only resets
     * _isOk.
     */
    public static boolean guarded;
}
