/*
 * Builds the dialog for adding a new watch item on top of WatchItemDialog, passing false for
 * hasInitialValue so no selected row is loaded and the other-agents field is shown. After the base
 * constructor has built the form, this constructor retitles the dialog with the agent addresses
 * from the address combo and hides the agent controls. When an expression is given, it also hides
 * the OID field and locks the operation combo. OK is wired to a d listener built from the dialog's
 * fields.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.lg;
import com.fenbetix.app.mibbrowser.so;
import com.fenbetix.app.mibbrowser.wd;
import com.fenbetix.util.AgentProperties;

import java.awt.Frame;
import java.awt.event.ActionListener;

public class AddWatchItemDialog extends WatchItemDialog{
  public AddWatchItemDialog(Frame f, boolean modal , so expression){
    // Passing false for hasInitialValue makes the base constructor skip setFieldValues and makes
    // createPanel add the other-agents prompt and field.
    super(f,modal, false, expression);

    int flag = y.z;
    String dlgTitle = lg.ADD_WATCH ;
    // When getAgentProp returns null, the title stays as lg.ADD_WATCH alone, but the agent
    // controls below are still hidden.
    AgentProperties[] agentProps = wd.getAgentProp(lg.getAddressCombo());
    agentFields: {
      if(flag == 0) {
        if (agentProps != null) {
          dlgTitle=dlgTitle+" for ";
          int i=0;
          // Appends each agent's address with ", " between entries and nothing after the last one,
          // so agents A and B give a title ending " for A, B".
          do {
            if(i >= agentProps.length)
              break;
            dlgTitle+=agentProps[i].getIpAddress();
            if(flag != 0)
              break agentFields;

            if(flag == 0) {
              if (i != agentProps.length - 1) {
                dlgTitle += ", ";
              }
              ++i;
            }
          } while(flag == 0);
        }

        this.setTitle(dlgTitle);
        this._agentSettingBtn.setVisible(false);
        this._agentIP.setVisible(false);
        this._agentLabel.setVisible(false);
      }
    }

    AddWatchItemDialog dialog = this;
    if(flag == 0) {
      // With no expression the constructor returns here, which leaves the OID field visible and
      // the operation combo enabled.
      if (dialog._expression == null) {
        return;
      }

      // With an expression, the OID field and its label are hidden and the operation combo can be
      // neither edited nor changed.
      this._oidTf.setVisible(false);
      this._oidName.setVisible(false);
      this._operatorCbx.setEditable(false);
      dialog = this;
    }

    dialog._operatorCbx.setEnabled(false);
  }
  /**
   * This runs from the base constructor through createBottomPanel, before this constructor's body.
   * It can therefore pass only fields that initField and the field initializers have already set;
   * _expression is assigned before initField.
   */
  protected ActionListener getOkBtnActionListener(){
      return new d(this, _oidTf, _nameTf, _operatorCbx, _threshold, _threshold2, _conditions, _actions, _otherAgents, _interval, _expression);
  }

  public void setOidTextFieldValue(String oid){
    _oidTf.setText(oid);
  }

  public void setNameTextFieldValue(String name){
    _nameTf.setText(name);
  }

}
