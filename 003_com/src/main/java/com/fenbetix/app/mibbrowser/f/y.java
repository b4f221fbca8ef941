/*
 * Background thread that fetches the usmUserTable through the owner's session, restores the
 * owner's cursor, and then shows the rows in a table on the owner panel. A failed fetch ends with
 * an error message, unless the session state is 3, and no table is built. A missing or empty table
 * also removes the last tab of the main tabbed pane. On success the new table's scroll pane
 * replaces any earlier one, and the session and agent properties go to wd.setEngineAndUsmUser.
 */
package com.fenbetix.app.mibbrowser.f;

import com.fenbetix.app.mibbrowser.wd;
import com.fenbetix.app.mibbrowser.ws;
import com.fenbetix.c.a.gf;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.xc;

import java.awt.Cursor;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

class y extends Thread
{
    Cursor _cursor;
    final bb _owner;

    public y( bb owner, Cursor cursor )
    {
        super();
        _owner = owner;
        _cursor = cursor;
    }

    public void run()
    {
        gf model = null;
        try
        {
            try
            {
                model = _owner._session.snmpGetTable( "usmUserTable", 30 );
            }
            catch( com.fenbetix.c.c snmpexception )
            {
                // With session state 3 no message is shown and control falls through to the
                // null-model check below, which also stays silent for state 3 and just returns.
                if( _owner._session != null && _owner._session.getState() != 3 )
                {
                    MibBrowserUtil.showErrorMessage( _owner, MibBrowserUtil.CONNECT_ERROR_MSG );
                    return;
                }
            }
            catch( ArrayIndexOutOfBoundsException arrayindexoutofboundsexception )
            {
                // Retry the table retrieval once
                try
                {
                    // A failed retry is only logged, so model stays null and the not-found
                    // handling below runs.
                    model = _owner._session.snmpGetTable( "usmUserTable", 30 );
                }
                catch( Exception exception )
                {
                    xc.error( exception );
                }
            }
            catch( IOException ioexception )
            {
                if( _owner._session != null && _owner._session.getState() != 3 )
                {
                    MibBrowserUtil.showErrorMessage( _owner, ioexception.getMessage() );
                }
                xc.error( ioexception );
                return;
            }
        }
        finally
        {
            // Runs even when a catch block returns early, so the cursor is restored on every path
            // out of the fetch.
            _owner.setCursor( _cursor );
        }
        if( model == null )
        {
            if( _owner._session != null && _owner._session.getState() != 3 )
            {
                JOptionPane.showMessageDialog( _owner._frame, MibBrowserUtil.getString( "Table not found in loaded MIBs.\nPlease select a table node from the MIB tree." ), "Error", 0 );
                ws tabbedpane = wd.getMainTabbedPane();
                // Closes whatever tab is last in the main tabbed pane; unlike the empty-table case
                // below, this happens only when the session state is not 3.
                tabbedpane.removeTabAt( tabbedpane.getTabCount() - 1 );
            }
            return;
        }
        if( model.getRowCount() == 0 )
        {
            JOptionPane.showMessageDialog( _owner._frame, MibBrowserUtil.getString( "No usmUserTable data found. Probably the agent does not support usmUserTable." ), "Error", 0 );
            ws tabbedpane1 = wd.getMainTabbedPane();
            tabbedpane1.removeTabAt( tabbedpane1.getTabCount() - 1 );
        }
        else
        {
            model.setTranslateValue( true );
            _owner._model = model;
            _owner._table = bb.a( _owner, model );
            JScrollPane jscrollpane = new JScrollPane( _owner._table );
            // Removing the earlier scroll pane first keeps a reload from stacking two tables in
            // the Center region.
            if( _owner._scroll1 != null )
            {
                _owner.remove( _owner._scroll1 );
            }
            _owner._scroll1 = jscrollpane;
            _owner.add( jscrollpane, "Center" );
            _owner.updateUI();
            com.a.wd rowheader = _owner._table.getCTableRowHeader();
            if( rowheader != null )
            {
                rowheader.setWidth( 30 );
            }
            wd.setEngineAndUsmUser( _owner._session, _owner._agentProp );
        }
    }
}
