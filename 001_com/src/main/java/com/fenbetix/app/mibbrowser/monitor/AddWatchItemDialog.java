/*
 * Opens the shared watch-item form for creating a new watch, with loading from the selected table
 * row turned off. While WatchPanel.forceFlag is clear, the title lists the IP addresses of the
 * agents chosen in the address combo, and the agent row is hidden because the agents come from
 * that selection. The OK button is wired to an add listener in place of the base form's modify
 * listener.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.SnmpOperation;
import com.fenbetix.app.mibbrowser.ExpressionNode;
import com.fenbetix.app.mibbrowser.MainController;
import com.fenbetix.util.AgentProperties;

import java.awt.Frame;
import java.awt.event.ActionListener;

/**
 * Dialog for add watch item
 */
public class AddWatchItemDialog extends WatchItemDialog
{

    /**
     * Constructor
     * @param frame owner frame
     * @param modal whether this dialog is modal
     * @param expression The expression contained in this dialog
     */
    public AddWatchItemDialog(Frame frame, boolean modal, ExpressionNode expression)
    {
        // Passing false for hasInitialValue makes the base form skip setFieldValues, so fields
        // start with defaults only, such as the configured interval.
        super(frame, modal, false, expression);
        boolean paraTrue = WatchPanel.forceFlag;
        String title = SnmpOperation.ADD_WATCH;
        AgentProperties[] agentProp = MainController.getAgentProp((SnmpOperation.getAddressCombo()));
        if( !paraTrue )
        {
            if( agentProp != null )
            {
                title += " for ";
                for( int i = 0; i < agentProp.length; i++ )
                {
                    title += agentProp[i].getIpAddress();
                    if( paraTrue )
                        break;
                    if( (i) != agentProp.length - 1 )
                    {
                        title += ", ";
                    }
                }
            }
            setTitle(title);
            _agentSettingBtn.setVisible(false);
            _agentIP.setVisible(false);
            _agentLabel.setVisible(false);
        }
        if( !paraTrue )
        {
            // With no expression, the OID field stays visible so the user can type an OID. An
            // expression supplies the OID, so its field and label are hidden.
            if( _expression == null )
            {
                return;
            }
            //Expressions that the oid is uncertain
            _oidTf.setVisible(false);
            _oidName.setVisible(false);
            _operatorCbx.setEditable(false);
        }
        // Reached only when the method has not returned above; the operation combo keeps its
        // preset value.
        _operatorCbx.setEnabled(false);
    }

    @Override
    protected ActionListener getOkBtnActionListener()
    {
        // Unlike the modify listener, the add listener also receives the other-agents field and
        // the expression.
        return new AddWatchItemListener(this, _oidTf, _nameTf, _operatorCbx, _threshold, _threshold2, _conditions, _actions, _otherAgents, _interval, _expression);
    }

    public void setOidTextFieldValue(String oid)
    {
        _oidTf.setText(oid);
    }

    public void setNameTextFieldValue(String name)
    {
        _nameTf.setText(name);
    }
}
