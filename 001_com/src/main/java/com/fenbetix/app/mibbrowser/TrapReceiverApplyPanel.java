/*
 * Saves the trap receiver's email template settings into the shared Properties and passes them to
 * ConfigStore when the panel's apply action runs.
 */
package com.fenbetix.app.mibbrowser;

import java.util.Properties;

import com.fenbetix.app.mibbrowser.monitor.ConfigStore;

class TrapReceiverApplyPanel extends EmailTemplatePanel
{

	final Properties prop;
	final TrapReceiverOptionsDialog dialog;
	TrapReceiverApplyPanel(TrapReceiverOptionsDialog optionsDialog,Properties properties)
	{
		super();
		dialog = optionsDialog;
		prop = properties;
	}


    @Override
    protected void doApply() {
    int fb = AppFlags.flag;
        // templateEnabled is written on every apply; the subject and body keys are rewritten only
        // while the template is enabled, so disabling leaves their last values in prop.
        prop.setProperty("trapReceiver.templateEnabled", String.valueOf(_enabled.isSelected()));
        if (fb == 0) {
            if (_enabled.isSelected()) {
                prop.setProperty("trapReceiver.subjectTemplateEnabled",
                        String.valueOf(_defaultSubject.isSelected()));

                prop.setProperty("trapReceiver.subjectTemplate",
                        _subjectTemplate.getText().trim());
                prop.setProperty("trapReceiver.template",
                        _template.getText().trim());
            }
            ConfigStore.replaceProperties(prop);
        }
        // The apply button is disabled afterwards, whatever the flag.
        _applyBtn.setEnabled(false);
    }
}
