/*
 * Runs one SNMP operation (get, get-next, get-bulk, subtree, walk or set) against an agent on its
 * own thread and fills a ResultTableModel shown through a StyledTable. The constructor creates the
 * session from the configuration and agent properties. run() then passes a license check that is
 * done once per process, chooses the operation from the action string, and in a finally block
 * closes the session unless the action is Table View. Synchronous requests pass their response PDU
 * to addRow. Subtree and walk requests pass this object as the MessageListener, so each partial
 * response arrives in handleMsg, which clears _noData for run() to read once the request returns.
 * stopAction sets _isClosed, which keeps error dialogs from appearing after the user has stopped
 * the request.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.license.FloatingLicenseManager;
import com.fenbetix.protocol.LicenseException;
import com.fenbetix.protocol.Result;
import com.fenbetix.protocol.MessageListener;
import com.fenbetix.protocol.snmp.SnmpTarget;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MutableBoolean;
import com.fenbetix.util.MibBrowserUtil;
import com.grid.Flags;
import com.grid.StyledTable;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Runs one SNMP action on its own thread and also acts as the MessageListener for walk and
 * subtree requests. Rows go into _model, which the result table displays.
 */
public class SnmpRequestThread extends Thread implements MessageListener
{
    /**
     * Action names matched against _action with equals; TABLE_VIEW makes run() return before any
     * request and keep the session open.
     */
    public static final String TABLE_VIEW = "Table View";
    public static final String WALK       = "walk";
    public static final String GET_SUBTREE = "getsubtree";
    public static final String GET_NEXT = "getnext";
    public static final String GET    = "get";
    public static final String GET_BULK = "getbulk";
    public static final String SET = "set";
    String _action;
    /**
     * Supplies non-repeaters and the separate max-repetitions values used by GETBULK, bulk subtree
     * and bulk walk.
     */
    BrowserConfig _config;
    
    /**
     * Preset varbinds for a SET; when non-null, run() uses them instead of opening the SET dialog.
     */
    SnmpVarBind[] _vbOfSet;
    
    /**
     * Rows from addRow and handleMsg go here through TrapProcessor.translateVarBindValue; the
     * table built in the constructor keeps the model it was given, and setModel changes only this
     * field.
     */
    private ResultTableModel _model = new ResultTableModel();
    private StyledTable _table;
    /**
     * Created in the constructor; run() and query() close it on exit unless the action is Table
     * View or its state is 3.
     */
    private SnmpSession _session;
    /**
     * Set by stopAction; while true, request failures are neither shown nor logged.
     */
    boolean _isClosed = false;
    /**
     * Starts true and is cleared by the first handleMsg call; run() reads it after a walk or
     * subtree to decide on the no-data message.
     */
    private boolean _noData = true;

    /**
     * Static, so one successful check covers every instance; failures are not cached and a later
     * call checks again.
     */
    static boolean _isLicensed = false; //Only check license once.

    private AgentProperties _agentProp;
    /**
     * Each element's toString() is used as an OID name or dotted string; element 0 also gives the
     * subtree start and the no-data message text.
     */
    private List _oids;
    private Frame _frame;
    
    /**
     * When true, closeDialog disposes the dialogs enclosing the result table after a connection
     * error.
     */
    private boolean _toCloseDialog = false;
    
    /**
     * Delegates with toCloseDialog false, so connection errors leave enclosing dialogs open.
     */
    public SnmpRequestThread(Frame frame, String action, BrowserConfig config, AgentProperties agentProp,  List values)
    {
        this( frame, action, config, agentProp, values, false );
    }
    
    
    /**
     * Creates the session at once, before the thread starts; a null list becomes an empty one,
     * which run() treats as nothing to send.
     */
    public SnmpRequestThread( Frame frame, String action, BrowserConfig config, 
                              AgentProperties agentProp,  List values,
                              boolean toCloseDialog)
    {
        this._session = SnmpSessionFactory.createSnmpSession(config, agentProp);
        this._frame = frame;
        this._action = action;
        this._config = config;
        this._agentProp = agentProp;
        if (values == null)
            values = new ArrayList();
        this._oids = values;
        this._toCloseDialog = toCloseDialog;
        
        _table = new StyledTable(_model);
    }

    /**
     * Leaves the session, OID list, agent properties and table unset, while run() and query() read
     * all of them.
     */
    public SnmpRequestThread()
    {
    }

    public String getAction()
    {
        return _action;
    }


    private boolean check()
    {
        boolean v3 = _agentProp.isSnmpV3();

        return true;
    }

    /**
     * Returns true at once after an earlier success. Otherwise the paid edition runs
     * LicenseAction.checkLicense first and returns false right away if it fails, with no dialog
     * here, then runs the trial check; other editions run only the trial check. A failed trial
     * check shows the expired-license dialog only when reportError is true.
     */
    public static boolean checkFirst(Frame frame, boolean reportError)
    {
        if ( !_isLicensed )
        {
            boolean paidVersion = MainFrame.isPaidProf();
            
            boolean isValid = true;
            if( paidVersion )
            {
                isValid = LicenseAction.checkLicense(reportError);
                if( !isValid )
                {
                    return false;
                }
                isValid = LicenseAction.checkTrialValid();
            }
            else
            {
                isValid = LicenseAction.checkTrialValid();
            }

            if( !isValid )
            {
                if( reportError )
                {
                    JOptionPane.showMessageDialog(frame, 
                            MibBrowserUtil.getString( "licenseExpired", "License expired. Please contact sales@vendor.example for more information."),
                            MibBrowserUtil.getString("Error"), 
                            JOptionPane.ERROR_MESSAGE );
                }
                return false;
            }

            _isLicensed = true;
        }

        return _isLicensed;
    }
    
    /**
     * Unlike run(), sends one request per OID for GET and GET-NEXT and does no license, SET or
     * no-data handling. The list must not be empty, since element 0 is read before any check, and
     * nothing is sent when there is no session.
     */
    public void query()
    {
        int size = _oids.size();
        String value = _oids.get(0).toString().trim();
        boolean close = true;
        String description = "";
        try
        {
            if( _session == null )
            {
                if( _session != null )
                {
                    if( _session.getTarget() != null )
                        description = " (" + _session.getTarget().getHost() + ")";
                }
                return;
            }

            try
            {
                size = _oids.size();
                boolean isQuery = _action.equals(GET);
                if (isQuery || _action.equals(GET_NEXT))                
                {
                    for( int i = 0; i < size; i++)
                    {
                        String oid = _oids.get(i).toString();
                        // A null lookup shows a message naming the OID and host and skips that
                        // OID; otherwise the request uses the resolved OID's string form.
                        SnmpOID oidObj = SnmpMibUtil.lookupOID(oid);
                        if( oidObj != null )
                        {
                            oid = oidObj.toString();
                        }
                        else
                        {
                            JOptionPane.showMessageDialog(_frame, "Can't perform SNMP query for " + oid + "." + " (" + 
                                _session.getTarget().getHost() + ")" );
                            continue;
                        }

                        if( _action.equals(GET) )
                            addRow( _session.snmpGetRequest(oid) );
                        else
                            addRow( _session.snmpGetNextRequest(oid) );
                    }
                }
                else if (_action.equals(GET_SUBTREE))
                {
                    // Results are delivered to this thread's handleMsg.
                    final MessageListener listener = this;
                
                    // Any version above 0 uses the bulk subtree with the configured max
                    // repetitions; version 0 uses the plain subtree request.
                    if( _session.getVersion() > 0 )
                    {
                        _session.snmpBulkGetSubtree(new SnmpOID(value),listener, _config.getMaxRepetitions());
                    }
                    else
                    {
                        _session.snmpGetSubtree(value, listener );
                    }
                }
            }        
            catch(LicenseException e)
            {
                if( !_isClosed )
                {
                    String message = "";
                    message = "SNMP '"
                        + "" + _action.toUpperCase()
                        + "' request against " + _session.getTarget().getHost() + " timed out. It may be caused by\n";
                    message += "\n* The SNMP version number is not supported by agent.";
                    message += "\n* Agent is down or not reachable.";
                    message += "\n* Agent is too slow to respond. You can increase the timeout value.";
                    message += "\n* MIB browser has been blocked by firewall.";
                    message += "\n* " +
                    ((((SnmpTarget)_session.getTarget()).getVersion() == 3) ?
                    "SNMPv3 parameters are not right.":"Community name is not right.");
                    message += "\n\nPress 'Advanced' button to change agent settings."; 
                }
            }
            catch(Exception e)
            {
                if( !_isClosed )
                    AppLogger2.error(e.getMessage(), e);
            }
            finally
            {
                // Runs on every exit from the inner try: engine and USM data go back to
                // MainController before the session is closed, and a session in state 3 is not
                // closed again.
                MainController.setEngineAndUsmUser(_session, _agentProp);
                if( close && _session != null && _session.getState() != 3 )
                    _session.close();
            }
        }
        finally
        {
            // Runs even for the early return without a session, so the status line and cursor are
            // always reset.
            MainFrame.setStatusMessage("");
            _table.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    /**
     * Order of steps: return for an empty list or when element 0 is a VariableBinding whose type
     * is an ExpressionNode; for SET, obtain varbinds before the license check, so a cancelled
     * dialog returns without checking; then check the license, check that a session exists, set
     * the status and wait cursor, and send the request chosen by _action.
     */
    @Override
    public void run()           
    {        
        boolean isValidValue = check();
        if( !isValidValue ) 
            return;
        int size = _oids.size();
        if( size == 0 ) 
            return;
        
        String value = null; 
        boolean close = true;
        String description = "";
        if( _oids.get(0) instanceof VariableBinding )
        {
            Object type = ((VariableBinding)_oids.get(0))._type;
            if( type instanceof ExpressionNode )
            {
                return;
            }
        
        }
        // Trimmed first entry; it starts a subtree and names the OID in the no-data message.
        value = _oids.get(0).toString().trim();
        
        try
        {
            SnmpVarBind[] vbs = null;
            boolean isSet = _action.equals(SET);
            if (isSet)
            {
                // The dialog is modal, so this thread blocks until it closes. Cancel returns null
                // with exception still false and run() returns silently; a confirmed dialog that
                // yields no varbinds sets exception, so the error dialog appears and then the null
                // check returns.
                Object[] oids = _oids.toArray(new Object[_oids.size()]);            
                MutableBoolean exception = new MutableBoolean(false);
                vbs =  (_vbOfSet != null) ?  _vbOfSet : showSetDialog(_frame, oids, exception);
                if(exception.getValue() )
                {
                    String ex = (MibBrowserUtil.getString("Exception occurred"))
                                           + " (" + _session.getTarget().getHost() + ")";
                    JOptionPane.showMessageDialog(_frame, ex, "Error", JOptionPane.ERROR_MESSAGE);
                }
                
                if( vbs == null )
                    return;
            }
            
            // A floating license skips checkFirst; checkFirst shows its own errors because
            // reportError is true.
            boolean isValidated = FloatingLicenseManager.hasFloatingLicense();
            if( !isValidated )
                isValidated = checkFirst(MainFrame.getFrame(), true);
            
            if( !isValidated )
                return;           
            
            // With no session nothing can be sent: the connection error is shown and run()
            // returns, and the outer finally still resets the status line and cursor.
            if( _session == null )
            {
                if( _session != null )
                {
                    if( _session.getTarget() != null )
                        description = " (" + _session.getTarget().getHost() + ")";
                }
                JOptionPane.showMessageDialog(_frame, MibBrowserUtil.CONNECT_ERROR_MSG + description, 
                    MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
                
                return;
            }
            MainFrame.setStatusMessage( "Request has been sent. Waiting for response...");
            _table.setCursor( new Cursor( Cursor.WAIT_CURSOR ));
                

            try
            {
                boolean isTableView = _action.equals(TABLE_VIEW);
                // close is cleared before returning, so the finally below keeps the session open
                // but still saves engine and USM data and queues the SubtreeScroller.
                if( isTableView )
                {
                    close = false;
                    return;
                }
                // Equals the number of selected OIDs; it sizes the GETBULK array and bounds the
                // walk loop.
                int nrep = _oids.size();
                MainTabbedPane tabbedPane = MainController.getMainTabbedPane();
                if( tabbedPane != null )
                {
                    tabbedPane.setSelectedIndex( 0 );
                }
                try
                {
                    // Unlike query(), all resolvable OIDs go into one request and unknown ones are
                    // dropped silently; for example, three selected OIDs with one unknown give a
                    // single request with two varbinds, and none resolving sends nothing.
                    boolean isGetOrGetNext = _action.equals(GET) || _action.equals(GET_NEXT);
                    if( isGetOrGetNext ) 
                    {
                        List oids = new ArrayList();
                        for( int i = 0; i < size; i++)
                        {
                            SnmpOID oidObj = SnmpMibUtil.lookupOID(_oids.get(i).toString());
                            if( oidObj != null )
                                oids.add( oidObj.toString());
                        }
                        
                        
                        int tsize = oids.size();
                        if( tsize > 0 )
                        {
                            String[] oidValues = new String[tsize];
                            oids.toArray(oidValues); 
                            if (_action.equals(GET))
                                addRow( _session.snmpGetRequest(oidValues) );
                            else
                                addRow( _session.snmpGetNextRequest(oidValues) );                       
                        }
                    }
                    else 
                    {
                        boolean isGetBulk = _action.equals(GET_BULK);
                        if (isGetBulk)
                        {
                            // One slot per selected OID; non-repeaters and max repetitions come
                            // from the browser configuration.
                            SnmpOID[] oids = new SnmpOID[nrep];
                            for( int i = 0; i < nrep; i++)
                            {
                                oids[i] = SnmpMibUtil.lookupOID(_oids.get(i).toString());
                            }
                            
                            int nonRepeaters = _config.getNonRepeaters();
                            int maxRep = _config.getMaxRepetitions();
                            addRow( _session.snmpGetBulkRequest(oids, nonRepeaters, maxRep) );
                        }
                        else 
                        {
                            boolean isGetSubtree = _action.equals(GET_SUBTREE);
                            if (isGetSubtree)
                            {
                                
                                // For versions above 0 the bulk subtree runs and isGetSubtree is
                                // cleared so the plain request below is skipped; either way,
                                // responses arrive in handleMsg.
                                if( _session.getVersion() > 0 )
                                {
                                    _session.snmpBulkGetSubtree(new SnmpOID(value),this,_config.getMaxRepetitions());
                                    isGetSubtree = false;
                                }
                                if(isGetSubtree)
                                    _session.snmpGetSubtree(value, this);
                            }
                            
                            else 
                            {
                                boolean isWalk = _action.equals(WALK);
                                
                                if (isWalk)
                                {
                                    // Walk from the smallest of the selected OIDs
                                    SnmpOID minOid = SnmpMibUtil.lookupOID(value);
                                    
                                    // The loop starts at index 0, so the first OID is compared
                                    // with itself. The walk starts at the smallest OID by
                                    // SnmpOID.compareTo; for example, with 1.3.6.1.2.1.2 and
                                    // 1.3.6.1.2.1.1 selected, it starts at 1.3.6.1.2.1.1.
                                    for( int i = 0; i < nrep; i++)
                                    {
                                        SnmpOID oid = SnmpMibUtil.lookupOID(_oids.get(i).toString());
                                        if( oid.compareTo(minOid) < 0 )
                                        {
                                            minOid = oid;
                                        }
                                    }

                                    // Versions above 0 walk with GETBULK using the walk-specific
                                    // max repetitions, which is a separate setting from the one
                                    // used for subtree and GETBULK requests.
                                    if( _session.getVersion() > 0 )
                                    {
                                        _session.snmpBulkWalk(minOid, 
                                            this, _config.getMaxRepetitionsWalk());
                                    }
                                    else
                                    {
                                        _session.snmpWalk(minOid, this);
                                    }
                                }
                                else 
                                {
                                    if (_action.equals(SET)) 
                                    {                            
                                        // setValues shows its own success or failure dialog; its
                                        // boolean result is not used here.
                                        setValues(_session, vbs, _frame);
                                    }
                                }
                            }
                        }
                    }
                    
                    
                    // _noData still true after a walk or subtree means handleMsg never ran; the
                    // message shows translateOID's form of the start OID, or the raw value when
                    // that returns null.
                    if( (_action.equals(GET_SUBTREE) ||
                        _action.equals(WALK)) && _noData )
                    {
                        String tempOid = SnmpMibUtil.translateOID(value, false);
                        if( tempOid == null )
                            tempOid = value;
                        description = MibBrowserUtil.NO_DATA_AVAILABLE + " (" + _session.getTarget().getHost() + ")" + "\nOID: " + tempOid;
                        JOptionPane.showMessageDialog(_frame, description );
                    }
                }        
                catch(LicenseException e)
                {
                    // A LicenseException from the session is reported as a timeout with likely
                    // causes; the last cause depends on whether the target version is 3. Nothing
                    // is shown once stopAction has set _isClosed.
                    if( !_isClosed )
                    {
                        String message = "";
                        message = "SNMP '"
                            + "" + _action.toUpperCase()
                            + "' request against " + _session.getTarget().getHost() + " timed out. It may be caused by\n";
                        message += "\n* The SNMP version number is not supported by agent.";
                        message += "\n* Agent is down or not reachable.";
                        message += "\n* Agent is too slow to respond. You can increase the timeout value.";
                        message += "\n* MIB browser has been blocked by firewall.";
                        message += "\n* " +
                        ((((SnmpTarget)_session.getTarget()).getVersion() == 3) ?
                        "SNMPv3 parameters are not right.":"Community name is not right.");
                        message += "\n\nPress 'Advanced' button to change agent settings."; 
                        JOptionPane.showMessageDialog(_frame, message, "Error", JOptionPane.ERROR_MESSAGE);
                    }
                }
                catch(Exception e)
                {
                    // Other failures show the connection error, are logged and, when
                    // _toCloseDialog is set, close the enclosing dialogs.
                    if( !_isClosed )
                    {
                        JOptionPane.showMessageDialog(_frame, MibBrowserUtil.CONNECT_ERROR_MSG + " (" + 
                                       _session.getTarget().getHost() + ")", "Error", JOptionPane.ERROR_MESSAGE);
                        AppLogger2.error(e.getMessage(), e);
                        closeDialog();
                    }
                }
            }
            finally
            {
                // Runs on every exit, including the Table View return: engine and USM data are
                // saved, the session is closed unless close was cleared or its state is 3, and a
                // SubtreeScroller is queued on the event thread with the start value.
                MainController.setEngineAndUsmUser(_session, _agentProp);
                if( close && _session != null && _session.getState() != 3 )
                    _session.close();
                SwingUtilities.invokeLater( new SubtreeScroller(this, value));
            }
        }
        finally
        {
            // Also covers the returns after the SET dialog, a failed license check or a missing
            // session, so the status line and cursor are reset even when nothing was sent.
            MainFrame.setStatusMessage("");
            _table.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    /**
     * Sends all varbinds in one SET PDU and reports the outcome in a dialog. An SNMPv3
     * authentication failure is checked first and overrides the error status; otherwise the result
     * is true only for error status 0. I/O failures propagate to the caller.
     */
    public static boolean setValues(SnmpSession session, SnmpVarBind[] vbs, Frame frame) 
        throws IOException
    {
        // -93 is the SET request PDU type (0xA3)
        SnmpPdu requestPdu = new SnmpPdu( -93 );
        requestPdu.addVarBinds(vbs);
        SnmpPdu responsePdu = session.snmpSetRequest(requestPdu);
                    
        int errorStatus = responsePdu.getErrorStatus();
        boolean v3AuthFailed = responsePdu.isSnmpV3AuthenticationFailed();

        boolean ret = true;
        if( v3AuthFailed )
        {
            JOptionPane.showMessageDialog(frame, MibBrowserUtil.getString( "SNMPv3 authentication failed")
                + " (" +  session.getTarget().getHost() +  ")", MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE );
            ret = false;
        }
        else
        {
            ret = errorStatus == 0;                        
            if (ret)
                JOptionPane.showMessageDialog(frame, MibBrowserUtil.getString("SET succeeded"), MibBrowserUtil.getString("SET succeeded"), JOptionPane.INFORMATION_MESSAGE);
            else
                JOptionPane.showMessageDialog(frame, MibBrowserUtil.getString("SET failed. " + " (" +  session.getTarget().getHost() +  ")" + ". Information: ") + responsePdu.getErrorString(), 
                    MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
        }
        return ret;
    }
    
    public synchronized StyledTable getResultTable()
    {
        return _table;
    }
    
    /**
     * Each call wraps the same table in a new scroll pane; a Swing component has only one parent,
     * so the most recent pane holds it.
     */
    public synchronized JScrollPane getResultScrollPane()
    {
        JScrollPane sp = new JScrollPane(_table);
        sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        return sp;
    }    
    
    /**
     * Replaces the table used for the cursor and for closeDialog's parent search; the model is not
     * attached to it here.
     */
    public synchronized void setTable(StyledTable table)
    {
        this._table = table;
    }
    
    public synchronized void setModel(ResultTableModel model)
    {
        this._model = model;
    }
    
    
    private void closeDialog()
    {
        if (!this._toCloseDialog)
        {
            return;
        }

        // Dispose every dialog that encloses the result table
        Container parent = _table;
        // Disposing a dialog leaves the parent chain intact, so the climb goes on until getParent
        // returns null.
        while (true)
        {
            parent = parent.getParent();
            if( parent == null )
                return;
            if( parent instanceof JDialog )
            {
                ((JDialog)parent).dispose();
            }
        }
    }
    
    /**
     * Shows the modal SET dialog centered on parent and blocks until it closes. Returns null
     * without touching exception when it was not confirmed; a confirmed dialog that gives null
     * varbinds sets exception to true, so the caller can tell the two cases apart.
     */
    static SnmpVarBind[] showSetDialog(Frame parent, Object[] oids, MutableBoolean exception)
    {
        AppLogger2.info("Create SNMP SET dialog");
    
        SnmpRequestBaseDialog dlg = new SnmpRequestBaseDialog(parent, true, oids);
            
        Flags.centerOnFrame(parent, dlg);
        dlg.setVisible(true);
            
        if (!(dlg.isOk())) {
            return null;
        }
        
            SnmpVarBind[] vbs = dlg.getVarBinds();
            if(vbs == null)
            {
                exception.setValue(true);
            }
            return vbs;
    }    

    /**
     * Marks the request closed so later failures are not reported, then closes the session if
     * there is one.
     */
    public void stopAction()
    {
        _isClosed = true;
        
        if( _session == null )
            return;
        
        _session.close();
    }

    /**
     * Returns false after showing a dialog when the error status is positive or SNMPv3
     * authentication failed. The error status is shown by its name (SnmpPdu.getErrorStatusString).
     */
    private boolean checkError(SnmpPdu response)
    {
        // The status check comes first, so a response with both a positive status and an SNMPv3
        // authentication failure shows only the status dialog.
        boolean failed = response.getErrorStatus() > 0 ;
        if( failed )
        {
            String message = SnmpPdu.getErrorStatusString( response.getErrorStatus() ) + " (" + 
                _session.getTarget().getHost() + ")";
                
            JOptionPane.showMessageDialog(_frame, message, MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE );
            return false;
        }
        failed = response.isSnmpV3AuthenticationFailed();
        if( failed )
        {
            JOptionPane.showMessageDialog(_frame, MibBrowserUtil.getString( "SNMPv3 authentication failed")
                + " (" +  _session.getTarget().getHost() +  ")",  MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE );
            return false;
        }
        
        return true;
    }
    
    /**
     * Drops the whole response when checkError fails; otherwise each varbind becomes a row tagged
     * with the response's destination as address:port.
     */
    private void addRow( SnmpPdu response)
    {
        if( !checkError(response))
            return;

        for( int i = 0; i < response.getVarBindCount(); i++ )
        {
            TrapProcessor.translateVarBindValue(response.getVarBind(i), _model, true, response.getDestinationAddress() + ":" + response.getDestinationPort());
        }
    }

    /**
     * Called once per partial response of a walk or subtree. The final response, with hasMore
     * false, closes the sending session and is added in full without an error check; an
     * intermediate response goes through checkError, which shows its dialog on failure. _noData is
     * cleared even when no varbind is added.
     */
    @Override
    public void handleMsg(Object src, Result msg)
    {
        SnmpPdu response = (SnmpPdu)msg;
        boolean hasMore = response.hasMore();
        boolean end = false;
        boolean skipLast = false;

        if( !hasMore )
        {
            end = true;
            ((SnmpSession)src).close();
        }       
        // The last varbind is left out when an intermediate response reports an error
        if( !end && !checkError(response))
        {
            skipLast = true;
        }
        _noData = false;
        SnmpVarBind[] vbs = response.getVarBinds();
        if ( vbs != null ) {
            for( int j = 0; j < vbs.length; j++ )
            {
                // With skipLast and 5 varbinds, indexes 0 to 3 are added and the method returns at
                // index 4.
                if( skipLast && j == vbs.length - 1 )
                {
                    return;
                }
                TrapProcessor.translateVarBindValue(vbs[j], _model, true, response.getDestinationAddress() + ":" + response.getDestinationPort());
            }
        }
    }

    /**
     * Package-private static accessors to one thread's table, session, model, error check and
     * no-data flag.
     */
    static StyledTable getTable(SnmpRequestThread thread)
    {
        return thread._table;
    }

    static SnmpSession getSession(SnmpRequestThread thread)
    {
        return thread._session;
    }

    /**
     * Shows the same dialogs as checkError when the response fails.
     */
    static boolean checkResponseError(SnmpRequestThread thread, SnmpPdu response)
    {
        return thread.checkError(response);
    }

    /**
     * Setting true again makes run() show the no-data message after a walk or subtree unless a
     * later handleMsg call clears it.
     */
    static void setNoData(SnmpRequestThread thread, boolean noData)
    {
        thread._noData = noData;
    }

    static ResultTableModel getModel(SnmpRequestThread thread)
    {
        return thread._model;
    }
}
